/*
 * Shows one header row followed by one row per TwelveAct. Position 0 is always the header bound
 * from a TwelveTop, and positions 1 to n map to list index position − 1, which is why getItemCount
 * returns list.size() + 1. getItemViewType picks the view type by position, and onCreateViewHolder
 * builds a Hold for the header or a Holder for an item. onBindViewHolder then dispatches on the
 * holder's class. The header can hide entirely or hide only its title row, and its banner image
 * opens GoodsDetailActivity; item taps go to the OnItemClickListener given through
 * setOnItemClickListener, reported as list indexes.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.TwelveAct;
import com.dranorex.jiangzao.entity.TwelveBund;
import com.dranorex.jiangzao.entity.TwelveTop;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;

import java.util.List;

public class TwelveAdapter extends RecyclerView.Adapter {
    /**
     * View type codes: 0 for the header layout and 1 for the item layout.
     */
    private static final int TWELVE_ITEM = 1;//正常布局
    private static final int TWELVE_TOP = 0;//头布局

    /**
     * Header data, read again on every bind of position 0.
     */
    private TwelveTop top;
    private Context context;
    private List<TwelveAct> list;
    private LayoutInflater inflater;

    public TwelveAdapter(Context context, List<TwelveAct> list, TwelveTop top) {
        this.context = context;
        this.list = list;
        this.top = top;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so even an empty list still yields one header row.
        return position == 0 ? TWELVE_TOP : TWELVE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null only for an unknown type, and getItemViewType returns only the two
        // constants above.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TWELVE_TOP) {
            holder = new Hold(inflater.inflate(R.layout.item_twelve_top, parent, false));
        } else if (viewType == TWELVE_ITEM) {
            holder = new Holder(inflater.inflate(R.layout.item_twele, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Hold) {
            Hold hold = (Hold) holder;
            // A false getFlagAll collapses the whole header to GONE; getFlagTitle controls only
            // the title row inside a visible header.
            if (top.getFlagAll()) {
                hold.ll_top_all.setVisibility(View.VISIBLE);
                if (top.getFlagTitle()) {
                    hold.rl_title.setVisibility(View.VISIBLE);
                    hold.tv_title_left.setText(top.getTitleLeft());
                    ImageHelper.ImageLoader(context, top.getTitleImage(), hold.iv_title, R.drawable.seat);
                    hold.tv_title_right.setText(top.getTitleRight());
                } else {
                    hold.rl_title.setVisibility(View.GONE);
                }

                // Declared final so the click listener below can use the same bundle the image was
                // loaded from.
                final TwelveBund bund = top.getBund();
                ImageHelper.ImageLoader(context, bund.getImage(), hold.iv_top, R.drawable.seat);
                hold.iv_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        intent.putExtra("id", bund.getGoodsId());
                        // Goods flagged by getFlagGoods send state "true" together with
                        // depositExpandId; others send state "false" and no deposit id.
                        if (bund.getFlagGoods()) {
                            intent.putExtra("state", "true");
                            intent.putExtra("depositExpandId", bund.getDepositExpandId());
                        } else {
                            intent.putExtra("state", "false");
                        }
                        context.startActivity(intent);
                    }
                });

            } else {
                hold.ll_top_all.setVisibility(View.GONE);
            }
        } else if (holder instanceof Holder) {
            Holder hold = (Holder) holder;
            // Shifted by one for the header row; for example, adapter position 3 reads list index
            // 2.
            TwelveAct item = list.get(position - 1);
            ImageHelper.ImageLoader(context, item.getImage(), hold.iv_item, R.drawable.seat);
            hold.tv_title.setText(item.getTitle());
            hold.tv_context.setText(item.getContext());
            hold.tv_money.setText("¥" + item.getMoney());
            // Combines deposit and deduction into one line; with a ding of 100 and a mortgage of
            // 500 it reads "定金 ¥ 100，可低 ¥ 500".
            hold.tv_title_red.setText("定金 ¥ " + item.getDing() + "，可低 ¥ " + item.getMortgage());
            hold.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the list index, not the adapter position, taken from
                    // the position captured when this row was bound.
                    onItemClickListener.onItemClick(v, position - 1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header at position 0.
        return list.size() + 1;
    }

    /**
     * Uses the same test as getItemViewType, so the two must change together if the header moves.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Views of one item row, looked up once when the row is created.
     */
    class Holder extends RecyclerView.ViewHolder {

        private ImageView iv_item;
        private TextView tv_title;
        private TextView tv_context;
        private TextView tv_money;
        private TextView tv_state;
        private RelativeLayout rl_item;
        private TextView tv_title_red;//定金，叠加低

        public Holder(View itemView) {
            super(itemView);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item_home_page_two);
            tv_title = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_title);
            tv_context = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_context);
            tv_money = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_money);
            tv_state = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_state);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item_twelve);
            tv_title_red = (TextView) itemView.findViewById(R.id.tv_item_home_page_two_title_subscription);
        }
    }

    /**
     * Views of the header row: the banner image, the title row's left text, small image and right
     * text, and the container that hides the whole header.
     */
    class Hold extends RecyclerView.ViewHolder {

        private ImageView iv_top;
        private TextView tv_title_left;
        private ImageView iv_title;
        private TextView tv_title_right;
        private LinearLayout ll_top_all;
        private RelativeLayout rl_title;

        public Hold(View itemView) {
            super(itemView);
            iv_top = (ImageView) itemView.findViewById(R.id.iv_twelve_top);
            tv_title_left = (TextView) itemView.findViewById(R.id.tv_twelve_title_left);
            iv_title = (ImageView) itemView.findViewById(R.id.tv_twelve_title_small);
            tv_title_right = (TextView) itemView.findViewById(R.id.tv_twelve_title_right);
            ll_top_all = (LinearLayout) itemView.findViewById(R.id.ll_twelve_top);
            rl_title = (RelativeLayout) itemView.findViewById(R.id.ll_item_home_page_one_title);
        }
    }


    /**
     * Receives item taps. It is read only when an item row is clicked, so it has to be set before
     * then.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
