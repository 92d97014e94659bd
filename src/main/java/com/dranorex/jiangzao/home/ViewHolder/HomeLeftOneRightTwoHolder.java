/*
 * Caches a home section with a title bar over one image on the left and two images on the right,
 * found once so an adapter can fill them on reuse.
 */
package com.dranorex.jiangzao.home.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class HomeLeftOneRightTwoHolder extends RecyclerView.ViewHolder {
    public ImageView iv_left, iv_right_one, iv_right_two, iv_title;
    public TextView tv_title_left, tv_title_right;
    public LinearLayout ll_title;

    public HomeLeftOneRightTwoHolder(View itemView) {
        super(itemView);
        tv_title_right = (TextView) itemView.findViewById(R.id.tv_item_home_left_one_right_two_title_right);
        iv_title = (ImageView) itemView.findViewById(R.id.iv_item_home_left_one_right_two_title_small);
        tv_title_left = (TextView) itemView.findViewById(R.id.tv_item_home_left_one_right_two_title_left);
        // Three images here against four in HomeFourImageHolder. Every id is specific to this
        // layout except ll_title, which shares its id with the other home section holders.
        iv_left = (ImageView) itemView.findViewById(R.id.iv_item_home_left_one_right_two_left);
        iv_right_one = (ImageView) itemView.findViewById(R.id.iv_item_home_left_one_right_two_right_one);
        iv_right_two = (ImageView) itemView.findViewById(R.id.iv_item_home_left_one_right_two_right_two);
        ll_title = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_one_title_all);
    }
}
