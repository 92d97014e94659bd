/*
 * Shows the bill detail screen: a vertical RecyclerView fed by a day adapter with a list of three
 * empty strings, so the adapter is given exactly three items. onCreate calls initView before
 * initialise, since initialise configures rv_account_day and needs the field already bound.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.MyAccountDayAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述:我的账单
 */

public class MyAccountListAcitivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_account_day;
    /**
     * Page name passed to the analytics agent, with the page start in onResume paired with the
     * page end in onPause.
     */
    private final String mPageName = "MyAccountListAcitivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_my_accountlist);
        initView();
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

    private void initView() {
        rv_account_day = (RecyclerView) findViewById(R.id.rv_account_day);
    }

    @Override
    public void initialise() {
        setTitle("账单明细");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each entry is an empty string; only the count of three affects what is built here.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add("");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_account_day.setLayoutManager(layoutManager);
        rv_account_day.setAdapter(new MyAccountDayAdapter(this, list));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
