/*
 * ListView adapter for refund orders. Each MyIndent row shows its indent text, its amount with a
 * "¥" prefix and its flag text. It also embeds a ListView of the order's items through
 * RefundListItmeAdapter. Because that inner list sits inside an outer ListView, its height is
 * recomputed from its children on every bind. Tapping the evaluate text opens
 * MyIndentDetailsActivity with the order's id and state as string extras.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.myindent.MyIndentDetailsActivity;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.order.entity.MyIndent;
import com.dranorex.jiangzao.order.entity.MyIndentItem;

import java.util.List;

public class RefundListAdapter extends BaseAdapter {
    private List<MyIndent> list;
    private Context context;
    private LayoutInflater inflater;

    public RefundListAdapter(List<MyIndent> list, Context context) {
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
        Holder holder;
        // A null convertView gets a newly inflated row with its child views cached in a tagged
        // Holder; otherwise the Holder is read back from the recycled view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_refund_list, null);
            holder = new Holder();
            holder.tv_indent = (TextView) convertView.findViewById(R.id.tv_item_refund_list_indent);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_item_refund_list_money);
            holder.tv_evaluate = (TextView) convertView.findViewById(R.id.tv_item_refund_list_evaluate);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_item_refund_list_type);
            holder.lv = (ListView) convertView.findViewById(R.id.lv_item_refund_list);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // final so the click listener reads the order bound to this row when it was bound.
        final MyIndent indent = list.get(position);
        holder.tv_indent.setText(indent.getIndent());
        // The amount is prefixed with the yuan sign; for example, a money value of "25.00" shows
        // as "¥25.00".
        holder.tv_money.setText("¥" + indent.getMoney());
        holder.tv_type.setText(indent.getFlag());
        List<MyIndentItem> data = indent.getList();
        // A new item adapter is built on each bind, because a recycled row still holds the
        // previous order's items.
        RefundListItmeAdapter adapter_item = new RefundListItmeAdapter(data, context);
        holder.lv.setAdapter(adapter_item);
        // Runs after setAdapter so the height is computed from this order's items rather than the
        // adapter the row had before.
        MyUtil.setListViewHeightBasedOnChildren(holder.lv);
        holder.tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the state under the tag "myindent" before starting the details screen.
                Log.i("myindent", indent.getState());
                Intent intent = new Intent(context, MyIndentDetailsActivity.class);
                String id = indent.getId();
                String state = indent.getState();
                intent.putExtra("id", id);
                intent.putExtra("state", state);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
        ListView lv;
        TextView tv_indent, tv_money, tv_evaluate, tv_type;
    }
}
