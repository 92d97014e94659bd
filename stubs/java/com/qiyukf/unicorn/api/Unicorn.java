// Stands in for the Qiyu customer-service SDK entry (com.qiyukf.unicorn.api.Unicorn), not served by any registry.
// No chat is opened: openServiceActivity keeps the last title and source, setUserInfo / logout / updateOptions keep
// what they are given, and the unread count never leaves 0, so unread listeners are never called.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static String lastTitle;
    public static ConsultSource lastSource;
    public static YSFUserInfo userInfo;
    public static YSFOptions options;

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        // appKey is ignored here; the Qiyu SDK registers the app with it.
        options = ysfOptions;
        return true;
    }

    public static void toggleNotification(boolean on) {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
        lastSource = source;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    public static boolean updateOptions(YSFOptions ysfOptions) {
        options = ysfOptions;
        return true;
    }
}
