/*
 * Caches a home video row: an image, the title text and the layout holding the title, found once
 * per holder so an adapter can bind them on reuse.
 */
package com.dranorex.jiangzao.home.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class HomeVideoHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView tv_title;
    public LinearLayout ll_all;

    public HomeVideoHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.iv_home_page_video);
        tv_title = (TextView) itemView.findViewById(R.id.tv_home_page_video_title);
        ll_all = (LinearLayout) itemView.findViewById(R.id.ll_home_page_video_title);
    }
}
