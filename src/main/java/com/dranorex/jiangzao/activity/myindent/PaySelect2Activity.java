/*
 * Records an offline payment for an order, either all cash or cash plus a POS card amount with a
 * POS reference number. initData fetches the amount due into payMoney, and text watchers keep
 * totalMoney in step with the fields of the chosen mode. Confirm submits only when those two
 * formatted strings are equal. httpSubmit posts the entered amounts and then opens
 * PayResultActivity with "0" on a server response or "1" on error, closing this screen either way.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySelect2Activity extends BaseActivity implements View.OnClickListener {

    private TextView tv_ordersn,tv_paymoney;
    //现金
    private LinearLayout ll_carsh;
    private CheckBox cb_carsh;
    private EditText et_carsh_money;
    //pos机
    private LinearLayout ll_pos;
    private CheckBox cb_pos;
    private LinearLayout ll_pos_layout;
    private EditText et_pos_carsh;
    private EditText et_pos_posmoney;
    private EditText et_pos_posnum;

    private TextView tv_total;

    private TextView tv_confirm;
    private String indent_id;

    /**
     * Amount due, formatted by BMStrUtil.getFormatStr; it holds "" until the order-info response
     * has been parsed, and confirm compares it with totalMoney as a plain string.
     */
    private String payMoney = "";

    /**
     * Running total of the entered amounts, always passed through the same BMStrUtil.getFormatStr
     * as payMoney so that the string comparison on confirm lines up.
     */
    private String totalMoney = "0.00";
    /**
     * Sent as payMode, and it also decides which field supplies cashAmount in httpSubmit.
     */
    private final String TYPE_CASH = "CASH";
    private final String TYPE_POS = "POS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_pay_select2);
        initialise();

        initData();
    }

    @Override
    public void initialise() {
        setTitle(R.string.pay_select);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The key "orderId" matches what PayResultActivity's failure path puts into its intent.
        indent_id = getIntent().getStringExtra("orderId");


        tv_ordersn = (TextView) findViewById(R.id.tv_ordersn);
        tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
        ll_carsh = (LinearLayout) findViewById(R.id.ll_carsh);
        cb_carsh = (CheckBox) findViewById(R.id.cb_carsh);
        cb_carsh.setOnClickListener(this);
        et_carsh_money = (EditText) findViewById(R.id.et_carsh_money);
        ll_pos = (LinearLayout) findViewById(R.id.ll_pos);
        cb_pos = (CheckBox) findViewById(R.id.cb_pos);
        cb_pos.setOnClickListener(this);
        et_pos_carsh = (EditText) findViewById(R.id.et_pos_carsh);

        et_pos_posmoney = (EditText) findViewById(R.id.et_pos_posmoney);
        et_pos_posnum = (EditText) findViewById(R.id.et_pos_posnum);

        tv_total = (TextView) findViewById(R.id.tv_total);

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        ll_pos_layout = (LinearLayout) findViewById(R.id.ll_pos_layout);


        et_carsh_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In cash mode the total is just the cash field. An empty field, or a lone decimal
                // point, resets it to "0.00".
                String carshMoney = et_carsh_money.getText().toString();
                if (carshMoney.isEmpty() || carshMoney.equals(".")){
                    totalMoney = "0.00";
                    tv_total.setText("¥0.00");
                }else {
                    totalMoney = BMStrUtil.getFormatStr(carshMoney);
                    tv_total.setText("¥" + totalMoney);
                }

            }
        });
        // Both POS amount fields recompute the same sum through setTotalMoney, so editing either
        // one keeps totalMoney current.
        et_pos_carsh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setTotalMoney();

            }
        });
        et_pos_posmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setTotalMoney();

            }
        });
    }

    /**
     * POS mode total is cash plus card amount, each treated as 0 when empty or a lone decimal
     * point. For example, 30 and 70.5 give 100.5 before formatting. BigDecimal keeps the sum exact,
     * with no floating-point rounding.
     */
    private void setTotalMoney(){
        String carshMoney = et_pos_carsh.getText().toString();
        String posMoney = et_pos_posmoney.getText().toString();
        BigDecimal bdCarsh;
        if (carshMoney.isEmpty() || carshMoney.equals(".")){
            bdCarsh = new BigDecimal("0");
        }else {
            // Text other than empty or "." goes straight to new BigDecimal, which accepts forms
            // such as "12." and ".5".
            bdCarsh = new BigDecimal(carshMoney);
        }
        BigDecimal bdPos;
        if (posMoney.isEmpty() || posMoney.equals(".")){
            bdPos = new BigDecimal("0");
        }else {
            bdPos = new BigDecimal(posMoney);
        }
        // The sum's toString, e.g. "100.5", is formatted the same way as payMoney so confirm can
        // compare the two as strings.
        totalMoney = BMStrUtil.getFormatStr(bdCarsh.add(bdPos).toString());

        tv_total.setText("¥" + totalMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cb_carsh:
                // The checkboxes act as a two-way switch. Checking cash unchecks POS, hides the
                // POS block and clears its fields, whose watchers rerun setTotalMoney, and the
                // total is then reset to "0.00". Clicking an already-checked box unchecks it,
                // leaving neither mode selected.
                cb_pos.setChecked(false);
                et_carsh_money.setVisibility(View.VISIBLE);
                ll_pos_layout.setVisibility(View.GONE);

                et_pos_carsh.setText("");
                et_pos_posmoney.setText("");
                et_pos_posnum.setText("");

                totalMoney = "0.00";
                tv_total.setText("¥" + totalMoney);
                break;
            case R.id.cb_pos:
                cb_carsh.setChecked(false);
                et_carsh_money.setVisibility(View.GONE);
                ll_pos_layout.setVisibility(View.VISIBLE);

                // Clearing the cash field fires its watcher, which also sets the total to "0.00".
                et_carsh_money.setText("");

                totalMoney = "0.00";
                tv_total.setText("¥" + totalMoney);
                break;
            case R.id.tv_confirm:
//                提交
                if (cb_carsh.isChecked()){
                    if (totalMoney.equals(payMoney)) {
                        httpSubmit(TYPE_CASH);
                    }else {
                        Toast.makeText(this,"付款金额与应付金额不符",Toast.LENGTH_SHORT).show();
                    }
                }else if (cb_pos.isChecked()){
                    if (totalMoney.equals(payMoney)) {
                        // POS mode also needs a non-empty reference number before submitting.
                        if (!et_pos_posnum.getText().toString().isEmpty()) {
                            httpSubmit(TYPE_POS);
                        } else {
                            Toast.makeText(this,"单号不能为空",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(this,"付款金额与应付金额不符",Toast.LENGTH_SHORT).show();
                    }

                }

                break;


        }
    }

    //    初始化页面数据
    private void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("goodsOrderId", indent_id);
        HttpHelper.postHttp(PaySelect2Activity.this, "https://shop.example/spring/em/api/getOrderPayInfo", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // goodsOrder must hold payAmount and goodsOrderNumber; if either key is
                    // missing, the exception leaves payMoney at "" and the labels unset.
                    JSONObject orderObj = jsonObject.getJSONObject("goodsOrder");
                    String payMoneyStr = orderObj.getString("payAmount");
                    String ordersn = orderObj.getString("goodsOrderNumber");
                    tv_ordersn.setText(ordersn);
                    payMoney = BMStrUtil.getFormatStr(payMoneyStr);
                    tv_paymoney.setText("¥" + payMoney);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {

            }
        });
    }

    private void httpSubmit(String type){
        Map<String, String> map = new HashMap<>();
        map.put("goodsOrderId", indent_id);
        map.put("payMode", type);
        // cashAmount comes from the field of the chosen mode, while posAmount and payNumber are
        // always sent; in cash mode they are the POS fields the checkbox handler cleared.
        if (type.equals(TYPE_CASH)){
            map.put("cashAmount", et_carsh_money.getText().toString());
        }else {
            map.put("cashAmount", et_pos_carsh.getText().toString());

        }
        map.put("posAmount", et_pos_posmoney.getText().toString());
        map.put("payNumber",et_pos_posnum.getText().toString());
        HttpHelper.postHttp(PaySelect2Activity.this, "https://shop.example/spring/em/api/updateOrderForOtherPay", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                Log.i("pay", json);
                Intent intent = new Intent(PaySelect2Activity.this,PayResultActivity.class);
                intent.putExtra("result","0");
                intent.putExtra("id",indent_id);
                startActivity(intent);
                finish();

            }

            @Override
            public void onError() {
                // On error the result screen opens with "1", which PayResultActivity shows as its
                // failure layout. Both paths finish this screen so Back does not return here.
                Intent intent = new Intent(PaySelect2Activity.this,PayResultActivity.class);
                intent.putExtra("result","1");
                intent.putExtra("id",indent_id);
                startActivity(intent);
                finish();

            }
        });
    }
}
