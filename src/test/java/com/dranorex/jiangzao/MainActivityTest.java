/*
 * Checks the main screen's start state for a visitor. Also checks that a position extra of "cart"
 * brings the cart fragment to the front, both on a fresh start and on a new intent to a running
 * screen.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.dranorex.jiangzao.main.fragment.HomeShopCarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends ShopTestBase {

    /**
     * Returns the first fragment that is not hidden, or null. It assumes the tabs hide every page
     * except the current one.
     */
    private Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void firstStartIsVisitorWithFiveTabs() {
        MainActivity activity = startMain();
        assertEquals("-1", MyUtil.readPreferences(activity, "vip"));
        assertEquals(5, activity.tabLayout.getTabCount());
    }

    @Test
    public void positionCartOpensCartTabInOnCreateAndOnNewIntent() {
        Intent intent = new Intent().putExtra("position", "cart");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        assertTrue(shown(activity) instanceof HomeShopCarFragment);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // newIntent only delivers the intent; idling the main looper runs any work it posted
        // before the shown fragment is checked.
        controller.newIntent(new Intent().putExtra("position", "cart"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(controller.get()) instanceof HomeShopCarFragment);
    }
}
