/*
 * ListView adapter that shows each string of the list in a single TextView row and reuses recycled
 * row views.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

import java.util.List;

//账单明细每天的条目
public class MyAccountItemAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    public MyAccountItemAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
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
        // The position doubles as the row id, so ids change if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the root layout params of item_account_item are dropped and the
            // ListView applies its defaults.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_item, null);
        }
        // No holder is cached, so the TextView is looked up again on every call.
        TextView tv = (TextView) convertView.findViewById(R.id.tv_item_account_item);
        tv.setText(list.get(position));
        return convertView;
    }
}
