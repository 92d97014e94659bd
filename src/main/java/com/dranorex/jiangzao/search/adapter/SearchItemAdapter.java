/*
 * Lists the labels of one search section, one TextView per label. A tap on a label goes to the
 * shared onItemClickSearch listener as its position and text. Labels with blank content stay in
 * the count but are hidden and never wired for clicks.
 */
package com.dranorex.jiangzao.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.search.entity.SearchLable;

import java.util.List;

public class SearchItemAdapter extends RecyclerView.Adapter {
    private List<SearchLable> list;
    private Context context;
    /**
     * Captured once at construction. SearchAdapter builds a new instance with its current listener
     * each time it binds a section row.
     */
    private SearchAdapter.onItemClickSearch onItemClick;

    public SearchItemAdapter(Context context, List<SearchLable> list, SearchAdapter.onItemClickSearch onItemClick) {

        this.context = context;
        this.list = list;
        this.onItemClick = onItemClick;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_search_bt, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Holder hold = (Holder) holder;
        // A blank label hides its view and skips the click listener, so it takes no space and
        // cannot be tapped.
        if (BMStrUtil.isEmpty(list.get(position).getLabelContent())) {
            hold.tv_context.setVisibility(View.GONE);
        } else {
            hold.tv_context.setVisibility(View.VISIBLE);
            hold.tv_context.setText(list.get(position).getLabelContent());
            hold.tv_context.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the label from the list again at click time, using the position
                    // captured at bind.
                    onItemClick.onItemClick(view, position, list.get(position).getLabelContent());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One row per label, blank ones included; those are hidden at bind.
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tv_context;

        public Holder(View itemView) {
            super(itemView);
            tv_context = (TextView) itemView.findViewById(R.id.tv_search);

        }
    }

}
