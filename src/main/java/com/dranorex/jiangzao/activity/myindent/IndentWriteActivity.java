/*
 * Builds the order confirmation screen for a checkout. It posts the chosen item ids and gift ids
 * to the server, lists the returned goods, and shows freight, coupon, goods total and the amount
 * to pay. The returned figures and the default delivery address are kept in the shared orderWrite
 * object, which the address and coupon pickers later update through onActivityResult. Submitting
 * checks that a receiver name and phone are shown, that the agreement box is ticked and that a
 * stored type exists. It then asks the server whether payment is enabled, and only an "on" answer
 * saves the order from orderWrite and opens a payment screen chosen by type.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.CouponActivity;
import com.dranorex.jiangzao.adapter.IndentWriteAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.Coupon;
import com.dranorex.jiangzao.entity.EventBusBean;
import com.dranorex.jiangzao.entity.IndentWrite;
import com.dranorex.jiangzao.entity.OrderWrite;
import com.dranorex.jiangzao.entity.Site;
import com.dranorex.jiangzao.mine.activity.SiteActivity;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndentWriteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private final String mPageName = "IndentWriteActivity";
    private ScrollView sv;
    private LinearLayout rl_site;
    private TextView tv_write_indent_one,tv_people,tv_phone,tv_site,tv_freight,tv_coupon,tv_activity,tv_all,tv_money,tv_go,tv_postage;
    private ListView lv;
    private List<IndentWrite> list;
    private RelativeLayout rl_coupon;
    private IndentWriteAdapter adapter;
    private CheckBox cb_ok;
    private TextView tv_service;
    /**
     * Read from preferences in onCreate; submission stops silently when it is empty, and after
     * saving "SPEC" opens PaySelect2Activity instead of PaySelectActivity.
     */
    private String type;//类型
    /**
     * Formatted goods total taken from totalAmount; the same string is stored as the order's
     * goodsTotal.
     */
    private String money;
    /**
     * Taken unchanged from the starting intent and sent to both fillOrderData and saveOrder;
     * arrayIds also goes to the coupon picker.
     */
    private String arrayIds,giftIds;
    /**
     * Single holder of the amounts, coupon id and receiver fields that httpSaveOrder serialises;
     * filled from initData's response and overwritten by the address and coupon results.
     */
    private OrderWrite orderWrite = new OrderWrite();
    /**
     * Set from the server's default address or from the address picker, and handed back to
     * SiteActivity as "addressId" when the picker is opened again.
     */
    private String addressId="";//地址id
    /**
     * Set before the saveOrder request and cleared only on request error or a JSON failure; a
     * successful save finishes the activity, so it stays true.
     */
    private boolean saving;//订单提交中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_write_indent);
        initialise();
        type = MyUtil.readPreferences(this,"type");
        // Runs after initialise so every view the response callback writes to is already bound.
        initData();
    }
    @Override
    public void initialise(){
        setTitle(R.string.write_indent);
        setBt_leftImg(R.drawable.back_black);//设置左边返回键图标
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sv = (ScrollView) findViewById(R.id.sv_indent_write);
        // Posting delays the scroll until the ScrollView has been laid out; a direct call here
        // would run before its children are measured.
        sv.post(new Runnable() {
            @Override
            public void run() {
                //FOCUS_UP方向的fullScroll，强制滚动至顶部
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        rl_site = (LinearLayout) findViewById(R.id.ll_write_indent);
        rl_site.setOnClickListener(this);
        tv_write_indent_one = (TextView) findViewById(R.id.tv_write_indent_one);
        tv_people = (TextView) findViewById(R.id.tv_write_indent_people);
        tv_phone = (TextView) findViewById(R.id.tv_write_indent_phone);
        tv_site = (TextView) findViewById(R.id.tv_write_indent_site);

        lv = findViewById(R.id.lv_write_indent);
        tv_freight = (TextView) findViewById(R.id.tv_write_indent_freight);
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_write_coupon);
        tv_coupon = (TextView) findViewById(R.id.tv_write_indent_coupon);
        tv_activity = (TextView) findViewById(R.id.tv_write_indent_activity);
        rl_coupon.setOnClickListener(this);
        tv_all = (TextView) findViewById(R.id.tv_write_indent_all);
        cb_ok = (CheckBox) findViewById(R.id.cb_write_indent_ok);
        tv_service = findViewById(R.id.tv_write_indent_deal);
        tv_service.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_write_indent_money);
        tv_go = findViewById(R.id.tv_write_indent_go);
        tv_go.setOnClickListener(this);
        tv_postage = (TextView) findViewById(R.id.tv_write_indent_freight_down);

        // Starts empty; initData's response appends one row per cart entry before the adapter is
        // created.
        list = new ArrayList<IndentWrite>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //统计
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
    /**
     * 数据
     */
    private void initData(){
        // A missing extra is treated like "YES", so the server's default address is used unless
        // the caller passes some other value.
        final String isHaveSite = getIntent().getStringExtra("hasAddress");
        arrayIds = getIntent().getStringExtra("arrayIds");
        giftIds = getIntent().getStringExtra("giftIds");
        Map<String,String> map = new HashMap<>();
        map.put("arrayIds",arrayIds);
        map.put("giftIds",giftIds);
        map.put("ifExpandGoods","false");
        map.put("ecMemberId",MyUtil.readPreferences(this,"vip"));
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/fillOrderData", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                Log.i("site", "订单界面返回的数据:" + response);
                try {
                    JSONObject objectParent = new JSONObject(response);
                    JSONArray array = objectParent.getJSONArray("cartList");
                    // Any missing key makes getString or getBoolean throw, which jumps to the
                    // catch and leaves every later view and orderWrite field unset.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        IndentWrite indentWrite = new IndentWrite();
                        indentWrite.setTitle(object.getString("goodsName"));
                        indentWrite.setContext(object.getString("goodsAttributeValue"));
                        indentWrite.setMoney_new(object.getString("attributePrice"));
                        indentWrite.setNum(object.getString("buyNumber"));
                        indentWrite.setImage(object.getString("defaultPath"));
                        indentWrite.setIfGiftGoods(object.getBoolean("ifGiftGoods"));
                        list.add(indentWrite);
                    }
                    adapter = new IndentWriteAdapter(IndentWriteActivity.this, list);
                    lv.setAdapter(adapter);
                    MyUtil.setListViewHeightBasedOnChildren(lv);
                    orderWrite.setFreight(objectParent.getString("freight"));
                    tv_freight.setText("¥"+ BMStrUtil.getFormatStr(objectParent.getString("freight")));
                    // optString yields an empty string for a missing key, so a lack of freight
                    // coupon blanks the label instead of aborting the parse.
                    tv_postage.setText(objectParent.optString("freightCouponName"));
                    String couponName = objectParent.optString("couponName");
                    // With no coupon, the discount is "0" and the coupon id is empty; a later
                    // coupon pick then adds back 0, and saveOrder sends an empty
                    // checkedCouponData.
                    if(BMStrUtil.isEmpty(couponName)){
                        tv_coupon.setText("无可用优惠券");
                        orderWrite.setDiscountAmount("0");
                        orderWrite.setMemberCouponId("");
                    }else {
                        tv_coupon.setText(couponName);
                        tv_activity.setText("-¥"+ BMStrUtil.getFormatStr(objectParent.getString("faceValue")));
                        orderWrite.setDiscountAmount(objectParent.getString("faceValue"));
                        orderWrite.setMemberCouponId(objectParent.getString("memberCouponId"));
                    }
                    money = BMStrUtil.getFormatStr(objectParent.getString("totalAmount"));
                    tv_all.setText("¥"+money);
                    orderWrite.setGoodsTotal(money);
                    tv_money.setText("¥"+ BMStrUtil.getFormatStr(objectParent.getString("payAmount")));
                    // The raw server value is stored, while the label shows the formatted one; the
                    // coupon branch of onActivityResult parses this stored value.
                    orderWrite.setPayAmount(objectParent.getString("payAmount"));

                    if(isHaveSite==null||isHaveSite.equals("YES")){
                        //使用返回的默认收货地址
                        JSONObject siteObject = objectParent.getJSONObject("memberAddress");
                        // Each receiver field reaches orderWrite only when non-empty; name and
                        // phone must end up displayed, or the submit check rejects the order.
                        addressId = siteObject.getString("memberAddressId");
                        String acname = siteObject.getString("memberName");
                        if (!BMStrUtil.isEmpty(acname)) {
                            orderWrite.setAcceptName(acname);
                            tv_write_indent_one.setVisibility(View.VISIBLE);
                            tv_people.setText(acname);
                        }
                        String phone = siteObject.getString("memberPhone");
                        if (!BMStrUtil.isEmpty(phone)) {
                            orderWrite.setAcceptPhone(phone);
                            tv_phone.setText(phone);
                        }
                        String county = siteObject.getString("address");
                        String address = siteObject.getString("detailAddress");
                        // County and detail are applied together, so if either is empty both stay
                        // unset and the address label is left as it was.
                        if (!BMStrUtil.isEmpty(county)&&!BMStrUtil.isEmpty(address)){
                            orderWrite.setAcceptCounty(county);
                            orderWrite.setAcceptAddress(address);
                            tv_site.setText(county+address);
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
        switch (v.getId()){
            case R.id.rl_write_coupon:
                Intent intent2 = new Intent(this,CouponActivity.class);
                intent2.putExtra("arrayIds",arrayIds);
                intent2.putExtra("sCouponId",orderWrite.getMemberCouponId());
                // Request code 2 is handled by the coupon branch of onActivityResult; the current
                // coupon id goes along as sCouponId.
                startActivityForResult(intent2,2);
                break;
            case R.id.ll_write_indent:
                Intent intent1 = new Intent(this,SiteActivity.class);
                intent1.putExtra("flag",1);
                intent1.putExtra("addressId",addressId);
                // Request code 1 is handled by the address branch of onActivityResult.
                startActivityForResult(intent1,1);
                break;
            case R.id.tv_write_indent_deal:
                //用户的服务协议
                Intent intent = new Intent(this,AgreementActivity.class);
                intent.putExtra("flag","0");
                startActivity(intent);
                break;
            case R.id.tv_write_indent_go:
                //提交订单
                String name = tv_people.getText().toString();
                String phone = tv_phone.getText().toString();
                // Validation reads the displayed text rather than orderWrite; both are filled
                // together, by the default address or by the picker.
                if(name.isEmpty()||phone.isEmpty()){
                    Toast.makeText(this,"请选择收货地址",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(!cb_ok.isChecked()){
                    Toast.makeText(this,"请同意《示例商城服务协议》",Toast.LENGTH_SHORT).show();
                    break;
                }
                // An empty type ends the click with no message and no request.
                if(BMStrUtil.isEmpty(type)){
                    break;
                }
                //获取当前是否支付状态，on表示开启，off表示关闭
                final Map<String,String> isPay = new HashMap<>();
                HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/ifEnablePay", isPay, new HttpHelper.Callback() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("indent","是否支付:"+response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String state = object.getString("pay");
                            // A reply other than "off" or "on" does nothing, and so does a parse
                            // failure or request error.
                            if(state.equals("off")){
                                //暂停支付
                                Intent intent = new Intent(IndentWriteActivity.this,PayNo.class);
                                startActivity(intent);
                            }else if(state.equals("on")){
                                //正常支付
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
            break;
        }
    }

    /**
     * 生成订单，跳转支付页面
     */
    private void httpSaveOrder() {
        //订单提交中，再次点击不再提交
        if (saving) {
            // Each tap on submit sends a fresh ifEnablePay request, so this guard stops a second
            // saveOrder while the first is still pending.
            return;
        }
        saving = true;
        JSONObject object = new JSONObject();
        try {
            object.put("acceptName",orderWrite.getAcceptName());
            object.put("acceptPhone",orderWrite.getAcceptPhone());
            object.put("acceptCounty",orderWrite.getAcceptCounty());
            object.put("acceptAddress",orderWrite.getAcceptAddress());
            object.put("freight",orderWrite.getFreight());
            object.put("discountAmount",orderWrite.getDiscountAmount());
            object.put("goodsTotal",orderWrite.getGoodsTotal());
            object.put("payAmount",orderWrite.getPayAmount());
            // put with a null value removes the key, so receiver fields that were never set are
            // left out of orderInfo rather than sent as empty.
            object.put("orderSource", Contants.APP_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String,String> map = new HashMap<>();
        map.put("arrayIds",arrayIds);
        map.put("giftIds",giftIds);
        map.put("checkedCouponData",orderWrite.getMemberCouponId());
        map.put("ecMemberId", MyUtil.readPreferences(IndentWriteActivity.this,"vip"));
        map.put("orderInfo",object.toString());
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/saveOrder", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object1 = new JSONObject(response);

                    //刷新购物车界面的数据
                    EventBus.getDefault().post(new EventBusBean(Contants.EVENT_CART_REFRESH));

                    if (type.equals("SPEC")) {
                        Intent intent = new Intent(IndentWriteActivity.this, PaySelect2Activity.class);
                        intent.putExtra("orderId",object1.getString("goodsOrderId"));
                        startActivity(intent);
                        // Finishing removes this form, so going back from the payment screen does
                        // not return to an already submitted order.
                        finish();
                    } else {
                        Intent intent = new Intent(IndentWriteActivity.this, PaySelectActivity.class);
                        intent.putExtra("orderId",object1.getString("goodsOrderId"));
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    saving = false;
                    Toast.makeText(IndentWriteActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                saving = false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1://收货地址
                if(data!=null) {
                    // Read whenever data is present, regardless of resultCode; the returned Site
                    // replaces both the display and the orderWrite receiver fields.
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
            case 2://优惠券
                if(resultCode==RESULT_OK){
                    Coupon c = (Coupon) data.getSerializableExtra("coupon");
                    //判断是否是代金券，是，与总金额比较，代金券大于总金额，则默认只能花掉总金额
                    BigDecimal oldMoney = new BigDecimal(orderWrite.getGoodsTotal());
                    BigDecimal discount = new BigDecimal(c.getFaceValue());
                    // Only a cash coupon is capped. With no freight, it is capped at goods total
                    // minus 0.01: total 50 and face value 60 gives 49.99, leaving 0.01 to pay.
                    // With freight 8, it is capped at 50, leaving the freight to pay. Any other
                    // coupon type uses its full face value.
                    if(c.getCouponType().getName().equals("CASH_COUPON")) {
                        //分为包邮和不包邮
                        if(orderWrite.getFreight()==null||new BigDecimal(orderWrite.getFreight()).compareTo(new BigDecimal(0)) == 0) {
                            if (discount.compareTo(oldMoney) > 0) {
                                discount = oldMoney.subtract(new BigDecimal(0.01));
                            } else {
                                discount = new BigDecimal(c.getFaceValue());
                            }
                        }else{
                            if(discount.compareTo(oldMoney)>0){
                                discount = oldMoney;
                            }else {
                                discount = new BigDecimal(c.getFaceValue());
                            }
                        }
                    }
                    BigDecimal money_scrap = new BigDecimal(orderWrite.getPayAmount());
                    BigDecimal money_scrap_old = new BigDecimal(orderWrite.getDiscountAmount());
                    // The previous discount is added back before the new one is taken off, so
                    // switching coupons replaces rather than stacks: pay 45, old discount 10, new
                    // 20 gives 45 + 10 − 20 = 35.
                    BigDecimal money = money_scrap.add(money_scrap_old).subtract(discount);
                    // Stored formatted, so the next coupon change and saveOrder both start from
                    // the amounts now shown.
                    orderWrite.setPayAmount(BMStrUtil.getFormatDouble(money.doubleValue()));//实付金额
                    orderWrite.setDiscountAmount(BMStrUtil.getFormatDouble(discount.doubleValue()));//优惠金额
                    orderWrite.setMemberCouponId(c.getMemberCouponId());
                    tv_money.setText("¥"+BMStrUtil.getFormatDouble(money.doubleValue()));
                    tv_coupon.setText(c.getCouponName());
                    tv_activity.setText("-¥"+BMStrUtil.getFormatDouble(discount.doubleValue()));
                }
                break;
        }
    }
}
