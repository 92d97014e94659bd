/*
 * One callback taking the tapped view and its list position.
 */
package com.dranorex.jiangzao.home.listener;

import android.view.View;

/**
 * 首页列表条目的点击回调
 */
public interface HomeListener {

    void onItemClick(View v, int position);
}
