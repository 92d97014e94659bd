/*
 * Shows either the service agreement or the deposit rules, chosen by the "flag" extra. The same
 * flag sets both the title and the problemName sent to the server. The HTML description in the
 * reply is wrapped in a small page and loaded into the WebView.
 */
package com.dranorex.jiangzao.activity.myindent;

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
 * 服务协议(flag为"0") / 定金规则(flag为"1")
 */
public class AgreementActivity extends BaseActivity {

    private WebView wv_agreement;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_agreement);
        initialise();
    }

    @Override
    public void initialise() {
        flag = getIntent().getStringExtra("flag");
        // "1".equals(flag) is false for null, so a missing flag falls back to the agreement.
        if ("1".equals(flag)) {
            setTitle("定金规则");
        } else {
            setTitle("服务协议");
        }
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wv_agreement = (WebView) findViewById(R.id.wv_agreement);

        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("problemType", "购物须知");
        // The server picks the text by problemType plus problemName, so this name must match the
        // title branch above.
        if ("1".equals(flag)) {
            map.put("problemName", "定金规则");
        } else {
            map.put("problemName", "服务协议");
        }
        HttpHelper.postHttp(AgreementActivity.this, "https://www.shop.example/spring/em/api/getDetailsByType", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    // The reply must be a JSON object holding a "problem" object with a
                    // "description" string; a missing key throws JSONException, which is only
                    // logged.
                    JSONObject jsonObject = new JSONObject(json).getJSONObject("problem");
                    // Scales every image in the description to the page width and keeps its aspect
                    // ratio.
                    String css = "<style type=\"text/css\"> img {width:100%;height:auto;}</style>";
                    String mHtmlStr = "<html><header>" + css + "</header><body>" + jsonObject.getString("description") + "</body></html>";
                    // The HTML is handed over as UTF-8 data with no base URL, so no page address
                    // is fetched.
                    wv_agreement.loadDataWithBaseURL(null, mHtmlStr, "text/html", "utf-8", null);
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
