/*
 * Lists gifts as rows with a checkbox, image, name, attribute text, a fixed quantity of one and a
 * zero price beside the struck-through attribute price. The constructor seeds sCount from gifts
 * that are already checked. Each checkbox click then raises or lowers that count and refuses a new
 * check once maxCount is reached, before forwarding the change to OnItemClickListener.onCBClick.
 * When from is "cartMax" the checkbox area is hidden and no click handling is attached.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.Gift;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.Holder> {

    private List<Gift> list;

    private Context context;
    private LayoutInflater inflater;

    private String from;
    /**
     * Running count of gifts checked in this adapter; it starts from the gifts that arrive already
     * checked.
     */
    private int sCount = 0;
    /**
     * Upper bound on checked gifts, compared with sCount on each new check; with maxCount 0 every
     * new check is refused.
     */
    private int maxCount = 0;

    private OnItemClickListener onItemClickListener;

    /**
     * from must not be null because onBindViewHolder calls from.equals, and onItemClickListener is
     * called on every accepted click, so it must not be null either.
     */
    public GiftAdapter(Context context, List<Gift> list,String from,int maxCount, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.context = context;
        this.maxCount = maxCount;
        this.from = from;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(context);
        // Counting starts from the incoming states, so with maxCount 2 and one gift already
        // checked, only one more check is accepted.
        for (Gift gift : list) {
            if (gift.isState()) {
                sCount++;
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        Gift gift = list.get(position);

        // The checkbox is reset from the gift's state on each bind, because a recycled holder may
        // still show the previous row's checked state.
        holder.cb_gift.setChecked(gift.isState());

        ImageHelper.ImageLoader(context, gift.getDefaultPath(), holder.iv_gift, R.drawable.seat);
        holder.tv_title.setText(gift.getGoodsName());
        holder.tv_context.setText(gift.getGoodsAttributeValue());

        holder.tv_num.setText("x1");
        holder.tv_money.setText("¥0.00");
        holder.tv_money_old.setText("¥" + gift.getAttributePrice());
        // STRIKE_THRU_TEXT_FLAG draws a line through the original price; anti-aliasing is set
        // after it because setFlags replaces the paint's whole flag set.
        holder.tv_money_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_money_old.getPaint().setAntiAlias(true);


        if (from.equals("cartMax")) {
            holder.cb_rl.setVisibility(View.GONE);
        } else {
            holder.cb_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // By the time onClick runs the CheckBox has already toggled, so isChecked
                    // reports the state the user just asked for.
                    if (holder.cb_gift.isChecked()) {


                        // At the limit the toggle is undone and a toast names maxCount, while
                        // sCount and the listener are left alone; for example, maxCount 3 and
                        // sCount 3 refuses a fourth check.
                        if (sCount >=maxCount) {
                            holder.cb_gift.setChecked(false);
                            Toast.makeText(context, "最多选择" + maxCount + "件", Toast.LENGTH_SHORT).show();

                        } else {
                            sCount++;
                            onItemClickListener.onCBClick(holder.cb_gift, position);
                        }
                    } else {
                        // Unchecking always lowers the count and is always forwarded, since it
                        // cannot push the count past the limit.
                        sCount--;
                        onItemClickListener.onCBClick(holder.cb_gift, position);

                    }


                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static interface OnItemClickListener {
        public void onItemClick(View v, int position);

        void onCBClick(View v, int position);
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class Holder extends RecyclerView.ViewHolder {

        private CheckBox cb_gift;
        private RelativeLayout cb_rl;
        private ImageView iv_gift;
        private TextView tv_title;
        private TextView tv_context;
        private TextView tv_num;
        private TextView tv_money;
        private TextView tv_money_old;
        private LinearLayout ll_all;


        public Holder(View itemView) {
            super(itemView);
            cb_gift = (CheckBox) itemView.findViewById(R.id.cb_item_gift);
            cb_rl = (RelativeLayout) itemView.findViewById(R.id.rl_cb_item_gift);
            iv_gift = (ImageView) itemView.findViewById(R.id.iv_item_gift);
            tv_title = (TextView) itemView.findViewById(R.id.tv_item_gift_title);
            tv_context = (TextView) itemView.findViewById(R.id.tv_item_gift_context);
            tv_money = (TextView) itemView.findViewById(R.id.tv_item_gift_money);
            tv_money_old = (TextView) itemView.findViewById(R.id.tv_item_gift_money_old);
            tv_num = (TextView) itemView.findViewById(R.id.tv_item_gift_num);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_item_gift);
        }
    }

}
