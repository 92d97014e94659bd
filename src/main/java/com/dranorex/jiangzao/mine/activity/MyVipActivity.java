/*
 * Member page that shows the phone number passed in the launching Intent's "phone" extra and
 * reports page start and end to MobclickAgent. onCreate first calls initialise, which reads the
 * extra, looks up the nine text views and registers this activity as their click listener. It then
 * calls initData to fill the phone field, and that order matters because initData writes to
 * tv_phone, which initialise assigns.
 */
package com.dranorex.jiangzao.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：我的会员
 */
public class MyVipActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_phone,tv_birthday,tv_freight,tv_double,tv_minute,tv_day,tv_money,tv_day_one,tv_gift;
    /**
     * Read from the Intent in initialise; it is null when the launcher sets no "phone" extra.
     */
    private String phone;//手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_my_vip);
        initialise();
        // Must follow initialise, because initData reads phone and tv_phone, both assigned there.
        initData();
    }

    @Override
    public void initialise() {
        setTitle(R.string.my_vip);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        phone = getIntent().getStringExtra("phone");
        tv_phone = (TextView) findViewById(R.id.tv_my_vip_phone);
        tv_phone.setOnClickListener(this);
        tv_birthday = (TextView) findViewById(R.id.tv_my_vip_one);
        tv_birthday.setOnClickListener(this);
        tv_freight = (TextView) findViewById(R.id.tv_my_vip_two);
        tv_freight.setOnClickListener(this);
        tv_double = (TextView) findViewById(R.id.tv_my_vip_three);
        tv_double.setOnClickListener(this);
        tv_minute = (TextView) findViewById(R.id.tv_my_vip_four);
        tv_minute.setOnClickListener(this);
        tv_day = (TextView) findViewById(R.id.tv_my_vip_five);
        tv_day.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_my_vip_six);
        tv_money.setOnClickListener(this);
        tv_day_one = (TextView) findViewById(R.id.tv_my_vip_seven);
        tv_day_one.setOnClickListener(this);
        tv_gift = (TextView) findViewById(R.id.tv_my_vip_eight);
        tv_gift.setOnClickListener(this);
    }

    /**
     * Page name passed to both the start and end reports, so the calls in onResume and onPause
     * refer to the same page.
     */
    private final String mPageName = "MyVipActivity";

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
    private void initData() {
        // A missing extra leaves tv_phone with whatever text the layout gives it.
        if(phone != null){
            tv_phone.setText(phone);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_my_vip_phone:
                break;
            case R.id.tv_my_vip_one:
                break;
            case R.id.tv_my_vip_two:
                break;
            case R.id.tv_my_vip_three:
                break;
            case R.id.tv_my_vip_four:
                break;
            case R.id.tv_my_vip_five:
                break;
            case R.id.tv_my_vip_six:
                break;
            case R.id.tv_my_vip_seven:
                break;
            case R.id.tv_my_vip_eight:
                break;
        }
    }
}
