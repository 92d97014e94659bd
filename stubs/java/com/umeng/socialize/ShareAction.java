// Stands in for the Umeng share SDK's share builder (com.umeng.socialize.ShareAction), not served by any registry.
// share() reaches no platform: it keeps the last share in the static fields below, where a test can read it,
// and answers the listener with onStart and onResult for the chosen platform.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static SHARE_MEDIA lastPlatform;
    public static String lastUrl;
    public static String lastTitle;
    public static String lastDescription;
    public static String lastText;

    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * The image is dropped here, while the Umeng SDK shares it.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public void share() {
        lastPlatform = platform;
        lastText = text;
        if (web != null) {
            lastUrl = web.toUrl();
            lastTitle = web.getTitle();
            lastDescription = web.getDescription();
        } else {
            lastUrl = null;
            lastTitle = null;
            lastDescription = null;
        }
        listener.onStart(platform);
        listener.onResult(platform);
    }
}
