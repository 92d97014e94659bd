/*
 * Lists the member's return applications and reloads them on every resume. onResume calls
 * initData, which reads the stored vip value: "-1" opens LoginActivity once, and any other value
 * is posted as ecMemberId to the return-list endpoint. The reply is parsed into RefundList
 * entries, each carrying its goods rows. They are written into the list the adapter was given in
 * initialise, so notifyDataSetChanged redraws in place. Row actions open RefundApplyActivity or
 * RefundProgressActivity, or confirm and revoke a return, after which initData runs again.
 */
package com.dranorex.jiangzao.refund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.RightRedDialog;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.dranorex.jiangzao.refund.adapter.RefundListAdapter;
import com.dranorex.jiangzao.refund.entity.RefundList;
import com.dranorex.jiangzao.refund.entity.RefundListItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款列表
 */

public class RefundListActivity extends BaseActivity {

    private RecyclerView rv_refund;
    private RefundListAdapter adapter;
    /**
     * Shared with the adapter since initialise. It is cleared and refilled in place and never
     * replaced, so the adapter always sees the current data.
     */
    private List<RefundList> list;
    /**
     * Empty-state view, shown instead of the RecyclerView when the reply has no returns.
     */
    private RelativeLayout rl_refund;
    /**
     * Set when initData launches LoginActivity. Nothing in this class clears it, so login is
     * opened at most once per instance.
     */
    private boolean loginShown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_refund_list_new);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("退款列表");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        rv_refund = (RecyclerView) findViewById(R.id.rv_fg_my_indent_all);
        rl_refund = (RelativeLayout) findViewById(R.id.rl_fg_my_indent_all);

        list = new ArrayList<>();

        // The adapter starts with the empty list; rows appear only after the response handler
        // calls notifyDataSetChanged.
        adapter = new RefundListAdapter(this,list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_refund.setLayoutManager(manager);
        rv_refund.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches after returning from login, a detail
        // screen or a progress screen. A cancel done in RefundApplyActivity therefore shows up
        // when this screen resumes.
        initData();
    }

    private void initData(){
        // The vip value is the member id sent to the server; "-1" sends the user to login instead.
        String id_use = MyUtil.readPreferences(RefundListActivity.this,"vip");
        if (id_use.equals("-1")) {
            // Back from login still signed out closes the list instead of opening login again.
            if (loginShown) {
                finish();
                return;
            }
            loginShown = true;
            Intent intentMsg = new Intent(RefundListActivity.this,LoginActivity.class);
            startActivity(intentMsg);
        }else if (!id_use.equals("-1")){
            Map<String,String> map = new HashMap<>();
            map.put("ecMemberId",id_use);

            HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/queryReturnList", map, new HttpHelper.Callback() {
                @Override
                public void onResponse(String json) {
                    try {
                        // Clearing first keeps repeated refreshes, from onResume or after a
                        // revoke, from appending duplicate rows.
                        list.clear();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray array = jsonObject.getJSONArray("returnList");
                        for (int i=0;i<array.length();i++){
                        JSONObject object = array.getJSONObject(i);
                        RefundList refund = new RefundList();
                        refund.setId(object.getString("goodsReturnId"));
                        refund.setNum(object.getString("goodsReturnNumber"));
                        refund.setState_text(object.getString("returnStatusDesc"));
                        refund.setGoods_num(object.getString("returnNumber"));
                        refund.setMoney(object.getString("returnAmount"));
                        refund.setState(object.getString("returnStatus"));
                        // showCancel is stored on each return, so every row carries its own cancel
                        // flag.
                        refund.setState_cancle(object.getBoolean("showCancel"));

                        List<RefundListItemBean> list_item = new ArrayList<>();
                        JSONArray array_item = object.getJSONArray("returnDetailList");
                        for (int j=0 ;j<array_item.length();j++){
                            JSONObject obj = array_item.getJSONObject(j);
                            RefundListItemBean item = new RefundListItemBean();
                            item.setImage(obj.getString("goodsPath"));
                            item.setTitle(obj.getString("goodsName"));
                            item.setContext(obj.getString("goodsAttributeValue"));
                            item.setNum(obj.getString("buyNumber"));
                            item.setMoney(obj.getString("returnPrice"));
                            // Each goods row also keeps its parent's goodsReturnId, read from the
                            // outer object rather than from the goods entry.
                            item.setApply_id(object.getString("goodsReturnId"));

                            list_item.add(item);
                        }
                        refund.setList(list_item);

                        list.add(refund);
                     }

                        // The listener is attached only when rows exist; an empty result shows the
                        // empty view.
                        if (list.size()>0){
                            rl_refund.setVisibility(View.GONE);
                            rv_refund.setVisibility(View.VISIBLE);

                            adapter.notifyDataSetChanged();
                            // The listener is set again on every non-empty refresh, replacing the
                            // previous one. All three handlers look up list by position at tap
                            // time.
                            adapter.setOnItemClickListener(new RefundListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    RefundList refund = list.get(position);
                                    Intent intent = new Intent(RefundListActivity.this,RefundApplyActivity.class);
                                    // The "id" key is the one RefundApplyActivity reads in
                                    // initData.
                                    intent.putExtra("id",refund.getId());
                                    startActivity(intent);
                                }

                                @Override
                                public void onSpeedClick(View v, int position) {
                                    RefundList refund = list.get(position);
                                    Intent intent = new Intent(RefundListActivity.this,RefundProgressActivity.class);
                                    // The "goodsReturnId" key matches what RefundProgressActivity
                                    // reads in onCreate.
                                    intent.putExtra("goodsReturnId",refund.getId());
                                    startActivity(intent);
                                }

                                @Override
                                public void onDeleteClick(View v, final int position) {
                                    new RightRedDialog(RefundListActivity.this, "要取消此退货申请？") {
                                        @Override
                                        public void onResult(boolean bOk) {
                                            if (bOk){
                                                RefundList refund = list.get(position);
                                                Map<String,String> map = new HashMap<>();
                                                map.put("goodsReturnId",refund.getId());
                                                HttpHelper.postHttp(RefundListActivity.this, "https://www.shop.example/spring/em/api/revokeReturn", map, new HttpHelper.Callback() {
                                                    @Override
                                                    public void onResponse(String json) {
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(json);
                                                            // Success shows nothing, and failure shows the
                                                            // server's msg. In both cases initData refetches so
                                                            // the list matches the server.
                                                            if (!jsonObject.getString("status").equals("success")) {
                                                                Toast.makeText(RefundListActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                                            }

                                                            initData();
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
                                }
                            });
                        } else {
                            // An empty reply still notifies the adapter, so rows left from an
                            // earlier refresh are dropped from the RecyclerView as well.
                            rl_refund.setVisibility(View.VISIBLE);
                            rv_refund.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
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
}
