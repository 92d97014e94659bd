/*
 * Binds a list of MyEvaluate records into RecyclerView rows inflated from item_my_evaluate. Each
 * row shows an image, three text fields and a nested four-column grid of that record's sub-list
 * through EvaluateItemAdapter. The Holder looks up the row's views once when it is created, and
 * onBindViewHolder fills them for each position from the shared list. Tapping a row's image starts
 * GoodsDetailActivity for the record's goods id.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.MyEvaluate;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;

import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.Holder> {

    /**
     * The adapter keeps this list by reference and reads it directly in getItemCount and
     * onBindViewHolder, so changes to it appear only after the owner notifies the adapter.
     */
    private List<MyEvaluate> list;

    /**
     * 上下文
     */
    Context context;

    /**
     * 创建布局Inflater服务
     */
    private LayoutInflater inflater;


    public EvaluateAdapter(Context context, List<MyEvaluate> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(inflater.inflate(R.layout.item_my_evaluate,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MyEvaluate my = list.get(position);
        holder.tv_title.setText(my.getTitle());
        holder.tv_context.setText(my.getContext());
        holder.tv_text.setText(my.getText());
        ImageHelper.ImageLoader(context, my.getImage(), holder.iv_indent, R.drawable.seat_goods);


        // A new item adapter and GridLayoutManager are built on every bind, so a recycled row's
        // nested grid is replaced with this record's sub-list rather than keeping the previous
        // record's images.
        EvaluateItemAdapter adapter = new EvaluateItemAdapter(context,my.getList());
        holder.rv.setLayoutManager(new GridLayoutManager(context, 4));
        holder.rv.setAdapter(adapter);

        holder.iv_indent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // The "id" extra carries the goods id, not the review's own identity; my is final
                // so the listener keeps the record from this bind.
                intent.putExtra("id", my.getGoodsId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView iv_indent;
        TextView tv_title;
        TextView tv_context;
        TextView tv_text;
        RecyclerView rv;

        public Holder(View itemView) {
            super(itemView);
            iv_indent = (ImageView) itemView
                    .findViewById(R.id.iv_my_evaluate);
            tv_title = (TextView) itemView
                    .findViewById(R.id.tv_my_evaluate_title);
            tv_context = (TextView) itemView
                    .findViewById(R.id.tv_my_evaluate_context);
            tv_text = (TextView) itemView
                    .findViewById(R.id.tv_my_evaluate_text);
            rv = (RecyclerView) itemView
                    .findViewById(R.id.rv_item_my_evaluate);
        }
    }
}
