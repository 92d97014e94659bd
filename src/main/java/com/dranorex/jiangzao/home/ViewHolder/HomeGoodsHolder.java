/*
 * Caches a single goods card: picture, title, description text, current and old price, a label
 * container and the card's root layout, each found once so an adapter can bind them on reuse.
 */
package com.dranorex.jiangzao.home.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class HomeGoodsHolder extends RecyclerView.ViewHolder {
    public ImageView iv_goods;
    public TextView tv_title, tv_context, tv_money, tv_money_old;
    public LinearLayout ll_label;
    public RelativeLayout rl_all;

    public HomeGoodsHolder(View itemView) {
        super(itemView);
        // findViewById returns null for any id the inflated layout lacks, so the item layout
        // passed in must contain every id looked up here.
        iv_goods = (ImageView) itemView.findViewById(R.id.iv_item_home_page_one_item);
        tv_title = (TextView) itemView.findViewById(R.id.tv_item_home_page_one_item_title);
        tv_context = (TextView) itemView.findViewById(R.id.tv_item_home_page_one_item_context);
        tv_money = (TextView) itemView.findViewById(R.id.tv_item_home_page_one_item_money);
        tv_money_old = (TextView) itemView.findViewById(R.id.tv_item_home_page_one_item_money_old);
        ll_label = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_one_item);
        rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_item_home_page_one_item);
    }
}
