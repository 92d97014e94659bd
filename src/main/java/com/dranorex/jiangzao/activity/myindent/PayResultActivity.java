/*
 * Shows the outcome of a payment, picking a success or a failure layout from the "result" extra,
 * then fills in the order summary and a two-column grid of recommended goods from a payResult
 * request posted with the order id. onCreate closes the PaySelectActivity screen, then initialise
 * styles the chosen layout and calls initData, whose response callback sets orderFlag. onClick
 * reads result, orderFlag and indent_id. On success the "look" button opens one of two
 * order-detail screens, chosen by orderFlag. On failure it returns to payment selection, and "go
 * on" restarts MainActivity on a fresh task.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.LoveAdapter;
import com.dranorex.jiangzao.common.base.AppManager;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.entity.LoveShop;
import com.dranorex.jiangzao.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果   做了成功与失败布局
 * 跳转详情页面   要判断订单的 订阅  标识
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw "result" extra; only the exact string "0" selects the success branch, here in
     * initialise, in the initData callback and in onClick.
     */
    private String result;
    private TextView tv_result;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_time;
    private TextView tv_look, tv_go_on;
    private TextView tv_num;
    private TextView tv_money;
    private TextView tv_evaluate_one_one;
    private RelativeLayout rl_success;
    private RelativeLayout rl_faild;
    private TextView tv_pay_faild_money;
    private TextView tv_pay_faild_time;
    private RelativeLayout rl_top;
    /**
     * Order id taken from the "id" extra, or "" when that extra is empty; it is posted to the
     * server and handed on to whichever screen onClick starts.
     */
    private String indent_id;
    /**
     * Copied from the server's ifExpandGoods flag in initData; it stays false until that response
     * is parsed, so a tap on "look" before then opens MyIndentDetailsActivity.
     */
    private boolean orderFlag;
    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_pay_result);
        // Closes the payment-selection screen below this one through AppManager, so Back from here
        // does not land on it; the failure path in onClick starts a new one instead.
        AppManager.getInstance().finishActivity(PaySelectActivity.class);
        initialise();

    }


    @Override
    public void initialise() {
        setTitle(R.string.pay_result);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
//        订单ID 取自 intent 的 id
        if (!BMStrUtil.isEmpty(getIntent().getStringExtra("id"))) {
            indent_id = getIntent().getStringExtra("id");
        } else {
            indent_id = "";
        }
        result = getIntent().getStringExtra("result");
        tv_result = (TextView) findViewById(R.id.tv_pay_result_one);
        tv_one = (TextView) findViewById(R.id.tv_pay_result_two);
        tv_two = (TextView) findViewById(R.id.tv_pay_result_three);
        tv_three = (TextView) findViewById(R.id.tv_pay_result_four);
        tv_time = (TextView) findViewById(R.id.tv_pay_result_indent_time);
        tv_look = (TextView) findViewById(R.id.tv_pay_result_look);
        tv_look.setOnClickListener(this);
        tv_go_on = (TextView) findViewById(R.id.tv_pay_result_go_on);
        tv_go_on.setOnClickListener(this);
        tv_num = (TextView) findViewById(R.id.tv_pay_result_indent_num);
        tv_money = (TextView) findViewById(R.id.tv_pay_result_indent_money);
        tv_evaluate_one_one = (TextView) findViewById(R.id.tv_evaluate_one_one);
        // Fixed heading for the recommendation grid that initData fills.
        tv_evaluate_one_one.setText("其他人也在买");
//        成功与失败的两个布局
        rl_success = (RelativeLayout) findViewById(R.id.rl_success);
        rl_faild = (RelativeLayout) findViewById(R.id.rl_faild);
        tv_pay_faild_money = (TextView) findViewById(R.id.tv_pay_faild_money);
        tv_pay_faild_time = (TextView) findViewById(R.id.tv_pay_faild_time);
        rl_top = (RelativeLayout) findViewById(R.id.rl_pay_result_one);
        rv = (RecyclerView) findViewById(R.id.rv_in_love);

        // Any value other than "0", such as the "1" PaySelect2Activity sends on error, shows the
        // failure layout and its texts.
        if (result.equals("0")) {
            rl_success.setVisibility(View.VISIBLE);
            tv_result.setText(R.string.pay_result_ok);
            tv_look.setText(R.string.pay_result_look);
            tv_num.setVisibility(View.VISIBLE);
            tv_one.setText(R.string.pay_result_indent_num);
            tv_two.setText(R.string.pay_result_indent_money);
            tv_three.setText(R.string.pay_result_indent_time);

            // Success styling gives a colored header with white text and white-on-gray buttons;
            // the failure branch mirrors it with a white header, red text and gray buttons.
            rl_top.setBackgroundColor(getResources().getColor(R.color.bt));
            tv_result.setTextColor(getResources().getColor(R.color.white));
            Drawable nav_up = getResources().getDrawable(R.drawable.money_ok);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set from the drawable's minimum size first.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            //第0个是左边 1上2右

            tv_result.setCompoundDrawables(nav_up, null, null, null);
            tv_look.setTextColor(getResources().getColor(R.color.white));
            tv_look.setBackgroundResource(R.drawable.tv_gray_square);
            tv_go_on.setTextColor(getResources().getColor(R.color.white));
            tv_go_on.setBackgroundResource(R.drawable.tv_gray_square);
        } else {
            rl_faild.setVisibility(View.VISIBLE);
            tv_result.setText(R.string.pay_result_no);
            tv_look.setText(R.string.pay_result_error_new);
            tv_one.setText(R.string.pay_result_no_details);
            tv_two.setText(R.string.pay_result_no_money);
            tv_three.setText(R.string.pay_result_no_all);
            rl_top.setBackgroundColor(getResources().getColor(R.color.white));
            tv_result.setTextColor(getResources().getColor(R.color.red));
            Drawable nav_up = getResources().getDrawable(R.drawable.money_no);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            //第0个是左边 1上2右
            tv_result.setCompoundDrawables(nav_up, null, null, null);
            tv_look.setTextColor(getResources().getColor(R.color.gray));
            tv_look.setBackgroundResource(R.drawable.tv_gray_black);
            tv_go_on.setTextColor(getResources().getColor(R.color.gray));
            tv_go_on.setBackgroundResource(R.drawable.tv_gray_black);
        }
        // Called last so every view the response callback writes to has already been looked up.
        initData();
    }

    /**
     * Loads the order summary and the recommended goods for indent_id. If the id extra was empty,
     * an empty goodsOrderId is posted. Any missing JSON key aborts the whole fill-in, and the grid
     * stays empty.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsOrderId", indent_id);
        HttpHelper.postHttp(PayResultActivity.this, "https://shop.example/spring/em/api/payResult", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                Log.i("pay", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // goodsOrder supplies orderFlag and the summary values, and the fields read
                    // from it follow the same result check as initialise.
                    JSONObject object = jsonObject.getJSONObject("goodsOrder");
//                    标记  是否订阅订单
                    orderFlag = object.getBoolean("ifExpandGoods");
                    // Success shows payAmount as returned with a "元" suffix; failure shows
                    // goodsTotal and payAmount passed through BMStrUtil.getFormatStr with a "¥"
                    // prefix.
                    if (result.equals("0")) {
                        tv_num.setText(object.getString("goodsOrderNumber"));
                        tv_money.setText(object.getString("payAmount") + "元");
                        tv_time.setText(R.string.pay_result_indent_time_text);
                    } else {
                        tv_pay_faild_money.setText("¥" + BMStrUtil.getFormatStr(object.getString("goodsTotal")));
                        tv_pay_faild_time.setText("¥" + BMStrUtil.getFormatStr(object.getString("payAmount")));
                    }
                    // Each goodsList entry becomes one LoveShop holding id, image path, title and
                    // price, kept in the server's order.
                    JSONArray array = jsonObject.getJSONArray("goodsList");
                    List<LoveShop> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        LoveShop love = new LoveShop();

                        love.setId(obj.getString("goodsId"));
                        love.setImage(obj.getString("defaultPath"));
                        love.setTitle(obj.getString("goodsName"));
                        love.setMoney(obj.getString("attributePrice"));

                        list.add(love);
                    }
                    // Logs each title only; the list is not changed.
                    for (int i = 0; i < list.size(); i++) {
                        Log.i("pay", "标题:" + list.get(i).getTitle());
                    }

                    // Each response installs a fresh adapter and a two-column GridLayoutManager,
                    // replacing whatever the grid showed before.
                    LoveAdapter adapter = new LoveAdapter(PayResultActivity.this, list);
                    rv.setLayoutManager(new GridLayoutManager(PayResultActivity.this, 2));
                    rv.setNestedScrollingEnabled(false);
                    rv.setNestedScrollingEnabled(true);
                    rv.setAdapter(adapter);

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
    public void onClick(View view) {
        // Only the two buttons registered in initialise reach this handler.
        switch (view.getId()) {
            case R.id.tv_pay_result_look:
                // After a successful payment, orderFlag decides the detail screen: true opens
                // MyIndentDetailsSubscriptionActivity and false opens MyIndentDetailsActivity.
                // This screen stays open beneath it.
                if (result.equals("0")) {
                    Intent intent = null;
                    if (orderFlag) {
                        intent = new Intent(PayResultActivity.this, MyIndentDetailsSubscriptionActivity.class);
                    } else {
                        intent = new Intent(PayResultActivity.this, MyIndentDetailsActivity.class);
                    }
                    intent.putExtra("id", indent_id);
                    startActivity(intent);
                } else {
                    // After a failed payment, goes back to payment selection with the id under
                    // "orderId" instead of "id". It finishes so this result screen is not left in
                    // the back stack.
                    Intent intent = new Intent(PayResultActivity.this, PaySelectActivity.class);
                    intent.putExtra("orderId", indent_id);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_pay_result_go_on:
                Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
                intent.putExtra("position", "cart");
                // NEW_TASK together with CLEAR_TASK removes every activity in the task before
                // MainActivity starts, passing it the position "cart".
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();

                break;
        }
    }
}
