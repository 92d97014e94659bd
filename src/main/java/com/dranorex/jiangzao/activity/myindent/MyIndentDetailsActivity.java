/*
 * Shows the details of one order. On creation it reads the order id from the launching intent,
 * binds the layout's views and posts that id to an order-details endpoint. The response callback
 * fills the status, address, payment and amount fields, picks a progress image from the order
 * status through initImage, and builds the goods rows shown by IndentDetailsAdapter. A refund
 * label, made visible when the response allows it, opens RefundActivity and closes this screen;
 * tapping a goods row opens that item's detail screen. Page start and end are reported to
 * MobclickAgent on resume and pause.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.IndentDetailsAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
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

public class MyIndentDetailsActivity extends BaseActivity {

    /**
     * Passed to both MobclickAgent.onPageStart and onPageEnd so the two calls name the same page.
     */
    private final String mPageName = "MyIndentDetailsActivity";

    /**
     * 标题文本源
     */
    private TextView tv_up_title;

    /**
     * 流程图
     */
    private ImageView iv_flow;

    /**
     * 订单状态
     */
    private TextView tv_state;

    /**
     * 退款状态
     */
    private TextView tv_refund;

    /**
     * 订单号
     */
    private TextView tv_indent_num;

    /**
     * 收货地址
     */
    private TextView tv_site, tv_address;

    /**
     * 收货人及电话
     */
    private TextView tv_people;

    /**
     * 购买时间
     */
    private TextView tv_date, tv_time;

    /**
     * 发票状态
     */
    private TextView tv_invoice_type;

    /**
     * 发票信息
     */
    private TextView tv_invoice;

    /**
     * 商品数量
     */
    private TextView tv_num;

    /**
     * 支付方式
     */
    private TextView tv_pay_type;

    /**
     * 运费
     */
    private TextView tv_freight;

    /**
     * 活动金额
     */
    private TextView tv_activity;

    /**
     * 实付款
     */
    private TextView tv_pay;

    /**
     * Goods rows of the order; stays empty until the details response has been parsed.
     */
    private ListView lv;

    /**
     * 商品金额
     */
    private TextView tv_shop;

    private IndentDetailsAdapter adapter;

    /**
     * Created in initialise and filled only by the response callback; the row click listener reads
     * it by position, so it must stay in the adapter's order.
     */
    private List<MyIndentItem> list;

    /**
     * Order id taken from the intent extra "id"; sent as goodsOrderId and forwarded under the same
     * key to the refund and logistics screens.
     */
    private String id;

    private ScrollView sv;

    /**
     * Raw orderStatus string from the response, the same value handed to initImage.
     */
    private String state;

    /**
     * Receiver phone from acceptPhone, also shown after the receiver name.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initialise, because every findViewById there looks into
        // it.
        addChildView(R.layout.ac_indent_details);
        initialise();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible period is reported once.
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
    public void initialise() {
        // Read first because initData, called at the end of this method, sends it.
        id = getIntent().getStringExtra("id");
        setTitle(R.string.indent_details);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyIndentDetailsActivity.this.finish();
            }
        });
        sv = (ScrollView) findViewById(R.id.sv_indent_details);
        // Posted so the scroll runs after layout, when the content has a measured height; it keeps
        // the view at the top once the list grows.
        sv.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(View.FOCUS_UP);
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

        tv_num = (TextView) findViewById(R.id.tv_indent_details_all);

        tv_pay_type = (TextView) findViewById(R.id.tv_indent_details_pay);

        tv_freight = (TextView) findViewById(R.id.tv_indent_details_freight);

        tv_activity = (TextView) findViewById(R.id.tv_indent_details_activity);

        tv_pay = (TextView) findViewById(R.id.tv_indent_details_money);

        lv = (ListView) findViewById(R.id.lv_indent_details);

        tv_shop = (TextView) findViewById(R.id.tv_indent_details_shop_all);

        // Created before the request so the callback always has a list to add to.
        list = new ArrayList<>();

        // Started last, after every view field is bound, because the callback writes into those
        // fields.
        initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {

        String url = "https://api.example/spring/em/api/getOrderDetails";

        Map<String, String> m = new HashMap<>();
        m.put("goodsOrderId", id);

        // The callback writes views and fields of this activity directly; nothing on screen
        // changes until it runs.
        HttpHelper.postHttp(this, url, m, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {

                Log.i("HttpHelper", "请求成功：" + response);

                try {
                    // Any missing key or wrong type throws JSONException and jumps to the catch
                    // below, so fields after the failing one stay as in the layout and the goods
                    // list is not built.
                    JSONObject jsonObject = new JSONObject(response);

                    // Address, payment and amount fields come from this nested object; the status
                    // text, item count, refund flag and goods array come from the top level.
                    JSONObject object = jsonObject.getJSONObject("ecGoodsOrder");

                    // read only to require the field in the response
                    jsonObject.getString("ecGoodsOrderStatusPic");

                    String state_details = object.getString("orderStatus");

                    // read only to require the field in the response
                    object.getString("ifExpandGoods");
                    
                    // Set before the text fields; a status initImage does not know leaves the
                    // image as it was.
                    initImage(state_details);
                    
                    tv_state.setText(jsonObject.getString("ecGoodsOrderStatusChn"));

                    // A count of "3" is shown as "共3件".
                    tv_num.setText("共" + jsonObject.getString("ecGoodsOrderDetailsNum") + "件");

                    tv_date.setText(object.getString("buyTime"));

                    tv_site.setText(object.getString("acceptCounty"));

                    tv_address.setText(object.getString("acceptAddress"));

                    phone = object.getString("acceptPhone");

                    tv_people.setText(object.getString("acceptName") + " " + phone);

                    tv_indent_num.setText(object.getString("goodsOrderNumber"));

                    String pay = object.getString("payMode");


                    // Only the two exact codes WECHAT and ALIPAY are named; any other value,
                    // including an empty string, is shown as 未支付.
                    if (pay.equals("WECHAT")) {
                        tv_pay_type.setText("微信支付");
                    } else if (pay.equals("ALIPAY")) {
                        tv_pay_type.setText("支付宝支付");
                    } else {
                        tv_pay_type.setText("未支付");
                    }

                    tv_shop.setText(BMStrUtil.getFormatStr(object.getString("goodsTotal")));

                    tv_freight.setText(BMStrUtil.getFormatStr(object.getString("freight")));

                    // Only the amount actually paid gets the currency sign; the other amounts are
                    // shown formatted but without it.
                    tv_pay.setText("¥" + BMStrUtil.getFormatStr(object.getString("payAmount")));

                    tv_activity.setText(BMStrUtil.getFormatStr(object.getString("discountAmount")));

                    state = object.getString("orderStatus");

                    // A false value hides the label with GONE, so it also takes no space in the
                    // layout.
                    if(jsonObject.getBoolean("showReturnButton")){
                        tv_refund.setVisibility(View.VISIBLE);
                        tv_refund.setText("申请退款");
                    }else{
                        tv_refund.setVisibility(View.GONE);
                    }

                    // Attached whatever the flag says; the action is chosen by the label's current
                    // text, so the text doubles as the mode.
                    tv_refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String name = tv_refund.getText().toString();

                            // The refund screen replaces this one: this activity finishes, so
                            // going back does not return to the details shown before the refund.
                            if (name.equals("申请退款")) {
                                Intent intent = new Intent(MyIndentDetailsActivity.this, RefundActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                                MyIndentDetailsActivity.this.finish();
                            } else if (name.equals("查看物流")) {
                                Intent intent = new Intent(MyIndentDetailsActivity.this, LogisticsActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }

                        }
                    });

                    // Each element becomes one MyIndentItem, in array order, which is also the row
                    // order.
                    JSONArray array = jsonObject.getJSONArray("ecGoodsOrderDetails");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object_goods = array.getJSONObject(i);

                        MyIndentItem item = new MyIndentItem();

                        item.setId(object_goods.getString("goodsOrderId"));
                        item.setImage(object_goods.getString("goodsPath"));
                        item.setTitle(object_goods.getString("goodsName"));
                        // For attribute "L" and buyNumber "2" the line reads "L  x2".
                        item.setContext(object_goods.getString("goodsAttributeValue") + "  " + "x" + object_goods.getString("buyNumber"));
                        item.setGoods_id(object_goods.getString("goodsId"));
                        item.setRefund_state(object_goods.getBoolean("ifReturn"));
                        item.setGiftState(object_goods.getBoolean("ifGiftGoods"));

                        // Gift items show promotionPrice when it is not empty and attributePrice
                        // otherwise; other items show buyPrice.
                        if (item.isGiftState()) {
                            if (!BMStrUtil.isEmpty(object_goods.getString("promotionPrice"))) {
                                item.setMoney(BMStrUtil.getFormatStr(object_goods.getString("promotionPrice")));
                            } else {
                                item.setMoney(BMStrUtil.getFormatStr(object_goods.getString("attributePrice")));
                            }
                        } else {
                            item.setMoney(BMStrUtil.getFormatStr(object_goods.getString("buyPrice")));
                        }

                        list.add(item);
                    }

                    // Built once after the loop, so the adapter sees the full list.
                    adapter = new IndentDetailsAdapter(list, MyIndentDetailsActivity.this);
                    lv.setAdapter(adapter);

                    // Called after setAdapter so the rows exist when the list's height is worked
                    // out.
                    MyUtil.setListViewHeightBasedOnChildren(lv);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(MyIndentDetailsActivity.this, GoodsDetailActivity.class);
                            // Uses the list filled by this response; the listener's id parameter
                            // shadows the order id field, so the order id is not available here by
                            // that name.
                            String good_id = list.get(position).getGoods_id();
                            // The goods id is passed under the key "id", the same key this
                            // activity reads for its order id.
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

    /**
     * Maps an orderStatus code to the progress image; DELIVERED, SENDING and RECEIVED share one
     * image, while DELETED, CANCELED and any unknown code leave the image unchanged.
     */
    private void initImage(String state_details) {
        if(state_details.equals("UNPAID")){                                           /*未付款*/
            iv_flow.setImageResource(R.drawable.detail_tips_yc);
        }else if(state_details.equals("PAID")){                                       /*已付款*/
            iv_flow.setImageResource(R.drawable.detail_pay);
        }else if(state_details.equals("PACKED")){                                     /*已备货*/
            iv_flow.setImageResource(R.drawable.detail_pack);
        }else if(state_details.equals("DELIVERED")){                                  /*已发货*/
            iv_flow.setImageResource(R.drawable.detail_delivered);
        }else if(state_details.equals("SENDING")){                                    /*运送中*/
            iv_flow.setImageResource(R.drawable.detail_delivered);
        }else if(state_details.equals("RECEIVED")){                                   /*已收货*/
            iv_flow.setImageResource(R.drawable.detail_delivered);
        }else if(state_details.equals("COMPLETED")){                                  /*订单完成*/
            iv_flow.setImageResource(R.drawable.detail_complete);
        }else if(state_details.equals("REFUNDING")){                                  /*退款中*/
            iv_flow.setImageResource(R.drawable.detail_refunding);
        }else if(state_details.equals("REFUNDED")){                                   /*已退款*/
            iv_flow.setImageResource(R.drawable.detail_refunded);
        }else if(state_details.equals("DELETED") || state_details.equals("CANCELED")){
            // deleted or canceled orders keep the current image
        }else if(state_details.equals("BARTERING")){                                  /*换货中*/
            // BARTERED shows a different image from BARTERING, so an exchange in progress and a
            // finished exchange look different.
            iv_flow.setImageResource(R.drawable.detail_bartering);
        }else if(state_details.equals("BARTERED")){                                   /*已换货*/
            iv_flow.setImageResource(R.drawable.detail_bartered_received);
        }
    }


}
