/*
 * Shows a web page inside the app, with the title and address taken from the launching intent's
 * "title" and "url" extras; the page loads once in initialise with JavaScript turned on.
 */
package com.dranorex.jiangzao.activity.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;

/**
 * 网页
 */
public class WebActivity extends BaseActivity {

    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_web);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle(getIntent().getStringExtra("title"));
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wv = (WebView) findViewById(R.id.wv_web);
        WebSettings websettings = wv.getSettings();
        websettings.setJavaScriptEnabled(true);
        //如果不设置WebViewClient，请求会跳转系统浏览器
        wv.setWebViewClient(new WebViewClient());
        // The address is read once, when the screen is built; because of the client set above,
        // later link taps load inside this WebView.
        wv.loadUrl(getIntent().getStringExtra("url"));
    }
}
