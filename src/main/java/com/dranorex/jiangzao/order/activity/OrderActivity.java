/*
 * Order screen: five tabs, each an OrderFragment filtered by an order-status code, in a ViewPager
 * linked to a TabLayout. onCreate adds the layout, then initialise sets up the title bar. Its back
 * button finishes the activity, and its right-hand "退款" button opens RefundListActivity. initView
 * then finds the views and initData builds the pages.
 */
package com.dranorex.jiangzao.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.order.adapter.OrderFragmentAdapter;
import com.dranorex.jiangzao.order.fragment.OrderFragment;
import com.dranorex.jiangzao.refund.activity.RefundListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页
 */

public class OrderActivity extends BaseActivity {
    private ViewPager pager;
    private TabLayout tab_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initialise, because initView looks up views inside it.
        addChildView(R.layout.ac_order);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle(R.string.my_indent);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setBt_rightText("退款");
        getBt_right().setTextColor(getResources().getColor(R.color.black));
        setBt_rightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(OrderActivity.this,RefundListActivity.class);
                startActivity(intent);
            }
        });
        initView();
    }

    private void initView(){

        tab_order=(TabLayout)findViewById(R.id.tab_order);
        pager=(ViewPager)findViewById(R.id.vp_order);
        // Keeps two pages on each side of the current one alive; from the middle tab, index 2, all
        // five pages stay in memory.
        pager.setOffscreenPageLimit(2);
        initData();

    }

    private void initData(){
        List<String> listTitle=new ArrayList<String>();
        listTitle.add("全部");
        listTitle.add("待付款");
        listTitle.add("待发货");
        listTitle.add("已发货");
        listTitle.add("待评价");


        List<Fragment> listFragment=new ArrayList<>();
        // The count of 5 matches the five titles; titles and fragments are paired by index, so a
        // new tab needs an entry in both lists.
        for(int i = 0; i< 5; i++){
            OrderFragment fragment=new OrderFragment();
            switch (i) {
                case 0:
                    // An empty type means no status filter, for the "全部" tab.
                    fragment.setDataType("");//全部
                    break;
                case 1:
                    fragment.setDataType("UNPAID");//待付款
                    break;
                case 2:
                    fragment.setDataType("UNSEND");//待发货
                    break;
                case 3:
                    fragment.setDataType("SENDING");//已发货
                    break;
                case 4:
                    fragment.setDataType("RECEIVED");//待评价
                    break;
            }
            listFragment.add(fragment);
        }
        pager.setAdapter(new OrderFragmentAdapter(getSupportFragmentManager(), listFragment, listTitle));
        // Called after the adapter is set, so the tabs are built from the adapter's pages.
        tab_order.setupWithViewPager(pager);

    }


}
