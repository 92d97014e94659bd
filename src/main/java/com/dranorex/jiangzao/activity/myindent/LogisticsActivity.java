/*
 * Shows shipment tracking for one order: the courier type and tracking number arrive as intent
 * extras, are displayed at once, and are posted to the server, whose JSON reply replaces both
 * labels and, when it reports success, fills a list of timestamped updates. onCreate inflates the
 * layout into the base activity and then calls initialise, which binds the views before initData
 * runs, because the response callback writes to those views. Analytics page tracking opens in
 * onResume and closes in onPause under the same page name.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.LogisticsAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.entity.Logistics;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:物流信息
 */

public class LogisticsActivity extends BaseActivity {

    /**
     * Tracking entries parsed from the latest response, handed to a new adapter after a successful
     * reply.
     */
    private List<Logistics> list;
    private TextView tv_name, tv_num, tv_name_text, tv_num_text,tv_no_have;
    private ListView lv;
    private LogisticsAdapter adapter;
    private View view;

    /**
     * Used both as the analytics page name and as the log tag for server responses.
     */
    private final String mPageName = "LogisticsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_logistics);
        initialise();
    }
    @Override
    protected void onResume() {
        super.onResume();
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
        setTitle(R.string.indent_logistics);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = new ArrayList<>();
        tv_name = (TextView) findViewById(R.id.tv_logistics_name);
        tv_name_text = (TextView) findViewById(R.id.tv_logistics_name_text);
        tv_num = (TextView) findViewById(R.id.tv_logistics_num);
        tv_num_text = (TextView) findViewById(R.id.tv_logistics_num_text);
        view = findViewById(R.id.view_logistics);
        lv = (ListView) findViewById(R.id.lv_logistics);
        tv_no_have = (TextView)findViewById(R.id.tv_no_have);

        initData();
    }

    private void initData() {
        final String courierType = getIntent().getStringExtra("courierType");
        final String courierNumber = getIntent().getStringExtra("courierNumber");
        tv_name.setText(courierType);
        tv_num.setText(courierNumber);
        // Replaced on each call, so the adapter only ever holds entries from this response.
        list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("courierType", courierType);
        map.put("courierNumber", courierNumber);
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/getOrderLogisticsInfo", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                Log.i(mPageName,response);
                try {
                    // Any missing key makes getString throw JSONException, caught below, which
                    // stops parsing at that point; courierTypeText and courierNumber must be
                    // present before success is even checked.
                    JSONObject object = new JSONObject(response);
                    String courierTypeText = object.getString("courierTypeText");
                    String courierNum = object.getString("courierNumber");
                    tv_name.setText(courierTypeText);
                    tv_num.setText(courierNum);
                    String success = object.getString("success");
                    // success is compared as a string: "false" shows the no-progress message,
                    // "true" hides it and fills the list, and any other value leaves both views as
                    // they were.
                    if(success.equals("false")){
                        tv_no_have.setVisibility(View.VISIBLE);
                        tv_no_have.setText("该单号暂无物流进展，请稍后再试，或检查公司和单号是否有误");
                    }else if(success.equals("true")){
                        tv_no_have.setVisibility(View.GONE);
                        // Entries are read from result.list, each needing datetime and remark, and
                        // are added in the server's order.
                        JSONArray array = object.getJSONObject("result").getJSONArray("list");
                        for (int i = 0; i <array.length() ; i++) {
                            JSONObject data = array.getJSONObject(i);
                            Logistics log = new Logistics();
                            log.setTime(data.getString("datetime"));
                            log.setContext(data.getString("remark"));
                            list.add(log);
                        }
                        adapter = new LogisticsAdapter(LogisticsActivity.this, list);
                        lv.setAdapter(adapter);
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
