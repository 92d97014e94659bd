/*
 * Caches a home section with a title bar over two images on the left and one image on the right,
 * found once so an adapter can fill them on reuse.
 */
package com.dranorex.jiangzao.home.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class HomeLeftTwoRightOneHolder extends RecyclerView.ViewHolder {
    public ImageView iv_left_one, iv_left_two, iv_right, iv_title;
    public TextView tv_title_left, tv_title_right;
    public LinearLayout ll_title;

    public HomeLeftTwoRightOneHolder(View itemView) {
        super(itemView);
        tv_title_right = (TextView) itemView.findViewById(R.id.tv_item_home_left_two_right_one_title_right);
        iv_title = (ImageView) itemView.findViewById(R.id.iv_item_home_left_two_right_one_title_small);
        tv_title_left = (TextView) itemView.findViewById(R.id.tv_item_home_left_two_right_one_title_left);
        // Mirrors HomeLeftOneRightTwoHolder with two left images and one right. Each image id
        // belongs to this layout only, so the two row layouts cannot be swapped between the
        // holders.
        iv_left_one = (ImageView) itemView.findViewById(R.id.iv_item_home_left_two_right_one_left_one);
        iv_left_two = (ImageView) itemView.findViewById(R.id.iv_item_home_left_two_right_one_left_two);
        iv_right = (ImageView) itemView.findViewById(R.id.iv_item_home_left_two_right_one_right);
        ll_title = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_one_title_all);
    }
}
