/*
 * RecyclerView adapter for the help-centre list. Each row shows one Help's name and reports taps,
 * by position only, to the OnItemClickListener given in the constructor, so the receiver looks the
 * Help up in its own list. The adapter keeps the list reference it was given, so changes to that
 * list show only after a notify call.
 */
package com.dranorex.jiangzao.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.mine.entity.Help;

import java.util.List;

/**
 * 帮助中心
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.Holder> {
    private Context context;
    private List<Help> list;
    private OnItemClickListener listener;

    public HelpAdapter(Context context, List<Help> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself; parent is passed only to
        // supply layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_help, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.tv_name.setText(list.get(position).getName());
        // Each bind sets a new listener, replacing the one the recycled row had for its earlier
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public Holder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_item_help_name);
        }
    }

    public interface OnItemClickListener {
        /**
         * pos indexes the list passed to the constructor.
         */
        void onItemClick(int pos);
    }
}
