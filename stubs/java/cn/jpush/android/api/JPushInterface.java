// Stands in for the JPush push SDK (cn.jpush.android.api.JPushInterface), not served by any registry.
// No push service is started; EXTRA_EXTRA is the key of a push's extra JSON in the opened activity's extras.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
