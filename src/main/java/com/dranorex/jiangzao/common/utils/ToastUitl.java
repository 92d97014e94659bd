/*
 * Shows a short toast with the application context, so callers need no activity reference.
 */
package com.dranorex.jiangzao.common.utils;

import android.widget.Toast;

import com.dranorex.jiangzao.common.application.BaseApplication;

public class ToastUitl {

    public static void showShort(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
