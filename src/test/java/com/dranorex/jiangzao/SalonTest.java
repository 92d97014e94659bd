/*
 * Robolectric tests cover the salon screens: the salon page and its tab in the main screen, the
 * booking form with its time picker, SMS code and checks, the booking details with cancel, and the
 * list of my bookings split into status tabs. They run against the fake server of ShopTestBase,
 * read and edit its bookings array through booking(), drive views and dialogs through Robolectric
 * shadows, and check both the recorded requests and the server state. Most cases call signIn
 * first; the visitor case writes vip "-1" to preferences before building the form. Idling the main
 * looper for set times stands in for waiting, for the picture carousels and the code countdown.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.dranorex.jiangzao.activity.details.AppointActivity;
import com.dranorex.jiangzao.activity.details.AppointDetailsActivity;
import com.dranorex.jiangzao.activity.details.BaiDuMapActivity;
import com.dranorex.jiangzao.activity.details.ShopActivity;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.home.fragment.HomeShopDetailFragment;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.dranorex.jiangzao.mine.activity.MyServiceActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SalonTest extends ShopTestBase {

    /**
     * The signed-in member's phone, prefilled in the form and used to look up the code the server
     * issued to it.
     */
    private static final String PHONE = "13800000001";

    private AppointActivity appoint() {
        // Builds the form for salon s1 through setup() only; tests that need its requests to
        // finish call settle themselves.
        return Robolectric.buildActivity(AppointActivity.class, new Intent().putExtra("id", "s1")).setup().get();
    }

    private AlertDialog openTimePicker(AppointActivity activity) {
        activity.findViewById(R.id.rl_appoint_time).performClick();
        // Returns the newest dialog, which is the picker because clicking the time row is the last
        // thing that opened one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void pickTimeAndPeople(AppointActivity activity) {
        // OK on the picker accepts its initial value; item 1 of the people list gives the "2人"
        // checked in the booking test.
        openTimePicker(activity).findViewById(R.id.tv_time_selector_ok).performClick();
        activity.findViewById(R.id.rl_appoint_num).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    }

    private JsonObject booking(String id) {
        // Looks up a booking in server state by memberBookId; returns null once the booking has
        // been deleted.
        for (JsonElement element : server.state().getAsJsonArray("bookings")) {
            if (element.getAsJsonObject().get("memberBookId").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Selects the tab of MyServiceActivity and returns its laid-out booking list. */
    private RecyclerView serviceTab(MyServiceActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tab_service)).getTabAt(tab).select();
        // Idling lets the pager create the fragment of the selected tab before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and the
        // position, so the fragment of a tab is found by that tag.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_my_service + ":" + tab);
        return layout((RecyclerView) fragment.getView().findViewById(R.id.rv_fg_service_one));
    }

    private static String row(RecyclerView rv, int position, int id) {
        return text(rv.getChildAt(position), id);
    }

    @Test
    public void shopActivityShowsSalonDialsAndOpensMap() {
        ShopActivity activity = start(ShopActivity.class, new Intent().putExtra("id", "s1"));
        assertEquals("s1", server.lastRequest("getBeautySalonDetails").get("beautysalonId"));
        assertEquals("优选美容(福田店)", text(activity, R.id.tv_shop_title));
        assertEquals("广东省深圳市福华路1号", text(activity, R.id.tv_shop_site));
        assertEquals("免费停车", text(activity, R.id.tv_shop_title_one));
        assertEquals("会员专享", text(activity, R.id.tv_shop_title_three));
        // The counter shows the first of the two pictures.
        assertEquals("1/2", text(activity, R.id.tv_vp_num));
        assertEquals("10:00-22:00", text(activity, R.id.tv_shop_time));
        assertTrue(text(activity, R.id.tv_shop_context_one).contains("用心服务"));
        WebView story = (WebView) activity.findViewById(R.id.wv_shop);
        assertTrue(shadowOf(story).getLastLoadDataWithBaseURL().data.contains("优选美容创立于2010年"));
        ListView comments = (ListView) activity.findViewById(R.id.lv_shop_comment);
        // Three comments are shown at first; all four appear after the look-all link.
        assertEquals(3, comments.getAdapter().getCount());
        activity.findViewById(R.id.tv_shop_look_all).performClick();
        assertEquals(4, comments.getAdapter().getCount());

        activity.findViewById(R.id.iv_shop_phone).performClick();
        // The phone icon opens the dialer with ACTION_DIAL and the salon's number; it does not
        // place a call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-88880001", dial.getDataString());

        activity.findViewById(R.id.iv_shop_site).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The map intent is built into the map screen, which shows the salon's latitude and
        // longitude.
        BaiDuMapActivity mapActivity = Robolectric.buildActivity(BaiDuMapActivity.class, map).setup().get();
        assertEquals("纬度：22.5431\n经度：114.0579", text(mapActivity, R.id.tv_map_point));
    }

    @Test
    public void salonTabOfBoundMemberShowsSalonAndLeadsToMapAndBooking() {
        signIn();
        MainActivity activity = startMain();
        // Tab 1 of the main screen is the salon tab; its fragment is created as the looper idles.
        activity.tabLayout.getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeShopDetailFragment shop = null;
        // Only a HomeShopDetailFragment that is not hidden counts; if several are visible, the
        // last in the list is kept.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeShopDetailFragment && !fragment.isHidden()) {
                shop = (HomeShopDetailFragment) fragment;
            }
        }
        View view = shop.getView();
        assertEquals("s1", server.lastRequest("getBeautySalonDetails").get("beautysalonId"));
        assertEquals("优选美容(福田店)", text(view, R.id.tv_shop_title));
        assertEquals("免费WiFi", text(view, R.id.tv_shop_title_two));
        // Clearing the started activities makes next() see only what the clicks below start.
        shadowOf(activity).clearNextStartedActivities();

        view.findViewById(R.id.iv_shop_site).performClick();
        Intent map = next(activity, BaiDuMapActivity.class);
        // Coordinates travel in the intent as strings.
        assertEquals("22.5431", map.getStringExtra("lat"));
        assertEquals("114.0579", map.getStringExtra("lon"));

        view.findViewById(R.id.tv_shop_appoint).performClick();
        Intent appoint = next(activity, AppointActivity.class);
        assertEquals("s1", appoint.getStringExtra("id"));
    }

    @Test
    public void salonTabPicturesStopTurningWhenTheScreenIsDestroyed() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        controller.get().tabLayout.getChildTabViewAt(1).performClick();
        settle();
        ViewPager pictures = (ViewPager) controller.get().findViewById(R.id.vp_shop);
        // Within three seconds the pictures turn from the first to the second.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(1, pictures.getCurrentItem());

        controller.pause().stop().destroy();
        // After destroy, three more seconds leave the page where it was, so turning has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(1, pictures.getCurrentItem());
    }

    @Test
    public void bookingWithSmsCodeSavesAndOpensDetails() {
        signIn();
        AppointActivity activity = appoint();
        assertEquals(PHONE, text(activity, R.id.et_appoint_phone));
        pickTimeAndPeople(activity);
        String time = text(activity, R.id.tv_appoint_time);
        // The picked time is shown as date and hour to the minute; the time itself is the
        // assertion message.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertEquals("2人", text(activity, R.id.tv_appoint_num));
        type(activity, R.id.et_appoint_name, "李");
        type(activity, R.id.et_appoint_remark, "靠窗");
        // The counter shows typed characters out of 20.
        assertEquals("2/20个字", text(activity, R.id.tv_appoint_remark));
        activity.findViewById(R.id.tv_appoint_code).performClick();
        settle();
        // The code is asked for first with type "ali".
        assertEquals("ali", server.lastRequest("outVCode").get("type"));
        // The test types the code the server issued to the phone, so the booking passes the code
        // check.
        type(activity, R.id.et_appoint_code, server.issuedCode(PHONE));
        activity.findViewById(R.id.tv_appoint).performClick();
        settle();

        Map<String, String> request = server.lastRequest("saveBeautySalonBook");
        assertEquals("m1001", request.get("ecMemberId"));
        assertEquals("s1", request.get("beautysalonId"));
        assertEquals("2", request.get("bookNumber"));
        assertEquals("李", request.get("contactsName"));
        // The booking time is sent with ":00" added for the seconds.
        assertEquals(time + ":00", request.get("obligateTime"));
        assertEquals("靠窗", request.get("remark"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        Intent details = next(activity, AppointDetailsActivity.class);
        // The details intent carries the new booking's id, which the server saved with status
        // APPLICATION; the form then closes.
        assertEquals("APPLICATION", booking(details.getStringExtra("id")).get("status").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bookingDetailsShowAndCancelWithChosenReason() {
        signIn();
        AppointDetailsActivity activity = start(AppointDetailsActivity.class, new Intent().putExtra("id", "b7001"));
        assertEquals("预约处理中", text(activity, R.id.tv_appoint_details_title));
        assertEquals("优选美容(福田店)", text(activity, R.id.tv_appoint_details_shop));
        assertEquals("2024-06-01 14:00", text(activity, R.id.tv_appoint_details_time));
        assertEquals("2人", text(activity, R.id.tv_appoint_details_num));
        assertEquals("张女士", text(activity, R.id.tv_appoint_details_people));
        assertEquals("400-800-8888", text(activity, R.id.tv_appoint_details_kefu));

        activity.findViewById(R.id.tv_appoint_details_cancel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming without a reason is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.tv_popup_appoint_details_yes).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The second reason row chooses the reason sent as cancelReason.
        dialog.findViewById(R.id.rl_popup_appoint_details_two).performClick();
        dialog.findViewById(R.id.tv_popup_appoint_details_yes).performClick();
        settle();

        assertEquals("b7001", server.lastRequest("updateMemberBook").get("memberBookId"));
        assertEquals("临时有事", server.lastRequest("updateMemberBook").get("cancelReason"));
        assertEquals("CANCELED", booking("b7001").get("status").getAsString());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // After a successful cancel the title changes and the cancel button is hidden.
        assertEquals("预约已取消", text(activity, R.id.tv_appoint_details_title));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_appoint_details_cancel).getVisibility());
    }

    @Test
    public void cancelRefusedByServerShowsItsMessageAndKeepsBooking() {
        signIn();
        AppointDetailsActivity activity = start(AppointDetailsActivity.class, new Intent().putExtra("id", "b7001"));
        // cancelled meanwhile from the booking list
        booking("b7001").addProperty("status", "CANCELED");
        activity.findViewById(R.id.tv_appoint_details_cancel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.rl_popup_appoint_details_two).performClick();
        dialog.findViewById(R.id.tv_popup_appoint_details_yes).performClick();
        settle();

        // The server's message is shown and the screen keeps its old title and cancel button.
        assertEquals("该预约已取消，无法取消", ShadowToast.getTextOfLatestToast());
        assertEquals("预约处理中", text(activity, R.id.tv_appoint_details_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_appoint_details_cancel).getVisibility());
    }

    @Test
    public void leftShopScreenStopsTurningItsPictures() {
        ActivityController<ShopActivity> controller =
                Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("id", "s1")).setup();
        settle();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.vp_shop);
        // The screen is destroyed before any turn; after three seconds the pager is still on page
        // 0, while the salon tab above does reach page 1 in that time.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void myBookingsCancelDeleteAndOpenDetails() {
        signIn();
        MyServiceActivity activity = start(MyServiceActivity.class, null);
        assertEquals("m1001", server.lastRequest("getMyServices").get("ecMemberId"));
        // Tab 0 lists every booking of the member; there are two at first.
        RecyclerView all = serviceTab(activity, 0);
        assertEquals(2, all.getChildCount());
        assertEquals("优选美容(福田店)", row(all, 0, R.id.tv_item_service_title));
        assertEquals("2024-06-01 14:00", row(all, 0, R.id.tv_item_service_data));
        assertEquals("申请中", row(all, 0, R.id.tv_item_service_state));

        // The same row button first cancels, after a confirm dialog; layout(all) re-lays the list
        // so the rebound rows can be read.
        all.getChildAt(0).findViewById(R.id.tv_item_service_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_two_dialog_ok).performClick();
        settle();
        assertEquals("b7001", server.lastRequest("updateMemberBook").get("memberBookId"));
        assertEquals("CANCELED", booking("b7001").get("status").getAsString());
        layout(all);
        assertEquals("已取消", row(all, 0, R.id.tv_item_service_state));
        // After a cancel the row button changes to deleting the record.
        assertEquals("删除记录", row(all, 0, R.id.tv_item_service_delete));

        all.getChildAt(0).findViewById(R.id.tv_item_service_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_two_dialog_ok).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A second confirmed click deletes the booking from server state and the list is left with
        // one row.
        assertNull(booking("b7001"));
        layout(all);
        assertEquals(1, all.getChildCount());

        // Clicking the remaining row opens its details with flag "0".
        all.getChildAt(0).performClick();
        Intent details = next(activity, AppointDetailsActivity.class);
        assertEquals("b7002", details.getStringExtra("id"));
        assertEquals("0", details.getStringExtra("flag"));
    }

    @Test
    public void cancelRefusedByServerKeepsTheBookingInMyBookings() {
        signIn();
        MyServiceActivity activity = start(MyServiceActivity.class, null);
        RecyclerView all = serviceTab(activity, 0);
        // cancelled meanwhile on the booking's details screen
        booking("b7001").addProperty("status", "CANCELED");
        all.getChildAt(0).findViewById(R.id.tv_item_service_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_two_dialog_ok).performClick();
        settle();

        assertEquals("该预约已取消，无法取消", ShadowToast.getTextOfLatestToast());
        layout(all);
        // The refused cancel leaves the row in its old state.
        assertEquals("申请中", row(all, 0, R.id.tv_item_service_state));
    }

    @Test
    public void eachStatusTabShowsOnlyItsBookings() {
        signIn();
        // Two copies of b7001 with other ids and statuses ACCEPT and CANCELED are added before the
        // screen loads.
        JsonObject accepted = booking("b7001").deepCopy();
        accepted.addProperty("memberBookId", "b7003");
        accepted.addProperty("status", "ACCEPT");
        JsonObject canceled = booking("b7001").deepCopy();
        canceled.addProperty("memberBookId", "b7004");
        canceled.addProperty("status", "CANCELED");
        server.state().getAsJsonArray("bookings").add(accepted);
        server.state().getAsJsonArray("bookings").add(canceled);
        MyServiceActivity activity = start(MyServiceActivity.class, null);

        // Tab 0 shows all four bookings; each of tabs 1 to 4 shows exactly one, whose state text
        // equals the tab title, so each tab filters by a single status.
        assertEquals(4, serviceTab(activity, 0).getChildCount());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_service);
        for (int tab = 1; tab < 5; tab++) {
            RecyclerView rv = serviceTab(activity, tab);
            String title = tabs.getTabAt(tab).getText().toString();
            assertEquals(title, 1, rv.getChildCount());
            assertEquals(title, row(rv, 0, R.id.tv_item_service_state));
        }
    }

    @Test
    public void bookingFormRefusesMissingFieldsBadPhoneAndVisitor() {
        // Signed out: the phone is not prefilled, so asking for a code fails the phone check.
        MyUtil.writePreferences(app, "vip", "-1");
        AppointActivity activity = appoint();
        activity.findViewById(R.id.tv_appoint_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        View submit = activity.findViewById(R.id.tv_appoint);
        // Submitting checks the fields in order: time, people, name, code, then phone.
        submit.performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        openTimePicker(activity).findViewById(R.id.tv_time_selector_ok).performClick();
        submit.performClick();
        assertEquals("请选择人数", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rl_appoint_num).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        submit.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_appoint_name, "李");
        submit.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_appoint_code, "1234");
        submit.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // No screen has been opened by the refused submits.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With every field filled, a visitor is sent to sign in and neither a code nor a booking
        // request is made.
        type(activity, R.id.et_appoint_phone, "13800000009");
        submit.performClick();
        settle();
        next(activity, LoginActivity.class);
        assertEquals(0, server.requestCount("outVCode"));
        assertEquals(0, server.requestCount("saveBeautySalonBook"));
    }

    @Test
    public void timePickerOffersNowToOneYearAheadAndRefusesTimesOutside() {
        AppointActivity activity = appoint();
        AlertDialog dialog = openTimePicker(activity);
        DatePicker date = (DatePicker) dialog.findViewById(R.id.dp_time_selector);
        TimePicker time = (TimePicker) dialog.findViewById(R.id.tp_time_selector);
        View ok = dialog.findViewById(R.id.tv_time_selector_ok);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar today = Calendar.getInstance();
        Calendar lastDay = Calendar.getInstance();
        lastDay.add(Calendar.YEAR, 1);
        // The picker's range runs from today to the same day one year ahead, compared by day only.
        assertEquals(day.format(today.getTime()), day.format(date.getMinDate()));
        assertEquals(day.format(lastDay.getTime()), day.format(date.getMaxDate()));

        // Midnight today is already past and is refused.
        time.setCurrentHour(0);
        time.setCurrentMinute(0);
        ok.performClick();
        assertEquals("请选择正确的时间", ShadowToast.getTextOfLatestToast());
        date.updateDate(lastDay.get(Calendar.YEAR), lastDay.get(Calendar.MONTH), lastDay.get(Calendar.DAY_OF_MONTH));
        time.setCurrentHour(23);
        time.setCurrentMinute(59);
        // The toasts are reset so the next assertion can only pass from this click: 23:59 on the
        // last day lies beyond one year from now.
        ShadowToast.reset();
        ok.performClick();
        assertEquals("请选择正确的时间", ShadowToast.getTextOfLatestToast());
        // A refused time leaves the field empty and the dialog open.
        assertEquals("", text(activity, R.id.tv_appoint_time));
        assertTrue(dialog.isShowing());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Tomorrow at noon is accepted, written as "yyyy-MM-dd HH:mm", and the dialog closes.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        time.setCurrentHour(12);
        time.setCurrentMinute(0);
        ok.performClick();
        assertEquals(day.format(tomorrow.getTime()) + " 12:00", text(activity, R.id.tv_appoint_time));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void smsCodeFallsBackToJgCountsDownAndWrongCodeIsRefused() {
        signIn();
        // Requests of type "ali" fail, so the form asks again with type "jg", making two requests,
        // and a code is still issued.
        server.setOutVCodeError("ali", true);
        AppointActivity activity = appoint();
        activity.findViewById(R.id.tv_appoint_code).performClick();
        settle();
        assertEquals(2, server.requestCount("outVCode"));
        assertEquals("jg", server.lastRequest("outVCode").get("type"));
        assertNotNull(server.issuedCode(PHONE));
        // One second in, the button counts down from 60 and cannot be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("重新获取(59秒)", text(activity, R.id.tv_appoint_code));
        assertFalse(activity.findViewById(R.id.tv_appoint_code).isClickable());

        pickTimeAndPeople(activity);
        type(activity, R.id.et_appoint_name, "李");
        // The booking is sent with the wrong code; the server refuses it, the toast names the
        // error, nothing opens, and the two bookings already there stay the only ones.
        type(activity, R.id.et_appoint_code, "0000");
        activity.findViewById(R.id.tv_appoint).performClick();
        settle();
        assertEquals("0000", server.lastRequest("saveBeautySalonBook").get("vCode"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, server.state().getAsJsonArray("bookings").size());
    }
}
