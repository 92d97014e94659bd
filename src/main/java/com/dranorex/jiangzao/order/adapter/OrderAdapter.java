/*
 * Binds a list of MyIndent orders to order cards in a RecyclerView, each card holding a nested
 * RecyclerView of its line items driven by OrderItemAdapter. For every bound card,
 * onBindViewHolder fills the text fields, then maps the order's state string to one initView call.
 * That call shows or hides the action views, sets the pay and remind labels, colours the state
 * text and attaches click handlers. All clicks, including those on nested items, go to the single
 * onClickListener given through setListener, with the order's adapter position; every handler
 * calls it directly, so it has to be set before any click arrives.
 */
package com.dranorex.jiangzao.order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.order.entity.MyIndent;
import com.dranorex.jiangzao.order.holder.OrderHolder;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {

    /**
     * Receives every click from cards and from nested item lists; it is only replaced through
     * setListener.
     */
    private onClickListener listener;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing orders, stored by reference from the constructor and read by position, so later
     * changes show only after the adapter is notified.
     */
    private List<MyIndent> list;

    public OrderAdapter(List<MyIndent> list, Context context) {
        this.list = list;
        this.context = context;
        // Created once from the constructor's context and reused for every card.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the card itself, while parent still supplies
        // the layout params.
        return new OrderHolder(inflater.inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderHolder hold = (OrderHolder) holder;
        MyIndent indent = list.get(position);
        hold.tv_orderNum.setText(indent.getIndent());
        hold.tv_num.setText(indent.getNum());
        // Money is concatenated after the yuan sign with no number formatting, so its string form
        // shows unchanged.
        hold.tv_money.setText("¥" + indent.getMoney());
        hold.tv_state.setText(indent.getFlag());
        // A fresh nested adapter is built on every bind from this order's item list, so a recycled
        // card never keeps the items of the order it showed before.
        OrderItemAdapter adapter = new OrderItemAdapter(indent.getList(), context);
        hold.rv_goods.setAdapter(adapter);
        hold.rv_goods.setLayoutManager(new LinearLayoutManager(context));
        // A click on any nested item reports this order's position, not the item index pos, and
        // reaches the outer listener as onItem.
        adapter.setListener(new OrderItemAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                listener.onItem(view, position);
            }
        });

        // The state string picks one branch below, and each branch passes initView one visibility
        // flag per view in the order tv_go, tv_look, tv_goods, tv_delete, tv_cancle, tv_remind,
        // tv_evaluate, tv_pay, tv_time, tv_kefu. Example: UNPAID shows only tv_cancle, tv_pay and
        // tv_kefu, labels the pay view "付款" and colours the state red.
        String state = indent.getState();
        // Used only by the PAID, PACKED and DELIVERED branches, as the visibility of the remind
        // view.
        Boolean priceFlag = indent.getPriceFlag();

        if (state.equals("UNPAID")) {
            //待付款
            initView(hold, false, false, false, false, true, false, false, true, false, true, "付款", "", false, R.color.my_indent_red, position);
        } else if (state.equals("DEPOSIT")) {
            //待支付定金
            initView(hold, false, false, false, false, true, false, false, true, false, true, "支付定金", "", false, R.color.my_indent_red, position);
        } else if (state.equals("RETAINAGE")) {
            //待支付尾款
            initView(hold, false, false, false, false, false, false, false, true, true, true, "支付尾款", "", false, R.color.my_indent_red, position);
            // tv_time is visible only in this branch, so its text is set only here, joining the
            // order time and the start flag.
            hold.tv_time.setText(indent.getIndent_time() + indent.getStartFlag());
        } else if (state.equals("PAID")) {
            //未发货(支付)
            if (indent.getRemindDelivery().equals("REMINDER")) {
                // In the three unshipped states, REMINDER shows the remind view as "已提醒" and not
                // clickable; any other value shows "提醒发货" with clicks enabled.
                initView(hold, false, true, false, false, false, priceFlag, false, false, false, true, "", "已提醒", false, R.color.my_indent_yellow, position);
            } else {
                initView(hold, false, true, false, false, false, priceFlag, false, false, false, true, "", "提醒发货", true, R.color.my_indent_yellow, position);
            }
        } else if (state.equals("PACKED")) {
            //未发货(已打包)
            if (indent.getRemindDelivery().equals("REMINDER")) {
                initView(hold, false, true, false, false, false, priceFlag, false, false, false, true, "", "已提醒", false, R.color.my_indent_yellow, position);
            } else {
                initView(hold, false, true, false, false, false, priceFlag, false, false, false, true, "", "提醒发货", true, R.color.my_indent_yellow, position);
            }
        } else if (state.equals("DELIVERED")) {
            //未发货
            if (indent.getRemindDelivery().equals("REMINDER")) {
                initView(hold, false, true, false, false, false, priceFlag, false, false, false, true, "", "已提醒", false, R.color.my_indent_yellow, position);
            } else {
                initView(hold, false, true, false, false, false, priceFlag, false, false, false, true, "", "提醒发货", true, R.color.my_indent_yellow, position);
            }
        } else if (state.equals("SEND")) {
            //送货中
            initView(hold, true, true, true, false, false, false, false, false, false, true, "", "", false, R.color.my_indent_yellow, position);
        } else if (state.equals("SENDING")) {
            //送货中
            initView(hold, true, true, true, false, false, false, false, false, false, true, "", "", false, R.color.my_indent_yellow, position);
        } else if (state.equals("RECEIVED")) {
            //待评价
            initView(hold, false, true, false, false, false, false, true, false, false, true, "", "", false, R.color.my_indent_green, position);
        } else if (state.equals("COMPLETED")) {
            //已完成
            initView(hold, false, true, false, false, false, false, false, false, false, true, "", "", false, R.color.my_indent_green, position);
        } else if (state.equals("REFUNDING")) {
            //退货中
            initView(hold, false, true, false, false,
                    false, false, false, false, false, true, "", "", false, R.color.my_indent_yellow_refund, position);
        } else if (state.equals("REFUNDED")) {
            //退货完
            initView(hold, false, true, false, false, false, false, false, false, false, true, "", "", false, R.color.my_indent_yellow_refund, position);
        } else if (state.equals("BARTERING")) {
            //换货中
            initView(hold, false, true, false, false, false, false, false, false, false, false, "", "", false, R.color.my_indent_yellow_refund, position);
        } else if (state.equals("BARTERED")) {
            //已换货
            initView(hold, false, true, false, false, false, false, false, false, false, false, "", "", false, R.color.my_indent_yellow_refund, position);
        } else if (state.equals("CANCELED")) {
            //已取消
            initView(hold, false, false, false, true, false, false, false, false, false, false, "", "", false, R.color.my_indent_yellow_cancel, position);
        } else if (state.equals("DELETED")) {
            //已删除
            initView(hold, false, false, false, false, false, false, false, false, false, false, "", "", false, R.color.my_indent_yellow, position);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //初始化页面控件
    private void initView(OrderHolder hold, boolean isGo, boolean isLook, boolean isGoods,
                          boolean isDelete, boolean isCancle, boolean isRemind, boolean isEvaluate,
                          boolean isPay, boolean isTime, boolean isKefu, String pay, String remind,
                          boolean remindFlag, int stateColor, int position) {
        // Each view is set one way or the other on every call, so a recycled card never keeps the
        // visibility of its previous order.
        setViewVisible(hold.tv_go, isGo);
        setViewVisible(hold.tv_look, isLook);
        setViewVisible(hold.tv_goods, isGoods);
        setViewVisible(hold.tv_delete, isDelete);
        setViewVisible(hold.tv_cancle, isCancle);
        setViewVisible(hold.tv_remind, isRemind);
        setViewVisible(hold.tv_evaluate, isEvaluate);
        setViewVisible(hold.tv_pay, isPay);
        setViewVisible(hold.tv_time, isTime);
        setViewVisible(hold.tv_kefu, isKefu);

        // Text is always written, even "" for states whose pay or remind view is hidden.
        hold.tv_pay.setText(pay);
        hold.tv_remind.setText(remind);
        // Resources.getColor(int) is deprecated from API 23 but still resolves the colour.
        hold.tv_state.setTextColor(context.getResources().getColor(stateColor));
        // Listeners are rebound on each bind so that they carry this bind's position.
        initListener(hold, position);
        // Must come after initListener, because setOnClickListener makes a view clickable again;
        // called earlier, it would be undone and "已提醒" would still respond to taps.
        hold.tv_remind.setClickable(remindFlag);
    }

    /**
     * GONE takes the view out of layout entirely, unlike INVISIBLE, so the remaining actions close
     * up in the card.
     */
    private void setViewVisible(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    //初始化单击监听
    private void initListener(OrderHolder hold, final int position) {
        hold.tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGo(v, position);
            }
        });
        hold.tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLook(v, position);
            }
        });
        hold.tv_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoods(v, position);
            }
        });
        hold.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(v, position);
            }
        });
        hold.tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancle(v, position);
            }
        });
        hold.tv_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemind(v, position);
            }
        });
        hold.tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEvaluate(v, position);
            }
        });
        hold.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPay(v, position);
            }
        });
        hold.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetail(v, position);
            }
        });
        hold.tv_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onKefu(view, position);
            }
        });
    }

    public onClickListener getListener() {
        return listener;
    }

    /**
     * The handlers read this field when clicked, not when bound, so a listener set after binding
     * still applies to cards already on screen.
     */
    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per clickable view, each given the clicked view and the order's adapter
     * position; onItem is the one raised from nested line items.
     */
    public interface onClickListener {
        void onGo(View v, int position);

        void onLook(View v, int position);

        void onGoods(View v, int position);

        void onDelete(View v, int position);

        void onCancle(View v, int position);

        void onRemind(View v, int position);

        void onEvaluate(View v, int position);

        void onPay(View v, int position);

        void onDetail(View v, int position);

        void onKefu(View v, int position);

        void onItem(View v, int position);

    }
}
