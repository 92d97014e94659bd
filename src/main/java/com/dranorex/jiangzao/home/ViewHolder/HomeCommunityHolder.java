/*
 * Looks up the same two ids as HomeActivityHolder, so any row layout used with it must define the
 * image and its enclosing layout under those ids for the fields to be non-null.
 */
package com.dranorex.jiangzao.home.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranorex.jiangzao.R;

public class HomeCommunityHolder extends RecyclerView.ViewHolder {
    public ImageView iv_context;
    public LinearLayout ll_all;
    public HomeCommunityHolder(View itemView) {
        super(itemView);
        iv_context = (ImageView) itemView.findViewById(R.id.iv_item_home_page_one_image);
        ll_all = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_one_image);
    }
}
