/*
 * Caches the views of one goods row for a RecyclerView adapter, which reads and writes the public
 * fields when binding data. Each view is found once, in the constructor, so rebinding a recycled
 * row skips the layout search.
 */
package com.dranorex.jiangzao.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class OrderGoodsHolder extends RecyclerView.ViewHolder {

    public ImageView iv_goods;
    public TextView tv_title;
    public TextView tv_context;
    public TextView tv_money;
    public TextView tv_num;
    public TextView tv_state;
    public ImageView iv_refund;

    public RelativeLayout rl_goods;

    /**
     * Each lookup is cast to its field's type, so an id bound to another view class in the layout
     * throws ClassCastException here.
     */
    public OrderGoodsHolder(View itemView) {
        super(itemView);
        iv_goods = itemView.findViewById(R.id.iv_item_item_my_indent);
        tv_title = itemView.findViewById(R.id.tv_item_item_my_indent_title);
        tv_context = itemView.findViewById(R.id.tv_item_item_my_indent_context);
        tv_money = itemView.findViewById(R.id.tv_item_item_my_indent_money);
        tv_num = itemView.findViewById(R.id.tv_item_item_my_indent_num);
        tv_state = itemView.findViewById(R.id.tv_item_item_my_indent_state);
        iv_refund = itemView.findViewById(R.id.iv_item_item_my_indent_refund);

        rl_goods = itemView.findViewById(R.id.rl_item_order);

    }

}
