/*
 * Stores a context together with a CallBack whose single method takes no arguments and returns
 * nothing.
 */
package com.dranorex.jiangzao.common.view;

import android.content.Context;

/**
 * 弹窗辅助：保存上下文和回调
 */
public class DialogHelper {

    private Context context;
    private CallBack callBack;

    public DialogHelper(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public interface CallBack {
        void callBackFunction();
    }
}
