/*
 * Shows one card per refund, with its number, state text, goods count, formatted amount and a
 * nested list of its goods. The state code picks an icon drawn to the left of the state text. A
 * cancel button appears only when the entry allows cancelling. Card, progress and cancel taps go
 * to OnItemClickListener with the card position, while a tap on any goods row inside the card
 * starts RefundApplyActivity with the refund id. Each bind builds a new RefundListItemAdapter for
 * the nested RecyclerView from that refund's own goods list.
 */
package com.dranorex.jiangzao.refund.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.refund.activity.RefundApplyActivity;
import com.dranorex.jiangzao.refund.entity.RefundList;
import com.dranorex.jiangzao.refund.entity.RefundListItemBean;

import java.util.List;

public class RefundListAdapter extends RecyclerView.Adapter<RefundListAdapter.Holder> {

    private Context context;
    private List<RefundList> list;
    private LayoutInflater inflater;

    public RefundListAdapter(Context context, List<RefundList> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RefundListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_refund_list_new, parent, false));
    }

    @Override
    public void onBindViewHolder(final RefundListAdapter.Holder holder, final int position) {
        // The refund is final so the goods-row listener below can read its id.
        final RefundList refund = list.get(position);
        holder.tv_indent.setText(refund.getNum());
        holder.tv_type.setText(refund.getState_text());
        holder.tv_num.setText(refund.getGoods_num());
        holder.tv_money.setText("¥ " + BMStrUtil.getFormatStr(refund.getMoney()));

        holder.rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        //查看进度
        holder.tv_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onSpeedClick(v, position);
            }
        });
        // Visibility is set both ways because holders are recycled between refunds in different
        // states.
        if (refund.isState_cancle()){
            holder.tv_cancel.setVisibility(View.VISIBLE);
        }else {
            holder.tv_cancel.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden; a view set to GONE gets no
        // taps, so it only fires for cancellable refunds.
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onDeleteClick(v, position);
            }
        });
        // Maps each state code to its icon; note that CANCEL uses refund_07 and REJECT uses
        // refund_06. A state outside these seven sets no icon, so any icon from the holder's
        // previous bind stays in place.
        if (refund.getState().equals("APPLY")){
            initText(holder.tv_type,R.drawable.refund_01);
        }else if (refund.getState().equals("ACCEPTED")){
            initText(holder.tv_type,R.drawable.refund_02);
        }else if (refund.getState().equals("SENDING")){
            initText(holder.tv_type,R.drawable.refund_03);
        }else if (refund.getState().equals("RECEIVED")){
            initText(holder.tv_type,R.drawable.refund_04);
        }else if (refund.getState().equals("COMPLETED")){
            initText(holder.tv_type,R.drawable.refund_05);
        }else if (refund.getState().equals("CANCEL")){
            initText(holder.tv_type,R.drawable.refund_07);
        }else if (refund.getState().equals("REJECT")){
            initText(holder.tv_type,R.drawable.refund_06);
        }

        // A fresh layout manager and child adapter are set on each bind, so a recycled holder
        // shows only the current refund's goods.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.rv_refund.setLayoutManager(linearLayoutManager);
        //item的数据
        final List<RefundListItemBean> list_item = refund.getList();
        RefundListItemAdapter adapter = new RefundListItemAdapter(context,list_item);
        holder.rv_refund.setAdapter(adapter);
        // The goods-row position is not used: every goods row in a card opens the same refund,
        // passed as the extra "id".
        adapter.setOnItemClickListener(new RefundListItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(context, RefundApplyActivity.class);
                    intent.putExtra("id",refund.getId());
                    context.startActivity(intent);
            }
        });
    }

     /**
      * The drawable's bounds are set to its minimum size first, because setCompoundDrawables draws
      * with the bounds already on the drawable; for example, a 40 by 40 icon gets bounds 0, 0, 40,
      * 40.
      */
     private void initText(TextView text, int id){
        Drawable nav_up=context.getResources().getDrawable(id);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        text.setCompoundDrawables(nav_up, null, null, null);
     }


    @Override
    public int getItemCount() {
        return list.size();
    }


    class Holder extends RecyclerView.ViewHolder {
        TextView tv_indent;
        TextView tv_money;
        TextView tv_speed;
        RecyclerView rv_refund;
        TextView tv_type;
        LinearLayout rl_all;
        TextView tv_num;
        ImageView iv_state;
        TextView tv_cancel;

        public Holder(View itemView) {
            super(itemView);
            tv_indent = (TextView) itemView.findViewById(R.id.tv_item_refund_list_indent);
            tv_money = (TextView) itemView.findViewById(R.id.tv_item_refund_list_money);
            tv_speed = (TextView) itemView.findViewById(R.id.tv_item_refund_list_evaluate);
            rv_refund = (RecyclerView) itemView.findViewById(R.id.rv_refund_list);
            tv_type = (TextView) itemView.findViewById(R.id.tv_item_refund_list_type);
            rl_all = (LinearLayout) itemView.findViewById(R.id.ll_item_refund_list_indent);
            tv_num = (TextView) itemView.findViewById(R.id.tv_item_refund_list_num);
            iv_state = (ImageView) itemView.findViewById(R.id.iv_item_refund_list_type);
            tv_cancel = (TextView) itemView.findViewById(R.id.tv_item_refund_list_delete);
        }
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for a card tap, the progress button and the cancel button; onDeleteClick is the
     * one the cancel button triggers.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onSpeedClick(View view, int position);
        void onDeleteClick(View view, int position);
    }

}
