/*
 * Sets a placeholder view's height to the system status bar height so layout below it starts under
 * the bar.
 */
package com.dranorex.jiangzao.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarCompat {

    /**
     * 把占位的view设为状态栏的高度
     */
    public static void setUserStatusBarHeight(Activity activity, View view) {
        int height = 0;
        // If the platform dimension is not found the id is 0, height stays 0 and the view
        // collapses.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // The view must already have layout params, such as from being inflated into a parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
