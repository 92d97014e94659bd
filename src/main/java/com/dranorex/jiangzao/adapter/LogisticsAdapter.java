/*
 * Shows logistics tracking entries in a ListView in reverse list order, so the last element of the
 * list appears at the top. getView reuses convertView through the Holder in its tag and maps each
 * row position to the mirrored list index. It also styles the top row differently from the rest.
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
import com.dranorex.jiangzao.entity.Logistics;

import java.util.List;

/**
 * 物流listview适配器
 */
public class LogisticsAdapter extends BaseAdapter {
    private Context context;
    private List<Logistics> list;
    private LayoutInflater inflater;

    public LogisticsAdapter(Context context, List<Logistics> list) {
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
        Holder holder;
        // A null convertView means a fresh row; otherwise its tag is taken to be a Holder created
        // here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_logistics, null);
            holder = new Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_logistics);
            holder.tv_context = (TextView) convertView.findViewById(R.id.tv_item_logistics_context);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_logistics_time);
            holder.view = convertView.findViewById(R.id.view_item_logistics);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //注意:这里倒序获取item
        Logistics log = list.get(getCount() - position - 1);
        // The top row hides its icon and uses sandybrown text, while every other row shows the
        // icon with gray text; both branches set all of these because rows are recycled.
        if (position == 0) {
            holder.iv.setImageResource(R.drawable.tv_circular);
            holder.iv.setVisibility(View.GONE);
            holder.tv_context.setTextColor(context.getResources().getColor(R.color.sandybrown));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.sandybrown));
        } else {
            holder.iv.setImageResource(R.drawable.tv_circular);
            holder.iv.setVisibility(View.VISIBLE);
            holder.tv_context.setTextColor(context.getResources().getColor(R.color.gray));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.gray));
        }
        holder.tv_context.setText(log.getContext());
        holder.tv_time.setText(log.getTime());


        return convertView;
    }

    /**
     * Views of one logistics row, found once per inflated row and kept in its tag.
     */
    class Holder {
        ImageView iv;
        TextView tv_context, tv_time;
        View view;
    }
}
