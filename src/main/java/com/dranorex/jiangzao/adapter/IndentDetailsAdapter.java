/*
 * Fills a ListView of order lines, where each MyIndentItem is drawn either as a gift row from
 * item_indent_gift or as a normal goods row from item_indent_details. getView chooses the layout
 * from isGiftState and keeps the matching holder, HolderView or Holder, in the row's tag. A
 * recycled row is reused only when its tag shows it was built for the same kind. getItemId returns
 * the position, so ids follow positions rather than the items themselves.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.order.entity.MyIndentItem;

import java.util.List;

/**
 * 我的订单详情集合adapter
 */
public class IndentDetailsAdapter extends BaseAdapter {
    private List<MyIndentItem> list;
    private Context context;
    private LayoutInflater inflater;

    public IndentDetailsAdapter(List<MyIndentItem> list, Context context) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyIndentItem item = list.get(position);
        if (item.isGiftState()) {
            HolderView holderView;
            // 复用的视图可能是普通商品的布局
            if (convertView == null || !(convertView.getTag() instanceof HolderView)) {
                // With a null root, inflate does not apply the layout's own root layout
                // parameters; the ListView supplies defaults when the row is added.
                convertView = inflater.inflate(R.layout.item_indent_gift, null);
                holderView = new HolderView();
                //礼品
                holderView.iv_gift = (ImageView) convertView.findViewById(R.id.iv_item_indent_gift);
                holderView.tv_gift_title = (TextView) convertView.findViewById(R.id.tv_item_indent_gift_title);
                holderView.tv_gift_context = (TextView) convertView.findViewById(R.id.tv_item_indent_gift_context);
                holderView.tv_price_old = (TextView) convertView.findViewById(R.id.tv_item_indent_gift_money_old);
                holderView.tv_price_new = (TextView) convertView.findViewById(R.id.tv_item_indent_gift_money);
                holderView.ll_gift = (LinearLayout) convertView.findViewById(R.id.ll_item_indent_gift);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }

            holderView.tv_gift_title.setText(item.getTitle());
            holderView.tv_gift_context.setText(item.getContext());
            // A gift is always shown at ¥0.00, with the item's money shown as the struck-through
            // original price.
            holderView.tv_price_new.setText("¥0.00");
            holderView.tv_price_old.setText("¥" + item.getMoney());
            // setFlags replaces every paint flag with strike-through, so anti-aliasing is set
            // again on the next line; the flag stays on this paint, which only ever draws gift
            // prices.
            holderView.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holderView.tv_price_old.getPaint().setAntiAlias(true);
            ImageHelper.ImageLoader(context, item.getImage(), holderView.iv_gift, R.drawable.seat_goods);
            holderView.iv_gift.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            Holder holder;
            //普通商品
            if (convertView == null || !(convertView.getTag() instanceof Holder)) {
                // Same reuse rule as the gift branch: only a row whose tag is a Holder is reused,
                // anything else gets a fresh normal layout.
                convertView = inflater.inflate(R.layout.item_indent_details, null);
                holder = new Holder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_my_indent_details);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_my_indent_details_title);
                holder.tv_context = (TextView) convertView.findViewById(R.id.tv_item_my_indent_details_context);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_item_my_indent_details_money);
                holder.iv_refund = (ImageView) convertView.findViewById(R.id.iv_item_item_my_indent_refund);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_title.setText(item.getTitle());
            holder.tv_context.setText(item.getContext());
            holder.tv_money.setText("¥" + item.getMoney());
            ImageHelper.ImageLoader(context, item.getImage(), holder.iv, R.drawable.seat_goods);
            holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Visibility is set in both branches because a reused row may still show the refund
            // mark from an earlier item.
            if (item.isRefund_state()) {
                holder.iv_refund.setVisibility(View.VISIBLE);
            } else {
                holder.iv_refund.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * Views of a normal goods row, kept in the row's tag.
     */
    class Holder {//普通商品
        ImageView iv, iv_refund;
        TextView tv_title, tv_money, tv_context;
    }

    /**
     * Views of a gift row, kept in the row's tag so they are looked up once per inflated row.
     */
    class HolderView {//礼品
        ImageView iv_gift;
        TextView tv_gift_title, tv_gift_context, tv_price_new, tv_price_old;
        LinearLayout ll_gift;
    }
}
