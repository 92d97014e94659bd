/*
 * Shows a list of priced items followed by one extra "more" cell, all built from the same
 * item_home_page_no_title_item layout. getItemCount reports one more than the list size, and
 * onBindViewHolder tells the two kinds of cell apart by comparing the position with the list size.
 * It switches each part of the recycled row between VISIBLE and GONE. Taps on a real item reach
 * OnItemClickListener.onItemClick, while a tap on the more cell reaches its onClick, both with the
 * bound position.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.HomePageNoTitleItemchild;

import java.util.List;

/**
 * 首页无title的item适配器，末尾多一项"更多"
 */
public class HomePageNoTitleItemAdapter extends RecyclerView.Adapter<HomePageNoTitleItemAdapter.Holder> {
    private List<HomePageNoTitleItemchild> list;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public HomePageNoTitleItemAdapter(List<HomePageNoTitleItemchild> list, Context context) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(inflater.inflate(R.layout.item_home_page_no_title_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // With four items, positions 0 to 3 bind list entries and position 4 is the more cell;
        // since any holder may be reused for either kind, every view's visibility is set again
        // here.
        if (position < list.size()) {
            holder.tv_money.setVisibility(View.VISIBLE);
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.iv_title.setVisibility(View.VISIBLE);
            holder.tv_more.setVisibility(View.GONE);
            HomePageNoTitleItemchild item = list.get(position);
            ImageHelper.ImageLoader(context, item.getImage(), holder.iv_title, R.drawable.seat);
            holder.tv_title.setText(item.getTitle().trim());
            // The right margin is reset to 0 because a holder last used for the more cell would
            // still carry its margin of 20.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_more.getLayoutParams();
            lp.rightMargin = 0;
            holder.ll_more.setLayoutParams(lp);
            holder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
            // When a discount applies, money_old is shown struck through next to the current
            // money; otherwise the old price view is hidden and money_old itself becomes the
            // displayed price.
            if (item.isMoney_flag()&&!BMStrUtil.isEmpty(item.getMoney())) {
                holder.tv_money_old.setVisibility(View.VISIBLE);
                holder.tv_money_old.setText("¥" + item.getMoney_old());
                holder.tv_money.setText("¥" + item.getMoney());
                // setFlags replaces all paint flags with strike-through alone, so anti-aliasing is
                // turned back on by the next call.
                holder.tv_money_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tv_money_old.getPaint().setAntiAlias(true);

            } else {
                holder.tv_money_old.setVisibility(View.GONE);
                holder.tv_money.setText("¥" + item.getMoney_old());
            }
        } else {
            holder.tv_money.setVisibility(View.GONE);
            holder.tv_title.setVisibility(View.GONE);
            holder.iv_title.setVisibility(View.GONE);
            holder.tv_money_old.setVisibility(View.GONE);
            holder.tv_more.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_more.getLayoutParams();
            // LayoutParams margins are in pixels, so this is 20 px whatever the screen density.
            lp.rightMargin = 20;
            holder.ll_more.setLayoutParams(lp);
            holder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more cell uses the listener's second callback, which lets the caller
                    // tell it apart from a tap on a real item.
                    listener.onClick(v, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The extra count is the more cell, so an empty list still yields one row.
        return list.size() + 1;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class Holder extends RecyclerView.ViewHolder {
        private LinearLayout ll_all, ll_more;
        private ImageView iv_title;
        private TextView tv_title, tv_money, tv_more, tv_money_old;

        public Holder(View itemView) {
            super(itemView);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_no_title_item);
            iv_title = (ImageView) itemView.findViewById(R.id.iv_item_home_page_no_title_item);
            tv_title = (TextView) itemView.findViewById(R.id.tv_item_home_page_no_title_item_title);
            tv_money = (TextView) itemView.findViewById(R.id.tv_item_home_page_no_title_item_money);
            tv_more = (TextView) itemView.findViewById(R.id.tv_item_home_page_no_title_item);
            ll_more = (LinearLayout) itemView.findViewById(R.id.ll_item_home_page_no_title_item_image);
            tv_money_old = (TextView) itemView.findViewById(R.id.tv_item_home_page_no_title_item_money_old);
        }
    }

    /**
     * Both callbacks must be implemented; onItemClick is for list entries and onClick for the
     * trailing more cell.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public void onClick(View view, int position);
    }
}
