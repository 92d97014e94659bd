/*
 * Shows one help article. initData posts the "id" Intent extra as problemId, and the response's
 * problem object supplies the title-bar text and an HTML body that the WebView renders. The title
 * first shows the generic help string and is replaced when the answer arrives.
 */
package com.dranorex.jiangzao.mine.activity;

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
 * Description:帮助详情
 */
public class SetHelpDetailsActivity extends BaseActivity {
    private WebView wv_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_set_help_details);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle(R.string.set_help);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wv_help = (WebView) findViewById(R.id.wv_set_help_details);
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("problemId", getIntent().getStringExtra("id"));
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/getHelpDetails", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // A missing problem, problemName or description key throws a JSONException,
                    // which leaves the generic title and an empty WebView.
                    JSONObject jsonObject = object.getJSONObject("problem");
                    setTitle(jsonObject.getString("problemName"));
                    // This style rule scales every img to the WebView's width and keeps its aspect
                    // ratio, so wide pictures in the description fit the page.
                    String css = "<style type=\"text/css\"> img {width:100%;height:auto;}</style>";
                    // The description is inserted as raw markup into the body, so its HTML tags
                    // are rendered rather than shown as text.
                    String mHtmlStr = "<html><header>" + css + "</header><body>" + jsonObject.getString("description") + "</body></html>";
                    // With a null base URL, relative paths in the description are not resolved
                    // against any server.
                    wv_help.loadDataWithBaseURL(null, mHtmlStr, "text/html", "utf-8", null);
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
