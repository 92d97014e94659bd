/*
 * Caches the top block of the home list: a BGABanner carousel from the bingoogolapple library, and
 * a notice row with an icon, a name text and its containers. The block's root is kept as ll_all,
 * and each view is found once for reuse by an adapter.
 */
package com.dranorex.jiangzao.home.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dranorex.jiangzao.R;

public class HomeViewPageHolder extends RecyclerView.ViewHolder {
    public BGABanner banner_head;
    public LinearLayout ll_stv_notice,ll_notice,ll_all;
    public TextView tv_colun_name;
    public ImageView iv_notice;

    public HomeViewPageHolder(View itemView) {
        super(itemView);
        ll_notice = (LinearLayout) itemView.findViewById(R.id.ll_notice);
        tv_colun_name = (TextView) itemView.findViewById(R.id.tv_colun_name);
        iv_notice = (ImageView) itemView.findViewById(R.id.iv_notice);
        ll_stv_notice = (LinearLayout) itemView.findViewById(R.id.ll_title_colun);
        banner_head = (BGABanner) itemView.findViewById(R.id.banner_head);
        ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
    }
}
