/*
 * Lists the goods on the order entry screen, drawing each IndentWrite as either a normal line with
 * price and quantity or a gift line priced at ¥0.00. getView picks the layout from isIfGiftGoods,
 * inflates it, stores the matching holder in the tag and fills it at once. The incoming
 * convertView is overwritten, so each call builds a new row. Money values go through
 * BMStrUtil.getFormatStr before the ¥ sign is added.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.IndentWrite;

import java.util.List;

/**
 * 填写订单listAdapter
 */
public class IndentWriteAdapter extends BaseAdapter {
    private Context context;
    private List<IndentWrite> list;
    private LayoutInflater inflater;

    public IndentWriteAdapter(Context context, List<IndentWrite> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // Only one of the two holders is filled on each call, depending on which branch is taken.
        Holder holder;
        GiftHolder gift_holder;
        IndentWrite write = list.get(position);
        // Normal goods show money_new as the price; the old price view is hidden and the count is
        // shown after an x, for example x2 for a quantity of two.
        if (!write.isIfGiftGoods()) {
            convertView = inflater.inflate(R.layout.item_write_indent, null);
            holder = new Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_write_indent);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_write_indent_title);
            holder.tv_context = (TextView) convertView.findViewById(R.id.tv_item_write_indent_context);
            holder.tv_money_new = (TextView) convertView.findViewById(R.id.tv_item_write_indent_money);
            holder.tv_money_old = (TextView) convertView.findViewById(R.id.tv_item_write_indent_money_old);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_item_write_indent_num);
            convertView.setTag(holder);
            holder.tv_title.setText(write.getTitle());
            holder.tv_context.setText(write.getContext());
            holder.tv_money_new.setText("¥" + BMStrUtil.getFormatStr(write.getMoney_new()));
            holder.tv_money_old.setVisibility(View.GONE);
            holder.tv_num.setText("x" + write.getNum());
            ImageHelper.ImageLoader(context, write.getImage(), holder.iv, R.drawable.seat_goods);
            holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            //礼品商品
            convertView = inflater.inflate(R.layout.item_indent_gift, null);
            // Gift rows use the item_indent_gift layout; tv_gift_one is looked up but keeps
            // whatever the layout defines.
            gift_holder = new GiftHolder();
            gift_holder.iv_gift = (ImageView) convertView.findViewById(R.id.iv_item_indent_gift);
            gift_holder.tv_gift_one = (TextView) convertView.findViewById(R.id.tv_item_indent_gift_one);
            gift_holder.tv_gift_title = (TextView) convertView.findViewById(R.id.tv_item_indent_gift_title);
            gift_holder.tv_gift_context = (TextView) convertView.findViewById(R.id.tv_item_indent_gift_context);
            gift_holder.tv_gift_money_old = (TextView) convertView.findViewById(R.id.tv_item_indent_gift_money_old);
            gift_holder.tv_gift_money = (TextView) convertView.findViewById(R.id.tv_item_indent_gift_money);
            convertView.setTag(gift_holder);
            ImageHelper.ImageLoader(context, write.getImage(), gift_holder.iv_gift, R.drawable.seat_goods);
            gift_holder.tv_gift_title.setText(write.getTitle());
            gift_holder.tv_gift_context.setText(write.getContext());
            // For a gift the item's money_new is shown as the crossed-out original, and the
            // payable price is fixed at ¥0.00.
            gift_holder.tv_gift_money_old.setText("¥" + BMStrUtil.getFormatStr(write.getMoney_new()));
            // setFlags replaces all paint flags, leaving only strike-through on this text's paint.
            gift_holder.tv_gift_money_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            gift_holder.tv_gift_money.setText("¥" + "0.00");

        }
        // The returned view is the freshly inflated row from whichever branch ran.
        return convertView;
    }

    /**
     * Views of a normal goods line.
     */
    class Holder {
        private ImageView iv;
        private TextView tv_title, tv_context, tv_money_old, tv_money_new, tv_num;
    }

    /**
     * Views of a gift line, set in the gift branch of getView.
     */
    class GiftHolder {
        private ImageView iv_gift;
        private TextView tv_gift_one, tv_gift_title, tv_gift_context, tv_gift_money_old, tv_gift_money;
        private View v_split;
    }
}
