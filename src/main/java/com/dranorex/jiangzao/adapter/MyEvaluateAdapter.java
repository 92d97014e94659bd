/*
 * ListView adapter for MyEvaluate entries. Each row shows an image, title, context and text, and
 * hosts a RecyclerView laid out as a three-column grid. That grid's EvaluateItemAdapter is fed the
 * entry's own list. Row views are reused through a Holder stored as the view's tag, so child views
 * are looked up only when a row is first inflated.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.MyEvaluate;

import java.util.List;

public class MyEvaluateAdapter extends BaseAdapter{
    private Context context;
    private List<MyEvaluate> list;
    private LayoutInflater inflater;

    public MyEvaluateAdapter(Context context, List<MyEvaluate> list) {
        this.context = context;
        this.list = list;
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
        // A null convertView means the ListView has no recycled row to reuse; the new view keeps
        // its Holder as a tag so later calls can take the else branch.
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the item layout's root are not applied
            // when inflating.
            convertView = inflater.inflate(R.layout.item_my_evaluate, null);
            holder = new Holder();
            holder.iv_indent = (ImageView) convertView.findViewById(R.id.iv_my_evaluate);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_my_evaluate_title);
            holder.tv_context = (TextView) convertView.findViewById(R.id.tv_my_evaluate_context);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_my_evaluate_text);
            holder.rv = (RecyclerView) convertView.findViewById(R.id.rv_item_my_evaluate);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MyEvaluate my = list.get(position);
        holder.tv_title.setText(my.getTitle());
        holder.tv_context.setText(my.getContext());
        holder.tv_text.setText(my.getText());
        ImageHelper.ImageLoader(context,my.getImage(),holder.iv_indent,R.drawable.seat_goods);
        // The nested adapter and a new GridLayoutManager are both created on every getView call
        // and replace the ones on a recycled row, so the grid always shows this entry's list.
        EvaluateItemAdapter adapter=new EvaluateItemAdapter(context,my.getList());
        holder.rv.setLayoutManager(new GridLayoutManager(context,3));
        holder.rv.setAdapter(adapter);
        return convertView;
    }

    class Holder {
        /**
         * Of these image views only iv_indent is assigned; this adapter does not touch the others.
         */
        ImageView iv_indent,iv_one,iv_two,iv_three,iv_four,iv_five;
        TextView tv_title, tv_context, tv_text;
        RecyclerView rv;

    }
}
