/*
 * Binds goods sources into item_goods_source rows, each showing the goods' material details text
 * and a nested three-column grid built by GoodsSourceItemAdapter from the material list. Three
 * text buttons in each row forward clicks, with the row's position, to the OnItemClickListener
 * given through setListener. That listener is passed into each nested adapter at bind time and is
 * called without a null check. It therefore has to be set before rows are bound and clicked.
 */
package com.dranorex.jiangzao.goods.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.goods.entity.Source;

import java.util.List;

public class GoodsSourceAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Source> list;
    private OnItemClickListener listener;

    public GoodsSourceAdapter(Context context, List<Source> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context)
                .inflate(R.layout.item_goods_source, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Holder hold = (Holder) holder;
        Source s = list.get(position);
        hold.tv_example.setText(s.getEcGoods().getMaterialDetails());
        // The nested adapter receives the listener current at bind time, so a later setListener
        // reaches already-bound grids only after those rows are bound again.
        GoodsSourceItemAdapter adapter = new GoodsSourceItemAdapter(context, s.getMaterialList(),listener);
        hold.rv_item_source.setLayoutManager(new GridLayoutManager(context, 3));
        hold.rv_item_source.setAdapter(adapter);

        // Each of the three buttons calls its own listener method with the clicked view and the
        // position captured at this bind.
        hold.tv_ecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ecode(v, position);
            }
        });

        hold.tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.video(v, position);
            }
        });

        hold.tv_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.circle(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tv_ecode, tv_video, tv_circle,tv_example;
        private RecyclerView rv_item_source;

        public Holder(View itemView) {
            super(itemView);
            tv_ecode = (TextView) itemView.findViewById(R.id.tv_ecode);
            tv_video = (TextView) itemView.findViewById(R.id.tv_video);
            tv_circle = (TextView) itemView.findViewById(R.id.tv_circle);
            tv_example = (TextView) itemView.findViewById(R.id.tv_example);
            rv_item_source = (RecyclerView) itemView.findViewById(R.id.rv_item_source);
        }
    }


    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the row buttons (ecode, video, circle) plus onItemClick, which this class
     * never calls itself but hands on to the nested adapter along with the listener.
     */
    public interface OnItemClickListener {
        void ecode(View view, int position);

        void video(View view, int position);

        void circle(View view, int position);

        void onItemClick(View view, int position);
    }
}
