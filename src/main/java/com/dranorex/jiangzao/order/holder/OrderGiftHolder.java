/*
 * Caches the views of one gift row in a RecyclerView list, so an adapter can fill them on bind
 * without searching the layout again; the constructor looks up each view once by resource id.
 */
package com.dranorex.jiangzao.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class OrderGiftHolder extends RecyclerView.ViewHolder {

    public ImageView iv_gift;
    public TextView tv_title;
    public TextView tv_context;
    public TextView tv_price_old;
    public TextView tv_price_new;
    public LinearLayout ll_gift;

    /**
     * The itemView must come from a layout holding all six ids, since a missing id leaves its
     * field null.
     */
    public OrderGiftHolder(View itemView) {
        super(itemView);
        iv_gift = itemView.findViewById(R.id.iv_item_indent_gift);
        tv_title = itemView.findViewById(R.id.tv_item_indent_gift_title);
        tv_context = itemView.findViewById(R.id.tv_item_indent_gift_context);
        tv_price_old = itemView.findViewById(R.id.tv_item_indent_gift_money_old);
        tv_price_new = itemView.findViewById(R.id.tv_item_indent_gift_money);
        ll_gift = itemView.findViewById(R.id.ll_order_gift);
    }
}
