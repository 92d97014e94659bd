/*
 * Caches the views of a home section made of a title bar and four images, two on the left and two
 * on the right, found once so an adapter can fill them on reuse.
 */
package com.dranorex.jiangzao.home.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class HomeFourImageHolder extends RecyclerView.ViewHolder {
    public ImageView iv_left_one, iv_left_two, iv_right_one, iv_right_two, iv_title;
    public TextView tv_title_left, tv_title_right;
    public LinearLayout ll_title;
    public HomeFourImageHolder(View itemView) {
        super(itemView);
        tv_title_left = (TextView) itemView.findViewById(R.id.tv_item_home_four_image_title_left);
        tv_title_right = (TextView) itemView.findViewById(R.id.tv_item_home_four_image_title_right);
        iv_title = (ImageView) itemView.findViewById(R.id.iv_item_home_four_image_title_small);
        iv_left_one = (ImageView) itemView.findViewById(R.id.iv_item_home_four_image_left_one);
        iv_left_two = (ImageView) itemView.findViewById(R.id.iv_item_home_four_image_left_two);
        iv_right_one = (ImageView) itemView.findViewById(R.id.iv_item_home_four_image_right_one);
        iv_right_two = (ImageView) itemView.findViewById(R.id.iv_item_home_four_image_right_two);
        // ll_title uses the same id as the title container in HomeHolder and in the two left/right
        // holders, so those layouts share one title-block id.
        ll_title = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_one_title_all);
    }
}
