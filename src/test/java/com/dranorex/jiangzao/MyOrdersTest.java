/*
 * Drives the order screens reached from the mine tab of the main screen and checks what each list,
 * button and follow-up screen sends to the test server and shows. Helpers sign in, open the order
 * page through the mine tab, and find cards by order number in a laid-out tab list. Tests may
 * first add or change orders in server.state(), then open a screen and tap buttons. They compare
 * server.lastRequest, server.orderStatus and request counts with the texts left on screen.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.jiangzao.activity.details.ActivityDetailsActivity;
import com.dranorex.jiangzao.activity.details.HomeMessageActivity;
import com.dranorex.jiangzao.activity.details.MessageListActivity;
import com.dranorex.jiangzao.activity.myindent.EvaluateActivity;
import com.dranorex.jiangzao.activity.myindent.LogisticsActivity;
import com.dranorex.jiangzao.activity.myindent.MyEvaluateActivity;
import com.dranorex.jiangzao.activity.myindent.MyIndentDetailsActivity;
import com.dranorex.jiangzao.activity.myindent.MyIndentDetailsSubscriptionActivity;
import com.dranorex.jiangzao.activity.myindent.PaySelectActivity;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.dranorex.jiangzao.order.activity.OrderActivity;
import com.dranorex.jiangzao.order.holder.OrderHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyOrdersTest extends ShopTestBase {

    /** Signs in, taps the view of the mine tab and returns what the tap starts. */
    private Intent tapOnMyPage(int id) {
        signIn();
        MainActivity main = startMain();
        // Tab index 4 is the mine tab. settle() runs between the tab click and the lookup of id,
        // so the view is found on that tab's page.
        main.tabLayout.getChildTabViewAt(4).performClick();
        settle();
        main.findViewById(id).performClick();
        // getNextStartedActivity consumes the recorded intent, so a second call returns the next
        // one or null.
        return shadowOf(main).getNextStartedActivity();
    }

    private OrderActivity openOrders() {
        Intent intent = tapOnMyPage(R.id.tv_fg_my_indent);
        // The target class is asserted before starting it with the very intent the tap built, so
        // any extras the mine page added reach OrderActivity.
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        return start(OrderActivity.class, intent);
    }

    /** The order list of a tab, laid out. */
    private static RecyclerView orders(OrderActivity activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_order);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        // The list goes through layout() before it is returned; card() and numbers() then read
        // holders by adapter position from it.
        return layout((RecyclerView) page.findViewById(R.id.rv_order));
    }

    /** The card of an order number in the list shown now, or null. */
    private static OrderHolder card(OrderActivity activity, int tab, String number) {
        RecyclerView list = orders(activity, tab);
        // Walks every adapter position and returns the first match.
        // findViewHolderForAdapterPosition yields a holder only for a bound row, so every row of
        // the list is expected to be laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            OrderHolder card = (OrderHolder) list.findViewHolderForAdapterPosition(i);
            if (card.tv_orderNum.getText().toString().equals(number)) {
                return card;
            }
        }
        // Null means no row carries that number, as after a deletion (see the assertNull in the
        // action test).
        return null;
    }

    private static String numbers(OrderActivity activity, int tab) {
        RecyclerView list = orders(activity, tab);
        String text = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are joined by single spaces with none before the first, e.g. three rows give "A
            // B C"; an empty list gives "".
            text += (i == 0 ? "" : " ") + ((OrderHolder) list.findViewHolderForAdapterPosition(i)).tv_orderNum.getText();
        }
        return text;
    }

    private static String buttons(OrderHolder card) {
        // The parent of the customer-service label is the button row of the card, so this yields
        // the labels of that row, which the tests compare with space-separated strings.
        return texts((View) card.tv_kefu.getParent());
    }

    /** A finger tap, which (unlike performClick) does nothing on a view that is not clickable. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time and hit view-local point (1,1) with no meta state;
        // the up event follows 50 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** Adds an order of member m1001 with that status, copied from seed order o9005 without goods. */
    private JsonObject addOrder(String id, String status) {
        JsonObject order = null;
        // The loop keeps the last order whose id is o9005. deepCopy keeps later edits off the seed
        // order. If no such order exists, order stays null and the next line throws, so the seed
        // must contain o9005.
        for (JsonElement each : server.state().getAsJsonArray("orders")) {
            if (each.getAsJsonObject().get("goodsOrderId").getAsString().equals("o9005")) {
                order = each.getAsJsonObject().deepCopy();
            }
        }
        order.addProperty("goodsOrderId", id);
        // The shown number is "JZ" plus the id, e.g. id o3 shows as JZo3, the key the tests pass
        // to card().
        order.addProperty("goodsOrderNumber", "JZ" + id);
        order.addProperty("orderStatus", status);
        // Return type and goods are reset whatever the seed had, so only the status and what
        // callers add afterwards set the buttons.
        order.addProperty("orderReturnType", "NO_RETURN");
        order.add("details", new JsonArray());
        // The order goes into the live orders array, so it must be added before openOrders for the
        // first load to include it. The returned object is the stored one, so addProperty on it
        // afterwards changes the stored order too.
        server.state().getAsJsonArray("orders").add(order);
        return order;
    }

    @Test
    public void myOrdersOpenFromMyPageAndEachTabListsItsOrders() {
        OrderActivity activity = openOrders();
        assertEquals("m1001", server.lastRequest("getOrderLists").get("ecMemberId"));
        // The all tab asks with an empty type, and the list shows all six seed orders.
        assertEquals("", server.lastRequest("getOrderLists").get("type"));
        assertEquals("JZ20249006 JZ20249005 JZ20249004 JZ20249003 JZ20249002 JZ20249001", numbers(activity, 0));
        OrderHolder card = card(activity, 0, "JZ20249002");
        assertEquals("已付款", card.tv_state.getText().toString());
        assertEquals("2", card.tv_num.getText().toString());
        assertEquals("¥158.00", card.tv_money.getText().toString());
        assertTrue(texts(card.rv_goods).contains("玻尿酸补水面膜"));
        assertTrue(texts(card.rv_goods).contains("旅行装化妆棉"));

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_order);
        String[] types = {"UNPAID", "UNSEND", "SENDING", "RECEIVED"};
        String[] lists = {"JZ20249006 JZ20249001", "JZ20249002", "JZ20249003", "JZ20249004"};
        // Tab i expects types[i - 1]; e.g. tab 1 must send UNPAID and then list JZ20249006
        // followed by JZ20249001.
        for (int tab = 1; tab <= 4; tab++) {
            tabs.getTabAt(tab).select();
            settle();
            assertEquals(types[tab - 1], server.lastRequest("getOrderLists").get("type"));
            assertEquals(lists[tab - 1], numbers(activity, tab));
        }
        assertEquals("待付款", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void orderActionsChangeTheOrderAndTheListShowsIt() {
        OrderActivity activity = openOrders();

        // The card is fetched again after each step rather than kept, so each assertion reads the
        // list as it stands after the server change.
        card(activity, 0, "JZ20249001").tv_cancle.performClick();
        confirm("是否取消订单?");
        // The status request carries the status before the change, UNPAID here.
        assertEquals("UNPAID", server.lastRequest("updateOrderStatus").get("beforeOrderStatus"));
        assertEquals("CANCELED", server.orderStatus("o9001"));
        assertEquals("已取消", card(activity, 0, "JZ20249001").tv_state.getText().toString());

        // Delete is tapped on the order just cancelled; the button test shows delete as the only
        // button on a cancelled card, so the cancel has to come first.
        card(activity, 0, "JZ20249001").tv_delete.performClick();
        confirm("是否删除订单?");
        assertEquals("DELETED", server.orderStatus("o9001"));
        assertNull(card(activity, 0, "JZ20249001"));

        card(activity, 0, "JZ20249003").tv_goods.performClick();
        confirm("是否确认收货?");
        assertEquals("RECEIVED", server.orderStatus("o9003"));
        assertEquals("已签收", card(activity, 0, "JZ20249003").tv_state.getText().toString());

        card(activity, 0, "JZ20249002").tv_remind.performClick();
        // Reminding needs no confirmation. settle() lets the request finish before the label is
        // read.
        settle();
        assertEquals("o9002", server.lastRequest("updateRemindDelivery").get("goodsOrderId"));
        assertEquals("已提醒", card(activity, 0, "JZ20249002").tv_remind.getText().toString());
    }

    @Test
    public void orderButtonsOpenPaymentTrackingAndDetails() {
        OrderActivity activity = openOrders();

        card(activity, 0, "JZ20249001").tv_pay.performClick();
        // Pay first calls verifyPayInfo and only then opens the payment screen, so settle() must
        // run between the tap and next().
        settle();
        assertEquals("o9001", server.lastRequest("verifyPayInfo").get("orderId"));
        assertEquals("o9001", next(activity, PaySelectActivity.class).getStringExtra("orderId"));

        card(activity, 0, "JZ20249003").tv_go.performClick();
        // The tracking intent carries courier type, number and display name taken from order
        // o9003.
        Intent track = next(activity, LogisticsActivity.class);
        assertEquals("SF", track.getStringExtra("courierType"));
        assertEquals("SF1234567890", track.getStringExtra("courierNumber"));
        assertEquals("顺丰速运", track.getStringExtra("courierText"));
        settle();

        card(activity, 0, "JZ20249004").tv_look.performClick();
        Intent details = next(activity, MyIndentDetailsActivity.class);
        assertEquals("o9004", details.getStringExtra("id"));
        assertEquals("RECEIVED", details.getStringExtra("state"));

        card(activity, 0, "JZ20249006").ll_all.performClick();
        // Tapping the whole card of the deposit order opens the subscription details screen rather
        // than MyIndentDetailsActivity.
        assertEquals("o9006", next(activity, MyIndentDetailsSubscriptionActivity.class).getStringExtra("id"));
    }

    @Test
    public void eachOrderStateShowsItsButtonsAndASentReminderCannotBeSentAgain() {
        // One order is added for each status the seed lacks, all before openOrders so the first
        // load shows them. o2 is paid but fully returned, o3 is paid with the reminder already
        // sent, and o4 waits for its retainage with amount and window set.
        addOrder("o1", "CANCELED");
        addOrder("o2", "PAID").addProperty("orderReturnType", "ALL_RETURN");
        addOrder("o3", "PAID").addProperty("remindDelivery", "REMINDER");
        JsonObject retainage = addOrder("o4", "RETAINAGE");
        retainage.addProperty("ifExpandGoods", true);
        retainage.addProperty("retainageAmount", "199.00");
        retainage.addProperty("retainageStartTime", "2030-06-19 00:00");
        retainage.addProperty("retainageEndTime", "2030-06-21 23:59");
        addOrder("o5", "REFUNDING");
        addOrder("o6", "BARTERING");
        OrderActivity activity = openOrders();

        assertEquals("客服 取消订单 付款", buttons(card(activity, 0, "JZ20249001")));
        assertEquals("客服 取消订单 支付定金", buttons(card(activity, 0, "JZ20249006")));
        // The retainage card leads with the end time of its window plus a deadline suffix, then
        // service and the pay-balance button.
        assertEquals("2030-06-21 23:59截止 客服 支付尾款", buttons(card(activity, 0, "JZo4")));
        assertEquals("客服 查看订单 提醒发货", buttons(card(activity, 0, "JZ20249002")));
        // Compared with JZ20249002 in the line above, a paid order with ALL_RETURN loses the
        // reminder button.
        assertEquals("客服 查看订单", buttons(card(activity, 0, "JZo2")));
        assertEquals("客服 查看物流 查看订单 确认收货", buttons(card(activity, 0, "JZ20249003")));
        assertEquals("客服 查看订单 评价", buttons(card(activity, 0, "JZ20249004")));
        assertEquals("客服 查看订单", buttons(card(activity, 0, "JZ20249005")));
        assertEquals("客服 查看订单", buttons(card(activity, 0, "JZo5")));
        // A bartering order shows only the view button, and a cancelled one (next line) shows only
        // delete.
        assertEquals("查看订单", buttons(card(activity, 0, "JZo6")));
        assertEquals("删除订单", buttons(card(activity, 0, "JZo1")));

        TextView reminded = card(activity, 0, "JZo3").tv_remind;
        assertEquals("客服 查看订单 已提醒", buttons(card(activity, 0, "JZo3")));
        assertFalse(reminded.isClickable());
        // touch() is used instead of performClick, which would run the listener even on a
        // non-clickable view. Zero reminder requests shows the disabled label sent nothing.
        touch(reminded);
        assertEquals(0, server.requestCount("updateRemindDelivery"));
    }

    @Test
    public void aReloadThatCannotReadAnOrderLeavesNoStaleCardsAndOffersTheRetry() {
        OrderActivity activity = openOrders();
        // Six seed orders give six child cards.
        assertEquals(6, orders(activity, 0).getChildCount());
        for (JsonElement each : server.state().getAsJsonArray("orders")) {
            if (each.getAsJsonObject().get("goodsOrderId").getAsString().equals("o9003")) {
                // Without courierNumber, the next load of the all tab cannot read order o9003.
                each.getAsJsonObject().remove("courierNumber");
            }
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_order);
        // Moving to tab 1 and back makes tab 0 load again from the changed server state.
        pager.setCurrentItem(1);
        settle();
        pager.setCurrentItem(0);
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_internet_no).getVisibility());
        // The no-network panel is shown and the list is left empty rather than still holding the
        // six earlier cards.
        assertEquals(0, orders(activity, 0).getChildCount());
    }

    @Test
    public void reviewOfAReceivedOrderIsSavedFromTheList() {
        OrderActivity activity = openOrders();
        card(activity, 0, "JZ20249004").tv_evaluate.performClick();
        Intent intent = next(activity, EvaluateActivity.class);
        assertEquals("o9004", intent.getStringExtra("orderId"));
        settle();

        // The review screen is built from the captured intent, because next() only hands back the
        // intent.
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        ListView goods = layout((ListView) evaluate.findViewById(R.id.lv_evaluate));
        assertEquals(1, goods.getChildCount());
        assertTrue(texts(goods.getChildAt(0)).contains("玻尿酸补水面膜"));
        // Submitting with no text shows a toast and sends no saveEvaluate request.
        evaluate.findViewById(R.id.tv_evaluate_submit).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("saveEvaluate"));

        ((EditText) goods.getChildAt(0).findViewById(R.id.et_evaluate)).setText("补水效果很好");
        evaluate.findViewById(R.id.tv_evaluate_submit).performClick();
        settle();
        assertEquals("o9004", server.lastRequest("saveEvaluate").get("orderId"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluate.isFinishing());
        JsonArray ratings = server.state().getAsJsonArray("ratings");
        // The new rating is the last entry. Its detail id is the order id plus _1, the first goods
        // line of o9004.
        JsonObject saved = ratings.get(ratings.size() - 1).getAsJsonObject();
        assertEquals("补水效果很好", saved.get("orderCommentContent").getAsString());
        assertEquals("o9004_1", saved.get("goodOrderDetailId").getAsString());
    }

    @Test
    public void myReviewsOpenFromMyPage() {
        Intent intent = tapOnMyPage(R.id.tv_fg_my_evaluate);
        assertEquals(MyEvaluateActivity.class.getName(), intent.getComponent().getClassName());
        MyEvaluateActivity activity = start(MyEvaluateActivity.class, intent);
        assertEquals("m1001", server.lastRequest("getMyRating").get("ecMemberId"));
        RecyclerView list = layout((RecyclerView) activity.findViewById(R.id.rv_my_evaluate));
        assertEquals(1, list.getAdapter().getItemCount());
        String row = texts(list.getChildAt(0));
        assertTrue(row, row.contains("很好用"));
        assertTrue(row, row.contains("玻尿酸补水面膜"));
        // With one rating present, the rl_my_evaluate view is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_my_evaluate).getVisibility());
    }

    @Test
    public void messagesShowUnreadActivitiesAndOpenTheActivityPage() {
        Intent intent = tapOnMyPage(R.id.iv_fg_my_msg);
        assertEquals(HomeMessageActivity.class.getName(), intent.getComponent().getClassName());
        HomeMessageActivity home = start(HomeMessageActivity.class, intent);
        TextView unread = (TextView) home.findViewById(R.id.tv_message_activity_num);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("2", unread.getText().toString());

        home.findViewById(R.id.rl_message_activity).performClick();
        MessageListActivity messages = start(MessageListActivity.class, next(home, MessageListActivity.class));
        RecyclerView list = layout((RecyclerView) messages.findViewById(R.id.rv_message_list));
        // Of the three messages, the third is expired: its over label is visible and its row is
        // disabled.
        assertEquals(3, list.getAdapter().getItemCount());
        View expired = list.getChildAt(2);
        assertEquals(View.VISIBLE, expired.findViewById(R.id.tv_message_list_over).getVisibility());
        assertFalse(expired.isEnabled());

        View first = list.getChildAt(0);
        assertTrue(texts(first).contains("新品上市"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_message_list_flag).getVisibility());
        first.performClick();
        Intent page = next(messages, ActivityDetailsActivity.class);
        assertEquals("a1", page.getStringExtra("id"));
        assertEquals("新品上市", page.getStringExtra("title"));
        // After the click the list is laid out again, and the first row's unread flag is now GONE.
        assertEquals(View.GONE, layout(list).getChildAt(0).findViewById(R.id.tv_message_list_flag).getVisibility());
    }
}
