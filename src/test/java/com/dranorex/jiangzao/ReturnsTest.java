/*
 * Robolectric tests drive the returns screens against the fake server that ShopTestBase exposes as
 * server. They read and edit its JSON state between clicks to set up cases and to check what the
 * app wrote back. The helpers sign in, open the returns list from my orders, find a card by its
 * return number, add altered copies of a seed return and open the progress screen. The tests then
 * click through the detail, revoke, courier, logistics and policy screens, asserting both the
 * texts shown and the requests the server recorded. Where a test changes state after a screen has
 * loaded, it reloads with pause().resume() and settle() before it looks again.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.activity.myindent.LogisticsActivity;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.view.DropEditText;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.dranorex.jiangzao.order.activity.OrderActivity;
import com.dranorex.jiangzao.refund.activity.RefundActivity;
import com.dranorex.jiangzao.refund.activity.RefundApplyActivity;
import com.dranorex.jiangzao.refund.activity.RefundListActivity;
import com.dranorex.jiangzao.refund.activity.RefundPolicyActivity;
import com.dranorex.jiangzao.refund.activity.RefundProgressActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ReturnsTest extends ShopTestBase {

    /** Signs in as m1001 and opens the returns list with the title button of my orders. */
    private ActivityController<RefundListActivity> openReturns() {
        // signIn comes first so that the orders and returns requests are made for member m1001,
        // which the first test checks on queryReturnList.
        signIn();
        OrderActivity orders = start(OrderActivity.class, null);
        orders.getBt_right().performClick();
        // The intent the title button started is built into a controller, not just started, so
        // tests can pause and resume the same list later to make it reload.
        ActivityController<RefundListActivity> returns = Robolectric.buildActivity(RefundListActivity.class,
                next(orders, RefundListActivity.class)).setup();
        // Lets the list request finish and the adapter bind before any card is searched for.
        settle();
        return returns;
    }

    /** The card of a return number in the returns list, laid out. */
    private static View returnCard(RefundListActivity activity, String number) {
        // Only children the RecyclerView has laid out are searched, so a card outside the laid-out
        // area is reported as missing.
        RecyclerView list = layout((RecyclerView) activity.findViewById(R.id.rv_fg_my_indent_all));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_item_refund_list_indent).equals(number)) {
                return list.getChildAt(i);
            }
        }
        // Failing here with the number, not returning null, makes a missing card fail at the
        // lookup instead of as a later NullPointerException.
        throw new AssertionError("no return " + number);
    }

    /** Adds a return of member m1001 in that status, copied from seed return r8001. */
    private void addReturn(String id, String status) {
        // The loop keeps only the last entry, so the copy is of the newest return in the array;
        // the copies differ only in the three fields set below, so any of them serves as the
        // template; at least one return must already exist.
        JsonObject copy = null;
        for (JsonElement each : server.state().getAsJsonArray("returns")) {
            copy = each.getAsJsonObject().deepCopy();
        }
        copy.addProperty("goodsReturnId", id);
        // The number is "TH" plus the id, so r1 appears in the list as THr1, which is what the
        // tests search for.
        copy.addProperty("goodsReturnNumber", "TH" + id);
        copy.addProperty("returnStatus", status);
        server.state().getAsJsonArray("returns").add(copy);
    }

    /**
     * Reads the status from server state rather than from the screen, so a test can tell whether a
     * revoke reached the server; returns null when no return has that id.
     */
    private String returnStatus(String id) {
        for (JsonElement each : server.state().getAsJsonArray("returns")) {
            if (each.getAsJsonObject().get("goodsReturnId").getAsString().equals(id)) {
                return each.getAsJsonObject().get("returnStatus").getAsString();
            }
        }
        return null;
    }

    /** Opens the progress of return r8001 with 查看进度 in the returns list. */
    private RefundProgressActivity openProgress() {
        RefundListActivity returns = openReturns().get();
        returnCard(returns, "TH20240420001").findViewById(R.id.tv_item_refund_list_evaluate).performClick();
        Intent intent = next(returns, RefundProgressActivity.class);
        // The progress screen is keyed by goodsReturnId, taken from the intent of the card's link.
        assertEquals("r8001", intent.getStringExtra("goodsReturnId"));
        RefundProgressActivity progress = start(RefundProgressActivity.class, intent);
        // Called only so the progress list is laid out before settle; the row it returns is
        // discarded.
        progressRow(progress, 0);
        settle();
        return progress;
    }

    private static View progressRow(RefundProgressActivity activity, int position) {
        // Positions count laid-out children from the top, so 0 is the newest step row in the tests
        // below.
        return layout((RecyclerView) activity.findViewById(R.id.rv_re_progress)).getChildAt(position);
    }

    /** The name of the step the bar highlights (the one on the grey background). */
    private static String currentStep(RefundProgressActivity activity) {
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.ll_state);
        String current = "";
        // Every child of the bar is cast to TextView with a ColorDrawable background; the names of
        // all steps on the opaque light grey are joined, so the result is "" when none is
        // highlighted.
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView step = (TextView) bar.getChildAt(i);
            if (((ColorDrawable) step.getBackground()).getColor() == 0xFFF0F0F0) {
                current += ((TextView) bar.getChildAt(i)).getText();
            }
        }
        return current;
    }

    private static void chooseCourier(View row, int position) {
        DropEditText company = (DropEditText) row.findViewById(R.id.et_express_name);
        // A down and an up 50 ms later at x 1, y 1 make a tap on the field, which is what opens
        // its drop-down.
        long now = SystemClock.uptimeMillis();
        company.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        company.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Checks that the popup opened before an item is clicked, so a failed tap is reported here
        // rather than as an empty company later.
        assertTrue(company.mPopupWindow.isShowing());
        company.mPopListView.performItemClick(null, position, position);
    }

    /**
     * Any number, the empty string included, is typed so that the validation cases can go through
     * the same path; settle lets the save request and the refresh finish.
     */
    private static void submitCourier(View row, String number) {
        ((EditText) row.findViewById(R.id.et_express_sn)).setText(number);
        row.findViewById(R.id.btn_express_submit).performClick();
        settle();
    }

    @Test
    public void myReturnsOpenFromMyOrdersAndADetailRevokesTheReturn() {
        ActivityController<RefundListActivity> controller = openReturns();
        RefundListActivity returns = controller.get();
        // The list request carries the signed-in member's id.
        assertEquals("m1001", server.lastRequest("queryReturnList").get("ecMemberId"));
        View card = returnCard(returns, "TH20240420001");
        assertEquals("已同意", text(card, R.id.tv_item_refund_list_type));
        assertEquals("¥ 128.00", text(card, R.id.tv_item_refund_list_money));
        assertTrue(texts(card).contains("氨基酸洁面乳"));

        // The number row of the card opens the detail screen; the revoke link is a separate view
        // on the same card.
        card.findViewById(R.id.ll_item_refund_list_indent).performClick();
        Intent intent = next(returns, RefundApplyActivity.class);
        RefundApplyActivity detail = start(RefundApplyActivity.class, intent);
        assertEquals("r8001", server.lastRequest("queryReturnDetail").get("goodsReturnId"));
        assertEquals("JZ20249005", text(detail, R.id.tv_refund_apply_num));
        assertEquals("退货退款", text(detail, R.id.tv_refund_apply_sell));
        assertEquals("¥ 128.00", text(detail, R.id.tv_refund_apply_money));
        assertTrue(texts(layout(detail.findViewById(R.id.rc_refund_apply))).contains("氨基酸洁面乳"));

        detail.findViewById(R.id.tv_refund_apply_cancel).performClick();
        // The revoke waits for the confirmation dialog; confirm answers it, and only then is
        // revokeReturn sent.
        confirm("要取消此退货申请？");
        assertEquals("r8001", server.lastRequest("revokeReturn").get("goodsReturnId"));
        assertEquals("CANCEL", returnStatus("r8001"));
        assertTrue(detail.isFinishing());

        // Pausing and resuming the list makes it load again, and the card is looked up afresh
        // because its views are rebound.
        controller.pause().resume();
        settle();
        card = returnCard(returns, "TH20240420001");
        assertEquals("已取消", text(card, R.id.tv_item_refund_list_type));
        assertEquals(View.GONE, card.findViewById(R.id.tv_item_refund_list_delete).getVisibility());
    }

    @Test
    public void revokeIsOfferedOnlyWhileTheReturnCanBeCancelled() {
        // Returns are added before the list opens so the first load contains them.
        addReturn("r1", "APPLY");
        addReturn("r2", "SENDING");
        addReturn("r3", "COMPLETED");
        addReturn("r4", "REJECT");
        RefundListActivity returns = openReturns().get();
        String[] numbers = {"TH20240420001", "THr1", "THr2", "THr3", "THr4"};
        // The revoke link shows only for the seed return (shown as agreed) and for APPLY; SENDING,
        // COMPLETED and REJECT hide it; each assertion uses the number as its message to name the
        // failing card.
        int[] shown = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(numbers[i], shown[i],
                    returnCard(returns, numbers[i]).findViewById(R.id.tv_item_refund_list_delete).getVisibility());
        }

        returnCard(returns, "THr2").findViewById(R.id.ll_item_refund_list_indent).performClick();
        RefundApplyActivity detail = start(RefundApplyActivity.class, next(returns, RefundApplyActivity.class));
        // The detail of the SENDING return also hides its cancel button, matching the list.
        assertEquals("THr2", text(detail, R.id.tv_refund_apply_numbers));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_refund_apply_cancel).getVisibility());

        // Revoking from the list card goes through the same confirmation as from the detail.
        returnCard(returns, "THr1").findViewById(R.id.tv_item_refund_list_delete).performClick();
        confirm("要取消此退货申请？");
        assertEquals("r1", server.lastRequest("revokeReturn").get("goodsReturnId"));
        assertEquals("CANCEL", returnStatus("r1"));
        // No reload here: the card must already show the cancelled state and hide the link.
        View card = returnCard(returns, "THr1");
        assertEquals("已取消", text(card, R.id.tv_item_refund_list_type));
        assertEquals(View.GONE, card.findViewById(R.id.tv_item_refund_list_delete).getVisibility());
    }

    @Test
    public void aRevokeTheServerRefusesKeepsTheDetailOpenAndSaysWhy() {
        RefundListActivity returns = openReturns().get();
        returnCard(returns, "TH20240420001").findViewById(R.id.ll_item_refund_list_indent).performClick();
        RefundApplyActivity detail = start(RefundApplyActivity.class, next(returns, RefundApplyActivity.class));
        // The status changes on the server after the detail has loaded, so the button is still
        // offered but the server refuses the revoke.
        server.state().getAsJsonArray("returns").get(0).getAsJsonObject().addProperty("returnStatus", "COMPLETED");
        detail.findViewById(R.id.tv_refund_apply_cancel).performClick();
        confirm("要取消此退货申请？");
        // The refused revoke leaves the server status unchanged, shows the server's reason and
        // keeps the detail open.
        assertEquals("COMPLETED", returnStatus("r8001"));
        assertEquals("该退货申请已无法取消", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aReloadWithNoReturnsLeavesNoRowsAndShowsTheEmptyView() {
        ActivityController<RefundListActivity> controller = openReturns();
        // Finding the seed card first proves that the empty list below comes from the reload, not
        // from a list that never loaded.
        returnCard(controller.get(), "TH20240420001");
        server.state().getAsJsonArray("returns").remove(0);
        controller.pause().resume();
        settle();
        RecyclerView list = layout((RecyclerView) controller.get().findViewById(R.id.rv_fg_my_indent_all));
        assertEquals(0, list.getChildCount());
        // With no returns the empty view becomes visible.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.rl_fg_my_indent_all).getVisibility());
    }

    @Test
    public void aSignedOutVisitorWhoLeavesTheSignInIsNotSentBackToIt() {
        ActivityController<RefundListActivity> controller = openReturns();
        // A vip preference of "-1" marks the visitor as signed out, so the resume below sends them
        // to sign in.
        MyUtil.writePreferences(app, "vip", "-1");
        controller.pause().resume();
        // Takes the sign-in intent; the next resume stands for coming back from sign-in still
        // signed out.
        next(controller.get(), LoginActivity.class);
        controller.pause().resume();
        // On that second resume the list starts nothing and closes itself.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void returnProgressTakesTheCourierAndThenFollowsIt() {
        RefundProgressActivity progress = openProgress();
        // Five step names in order, joined by spaces by texts().
        assertEquals("提交申请 审核通过 寄回商品 商家收货 退款完成", texts(progress.findViewById(R.id.ll_state)));
        assertEquals("审核通过", currentStep(progress));
        View accepted = progressRow(progress, 0);
        assertTrue(texts(accepted).contains("商城售后"));
        // While the return is agreed, the top row has the courier form.
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.ll_express_edit).getVisibility());

        // Item 0 of the courier list is the company that is sent as type SF.
        chooseCourier(accepted, 0);
        assertEquals("顺丰速运", text(accepted, R.id.et_express_name));
        submitCourier(accepted, "SF100200300");
        assertEquals("r8001", server.lastRequest("saveReturnCourier").get("goodsReturnId"));
        assertEquals("SF", server.lastRequest("saveReturnCourier").get("courierType"));
        assertEquals("SF100200300", server.lastRequest("saveReturnCourier").get("courierNumber"));

        // Saving the courier moves the bar one step; the new top row shows the courier, and the
        // older row below no longer has the form.
        assertEquals("寄回商品", currentStep(progress));
        View sent = progressRow(progress, 0);
        assertEquals("快递公司：顺丰速运", text(sent, R.id.tv_express_name));
        assertEquals(View.GONE, progressRow(progress, 1).findViewById(R.id.ll_express_edit).getVisibility());
        sent.findViewById(R.id.tv_express_follow).performClick();
        // Following the courier opens the logistics screen with the same type and number that were
        // saved.
        Intent track = next(progress, LogisticsActivity.class);
        assertEquals("SF", track.getStringExtra("courierType"));
        assertEquals("SF100200300", track.getStringExtra("courierNumber"));
    }

    @Test
    public void courierFormNeedsACompanyAndANumberOfAtMost30Characters() {
        RefundProgressActivity progress = openProgress();
        View row = progressRow(progress, 0);
        // The checks run in this order: no company, then empty number, then a number over 30
        // characters, each with its own toast.
        submitCourier(row, "SF100200300");
        assertEquals("物流公司和单号不能为空", ShadowToast.getTextOfLatestToast());
        chooseCourier(row, 1);
        submitCourier(row, "");
        assertEquals("物流公司和单号不能为空", ShadowToast.getTextOfLatestToast());
        submitCourier(row, "1234567890123456789012345678901");
        assertEquals("物流单号不合法", ShadowToast.getTextOfLatestToast());
        // None of the refused forms reached the server.
        assertEquals(0, server.requestCount("saveReturnCourier"));

        // Exactly 30 characters is accepted; item 1 of the courier list is sent as YTO.
        submitCourier(row, "123456789012345678901234567890");
        assertEquals("YTO", server.lastRequest("saveReturnCourier").get("courierType"));
        assertEquals("123456789012345678901234567890", server.lastRequest("saveReturnCourier").get("courierNumber"));
    }

    @Test
    public void returnFormOffersOnlyTheLinesNotAlreadyInAReturn() {
        signIn();
        // Order o9005 is opened signed in, so its lines come with their return state.
        RefundActivity refund = start(RefundActivity.class, new Intent(app, RefundActivity.class).putExtra("id", "o9005"));
        RecyclerView goods = layout((RecyclerView) refund.findViewById(R.id.rv_refund_goods));
        // The first line has no checkbox because it is already in a return; the second can still
        // be chosen.
        assertEquals(View.GONE, goods.getChildAt(0).findViewById(R.id.cb_item_my_indent_details).getVisibility());
        assertEquals(View.VISIBLE, goods.getChildAt(1).findViewById(R.id.cb_item_my_indent_details).getVisibility());
    }

    @Test
    public void returnPolicyOpensFromTheReturnApplication() {
        // This case runs without signIn.
        Intent apply = new Intent(app, RefundActivity.class).putExtra("id", "o9004");
        RefundActivity refund = start(RefundActivity.class, apply);
        refund.findViewById(R.id.tv_refund_policy).performClick();
        RefundPolicyActivity policy = start(RefundPolicyActivity.class, next(refund, RefundPolicyActivity.class));
        // The policy text is fetched by problem type and name, then loaded into the WebView as
        // data, where the test reads it.
        assertEquals("购物须知", server.lastRequest("getDetailsByType").get("problemType"));
        assertEquals("退换货政策", server.lastRequest("getDetailsByType").get("problemName"));
        WebView page = (WebView) policy.findViewById(R.id.wv_refund_policy);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("签收后7天内可申请无理由退货"));
    }
}
