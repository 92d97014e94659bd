/*
 * Exercises the product details screen against the test server: the loaded content, favourites,
 * spec and quantity choice, adding to the cart, buying now, presale deposits, the material tab,
 * sharing and the customer service chat. Each activity is opened through open, which writes the
 * vip preference first and then builds the activity with a Robolectric controller kept in a field,
 * so tests can later drive its lifecycle. chooseSpec opens the spec panel, picks a row and presses
 * plus, and the test's next tap on the same button confirms the choice. Several tests edit
 * server.state() before or during loading to produce edge cases, then check both the views and the
 * requests the server recorded.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranorex.jiangzao.activity.common.WebActivity;
import com.dranorex.jiangzao.activity.details.GiftActivity;
import com.dranorex.jiangzao.activity.myindent.EvaluateImageActivity;
import com.dranorex.jiangzao.activity.myindent.IndentWriteActivity;
import com.dranorex.jiangzao.activity.myindent.IndentWriteSubscriptionActivity;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.goods.activity.GoodsSourceImageActivity;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

public class GoodsTest extends ShopTestBase {

    /**
     * Controller of the activity most recently opened through open; tests use it to pause, stop,
     * restart or save that activity.
     */
    private ActivityController<GoodsDetailActivity> controller;

    /** Opens a product as its callers do (extra "id"), signed in as vip ("-1" is a visitor). */
    private GoodsDetailActivity open(String vip, Intent intent) {
        // The preference is written before building, so it is already in place while the
        // activity's setup runs.
        MyUtil.writePreferences(app, "vip", vip);
        // setup runs create, start and resume. settle then runs before the activity is returned,
        // so tests read the screen after its first requests have been answered.
        controller = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    private GoodsDetailActivity open(String vip, String goodsId) {
        Intent intent = new Intent(app, GoodsDetailActivity.class);
        return open(vip, intent.putExtra("id", goodsId));
    }

    /** Opens the spec panel with the given button, picks spec row position, taps + (plus) times. */
    private void chooseSpec(Activity activity, int button, int position, int plus) {
        // The first tap on button opens the spec panel. The caller's later tap on the same button
        // confirms the choice.
        tap(activity, button);
        item((RecyclerView) activity.findViewById(R.id.rv_popup_shop_details_one), position).performClick();
        // The quantity starts at 1, so plus = 2 gives a quantity of 3, as
        // specAndQuantityAddToCartThenBadgeAndCartFollow asserts.
        for (int i = 0; i < plus; i++) {
            activity.findViewById(R.id.tv_popup_shop_details_one_buy_add).performClick();
        }
    }

    private int badgeOf(Activity activity, int target) {
        // The badge is searched among the children of target's parent, that is its siblings. A
        // return of -1 means no QBadgeView was found there.
        ViewGroup parent = (ViewGroup) activity.findViewById(target).getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof QBadgeView) {
                return ((QBadgeView) parent.getChildAt(i)).getBadgeNumber();
            }
        }
        return -1;
    }

    private int loveIcon(Activity activity) {
        // Resource id of the favourite icon's drawable, compared with goods_love_01 (not
        // favourite) or goods_love_02 (favourite).
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_shop_details_love)).getDrawable()).getCreatedFromResId();
    }

    private JsonObject goods(String goodsId) {
        // Scans the server's goods array for a matching goodsId and returns null if none matches.
        // Tests edit the returned object to change what the server answers afterwards.
        for (JsonElement goods : server.state().getAsJsonArray("goods")) {
            if (goods.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
                return goods.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void productPageShowsTopParametersDetailsCommentsAndRecommended() {
        GoodsDetailActivity activity = open("-1", "g101");
        assertEquals("g101", server.lastRequest("getGoodDetails").get("goodsId"));
        // A visitor's details request carries no ecMemberId at all, rather than -1.
        assertNull(server.lastRequest("getGoodDetails").get("ecMemberId"));
        assertEquals("玻尿酸补水面膜", text(activity, R.id.tv_shop_details_one_title));
        assertEquals("79.00", text(activity, R.id.tv_shop_details_one_money));
        // The old price is shown with a currency sign, while the current price is not.
        assertEquals("¥99.00", text(activity, R.id.tv_shop_details_one_money_old));
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_goods)).getTabCount());

        tap(activity, R.id.rl_shop_details_parameter);
        // The parameter row opens a popup window, not a dialog.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        assertNotNull(shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_explain)).getLastLoadDataWithBaseURL());
        // The title counts all 5 comments, but the first load lists only 3. Checking
        // cb_comment_look asks getGoodComments for the full list and then hides the checkbox.
        assertEquals("宝贝评价(5)", text(activity, R.id.tv_fg_goods_comment_title));
        RecyclerView comments = activity.findViewById(R.id.rv_comment);
        assertEquals(3, comments.getAdapter().getItemCount());
        ((CheckBox) activity.findViewById(R.id.cb_comment_look)).setChecked(true);
        settle();
        assertEquals("g101", server.lastRequest("getGoodComments").get("goodsId"));
        assertEquals(5, comments.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.cb_comment_look).getVisibility());

        // Position 1 of the recommended list is g103, which is passed as extra id to the next
        // details screen.
        item((RecyclerView) activity.findViewById(R.id.rv_in_love), 1).findViewById(R.id.ll_one).performClick();
        Intent next = next(activity, GoodsDetailActivity.class);
        assertEquals("g103", next.getStringExtra("id"));
    }

    @Test
    public void commentsStayWhenTheFullListIsMalformedAndARecycledRowDropsItsType() {
        // Before loading, the second comment is given an empty spec type, which is used below when
        // a row is rebound.
        goods("g101").getAsJsonArray("comments").get(1).getAsJsonObject().addProperty("goodsAttributeValue", "");
        GoodsDetailActivity activity = open("-1", "g101");
        RecyclerView comments = activity.findViewById(R.id.rv_comment);
        // Removing the first comment's time after the first load makes the full list malformed.
        // The assertion then shows the list keeps its 3 earlier comments instead of failing.
        goods("g101").getAsJsonArray("comments").get(0).getAsJsonObject().remove("orderCommentTime");
        ((CheckBox) activity.findViewById(R.id.cb_comment_look)).setChecked(true);
        settle();
        assertEquals(3, layout(comments).getAdapter().getItemCount());

        RecyclerView.ViewHolder row = comments.findViewHolderForAdapterPosition(0);
        assertEquals("5片装", text(row.itemView, R.id.tv_item_shop_comment_type));
        // Rebinding the holder that showed the first comment's spec type at position 1, whose type
        // is empty, must clear the text rather than keep the recycled value.
        comments.getAdapter().onBindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.tv_item_shop_comment_type));
    }

    @Test
    public void pageIsBuiltWhenTheCartFailsOrTheGoodsArriveAfterTheStateIsSaved() {
        server.failNext("getMyCart");
        // The title still appears when the cart request fails.
        assertEquals("玻尿酸补水面膜", text(open("-1", "g101"), R.id.tv_shop_details_one_title));

        controller = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("id", "g101"));
        // The test relies on responses waiting while this block holds the server's lock, so the
        // details arrive after saveInstanceState and stop; the settle that follows lets them in.
        synchronized (server) {
            controller.setup().pause().saveInstanceState(new Bundle()).stop();
        }
        settle();
        // The stopped activity is brought back, and it must still show the title that arrived
        // while it was stopped.
        controller.restart().start().resume();
        settle();
        assertEquals("玻尿酸补水面膜", text(controller.get(), R.id.tv_shop_details_one_title));
    }

    @Test
    public void shareAndCopyBeforeTheirDataArriveDoNothing() {
        server.failNext("getGoodDetails");
        GoodsDetailActivity activity = open("-1", "g101");
        // With the details request failed, the share button shows no dialog.
        tap(activity, R.id.tv_goods_right);
        assertNull(ShadowDialog.getLatestDialog());

        // Second case: a member page whose material request fails. The three material actions must
        // then show no toast and start nothing.
        server.failNext("queryGoodMaterialDetail");
        activity = open("m1001", "g101");
        ((TabLayout) activity.findViewById(R.id.tab_goods)).getTabAt(1).select();
        settle();
        tap(activity, R.id.ll_source_text);
        tap(activity, R.id.ll_source_url);
        tap(activity, R.id.ll_source_image);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void favouriteTogglesAndKeepsItsStateAfterTheScreenRestarts() {
        GoodsDetailActivity activity = open("m1001", "g101");
        assertEquals(R.drawable.goods_love_01, loveIcon(activity));

        tap(activity, R.id.ll_shop_details_love);
        assertEquals("true", server.lastRequest("saveGoodLike").get("status"));
        assertEquals("m1001", server.lastRequest("saveGoodLike").get("ecMemberId"));
        // The server stores favourites per member, so the entry for m1001 now contains g101.
        assertTrue(server.state().getAsJsonObject("goodsLikes").getAsJsonArray("m1001").toString().contains("g101"));
        assertEquals(R.drawable.goods_love_02, loveIcon(activity));

        // A full stop and restart must keep the favourite icon. The next tap then sends status
        // false and restores the plain icon.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(R.drawable.goods_love_02, loveIcon(activity));
        tap(activity, R.id.ll_shop_details_love);
        assertEquals("false", server.lastRequest("saveGoodLike").get("status"));
        assertEquals(R.drawable.goods_love_01, loveIcon(activity));
    }

    @Test
    public void visitorIsSentToSignInInsteadOfFavouriteOrAddToCart() {
        // A vip of -1 is a visitor; both favourite and confirming add-to-cart must lead to sign-in
        // without any server request.
        GoodsDetailActivity activity = open("-1", "g102");
        tap(activity, R.id.ll_shop_details_love);
        next(activity, LoginActivity.class);
        assertEquals(0, server.requestCount("saveGoodLike"));

        chooseSpec(activity, R.id.tv_shop_details_shop_add, 0, 0);
        tap(activity, R.id.tv_shop_details_shop_add);
        next(activity, LoginActivity.class);
        assertEquals(0, server.requestCount("addShoppingCart"));
    }

    @Test
    public void specAndQuantityAddToCartThenBadgeAndCartFollow() {
        GoodsDetailActivity activity = open("m1001", "g102");
        // The cart badge starts at 3. After adding a quantity of 3 it reads 6, so it adds the
        // bought quantity.
        assertEquals(3, badgeOf(activity, R.id.ll_shop_details_shop));

        chooseSpec(activity, R.id.tv_shop_details_shop_add, 0, 2);
        // gc_goods is the spec panel, visible while a choice is being made and hidden after
        // confirming.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gc_goods).getVisibility());
        assertEquals("3", text(activity, R.id.tv_popup_shop_details_one_buy_text));
        tap(activity, R.id.tv_shop_details_shop_add);
        Map<String, String> request = server.lastRequest("addShoppingCart");
        // Spec row 0 of g102 is attribute a1021; buyNumber 3 is the starting 1 plus two presses.
        assertEquals("a1021", request.get("goodsAttributeId"));
        assertEquals("3", request.get("buyNumber"));
        assertEquals(3, server.cartSize("m1001"));
        assertEquals(View.GONE, activity.findViewById(R.id.gc_goods).getVisibility());
        assertEquals(6, badgeOf(activity, R.id.ll_shop_details_shop));

        tap(activity, R.id.ll_shop_details_shop);
        // The cart icon opens MainActivity at its cart position and finishes the details screen.
        Intent next = next(activity, MainActivity.class);
        assertEquals("cart", next.getStringExtra("position"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quantityStaysWithinOneToNinetyNineAndStartsAtOneWhenThePanelReopens() {
        GoodsDetailActivity activity = open("m1001", "g102");
        chooseSpec(activity, R.id.tv_shop_details_shop_add, 0, 0);
        // Minus at 1 stays at 1. From 1, 99 plus presses stop at 99 and show the limit toast.
        activity.findViewById(R.id.tv_popup_shop_details_one_buy_minus).performClick();
        assertEquals("1", text(activity, R.id.tv_popup_shop_details_one_buy_text));
        for (int i = 0; i < 99; i++) {
            activity.findViewById(R.id.tv_popup_shop_details_one_buy_add).performClick();
        }
        assertEquals("99", text(activity, R.id.tv_popup_shop_details_one_buy_text));
        assertEquals("已达购买上限", ShadowToast.getTextOfLatestToast());

        // Tapping view_goods closes the panel, and reopening it resets the quantity to 1, which is
        // also what gets sent.
        activity.findViewById(R.id.view_goods).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.gc_goods).getVisibility());
        chooseSpec(activity, R.id.tv_shop_details_shop_add, 0, 0);
        assertEquals("1", text(activity, R.id.tv_popup_shop_details_one_buy_text));
        tap(activity, R.id.tv_shop_details_shop_add);
        assertEquals("1", server.lastRequest("addShoppingCart").get("buyNumber"));
    }

    @Test
    public void buyNowOpensTheOrderFormOrTheGiftChoice() {
        GoodsDetailActivity activity = open("m1001", "g101");
        chooseSpec(activity, R.id.tv_shop_details_buy, 0, 0);
        tap(activity, R.id.tv_shop_details_buy);
        // The status check receives the chosen attribute a1011 inside its arrayIds JSON.
        assertTrue(server.lastRequest("verifyGoodsStatus").get("arrayIds").contains("\"attributeId\":\"a1011\""));
        Intent next = next(activity, IndentWriteActivity.class);
        assertEquals("YES", next.getStringExtra("hasAddress"));
        // When no gift dialog appears, the order form gets the same arrayIds sent to
        // verifyShowGift and an empty giftIds.
        assertEquals(server.lastRequest("verifyShowGift").get("arrayIds"), next.getStringExtra("arrayIds"));
        assertEquals("", next.getStringExtra("giftIds"));

        // Spec row 1 with one plus press (quantity 2) gets a gift offer. Confirming the dialog
        // opens GiftActivity with gift p1, from goods and buyNumber 2.
        chooseSpec(activity, R.id.tv_shop_details_buy, 1, 1);
        tap(activity, R.id.tv_shop_details_buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_two_dialog_ok).performClick();
        next = next(activity, GiftActivity.class);
        assertEquals("p1", next.getStringExtra("giftId"));
        assertEquals("goods", next.getStringExtra("from"));
        assertTrue(next.getStringExtra("arrayIds").contains("\"buyNumber\":\"2\""));
    }

    private GoodsDetailActivity openPresale() {
        Intent intent = new Intent(app, GoodsDetailActivity.class);
        // Presale goods are opened with state true and a depositExpandId, which the details
        // request forwards as ifExpandGoods and depositExpandId.
        intent.putExtra("id", "g201").putExtra("state", "true").putExtra("depositExpandId", "e201");
        return open("m1001", intent);
    }

    @Test
    public void presaleGoodsReservesWithADepositOnTheSubscriptionForm() {
        GoodsDetailActivity activity = openPresale();
        assertEquals("true", server.lastRequest("getGoodDetails").get("ifExpandGoods"));
        assertEquals("e201", server.lastRequest("getGoodDetails").get("depositExpandId"));
        assertEquals("定金¥100.00，可低¥200.00", text(activity, R.id.tv_subscription_two));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_shop_subscription).getVisibility());
        // Presale shows the subscription button and hides the normal bottom bar.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_goods_below).getVisibility());

        chooseSpec(activity, R.id.tv_shop_subscription, 0, 0);
        tap(activity, R.id.tv_shop_subscription);
        Intent next = next(activity, IndentWriteSubscriptionActivity.class);
        assertEquals("e201", next.getStringExtra("depositExpandId"));
        assertTrue(next.getStringExtra("arrayIds").contains("\"attributeId\":\"a2011\""));
        // The deposit path goes straight to the subscription form without asking verifyShowGift.
        assertEquals(0, server.requestCount("verifyShowGift"));
    }

    @Test
    public void expiredDepositIsRefusedWithAToast() {
        // Sets the deposit end time in the past before opening. Confirming then only shows a
        // toast, with no status request and no new activity.
        goods("g201").getAsJsonObject("expand").addProperty("depositEndTime", "2020-01-01 00:00");
        GoodsDetailActivity activity = openPresale();
        chooseSpec(activity, R.id.tv_shop_subscription, 0, 0);
        tap(activity, R.id.tv_shop_subscription);
        assertEquals("活动已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("verifyGoodsStatus"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void materialTabCopiesTextAndLinkAndOpensPosterImagesAndExample() {
        GoodsDetailActivity activity = open("m1001", "g101");
        ((TabLayout) activity.findViewById(R.id.tab_goods)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("g101", server.lastRequest("queryGoodMaterialDetail").get("goodsId"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        tap(activity, R.id.ll_source_text);
        // Copying the text puts the material text on the clipboard and shows a toast.
        assertEquals("补水面膜上新，敷完水润一整天！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文案复制成功", ShadowToast.getTextOfLatestToast());

        tap(activity, R.id.ll_source_url);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_link).performClick();
        // The link dialog's tv_link copies a product link that ends with this goods id.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("details?goodsId=g101"));

        tap(activity, R.id.ll_source_image);
        // The image action starts an intent flagged longImage. Building GoodsSourceImageActivity
        // from that intent checks the poster: title, 3 images and a QR code drawable.
        Intent poster = shadowOf(activity).getNextStartedActivity();
        assertEquals("longImage", poster.getStringExtra("flag"));
        GoodsSourceImageActivity posterActivity = Robolectric.buildActivity(GoodsSourceImageActivity.class, poster).setup().get();
        assertEquals("玻尿酸补水面膜", text(posterActivity, R.id.tv_goods_title));
        assertEquals(3, ((LinearLayout) posterActivity.findViewById(R.id.ll_images)).getChildCount());
        assertNotNull(((ImageView) posterActivity.findViewById(R.id.iv_goods_qrcode)).getDrawable());

        View row = item((RecyclerView) activity.findViewById(R.id.rv_source), 0);
        // Image 1 in the first material row opens the image viewer with all 3 of the row's images
        // and position 1.
        item((RecyclerView) row.findViewById(R.id.rv_item_source), 1).findViewById(R.id.iv_item_goods_source_item).performClick();
        Intent images = next(activity, EvaluateImageActivity.class);
        assertEquals(3, images.getStringArrayListExtra("list").size());
        assertEquals(1, images.getIntExtra("position", -1));

        // tv_circle in the same row opens the example page in WebActivity.
        row.findViewById(R.id.tv_circle).performClick();
        Intent example = next(activity, WebActivity.class);
        assertEquals("朋友圈范例", example.getStringExtra("title"));
    }

    @Test
    public void customerServiceChatOpensWithTheProductCard() {
        // Unicorn keeps the last chat in static fields, so lastSource is cleared before and after
        // the test to keep a stale card from leaking between tests.
        Unicorn.lastSource = null;
        GoodsDetailActivity activity = open("m1001", "g101");
        tap(activity, R.id.ll_shop_details_kefu);
        assertEquals("客服小匠", Unicorn.lastTitle);
        assertTrue(Unicorn.lastSource.uri.endsWith("goodsId=g101"));
        assertEquals("玻尿酸补水面膜", Unicorn.lastSource.productDetail.getTitle());
        // The product card's note uses the full-width yuan sign, unlike the page's price.
        assertEquals("￥79.00", Unicorn.lastSource.productDetail.getNote());
        Unicorn.lastSource = null;
    }
}
