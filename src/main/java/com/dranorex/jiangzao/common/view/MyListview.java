/*
 * Same full-height measuring as NoScrollListView, only exposing its constructors under another
 * class name.
 */
package com.dranorex.jiangzao.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在ScrollView里的ListView：按全部条目的高度测量，自身不滚动（同NoScrollListView）
 */
public class MyListview extends NoScrollListView {

    public MyListview(Context context) {
        super(context);
    }

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
