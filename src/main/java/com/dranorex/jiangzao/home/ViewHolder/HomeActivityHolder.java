/*
 * Caches a home-page row's image view and its enclosing layout, looked up once in the constructor
 * so an adapter can bind them on reuse without searching the view tree again.
 */
package com.dranorex.jiangzao.home.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranorex.jiangzao.R;

public class HomeActivityHolder extends RecyclerView.ViewHolder{
    public ImageView iv_context;
    public LinearLayout ll_all;
    public HomeActivityHolder(View itemView) {
        super(itemView);
        iv_context = (ImageView) itemView.findViewById(R.id.iv_item_home_page_one_image);
        ll_all = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_one_image);
    }
}
