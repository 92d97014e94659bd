/*
 * Lets the member pick a coupon for an order and returns it to the caller. initialise reads the
 * caller's extras, then initData posts arrayIds and the member id. Each "couponList" entry of the
 * reply is turned into a Coupon with Gson and shown in a list, with the coupon whose id came in as
 * "sCouponId" marked. Tapping a coupon returns it under the "coupon" extra with RESULT_OK. Leaving
 * with the back button sets no result.
 */
package com.dranorex.jiangzao.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.myindent.IndentWriteActivity;
import com.dranorex.jiangzao.adapter.CouponAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.Coupon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity {
    private RecyclerView rv_coupon;
    private CouponAdapter adapter;
    private List<Coupon> list;
    private RelativeLayout rl_no;
    /**
     * sCouponId is the id of the coupon the caller already chose, handed to the adapter so it can
     * mark that row.
     */
    private String indent_id,sCouponId;

    private final String mPageName = "CouponActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_coupon_select);
        initialise();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( mPageName );
        MobclickAgent.onResume( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( mPageName );
        MobclickAgent.onPause( this );
    }
    @Override
    public void initialise() {
        setTitle("选择优惠券");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        indent_id=getIntent().getStringExtra("id");
        rv_coupon= (RecyclerView) findViewById(R.id.rv_coupon);
        rl_no= (RelativeLayout) findViewById(R.id.rl_coupon_one);
        list=new ArrayList<Coupon>();
        sCouponId=getIntent().getStringExtra("sCouponId");
        // arrayIds is sent to the server unchanged, so its format is whatever the caller supplies.
        final String arrayIds=getIntent().getStringExtra("arrayIds");
        initData(arrayIds);
    }
    private void initData(String arrayIds){
        Map<String,String> map=new HashMap<String, String>();
        map.put("arrayIds",arrayIds);
        map.put("ecMemberId", MyUtil.readPreferences(this,"vip"));
        HttpHelper.postHttp(this, "https://www.mall.example/spring/em/api/getUsableCouponList",
                map, new HttpHelper.Callback() {
                    @Override
                    public void onResponse(String json) {
                        try {
                            Log.i("coupon",json);
                            // The list is rebuilt from scratch on each reply, so entries never
                            // pile up.
                            list.clear();
                            JSONArray array =new JSONObject(json).getJSONArray("couponList");
                            Gson gson=new Gson();
                            for (int i=0;i<array.length();i++){
                                // Each entry is turned back into a string and parsed by Gson,
                                // which fills Coupon fields whose names match the JSON keys.
                                Coupon coupon=gson.fromJson(array.get(i).toString(),Coupon.class);
                                list.add(coupon);
                            }
                            // The layout manager and adapter are created only here, so if the
                            // request fails the list stays empty and no placeholder is shown.
                            rv_coupon.setLayoutManager(new LinearLayoutManager(CouponActivity.this));
                            adapter=new CouponAdapter(CouponActivity.this,list);
                            adapter.setSelectCouponId(sCouponId);
                            rv_coupon.setAdapter(adapter);
                            // Must come after the adapter is created, because it sets the
                            // adapter's click listener.
                            initListener();
                            // With no usable coupons the placeholder layout rl_no replaces the
                            // list.
                            if (list.size()==0){
                                rv_coupon.setVisibility(View.GONE);
                                rl_no.setVisibility(View.VISIBLE);
                            }else {
                                rv_coupon.setVisibility(View.VISIBLE);
                                rl_no.setVisibility(View.GONE);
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
    private void initListener() {
        adapter.setListener(new CouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Coupon coupon) {
                Intent intent=new Intent(CouponActivity.this, IndentWriteActivity.class);
                // putExtra with an object only accepts Serializable or Parcelable values, so
                // Coupon must implement one of them.
                intent.putExtra("coupon",coupon);
                // The intent's target class is not used to start anything; it only carries the
                // coupon back in the result.
                setResult(RESULT_OK, intent );
                finish();
            }
        });
    }
}
