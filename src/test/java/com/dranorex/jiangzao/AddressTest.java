/*
 * Robolectric tests of the address flow: choosing an address from the order form, the address list
 * opened with flag 1 or 0, swipe delete, and the new and edit form. Each test drives real
 * activities through clicks and synthetic touches, then checks the screen against the server
 * object's recorded requests and stored addresses. Member m1001 starts with default address ad1
 * for 张三, and a second row is added to server state before the list is opened.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dranorex.jiangzao.activity.myindent.IndentWriteActivity;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.Site;
import com.dranorex.jiangzao.mine.activity.SiteActivity;
import com.dranorex.jiangzao.mine.activity.SiteNewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class AddressTest extends ShopTestBase {

    /**
     * Adds the non-default address ad2 (王五) for m1001. address already joins province, city and
     * area, and the order form appends detailAddress to it.
     */
    private void addSecondAddress() {
        server.state().getAsJsonArray("addresses").add(JsonParser.parseString("{\"memberAddressId\":\"ad2\",\"ecMemberId\":\"m1001\","
                + "\"memberName\":\"王五\",\"memberPhone\":\"13900000003\",\"province\":\"北京市\",\"city\":\"北京市\","
                + "\"area\":\"朝阳区\",\"address\":\"北京市北京市朝阳区\",\"detailAddress\":\"建国路8号\",\"ifDefault\":\"false\"}"));
    }

    /**
     * Starts the activity through the base class, then lays it out so RecyclerView rows exist
     * before tests count or read them.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = start(type, intent);
        layout(activity);
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Sends DOWN then UP to the RecyclerView itself at x 200 and at the row's vertical centre.
     * position is a child index on screen, so a row with top 120 and height 80 is tapped at y 160.
     */
    private static void tapRow(RecyclerView rv, int position) {
        View row = rv.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(rv, MotionEvent.ACTION_DOWN, 200, y);
        touch(rv, MotionEvent.ACTION_UP, 200, y);
    }

    /**
     * The order form for one item with hasAddress YES shows the default holder 张三 before any pick.
     */
    @Test
    public void orderFormPicksAnotherAddressFromTheList() {
        signIn();
        addSecondAddress();
        Intent intent = new Intent(app, IndentWriteActivity.class).putExtra("hasAddress", "YES")
                .putExtra("arrayIds", "[{\"cartId\":\"\",\"attributeId\":\"a3011\",\"buyNumber\":\"1\"}]").putExtra("giftIds", "");
        IndentWriteActivity form = open(IndentWriteActivity.class, intent);
        assertEquals("张三", text(form, R.id.tv_write_indent_people));

        form.findViewById(R.id.ll_write_indent).performClick();
        // The address bar starts SiteActivity for result with request code 1 and the current id
        // ad1, and the list marks that row.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals("ad1", started.intent.getStringExtra("addressId"));
        SiteActivity sites = open(SiteActivity.class, started.intent);
        RecyclerView rv = (RecyclerView) sites.findViewById(R.id.rv_site);
        assertEquals(2, rv.getChildCount());
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_item_site_yes).getVisibility());
        assertEquals("王五", text(rv.getChildAt(1), R.id.tv_item_site_name));

        tapRow(rv, 1);
        assertTrue(sites.isFinishing());
        // Picking a row finishes the list with result code 1. Robolectric does not deliver
        // results, so the test hands the result intent to the form by hand.
        assertEquals(1, shadowOf(sites).getResultCode());
        shadowOf(form).receiveResult(started.intent, 1, shadowOf(sites).getResultIntent());
        assertEquals("王五", text(form, R.id.tv_write_indent_people));
        assertEquals("北京市北京市朝阳区建国路8号", text(form, R.id.tv_write_indent_site));
    }

    @Test
    public void pickWhileTheListReloadsOnReturnTakesTheRowShown() {
        signIn();
        addSecondAddress();
        Intent intent = new Intent(app, SiteActivity.class).putExtra("flag", 1).putExtra("addressId", "ad1");
        ActivityController<SiteActivity> controller = Robolectric.buildActivity(SiteActivity.class, intent).setup();
        settle();
        SiteActivity sites = controller.get();
        layout(sites);
        // Pausing and resuming makes the list reload. The tap comes before settle, while that
        // reload is pending, and the pick must still return the row shown, 王五.
        controller.pause().resume();
        tapRow((RecyclerView) sites.findViewById(R.id.rv_site), 1);
        assertTrue(sites.isFinishing());
        // The picked address comes back as a Site serialized under the extra key flag.
        assertEquals("王五", ((Site) shadowOf(sites).getResultIntent().getSerializableExtra("flag")).getName());
        settle();
        controller.pause().stop().destroy();
    }

    @Test
    public void addressListDeletesBySwipeAndOpensNewAndEdit() {
        signIn();
        addSecondAddress();
        SiteActivity sites = open(SiteActivity.class, new Intent(app, SiteActivity.class).putExtra("flag", 0));
        RecyclerView rv = (RecyclerView) sites.findViewById(R.id.rv_site);
        assertEquals(2, rv.getChildCount());

        rv.getChildAt(1).findViewById(R.id.iv_item_site_address).performClick();
        Intent edit = next(sites, SiteNewActivity.class);
        assertEquals("3", edit.getStringExtra("flag"));
        assertEquals("ad2", edit.getStringExtra("indent_id"));

        // Drags the second row left from x 600 to 300 in two moves so that its delete button
        // slides out before the click.
        View row = rv.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(rv, MotionEvent.ACTION_DOWN, 600, y);
        touch(rv, MotionEvent.ACTION_MOVE, 500, y);
        touch(rv, MotionEvent.ACTION_MOVE, 300, y);
        touch(rv, MotionEvent.ACTION_UP, 300, y);
        row.findViewById(R.id.tv_item_delete).performClick();
        // settle runs the delete request and the reload, and layout then rebuilds the rows so the
        // child count drops to 1.
        settle();
        layout(sites);
        assertEquals("ad2", server.lastRequest("deleteAddressInfo").get("memberAddressId"));
        assertEquals(1, server.addressCount("m1001"));
        assertEquals(1, rv.getChildCount());

        // The add form opens with if 1 here, while newAddressIsSavedAndEditChangesIt opens it with
        // if 0 and sees the default box ticked.
        sites.findViewById(R.id.tv_site_add).performClick();
        settle();
        Intent add = next(sites, SiteNewActivity.class);
        assertEquals("4", add.getStringExtra("flag"));
        assertEquals("1", add.getStringExtra("if"));
    }

    /**
     * Uses member m1002, written straight into preferences instead of through signIn. The add form
     * opened with if 0 starts with the default box ticked.
     */
    @Test
    public void newAddressIsSavedAndEditChangesIt() {
        MyUtil.writePreferences(app, "vip", "m1002");
        Intent intent = new Intent(app, SiteNewActivity.class).putExtra("if", "0").putExtra("flag", "4");
        SiteNewActivity add = open(SiteNewActivity.class, intent);
        assertTrue(((CheckBox) add.findViewById(R.id.cb_site_new_default)).isChecked());
        ((EditText) add.findViewById(R.id.et_site_new_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_site_new_phone)).setText("13800000002");
        ((EditText) add.findViewById(R.id.et_site_new_province)).setText("广东省");
        ((EditText) add.findViewById(R.id.et_site_new_city)).setText("广州市");
        ((EditText) add.findViewById(R.id.et_site_new_area)).setText("天河区");
        ((EditText) add.findViewById(R.id.et_site_new_address)).setText("体育西路1号");
        add.findViewById(R.id.tv_site_new_save).performClick();
        settle();
        assertTrue(add.isFinishing());
        assertEquals(1, server.addressCount("m1002"));
        // A new address is saved with an empty addressId, and the server's memberAddressId is read
        // back from state below.
        String id = server.lastRequest("saveAddressInfo").get("addressId");
        assertEquals("", id);

        // Scans every stored address and keeps the last one owned by m1002. It stays null if none
        // matches, and the next assertion then fails.
        JsonObject saved = null;
        for (int i = 0; i < server.state().getAsJsonArray("addresses").size(); i++) {
            JsonObject each = server.state().getAsJsonArray("addresses").get(i).getAsJsonObject();
            saved = each.get("ecMemberId").getAsString().equals("m1002") ? each : saved;
        }
        // The stored address joins province, city and area with no separator, and the street goes
        // into detailAddress.
        assertEquals("广东省广州市天河区", saved.get("address").getAsString());
        assertEquals("true", saved.get("ifDefault").getAsString());

        Intent editIntent = new Intent(app, SiteNewActivity.class).putExtra("flag", "3")
                .putExtra("if", "1").putExtra("indent_id", saved.get("memberAddressId").getAsString());
        SiteNewActivity edit = open(SiteNewActivity.class, editIntent);
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_site_new_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_site_new_address)).setText("体育西路2号");
        edit.findViewById(R.id.tv_site_new_save).performClick();
        settle();
        assertEquals(1, server.addressCount("m1002"));
        // saved is the object read earlier from server state, so this check holds only if the
        // server updates that object in place rather than replacing it.
        assertEquals("体育西路2号", saved.get("detailAddress").getAsString());
    }
}
