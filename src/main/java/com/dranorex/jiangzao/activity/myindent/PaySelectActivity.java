/*
 * Lets the user pay one order, whose id arrives in the "orderId" intent extra, by Alipay or WeChat
 * Pay. On creation it loads the order number and amount from the server. The pay button posts the
 * order id to an endpoint for the chosen method and hands the reply to that method's SDK. Alipay
 * runs on a worker thread and reports back through mHandler, which opens PayResultActivity and
 * closes this screen. indent_id is set in initialise and is read by every request, so initialise
 * must run before initData or any payment.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.AppManager;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySelectActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox cb_zhifubao, cb_weixin;
    private RelativeLayout rl_zhifubao, rl_weixin;
    private TextView tv_ok, tv_ordersn, tv_paymoney;
    private String indent_id;
    /**
     * Message code that tags a Message as an Alipay result; the payment thread in payByAlipay sets
     * it and mHandler matches on it.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be attached first, because initialise looks up its views by id.
        addChildView(R.layout.ac_pay_select);

        AppManager.getInstance().addActivity(this);
        // initialise runs before initData because initData sends indent_id and writes to the text
        // views that initialise looks up.
        initialise();
        initData();
    }

    @Override
    public void initialise() {
        setTitle(R.string.pay_select);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // If the extra is absent this is null, and the pay button then refuses to pay once
        // BMStrUtil.isEmpty reports the id empty.
        indent_id=getIntent().getStringExtra("orderId");
        // Also copied into the static Contants.indent_id, so it can be read outside this activity.
        Contants.indent_id=indent_id;

        rl_zhifubao= (RelativeLayout) findViewById(R.id.rl_pay_select_one);
        rl_zhifubao.setOnClickListener(this);

        rl_weixin= (RelativeLayout) findViewById(R.id.rl_pay_select_two);
        rl_weixin.setOnClickListener(this);

        cb_zhifubao= (CheckBox) findViewById(R.id.cb_pay_select_zhifubao);
        cb_zhifubao.setOnClickListener(this);

        cb_weixin= (CheckBox) findViewById(R.id.cb_pay_select_weixin);
        cb_weixin.setOnClickListener(this);

        tv_ok= (TextView) findViewById(R.id.tv_pay_select_pay);
        tv_ok.setOnClickListener(this);

        tv_ordersn= (TextView) findViewById(R.id.tv_ordersn);
        tv_paymoney= (TextView) findViewById(R.id.tv_paymoney);
    }

    @Override
    public void onClick(View v) {
        // A method's row and its checkbox do the same thing: either one checks that method and
        // unchecks the other, so the two boxes act as a single choice.
        switch (v.getId()){
            case R.id.rl_pay_select_one:
                cb_zhifubao.setChecked(true);
                cb_weixin.setChecked(false);
                break;
            case R.id.cb_pay_select_zhifubao:
                cb_zhifubao.setChecked(true);
                cb_weixin.setChecked(false);
                break;
            case R.id.rl_pay_select_two:
                cb_zhifubao.setChecked(false);
                cb_weixin.setChecked(true);
                break;
            case R.id.cb_pay_select_weixin:
                cb_zhifubao.setChecked(false);
                cb_weixin.setChecked(true);
                break;

            // When an id is present, Alipay is tried first and then WeChat; if neither box is
            // checked, a toast asks for a method and no request is sent.
            case R.id.tv_pay_select_pay:
                if(BMStrUtil.isEmpty(indent_id)){
                    Toast.makeText(this, "订单异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }else{
                    if(cb_zhifubao.isChecked()){
                        payByAlipay();
                    }else if(cb_weixin.isChecked()){
                        payByWechat();
                    }else{
                        Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    //支付宝支付结果处理
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the main thread, where the Handler was created along with the activity, so it
        // can show toasts and start activities with the result that the payment thread posted.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in payByAlipay; the cast is
                    // unchecked because Message.obj is typed Object.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PaySelectActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Both outcomes open PayResultActivity with the order id, with "result"
                        // set to "0" here and "1" in the else branch; finish() removes this screen
                        // so Back does not return to it.
                        Intent intent_result = new Intent(PaySelectActivity.this, PayResultActivity.class);
                        intent_result.putExtra("result", "0");
                        intent_result.putExtra("id", indent_id);
                        startActivity(intent_result);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PaySelectActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // Any status other than "9000" ends here, including a null status.
                        Intent intent_result = new Intent(PaySelectActivity.this, PayResultActivity.class);
                        intent_result.putExtra("result", "1");
                        intent_result.putExtra("id", indent_id);
                        startActivity(intent_result);
                        finish();
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

    //获得订单详情
    private void initData() {
        // Fills the order number and amount views from the reply's goodsOrder object; on a request
        // error or a JSON failure the views keep what the layout gave them.
        Map<String, String> map=new HashMap<String, String>();
        map.put("goodsOrderId", indent_id);
        HttpHelper.postHttp(PaySelectActivity.this, "https://www.shop.example/spring/em/api/getOrderPayInfo", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject object=new JSONObject(json).getJSONObject("goodsOrder");
                    boolean isExpend= object.getBoolean("ifExpandGoods");
                    String orderState= object.getString("orderStatus");
                    String payMoney="";
                    // For expanded goods the amount follows orderStatus: "DEPOSIT" shows
                    // depositAmount, "RETAINAGE" shows retainageAmount, and any other status
                    // leaves payMoney empty; all other orders show payAmount. Example:
                    // ifExpandGoods true with orderStatus "RETAINAGE" displays retainageAmount
                    // after the ¥ sign.
                    if(isExpend){//展开项目
                        if(orderState.equals("DEPOSIT")){//定金
                            payMoney= object.getString("depositAmount");
                        }else if(orderState.equals("RETAINAGE")){//尾款
                            payMoney= object.getString("retainageAmount");
                        }
                    }else{
                        payMoney= object.getString("payAmount");
                    }

                    String ordersn= object.getString("goodsOrderNumber");
                    tv_ordersn.setText(ordersn);
                    tv_paymoney.setText("¥"+ BMStrUtil.getFormatStr(payMoney));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    //支付宝
    private void payByAlipay() {
        // Asks the server for the signed Alipay order string for this order, reads it from the
        // reply's "result" field, then pays with it.
        Map<String, String> map=new HashMap<String, String>();
        map.put("goodsOrderId", indent_id);
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/alipay", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                Log.i("pay", json);
                try {
                    String orderInfo= new JSONObject(json).getString("result");
                    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own
                    // thread rather than in this callback; its result map returns to the main
                    // thread through mHandler under SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PaySelectActivity.this);
                            // orderInfo is captured from the enclosing callback, so it must stay
                            // effectively final.
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    //微信
    private void payByWechat() {
        // Asks the server to prepare a WeChat payment for this order; the reply's "data" object
        // carries the fields that PayReq needs.
        Map<String, String> map=new HashMap<String, String>();
        map.put("goodsOrderId", indent_id);
        HttpHelper.postHttp(PaySelectActivity.this, "https://www.shop.example/spring/em/api/wechatPay", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                Log.i("pay", json);
                try {
                    JSONObject object= new JSONObject(json).getJSONObject("data");
                    IWXAPI wxapi= WXAPIFactory.createWXAPI(PaySelectActivity.this, "YOUR_WECHAT_APP_ID");
                    // The app is registered with WeChat before sendReq, using the same id that was
                    // passed to createWXAPI.
                    wxapi.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq pay=new PayReq();
                    // Each PayReq field is copied from its key in "data": appid, partnerid,
                    // prepayid, package, noncestr, timestamp and sign. If any key is missing,
                    // getString throws JSONException and no request is sent.
                    pay.appId= object.getString("appid");
                    pay.partnerId= object.getString("partnerid");
                    pay.prepayId= object.getString("prepayid");
                    pay.packageValue= object.getString("package");
                    pay.nonceStr=object.getString("noncestr");
                    pay.timeStamp= object.getString("timestamp");
                    pay.sign= object.getString("sign");
                    wxapi.sendReq(pay);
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
