/*
 * Lists the member's saved goods: each onResume posts the "vip" preference as ecMemberId, parses
 * the collectList array of the reply into MyCollect objects and shows them in a RecyclerView,
 * switching to an empty-state layout when none come back.
 */
package com.dranorex.jiangzao.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.mine.adapter.MyCollectAdapter;
import com.dranorex.jiangzao.mine.entity.MyCollect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {
    private RecyclerView rv;
    private RelativeLayout rl;
    private List<MyCollect> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_my_collect);
        initialise();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list every time the screen returns to
        // the foreground.
        initData();
    }

    @Override
    public void initialise() {
        setTitle("我的收藏");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv = (RecyclerView) findViewById(R.id.rv_my_collect);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rl = (RelativeLayout) findViewById(R.id.rl_my_collect);
    }

    private void initData() {
        // A new list on each load, so earlier results are dropped rather than appended to.
        list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/getMyCollect", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONArray array = object.getJSONArray("collectList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        MyCollect collect = new MyCollect();
                        collect.setTitle(o.getString("goodsName"));
                        collect.setContext(o.getString("goodsAttributeValue"));
                        collect.setImage(o.getString("defaultPath"));
                        // isNull is true for a missing key or a JSON null, and both become "";
                        // getString on the other keys throws if a key is absent.
                        if (o.isNull("promotionPrice")) {
                            collect.setMoney("");
                        } else {
                            collect.setMoney(o.getString("promotionPrice"));
                        }
                        collect.setMoney_old(o.getString("attributePrice"));
                        // Example: an entry with promotionPrice null, attributePrice "99" and
                        // ifPromotion false gives money "", money_old "99" and money_flag false.
                        collect.setMoney_flag(o.getBoolean("ifPromotion"));
                        list.add(collect);
                    }
                    // The adapter is set only after the whole array parses; a JSONException on any
                    // entry skips this, leaving the previous adapter and visibility in place.
                    rv.setAdapter(new MyCollectAdapter(MyCollectActivity.this, list));
                    // An empty collectList, for example [], hides the list and shows the rl layout
                    // instead.
                    if (list.size() == 0) {
                        rv.setVisibility(View.GONE);
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                        rl.setVisibility(View.GONE);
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
