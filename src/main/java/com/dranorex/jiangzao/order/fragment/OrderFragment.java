/*
 * Shows one tab of the user's orders in a RecyclerView, filtered by the type value the host passes
 * to setDataType. initData posts the member id and type to the order-list endpoint, parses the
 * orders and their goods, attaches the goods to their orders and switches between the list and an
 * empty layout. A load runs when the tab becomes visible, when it resumes while visible, and when
 * the host's retry button is pressed. Adapter callbacks wired in initListener open detail,
 * logistics, evaluation, payment or service screens, or confirm a status change, and most of them
 * reload afterwards. The host activity is cast to OrderActivity, so the fragment only works inside
 * one.
 */
package com.dranorex.jiangzao.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.myindent.EvaluateActivity;
import com.dranorex.jiangzao.activity.myindent.LogisticsActivity;
import com.dranorex.jiangzao.activity.myindent.MyIndentDetailsActivity;
import com.dranorex.jiangzao.activity.myindent.MyIndentDetailsSubscriptionActivity;
import com.dranorex.jiangzao.activity.myindent.PaySelectActivity;
import com.dranorex.jiangzao.common.dialog.DialogIndent;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.order.activity.OrderActivity;
import com.dranorex.jiangzao.order.adapter.OrderAdapter;
import com.dranorex.jiangzao.order.entity.MyIndent;
import com.dranorex.jiangzao.order.entity.MyIndentItem;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment {

    private RecyclerView rv_order;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * reassigned, so every adapter position indexes straight into it.
     */
    private List<MyIndent> list;
    /**
     * Member id read from the "vip" preference in onCreateView and sent with every order-list
     * request.
     */
    private String ecMemberId;
    /**
     * Sent as the "type" parameter; it stays null until setDataType is called, so the host should
     * set it before the first load.
     */
    private String dataType;
    private Context context;
    private OrderAdapter adapter;
    /**
     * Empty-state layout, shown instead of the list when there are no orders or a request fails.
     */
    private RelativeLayout rl_order;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_order, container, false);
        rv_order = (RecyclerView) view.findViewById(R.id.rv_order);
        rl_order = (RelativeLayout) view.findViewById(R.id.rl_empty_order);

        // Also serves as the "views are ready" marker that setUserVisibleHint checks before
        // loading.
        context = getActivity();

        ecMemberId = MyUtil.readPreferences(context, "vip");
        list = new ArrayList<>();
        // The adapter keeps this same list instance, which is why later code mutates it instead of
        // replacing it.
        adapter = new OrderAdapter(list, context);
        rv_order.setAdapter(adapter);
        rv_order.setLayoutManager(new LinearLayoutManager(context));

        ((OrderActivity) getActivity()).setInternetRefreshNoBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        initListener();

        return view;

    }

    /**
     * Set by setUserVisibleHint, which a pager can call before onCreateView; onResume reads it so
     * only the visible tab reloads.
     */
    private boolean mIsVisibleToUser = false;

    @Override
    public void onResume() {
        super.onResume();
        if (mIsVisibleToUser) {
            Log.e("onResume", "--------------------");
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        // Before onCreateView has run, context is null and the views and member id are unset, so
        // the load is skipped here; onResume then sees the stored flag and loads.
        if (context != null && isVisibleToUser) {
            Log.e("isVisibleToUser", "=======================");
            initData();
        }
    }

    /**
     * Reloads the whole list from the server, replacing any previous contents; it is called after
     * most user actions to pick up changed statuses.
     */
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("ecMemberId", ecMemberId);
        map.put("type", dataType);
        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/getOrderLists", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {

                    // Any response, even one that later fails to parse, first hides the host's
                    // network-error state.
                    if (getActivity() != null) {
                        ((OrderActivity) getActivity()).setInternetState(View.GONE);
                    }

                    // The list is cleared before parsing; a JSONException partway through empties
                    // it again and is shown like a failed request.
                    list.clear();

                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("ecGoodsOrders");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        MyIndent my = new MyIndent();
                        // Kept as a string; initDetail compares it to "true" to pick the
                        // subscription detail screen.
                        my.setIndentFlag(object.getString("ifExpandGoods"));
                        my.setId(object.getString("goodsOrderId"));
                        my.setIndent(object.getString("goodsOrderNumber"));
                        String state = object.getString("orderStatus");
                        my.setState(state);
                        my.setPay_state(object.getString("payMode"));
                        // A missing remindDelivery object throws, and the whole refresh is abandoned.
                        my.setRemindDelivery(object.getJSONObject("remindDelivery").getString("name"));
                        my.setCourierNumber(object.getString("courierNumber"));
                        my.setCourierType(object.getString("courierType"));
                        my.setCourierText(object.getString("courierTypeText"));

                        // The price flag is false only when the return type name is exactly
                        // ALL_RETURN; every other value sets it true.
                        JSONObject object_return = object.getJSONObject("orderReturnType");
                        String priceFlag = object_return.getString("name");
                        if (priceFlag.equals("ALL_RETURN")) {
                            my.setPriceFlag(false);
                        } else {
                            my.setPriceFlag(true);
                        }

                        // Maps the status code to its display label; a status not in this chain
                        // leaves the label unset.
                        if (state.equals("UNPAID")) {
                            my.setFlag("待付款");
                        } else if (state.equals("PAID")) {
                            my.setFlag("已付款");
                        } else if (state.equals("PACKED")) {
                            my.setFlag("已配货");
                        } else if (state.equals("DELIVERED")) {
                            my.setFlag("已出仓");
                        } else if (state.equals("SENDING")) {
                            my.setFlag("已发货");
                        } else if (state.equals("RECEIVED")) {
                            my.setFlag("已签收");
                        } else if (state.equals("COMPLETED")) {
                            my.setFlag("已完成");
                        } else if (state.equals("REFUNDING")) {
                            my.setFlag("退款中");
                        } else if (state.equals("REFUNDED")) {
                            my.setFlag("已退款");
                        } else if (state.equals("DELETED")) {
                            my.setFlag("已删除");
                        } else if (state.equals("CANCELED")) {
                            my.setFlag("已取消");
                        } else if (state.equals("BARTERING")) {
                            my.setFlag("换货中");
                        } else if (state.equals("BARTERED")) {
                            my.setFlag("已换货");
                        } else if (state.equals("DEPOSIT")) {
                            my.setFlag("待付定金");
                        } else if (state.equals("RETAINAGE")) {
                            my.setFlag("待付尾款");
                        }

                        // The shown amount depends on the status: DEPOSIT uses depositAmount,
                        // RETAINAGE uses retainageAmount, and every other status uses payAmount.
                        if (state.equals("DEPOSIT")) {
                            my.setMoney(BMStrUtil.getFormatStr(object.getString("depositAmount")));
                        } else if (state.equals("RETAINAGE")) {
                            my.setMoney(BMStrUtil.getFormatStr(object.getString("retainageAmount")));
                            // ifRetainageStart is read as a string first so an empty value skips
                            // the time fields; otherwise getBoolean, which accepts a boolean or
                            // the strings "true"/"false", chooses the start time or the end time
                            // and its label.
                            if (!BMStrUtil.isEmpty(object.getString("ifRetainageStart"))) {
                                if (object.getBoolean("ifRetainageStart")) {
                                    my.setIndent_time(object.getString("retainageStartTime"));
                                    my.setStartFlag("开始");
                                } else {
                                    my.setIndent_time(object.getString("retainageEndTime"));
                                    my.setStartFlag("截止");
                                }
                            }
                        } else {
                            my.setMoney(BMStrUtil.getFormatStr(object.getString("payAmount")));
                        }
                        list.add(my);
                    }

                    List<MyIndentItem> list_my = new ArrayList<>();
                    JSONArray array_shop = jsonObject.getJSONArray("ecGoodsOrderDetails");
                    for (int i = 0; i < array_shop.length(); i++) {
                        JSONObject object = array_shop.getJSONObject(i);

                        MyIndentItem my = new MyIndentItem();
                        my.setGoodOrderDetailId(object.getString("goodOrderDetailId"));
                        my.setImage(object.getString("goodsPath"));

                        my.setId(object.getString("goodsOrderId"));
                        my.setTitle(object.getString("goodsName"));
                        my.setGoods_id(object.getString("goodsId"));
                        my.setRefund_state(object.getBoolean("ifReturn"));
                        my.setGiftState(object.getBoolean("ifGiftGoods"));

                        // For gift goods the quantity is folded into the text, for example value
                        // "Red" and buyNumber 2 give "Red    X2", and num stays unset; the price
                        // is promotionPrice when non-empty, else attributePrice.
                        if (my.isGiftState()) {
                            my.setContext(object.getString("goodsAttributeValue") + "    X" + object.getString("buyNumber"));
                            if (!BMStrUtil.isEmpty(object.getString("promotionPrice"))) {
                                my.setMoney(BMStrUtil.getFormatStr(object.getString("promotionPrice")));
                            } else {
                                my.setMoney(BMStrUtil.getFormatStr(object.getString("attributePrice")));
                            }
                        } else {
                            // Ordinary goods keep the quantity in its own field and show buyPrice.
                            my.setContext(object.getString("goodsAttributeValue"));
                            my.setNum(object.getString("buyNumber"));
                            my.setMoney(BMStrUtil.getFormatStr(object.getString("buyPrice")));
                        }

                        // The original price is buyPrice in both branches.
                        my.setMoney_old(BMStrUtil.getFormatStr(object.getString("buyPrice")));
                        list_my.add(my);
                    }

                    // attach each order's goods, matched by order id
                    for (int i = 0; i < list.size(); i++) {
                        MyIndent my = list.get(i);
                        String id = my.getId();
                        List<MyIndentItem> list_item = new ArrayList<>();

                        for (int j = 0; j < list_my.size(); j++) {
                            MyIndentItem item = list_my.get(j);
                            String item_id = item.getId();
                            if (item_id.equals(id)) {
                                list_item.add(item);
                            }
                        }

                        my.setList(list_item);
                        my.setNum(list_item.size() + "");
                    }

                    // An empty result shows the empty layout instead of the list.
                    if (list.size() == 0) {
                        rv_order.setVisibility(View.GONE);
                        rl_order.setVisibility(View.VISIBLE);
                    } else {
                        rv_order.setVisibility(View.VISIBLE);
                        rl_order.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    list.clear();
                    adapter.notifyDataSetChanged();
                    onError();
                }
            }

            @Override
            public void onError() {
                rv_order.setVisibility(View.GONE);
                rl_order.setVisibility(View.VISIBLE);

                if (getActivity() != null) {
                    ((OrderActivity) getActivity()).setInternetState(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Every callback gets an adapter position and reads the order at that index of the shared
     * list.
     */
    private void initListener() {
        OrderAdapter.onClickListener listener = new OrderAdapter.onClickListener() {
            @Override
            public void onGo(View v, int position) {
                MyIndent indent = list.get(position);
                String id = indent.getId();

                // The logistics screen is given only the courier number, type and text taken from
                // the order.
                Intent intent = new Intent(context, LogisticsActivity.class);
                intent.putExtra("courierNumber", indent.getCourierNumber());
                intent.putExtra("courierType", indent.getCourierType());
                intent.putExtra("courierText", indent.getCourierText());
                context.startActivity(intent);

                // The reload starts right after the logistics screen is launched, so it runs while
                // that screen is open.
                initData();
            }

            @Override
            public void onLook(View v, int position) {
                initDetail(position);
            }

            @Override
            public void onGoods(View v, int position) {
                MyIndent indent = list.get(position);
                // Receipt, deletion and cancellation all go through the same confirm-then-post
                // path, differing only in prompt and target status.
                changeOrderStatus(indent, "是否确认收货?", "RECEIVED");
            }

            @Override
            public void onDelete(View v, int position) {
                MyIndent indent = list.get(position);
                changeOrderStatus(indent, "是否删除订单?", "DELETED");
            }

            @Override
            public void onCancle(View v, int position) {
                MyIndent indent = list.get(position);
                changeOrderStatus(indent, "是否取消订单?", "CANCELED");
            }

            @Override
            public void onRemind(View v, int position) {
                // On success the list reloads to reflect the reminder; a failed request is ignored
                // without feedback.
                MyIndent indent = list.get(position);
                Map<String, String> map = new HashMap<>();
                map.put("goodsOrderId", indent.getId());
                HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/updateRemindDelivery", map, new HttpHelper.Callback() {
                    @Override
                    public void onResponse(String json) {
                        Log.i("MyIndentAdapter", "请求成功：" + json);
                        initData();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            @Override
            public void onEvaluate(View v, int position) {
                MyIndent indent = list.get(position);
                String id = indent.getId();

                Intent intent = new Intent(context, EvaluateActivity.class);
                intent.putExtra("orderId", id);
                // The goods list was built as an ArrayList during parsing, which is why it can be
                // passed as a Serializable extra.
                intent.putExtra("goodsList", (Serializable) indent.getList());
                context.startActivity(intent);

                initData();
            }

            @Override
            public void onPay(View v, int position) {
                MyIndent indent = list.get(position);
                // Payment opens only after the server verification call responds.
                httpVerifyPay(indent);
            }

            @Override
            public void onDetail(View v, int position) {
                initDetail(position);
            }

            @Override
            public void onItem(View v, int position) {
                initDetail(position);
            }

            @Override
            public void onKefu(View v, int position) {

                // Opens the customer-service chat with the order number attached as the
                // consultation source.
                ConsultSource source = new ConsultSource("", "订单", "订单编号：" + list.get(position).getIndent());
                Unicorn.openServiceActivity(context, "客服小匠", source);
            }
        };
        adapter.setListener(listener);
    }

    /**
     * Both detail screens receive the order id and its current status; the subscription screen is
     * used only when the order's flag is exactly "true", and an empty or other flag falls back to
     * the normal detail screen.
     */
    private void initDetail(int position) {
        MyIndent indent = list.get(position);
        Intent intent;

        if (!BMStrUtil.isEmpty(indent.getIndentFlag()) && indent.getIndentFlag().equals("true")) {
            intent = new Intent(context, MyIndentDetailsSubscriptionActivity.class);
        } else {
            intent = new Intent(context, MyIndentDetailsActivity.class);
        }

        String id = indent.getId();
        String state = indent.getState();
        intent.putExtra("id", id);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    /**
     * Shows a confirmation dialog and, only when the user confirms, posts the order id with its
     * current status as beforeOrderStatus and the new status. The parameters are final because the
     * anonymous callbacks capture them.
     */
    private void changeOrderStatus(final MyIndent indent, String title, final String state) {
        DialogIndent dialog = new DialogIndent();
        dialog.showdialog(context, title, new DialogIndent.Indent() {
            @Override
            public void indent() {
                Map<String, String> map = new HashMap<>();
                map.put("goodsOrderId", indent.getId());
                map.put("beforeOrderStatus", indent.getState());
                map.put("orderStatus", state);
                HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/updateOrderStatus", map, new HttpHelper.Callback() {
                    @Override
                    public void onResponse(String json) {
                        // A successful change reloads the list so the order shows its new status
                        // or disappears from the tab; a failure leaves the list as it was.
                        initData();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
    }

    /**
     * Calls the verification endpoint and opens PaySelectActivity with the order id on any
     * response, since the response body is not examined. A failed request opens nothing.
     */
    private void httpVerifyPay(final MyIndent indent) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", indent.getId());
        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/verifyPayInfo", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                String id = indent.getId();
                Intent intent = new Intent(context, PaySelectActivity.class);
                intent.putExtra("orderId", id);
                context.startActivity(intent);
            }

            @Override
            public void onError() {

            }
        });
    }

    public String getDataType() {
        return dataType;
    }

    /**
     * Only stores the type; nothing reloads here, so the new value takes effect on the next
     * initData call.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
