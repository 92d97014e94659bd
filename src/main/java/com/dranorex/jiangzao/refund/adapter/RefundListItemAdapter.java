/*
 * Shows the goods of one refund inside a RefundListAdapter card, one RefundListItemBean per row,
 * each with an image, title, description with quantity, and formatted amount. A tap anywhere on a
 * row goes with its position to OnItemClickListener, which must be set before a row is tapped.
 */
package com.dranorex.jiangzao.refund.adapter;

import android.content.Context;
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
import com.dranorex.jiangzao.refund.entity.RefundListItemBean;

import java.util.List;

public class RefundListItemAdapter extends RecyclerView.Adapter<RefundListItemAdapter.Holder> {

    private Context context;
    /**
     * This is the list object the card passes in from its RefundList, so the rows show that
     * refund's goods.
     */
    private List<RefundListItemBean> list;
    private LayoutInflater inflater;

    public RefundListItemAdapter(Context context, List<RefundListItemBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RefundListItemAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_item_refund_list_new, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        RefundListItemBean item = list.get(position);
        ImageHelper.ImageLoader(context,item.getImage(),holder.iv_refund, R.drawable.seat);
        holder.tv_title.setText(item.getTitle());
        // A three-space gap comes before the quantity; for example, "Blue" and 3 give "Blue   x3".
        holder.tv_context.setText(item.getContext() + "   x" + item.getNum());
        holder.tv_money.setText("¥ " + BMStrUtil.getFormatStr(item.getMoney()));

        // The position passed is the index within this goods list, not the card's position in the
        // outer list.
        holder.rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count equals the goods count, so an empty list shows no rows inside the card.
        return list.size();
    }


    class Holder extends RecyclerView.ViewHolder {

        private LinearLayout rl_all;
        private ImageView iv_refund;
        private TextView tv_title;
        private TextView tv_context;
        private TextView tv_money;

        public Holder(View itemView) {
            super(itemView);
            rl_all = (LinearLayout) itemView.findViewById(R.id.rl_item_item_refund_list);
            iv_refund = (ImageView) itemView.findViewById(R.id.iv_item_item_refund_list);
            tv_title = (TextView) itemView.findViewById(R.id.tv_item_item_refund_list_title);
            tv_context = (TextView) itemView.findViewById(R.id.tv_item_item_refund_list_context);
            tv_money = (TextView) itemView.findViewById(R.id.tv_item_item_refund_list_money);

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
     * The interface is package-private, so only classes in this package, such as
     * RefundListAdapter, can implement it.
     */
    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
