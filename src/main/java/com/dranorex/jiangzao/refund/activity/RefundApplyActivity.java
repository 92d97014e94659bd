/*
 * Shows one return application. The id from the "id" extra is posted to the return-detail
 * endpoint, and the JSON reply fills the header text views, shows or hides the cancel button and
 * builds the goods list. Tapping a goods row opens GoodsDetailActivity with that goods id. Tapping
 * cancel asks for confirmation, then posts the same id to the revoke endpoint and closes the
 * screen on success. The id field is set in initData and read later by the cancel handler, so
 * cancelling depends on initData having run first.
 */
package com.dranorex.jiangzao.refund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.RightRedDialog;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.refund.adapter.RefundApplyAdapter;
import com.dranorex.jiangzao.refund.entity.RefundApply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款申请
 */

public class RefundApplyActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView rv_refund;
    private TextView tv_time,tv_num,tv_apply_num,tv_sell,tv_all,tv_money,tv_cancel;
    /**
     * Created inside the detail response handler, so it stays null until the first reply parses
     * through to the list.
     */
    private RefundApplyAdapter adapter;
    /**
     * Backs the adapter and is filled from returnDetailList; the row click handler maps a tapped
     * position straight to an entry here.
     */
    private List<RefundApply> list;

    /**
     * Return application id from the launching intent; both the detail request and the revoke
     * request send it, so both target the same application.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added before initialise runs, because initialise looks up views by ids
        // from ac_refund_apply.
        addChildView(R.layout.ac_refund_apply);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle(R.string.refund_apply);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        tv_time = (TextView) findViewById(R.id.tv_refund_apply_time);
        tv_num = (TextView) findViewById(R.id.tv_refund_apply_num);
        tv_apply_num = (TextView) findViewById(R.id.tv_refund_apply_numbers);
        tv_sell = (TextView) findViewById(R.id.tv_refund_apply_sell);
        tv_all = (TextView) findViewById(R.id.tv_refund_apply_all);
        tv_money = (TextView) findViewById(R.id.tv_refund_apply_money);
        rv_refund  = (RecyclerView) findViewById(R.id.rc_refund_apply);

        tv_cancel = (TextView) findViewById(R.id.tv_refund_apply_cancel);
        // Clicks on the cancel view go to onClick below.
        tv_cancel.setOnClickListener(this);

        // Loading starts only after every view is bound, because the response handler writes into
        // them.
        initData();
    }

    private void initData(){
        list = new ArrayList<>();

        // RefundListActivity puts the return id under this same "id" key when a row is tapped.
        id = getIntent().getStringExtra("id");

        Map<String,String> map = new HashMap<>();
        map.put("goodsReturnId",id);
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/queryReturnDetail", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // All header values come from the nested goodsReturn object. A missing key
                    // throws JSONException, which stops the rest of the parse but keeps any text
                    // already set.
                    JSONObject object = jsonObject.getJSONObject("goodsReturn");
                    tv_time.setText(object.getString("returnTime"));
                    tv_num.setText(object.getString("goodsOrderNumber"));
                    tv_apply_num.setText(object.getString("goodsReturnNumber"));
                    tv_sell.setText(object.getJSONObject("returnType").getString("desc"));
                    // Both totals show returnAmount with a yuan prefix; for example 128.00 becomes
                    // "¥ 128.00".
                    tv_all.setText("¥ "+object.getString("returnAmount"));
                    tv_money.setText("¥ "+object.getString("returnAmount"));

                    // showCancel is read from the top-level object, not from goodsReturn. A
                    // missing or non-boolean value ends parsing here, before any rows are built.
                    if (jsonObject.getBoolean("showCancel")){
                        tv_cancel.setVisibility(View.VISIBLE);
                    }else {
                        tv_cancel.setVisibility(View.GONE);
                    }

                    List<RefundApply> list_item = new ArrayList<>();
                    JSONArray array_item = object.getJSONArray("returnDetailList");
                    for (int j=0 ;j<array_item.length();j++){
                        JSONObject obj = array_item.getJSONObject(j);
                        RefundApply item = new RefundApply();
                        item.setId(obj.getString("goodsId"));
                        item.setImage(obj.getString("goodsPath"));
                        item.setTitle(obj.getString("goodsName"));
                        item.setContext(obj.getString("goodsAttributeValue"));
                        item.setNum(obj.getString("buyNumber"));
                        item.setMoney(obj.getString("returnPrice"));
                        // Every row starts with its flag set to false.
                        item.setFlag(false);

                        // Rows go into the list field rather than a local list, because the
                        // adapter and the click handler both read that field.
                        list.add(item);
                    }

                    // The adapter and layout manager are attached only after every row has parsed.
                    // If parsing failed earlier, the RecyclerView gets no adapter.
                    adapter = new RefundApplyAdapter(RefundApplyActivity.this,list);
                    LinearLayoutManager manager = new LinearLayoutManager(RefundApplyActivity.this);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_refund.setLayoutManager(manager);
                    rv_refund.setAdapter(adapter);
                    adapter.setOnItemClickListener(new RefundApplyAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The position indexes the same list the adapter shows, so the goods
                            // id matches the tapped row.
                            RefundApply apply = list.get(position);
                            Intent intent = new Intent(RefundApplyActivity.this,GoodsDetailActivity.class);
                            intent.putExtra("id",apply.getId());
                            startActivity(intent);
                        }

                        @Override
                        public void onCheckClick(View v, int position, boolean f) {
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
        switch (v.getId()){
            case R.id.tv_refund_apply_cancel:
                // Confirmation dialog. The revoke request is sent only when onResult receives
                // true.
                new RightRedDialog(this, "要取消此退货申请？") {
                    @Override
                    public void onResult(boolean bOk) {
                        if (bOk){
                            Map<String,String> map = new HashMap<>();
                            map.put("goodsReturnId",id);
                            HttpHelper.postHttp(RefundApplyActivity.this, "https://www.shop.example/spring/em/api/revokeReturn", map, new HttpHelper.Callback() {
                                @Override
                                public void onResponse(String json) {
                                    try {
                                        // Only a "success" status closes the screen; otherwise
                                        // the server's msg is shown and the screen stays open.
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject.getString("status").equals("success")) {
                                            finish();
                                        } else {
                                            Toast.makeText(RefundApplyActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
                };
                break;
        }
    }
}
