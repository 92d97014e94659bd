/*
 * Builds the settings screen: onCreate inflates the layout, wires the views in initialise, then
 * shows the installed version name and the current cache size. A single onClick switch handles
 * every row. It confirms before clearing the cache or logging out, and it sends feedback taps to
 * login or to the feedback screen depending on the stored "vip" preference. It also fetches
 * share-page data from the server before opening a share dialog, and starts an update check. The
 * "vip" preference acts as the login marker across these screens: "-1" means signed out, and
 * exitLogin writes "-1" back while clearing the other stored user fields.
 */
package com.dranorex.jiangzao.mine.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.application.BaseApplication;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.ConfirmDialog;
import com.dranorex.jiangzao.common.dialog.ShareDialog;
import com.dranorex.jiangzao.common.dialog.UpdateDialog;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.FileCacheUtils;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.EventBusBean;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.umeng.analytics.MobclickAgent;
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
 * Description:设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to both onPageStart and onPageEnd, so the analytics start and end events refer to the
     * same page name.
     */
    private final String mPageName = "SetActivity";

    private TextView tv_clean, tv_idea, tv_share, tv_help, tv_over, tv_shar_friend, tv_share_round, tv_share_xin, tv_set_version;
    private RelativeLayout rl_clean, rl_share, rl_set_version;
    private ImageView iv_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initialise, because every findViewById there depends on
        // these views existing.
        addChildView(R.layout.ac_set);
        initialise();
        // Starts empty, so the version label shows blank if the package lookup throws.
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // tv_set_version is only assigned inside initialise, so this line must stay after that
        // call.
        tv_set_version.setText(version);

        // Fills the cache label once on open; it is refreshed again only after a confirmed clear.
        setCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; each resume/pause cycle records one page view.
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

        // Sets up the title bar and makes the left button close this screen.
        setTitle(R.string.set);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_clean = findViewById(R.id.tv_set_clean);
        rl_clean = findViewById(R.id.rl_set_clean);
        // Clearing is triggered from the whole row rl_clean, while tv_clean only displays the
        // size.
        rl_clean.setOnClickListener(this);
        tv_idea = findViewById(R.id.tv_set_idea);
        tv_idea.setOnClickListener(this);
        tv_share = findViewById(R.id.tv_set_share);
        tv_share.setOnClickListener(this);
        tv_help = findViewById(R.id.tv_set_help);
        tv_help.setOnClickListener(this);
        tv_over = findViewById(R.id.tv_set_over);
        tv_over.setOnClickListener(this);

        tv_shar_friend = findViewById(R.id.tv_share_one);
        tv_shar_friend.setOnClickListener(this);
        tv_share_round = findViewById(R.id.tv_share_two);
        tv_share_round.setOnClickListener(this);
        tv_share_xin = findViewById(R.id.tv_share_three);
        tv_share_xin.setOnClickListener(this);
        rl_share = findViewById(R.id.rl_share);
        iv_share = findViewById(R.id.iv_share_one);
        iv_share.setOnClickListener(this);

        rl_set_version = findViewById(R.id.rl_set_version);
        rl_set_version.setOnClickListener(this);
        tv_set_version = findViewById(R.id.tv_set_version);

        // The logout row is hidden only when the stored "vip" value is "-1". Any other value shows
        // it.
        String id_use = MyUtil.readPreferences(this, "vip");
        if (id_use.equals("-1")) {
            tv_over.setVisibility(View.GONE);
        } else {
            tv_over.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Read fresh on every click, so a login or logout that happened while this screen was open
        // is respected.
        String id_use = MyUtil.readPreferences(this, "vip");
        switch (view.getId()) {
            case R.id.rl_set_clean://清除缓存
                // onResult receives the user's choice. Only on confirm is the cache wiped and the
                // size label recomputed, so the label reflects the emptied cache.
                new ConfirmDialog(SetActivity.this,"确定清空缓存？"){
                    @Override
                    public void onResult(boolean isOk) {
                        if (isOk) {
                            FileCacheUtils.clearAllCache(SetActivity.this);
                            setCacheSize();

                        }
                    }
                };
                break;
            case R.id.tv_set_idea://意见反馈
                // The two conditions are mutually exclusive. A signed-out user ("-1") goes to
                // LoginActivity, and anyone else goes to the feedback screen.
                if (id_use.equals("-1")) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                if (!id_use.equals("-1")) {
                    intent = new Intent(this, SetIdeaActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_set_share://推荐给朋友
                // Sharing needs the server's page URL, title and description first, so the dialog
                // is opened from the response in httpGetShareInfo.
                httpGetShareInfo();
                break;
            case R.id.rl_set_version:
                // UpdateDialog performs the version check; the string argument is passed through
                // unchanged.
                new UpdateDialog().httpCheckUpdate(this, "setting");
                break;
            case R.id.tv_set_help://帮助中心
                intent = new Intent(this, SetHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_set_over://退出登录
                // Logout only proceeds after the user confirms in the dialog.
                new ConfirmDialog(SetActivity.this,"确认退出登录？"){

                    @Override
                    public void onResult(boolean isOk) {
                        if(isOk) {
                            exitLogin();
                        }
                    }
                };
                break;
            case R.id.iv_share_one:
                // Closes the share overlay and undoes the overlay state: it restores the title-bar
                // background, re-enables the row clicks and reinstates the back button as finish.
                rl_share.setVisibility(View.GONE);
                setBt_RlImg(R.color.white);
                tv_clean.setClickable(true);
                tv_idea.setClickable(true);
                tv_share.setClickable(true);
                tv_help.setClickable(true);
                tv_over.setClickable(true);

                setBt_leftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Ends the Unicorn session and resets its avatar, clears the stored user fields, announces the
     * change over EventBus and closes the screen.
     */
    private void exitLogin() {
        //退出七鱼会话
        Unicorn.logout();
        YSFOptions options = new YSFOptions();
        //还原uiCustomization
        UICustomization uiCustomization = BaseApplication.getInstance().uiCustomization;
        // This is the application-wide uiCustomization object, changed in place, so the cleared
        // avatar also applies to later sessions.
        uiCustomization.rightAvatar = null;
        options.uiCustomization = uiCustomization;
        Unicorn.updateOptions(options);
        // These preferences are written before the event is posted, so subscribers reacting to
        // EVENT_LOGIN read the signed-out values.
        MyUtil.writePreferences(this, "vip", "-1");
        MyUtil.writePreferences(this, "shop_id", "");
        MyUtil.writePreferences(this, "phone", "");
        MyUtil.writeUserType(this, "type", "");
        MyUtil.writeUserType(this, "selfReferralCode", "");

        // Other screens learn of the logout through this event rather than by polling preferences.
        EventBus.getDefault().post(new EventBusBean(Contants.EVENT_LOGIN));
        finish();
    }

    /**
     * 设置缓存size
     */
    private void setCacheSize() {

        // Any exception while measuring the cache is logged and leaves the label at its previous
        // text.
        try {
            String totalCache = FileCacheUtils.getTotalCacheSize(this);
            tv_clean.setText(totalCache);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 友盟分享监听器
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            String id_use = MyUtil.readPreferences(SetActivity.this, "vip");
            if (!id_use.equals("-1")) {
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The toast names the platform that failed. The throwable is logged only when it is
            // non-null.
            Toast.makeText(SetActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    private void httpGetShareInfo() {
        // No parameters are sent; the server returns the share page for the app as a whole.
        Map<String, String> params = new HashMap<>();
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/getAppSharePage", params, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                Log.i("app_share_page", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // org.json's getJSONObject and getString throw JSONException on a missing key.
                    // A malformed response therefore lands in the catch and no dialog opens.
                    JSONObject app_share_page = json.getJSONObject("appShare");
                    if (app_share_page != null) {
                        String url = app_share_page.getString("sharePageUrl");
                        String title = app_share_page.getString("title");
                        String desc = app_share_page.getString("description");
                        // The thumbnail always comes from the bundled app icon, not from the
                        // response.
                        UMImage thumb = new UMImage(SetActivity.this, R.mipmap.icon_app);
                        UMWeb web = new UMWeb(url);//地址
                        web.setTitle(title);
                        web.setThumb(thumb);
                        web.setDescription(desc);
                        // The dialog receives the assembled web link together with umShareListener
                        // for result callbacks.
                        new ShareDialog(SetActivity.this, web, umShareListener);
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

}
