/*
 * Binds a list of MessageList entries into RecyclerView rows that show time, title, text and an
 * image, plus two status badges driven by each entry. An entry's flag string hides the flag badge
 * when it equals "true", and isOver decides whether the row can be clicked. Clicking an enabled
 * row opens ActivityDetailsActivity with the entry's title, id and activity URL. It then writes
 * "true" into that entry's flag and rebinds every row, so the flag badge is gone after the first
 * visit. The adapter keeps a reference to the caller's list and changes entries in it directly.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.ActivityDetailsActivity;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.MessageList;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.Holder> {
    private Context context;
    private List<MessageList> list;
    private LayoutInflater inflater;


    public MessageListAdapter(Context context, List<MessageList> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(inflater.inflate(R.layout.item_message_list, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // message is final so the click listener can capture it; position is also captured at bind
        // time, so the flag update goes to the index the row had when it was bound.
        final MessageList message = list.get(position);
        holder.tv_time.setText(message.getTime());
        holder.tv_title.setText(message.getTitle());
        holder.tv_context.setText(message.getContext());
        ImageHelper.ImageLoader(context, message.getImage(), holder.iv, R.drawable.seat_two);
        // Only the exact string "true" counts as read; any other value, such as "false" or "",
        // keeps the flag badge visible.
        if (message.getFlag().equals("true")) {
            holder.tv_flag.setVisibility(View.GONE);
        } else {
            holder.tv_flag.setVisibility(View.VISIBLE);
        }
        // When isOver() returns false the row shows the over badge and no new listener is
        // attached; disabling itemView stops a listener left from an earlier bind of a recycled
        // holder from firing, because a disabled View does not perform clicks.
        if (message.isOver()) {
            holder.tv_over.setVisibility(View.GONE);
            holder.iv.setEnabled(true);
            holder.itemView.setEnabled(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityDetailsActivity.class);
                    intent.putExtra("title", message.getTitle());
                    intent.putExtra("id", message.getId());
                    intent.putExtra("acUrl", message.getActivityUrl());
                    context.startActivity(intent);
                    list.get(position).setFlag("true");
                    // A full refresh rebinds the visible rows, so this row's updated flag hides
                    // its badge.
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.tv_over.setVisibility(View.VISIBLE);
            holder.iv.setEnabled(false);
            holder.itemView.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_title, tv_context, tv_flag, tv_over;
        private ImageView iv;

        public Holder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_message_list_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_message_list_title);
            tv_context = (TextView) itemView.findViewById(R.id.tv_message_list_context);
            iv = (ImageView) itemView.findViewById(R.id.iv_message_list);
            tv_flag = (TextView) itemView.findViewById(R.id.tv_message_list_flag);
            tv_over = (TextView) itemView.findViewById(R.id.tv_message_list_over);
        }
    }
}
