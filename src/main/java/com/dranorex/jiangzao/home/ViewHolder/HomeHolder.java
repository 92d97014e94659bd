/*
 * Caches the views of a home section: left and right title text with a small icon, a main title,
 * an image, a divider view, and rv_home, a nested RecyclerView for the section's own items. An
 * adapter binds them on reuse without new lookups.
 */
package com.dranorex.jiangzao.home.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class HomeHolder extends RecyclerView.ViewHolder {
    public ImageView iv_home, iv_title;
    public LinearLayout ll_title ;
    public RecyclerView rv_home;
    public TextView tv_title, tv_title_left, tv_title_right;
    public RelativeLayout rl_title;
    public View view_home;

    public HomeHolder(View itemView) {
        super(itemView);
        tv_title_left = (TextView) itemView.findViewById(R.id.tv_item_home_title_left);
        iv_title = (ImageView) itemView.findViewById(R.id.iv_item_home_title_small);
        tv_title_right = (TextView) itemView.findViewById(R.id.tv_item_home_title_right);
        tv_title = (TextView) itemView.findViewById(R.id.tv_item_home_title);
        iv_home = (ImageView) itemView.findViewById(R.id.iv_item_home_image);
        // rv_home shows nothing until the binding code gives it an adapter and a layout manager;
        // this holder only finds it.
        rv_home = (RecyclerView) itemView.findViewById(R.id.rc_item_home);
        ll_title = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_one_title_all);
        rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
        view_home = itemView.findViewById(R.id.view_home);
    }
}
