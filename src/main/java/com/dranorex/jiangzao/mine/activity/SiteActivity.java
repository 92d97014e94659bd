/*
 * Shows the member's saved delivery addresses and reloads them from the server on every resume.
 * When it is started with flag 1 it works as a picker that returns the chosen Site as result code
 * 1 under the key "flag". initData posts the member id read from preferences and parses
 * addressList into Site objects. initAdapter then rebuilds the adapter and click listener, and
 * switches between the list and the empty view. Leaving by the title back button or the back key
 * returns the Site whose id matches the incoming addressId, or the first row when no id was given.
 */
package com.dranorex.jiangzao.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.myindent.IndentWriteActivity;
import com.dranorex.jiangzao.adapter.SiteAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.view.SiteRecyclerView;
import com.dranorex.jiangzao.entity.Site;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定收货地址
 */
public class SiteActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_no_wifi;
    private LinearLayout ll_all;
    /**
     * Page name reported to MobclickAgent, paired in onResume and onPause.
     */
    private final String mPageName = "SiteActivity";
    private SiteRecyclerView rv;
    private SiteAdapter adapter;
    /**
     * Holds the rows from the latest successful load, in server order, and is empty before the
     * first answer.
     */
    private List<Site> list = new ArrayList<>();
    private RelativeLayout rl;
    private TextView tv_add;
    /**
     * Read from the "flag" extra. The value 1 switches on picker mode; Bundle.getInt yields 0 when
     * the key is absent.
     */
    private int flag;
    /**
     * Id of the address to hand back on exit. When it is null or empty, the exit paths fall back
     * to the first row.
     */
    String addressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_site);
        // initialise runs here, before onResume, so the views and flag already exist when the
        // first load's callback touches them.
        initialise();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from SiteNewActivity, and
        // after the no-network refresh.
        initData();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private void initData() {
        // A fresh list is made when each load answers. The adapter and click handlers built in
        // initAdapter read this field, so they see the rows shown until then.
        Map<String, String> map = new HashMap<>();
        map.put("memberId", MyUtil.readPreferences(this, "vip"));
        HttpHelper.postHttp(this, "https://api.example/spring/em/api/getMyAddress", map, new HttpHelper.Callback() {

            @Override
            public void onResponse(String json) {
                try {
                    // A successful answer clears any no-network state shown by an earlier onError.
                    setInternetState(View.GONE);
                    rl_no_wifi.setVisibility(View.GONE);
                    ll_all.setVisibility(View.VISIBLE);
                    JSONObject object = new JSONObject(json);
                    // A missing addressList key or row field throws JSONException; the catch only
                    // logs it and skips initAdapter, so the screen is not rebuilt.
                    JSONArray array = object.getJSONArray("addressList");
                    list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject addressJson = array.getJSONObject(i);
                        Site site = new Site();
                        site.setName(addressJson.getString("memberName"));
                        site.setSite(addressJson.getString("address"));
                        site.setAddress(addressJson.getString("detailAddress"));
                        site.setPhone(addressJson.getString("memberPhone"));
                        site.setFlag(addressJson.getString("ifDefault"));
                        site.setId(addressJson.getString("memberAddressId"));
                        list.add(site);
                    }
                    initAdapter();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // Swaps the content for the no-network layout; the refresh listener set in
                // initialise retries initData.
                rl_no_wifi.setVisibility(View.VISIBLE);
                ll_all.setVisibility(View.GONE);
                setInternetState(View.VISIBLE);
            }
        });
    }


    @Override
    public void initialise() {
        flag = getIntent().getExtras().getInt("flag");
        // Bundle.getString yields null when the key is absent, which the back paths test for.
        addressId = getIntent().getExtras().getString("addressId");

        setInternetRefreshNoBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        setBt_leftImg(R.drawable.back_black);
        setTitle(R.string.site);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside picker mode, back only finishes with no result.
                if (flag == 1) {
                    Site site;
                    // Example: with addressId "12" and rows with ids "7" and "12", row "12" is
                    // returned. When no row matches, setResult is not called here.
                    if (SiteActivity.this.addressId != null && !addressId.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            site = list.get(i);
                            if (addressId != null && site.getId().equals(addressId)) {
                                Intent intent = new Intent(SiteActivity.this, IndentWriteActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("flag", site);
                                intent.putExtras(bundle);
                                setResult(1, intent);
                                break;
                            }
                        }

                    } else {
                        // With no preselected id the first row is returned; an empty list returns
                        // nothing.
                        if (list != null && list.size() > 0) {
                            site = list.get(0);
                            Intent intent = new Intent(SiteActivity.this, IndentWriteActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("flag", site);
                            intent.putExtras(bundle);
                            setResult(1, intent);
                        }
                    }

                }
                finish();
            }
        });

        rv = (SiteRecyclerView) findViewById(R.id.rv_site);
        if (flag == 1) {
            rv.setFalge(false);
        }
        rl = (RelativeLayout) findViewById(R.id.rl_site);
        tv_add = (TextView) findViewById(R.id.tv_site_add);
        tv_add.setOnClickListener(this);
        rl_no_wifi = (RelativeLayout) findViewById(R.id.rl_http_no);
        ll_all = (LinearLayout) findViewById(R.id.ll_site);
    }

    private void initAdapter() {
        // A new adapter and listener are built on each load rather than notifying the old adapter.
        adapter = new SiteAdapter(this, list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // The item positions here index into the same list the adapter was built from, so they
        // stay valid until the next load answers and replaces both.
        rv.setOnItemClickListener(new SiteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int Position) {
                // Taps act only in picker mode, where the tapped Site is returned at once and the
                // screen closes.
                if (flag == 1) {
                    Site site = list.get(Position);
                    Intent intent = new Intent(SiteActivity.this, IndentWriteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("flag", site);
                    intent.putExtras(bundle);
                    setResult(1, intent);
                    finish();
                }
            }

            @Override
            public void onDeleteClick(final int Position) {
                Map<String, String> map = new HashMap<>();
                // Sends the id of the row at Position. A successful answer reloads the whole list
                // through initData.
                map.put("memberAddressId", list.get(Position).getId());
                HttpHelper.postHttp(SiteActivity.this, "https://api.example/spring/em/api/deleteAddressInfo", map, new HttpHelper.Callback(){

                    @Override
                    public void onResponse(String json) {
                        initData();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
        // With no rows, rl (the empty placeholder) is shown in place of the list.
        if (list.size() == 0) {
            rv.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_site_add:
                Map<String, String> map = new HashMap<>();
                // This request keys the member id as ecMemberId, not memberId as the list request
                // does.
                map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
                HttpHelper.postHttp(this, "https://api.example/spring/em/api/newAddress", map, new HttpHelper.Callback() {
                    @Override
                    public void onResponse(String json) {
                        try {
                            Intent intent = new Intent(SiteActivity.this, SiteNewActivity.class);
                            JSONObject object = new JSONObject(json);
                            Log.i("site", "返回的json:" + json);
                            // The reply's ifDefault picks the "if" extra: "true" gives "0" and any
                            // other value gives "1". A missing key throws and nothing opens.
                            if (object.getString("ifDefault").equals("true")){
                                intent.putExtra("if", "0");
                            } else {
                                intent.putExtra("if", "1");
                            }
                            intent.putExtra("flag", "4");
                            // Request code 1. The new address shows up through the onResume
                            // reload, not through onActivityResult.
                            startActivityForResult(intent,1);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled;
        // Only handle the key-down of the back key so the event is processed once
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Same selection as the title back button: the matching id first, otherwise the first
            // row.
            if (flag == 1) {
                Site site;
                if (addressId != null && !addressId.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        site = list.get(i);
                        if (addressId != null && site.getId().equals(addressId)) {
                            Intent intent = new Intent(SiteActivity.this, IndentWriteActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("flag", site);
                            intent.putExtras(bundle);
                            setResult(1, intent);
                            break;
                        }
                    }

                } else {
                    if (list != null && list.size() > 0) {
                        site = list.get(0);
                        Intent intent = new Intent(SiteActivity.this, IndentWriteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("flag", site);
                        intent.putExtras(bundle);
                        setResult(1, intent);
                    }
                }

            }
            finish();
            // Returning true after finish keeps the default back handling from running a second
            // time.
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, keyEvent);
        }
        return handled;
    }
}
