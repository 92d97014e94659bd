/*
 * Exercises checkout and payment: the order form opened from the cart or a product page, coupon
 * picking, deposit forms, Alipay and offline payment, the result page, order details, logistics
 * and refunds. Helpers build the intents those screens expect (arrayIds JSON, hasAddress, deposit
 * extras), wait for the Alipay worker to post its result, and hand a picked coupon back to the
 * form. Several tests reshape server.state() before a screen loads, such as coupons, addresses,
 * the pay switch or the freight coupon name. Each test then taps through and checks amounts on
 * screen, server.lastRequest, request counts and server.orderStatus.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dranorex.jiangzao.activity.details.CouponActivity;
import com.dranorex.jiangzao.activity.myindent.AgreementActivity;
import com.dranorex.jiangzao.activity.myindent.IndentWriteActivity;
import com.dranorex.jiangzao.activity.myindent.IndentWriteSubscriptionActivity;
import com.dranorex.jiangzao.activity.myindent.LogisticsActivity;
import com.dranorex.jiangzao.activity.myindent.MyIndentDetailsActivity;
import com.dranorex.jiangzao.activity.myindent.MyIndentDetailsSubscriptionActivity;
import com.dranorex.jiangzao.activity.myindent.PayNo;
import com.dranorex.jiangzao.activity.myindent.PayResultActivity;
import com.dranorex.jiangzao.activity.myindent.PaySelect2Activity;
import com.dranorex.jiangzao.activity.myindent.PaySelectActivity;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.dranorex.jiangzao.refund.activity.RefundActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class OrderPayTest extends ShopTestBase {

    /** arrayIds as the cart and the product page build them: cartId, attributeId, buyNumber per row. */
    private static String items(String... cartAttrNumber) throws Exception {
        JSONArray array = new JSONArray();
        // Arguments are read in triples. A count that is not a multiple of three throws
        // ArrayIndexOutOfBoundsException at i + 1 or i + 2. For example items("cart1", "a1011",
        // "1") gives one object, and an empty cartId is how the tests pass a row not taken from
        // the cart.
        for (int i = 0; i < cartAttrNumber.length; i += 3) {
            array.put(new JSONObject().put("cartId", cartAttrNumber[i]).put("attributeId", cartAttrNumber[i + 1])
                    .put("buyNumber", cartAttrNumber[i + 2]));
        }
        return array.toString();
    }

    /** The order form as HomeShopCarFragment opens it after verifyGoodsStatus. */
    private IndentWriteActivity form(String hasAddress, String arrayIds) {
        Intent intent = new Intent(app, IndentWriteActivity.class)
                .putExtra("hasAddress", hasAddress).putExtra("arrayIds", arrayIds).putExtra("giftIds", "");
        return start(IndentWriteActivity.class, intent);
    }

    /** The deposit order form as the presale product page opens it. */
    private IndentWriteSubscriptionActivity depositForm() throws Exception {
        Intent intent = new Intent(app, IndentWriteSubscriptionActivity.class)
                .putExtra("hasAddress", "YES").putExtra("arrayIds", items("", "a2011", "1")).putExtra("giftIds", "")
                .putExtra("ifExpandGoods", "true").putExtra("depositExpandId", "e201");
        return start(IndentWriteSubscriptionActivity.class, intent);
    }

    /** Waits for the Alipay worker thread to hand its result to the screen. */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // At most 300 rounds of 10 ms, about three seconds. peekNextStartedActivity does not
        // consume, and each round idles the main looper so a result posted from the worker thread
        // can run.
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This consumes the started intent, or returns null if nothing started before the rounds
        // ran out.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static JsonObject orderInfo(Map<String, String> saveOrder) {
        // saveOrder sends orderInfo as JSON text inside its form map; parsing it lets tests read
        // payAmount, discountAmount and depositAmount.
        return JsonParser.parseString(saveOrder.get("orderInfo")).getAsJsonObject();
    }

    /** Taps the coupon row of the form, picks the named coupon in CouponActivity and hands its result back. */
    private void pickCoupon(IndentWriteActivity form, String couponName) {
        tap(form, R.id.rl_write_coupon);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CouponActivity.class.getName(), started.intent.getComponent().getClassName());
        // The coupon row starts CouponActivity for a result with request code 2.
        assertEquals(2, started.requestCode);
        CouponActivity coupons = start(CouponActivity.class, started.intent);
        layout(coupons);
        RecyclerView rv = (RecyclerView) coupons.findViewById(R.id.rv_coupon);
        // Every row whose title equals couponName is clicked; the list was laid out first so its
        // children exist.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals(couponName)) {
                row.findViewById(R.id.ll_content).performClick();
            }
        }
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        // receiveResult matches started.intent to its request code and delivers the coupon
        // screen's result intent to the form, as when returning from that screen.
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
    }

    private void addCashCoupon(String memberCouponId, String name, String faceValue) {
        // Both entries are needed: the first defines cash coupon cp_<id> with no minimum spend,
        // and the second grants it, unused, to member m1001.
        server.state().getAsJsonArray("coupons").add(JsonParser.parseString("{\"couponId\":\"cp_" + memberCouponId
                + "\",\"couponName\":\"" + name + "\",\"couponType\":{\"name\":\"CASH_COUPON\",\"desc\":\"现金券\"},"
                + "\"faceValue\":\"" + faceValue + "\",\"minimumConsume\":\"0\",\"startTime\":\"2024-01-01 00:00:00\","
                + "\"endTime\":\"2030-12-31 23:59:59\",\"couponRange\":\"全场通用\",\"couponExplain\":\"无门槛使用\"}"));
        server.state().getAsJsonArray("memberCoupons").add(JsonParser.parseString("{\"memberCouponId\":\"" + memberCouponId
                + "\",\"ecMemberId\":\"m1001\",\"couponId\":\"cp_" + memberCouponId + "\",\"couponStatus\":\"UNUSED\"}"));
    }

    @Test
    public void orderFormFromCartShowsTotalsAndSavesOrderForPayment() throws Exception {
        signIn();
        // One unit of a1011 and two of a1031. Going by the other tests (two a1011 make 158.00; one
        // a1031 shows 249.00 after the 10 yuan coupon), that is 79.00 + 2 × 259.00 = 597.00.
        IndentWriteActivity form = form("YES", items("cart1", "a1011", "1", "cart2", "a1031", "2"));

        assertEquals("张三", text(form, R.id.tv_write_indent_people));
        assertEquals("广东省深圳市福田区福华路100号", text(form, R.id.tv_write_indent_site));
        assertEquals(2, ((ListView) form.findViewById(R.id.lv_write_indent)).getAdapter().getCount());
        assertEquals("¥597.00", text(form, R.id.tv_write_indent_all));
        assertEquals("¥0.00", text(form, R.id.tv_write_indent_freight));
        assertEquals("无门槛券", text(form, R.id.tv_write_indent_coupon));
        // 597.00 less the 10.00 default coupon leaves 587.00, and no freight is added.
        assertEquals("¥587.00", text(form, R.id.tv_write_indent_money));

        tap(form, R.id.tv_write_indent_deal);
        Intent agreement = next(form, AgreementActivity.class);
        // The agreement opens with flag "0"; the deposit rules link in the deposit test sends "1".
        assertEquals("0", agreement.getStringExtra("flag"));

        // a quick second tap saves no second order
        form.findViewById(R.id.tv_write_indent_go).performClick();
        tap(form, R.id.tv_write_indent_go);
        // Only one saveOrder request arrives although the button was pressed twice.
        assertEquals(1, server.requestCount("saveOrder"));
        Intent pay = next(form, PaySelectActivity.class);
        String orderId = pay.getStringExtra("orderId");
        assertEquals("UNPAID", server.orderStatus(orderId));
        // The default coupon is saved as mc1, and the pay amount matches the 587.00 shown.
        assertEquals("mc1", server.lastRequest("saveOrder").get("checkedCouponData"));
        assertEquals("587.00", orderInfo(server.lastRequest("saveOrder")).get("payAmount").getAsString());
        assertEquals(0, server.cartSize("m1001"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void orderFormRefusesWithoutAddressAgreementOrTypeAndPayOffOpensPayNo() throws Exception {
        signIn("m1002", "13800000002", "SPEC");
        // Member m1002 with hasAddress NO is stopped with the choose-address toast.
        IndentWriteActivity noAddress = form("NO", items("", "a3011", "1"));
        tap(noAddress, R.id.tv_write_indent_go);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // signIn with an empty third argument: go then calls no ifEnablePay and starts no screen.
        signIn("m1001", "13800000001", "");
        IndentWriteActivity noType = form("YES", items("", "a3011", "1"));
        tap(noType, R.id.tv_write_indent_go);
        assertEquals(0, server.requestCount("ifEnablePay"));
        assertNull(shadowOf(noType).getNextStartedActivity());

        signIn();
        IndentWriteActivity form = form("YES", items("", "a3011", "1"));
        ((CheckBox) form.findViewById(R.id.cb_write_indent_ok)).setChecked(false);
        // With the agreement unticked, go shows the agreement toast before any ifEnablePay
        // request, so the check comes first.
        tap(form, R.id.tv_write_indent_go);
        assertEquals("请同意《示例商城服务协议》", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("ifEnablePay"));

        ((CheckBox) form.findViewById(R.id.cb_write_indent_ok)).setChecked(true);
        // With pay set to off in the server state, go opens PayNo and saves no order.
        server.state().addProperty("pay", "off");
        tap(form, R.id.tv_write_indent_go);
        next(form, PayNo.class);
        assertEquals(0, server.requestCount("saveOrder"));
    }

    @Test
    public void couponPickReturnsCouponAndFormRecomputesPayAmount() throws Exception {
        signIn();
        IndentWriteActivity form = form("YES", items("", "a1031", "1"));
        assertEquals("¥249.00", text(form, R.id.tv_write_indent_money));
        // The coupon is added after the form has loaded; it reaches the form through the fresh
        // list CouponActivity requests.
        addCashCoupon("mc9", "五十元券", "50");

        pickCoupon(form, "五十元券");
        assertEquals("m1001", server.lastRequest("getUsableCouponList").get("ecMemberId"));
        assertEquals("五十元券", text(form, R.id.tv_write_indent_coupon));
        assertEquals("-¥50.00", text(form, R.id.tv_write_indent_activity));
        // The 50.00 coupon replaces the default 10.00: 259.00 - 50.00 = 209.00.
        assertEquals("¥209.00", text(form, R.id.tv_write_indent_money));
    }

    @Test
    public void cashCouponAboveGoodsTotalIsCappedByFreightRule() throws Exception {
        signIn();
        // 19.90 of goods pays 10.00 freight; 158.00 ships free. Both start with the 10 yuan coupon.
        IndentWriteActivity withFreight = form("YES", items("", "a3011", "1"));
        IndentWriteActivity freeFreight = form("YES", items("", "a1011", "2"));
        assertEquals("¥10.00", text(withFreight, R.id.tv_write_indent_freight));
        assertEquals("¥19.90", text(withFreight, R.id.tv_write_indent_money));
        assertEquals("¥148.00", text(freeFreight, R.id.tv_write_indent_money));
        addCashCoupon("mc9", "大额现金券", "200");

        pickCoupon(withFreight, "大额现金券");
        // The 200.00 coupon is capped at the 19.90 goods total, so only the 10.00 freight stays
        // payable.
        assertEquals("-¥19.90", text(withFreight, R.id.tv_write_indent_activity));
        assertEquals("¥10.00", text(withFreight, R.id.tv_write_indent_money));

        pickCoupon(freeFreight, "大额现金券");
        // With no freight the cap is 157.99, one cent under the 158.00 goods, so 0.01 stays
        // payable.
        assertEquals("-¥157.99", text(freeFreight, R.id.tv_write_indent_activity));
        assertEquals("¥0.01", text(freeFreight, R.id.tv_write_indent_money));
        tap(freeFreight, R.id.tv_write_indent_go);
        // The saved order carries the same 0.01 pay amount, the 157.99 discount and coupon mc9.
        JsonObject info = orderInfo(server.lastRequest("saveOrder"));
        assertEquals("0.01", info.get("payAmount").getAsString());
        assertEquals("157.99", info.get("discountAmount").getAsString());
        assertEquals("mc9", server.lastRequest("saveOrder").get("checkedCouponData"));
    }

    @Test
    public void depositOrderFromProductPageConfirmsRulesAndSavesDepositOrder() throws Exception {
        signIn();
        IndentWriteSubscriptionActivity form = depositForm();
        assertEquals("¥100.00", text(form, R.id.tv_write_indent_subscription));
        // The deposit of 100.00 is also the whole amount due now.
        assertEquals("¥100.00", text(form, R.id.tv_write_indent_money));
        assertEquals("张三", text(form, R.id.tv_write_indent_people));

        tap(form, R.id.tv_subscription_surplus_rules);
        assertEquals("1", shadowOf(form).getNextStartedActivity().getStringExtra("flag"));

        ((Switch) form.findViewById(R.id.sw_subscription)).setChecked(false);
        // With the rules switch off, go only shows the deposit-rules toast.
        tap(form, R.id.tv_write_indent_go);
        assertEquals("请同意未如期支付尾款，定金不退等原则", ShadowToast.getTextOfLatestToast());

        ((Switch) form.findViewById(R.id.sw_subscription)).setChecked(true);
        tap(form, R.id.tv_write_indent_go);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the switch on, go first shows a confirm dialog, and no ifEnablePay request is sent
        // until it is accepted.
        assertEquals(0, server.requestCount("ifEnablePay"));
        dialog.findViewById(R.id.tv_two_dialog_ok).performClick();
        settle();

        Intent pay = next(form, PaySelectActivity.class);
        String orderId = pay.getStringExtra("orderId");
        // The order is saved as DEPOSIT with depositAmount 100.00.
        assertEquals("DEPOSIT", server.orderStatus(orderId));
        assertEquals("100.00", orderInfo(server.lastRequest("saveOrder")).get("depositAmount").getAsString());
    }

    @Test
    public void orderFormsWithoutFreightCouponNameStillShowTotalsAndAddress() throws Exception {
        signIn();
        // freightCouponName is dropped from the server state before either form loads; both forms
        // must still show totals and the address.
        server.state().remove("freightCouponName");
        IndentWriteActivity form = form("YES", items("", "a1031", "1"));
        assertEquals("¥249.00", text(form, R.id.tv_write_indent_money));
        assertEquals("张三", text(form, R.id.tv_write_indent_people));

        IndentWriteSubscriptionActivity deposit = depositForm();
        assertEquals("¥100.00", text(deposit, R.id.tv_write_indent_money));
        assertEquals("张三", text(deposit, R.id.tv_write_indent_people));
    }

    @Test
    public void alipayUnpaidShowsFailureAndPayAgainReopensPayment() throws Exception {
        signIn();
        Intent intent = new Intent(app, PaySelectActivity.class).putExtra("orderId", "o9001");
        PaySelectActivity pay = start(PaySelectActivity.class, intent);
        assertEquals("JZ20249001", text(pay, R.id.tv_ordersn));
        // Order o9001 has 259.00 due.
        assertEquals("¥259.00", text(pay, R.id.tv_paymoney));

        tap(pay, R.id.tv_pay_select_pay);
        // Paying with no method chosen only shows a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        tap(pay, R.id.rl_pay_select_two);
        tap(pay, R.id.tv_pay_select_pay);
        // Option two sends a wechatPay request for the order but starts no screen in this
        // environment.
        assertEquals("o9001", server.lastRequest("wechatPay").get("goodsOrderId"));
        assertNull(shadowOf(pay).getNextStartedActivity());

        tap(pay, R.id.rl_pay_select_one);
        tap(pay, R.id.tv_pay_select_pay);
        // Option one goes through PayTask, whose status is 6001 unless a test changes it. That
        // yields result "1", a failure toast, and the order stays UNPAID.
        Intent result = awaitStarted(pay);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("result"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("UNPAID", server.orderStatus("o9001"));

        PayResultActivity failed = start(PayResultActivity.class, result);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.rl_faild).getVisibility());
        // The failure page shows the 259.00 amount in tv_pay_faild_time.
        assertEquals("¥259.00", text(failed, R.id.tv_pay_faild_time));
        tap(failed, R.id.tv_pay_result_look);
        // The look button on the failure page reopens payment for the same order and finishes the
        // page.
        Intent again = next(failed, PaySelectActivity.class);
        assertEquals("o9001", again.getStringExtra("orderId"));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void alipayPaidShowsSuccessThenOrderDetailsOrCartTab() throws Exception {
        signIn();
        Intent intent = new Intent(app, PaySelectActivity.class).putExtra("orderId", "o9001");
        PaySelectActivity pay = start(PaySelectActivity.class, intent);
        tap(pay, R.id.rl_pay_select_one);
        // PayTask status is static, so it is set before the tap and restored to 6001 in finally,
        // keeping the unpaid default for other tests even if the tap or the wait throws.
        PayTask.setResultStatus("9000");
        Intent result;
        try {
            tap(pay, R.id.tv_pay_select_pay);
            result = awaitStarted(pay);
        } finally {
            PayTask.setResultStatus("6001");
        }
        // Result "0" marks success; the result page then sends payResult for o9001.
        assertEquals("0", result.getStringExtra("result"));

        PayResultActivity paid = start(PayResultActivity.class, result);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.rl_success).getVisibility());
        assertEquals("JZ20249001", text(paid, R.id.tv_pay_result_indent_num));
        assertEquals("o9001", server.lastRequest("payResult").get("goodsOrderId"));

        tap(paid, R.id.tv_pay_result_look);
        Intent details = next(paid, MyIndentDetailsActivity.class);
        assertEquals("o9001", details.getStringExtra("id"));

        tap(paid, R.id.tv_pay_result_go_on);
        Intent main = next(paid, MainActivity.class);
        // Go-on returns to MainActivity on the cart tab with FLAG_ACTIVITY_CLEAR_TASK and finishes
        // the result page.
        assertEquals("cart", main.getStringExtra("position"));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(paid.isFinishing());
    }

    @Test
    public void specMemberPaysCashPlusCardEqualToDueAndResultShowsThatOrder() throws Exception {
        signIn("m1002", "13800000002", "SPEC");
        // A default address is added for m1002; as a SPEC member this order then goes to
        // PaySelect2Activity instead of PaySelectActivity.
        server.state().getAsJsonArray("addresses").add(JsonParser.parseString("{\"memberAddressId\":\"ad9\",\"ecMemberId\":\"m1002\","
                + "\"memberName\":\"李四\",\"memberPhone\":\"13800000002\",\"address\":\"广东省广州市天河区\","
                + "\"detailAddress\":\"体育西路1号\",\"ifDefault\":\"true\"}"));
        IndentWriteActivity form = form("YES", items("", "a1021", "1"));
        tap(form, R.id.tv_write_indent_go);
        Intent next = next(form, PaySelect2Activity.class);
        String orderId = next.getStringExtra("orderId");

        PaySelect2Activity pay = start(PaySelect2Activity.class, next);
        assertEquals("¥128.00", text(pay, R.id.tv_paymoney));
        ((EditText) pay.findViewById(R.id.et_carsh_money)).setText(".");
        // A lone "." in the cash field counts as zero, giving a 0.00 total.
        assertEquals("¥0.00", text(pay, R.id.tv_total));
        ((EditText) pay.findViewById(R.id.et_carsh_money)).setText("100");
        tap(pay, R.id.tv_confirm);
        // Cash of 100 against 128.00 due is refused with the amount-mismatch toast.
        assertEquals("付款金额与应付金额不符", ShadowToast.getTextOfLatestToast());

        tap(pay, R.id.cb_pos);
        ((EditText) pay.findViewById(R.id.et_pos_carsh)).setText(".");
        assertEquals("¥0.00", text(pay, R.id.tv_total));
        ((EditText) pay.findViewById(R.id.et_pos_carsh)).setText("28");
        ((EditText) pay.findViewById(R.id.et_pos_posmoney)).setText("100.00");
        // With the POS box ticked, 28 cash plus 100.00 by card makes the 128.00 total.
        assertEquals("¥128.00", text(pay, R.id.tv_total));
        tap(pay, R.id.tv_confirm);
        // An empty POS slip number is refused before any updateOrderForOtherPay request.
        assertEquals("单号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("updateOrderForOtherPay"));

        ((EditText) pay.findViewById(R.id.et_pos_posnum)).setText("POS0001");
        tap(pay, R.id.tv_confirm);
        // With a slip number the order becomes PAID through payMode POS, and the started result
        // intent carries "0".
        assertEquals("PAID", server.orderStatus(orderId));
        assertEquals("POS", server.lastRequest("updateOrderForOtherPay").get("payMode"));
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals("0", result.getStringExtra("result"));

        // An earlier online payment left another order in Contants.indent_id.
        Contants.indent_id = "o9001";
        PayResultActivity paid = start(PayResultActivity.class, result);
        // The result page must report the order from its intent, not o9001: payResult names
        // orderId and the amount shown is 128.00.
        assertEquals(orderId, server.lastRequest("payResult").get("goodsOrderId"));
        assertEquals("128.00元", text(paid, R.id.tv_pay_result_indent_money));
    }

    @Test
    public void orderDetailsShowOrderAndOpenRefund() throws Exception {
        signIn();
        Intent intent = new Intent(app, MyIndentDetailsActivity.class)
                .putExtra("id", "o9002").putExtra("state", "PAID");
        MyIndentDetailsActivity details = start(MyIndentDetailsActivity.class, intent);
        assertEquals("已付款", text(details, R.id.tv_indent_details_state));
        assertEquals("JZ20249002", text(details, R.id.tv_indent_details_num));
        assertEquals("支付宝支付", text(details, R.id.tv_indent_details_pay));
        assertEquals("¥158.00", text(details, R.id.tv_indent_details_money));
        ListView goods = (ListView) details.findViewById(R.id.lv_indent_details);
        assertEquals(2, goods.getAdapter().getCount());
        // Clicking goods row 0 opens product g101.
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        Intent row = next(details, GoodsDetailActivity.class);
        assertEquals("g101", row.getStringExtra("id"));

        tap(details, R.id.tv_indent_details_state_refund);
        // The refund button passes the order id and finishes the details screen.
        Intent refund = next(details, RefundActivity.class);
        assertEquals("o9002", refund.getStringExtra("id"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void depositOrderDetailsCountDownCancelAndPayDeposit() throws Exception {
        signIn();
        Intent intent = new Intent(app, MyIndentDetailsSubscriptionActivity.class)
                .putExtra("id", "o9006").putExtra("state", "DEPOSIT");
        MyIndentDetailsSubscriptionActivity details = start(MyIndentDetailsSubscriptionActivity.class, intent);
        assertEquals("待付定金", text(details, R.id.tv_indent_sub_state));
        assertEquals("支付定金", text(details, R.id.tv_subscription_pay));
        assertEquals("¥100.00", text(details, R.id.tv_write_indent_subscription));
        // The deposit details open with a countdown text ahead of the deposit payment.
        assertTrue(text(details, R.id.tv_indent_subscription_time).startsWith("您的订单已提交，请在"));

        tap(details, R.id.tv_subscription_pay);
        Intent pay = next(details, PaySelectActivity.class);
        assertEquals("o9006", pay.getStringExtra("orderId"));
        // Paying the deposit checks the order with verifyPayInfo before PaySelectActivity opens.
        assertEquals("o9006", server.lastRequest("verifyPayInfo").get("orderId"));

        // A second details screen is started from the same intent to test cancelling on its own.
        MyIndentDetailsSubscriptionActivity again = start(MyIndentDetailsSubscriptionActivity.class, intent);
        tap(again, R.id.tv_subscription_cancle);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_dialog_ok).performClick();
        settle();
        assertEquals("CANCELED", server.orderStatus("o9006"));
        // Confirming the dialog cancels the order from DEPOSIT and finishes the screen.
        assertEquals("DEPOSIT", server.lastRequest("updateOrderStatus").get("beforeOrderStatus"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void logisticsShowsCourierAndTrace() throws Exception {
        signIn();
        Intent intent = new Intent(app, LogisticsActivity.class)
                .putExtra("courierNumber", "SF1234567890").putExtra("courierType", "SF").putExtra("courierText", "顺丰速运");
        LogisticsActivity logistics = start(LogisticsActivity.class, intent);
        assertEquals("顺丰速运", text(logistics, R.id.tv_logistics_name));
        assertEquals("SF1234567890", text(logistics, R.id.tv_logistics_num));
        // The trace for that courier has three rows, and the empty-trace label is GONE.
        assertEquals(3, ((ListView) logistics.findViewById(R.id.lv_logistics)).getAdapter().getCount());
        assertEquals(View.GONE, logistics.findViewById(R.id.tv_no_have).getVisibility());
    }

    @Test
    public void refundApplicationSendsTickedLinesAndReason() throws Exception {
        signIn();
        // The count of returns before the request, to show exactly one is added.
        int returns = server.state().getAsJsonArray("returns").size();
        Intent intent = new Intent(app, RefundActivity.class).putExtra("id", "o9002");
        RefundActivity refund = start(RefundActivity.class, intent);
        layout(refund);
        RecyclerView goods = (RecyclerView) refund.findViewById(R.id.rv_refund_goods);
        assertEquals(2, goods.getAdapter().getItemCount());

        // Only the first goods line is ticked, so orderItemIds is just o9002_1.
        goods.getChildAt(0).findViewById(R.id.cb_item_my_indent_details).performClick();
        ((EditText) refund.findViewById(R.id.et_refund_reason)).setText("不想要了");
        // The return-goods choice is sent as returnType RETURNGOODS.
        refund.findViewById(R.id.rb_refund_goods).performClick();
        tap(refund, R.id.tv_refund_submit);

        Map<String, String> sent = server.lastRequest("saveReturnInfo");
        assertNotNull(sent);
        assertEquals("o9002", sent.get("orderId"));
        assertEquals("o9002_1", sent.get("orderItemIds"));
        assertEquals("RETURNGOODS", sent.get("returnType"));
        // One return record is added, a toast confirms it, and the screen finishes.
        assertEquals(returns + 1, server.state().getAsJsonArray("returns").size());
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(refund.isFinishing());
    }
}
