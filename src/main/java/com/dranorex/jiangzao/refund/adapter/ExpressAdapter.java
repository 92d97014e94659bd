/*
 * Supplies ExpressBean entries to an AdapterView. Each row uses item_express, which is inflated
 * only when no recycled view is offered, and the bean's text goes into tv_item_express.
 */
package com.dranorex.jiangzao.refund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.refund.entity.ExpressBean;

import java.util.List;

/**
 * 快递公司下拉列表
 */
public class ExpressAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference and not copied. Edits to the caller's list appear only after
     * notifyDataSetChanged, and a null list makes getCount throw.
     */
    private List<ExpressBean> list;

    public ExpressAdapter(Context context, List<ExpressBean> list) {
        this.context = context;
        this.list = list;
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
        // Ids are positions, so they shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_express, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_item_express);
        // Only the text is shown; the value stays in the bean for callers of getItem.
        tv.setText(list.get(position).getText());
        return convertView;
    }
}
