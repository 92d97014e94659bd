/*
 * Shows a promotional activity as a web page in a WebView and lets the user share its link through
 * the Umeng share dialog. initialise picks the page source from the intent extras. With a "flag"
 * extra, "id" is loaded directly as a URL. With no flag but an "id", the activity detail is
 * fetched from the server. With neither, the "acUrl" extra is loaded. Each branch fills the shared
 * loadUrl field, which the share button reads and then tags with the user's referral code. Links
 * carrying goodsId open the native goods screen, and the back key walks the WebView history before
 * closing.
 */
package com.dranorex.jiangzao.activity.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.ShareDialog;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class ActivityDetailsActivity extends BaseActivity {

    /**
     * Page name handed to the analytics page start and end calls in onResume and onPause; both
     * calls use this same string so the page visits pair up.
     */
    private final String mPageName = "ActivityDetailsActivity";

    private WebView wv;
    /**
     * Link that gets shared. It is set by whichever loading branch runs. In the server branch it
     * stays null until a reply parses, and the share button shows a loading toast while it is null
     * or empty.
     */
    private String loadUrl;

    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // A finished share is only logged; no further action follows.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures show the platform name in a short toast; the cause, when present, goes to
            // the debug log.
            Toast.makeText(ActivityDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_activity);

        initialise();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void initialise() {
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setBt_rightImg(R.drawable.share);
        setBt_rightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadUrl != null && !loadUrl.isEmpty()) {
                    //在链接上拼接自己的推荐码
                    String code = MyUtil.readPreferences(ActivityDetailsActivity.this, "selfReferralCode");
                    String shareUrl = loadUrl;

                    if (code != null && !code.isEmpty()) {
                        // Appends with "&" when the URL already has a query string, otherwise with
                        // "?". loadUrl itself stays as it is, so repeated shares add it once.
                        if (loadUrl.contains("?")) {
                            shareUrl = loadUrl + "&referralCode=" + code;
                        } else {
                            shareUrl = loadUrl + "?referralCode=" + code;
                        }
                    }

                    // The share card uses the app icon as thumbnail and the app name as title. Its
                    // description is the current title bar text, which setTitle fills from the
                    // server's activityName or the page title.
                    UMImage umImage = new UMImage(ActivityDetailsActivity.this, R.mipmap.icon_app);
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(getResources().getString(R.string.app_name));
                    web.setThumb(umImage);
                    web.setDescription(ActivityDetailsActivity.this.tv_title.getText().toString());

                    // Share results from the dialog come back through umShareListener above.
                    new ShareDialog(ActivityDetailsActivity.this, web, umShareListener);
                } else {
                    Toast.makeText(ActivityDetailsActivity.this, "正在加载，请稍后", Toast.LENGTH_SHORT).show();
                }
            }
        });

        wv = (WebView) this.findViewById(R.id.wv_activity);
        //设置js可用
        WebSettings websettings = wv.getSettings();
        // Scripts must run because the activity pages are loaded as H5 content.
        websettings.setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Any URL containing "goodsId" opens the native goods screen instead. The id is
                // the value of the goodsId parameter, so for "detail?from=a&goodsId=42" the extra
                // is "42".
                if (url.contains("goodsId")) {
                    String goodsId;
                    goodsId = Uri.parse(url).getQueryParameter("goodsId");
                    Intent intent = new Intent(ActivityDetailsActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("id", goodsId);
                    startActivity(intent);
                    return true;
                } else {
                    // Returning false lets the WebView load every other URL itself.
                    return false;
                }
            }
        });
        // id is final because the server callback below reads it when building the fallback share
        // link.
        final String id = getIntent().getStringExtra("id");
        String flag = getIntent().getStringExtra("flag");
        if (BMStrUtil.isEmpty(flag)) {
            if (!BMStrUtil.isEmpty(id)) {
                //加载h5
                Map<String, String> map = new HashMap<>();
                map.put("ecGoodsActivityId", id);
                // The member id is read from the "vip" preference and sent along with the activity
                // id.
                map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
                HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/getActivityDetail", map, new HttpHelper.Callback() {
                    @Override
                    public void onResponse(String json) {
                        Log.i("message", json);
                        try {
                            JSONObject object = new JSONObject(json);
                            JSONObject byId = object.getJSONObject("byId");
                            setTitle(byId.getString("activityName"));
                            // 分享地址
                            if (byId.isNull("activityUrl")) {
                                loadUrl = "https://www.shop.example/spring/em/em-personal/messageActivity?ecGoodsActivityId=" + id;
                                String htmlDetail = byId.getString("details");
                                wv.loadUrl(htmlDetail);
                            } else {
                                loadUrl = byId.getString("activityUrl");
                                wv.loadUrl(loadUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            } else {
                // Without an id, the URL comes from the "acUrl" extra and the title is taken from
                // the page once it loads.
                loadUrl = getIntent().getStringExtra("acUrl");
                wv.loadUrl(loadUrl);

                WebChromeClient wvcc = new WebChromeClient() {
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        setTitle(title);
                    }

                    public void onReceivedIcon(WebView view, Bitmap icon) {
                        super.onReceivedIcon(view, icon);
                    }

                };

                wv.setWebChromeClient(wvcc);
            }
        } else {
            // With flag set, the "id" extra is itself the page URL and the title comes from the
            // "title" extra.
            loadUrl = id;
            setTitle(getIntent().getStringExtra("title"));
            wv.loadUrl(id);

        }


    }

    //设置回退
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true: it steps one page back while the WebView has history
        // and only closes the screen once none is left. Other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            if (wv.canGoBack()) {

                wv.goBack(); // goBack()表示返回WebView的上一页面

            } else {
                finish();
            }

            return true;

        }

        return super.onKeyDown(keyCode, event);

    }

}
