/*
 * Shows a list of Coupon objects in a RecyclerView, one item_coupon card per coupon. Binding
 * colours each card by coupon type and fills in the value, name, date range, scope and
 * explanation. It also marks the card whose member coupon id equals the one passed to
 * setSelectCouponId. Tapping a card's arrow image toggles its description panel with a show or
 * close animation. Tapping the card body passes that Coupon to the OnItemClickListener set through
 * setListener.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.Coupon;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.Holder>{
    private Context context; //运行上下文
    private List<Coupon> list; //数据源
    private LayoutInflater inflater; //视图容器
    private OnItemClickListener listener;
    /**
     * Member coupon id of the chosen coupon; while it is null no card shows the selected mark,
     * because String.equals(null) returns false.
     */
    private String sCouponId;

    public CouponAdapter(Context context, List<Coupon> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CouponAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the layout's parameters apply
        // and the RecyclerView attaches the view itself.
        Holder holder=new Holder(inflater.inflate(R.layout.item_coupon, parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        Coupon coupon=list.get(position);

        // Only the card whose id matches sCouponId shows iv_selected; every other card hides it,
        // which also clears the mark from recycled holders.
        if(coupon.getMemberCouponId().equals(sCouponId)){
            holder.iv_selected.setVisibility(View.VISIBLE);
        }else{
            holder.iv_selected.setVisibility(View.GONE);
        }

        // Backgrounds and the tip icon are set on every bind because holders are reused across
        // coupons.
        holder.ll_content.setBackgroundResource(R.drawable.coupon_01);
        holder.ll_range.setBackgroundResource(R.drawable.coupon_02);
        holder.ll_desc.setBackgroundResource(R.drawable.coupon_03);
        holder.iv_tip.setVisibility(View.VISIBLE);
        // "FULL_COUPON" shows a minimum-spend line built from getMinimumConsume and uses the red
        // badge and tip; "CASH_COUPON" hides that line and uses the yellow ones. Example: a
        // minimum consume of 100 gives 满100元使用.
        if(coupon.getCouponType().getName().equals("FULL_COUPON")){//满减券
            holder.tv_condition.setVisibility(View.VISIBLE);
            holder.tv_condition.setText("满"+coupon.getMinimumConsume()+"元使用");
            holder.tv_type.setBackgroundResource(R.drawable.tv_red_round);
            holder.iv_tip.setImageResource(R.drawable.coupon_tip_red);
        }else if(coupon.getCouponType().getName().equals("CASH_COUPON")){
            holder.tv_condition.setVisibility(View.GONE);
            holder.tv_type.setBackgroundResource(R.drawable.tv_yellow_round);
            holder.iv_tip.setImageResource(R.drawable.coupon_tip_yellow);
        }

        holder.tv_money.setText(coupon.getFaceValue());
        holder.tv_type.setText(coupon.getCouponType().getDesc());
        holder.tv_title.setText(coupon.getCouponName());

        // Both ends are formatted with the pattern yyyy-MM-dd and joined by a dash.
        String startDate= MyUtil.dateFormat(coupon.getStartTime(),"yyyy-MM-dd");
        String endDate= MyUtil.dateFormat(coupon.getEndTime(),"yyyy-MM-dd");
        holder.tv_date_use.setText(startDate+" — "+endDate);
        holder.tv_use_range.setText(coupon.getCouponRange());
        holder.tv_desc.setText(coupon.getCouponExplain());

        holder.iv_desc_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing makes the panel visible at once so the show animation can be seen.
                // Closing keeps it visible until anim_close ends and only then sets GONE, so the
                // close animation plays on a visible view.
                if(holder.ll_desc.getVisibility()==View.GONE){
                    Animation anim_show =AnimationUtils.loadAnimation(context,R.anim.anim_show);
                    holder.ll_desc.startAnimation(anim_show);
                    holder.ll_desc.setVisibility(View.VISIBLE);
                }else{
                    Animation anim_close =AnimationUtils.loadAnimation(context,R.anim.anim_close);
                    holder.ll_desc.startAnimation(anim_close);
                    anim_close.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            holder.ll_desc.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

            }
        });

        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Coupon is read from list at the position captured when this holder was
                // bound; setListener must be called before any tap, because the listener is
                // invoked directly.
                listener.onItemClick(v,list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every view of item_coupon once, when the holder is created.
     */
    class Holder extends RecyclerView.ViewHolder{
        private LinearLayout ll_content;
        private TextView tv_money,tv_condition,tv_type,tv_title,tv_date_use;
        private ImageView iv_tip;

        private LinearLayout ll_range;
        private TextView tv_use_range;

        private ImageView iv_desc_show;
        private LinearLayout ll_desc;
        private TextView tv_desc;

        private ImageView iv_selected;

        public Holder(View itemView) {
            super(itemView);
            ll_content= (LinearLayout) itemView.findViewById(R.id.ll_content);
            tv_money= (TextView) itemView.findViewById(R.id.tv_money);
            tv_condition= (TextView) itemView.findViewById(R.id.tv_condition);
            tv_type= (TextView) itemView.findViewById(R.id.tv_type);
            tv_title= (TextView) itemView.findViewById(R.id.tv_title);
            tv_date_use= (TextView) itemView.findViewById(R.id.tv_date_use);
            iv_tip= (ImageView) itemView.findViewById(R.id.iv_tip);

            ll_range= (LinearLayout) itemView.findViewById(R.id.ll_range);
            tv_use_range= (TextView) itemView.findViewById(R.id.tv_use_range);

            iv_desc_show= (ImageView) itemView.findViewById(R.id.iv_desc_show);
            ll_desc= (LinearLayout) itemView.findViewById(R.id.ll_desc);
            tv_desc= (TextView) itemView.findViewById(R.id.tv_desc);

            iv_selected= (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //接口
    public interface OnItemClickListener{
        void onItemClick(View view, Coupon _coupon);
    }

    /**
     * Applies to cards bound after this call; the method does not redraw the list itself.
     */
    public void setSelectCouponId(String couponId) {
        this.sCouponId = couponId;
    }
}
