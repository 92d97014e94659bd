/*
 * Lists tag strings, one TextView per item: each row inflates item_goods_top_tag and shows
 * list.get(position) as its text, and the row count follows the list size.
 */
package com.dranorex.jiangzao.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

import java.util.List;

/**
 * 商品详情标签
 */
public class GoodsTopTagAdapter extends RecyclerView.Adapter<GoodsTopTagAdapter.Holder> {
    private List<String> list;
    private Context context;

    /**
     * Takes the list before the context, the reverse of GoodsSourceItemAdapter's constructor; the
     * list is kept by reference, so callers must notify the adapter after changing it.
     */
    public GoodsTopTagAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_goods_top_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tv_tag.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tv_tag;

        public Holder(View itemView) {
            super(itemView);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_goods_top_tag);
        }
    }
}
