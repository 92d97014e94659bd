/*
 * ListView adapter for the items of one refund order. Each row shows an image, title, context,
 * price with "¥", quantity with "x" and a state string. RefundListAdapter creates one per outer
 * row and gives it that order's item list. Rows reuse their views through a tagged Holder.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.order.entity.MyIndentItem;

import java.util.List;

public class RefundListItmeAdapter extends BaseAdapter {
    private List<MyIndentItem> list;
    private Context context;
    private LayoutInflater inflater;

    public RefundListItmeAdapter(List<MyIndentItem> list, Context context) {
        this.list = list;
        this.context = context;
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
        Holder holder;
        // A null convertView gets a newly inflated row whose child views are cached in a Holder
        // stored as its tag; otherwise the cached Holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_item_refund_list, null);
            holder = new Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_item_refund_list);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_item_refund_list_title);
            holder.tv_context = (TextView) convertView.findViewById(R.id.tv_item_item_refund_list_context);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_item_item_refund_list_money);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_item_item_refund_list_num);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_item_item_refund_list_state);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MyIndentItem item = list.get(position);
        holder.tv_title.setText(item.getTitle());
        holder.tv_context.setText(item.getContext());
        // The price becomes "¥" plus the money value, and the quantity gets an "x" prefix; for
        // example, a num of 2 shows as "x2".
        holder.tv_money.setText("¥" + item.getMoney());
        holder.tv_num.setText("x" + item.getNum());
        holder.tv_state.setText(item.getState());
        // seat_goods is passed to ImageHelper.ImageLoader with the image, the same drawable the
        // evaluation adapters pass for goods images.
        ImageHelper.ImageLoader(context, item.getImage(), holder.iv, R.drawable.seat_goods);
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row.
     */
    class Holder {
        ImageView iv;
        TextView tv_title, tv_context, tv_money, tv_num, tv_state;
    }
}
