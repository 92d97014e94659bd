/*
 * Shows the return and exchange policy. On creation it posts a fixed problemType and problemName
 * pair to the details-by-type endpoint, wraps the returned problem description in a small HTML
 * page and renders it in a WebView.
 */
package com.dranorex.jiangzao.refund.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款政策
 */

public class RefundPolicyActivity extends BaseActivity {

    private WebView wv_refund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_refund_policy);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("退款政策");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        wv_refund = (WebView) findViewById(R.id.wv_refund_policy);

        initData();
    }

    private void initData(){
        Map<String,String> map = new HashMap<>();
        // Both lookup values are constants, so this screen always requests the same article.
        map.put("problemType","购物须知");
        map.put("problemName","退换货政策");

        HttpHelper.postHttp(RefundPolicyActivity.this,"https://www.shop.example/spring/em/api/getDetailsByType",map,new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject jsonObject = object.getJSONObject("problem");
                    // The CSS makes every img fill the WebView width with auto height, so images
                    // keep their aspect ratio.
                    String css = "<style type=\"text/css\"> img {width:100%;height:auto;}</style>";
                    String mHtmlStr = "<html><header>"+css+"</header><body>" + jsonObject.getString("description") + "</body></html>";
                    // The description is inserted into the body as raw HTML and loaded with a null
                    // base URL and utf-8 encoding.
                    wv_refund.loadDataWithBaseURL(null,mHtmlStr, "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }
}
