/*
 * Hosts five tab fragments in one container, each added once and then shown or hidden instead of
 * replaced. addTab adds the fragment and its tab label, SwitchTo swaps visibility and records
 * current, and an EventBus subscriber updates the cart badge or rebuilds the shop tab when binding
 * or login changes. Each fragment's index in fragments must equal its tab position, which TAB_SHOP
 * and TAB_CART rely on.
 */
package com.dranorex.jiangzao.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.dialog.HomeAdDialog;
import com.dranorex.jiangzao.common.dialog.UpdateDialog;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.EventBusBean;
import com.dranorex.jiangzao.home.fragment.HomeFragment;
import com.dranorex.jiangzao.home.fragment.HomeShopBindFragment;
import com.dranorex.jiangzao.home.fragment.HomeShopDetailFragment;
import com.dranorex.jiangzao.main.fragment.HomeCommunityFragment;
import com.dranorex.jiangzao.main.fragment.HomeMyFragment;
import com.dranorex.jiangzao.main.fragment.HomeShopCarFragment;
import com.dranorex.jiangzao.search.activity.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 主界面：首页、门店、社区、购物车、我的
 */
public class MainActivity extends FragmentActivity {

    /**
     * 首页的导航id
     */
    private static final String HOME_NAVIGATION_ID = "1";
    /**
     * Indexes into fragments and tabLayout matching the addTab order in onCreate (0 home, 1 shop,
     * 2 community, 3 cart, 4 my), so reordering those calls means updating these.
     */
    private static final int TAB_SHOP = 1;
    private static final int TAB_CART = 3;

    public TabWidget tabLayout;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means no fragment is shown yet, so the first SwitchTo hides nothing.
     */
    private int current = -1;
    private Badge badge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        //第一次打开是游客
        if (MyUtil.readPreferences(this, "vip").equals("")) {
            // MyCollectActivity later sends this "vip" value as ecMemberId, so a guest's request
            // carries "-1".
            MyUtil.writePreferences(this, "vip", "-1");
        }
        tabLayout = (TabWidget) findViewById(R.id.tw_main);
        HomeFragment home = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("resId", HOME_NAVIGATION_ID);
        home.setArguments(bundle);
        addTab("首页", home);
        addTab("门店", shopFragment());
        addTab("社区", new HomeCommunityFragment());
        addTab("购物车", new HomeShopCarFragment());
        addTab("我的", new HomeMyFragment());
        // Must follow the addTab calls, because the cart tab view at index 3 only exists once its
        // TextView has been added to tabLayout.
        badge = new QBadgeView(this).bindTarget(tabLayout.getChildTabViewAt(TAB_CART));
        // Paired with the unregister in onDestroy so the subscription ends with the activity.
        EventBus.getDefault().register(this);
        // SwitchTo changes which fragment is visible and setCurrentTab the highlighted label;
        // every caller runs both together so they stay in step.
        SwitchTo(0);
        tabLayout.setCurrentTab(0);
        // Runs after home is shown, so a "cart" extra then hides home and shows the cart tab.
        openPosition(getIntent());

        // The dialog is built with an empty onResult, so its outcome is not acted on here.
        new HomeAdDialog(this) {
            @Override
            public void onResult(boolean flag) {
            }
        };
        new UpdateDialog().httpCheckUpdate(this, "main");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent rather than the launching
        // one.
        setIntent(intent);
        openPosition(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * "position"为"cart"时打开购物车
     */
    private void openPosition(Intent intent) {
        // Written as "cart".equals so a missing extra, which comes back null, just leaves the
        // current tab.
        if ("cart".equals(intent.getStringExtra("position"))) {
            SwitchTo(TAB_CART);
            tabLayout.setCurrentTab(TAB_CART);
        }
    }

    /**
     * 没有绑定门店时显示绑定页面
     */
    private Fragment shopFragment() {
        String shopId = MyUtil.readPreferences(this, "shop_id");
        // The literal string "null" is treated like an empty id, so both cases show
        // HomeShopBindFragment.
        if (BMStrUtil.isEmpty(shopId) || shopId.equals("null")) {
            return new HomeShopBindFragment();
        }
        HomeShopDetailFragment fragment = new HomeShopDetailFragment();
        fragment.setShop_id(shopId);
        return fragment;
    }

    private void addTab(String title, Fragment fragment) {
        // Read before the add, so the position captured by the click listener equals this
        // fragment's index in fragments.
        final int position = fragments.size();
        fragments.add(fragment);
        // commitNow adds the fragment, hidden, synchronously, so SwitchTo can show or hide it
        // right away.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).hide(fragment).commitNow();
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_main_text));
        tabLayout.addView(tab);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchTo(position);
                tabLayout.setCurrentTab(position);
            }
        });
    }

    /**
     * 每个页面只添加一次，切换时隐藏和显示
     */
    public void SwitchTo(int position) {
        if (position == current) {
            return;
        }
        // Example: with current 0 and a tap on the cart tab, home is hidden, fragment 3 is shown
        // and current becomes 3.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments.get(current));
        }
        transaction.show(fragments.get(position));
        // commitAllowingStateLoss does not throw if the activity state has already been saved,
        // unlike commit.
        transaction.commitAllowingStateLoss();
        current = position;
    }

    /**
     * 首页的搜索框
     */
    public void openSearch(View view) {
        // The View parameter is unused; it gives the method the signature a layout's onClick
        // attribute needs.
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * MAIN delivers events on the UI thread, where badge and fragment changes have to run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(EventBusBean event) {
        if (event.getId().equals(Contants.EVENT_CART_COUNT)) {
            String num = MyUtil.readPreferences(this, "shop_num");
            // An empty "shop_num" shows 0; otherwise the stored text must be an integer string for
            // Integer.parseInt.
            badge.setBadgeNumber(BMStrUtil.isEmpty(num) ? 0 : Integer.parseInt(num));
        } else if (event.getId().equals(Contants.EVENT_BIND_SHOP) || event.getId().equals(Contants.EVENT_LOGIN)) {
            //绑定门店、登录或退出后按绑定的门店换页面
            Fragment old = fragments.get(TAB_SHOP);
            Fragment shop = shopFragment();
            // Replacing the list entry keeps SwitchTo and the tab listener, which work by index,
            // pointing at the new fragment.
            fragments.set(TAB_SHOP, shop);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().remove(old).add(R.id.fl_main, shop);
            if (current != TAB_SHOP) {
                // Hidden unless the shop tab is the one on screen, so a rebuild never covers the
                // tab being viewed.
                transaction.hide(shop);
            }
            transaction.commitAllowingStateLoss();
        }
    }
}
