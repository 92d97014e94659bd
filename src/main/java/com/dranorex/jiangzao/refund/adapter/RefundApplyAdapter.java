/*
 * Fills a list of goods rows for a refund request, one RefundApply per row, each showing an image,
 * title, description with quantity, and price. Rows whose entry has the flag set also show a check
 * box. Its state is read from and written back to the same entry, so the shared list records what
 * is ticked. Row taps and check box taps go to the OnItemClickListener with the adapter position,
 * so the listener must be set through setOnItemClickListener before the user can tap.
 */
package com.dranorex.jiangzao.refund.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.refund.entity.RefundApply;

import java.util.List;

/**
 * 功能：申请退款
 */

public class RefundApplyAdapter extends RecyclerView.Adapter<RefundApplyAdapter.Holder> {

    private Context context;
    /**
     * The caller's list is kept by reference, so check changes written into these entries are
     * visible to the caller.
     */
    private List<RefundApply> list;
    private LayoutInflater inflater;

    public RefundApplyAdapter(Context context, List<RefundApply> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RefundApplyAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_refund_apply_goods,parent,false));
    }

    @Override
    public void onBindViewHolder(final RefundApplyAdapter.Holder holder, final int position) {
        RefundApply refund = list.get(position);
        ImageHelper.ImageLoader(context,refund.getImage(),holder.iv_refund, R.drawable.seat);
        holder.tv_title.setText(refund.getTitle());
        // The quantity follows the description after a wide gap; for example, context "Black" and
        // num 2 give "Black       x2".
        holder.tv_context.setText(refund.getContext() + "       x" + refund.getNum());
        holder.tv_money.setText("¥ " + refund.getMoney());
        // Both branches set visibility because holders are recycled; without the else branch, a
        // row with no flag could keep a check box from an earlier flagged row.
        if (refund.getFlag()){
            holder.cb_refund.setVisibility(View.VISIBLE);
            holder.rl_cb.setVisibility(View.VISIBLE);
            // The tick is restored from the model on every bind, because a reused check box keeps
            // its last state.
            holder.cb_refund.setChecked(refund.getCheck());
            holder.cb_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is updated before the listener is called, so the callback already
                    // reads the new value from the list.
                    list.get(position).setCheck(holder.cb_refund.isChecked());
                    onItemClickListener.onCheckClick(holder.cb_refund, position,holder.cb_refund.isChecked());
                }
            });
        }else {
            holder.cb_refund.setVisibility(View.GONE);
            holder.rl_cb.setVisibility(View.GONE);
        }
        holder.rl_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class Holder extends RecyclerView.ViewHolder {
        CheckBox cb_refund;
        ImageView iv_refund;
        TextView tv_title;
        TextView tv_context;
        TextView tv_money;
        RelativeLayout rl_refund;
        RelativeLayout rl_cb;

        public Holder(View itemView) {
            super(itemView);
            cb_refund = (CheckBox) itemView.findViewById(R.id.cb_item_my_indent_details);
            iv_refund = (ImageView) itemView.findViewById(R.id.iv_item_my_indent_details);
            tv_title = (TextView) itemView.findViewById(R.id.tv_item_my_indent_details_title);
            tv_context = (TextView) itemView.findViewById(R.id.tv_item_my_indent_details_context);
            tv_money = (TextView) itemView.findViewById(R.id.tv_item_my_indent_details_money);
            rl_refund = (RelativeLayout) itemView.findViewById(R.id.rl_item_my_indent_details);
            rl_cb = (RelativeLayout) itemView.findViewById(R.id.rl_cb_item_my_indent_details);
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
     * Callbacks for a whole-row tap and for a check box tap; the check box callback also passes
     * the new checked state.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onCheckClick(View view, int position, boolean check);
    }
}
