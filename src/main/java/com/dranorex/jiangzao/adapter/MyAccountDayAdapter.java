/*
 * The row count follows the size of the supplied string list, but each row's content ignores that
 * list. Each row inflates item_account_day and fills its NoScrollListView with a fresh
 * MyAccountItemAdapter over three empty strings. The holder looks up the date, cash, pos and total
 * text views, but this adapter does not set their text.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class MyAccountDayAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> list;
    private LayoutInflater inflater;

    public MyAccountDayAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_account_day, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Logs the outer list size under the tag "love" on every bind.
        Log.i("love", "" + list.size());
        Holder hold = (Holder) holder;
        // This local list shadows the field, so the nested adapter gets exactly three empty
        // entries whatever the position.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add("");
        }
        // A new nested adapter is built on each bind and replaces whatever adapter the recycled
        // holder's list view had.
        MyAccountItemAdapter itemAdapter = new MyAccountItemAdapter(list, context);
        hold.nlv_account_day.setAdapter(itemAdapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_date, tv_cash, tv_pos, tv_total;
        public NoScrollListView nlv_account_day;

        /**
         * Keeps the inflated root in rootView as well as in itemView, and caches each child view
         * the row layout declares.
         */
        public Holder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tv_date = (TextView) rootView.findViewById(R.id.tv_date);
            this.tv_cash = (TextView) rootView.findViewById(R.id.tv_cash);
            this.tv_pos = (TextView) rootView.findViewById(R.id.tv_pos);
            this.tv_total = (TextView) rootView.findViewById(R.id.tv_total);
            nlv_account_day = (NoScrollListView) rootView.findViewById(R.id.nlv_account_day);
        }
    }
}
