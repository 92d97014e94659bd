/*
 * Builds the order form for a deposit presale: the buyer sees the deposit, discount and balance
 * amounts, the cart items, the freight and a delivery address, then confirms the order. onCreate
 * sets up the views, reads the "type" preference and calls initData, which posts the ids from the
 * intent to fillOrderData and copies the response into the views and the shared orderWrite entity.
 * Picking an address in SiteActivity (request code 1) replaces the default address in both the
 * views and orderWrite. Submitting checks the address, the agreement checkbox and the
 * deposit-rules switch, then shows a confirmation dialog, asks ifEnablePay, and on "on" calls
 * httpSaveOrder, which posts the order and opens a payment screen chosen by type.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.IndentWriteAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.DialogSubscription;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.EventBusBean;
import com.dranorex.jiangzao.entity.IndentWrite;
import com.dranorex.jiangzao.entity.OrderWrite;
import com.dranorex.jiangzao.entity.Site;
import com.dranorex.jiangzao.mine.activity.SiteActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单
 */
public class IndentWriteSubscriptionActivity extends BaseActivity implements View.OnClickListener {

    // 友盟统计
    private final String mPageName = "IndentWriteActivity";
    /**
     * Stays null until the fillOrderData response arrives, because only that callback creates it
     * over list.
     */
    private IndentWriteAdapter adapter;
    private LinearLayout rl_site;
    private ScrollView sv;
    private TextView tv_write_indent_one, tv_people, tv_phone, tv_site, tv_freight, tv_service, tv_go, tv_money, tv_postage;
    private TextView tv_rules, tv_subscription_money, tv_subscription_surplus_time, tv_subscription_surplus,
            tv_subscription_money_discount;
    private ListView lv;
    private CheckBox cb_ok;
    private Switch sw_subscription;
    // 订单实体
    private OrderWrite orderWrite = new OrderWrite();
    // 订单商品列表
    private List<IndentWrite> list;
    // 商品id，赠品id，活动id，地址id
    private String arrayIds, giftIds, depositExpandId, addressId = "";
    /**
     * Both come from the fillOrderData response and are sent back in httpSaveOrder; an empty
     * ifExpandGoods is sent as "false" there.
     */
    private String ifExpandGoods, memberCouponId;
    private TextView tv_subscription_surplus_money;
    /**
     * The first three keep the raw response strings and go unformatted into the saved order;
     * goodsRetainagealAmount holds the already formatted value that is shown.
     */
    private String depositAmount, discountAmount, retainageAmount, goodsRetainagealAmount;
    /**
     * Read from preferences in onCreate; an empty value stops submission after the dialog, and
     * "SPEC" picks PaySelect2Activity over PaySelectActivity.
     */
    private String type;
    /**
     * Formatted totalAmount from the response, also stored as orderWrite's goods total.
     */
    private String money;
    // 订单提交中
    private boolean saving;

