/*
 * Shows the member's coupons as four swipeable tabs, one MyCouponFragment per coupon state.
 * initialise builds one fragment for each entry of states and passes that state in the
 * "couponState" argument. It then hands the fragments and the title list to a
 * ServiceFragmentAdapter and ties the TabLayout to the pager, so tab i shows fragment i under
 * title i.
 */
package com.dranorex.jiangzao.mine.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.ServiceFragmentAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.mine.fragment.MyCouponFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity {
    private ViewPager pager;
    private TabLayout tab_coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialise runs after the layout is added because its findViewById lookups need the
        // views of ac_my_coupon.
        addChildView(R.layout.ac_my_coupon);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("我的优惠券");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager = (ViewPager) findViewById(R.id.vp_my_coupon);
        tab_coupon = (TabLayout) findViewById(R.id.tab_coupon);
        // An empty couponState lists the coupons of every state.
        String[] states = {"", "UNUSED", "USED", "EXPIRED"};
        // Titles pair with states by index, so this list must keep the same length and order as
        // states; for example, index 2 pairs the third title with "USED".
        List<String> listTitle = new ArrayList<>();
        listTitle.add("全部");
        listTitle.add("未使用");
        listTitle.add("已使用");
        listTitle.add("已过期");
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < states.length; i++) {
            MyCouponFragment fragment = new MyCouponFragment();
            Bundle bundle = new Bundle();
            bundle.putString("couponState", states[i]);
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        pager.setAdapter(new ServiceFragmentAdapter(getSupportFragmentManager(), list, listTitle));
        // This is called after setAdapter so the tabs are built from the adapter just set on the
        // pager.
        tab_coupon.setupWithViewPager(pager);
    }
}
