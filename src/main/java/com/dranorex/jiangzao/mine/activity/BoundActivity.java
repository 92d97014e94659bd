/*
 * Hosts HomeShopBindFragment in the fl_bound container and closes itself when an EVENT_BIND_SHOP
 * event arrives; MainActivity reacts to the same event by rebuilding its shop tab.
 */
package com.dranorex.jiangzao.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.entity.EventBusBean;
import com.dranorex.jiangzao.home.fragment.HomeShopBindFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定门店
 */
public class BoundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_bound);
        // Registered before the fragment is added and unregistered in onDestroy, so the
        // subscription spans the activity's life.
        EventBus.getDefault().register(this);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("绑定门店");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // commit is asynchronous, so the fragment is attached after this method returns rather
        // than at once.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_bound, new HomeShopBindFragment()).commit();
    }

    //绑定成功后关闭
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(EventBusBean event) {
        // Events with any other id are ignored.
        if (event.getId().equals(Contants.EVENT_BIND_SHOP)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
