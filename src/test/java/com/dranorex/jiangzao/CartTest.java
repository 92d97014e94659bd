/*
 * Runs the cart tab inside MainActivity on a tall 400x2000dp screen so all cart rows, gift rows
 * and recommendations are laid out and have view holders. Helpers find the cart fragment's view,
 * gather on-screen holders by type, and fake finger taps and swipes through real touch dispatch.
 * Each test then checks the screen, the server's recorded requests and its stored cart rows.
 * Member m1001 starts with two unselected rows: cart1, one 玻尿酸补水面膜 at ¥79.00, and cart2, two
 * 修护精华液.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranorex.jiangzao.activity.details.GiftActivity;
import com.dranorex.jiangzao.activity.myindent.IndentWriteActivity;
import com.dranorex.jiangzao.common.shopcardelete.ShopCarHolder;
import com.dranorex.jiangzao.common.shopcardelete.ShopCarItemAdapter;
import com.dranorex.jiangzao.home.fragment.HomeFragment;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.dranorex.jiangzao.main.fragment.HomeShopCarFragment;
import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart tab (tab 3 of MainActivity): rows, quantities, selection and total, deletes, gifts, checkout.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class CartTest extends ShopTestBase {

    /**
     * Both fields are set by openCart and every helper reads through them, so each test must call
     * openCart first.
     */
    private MainActivity main;
    private View cart;

    /** Starts the app and taps the cart tab. */
    private void openCart() {
        main = startMain();
        // a finger on the tab: the cart tab also carries the badge
        touch(main.tabLayout.getChildTabViewAt(3));
        // Takes the attached HomeShopCarFragment after the tab tap. If none is found, cart stays
        // null and later helpers throw.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeShopCarFragment) {
                cart = fragment.getView();
            }
        }
    }

    /**
     * Taps the view's on-screen centre through the window's decor view, so hit-testing and any
     * parent that intercepts touches take part, then settles pending work. For example, a view at
     * (100, 1800) sized 80x40 is tapped at (140, 1820), with UP 50 ms after DOWN.
     */
    private void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private TextView text(int id) {
        return (TextView) cart.findViewById(id);
    }

    private RecyclerView recycler() {
        return (RecyclerView) cart.findViewById(R.id.id_item_remove_recyclerview);
    }

    /** The cart rows on screen, in list order. */
    private List<ShopCarHolder> rows() {
        List<ShopCarHolder> rows = new ArrayList<>();
        RecyclerView recycler = recycler();
        for (int position = 0; position < recycler.getAdapter().getItemCount(); position++) {
            // Positions that are not laid out give null and other view types are skipped, so gift
            // rows never appear here and order follows the adapter.
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            if (holder instanceof ShopCarHolder) {
                rows.add((ShopCarHolder) holder);
            }
        }
        return rows;
    }

    /** The titles of the gift rows on screen. */
    private List<String> giftRows() {
        List<String> gifts = new ArrayList<>();
        RecyclerView recycler = recycler();
        for (int position = 0; position < recycler.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            if (holder instanceof ShopCarItemAdapter.GiftViewHolder) {
                ShopCarItemAdapter.GiftViewHolder gift = (ShopCarItemAdapter.GiftViewHolder) holder;
                // Each entry joins title and context with one space, as in 旅行装化妆棉 50片.
                gifts.add(gift.tv_gift_title.getText() + " " + gift.tv_gift_context.getText());
            }
        }
        return gifts;
    }

    /**
     * Drags from 40 px inside the recycler's right edge leftward in five 30 px steps 10 ms apart,
     * then lifts 150 px left at 60 ms, sliding the row open to show its delete button. Nothing is
     * settled here. A width of 400 gives DOWN at 360, moves to 330, 300, 270, 240 and 210, and UP
     * at 210.
     */
    private void swipeLeft(ShopCarHolder row) {
        RecyclerView recycler = recycler();
        int y = row.itemView.getTop() + row.itemView.getHeight() / 2;
        int x = recycler.getWidth() - 40;
        long time = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            recycler.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x - 150, y, 0));
    }

    /**
     * Reads the stored quantity of the row with that shoppingCartId; a missing or deleted row
     * gives 0.
     */
    private int buyNumber(String cartId) {
        for (JsonElement row : server.state().getAsJsonArray("carts")) {
            if (row.getAsJsonObject().get("shoppingCartId").getAsString().equals(cartId)) {
                return row.getAsJsonObject().get("buyNumber").getAsInt();
            }
        }
        return 0;
    }

    /**
     * Nothing is selected after the load, so the total is ¥0.00 and the bar shows the amount still
     * missing for the 199 promotion, with no gift rows.
     */
    @Test
    public void cartShowsRowsPromotionsGiftsAndGuessYouLike() {
        signIn();
        openCart();
        assertEquals("m1001", server.lastRequest("getMyCart").get("ecMemberId"));
        List<ShopCarHolder> rows = rows();
        assertEquals(2, rows.size());
        assertEquals("玻尿酸补水面膜", rows.get(0).tv_title.getText().toString());
        assertEquals("5片装", rows.get(0).tv_context.getText().toString());
        assertEquals("¥79.00", rows.get(0).tv_money.getText().toString());
        assertEquals("1", rows.get(0).tv_num.getText().toString());
        assertEquals("修护精华液", rows.get(1).tv_title.getText().toString());
        assertEquals("2", rows.get(1).tv_num.getText().toString());
        assertEquals("¥0.00", text(R.id.tv_fg_home_shop_money).getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_shop_car_max).getVisibility());
        assertEquals("再加199.00元，满足满199元赠化妆棉", text(R.id.tv_sc_giftmax_context).getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_shop_car_vip).getVisibility());
        assertTrue(giftRows().isEmpty());
        RecyclerView love = (RecyclerView) cart.findViewById(R.id.rv_in_love);
        assertEquals(4, love.getAdapter().getItemCount());

        // Select-all sends both rows' attributeId and buyNumber to getGiftList in row order. The
        // 399 promotion then shows as met, replacing the 199 bar, and its two gift rows appear.
        tap(cart.findViewById(R.id.cb_fg_home_shop));
        assertEquals("[{\"attributeId\":\"a1011\",\"buyNumber\":\"1\"},{\"attributeId\":\"a1031\",\"buyNumber\":\"2\"}]",
                server.lastRequest("getGiftList").get("arrayIds"));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_shop_car_vip).getVisibility());
        assertEquals("已满足满399元赠两件好礼", text(R.id.tv_sc_gift_context).getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_shop_car_max).getVisibility());
        List<String> gifts = giftRows();
        assertEquals(2, gifts.size());
        assertEquals("旅行装化妆棉 50片", gifts.get(0));
    }

    @Test
    public void quantityChangeIsSentAndTotalFollowsSelectedRowsOnly() {
        signIn();
        openCart();
        // Selecting row 0 puts its ¥79.00 into the total and its count into the select-all label.
        tap(rows().get(0).cb);
        assertEquals("¥79.00", text(R.id.tv_fg_home_shop_money).getText().toString());
        assertEquals("已选(1)", text(R.id.cb_fg_home_shop).getText().toString());

        // Plus sends updateMyCart for cart1 with status true, and the total becomes 2 × 79.00 =
        // ¥158.00. The label counts units, 已选(2), not rows.
        tap(rows().get(0).iv_add);
        assertEquals("2", rows().get(0).tv_num.getText().toString());
        assertEquals("cart1", server.lastRequest("updateMyCart").get("shoppingCartId"));
        assertEquals("true", server.lastRequest("updateMyCart").get("status"));
        assertEquals(2, buyNumber("cart1"));
        assertEquals("¥158.00", text(R.id.tv_fg_home_shop_money).getText().toString());
        assertEquals("已选(2)", text(R.id.cb_fg_home_shop).getText().toString());

        // the unselected row changes, the total does not
        tap(rows().get(1).iv_minus);
        assertEquals("1", rows().get(1).tv_num.getText().toString());
        // Minus sends status false. The total holds because row 1 is unselected, and select-all
        // stays unticked since not every row is selected.
        assertEquals("false", server.lastRequest("updateMyCart").get("status"));
        assertEquals(1, buyNumber("cart2"));
        assertEquals("¥158.00", text(R.id.tv_fg_home_shop_money).getText().toString());
        assertFalse(((CheckBox) cart.findViewById(R.id.cb_fg_home_shop)).isChecked());
    }

    /**
     * pull starts a cart reload and the plus click lands before settle. Exactly one extra
     * getMyCart shows that only the pull reloaded, and cart1 at 2 shows that the click changed the
     * row on screen.
     */
    @Test
    public void plusDuringPullToRefreshChangesTheRowShown() {
        signIn();
        openCart();
        int loads = server.requestCount("getMyCart");
        pull(recycler());
        rows().get(0).iv_add.performClick();
        settle();
        assertEquals(loads + 1, server.requestCount("getMyCart"));
        assertEquals(2, buyNumber("cart1"));
    }

    @Test
    public void quantityStaysBetween1And99() {
        signIn();
        // cart2 is raised to 99 in server state before the cart loads, so it opens at the upper
        // bound.
        server.state().getAsJsonArray("carts").get(1).getAsJsonObject().addProperty("buyNumber", 99);
        openCart();
        tap(rows().get(0).iv_minus);
        tap(rows().get(1).iv_add);
        assertEquals("1", rows().get(0).tv_num.getText().toString());
        assertEquals("99", rows().get(1).tv_num.getText().toString());
        // Minus at 1 and plus at 99 change nothing and send no updateMyCart at all.
        assertEquals(0, server.requestCount("updateMyCart"));
        assertEquals(1, buyNumber("cart1"));
        assertEquals(99, buyNumber("cart2"));
    }

    @Test
    public void editModeDeletesOnlyAWholeCart() {
        signIn();
        openCart();
        tap(cart.findViewById(R.id.iv_home_shop_car_right));
        assertEquals("完成", text(R.id.iv_home_shop_car_right).getText().toString());
        // With row 0 tapped once the cart is not fully selected, so delete is refused with a toast
        // and sends nothing.
        tap(rows().get(0).cb);
        tap(cart.findViewById(R.id.tv_fg_home_shop_go));
        assertEquals("请全选商品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("deleteAllMyCart"));

        // A second tap returns row 0 to its state on entering edit mode. The whole cart is then
        // deleted with one deleteAllMyCart for the member.
        tap(rows().get(0).cb);
        tap(cart.findViewById(R.id.tv_fg_home_shop_go));
        assertEquals("m1001", server.lastRequest("deleteAllMyCart").get("ecMemberId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.cartSize("m1001"));
        assertTrue(rows().isEmpty());
        // An empty cart shows the go-shopping button and hides the total bar.
        assertTrue(cart.findViewById(R.id.tv_shop_car_go).isShown());
        assertEquals(View.GONE, cart.findViewById(R.id.rl_fg_home_total).getVisibility());
    }

    @Test
    public void emptiedCartShowsGuessYouLikeAndNoGiftRowWhenTheGiftsAreNotReloaded() {
        signIn();
        openCart();
        tap(cart.findViewById(R.id.cb_fg_home_shop));
        assertEquals(2, giftRows().size());
        tap(cart.findViewById(R.id.iv_home_shop_car_right));
        // Makes the gift reload after the delete fail, so any gift rows left would be stale ones
        // from before.
        server.failNext("getGiftList");
        tap(cart.findViewById(R.id.tv_fg_home_shop_go));
        assertEquals(0, server.cartSize("m1001"));
        // Gift rows still disappear, so they are cleared along with the cart rather than by the
        // gift reload.
        assertTrue(giftRows().isEmpty());
        assertTrue(cart.findViewById(R.id.rv_in_love).isShown());
    }

    @Test
    public void swipeDeleteRemovesThatRowWithGiftRowsAbove() {
        signIn();
        openCart();
        tap(cart.findViewById(R.id.cb_fg_home_shop));
        assertEquals(2, giftRows().size());

        // Deletes cart2 while two gift rows are shown. The request naming cart2 shows that the
        // swiped row maps to the right cart entry despite the extra rows.
        ShopCarHolder second = rows().get(1);
        swipeLeft(second);
        touch(second.itemView.findViewById(R.id.tv_item_delete));
        assertEquals("cart2", server.lastRequest("deleteMyCart").get("shoppingCartId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.cartSize("m1001"));
        List<ShopCarHolder> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("玻尿酸补水面膜", rows.get(0).tv_title.getText().toString());
    }

    @Test
    public void cartGiftPickReturnsToTheCart() {
        signIn();
        openCart();
        tap(cart.findViewById(R.id.cb_fg_home_shop));
        tap(cart.findViewById(R.id.tv_sc_gift_look));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GiftActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("cartMin", started.intent.getStringExtra("from"));

        GiftActivity gift = start(GiftActivity.class, started.intent);
        // The gift page loads promotion p2, the met 399 promotion, which offers two gifts.
        assertEquals("p2", server.lastRequest("getGiftGoodsList").get("promotionId"));
        assertEquals("满399元赠两件好礼", ((TextView) gift.findViewById(R.id.tv_gift_title)).getText().toString());
        RecyclerView list = (RecyclerView) gift.findViewById(R.id.rv_gift);
        assertEquals(2, list.getAdapter().getItemCount());

        // the mirror has two shapes: ticking it asks for one
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_item_gift).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView shapes = (RecyclerView) dialog.findViewById(R.id.rv_popup);
        // Picks the second shape, 方形, in the dialog and confirms. The count line then shows one of
        // two taken.
        shapes.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("最多可以领取2件，已领取1件", ((TextView) gift.findViewById(R.id.tv_gift_num)).getText().toString());

        gift.findViewById(R.id.tv_gift_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gift).getResultCode());
        // Robolectric does not deliver results, so the test passes RESULT_OK and the result intent
        // to main by hand. The cart then shows only the picked gift.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(gift).getResultIntent());
        settle();
        List<String> gifts = giftRows();
        assertEquals(1, gifts.size());
        assertEquals("便携化妆镜 方形", gifts.get(0));
    }

    @Test
    public void giftLimitRefusesATickOverMaxAndGoodsPickGoesToTheOrder() {
        signIn();
        // A direct goods purchase under promotion p1, which allows one gift.
        String arrayIds = "[{\"cartId\":\"\",\"attributeId\":\"a2011\",\"buyNumber\":\"1\"}]";
        Intent intent = new Intent(app, GiftActivity.class)
                .putExtra("hasAddress", "YES").putExtra("arrayIds", arrayIds)
                .putExtra("from", "goods").putExtra("giftId", "p1");
        GiftActivity gift = start(GiftActivity.class, intent);
        TextView count = (TextView) gift.findViewById(R.id.tv_gift_num);
        assertEquals("最多可以领取1件，已领取0件", count.getText().toString());
        RecyclerView list = (RecyclerView) gift.findViewById(R.id.rv_gift);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_item_gift).performClick();
        CheckBox second = (CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_item_gift);
        // A tick beyond the maximum is undone with a toast and opens no shape dialog, so the count
        // stays at one.
        second.performClick();
        assertEquals("最多选择1件", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isChecked());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("最多可以领取1件，已领取1件", count.getText().toString());

        // Confirm forwards hasAddress and arrayIds unchanged, adds the picked gifts as giftIds,
        // and finishes the gift page.
        gift.findViewById(R.id.tv_gift_ok).performClick();
        Intent next = next(gift, IndentWriteActivity.class);
        assertEquals("YES", next.getStringExtra("hasAddress"));
        assertEquals(arrayIds, next.getStringExtra("arrayIds"));
        assertEquals("[{\"goodsId\":\"g301\",\"attributeId\":\"a3011\"}]", next.getStringExtra("giftIds"));
        assertTrue(gift.isFinishing());
    }

    @Test
    public void checkoutVerifiesSelectedRowsAndOpensTheOrderForm() throws Exception {
        signIn();
        openCart();
        // Only row 1 is selected, so the verification and the order form receive just cart2 with
        // its quantity of 2.
        tap(rows().get(1).cb);
        tap(cart.findViewById(R.id.tv_fg_home_shop_go));
        String arrayIds = "[{\"cartId\":\"cart2\",\"attributeId\":\"a1031\",\"buyNumber\":\"2\"}]";
        assertEquals(arrayIds, server.lastRequest("verifyGoodsStatus").get("arrayIds"));
        assertEquals("m1001", server.lastRequest("verifyGoodsStatus").get("ecMemberId"));
        Intent next = next(main, IndentWriteActivity.class);
        assertEquals("YES", next.getStringExtra("hasAddress"));
        assertEquals(arrayIds, next.getStringExtra("arrayIds"));
        // giftIds carries two gifts although none was picked by hand, and the first is g301.
        JSONArray gifts = new JSONArray(next.getStringExtra("giftIds"));
        assertEquals(2, gifts.length());
        assertEquals("g301", gifts.getJSONObject(0).getString("goodsId"));
    }

    @Test
    public void checkoutRefusesOffSaleGoodsAndDoesNothingWithNoSelection() {
        signIn();
        // Row 0 now points at attributeId a1041, which is the goods the later toast refuses.
        server.state().getAsJsonArray("carts").get(0).getAsJsonObject().addProperty("goodsAttributeId", "a1041");
        openCart();
        // With no row selected, checkout sends no verification.
        tap(cart.findViewById(R.id.tv_fg_home_shop_go));
        assertEquals(0, server.requestCount("verifyGoodsStatus"));

        int loads = server.requestCount("getMyCart");
        tap(rows().get(0).cb);
        tap(cart.findViewById(R.id.tv_fg_home_shop_go));
        // Once that row is selected, checkout refuses with a toast, starts nothing and reloads the
        // cart once.
        assertEquals("包含已下架商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(loads + 1, server.requestCount("getMyCart"));
    }

    @Test
    public void visitorSeesEmptyCartAndGoShoppingOpensHome() {
        // Without signIn the cart is fetched for member id -1 and shows the empty state with no
        // edit button.
        openCart();
        assertEquals("-1", server.lastRequest("getMyCart").get("ecMemberId"));
        assertTrue(rows().isEmpty());
        assertEquals(View.GONE, cart.findViewById(R.id.rl_fg_home_total).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.iv_home_shop_car_right).getVisibility());

        tap(cart.findViewById(R.id.tv_shop_car_go));
        // Go shopping selects tab 0. The loop checks that, of the home and cart fragments, only
        // home is visible.
        assertTrue(main.tabLayout.getChildTabViewAt(0).isSelected());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment || fragment instanceof HomeShopCarFragment) {
                assertEquals(fragment instanceof HomeFragment, !fragment.isHidden());
            }
        }
    }
}
