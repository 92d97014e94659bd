/*
 * Shows the line items of one order, choosing a gift layout or a goods layout for each item from
 * its gift state. getItemViewType and onCreateViewHolder pick the holder type, then
 * onBindViewHolder fills it. A tap on either kind goes to the single onItemClickListener with the
 * item's position. OrderAdapter builds one instance per bound order card and sets that listener
 * straight away.
 */
package com.dranorex.jiangzao.order.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.order.entity.MyIndentItem;
import com.dranorex.jiangzao.order.holder.OrderGiftHolder;
import com.dranorex.jiangzao.order.holder.OrderGoodsHolder;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; gift items
     * get 0 and all others get 1.
     */
    private static final int ORDER_GIFT = 0;
    private static final int ORDER_GOODS = 1;

    private onItemClickListener listener;

    private Context context;
    private LayoutInflater inflater;
    private List<MyIndentItem> list;

    public OrderItemAdapter(List<MyIndentItem> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        MyIndentItem item = list.get(position);
        return item.isGiftState() ? ORDER_GIFT : ORDER_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ORDER_GIFT ? new OrderGiftHolder(inflater.inflate(R.layout.item_indent_gift, parent, false)) :
                new OrderGoodsHolder(inflater.inflate(R.layout.item_item_my_indent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyIndentItem item = list.get(position);
        // The holder class follows from this position's view type, so the cast in each branch
        // matches it.
        if (holder instanceof OrderGiftHolder) {
            OrderGiftHolder hold = (OrderGiftHolder) holder;
            hold.tv_title.setText(item.getTitle());
            hold.tv_context.setText(item.getContext());
            // A gift shows a price of zero, with the item's money as the old price struck through.
            hold.tv_price_new.setText("¥0.00");
            hold.tv_price_old.setText("¥" + item.getMoney());
            // setFlags replaces all paint flags with strike-through alone, which clears
            // anti-aliasing, so the next line turns it back on.
            hold.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            hold.tv_price_old.getPaint().setAntiAlias(true);
            ImageHelper.ImageLoader(context, item.getImage(), hold.iv_gift, R.drawable.seat_goods);
            hold.iv_gift.setScaleType(ImageView.ScaleType.FIT_XY);
            hold.ll_gift.setBackgroundResource(R.color.my_indent_details_gray);
            hold.ll_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports this item's index; OrderAdapter's handler ignores it and forwards
                    // the order's position instead.
                    listener.onItemClick(view, position);
                }
            });
        } else {
            OrderGoodsHolder hold = (OrderGoodsHolder) holder;
            hold.tv_title.setText(item.getTitle());
            hold.tv_context.setText(item.getContext());
            hold.tv_money.setText("¥" + item.getMoney());
            hold.tv_num.setText("x" + item.getNum());
            ImageHelper.ImageLoader(context, item.getImage(), hold.iv_goods, R.drawable.seat_goods);
            hold.iv_goods.setScaleType(ImageView.ScaleType.FIT_XY);
            // Both branches set visibility, so a recycled goods row never keeps the refund marker
            // of an earlier item.
            if (item.isRefund_state()) {
                hold.iv_refund.setVisibility(View.VISIBLE);
            } else {
                hold.iv_refund.setVisibility(View.GONE);
            }
            hold.rl_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public onItemClickListener getListener() {
        return listener;
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }
}
