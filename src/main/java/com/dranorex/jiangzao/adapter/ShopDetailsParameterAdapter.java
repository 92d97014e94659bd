/*
 * ListView adapter that lists product parameters. Each row shows a ShopParameter's type next to
 * its context text. Rows are recycled, and a Holder stored in each row view's tag saves repeated
 * view lookups.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.entity.ShopParameter;

import java.util.List;

//商品参数
public class ShopDetailsParameterAdapter extends BaseAdapter {
    private List<ShopParameter> list;
    private Context context;
    private LayoutInflater inflater;

    public ShopDetailsParameterAdapter(List<ShopParameter> list, Context context) {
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
        // New rows are inflated and get a fresh Holder in their tag; recycled rows take the Holder
        // back from the tag. Every reused view therefore passed through this branch first.
        if (convertView == null) {
            // A null parent drops the item layout's root params, and the ListView supplies default
            // ones.
            convertView = inflater.inflate(R.layout.item_shop_details_parameter, null);
            holder = new Holder();
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_item_shop_details_parameter_type);
            holder.tv_context = (TextView) convertView.findViewById(R.id.tv_item_shop_details_parameter_context);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ShopParameter parameter = list.get(position);
        holder.tv_type.setText(parameter.getType());
        holder.tv_context.setText(parameter.getContext());
        return convertView;
    }

    /**
     * Caches the two TextViews of one row so getView only sets their text.
     */
    class Holder {
        TextView tv_type, tv_context;
    }
}
