/*
 * Lays out one list that holds the user's coupons followed by a single row with a two-column grid
 * of LoveShop items. With no coupons, an empty placeholder comes first and the grid row comes
 * second. getItemViewType and getItemCount share that layout: coupons sit at positions 0 to n-1
 * and the grid row at n. Each coupon row is coloured by its status name and its type name, and it
 * carries a fold-out description.
 */
package com.dranorex.jiangzao.mine.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.LoveAdapter;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.Coupon;
import com.dranorex.jiangzao.entity.LoveShop;

import java.util.List;

public class MyCouponAdapter extends RecyclerView.Adapter{

    private List<Coupon> list;
    private List<LoveShop> loveList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * These three values are the only ones getItemViewType returns, and onCreateViewHolder maps
     * each to a layout and holder.
     */
    public static final int ITEM_TYPE_COUPON = 0;
    public static final int ITEM_TYPE_LOVE = 1;
    public static final int ITEM_TYPE_EMPTY = 2;

    public MyCouponAdapter(Context context, List<Coupon> list, List<LoveShop> loveList) {
        this.context = context;
        this.list = list;
        this.loveList = loveList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 coupons, positions 0 to 2 are coupons and 3 is the grid row. With none,
        // 0 is the empty row and 1 is the grid row.
        if (list.size() == 0) {
            if (position == 0) {
                return ITEM_TYPE_EMPTY;
            }
            return ITEM_TYPE_LOVE;
        } else if (position == list.size()) {
            return ITEM_TYPE_LOVE;
        }
        return ITEM_TYPE_COUPON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_COUPON) {
            View view = inflater.inflate(R.layout.item_coupon, parent, false);
            return new Holder(view);
        } else if (viewType == ITEM_TYPE_LOVE) {
            View view = inflater.inflate(R.layout.in_love, parent, false);
            return new LoveViewHolder(view);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.empty_coupon, parent, false);
            return new EmptyHolder(view);
        }
        // Reached only for a view type that getItemViewType never produces.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            final Holder viewHolder = (Holder) holder;
            // Only coupon rows reach this branch, and getItemViewType keeps their position below
            // list.size().
            Coupon coupon = list.get(position);

            // 区分可用和不可用 颜色
            if (coupon.getCouponStatus().getName().equals("UNUSED")) {
                viewHolder.ll_content.setBackgroundResource(R.drawable.coupon_01);
                viewHolder.ll_range.setBackgroundResource(R.drawable.coupon_02);
                viewHolder.ll_desc.setBackgroundResource(R.drawable.coupon_03);
                viewHolder.iv_tip.setVisibility(View.VISIBLE);
                // Within UNUSED, the type name picks the badge and tip colour: red for FULL_COUPON
                // and yellow for CASH_COUPON.
                if (coupon.getCouponType().getName().equals("FULL_COUPON")) {
                    viewHolder.tv_type.setBackgroundResource(R.drawable.tv_red_round);
                    viewHolder.iv_tip.setImageResource(R.drawable.coupon_tip_red);
                } else if (coupon.getCouponType().getName().equals("CASH_COUPON")) {
                    viewHolder.tv_type.setBackgroundResource(R.drawable.tv_yellow_round);
                    viewHolder.iv_tip.setImageResource(R.drawable.coupon_tip_yellow);
                }

            } else if (coupon.getCouponStatus().getName().equals("USED") || coupon.getCouponStatus().getName().equals("EXPIRED")){
                viewHolder.ll_content.setBackgroundResource(R.drawable.coupon_gray_01);
                viewHolder.ll_range.setBackgroundResource(R.drawable.coupon_gray_02);
                viewHolder.ll_desc.setBackgroundResource(R.drawable.coupon_gray_03);
                viewHolder.iv_tip.setVisibility(View.GONE);
                viewHolder.tv_type.setBackgroundResource(R.drawable.tv_gray_round);
            }

            // 优惠券条件
            if (coupon.getCouponType().getName().equals("FULL_COUPON")) {
                viewHolder.tv_condition.setVisibility(View.VISIBLE);
                // Example: a minimum consume of 100 shows 满100元使用. Cash coupons hide the condition
                // line.
                viewHolder.tv_condition.setText("满" + coupon.getMinimumConsume() + "元使用");
            } else if (coupon.getCouponType().getName().equals("CASH_COUPON")) {
                viewHolder.tv_condition.setVisibility(View.GONE);
            }

            viewHolder.tv_money.setText(coupon.getFaceValue());
            viewHolder.tv_type.setText(coupon.getCouponType().getDesc());
            viewHolder.tv_title.setText(coupon.getCouponName());
            // Both dates are formatted by MyUtil.dateFormat with the same pattern and joined by a
            // dash.
            String startTime = MyUtil.dateFormat(coupon.getStartTime(), "yyyy-MM-dd");
            String endTime = MyUtil.dateFormat(coupon.getEndTime(), "yyyy-MM-dd");
            viewHolder.tv_date_use.setText(startTime + " — " + endTime);
            viewHolder.tv_use_range.setText(coupon.getCouponRange());
            viewHolder.tv_desc.setText(coupon.getCouponExplain());

            // The toggle flips ll_desc visibility on the holder itself, so each bind folds it
            // again rather than carry it over to whichever coupon reuses this view.
            viewHolder.ll_desc.setVisibility(View.GONE);
            // A new listener is set on each bind. It captures this holder, so a reused view
            // toggles its own description.
            viewHolder.iv_desc_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.ll_desc.getVisibility() == View.GONE) {
                        viewHolder.ll_desc.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.ll_desc.setVisibility(View.GONE);
                    }
                }
            });
        } else if (holder instanceof LoveViewHolder) {
            LoveViewHolder viewHolder = (LoveViewHolder) holder;
            // Each bind of the grid row builds a new LoveAdapter over the shared loveList. Nested
            // scrolling is off, so the inner grid does not scroll on its own inside the outer
            // list.
            LoveAdapter loveAdapter = new LoveAdapter(context, loveList);
            viewHolder.rv.setLayoutManager(new GridLayoutManager(context, 2));
            viewHolder.rv.setNestedScrollingEnabled(false);
            viewHolder.rv.setAdapter(loveAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 coupons give 4 rows. An empty or null list gives 2, the placeholder plus the
        // grid row.
        return list != null && list.size() > 0 ? list.size() + 1 : 2;
    }


    class LoveViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView rv;

        public LoveViewHolder(View itemView) {
            super(itemView);
            rv = (RecyclerView) itemView.findViewById(R.id.rv_in_love);
        }
    }

    /**
     * Binds no views; the empty_coupon layout is shown as inflated.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the coupon row's views, which are looked up once here and refilled on each bind.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView tv_money;
        private TextView tv_condition;
        private TextView tv_type;
        private TextView tv_title;
        private TextView tv_date_use;
        private LinearLayout ll_content;
        private ImageView iv_tip;
        private LinearLayout ll_range;
        private TextView tv_use_range;
        private ImageView iv_desc_show;
        private LinearLayout ll_desc;
        private TextView tv_desc;

        public Holder(View itemView) {
            super(itemView);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_condition = (TextView) itemView.findViewById(R.id.tv_condition);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_date_use = (TextView) itemView.findViewById(R.id.tv_date_use);
            iv_tip = (ImageView) itemView.findViewById(R.id.iv_tip);
            ll_range = (LinearLayout) itemView.findViewById(R.id.ll_range);
            tv_use_range = (TextView) itemView.findViewById(R.id.tv_use_range);
            iv_desc_show = (ImageView) itemView.findViewById(R.id.iv_desc_show);
            ll_desc = (LinearLayout) itemView.findViewById(R.id.ll_desc);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

}
