/*
 * Loads one community article by the "id" extra, fills the header views and a WebView with the
 * returned HTML, and offers a like toggle and a share button. initialise wires the back, share and
 * like listeners, then calls initData. The reply to initData sets the fields the other handlers
 * read: imagePath and articleName for sharing, and flage for the like toggle. Each like tap sends
 * the action chosen by flage, updates the icon and count from the reply, and posts the article id
 * on EventBus. Share results reach umShareListener through onActivityResult, and for a member id
 * other than "-1" the share is counted on the server.
 */
package com.dranorex.jiangzao.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.ShareDialog;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.EventBusBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one community article, lets the member toggle a like and share it. The flage field holds
 * the next like action: true means the next tap sends a like, false means it sends an unlike. It
 * starts true until the article reply says the member already likes it.
 */
public class CommunityDetailsActivity extends BaseActivity {

    private TextView tv_title, tv_title_all, tv_time, tv_love;
    private WebView wv;
    private ImageView iv_title, cb;
    private boolean flage = true;
    private String id,imagePath,articleName;
    private RelativeLayout rl;

    /**
     * Fixed label passed to Umeng, so time on this screen is tracked under one page name.
     */
    private final String mPageName = "CommunityDetailsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_community_details);
        initialise();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each visible period of the screen.
        MobclickAgent.onPageStart( mPageName );
        MobclickAgent.onResume( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( mPageName );
        MobclickAgent.onPause( this );
    }
    @Override
    public void initialise() {
        setTitle(R.string.community_details);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Result code 1 with an empty intent tells the caller that the page was closed
                // with the title-bar back button.
                setResult(1,intent);
                finish();
            }
        });
        setBt_rightImg(R.drawable.share);
        setBt_rightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imagePath and articleName are set only when initData gets its reply, so a tap
                // before that builds the share with null thumbnail path and title.
                UMImage image=new UMImage(CommunityDetailsActivity.this,imagePath);
                // The shared link is built from the article id and the member id stored under
                // "vip".
                String url="https://www.mall.example/spring/em/em-community/details?articleId="+
                        id+"&type=atricle&ecMemberId="+
                        MyUtil.readPreferences(CommunityDetailsActivity.this,"vip");
                UMWeb web=new UMWeb(url);
                web.setTitle(articleName);
                web.setThumb(image);
                web.setDescription(getResources().getString(R.string.share_community));
                // The dialog gets umShareListener, whose onResult reports the share to the server.
                new ShareDialog(CommunityDetailsActivity.this,web,umShareListener);
            }
        });
        wv= (WebView) findViewById(R.id.wv_community_details);
        iv_title= (ImageView) findViewById(R.id.iv_community_title);
        tv_title= (TextView) findViewById(R.id.tv_community_title);
        tv_time= (TextView) findViewById(R.id.tv_community_time);
        tv_title_all= (TextView) findViewById(R.id.tv_community_title_all);
        cb= (ImageView) findViewById(R.id.cb_community_details);
        tv_love= (TextView) findViewById(R.id.tv_community_details_love);
        rl= (RelativeLayout) findViewById(R.id.rl_community);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flage true sends flag "true" and false sends "false". The icon, count and flage
                // change only in onResponse, so a failed request leaves everything as it was and
                // the next tap repeats the same action.
                if (flage){
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ecMemberId", MyUtil.readPreferences(CommunityDetailsActivity.this, "vip"));
                    map.put("articleId",id);
                    map.put("flag","true");
                    HttpHelper.postHttp(CommunityDetailsActivity.this, "https://www.mall.example/spring/em/api/saveArticleClickTimes", map, new HttpHelper.Callback() {
                        @Override
                        public void onResponse(String json) {
                            cb.setImageResource(R.drawable.love_yes);
                            try {
                                JSONObject jsonObj=new JSONObject(json);
                                // The server's new count replaces the shown number. If the reply
                                // has no "count", the icon has already changed and flage still
                                // flips, because the assignment comes after the try block.
                                tv_love.setText(jsonObj.getString("count"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // After a like, the next tap sends an unlike.
                            flage=false;
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ecMemberId", MyUtil.readPreferences(CommunityDetailsActivity.this, "vip"));
                    map.put("articleId",id);
                    map.put("flag","false");
                    HttpHelper.postHttp(CommunityDetailsActivity.this, "https://www.mall.example/spring/em/api/saveArticleClickTimes", map, new HttpHelper.Callback() {
                        @Override
                        public void onResponse(String json) {
                            cb.setImageResource(R.drawable.love);
                            try {
                                JSONObject jsonObj=new JSONObject(json);
                                tv_love.setText(jsonObj.getString("count"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // After an unlike, the next tap sends a like again.
                            flage=true;
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }

                // Posted as soon as the request is sent, before any reply, so subscribers get the
                // article id even if the request fails.
                EventBus.getDefault().post(new EventBusBean(Contants.EVENT_COMMUNITY,id));
            }
        });
        // Runs after the views are looked up, because its reply writes into them.
        initData();
    }

    private void initData() {
        // The caller must supply the "id" extra. It goes into every request and into the share
        // link.
        id=getIntent().getStringExtra("id");
        Log.i("CommunityDetails",id);
        Map<String, String> map = new HashMap<String, String>();
        map.put("ecMemberId", MyUtil.readPreferences(CommunityDetailsActivity.this, "vip"));
        map.put("articleId",id);
        // The reply's "ecArticle" object fills the header and body, and the top-level
        // "commentCount" and "ecArticleComment" fields set the like count and like state.
        HttpHelper.postHttp(this, "https://www.mall.example/spring/em/api/getArticleDetails", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    JSONObject object=jsonObject.getJSONObject("ecArticle");
                    ImageHelper.ImageLoader(CommunityDetailsActivity.this, object.getString("iconPath"), iv_title, R.drawable.project_people);
                    iv_title.setScaleType(ImageView.ScaleType.FIT_XY);
                    tv_title.setText(object.getString("articleClassName"));
                    tv_title_all.setText(object.getString("articleTitle"));
                    tv_time.setText(object.getString("releaseTime"));
                    imagePath=object.getString("imgPath");
                    articleName=object.getString("articleTitle");
                    Log.e("json",json);
                    // SINGLE_COLUMN layout together with the CSS below fits the article to the
                    // screen width. Images are scaled to 100% width with proportional height.
                    WebSettings webSettings = wv.getSettings();
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    String css = "<style type=\"text/css\"> " +
                            "img {width:100%; height:auto;} " +
                            "div {margin:0px; color:#666666; line-height:1.5; font-size:85%}" +
                            "</style>";
                    String mHtmlStr="<html><header>" +
                            css +
                            "</header>" +
                            " <body> <div>" +
                            object.getString("details")+
                            "</div> </body></html>";
                    // The HTML string is loaded with no base URL and no history URL.
                    wv.loadDataWithBaseURL(null, mHtmlStr, "text/html", "utf-8", null);
                    // This is the starting count. Later like replies replace it with their "count"
                    // value.
                    tv_love.setText(jsonObject.getString("commentCount"));
                    // Only the exact string "false" means not yet liked. Any other value, such as
                    // "true", shows the filled heart and makes the next tap an unlike.
                    if (jsonObject.getString("ecArticleComment").equals("false")){
                        cb.setImageResource(R.drawable.love);
                        flage = true;
                    }else {
                        cb.setImageResource(R.drawable.love_yes);
                        flage = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError() {
            }
        });
    }
    /**
     * Handed to ShareDialog. Only onResult and onError act on the outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // "-1" is the member id that DetailsActivity stores when none is saved. For that value
            // no share statistic is sent.
            if (!MyUtil.readPreferences(CommunityDetailsActivity.this, "vip").equals("-1")) {
                httpShareStatics();
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CommunityDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    /**
     * Reports one share of this article. The reply is ignored in both callbacks.
     */
    private void httpShareStatics() {
        String shop_id;
        Map<String, String> map = new HashMap<String, String>();
        shop_id = MyUtil.readPreferences(CommunityDetailsActivity.this, "shop_id");
        // An empty or missing shop id becomes "", so the request always carries the beautysalonId
        // key.
        if (BMStrUtil.isEmpty(shop_id)) {
            shop_id = "";
        }
        map.put("foreignId", id);
        map.put("shareInfoType", "article");
        map.put("ecMemberId", MyUtil.readPreferences(CommunityDetailsActivity.this, "vip"));
        map.put("beautysalonId", shop_id);
        HttpHelper.postHttp(CommunityDetailsActivity.this, "https://www.mall.example/spring/em/api/shareStatics", map,
                new HttpHelper.Callback() {
                    @Override
                    public void onResponse(String json) {
                    }
                    @Override
                    public void onError() {
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI must receive the activity result, so that results from the sharing apps reach
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
