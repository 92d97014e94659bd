/*
 * Caches the views of one order row: header text, totals, a nested RecyclerView for the order's
 * goods, and a set of action texts. An adapter fills these public fields on bind, and the
 * constructor resolves every id once so recycled rows reuse the same references.
 */
package com.dranorex.jiangzao.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class OrderHolder extends RecyclerView.ViewHolder {

    public TextView tv_orderNum, tv_state, tv_num, tv_money;
    public TextView tv_go, tv_cancle, tv_delete, tv_evaluate, tv_look, tv_remind, tv_goods;
    public TextView tv_kefu, tv_pay, tv_time;
    /**
     * This is a list nested inside the row, and it needs its own layout manager and adapter before
     * it shows anything.
     */
    public RecyclerView rv_goods;

    public LinearLayout ll_all;

    /**
     * Fields are set only here, so a layout lacking one of these ids gives a null field that
     * binding code would have to check.
     */
    public OrderHolder(View itemView) {
        super(itemView);
        tv_orderNum = itemView.findViewById(R.id.tv_item_my_indent_indent);
        tv_state = itemView.findViewById(R.id.tv_item_my_indent_state);
        ll_all = itemView.findViewById(R.id.ll_item_indent_all);

        rv_goods = itemView.findViewById(R.id.rv_item_my_indent);

        tv_num = itemView.findViewById(R.id.tv_item_my_indent_num);
        tv_money = itemView.findViewById(R.id.tv_item_my_indent_money);

        tv_go = itemView.findViewById(R.id.tv_item_my_indent_go);
        tv_cancle = itemView.findViewById(R.id.tv_item_my_indent_cancel);
        tv_remind = itemView.findViewById(R.id.tv_item_my_indent_remind);
        tv_look = itemView.findViewById(R.id.tv_item_my_indent_look);
        tv_goods = itemView.findViewById(R.id.tv_item_my_indent_ok);
        tv_delete = itemView.findViewById(R.id.tv_item_my_indent_delete);
        tv_evaluate = itemView.findViewById(R.id.tv_item_my_indent_evaluate);
        tv_time = itemView.findViewById(R.id.tv_item_my_indent_time);
        tv_pay = itemView.findViewById(R.id.tv_item_my_indent_pay);
        tv_kefu = itemView.findViewById(R.id.tv_item_my_indent_kefu);
    }
}
