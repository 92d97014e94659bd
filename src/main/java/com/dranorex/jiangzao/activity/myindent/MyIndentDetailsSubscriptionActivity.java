/*
 * Shows the details of a deposit-presale order whose id arrives in the "id" intent extra.
 * initialise binds the views and then calls initData, which posts that id to the order-details
 * endpoint and fills the screen from the JSON reply in one callback. The orderStatus string picks
 * the progress image and, for DEPOSIT or RETAINAGE, which pay, cancel and timing widgets appear. A
 * DEPOSIT order also starts a countdown whose timer is kept in a field so onDestroy can cancel it.
 * Button taps go through onClick, which either cancels the order after a confirm dialog or opens
 * the payment chooser, and tapping a goods row opens that product's page.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.IndentDetailsAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.DialogIndent;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.DateUtils;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.order.entity.MyIndentItem;
import com.dranorex.jiangzao.refund.activity.RefundActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 订单详情-定金活动
public class MyIndentDetailsSubscriptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same constant is passed to the analytics page start call in onResume and the page end
     * call in onPause, so each start has a matching end.
     */
    private final String mPageName = "MyIndentDetailsActivity";
    private ScrollView sv;
    private List<MyIndentItem> list;
    /**
     * Order id from the intent extra; it is sent as goodsOrderId to load and cancel the order, as
     * orderId to the pay check, and as "id" to the refund and logistics screens.
     */
    private String id;
    private TextView tv_up_title;
    private IndentDetailsAdapter adapter;
    private ImageView iv_flow;
    private TextView tv_state;
    private TextView tv_refund;
    private TextView tv_indent_num;
    private TextView tv_site;
    private TextView tv_address;
    private TextView tv_people;
    private TextView tv_date;
    private TextView tv_time;
    private TextView tv_invoice_type;
    private TextView tv_invoice;
    private ListView lv;
    private TextView tv_subscription_money;
    private TextView tv_subscription_surplus_time;
    private TextView tv_subscription_money_discount;
    private TextView tv_subscription_surplus_money;
    private TextView tv_freight;
    private TextView tv_subscription_pay;
    private TextView tv_cancle;
    /**
     * Raw orderStatus from the details reply, null until the reply arrives; the cancel request
     * sends it back as beforeOrderStatus.
     */
    private String state_details;
    private TextView tv_subscription_surplus;
    private TextView tv_subscription_one;
    private TextView tv_subscription_two;
    private TextView tv_subscription_cancle_time;
    private LinearLayout ll_title_top;
    private TextView tv_subscription_count_down;
    private String phone;
    private LinearLayout ll_buttom_pay;
    private TextView tv_sub_top;
    /**
     * Set only for DEPOSIT orders whose endMsec is non-empty, otherwise left null, which is why
     * onDestroy checks it before cancelling.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_indent_details_subscription);

        initialise();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 初始化
     */
    @Override
    public void initialise() {
        // If the extra is absent this is null, and it goes into the request maps unchanged.
        id = getIntent().getStringExtra("id");

        setTitle(R.string.indent_details);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sv = (ScrollView) findViewById(R.id.sv_indent_details);
        // Posted to the view's queue so the scroll runs after the pending layout pass, leaving the
        // page opened at its top.
        sv.post(new Runnable() {
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        tv_up_title = (TextView) findViewById(R.id.tv_indent_details_up_title);
        iv_flow = (ImageView) findViewById(R.id.iv_indent_detalis_indent);
        tv_state = (TextView) findViewById(R.id.tv_indent_details_state);
        tv_refund = (TextView) findViewById(R.id.tv_indent_details_state_refund);
        tv_indent_num = (TextView) findViewById(R.id.tv_indent_details_num);
        tv_site = (TextView) findViewById(R.id.tv_indent_details_site_one);
        tv_address = (TextView) findViewById(R.id.tv_indent_details_site_two);
        tv_people = (TextView) findViewById(R.id.tv_indent_details_people);
        tv_date = (TextView) findViewById(R.id.tv_indent_details_date);
        tv_time = (TextView) findViewById(R.id.tv_indent_details_time);
        tv_invoice_type = (TextView) findViewById(R.id.tv_indent_details_invoice_state);
        tv_invoice = (TextView) findViewById(R.id.tv_indent_details_invoice);
        lv = (ListView) findViewById(R.id.lv_indent_details);

        // Both bottom buttons use this activity as listener, and onClick tells them apart by view
        // id.
        tv_subscription_pay = (TextView) findViewById(R.id.tv_subscription_pay);
        tv_subscription_pay.setOnClickListener(this);
        tv_cancle = (TextView) findViewById(R.id.tv_subscription_cancle);
        tv_cancle.setOnClickListener(this);
        tv_subscription_money = (TextView) findViewById(R.id.tv_write_indent_subscription);
        tv_subscription_surplus_time = (TextView) findViewById(R.id.tv_writ_indent_subscription_surplus);
        tv_subscription_surplus = (TextView) findViewById(R.id.tv_writ_indent_subscription_surplus_money);
        tv_subscription_money_discount = (TextView) findViewById(R.id.tv_writ_indent_subscription_handsel);
        tv_subscription_surplus_money = (TextView) findViewById(R.id.tv_subscription_surplus_money);
        tv_freight = (TextView) findViewById(R.id.tv_write_indent_freight);
        tv_subscription_one = (TextView) findViewById(R.id.tv_one);
        tv_subscription_two = (TextView) findViewById(R.id.tv_two);
        tv_subscription_cancle_time = (TextView) findViewById(R.id.tv_subscription_time);
        ll_title_top = (LinearLayout) findViewById(R.id.ll_myindent_subscription);
        tv_subscription_count_down = (TextView) findViewById(R.id.tv_indent_subscription_time);
        ll_buttom_pay = (LinearLayout) findViewById(R.id.ll_subscription_pay);
        tv_sub_top = (TextView) findViewById(R.id.tv_indent_sub_state);

        // The list is created before initData so the response callback always has a non-null list
        // to fill.
        list = new ArrayList<MyIndentItem>();

        // Must come after the findViewById calls above, since the response callback writes
        // straight into those fields.
        initData();
    }

    /**
     * Any missing key or wrong type throws JSONException, which is only printed; it stops the
     * filling at that point, so every widget set after the failing key keeps its layout default
     * and the goods list stays unbound.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsOrderId", id);
        //网络获取数据
        HttpHelper.postHttp(MyIndentDetailsSubscriptionActivity.this, "https://shop.example/spring/em/api/getOrderDetails", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                Log.i("HttpHelper", "请求成功：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject object = jsonObject.getJSONObject("ecGoodsOrder");

                    jsonObject.getString("ecGoodsOrderStatusPic");
                    state_details = object.getString("orderStatus");

                    // Status names map to progress images; DELIVERED, SENDING and RECEIVED share
                    // one image, and DELETED, CANCELED or any unmatched status leave the image
                    // from the layout in place.
                    if (state_details.equals("UNPAID")) {
                        iv_flow.setImageResource(R.drawable.detail_tips_yc);
                    } else if (state_details.equals("PAID")) {
                        iv_flow.setImageResource(R.drawable.subscription_four);
                    } else if (state_details.equals("PACKED")) {
                        iv_flow.setImageResource(R.drawable.subscription_five);
                    } else if (state_details.equals("DELIVERED")) {
                        iv_flow.setImageResource(R.drawable.subscription_six);
                    } else if (state_details.equals("SENDING")) {
                        iv_flow.setImageResource(R.drawable.subscription_six);
                    } else if (state_details.equals("RECEIVED")) {
                        iv_flow.setImageResource(R.drawable.subscription_six);
                    } else if (state_details.equals("COMPLETED")) {
                        iv_flow.setImageResource(R.drawable.subscription_senver);
                    } else if (state_details.equals("REFUNDING")) {
                        iv_flow.setImageResource(R.drawable.detail_refunding);
                    } else if (state_details.equals("REFUNDED")) {
                        iv_flow.setImageResource(R.drawable.detail_refunded);
                    } else if (state_details.equals("DELETED") || state_details.equals("CANCELED")) {

                    } else if (state_details.equals("BARTERING")) {
                        iv_flow.setImageResource(R.drawable.detail_bartering);
                    } else if (state_details.equals("BARTERED")) {
                        iv_flow.setImageResource(R.drawable.detail_bartered_received);
                    } else if (state_details.equals("DEPOSIT")) {
                        iv_flow.setImageResource(R.drawable.subscription_two);
                    } else if (state_details.equals("RETAINAGE")) {
                        iv_flow.setImageResource(R.drawable.subscription_three);
                    }

                    tv_state.setText(jsonObject.getString("ecGoodsOrderStatusChn"));
                    tv_date.setText(object.getString("buyTime"));
                    tv_site.setText(object.getString("acceptCounty"));
                    tv_address.setText(object.getString("acceptAddress"));
                    phone = object.getString("acceptPhone");
                    tv_people.setText(object.getString("acceptName") + " " + phone);
                    tv_indent_num.setText(object.getString("goodsOrderNumber"));
                    object.getString("payMode");
                    // Every amount goes through BMStrUtil.getFormatStr and gets a yuan sign; the
                    // discount line adds a leading minus so it reads as a deduction.
                    tv_subscription_money.setText("¥" + BMStrUtil.getFormatStr(object.getString("depositAmount")));
                    // retainageStartTime is given ":00" before MyUtil.dateFormat, as is every
                    // other time from this reply passed to MyUtil except buyTime, then shown as
                    // month-day hour:minute followed by 开始.
                    String phase = object.getString("retainageStartTime");
                    phase = MyUtil.dateFormat(phase + ":00", "MM-dd HH:mm") + " 开始";
                    tv_subscription_surplus_time.setText(phase);
                    tv_subscription_surplus.setText("¥" + BMStrUtil.getFormatStr(jsonObject.getString("goodsRetainagealAmount")));
                    tv_subscription_money_discount.setText("- ¥" + BMStrUtil.getFormatStr(object.getString("discountAmount")));
                    tv_freight.setText("¥" + BMStrUtil.getFormatStr(object.getString("freight")));
                    tv_subscription_surplus_money.setText("¥" + BMStrUtil.getFormatStr(object.getString("retainageAmount")));

                    // 待付定金
                    if (state_details.equals("DEPOSIT")) {
                        tv_subscription_cancle_time.setVisibility(View.GONE);
                        tv_cancle.setVisibility(View.VISIBLE);
                        ll_title_top.setVisibility(View.VISIBLE);

                        String time_one = MyUtil.getStringTime(object.getString("buyTime"), "yyyy-MM-dd HH:mm:ss");
                        String time_two = MyUtil.getStringTime(object.getString("depositEndTime") + ":00", "yyyy-MM-dd HH:mm:ss");
                        int time_surplus = Integer.parseInt(time_two) - Integer.parseInt(time_one);

                        MyUtil.getDateTime(time_surplus);
                        // endMsec seeds the countdown as the time left in milliseconds; when it is
                        // empty no timer starts and the banner keeps its layout text.
                        String time_sur = object.getString("endMsec");

                        if (!BMStrUtil.isEmpty(time_sur)) {
                            startTime(Long.valueOf(time_sur));
                        }
                        tv_subscription_pay.setText("支付定金");
                        tv_sub_top.setText("待付定金");
                    } else if (state_details.equals("RETAINAGE")) {
                        // 待付尾款
                        tv_subscription_cancle_time.setVisibility(View.VISIBLE);
                        tv_cancle.setVisibility(View.GONE);
                        ll_title_top.setVisibility(View.VISIBLE);

                        String end_time = object.getString("retainageEndTime") + ":00";
                        String end_time_one = MyUtil.dateFormat(end_time, "yyyy-MM-dd");
                        String end_time_two = MyUtil.dateFormat(end_time, "HH:mm");
                        String start_time = object.getString("retainageStartTime") + ":00";
                        String start_time_one = MyUtil.dateFormat(start_time, "yyyy-MM-dd");
                        String start_time_two = MyUtil.dateFormat(start_time, "HH:mm");
                        tv_subscription_count_down.setText("定金已付，" + object.getString("retainageStartTime") + "开始支付尾款");

                        tv_subscription_pay.setText("支付尾款");
                        tv_sub_top.setText("待付尾款");
                        // The flag is first read as a string to test for emptiness, then as a
                        // boolean; true shows the start date and time, false the deadline, each
                        // split over two lines, and an empty value leaves the label unset.
                        if (!BMStrUtil.isEmpty(object.getString("ifRetainageStart"))) {
                            if (object.getBoolean("ifRetainageStart")) {

                                tv_subscription_cancle_time.setText(start_time_one + "\n" + start_time_two + "开始" );
                            } else {
                                tv_subscription_cancle_time.setText(end_time_one + "\n" + end_time_two + "截止");
                            }
                        }
                    } else {
                        // Every other status hides the whole pay and cancel area and the banner,
                        // so only the read-only details remain.
                        tv_subscription_cancle_time.setVisibility(View.GONE);
                        tv_cancle.setVisibility(View.GONE);
                        ll_title_top.setVisibility(View.GONE);
                        tv_subscription_pay.setVisibility(View.GONE);
                        ll_buttom_pay.setVisibility(View.GONE);
                    }

                    // Refund button visibility follows the server flag alone, independent of the
                    // order status.
                    if (jsonObject.getBoolean("showReturnButton")) {
                        tv_refund.setVisibility(View.VISIBLE);
                        tv_refund.setText("申请退款");
                    } else {
                        tv_refund.setVisibility(View.GONE);
                    }

                    // The target is chosen by the button's label: 申请退款 opens the refund screen and
                    // closes this one, 查看物流 opens logistics and keeps this one open.
                    tv_refund.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            String str = tv_refund.getText().toString();

                            if (str.equals("申请退款")) {
                                // 退款
                                Intent intent = new Intent(MyIndentDetailsSubscriptionActivity.this,
                                        RefundActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                                finish();
                            } else if (str.equals("查看物流")) {
                                // 物流
                                Intent intent = new Intent(MyIndentDetailsSubscriptionActivity.this,
                                        LogisticsActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        }
                    });

                    // Each element of ecGoodsOrderDetails becomes one row, appended in array
                    // order.
                    JSONArray array = jsonObject.getJSONArray("ecGoodsOrderDetails");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object_goods = array.getJSONObject(i);

                        MyIndentItem item = new MyIndentItem();
                        item.setId(object_goods.getString("goodsOrderId"));
                        item.setImage(object_goods.getString("goodsPath"));
                        item.setTitle(object_goods.getString("goodsName"));
                        // Joins the attribute value and quantity with two spaces, e.g. attribute
                        // 红色 with buyNumber 2 shows as "红色  x2".
                        item.setContext(object_goods.getString("goodsAttributeValue") + "  x" + object_goods.getString("buyNumber"));
                        item.setGoods_id(object_goods.getString("goodsId"));
                        item.setRefund_state(object_goods.getBoolean("ifReturn"));
                        item.setGiftState(object_goods.getBoolean("ifGiftGoods"));

                        // Gift goods show promotionPrice when it is non-empty and otherwise
                        // attributePrice; all other goods show buyPrice.
                        if (item.isGiftState()) {
                            String promotion_price = object_goods.getString("promotionPrice");
                            if (!BMStrUtil.isEmpty(promotion_price)) {
                                item.setMoney(BMStrUtil.getFormatStr(object_goods.getString("promotionPrice")));
                            } else {
                                item.setMoney(BMStrUtil.getFormatStr(object_goods.getString("attributePrice")));
                            }
                        } else {
                            item.setMoney(BMStrUtil.getFormatStr(object_goods.getString("buyPrice")));
                        }
                        // Items are only appended. The list starts empty in initialise, and
                        // initData runs once per onCreate, so no item is repeated.
                        list.add(item);
                    }

                    // The adapter shares this list object, so positions passed to the item click
                    // below index the same rows it displays.
                    adapter = new IndentDetailsAdapter(list, MyIndentDetailsSubscriptionActivity.this);
                    lv.setAdapter(adapter);
                    // Called after setAdapter so the helper works on the filled adapter.
                    MyUtil.setListViewHeightBasedOnChildren(lv);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                            // 跳转
                            Intent intent = new Intent(MyIndentDetailsSubscriptionActivity.this, GoodsDetailActivity.class);
                            // The callback's id parameter shadows the order id field; the goods id
                            // taken from the tapped row is what is passed on.
                            String good_id = list.get(positon).getGoods_id();
                            intent.putExtra("id", good_id);
                            startActivity(intent);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and pay buttons are registered with this listener, so these are the only
        // two cases.
        switch (v.getId()) {
            case R.id.tv_subscription_cancle:
                // Nothing is sent until the dialog's confirm callback runs; the update sends the
                // current status as beforeOrderStatus with CANCELED as the new one.
                DialogIndent dialog = new DialogIndent();
                dialog.showdialog(MyIndentDetailsSubscriptionActivity.this, "是否取消订单", new DialogIndent.Indent() {
                    @Override
                    public void indent() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("goodsOrderId", id);
                        map.put("beforeOrderStatus", state_details);
                        map.put("orderStatus", "CANCELED");

                        //网络获取数据
                        HttpHelper.postHttp(MyIndentDetailsSubscriptionActivity.this, "https://shop.example/spring/em/api/updateOrderStatus", map, new HttpHelper.Callback() {
                            @Override
                            public void onResponse(String json) {
                                Log.i("MyIndentAdapter", "请求成功：" + json);
                                // The screen closes on any successful response, whatever its body
                                // holds.
                                finish();
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                });
                break;
            case R.id.tv_subscription_pay:
                httpVerifyPay(id);
                break;
        }
    }

    /** 判断支付方式 */
    private void httpVerifyPay(String orderId) {
        // Any successful reply opens the payment chooser with this order's id and closes the
        // details screen; the reply body is not inspected, and it passes the id field, which
        // onClick supplies as orderId anyway.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        HttpHelper.postHttp(this, "https://shop.example/spring/em/api/verifyPayInfo", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                Intent intent = new Intent(MyIndentDetailsSubscriptionActivity.this, PaySelectActivity.class);
                intent.putExtra("orderId", id);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError() {
            }
        });
    }

    /** 开启倒计时 */
    private void startTime(long timeLong) {
        // Ticks once a second; each tick rewrites the banner with the whole seconds left, e.g.
        // 90500 ms remaining gives 90 after integer division, formatted by DateUtils.secondToTime.
        countDownTimer = new CountDownTimer(timeLong, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_subscription_count_down.setText("您的订单已提交，请在" + DateUtils.secondToTime(millisUntilFinished / 1000L) + "内完成支付，超时订单自动取消");
            }

            @Override
            public void onFinish() {
                // When time runs out the banner and pay bar are hidden, while the status text
                // stays as loaded until the screen is opened again.
                ll_title_top.setVisibility(View.GONE);
                ll_buttom_pay.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }
}
