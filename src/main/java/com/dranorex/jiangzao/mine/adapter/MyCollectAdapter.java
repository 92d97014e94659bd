/*
 * Binds MyCollect entries to item_my_collect rows showing title, text, price and image. When the
 * entry's money flag is set and its current price is non-empty, the current price is shown beside
 * a struck-through old price. Otherwise the old price is shown alone in the main price field. The
 * list is held by reference, so getItemCount follows whatever the caller's list holds.
 */
package com.dranorex.jiangzao.mine.adapter;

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
import com.dranorex.jiangzao.mine.entity.MyCollect;

import java.util.List;

/**
 * 我的收藏
 */

public class MyCollectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MyCollect> list;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private float downX;
    private float downY;


    /**
     * Keeps the caller's list rather than a copy, so later changes to it show once the adapter is
     * notified.
     */
    public MyCollectAdapter(Context context, List<MyCollect> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_collect, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder hold = (Holder) holder;
        final MyCollect collect = list.get(position);
        hold.tv_title.setText(collect.getTitle());
        hold.tv_context.setText(collect.getContext());
        // Example: flag true, money "99" and old "129" show ¥99 plus a struck ¥129 after BMStrUtil
        // formatting. With flag false, or an empty money value, only ¥129 shows.
        if (collect.isMoney_flag() && !BMStrUtil.isEmpty(collect.getMoney())) {
            hold.tv_money_old.setVisibility(View.VISIBLE);
            hold.tv_money.setText("¥" + BMStrUtil.getFormatStr(collect.getMoney()));
            hold.tv_money_old.setText("¥" + BMStrUtil.getFormatStr(collect.getMoney_old()));
            // setFlags replaces the paint's whole flag set with strike-through, so anti-aliasing
            // is switched back on in the next line.
            hold.tv_money_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            hold.tv_money_old.getPaint().setAntiAlias(true);
        } else {
            // Hidden explicitly because holders are reused, and a row bound earlier may have made
            // it visible.
            hold.tv_money_old.setVisibility(View.GONE);
            hold.tv_money.setText("¥" + BMStrUtil.getFormatStr(collect.getMoney_old()));
        }
        // seat_goods is passed as the fallback drawable for the image load.
        ImageHelper.ImageLoader(context, collect.getImage(), hold.iv, R.drawable.seat_goods);
        hold.iv.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
        void onDeleteClick(int pos);
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_context;
        TextView tv_money;
        TextView tv_money_old;
        ImageView iv;
        public LinearLayout rl_collect;
        public LinearLayout ll;

        public Holder(View itemView) {
            super(itemView);
            rl_collect = (LinearLayout) itemView.findViewById(R.id.rl_collect);
            ll = (LinearLayout) itemView.findViewById(R.id.item_layout_my_collect);
            iv = (ImageView) itemView.findViewById(R.id.iv_item_my_collect);
            tv_title = (TextView) itemView.findViewById(R.id.tv_item_my_collect_title);
            tv_context = (TextView) itemView.findViewById(R.id.tv_item_my_collect_context);
            tv_money = (TextView) itemView.findViewById(R.id.tv_item_my_collect_money);
            tv_money_old = (TextView) itemView.findViewById(R.id.tv_item_my_collect_money_old);
        }
    }

}