    /**
     * initialise must run before initData, because initData's response callback writes into the
     * views that initialise looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_write_indent_subscription);
        initialise();
        type = MyUtil.readPreferences(this, "type");
        initData();

    }

    /**
     * 初始化控件
     */
    @Override
    public void initialise() {
        setTitle(R.string.write_indent);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sv = (ScrollView) findViewById(R.id.sv_indent_write);
        // 让ScrollView滚动到顶部
        sv.post(new Runnable() {
            // Posted to the view's queue so the scroll runs after the pending layout pass rather
            // than before the content is measured.
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        rl_site = (LinearLayout) findViewById(R.id.ll_write_indent);
        rl_site.setOnClickListener(this);
        tv_write_indent_one = (TextView) findViewById(R.id.tv_write_indent_one);
        tv_people = (TextView) findViewById(R.id.tv_write_indent_people);
        tv_phone = (TextView) findViewById(R.id.tv_write_indent_phone);
        tv_site = (TextView) findViewById(R.id.tv_write_indent_site);
        lv = (ListView) findViewById(R.id.lv_write_indent);

        tv_freight = (TextView) findViewById(R.id.tv_write_indent_freight);
        cb_ok = (CheckBox) findViewById(R.id.cb_write_indent_ok);

        tv_service = (TextView) findViewById(R.id.tv_write_indent_deal);
        tv_service.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_write_indent_money);
        tv_go = (TextView) findViewById(R.id.tv_write_indent_go);
        tv_go.setOnClickListener(this);
        tv_postage = (TextView) findViewById(R.id.tv_write_indent_freight_down);

        // Starts empty; the fillOrderData callback appends one entry per cart item before it
        // creates the adapter.
        list = new ArrayList<IndentWrite>();
        // 定金金额
        tv_subscription_money = (TextView) findViewById(R.id.tv_write_indent_subscription);
        // 尾款支付开始时间
        tv_subscription_surplus_time = (TextView) findViewById(R.id.tv_writ_indent_subscription_surplus);
        // 商品尾款金额
        tv_subscription_surplus = (TextView) findViewById(R.id.tv_writ_indent_subscription_surplus_money);
        // 立减金额
        tv_subscription_money_discount = (TextView) findViewById(R.id.tv_writ_indent_subscription_handsel);
        // 尾款金额
        tv_subscription_surplus_money = (TextView) findViewById(R.id.tv_subscription_surplus_money);
        // 未如期支付尾款规则
        tv_rules = (TextView) findViewById(R.id.tv_subscription_surplus_rules);
        tv_rules.setOnClickListener(this);
        // Must be on for submission to go ahead; the fill callback switches it on, and the user
        // can turn it off.
        sw_subscription = (Switch) findViewById(R.id.sw_subscription);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same mPageName, so the
        // statistics bracket each visible period of the page.
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Uses the intent extras hasAddress, arrayIds, giftIds and depositExpandId. Any JSONException
     * stops parsing where it happens, so later views stay unfilled, and onError does nothing, so
     * the form keeps its empty defaults.
     */
    private void initData() {
        // 是否有地址
        String isHaveSite = getIntent().getStringExtra("hasAddress");
        // 商品id
        arrayIds = getIntent().getStringExtra("arrayIds");
        // 赠品列表
        giftIds = getIntent().getStringExtra("giftIds");
        // 活动id
        depositExpandId = getIntent().getStringExtra("depositExpandId");

        // 请求到订单页接口，获取数据
        Map<String, String> map = new HashMap<String, String>();
        map.put("arrayIds", arrayIds);
        map.put("giftIds", giftIds);
        map.put("depositExpandId", depositExpandId);
        // The request always sends "true"; the order later sends the ifExpandGoods value returned
        // by the server.
        map.put("ifExpandGoods", "true");
        map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
        // The result is handled only inside onResponse; nothing after this call waits for it.
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/fillOrderData", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                Log.i("site", "订单界面返回的数据:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // 定金金额，立减金额，尾款金额
                    depositAmount = object.getString("depositAmount");
                    discountAmount = object.getString("discountAmount");
                    retainageAmount = object.getString("retainageAmount");
                    ifExpandGoods = object.getString("ifExpandGoods");
                    // optString yields an empty string when the key is missing, while the
                    // getString calls around it throw and abort the rest of the parsing.
                    memberCouponId = object.optString("memberCouponId");
                    tv_subscription_money.setText("¥" + BMStrUtil.getFormatStr(object.getString("depositAmount")));
                    // Appends a seconds field to the server time before reformatting it to
                    // month-day hour:minute, then adds " 开始".
                    String timeStart = MyUtil.dateFormat(object.getString("retainageStartTime") + ":00",
                            "MM-dd HH:mm") + " 开始";
                    tv_subscription_surplus_time.setText(timeStart);
                    goodsRetainagealAmount = BMStrUtil.getFormatStr(object.getString("goodsRetainagealAmount"));
                    tv_subscription_surplus.setText("¥" + goodsRetainagealAmount);
                    tv_subscription_money_discount
                            .setText("- ¥" + BMStrUtil.getFormatStr(object.getString("discountAmount")));
                    tv_subscription_surplus_money
                            .setText("¥" + BMStrUtil.getFormatStr(object.getString("retainageAmount")));

                    // Pre-checked once data loads, so the deposit rules count as accepted unless
                    // the user switches them off.
                    sw_subscription.setChecked(true);
                    // 购物车列表
                    JSONArray array = object.getJSONArray("cartList");
                    // 遍历json数组，获取数据
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobject = array.getJSONObject(i);
                        IndentWrite indentWrite = new IndentWrite();
                        // 订单标题
                        indentWrite.setTitle(jobject.getString("goodsName"));
                        // 订单介绍
                        indentWrite.setContext(jobject.getString("goodsAttributeValue"));
                        // 商品属性价格
                        indentWrite.setMoney_new(jobject.getString("attributePrice"));
                        // 商品属性数量
                        indentWrite.setNum(jobject.getString("buyNumber"));
                        // 商品图片路径
                        indentWrite.setImage(jobject.getString("defaultPath"));
                        // 是否是赠品属性
                        indentWrite.setIfGiftGoods(jobject.getBoolean("ifGiftGoods"));
                        list.add(indentWrite);
                    }
                    // 初始化适配器
                    adapter = new IndentWriteAdapter(IndentWriteSubscriptionActivity.this, list);
                    lv.setAdapter(adapter);
                    // 设置listview的高度
                    MyUtil.setListViewHeightBasedOnChildren(lv);
                    orderWrite.setFreight(object.getString("freight"));
                    // 运费
                    tv_freight.setText("¥" + BMStrUtil.getFormatStr(object.getString("freight")));
                    // 运费优惠券
                    tv_postage.setText(object.optString("freightCouponName"));
                    // These defaults feed httpSaveOrder, but the later puts of discountAmount and
                    // memberCouponId there replace them, because a second put on the same key
                    // overwrites the first.
                    orderWrite.setDiscountAmount("0");
                    orderWrite.setMemberCouponId("");
                    // 商品总价
                    money = BMStrUtil.getFormatStr(object.getString("totalAmount"));
                    orderWrite.setGoodsTotal(money);
                    // payAmount is only stored for the order, while the displayed amount payable
                    // is the deposit.
                    orderWrite.setPayAmount(object.getString("payAmount"));

                    // 应付总额
                    tv_money.setText("¥" + BMStrUtil.getFormatStr(object.getString("depositAmount")));
                    // 有地址加载到界面
                    if (isHaveSite == null || isHaveSite.equals("YES")) {
                        JSONObject addressObj = object.getJSONObject("memberAddress");
                        addressId = addressObj.getString("memberAddressId");
                        // 收货人姓名
                        String acname = addressObj.getString("memberName");
                        // Leaving tv_people empty when the name is empty blocks submission,
                        // because the submit check reads the text of tv_people and tv_phone.
                        if (!BMStrUtil.isEmpty(acname)) {
                            orderWrite.setAcceptName(acname);
                            tv_write_indent_one.setVisibility(View.VISIBLE);
                            tv_people.setText(acname);
                        }
                        // 收货人电话
                        String phone = addressObj.getString("memberPhone");
                        if (!BMStrUtil.isEmpty(phone)) {
                            orderWrite.setAcceptPhone(phone);
                            tv_phone.setText(phone);
                        }
                        String county = addressObj.getString("address");
                        String address = addressObj.getString("detailAddress");
                        // 详细地址
                        if (!BMStrUtil.isEmpty(county) && !BMStrUtil.isEmpty(address)) {
                            orderWrite.setAcceptCounty(county);
                            orderWrite.setAcceptAddress(address);
                            tv_site.setText(county + address);
                        }
                    }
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
        switch (v.getId()) {
            // 跳转到选择收获地址界面
            case R.id.ll_write_indent:
                // Request code 1 and the current addressId let SiteActivity return a Site that
                // onActivityResult handles under case 1.
                Intent intent = new Intent(this, SiteActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("addressId", addressId);
                startActivityForResult(intent, 1);
                break;
            // 服务协议
            case R.id.tv_write_indent_deal:
                Intent intent2 = new Intent(this, AgreementActivity.class);
                intent2.putExtra("flag", "1");
                startActivity(intent2);
                break;
            // 提交订单
            case R.id.tv_write_indent_go:
                // 订单基础信息
                String people = tv_people.getText().toString();
                String phone = tv_phone.getText().toString();
                if (people.isEmpty() || phone.isEmpty()) {
                    Toast.makeText(IndentWriteSubscriptionActivity.this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                } else {
                    if (!cb_ok.isChecked()) {
                        Toast.makeText(IndentWriteSubscriptionActivity.this, "请同意《示例商城服务协议》", Toast.LENGTH_SHORT).show();
                    } else if (!sw_subscription.isChecked()) {
                        // 未同意未如期支付尾款不予退款
                        Toast.makeText(IndentWriteSubscriptionActivity.this, "请同意未如期支付尾款，定金不退等原则", Toast.LENGTH_SHORT).show();
                    } else {
                        // The Indent callback given to the dialog carries the rest of the
                        // submission; cancelling the dialog leaves no request in flight.
                        DialogSubscription dialogSub = new DialogSubscription();
                        dialogSub.showdialog(IndentWriteSubscriptionActivity.this,
                                "请放心，开始支付尾款时，小助手会通过短信和消息中心提醒您。", "请务必按时支付尾款，逾期未支付，定金不予退款。",
                                new DialogSubscription.Indent() {

                                    @Override
                                    public void indent() {
                                        // With an empty type, confirming does nothing. The
                                        // ifEnablePay request sends an empty parameter map.
                                        if (!BMStrUtil.isEmpty(type)) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            HttpHelper.postHttp(IndentWriteSubscriptionActivity.this, "https://www.shop.example/spring/em/api/ifEnablePay", map, new HttpHelper.Callback() {
                                                @Override
                                                public void onResponse(String response) {
                                                    Log.i("indent", "是否支付:" + response);
                                                    try {
                                                        JSONObject object = new JSONObject(response);
                                                        String state = object.getString("pay");
                                                        // "off" opens PayNo, "on" saves the order, and any
                                                        // other value is ignored.
                                                        if (state.equals("off")) {// 不可支付
                                                            Intent intent = new Intent(IndentWriteSubscriptionActivity.this, PayNo.class);
                                                            startActivity(intent);
                                                        } else if (state.equals("on")) {// 可支付
                                                            httpSaveOrder();
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            });
                                        }
                                    }
                                });
                    }
                }
                break;
            // The rules link opens the same agreement screen with the same flag as the service
            // link.
            case R.id.tv_subscription_surplus_rules:
                Intent intent3 = new Intent(this, AgreementActivity.class);
                intent3.putExtra("flag", "1");
                startActivity(intent3);
                break;
        }
    }

    /**
     * 保存订单
     */
    private void httpSaveOrder() {
        // 订单提交中，再次确认不再提交
        if (saving) {
            // Blocks a second save while one is in flight, for example after a repeated
            // confirmation. The flag is cleared only on a parse failure or a network error; on
            // success the activity finishes instead.
            return;
        }
        saving = true;
        JSONObject orderObj = new JSONObject();
        try {
            orderObj.put("acceptName", orderWrite.getAcceptName());
            orderObj.put("acceptPhone", orderWrite.getAcceptPhone());
            orderObj.put("acceptCounty", orderWrite.getAcceptCounty());
            orderObj.put("acceptAddress", orderWrite.getAcceptAddress());
            orderObj.put("freight", orderWrite.getFreight());
            orderObj.put("discountAmount", orderWrite.getDiscountAmount());
            orderObj.put("memberCouponId", orderWrite.getMemberCouponId());
            orderObj.put("goodsTotal", orderWrite.getGoodsTotal());
            orderObj.put("payAmount", orderWrite.getPayAmount());
            orderObj.put("orderSource", Contants.APP_TYPE);
            orderObj.put("depositAmount", depositAmount);
            // Replaces the "0" put above from orderWrite with the server's discountAmount, since
            // JSONObject keeps the last value for a key.
            orderObj.put("discountAmount", discountAmount);
            orderObj.put("retainageAmount", retainageAmount);

            // An empty ifExpandGoods (including the case where the fill response never set it) is
            // sent as "false".
            if (BMStrUtil.isEmpty(ifExpandGoods)) {
                orderObj.put("ifExpandGoods", "false");
            } else {
                orderObj.put("ifExpandGoods", ifExpandGoods);
            }
            // Likewise replaces the empty memberCouponId from orderWrite with the value read from
            // the fill response.
            orderObj.put("memberCouponId", memberCouponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("arrayIds", arrayIds);
        map.put("giftIds", giftIds);
        // Uses the same member id preference as the fillOrderData request.
        map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
        map.put("orderInfo", orderObj.toString());
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/saveOrder", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                try {
                    final JSONObject object = new JSONObject(response);
                    // 刷新购物车数据
                    EventBus.getDefault().post(new EventBusBean(Contants.EVENT_CART_REFRESH));
                    // Both branches pass goodsOrderId to the payment screen and finish this one;
                    // only "SPEC" goes to PaySelect2Activity.
                    if (type.equals("SPEC")) {
                        Intent intent = new Intent(IndentWriteSubscriptionActivity.this, PaySelect2Activity.class);
                        intent.putExtra("orderId", object.getString("goodsOrderId"));
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(IndentWriteSubscriptionActivity.this, PaySelectActivity.class);
                        intent.putExtra("orderId", object.getString("goodsOrderId"));
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Clearing the flag lets the user submit again after a response that cannot be
                    // parsed.
                    saving = false;
                    Toast.makeText(IndentWriteSubscriptionActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                // Network failures clear the flag without any message, so the button can be
                // pressed again.
                saving = false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 (address selection) is handled. A null data, as when the user leaves
        // SiteActivity without picking, keeps the current address.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // The chosen Site arrives under the "flag" extra; the view text and orderWrite
                    // are updated together so that the submit check and the saved order agree.
                    Site site = (Site) data.getExtras().get("flag");
                    addressId = site.getId();
                    tv_write_indent_one.setVisibility(View.VISIBLE);
                    tv_people.setText(site.getName());
                    tv_phone.setText(site.getPhone());
                    tv_site.setText(site.getSite() + site.getAddress());
                    orderWrite.setAcceptName(site.getName());
                    orderWrite.setAcceptPhone(site.getPhone());
                    orderWrite.setAcceptCounty(site.getSite());
                    orderWrite.setAcceptAddress(site.getAddress());
                }
                break;

            default:
                break;
        }
    }

}
