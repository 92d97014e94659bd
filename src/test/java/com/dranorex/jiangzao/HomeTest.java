/*
 * Robolectric tests of the home tab and the screens it opens: the ad layer dialog, the home feed
 * with its banner and columns, and the goods-list, presale, video, activity and push detail
 * screens. Tests usually edit the JSON in server.state() before starting a screen. They then drive
 * views by clicks and pulls, and check view text and visibility, the intents started (read through
 * next() or the shadow activity), and the requests server recorded by name. The helpers start,
 * startMain, next, item, text, layout, pull and settle are inherited from ShopTestBase, and
 * MineTest uses them too.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.dranorex.jiangzao.activity.details.ActivityDetailsActivity;
import com.dranorex.jiangzao.activity.details.CommunityDetailsActivity;
import com.dranorex.jiangzao.activity.details.DetailsActivity;
import com.dranorex.jiangzao.activity.details.GoodsNewListActivity;
import com.dranorex.jiangzao.activity.details.ShopActivity;
import com.dranorex.jiangzao.activity.details.TwelveActivity;
import com.dranorex.jiangzao.activity.details.VideoActivity;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import cn.jpush.android.api.JPushInterface;

public class HomeTest extends ShopTestBase {

    /**
     * Returns the home feed list. The cast assumes the view with id rc_fg_home_one is a
     * RecyclerView, and the method returns null if the activity has no such view.
     */
    private static RecyclerView feed(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rc_fg_home_one);
    }

    /** Item position of the inner list of feed row. */
    private static View inner(Activity activity, int row, int position) {
        // Finds feed row `row` through item(), then that row's own nested list.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the .itemView on the next line throws for such a position.
        RecyclerView list = (RecyclerView) item(feed(activity), row).findViewById(R.id.rc_item_home);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The ad layer shown last. */
    private static Dialog adDialog() {
        Dialog found = null;
        // Walks every dialog ShadowDialog recorded as shown and keeps the last one that has an
        // iv_image view. An earlier layer from a previous startMain in the same test is therefore
        // skipped. Returns null when no dialog has that view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.iv_image) != null) {
                found = dialog;
            }
        }
        return found;
    }

    /** Starts with that ad layer, taps it, and returns what it opened (which must be the given screen). */
    private Intent tapLayer(String type, String url, Class<?> screen) {
        // The layer shown by startMain is taken from layer.layer in the server state, so setting
        // layerType and layerUrl here decides what the next main screen shows and opens. Because
        // adDialog picks the newest layer dialog, this can run several times in one test, each
        // call starting a fresh MainActivity.
        JsonObject layer = server.state().getAsJsonObject("layer").getAsJsonObject("layer");
        layer.addProperty("layerType", type);
        layer.addProperty("layerUrl", url);
        MainActivity activity = startMain();
        Dialog dialog = adDialog();
        // The tap must both dismiss the layer and start a screen; next() then reads the intent it
        // started.
        dialog.findViewById(R.id.iv_image).performClick();
        assertFalse(dialog.isShowing());
        return next(activity, screen);
    }

    private static void pressBack(Activity activity) {
        // Sends only the ACTION_DOWN half of a back key, which reaches the activity's onKeyDown.
        // The activity-page test counts on that key-down alone either going back in the WebView or
        // finishing the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void leavingBeforeTheAdLayerArrivesShowsNoLayer() {
        // The whole lifecycle, from setup through finish and destroy, runs while this thread holds
        // the monitor of server. Any code that synchronizes on server cannot run until the
        // activity is gone, and settle() comes only after the lock is released.
        synchronized (server) {
            // out with back before the stand-in answers
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // Calling finish() before pause, stop and destroy makes isFinishing() true in each
            // later lifecycle callback, as when the user leaves with back.
            main.get().finish();
            main.pause().stop().destroy();
        }
        settle();
        // Because the activity was destroyed before any answer, no dialog holding iv_image may
        // have been shown at all.
        assertNull(adDialog());
    }

    @Test
    public void adLayerCouponSendsVisitorToSignInAndIsClaimedForMember() {
        MainActivity activity = startMain();
        // No member id is stored yet, so getLayerPage goes out with an empty memberId. A tap on
        // the coupon image must then send the visitor to LoginActivity without any saveCouponInfo
        // request.
        assertEquals("", server.lastRequest("getLayerPage").get("memberId"));
        adDialog().findViewById(R.id.iv_image).performClick();
        next(activity, LoginActivity.class);
        assertEquals(0, server.requestCount("saveCouponInfo"));

        // Storing a member id under the "vip" preference makes the next startMain send it as
        // memberId; MainActivityTest shows the same key holding "-1" for a visitor.
        MyUtil.writePreferences(app, "vip", "m1002");
        startMain();
        assertEquals("m1002", server.lastRequest("getLayerPage").get("memberId"));
        Dialog dialog = adDialog();
        dialog.findViewById(R.id.iv_image).performClick();
        // settle() lets the claim request finish before the toast, the dismissal and the sent
        // couponIds are checked.
        settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("cp1", server.lastRequest("saveCouponInfo").get("couponIds"));
        // Counts rows for exactly this member and coupon, so a claim stored twice or not at all
        // fails the comparison with 1.
        int claimed = 0;
        for (JsonElement coupon : server.state().getAsJsonArray("memberCoupons")) {
            JsonObject row = coupon.getAsJsonObject();
            if (row.get("ecMemberId").getAsString().equals("m1002") && row.get("couponId").getAsString().equals("cp1")) {
                claimed++;
            }
        }
        assertEquals(1, claimed);
    }

    @Test
    public void adLayerTapOpensGoodsArticleOrActivityPageByLayerType() {
        // Layer type picks the screen: GOOD opens goods detail, COMM the article page and ACT the
        // activity page, each with layerUrl passed as the id extra.
        assertEquals("g101", tapLayer("GOOD", "g101", GoodsDetailActivity.class).getStringExtra("id"));
        assertEquals("art01", tapLayer("COMM", "art01", CommunityDetailsActivity.class).getStringExtra("id"));
        assertEquals("a1", tapLayer("ACT", "a1", ActivityDetailsActivity.class).getStringExtra("id"));
        // An ACT layer whose url is a full page address is passed as acUrl with no id, so the
        // activity page loads it directly.
        Intent page = tapLayer("ACT", "http://127.0.0.1/activity/a2.html", ActivityDetailsActivity.class);
        assertEquals("http://127.0.0.1/activity/a2.html", page.getStringExtra("acUrl"));
        assertNull(page.getStringExtra("id"));
    }

    @Test
    public void homeFeedShowsEveryColumnKindAfterNoNetworkPanelRetriesAndPullRefreshes() {
        // a salon column: its tags are keyed by the salon id at the top level
        JsonObject page = server.state().getAsJsonObject("indexPage");
        // Copies the fifth column (index 4) with deepCopy so the edits below leave the original
        // untouched, then appends it as a new last column with id c13 and type SHOP.
        JsonObject column = page.getAsJsonArray("ecColumnList").get(4).getAsJsonObject().deepCopy();
        column.addProperty("columnId", "c13");
        // Only the part before '|' is shown: the last row's title-left view is later checked to
        // read "附近门店".
        column.addProperty("columnName", "附近门店|更多");
        column.addProperty("elementType", "SHOP");
        page.getAsJsonArray("ecColumnList").add(column);
        // A column's entries sit at the top level of the page under its columnId, here c13 with
        // one salon s1.
        page.add("c13", JsonParser.parseString("[{\"beautysalonId\":\"s1\",\"provincial\":\"广东省\",\"city\":\"深圳市\","
                + "\"county\":\"福田区\",\"address\":\"福华路1号\",\"defaultImage\":\"http://127.0.0.1/img/s1.jpg\",\"foreignId\":\"c13\"}]"));
        page.add("s1", JsonParser.parseString("[{\"labelName\":\"免费WiFi\"},{\"labelName\":\"可停车\"}]"));
        // The first getIndexPageData answer fails, so the screen starts with the no-internet panel
        // visible.
        server.failNext("getIndexPageData");
        MainActivity activity = startMain();
        View panel = activity.findViewById(R.id.ll_no_internet);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Tapping the panel retries the page request, which is sent with navigationId "1", and
        // hides the panel once it succeeds.
        panel.performClick();
        settle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("1", server.lastRequest("getIndexPageData").get("navigationId"));
        RecyclerView feed = feed(activity);
        // 14 rows: the 13 of the unedited page (the count checked at the end of the next test)
        // plus the appended salon column c13.
        assertEquals(14, feed.getAdapter().getItemCount());
        View head = item(feed, 0);
        assertEquals("商城快报", text(head, R.id.tv_colun_name));
        // The banner's ViewPager is the first child of banner_head. Its 4 pages are the unedited
        // ecBannerList entries, which bannerTapOpensWhatItsElementTypeNames extends to 6.
        ViewPager banner = (ViewPager) ((ViewGroup) head.findViewById(R.id.banner_head)).getChildAt(0);
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals("热销好物", text(item(feed, 4), R.id.tv_item_home_title_left));
        // Row 4's nested list holds goods cards with a title; row 10's holds goods with a title
        // and a context line.
        assertEquals("玻尿酸补水面膜", text(inner(activity, 4, 0), R.id.tv_item_home_page_one_item_title));
        assertEquals("修护精华液", text(inner(activity, 10, 0), R.id.tv_item_home_page_two_title));
        assertEquals("淡化细纹 提亮肤色", text(inner(activity, 10, 0), R.id.tv_item_home_page_two_context));
        // Row 11 shows a time written as month, day, hour and minute, then the weekday.
        assertEquals("06月18日 20:00 周二", text(item(feed, 11), R.id.tv_item_home_title));
        assertEquals("附近门店", text(item(feed, 13), R.id.tv_item_home_title_left));

        // The pull makes the third getIndexPageData request (failed start, panel retry, pull). It
        // must replace the rows rather than append to them, so the count stays 14.
        pull(feed);
        settle();
        assertEquals(3, server.requestCount("getIndexPageData"));
        assertEquals(14, feed.getAdapter().getItemCount());
    }

    @Test
    public void pullRefreshEndsWhenTheRequestFailsOrThePageIsMalformed() {
        MainActivity activity = startMain();
        RecyclerView feed = feed(activity);
        // The next page answer fails, so this pull must end its refresh and bring back the
        // no-internet panel.
        server.failNext("getIndexPageData");
        pull(feed);
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_internet).getVisibility());

        // Without ecBannerList the page is malformed. The request is still made, the third in all,
        // and laying the feed out afterwards must not throw.
        JsonElement banners = server.state().getAsJsonObject("indexPage").remove("ecBannerList");
        pull(feed);
        settle();
        assertEquals(3, server.requestCount("getIndexPageData"));
        layout(feed);

        // Restoring the banner list lets the fourth request succeed after a malformed one and fill
        // the feed with the 13 rows of the unedited page.
        server.state().getAsJsonObject("indexPage").add("ecBannerList", banners);
        pull(feed);
        settle();
        assertEquals(4, server.requestCount("getIndexPageData"));
        assertEquals(13, layout(feed).getAdapter().getItemCount());
    }

    @Test
    public void nullLinkTypeOpensGoodsAndArticleRowHidesRecycledHeaderAndTime() {
        // The second entry of column c1 gets an explicit JSON null linkType. Tapping its image
        // must still open goods detail g103, the same result as without the edit.
        server.state().getAsJsonObject("indexPage").getAsJsonArray("c1").get(1).getAsJsonObject().add("linkType", JsonNull.INSTANCE);
        MainActivity activity = startMain();
        item(feed(activity), 1).findViewById(R.id.iv_item_home_left_one_right_two_right_one).performClick();
        assertEquals("g103", next(activity, GoodsDetailActivity.class).getStringExtra("id"));

        // Rebinding the holder of position 9 with the data of position 8 imitates a recycled view:
        // the header image it showed must be hidden. Likewise the holder of position 11 must hide
        // its rl_title header.
        RecyclerView.ViewHolder lrs = feed(activity).findViewHolderForAdapterPosition(9);
        assertEquals(View.VISIBLE, lrs.itemView.findViewById(R.id.iv_item_home_image).getVisibility());
        feed(activity).getAdapter().onBindViewHolder(lrs, 8);
        assertEquals(View.GONE, lrs.itemView.findViewById(R.id.iv_item_home_image).getVisibility());
        RecyclerView.ViewHolder rowr = feed(activity).findViewHolderForAdapterPosition(11);
        feed(activity).getAdapter().onBindViewHolder(rowr, 8);
        assertEquals(View.GONE, rowr.itemView.findViewById(R.id.rl_title).getVisibility());
    }

    @Test
    public void bannerTapOpensWhatItsElementTypeNames() {
        // Two banners are appended after the 4 unedited ones, landing at pager positions 4 and 5:
        // an ACT banner whose activityUrl is "true", and a VIDEO banner.
        JsonArray banners = server.state().getAsJsonObject("indexPage").getAsJsonArray("ecBannerList");
        banners.add(JsonParser.parseString("{\"bannerUrl\":\"http://127.0.0.1/activity/a2.html\",\"picturePath\":\"\","
                + "\"elementType\":\"ACT\",\"activityUrl\":\"true\",\"title\":\"会员日\"}"));
        banners.add(JsonParser.parseString("{\"bannerUrl\":\"http://127.0.0.1/video/v1.mp4\",\"picturePath\":\"\","
                + "\"elementType\":\"VIDEO\",\"activityUrl\":\"false\",\"title\":\"视频\"}"));
        MainActivity activity = startMain();
        ViewPager pager = (ViewPager) ((ViewGroup) item(feed(activity), 0).findViewById(R.id.banner_head)).getChildAt(0);
        // Raising the offscreen limit to 6 makes the pager create all six pages as children. The
        // getChildAt indexes below assume the children were added in page order.
        pager.setOffscreenPageLimit(6);

        pager.getChildAt(0).performClick();
        assertEquals("g101", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
        // An unedited ACT banner passes its id with no flag extra. The appended one at position 4
        // instead passes the page address itself as id, plus flag "0" and its title.
        pager.getChildAt(1).performClick();
        Intent act = next(activity, ActivityDetailsActivity.class);
        assertEquals("a1", act.getStringExtra("id"));
        assertNull(act.getStringExtra("flag"));
        pager.getChildAt(2).performClick();
        assertEquals("art03", next(activity, CommunityDetailsActivity.class).getStringExtra("id"));
        pager.getChildAt(3).performClick();
        assertEquals("s1", next(activity, ShopActivity.class).getStringExtra("id"));
        pager.getChildAt(4).performClick();
        Intent page = next(activity, ActivityDetailsActivity.class);
        assertEquals("http://127.0.0.1/activity/a2.html", page.getStringExtra("id"));
        assertEquals("0", page.getStringExtra("flag"));
        assertEquals("会员日", page.getStringExtra("title"));
        // A VIDEO banner hands the mp4 to another app through ACTION_VIEW with type video/mp4
        // rather than opening an in-app screen.
        pager.getChildAt(5).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        assertEquals("http://127.0.0.1/video/v1.mp4", video.getDataString());
    }

    @Test
    public void columnImagesAndListsOpenProductArticleAndColumnPages() {
        MainActivity activity = startMain();
        // Row 1 holds one large image and two small ones, and each image opens what its own entry
        // links to.
        item(feed(activity), 1).findViewById(R.id.iv_item_home_left_one_right_two_left).performClick();
        assertEquals("g101", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
        item(feed(activity), 1).findViewById(R.id.iv_item_home_left_one_right_two_right_one).performClick();
        assertEquals("g103", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
        // a CLASSIFY image opens nothing
        item(feed(activity), 1).findViewById(R.id.iv_item_home_left_one_right_two_right_two).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Rows 4 to 10 open screens by the kind of their items. Goods open goods detail and
        // articles open the article page. A column item opens the presale list by id. A column
        // header image opens the new-goods list by columnId.
        inner(activity, 4, 1).findViewById(R.id.rl_item_home_page_one_item).performClick();
        assertEquals("g103", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
        inner(activity, 5, 0).performClick();
        assertEquals("art01", next(activity, CommunityDetailsActivity.class).getStringExtra("id"));
        inner(activity, 8, 0).performClick();
        assertEquals("c8", next(activity, TwelveActivity.class).getStringExtra("id"));
        item(feed(activity), 9).findViewById(R.id.iv_item_home_image).performClick();
        assertEquals("c9", next(activity, GoodsNewListActivity.class).getStringExtra("columnId"));
        inner(activity, 9, 1).findViewById(R.id.ll_item_home_page_no_title_item).performClick();
        assertEquals("g102", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
        inner(activity, 10, 0).findViewById(R.id.rl_item_home_page_two).performClick();
        assertEquals("g103", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void activityAndVideoItemsOpenTheirPages() {
        MainActivity activity = startMain();
        // An activity item holding only an id first fetches getActivityDetail, then opens the page
        // by the returned acUrl. An item that already holds a page address opens it with no
        // request, so the count is still 1 after the second tap.
        inner(activity, 6, 0).performClick();
        settle();
        assertEquals("a1", server.lastRequest("getActivityDetail").get("ecGoodsActivityId"));
        assertEquals("http://127.0.0.1/activity/a1.html", next(activity, ActivityDetailsActivity.class).getStringExtra("acUrl"));
        inner(activity, 6, 1).performClick();
        assertEquals("http://127.0.0.1/activity/a2.html", next(activity, ActivityDetailsActivity.class).getStringExtra("acUrl"));
        assertEquals(1, server.requestCount("getActivityDetail"));
        inner(activity, 12, 0).findViewById(R.id.rl_home_page_activity).performClick();
        settle();
        assertEquals("a2", server.lastRequest("getActivityDetail").get("ecGoodsActivityId"));
        assertEquals("http://127.0.0.1/activity/a2.html", next(activity, ActivityDetailsActivity.class).getStringExtra("acUrl"));

        // Row 7's first video is an mp4 sent to other apps by ACTION_VIEW. Its second, an html
        // address, opens the in-app VideoActivity with that address as id.
        inner(activity, 7, 0).findViewById(R.id.ll_home_page_video_title).performClick();
        Intent mp4 = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mp4.getAction());
        assertEquals("video/mp4", mp4.getType());
        assertEquals("http://127.0.0.1/video/v1.mp4", mp4.getDataString());
        inner(activity, 7, 1).findViewById(R.id.ll_home_page_video_title).performClick();
        assertEquals("http://127.0.0.1/video/v2.html", next(activity, VideoActivity.class).getStringExtra("id"));
    }

    @Test
    public void newGoodsColumnListsItsGoodsAndOpensThem() {
        // The columnId extra is sent unchanged as the getGoodsList columnId, and the first goods
        // item is shown apart in the ll_goods_top block.
        GoodsNewListActivity activity = start(GoodsNewListActivity.class, new Intent().putExtra("columnId", "c9"));
        assertEquals("c9", server.lastRequest("getGoodsList").get("columnId"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_goods_top).getVisibility());
        activity.findViewById(R.id.iv_goods_top).performClick();
        assertEquals("g101", next(activity, GoodsDetailActivity.class).getStringExtra("id"));

        ListView list = (ListView) activity.findViewById(R.id.nlv_goods_new);
        assertEquals(3, list.getAdapter().getCount());
        // Laying out the decor view makes the ListView create its row views; before that,
        // getChildAt returns null.
        layout(activity.getWindow().getDecorView());
        assertEquals("氨基酸洁面乳", text(list.getChildAt(1), R.id.tv_title));
        list.getChildAt(1).findViewById(R.id.rl_item).performClick();
        assertEquals("g102", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void presaleColumnOpensItsGoodsInReservationMode() {
        TwelveActivity activity = start(TwelveActivity.class, new Intent().putExtra("id", "c8"));
        // The id extra is sent as the getExpandList columnId.
        assertEquals("c8", server.lastRequest("getExpandList").get("columnId"));
        assertEquals("新品预售", activity.tv_title.getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_twelve);
        assertEquals("焕颜精华霜", text(item(list, 1), R.id.tv_item_home_page_two_title));
        assertEquals("预售 定金100抵200", text(item(list, 1), R.id.tv_item_home_page_two_context));
        // A presale item opens goods detail in reservation mode: state "true" plus the item's
        // depositExpandId.
        item(list, 1).findViewById(R.id.rl_item_twelve).performClick();
        Intent goods = next(activity, GoodsDetailActivity.class);
        assertEquals("g201", goods.getStringExtra("id"));
        assertEquals("true", goods.getStringExtra("state"));
        assertEquals("e201", goods.getStringExtra("depositExpandId"));
    }

    @Test
    public void videoScreenPlaysThePathItIsGiven() {
        VideoActivity activity = start(VideoActivity.class, new Intent().putExtra("id", "http://127.0.0.1/video/v2.html"));
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.vv_video));
        // The id extra is used as the video URI, and playback has started by the time onCreate
        // returns.
        assertEquals("http://127.0.0.1/video/v2.html", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void activityPageLoadsOpensProductLinksAndBackStepsThroughHistory() {
        ActivityDetailsActivity activity = start(ActivityDetailsActivity.class, new Intent().putExtra("id", "a1"));
        // With only an id, the page fetches getActivityDetail, sets the title from the answer and
        // loads the returned address.
        assertEquals("a1", server.lastRequest("getActivityDetail").get("ecGoodsActivityId"));
        assertEquals("新品上市", activity.tv_title.getText().toString());
        WebView wv = (WebView) activity.findViewById(R.id.wv_activity);
        ShadowWebView web = shadowOf(wv);
        assertEquals("http://127.0.0.1/activity/a1.html", web.getLastLoadedUrl());

        // Goods detail links are taken over: their goodsId query value opens goods detail even
        // with other parameters before or after it, and returning true stops the WebView from
        // loading the link. Other links return false and load in place.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(wv, "http://127.0.0.1/goods/detail?goodsId=g102"));
        assertEquals("g102", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(wv, "http://127.0.0.1/goods/detail?from=a1&goodsId=g103&n=2"));
        assertEquals("g103", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(wv, "http://127.0.0.1/activity/more.html"));

        // Two history entries give the WebView one page to go back to. The first back key is spent
        // on goBack, and the second finishes the screen.
        web.pushEntryToHistory("http://127.0.0.1/activity/a1.html");
        web.pushEntryToHistory("http://127.0.0.1/activity/more.html");
        pressBack(activity);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());

        // When acUrl is given, the page loads it directly, and the getActivityDetail count stays
        // at the 1 from the first start.
        ActivityDetailsActivity given = start(ActivityDetailsActivity.class,
                new Intent().putExtra("acUrl", "http://127.0.0.1/activity/a3.html"));
        assertEquals("http://127.0.0.1/activity/a3.html", shadowOf((WebView) given.findViewById(R.id.wv_activity)).getLastLoadedUrl());
        assertEquals(1, server.requestCount("getActivityDetail"));
    }

    @Test
    public void pushOpensItsActivityPageAfterFetchingTheKey() {
        Bundle extras = new Bundle();
        // The activity id arrives as a JSON string in JPush's EXTRA_EXTRA bundle entry.
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"ecGoodsActivityId\":\"a2\"}");
        DetailsActivity activity = start(DetailsActivity.class, new Intent().putExtras(extras));
        // Before fetching the detail, the screen requests getRandomId and stores a non-empty key
        // preference. With no member stored, ecMemberId is sent as "-1".
        assertEquals(1, server.requestCount("getRandomId"));
        assertFalse(MyUtil.readPreferences(activity, "key").isEmpty());
        assertEquals("a2", server.lastRequest("getActivityDetail").get("ecGoodsActivityId"));
        assertEquals("-1", server.lastRequest("getActivityDetail").get("ecMemberId"));
        assertEquals("会员日", activity.tv_title.getText().toString());
        WebView wv = (WebView) activity.findViewById(R.id.wv_details);
        assertEquals("http://127.0.0.1/activity/a2.html", shadowOf(wv).getLastLoadedUrl());
        // Goods links in the pushed page are taken over the same way as on the activity page.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://127.0.0.1/goods/detail?from=a2&goodsId=g103"));
        assertEquals("g103", next(activity, GoodsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void pushWithoutExtrasOrWithoutItsJsonStillOpens() {
        // Neither an empty intent nor one carrying only an alert stops the screen: both still
        // request getActivityDetail, 2 requests in all.
        start(DetailsActivity.class, new Intent());
        start(DetailsActivity.class, new Intent().putExtra("cn.jpush.android.ALERT", "新活动"));
        assertEquals(2, server.requestCount("getActivityDetail"));
    }
}
