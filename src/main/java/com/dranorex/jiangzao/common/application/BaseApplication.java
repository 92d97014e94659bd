/*
 * Process-wide setup for the app. When Android creates the application object, onCreate records it
 * as the static instance and then starts JPush, the UMShareAPI share API with WeChat and Sina
 * Weibo keys, the GalleryFinal photo picker and the Unicorn customer-service SDK (七鱼).
 * initGalleryFinal and options() are private helpers called only from onCreate. options() builds
 * the Unicorn notification, link and UI settings, and keeps the UICustomization in a public field.
 * Other code reaches this object through getInstance() and shares three strings through its
 * getters and setters.
 */
package com.dranorex.jiangzao.common.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.photo.GlideImageLoader;
import com.dranorex.jiangzao.common.photo.GlideQiyuImageLoader;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

public class BaseApplication extends Application {

    /**
     * Set in onCreate, so getInstance() returns null until Android has created the application
     * object.
     */
    private static BaseApplication mInstance;
    /**
     * These three plain strings are stored by callers and read back for the life of the process;
     * nothing in this class reads or sets them itself.
     */
    private String jing;
    private String wei;
    private String fkey;

    public String getJing() {
        return jing;
    }

    public void setJing(String jing) {
        this.jing = jing;
    }


    public String getWei() {
        return wei;
    }

    public void setWei(String wei) {
        this.wei = wei;
    }

    public String getFkey() {
        return fkey;
    }

    public void setFkey(String fkey) {
        this.fkey = fkey;
    }

    public static BaseApplication getInstance() {
        return mInstance;
    }


    @Override
    public void onCreate() {
        // Assigned before any SDK init so that the mInstance passed to GlideQiyuImageLoader
        // further down is already this object.
        mInstance = this;
        super.onCreate();

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // UMShareAPI.get sets up the share API for this context; the PlatformConfig calls that
        // follow register the WeChat and Sina Weibo credentials it uses.
        UMShareAPI.get(this);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");


        initGalleryFinal();

        //七鱼初始化
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", options(), new GlideQiyuImageLoader(mInstance));
        // Application.onCreate runs in every process of the app, so Unicorn.init above runs in
        // each one, while the notification toggle runs only where MyUtil.inMainProcess reports
        // true.
        if (MyUtil.inMainProcess(this)) {
            Unicorn.toggleNotification(true);
        }

    }

    /**
     * Builds the picker theme from app colors, enables camera and crop but not edit, rotate or
     * preview, and wraps both in one CoreConfig. GalleryFinal.init comes last because it takes the
     * finished config.
     */
    private void initGalleryFinal() {
        // Unchecked boxes use a dark gray with alpha 0x58, that is 88 of 255 or about 35% opacity.
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.titlebar_bg))
                .setTitleBarTextColor(Color.BLACK)
                .setTitleBarIconColor(Color.BLACK)
                .setFabNornalColor(getResources().getColor(R.color.bt))
                .setFabPressedColor(getResources().getColor(R.color.titlebar_bg))
                .setCheckNornalColor(Color.argb(0x58, 0x42, 0x42, 0x42))
                .setCheckSelectedColor(getResources().getColor(R.color.bt))
                .setCropControlColor(getResources().getColor(R.color.bt))
                .build();

        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableCrop(true)
                .setEnableRotate(false)
                .setEnablePreview(false)
                .build();

        // Photos taken through the picker are written under DCIM/Dranorex on external storage.
        File takePhotoFolder = new File(Environment.getExternalStorageDirectory(), "/DCIM/Dranorex/");
        GlideImageLoader imageloader = new GlideImageLoader();
        CoreConfig coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setTakePhotoFolder(takePhotoFolder)
                .build();
        GalleryFinal.init(coreConfig);
    }

    /**
     * Collects the Unicorn settings: a tap on an SDK status-bar notification opens MainActivity
     * with the app icon, bot links open through ACTION_VIEW, and the chat UI is customised.
     */
    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationEntrance = MainActivity.class;
        statusBarNotificationConfig.notificationSmallIconId = R.mipmap.icon_app;
        options.statusBarNotificationConfig = statusBarNotificationConfig;


        options.onBotEventListener = new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                // Any link tapped in a bot message goes to whichever app handles ACTION_VIEW for
                // that URI, and the method then returns true.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return true;
            }
        };

        // The same UICustomization object is stored in the public field and set on the options
        // handed to Unicorn.init.
        uiCustomization = new UICustomization();
        uiCustomization.hideKeyboardOnEnterConsult = true;
        uiCustomization.titleCenter = true;
        uiCustomization.msgItemBackgroundRight = R.drawable.selector_bg_main;
        uiCustomization.buttonBackgroundColorList = R.drawable.selector_kefu_color_state_list;
        options.uiCustomization = uiCustomization;
        return options;
    }


    /**
     * Null until options() runs during onCreate.
     */
    public UICustomization uiCustomization;
}
