/*
 * Drives the main screen and the article details screen under Robolectric against the server field
 * inherited from ShopTestBase. The tests check what the community tab lists, what an article's
 * details screen shows, and that likes and shares reach the server. The private helpers build on
 * each other: communityPager taps the third tab and finds the pager in the shown tab fragment,
 * pageList takes a list from one pager page, row builds a fresh row from that list's adapter, and
 * openArticle clicks a row and follows into the details activity. Each test checks both the views
 * and the requests or state that server recorded.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.dranorex.jiangzao.activity.details.CommunityDetailsActivity;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.home.fragment.HomeFragment;
import com.dranorex.jiangzao.home.fragment.HomeShopBindFragment;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.dranorex.jiangzao.main.fragment.HomeCommunityFragment;
import com.dranorex.jiangzao.main.fragment.HomeMyFragment;
import com.dranorex.jiangzao.main.fragment.HomeShopCarFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CommunityTest extends ShopTestBase {

    /**
     * Clicks the tab at index in the main tab bar, then calls settle before returning, so callers
     * inspect the screen after the switch.
     */
    private void tapTab(MainActivity main, int index) {
        View tab = main.tabLayout.getChildTabViewAt(index);
        // the cart tab's text sits in the badge's frame: a tap lands on the text
        if (tab instanceof ViewGroup) {
            tab = ((ViewGroup) tab).getChildAt(0);
        }
        tab.performClick();
        settle();
    }

    /** The tab fragment (not a page of the community pager) that is shown. */
    private Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        // Keeps only fragments placed in fl_main that are not hidden, so pages of the community
        // pager are skipped. A second match fails the assertion, so a non-null result is the
        // single shown tab and null means none is shown.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_main && !fragment.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private ViewPager communityPager(MainActivity main) {
        // Index 2 is the community tab, the third entry in the order checked by
        // tappingEachTabShowsItsFragment.
        tapTab(main, 2);
        return (ViewPager) shownTab(main).getView().findViewById(R.id.vp_home_community);
    }

    private ListView pageList(ViewPager pager, int page, int listId) {
        // The fragment returned by getItem must already have a view, because getView returns null
        // before that and the lookup would then throw.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return (ListView) fragment.getView().findViewById(listId);
    }

    private View row(ListView list, int position) {
        // Passing null as convertView makes the adapter build a new row from its current data
        // rather than reuse a view on screen. When the list has a header, position 0 is that
        // header.
        return list.getAdapter().getView(position, null, list);
    }

    private CommunityDetailsActivity openArticle(ListView list, int position) {
        // The same number is passed as both position and id; follow then returns the details
        // activity that the click started.
        list.performItemClick(row(list, position), position, position);
        return follow(CommunityDetailsActivity.class);
    }

    private int loveIcon(CommunityDetailsActivity details) {
        // Reads, through the Robolectric shadow, the resource id that the love image's drawable
        // was created from, so tests can compare it with R.drawable.love or love_yes.
        return shadowOf(((ImageView) details.findViewById(R.id.cb_community_details)).getDrawable()).getCreatedFromResId();
    }

    private Intent articleIntent(String id) {
        // Starts the details screen directly for an article id, without going through a list tap.
        return new Intent(app, CommunityDetailsActivity.class).putExtra("id", id);
    }

    @Test
    public void tappingEachTabShowsItsFragment() {
        MainActivity main = startMain();
        Class<?>[] tabs = {HomeFragment.class, HomeShopBindFragment.class, HomeCommunityFragment.class,
                HomeShopCarFragment.class, HomeMyFragment.class};
        assertTrue(shownTab(main) instanceof HomeFragment);
        // Taps from index 4 down to 0, so every tap moves the selection somewhere new and the last
        // tap returns to the home tab that was shown at start.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tapTab(main, i);
            assertEquals(tabs[i], shownTab(main).getClass());
            assertTrue(main.tabLayout.getChildTabViewAt(i).isSelected());
        }
        // After the final tap on index 0, the tab at index 4 must have lost its selected state.
        assertFalse(main.tabLayout.getChildTabViewAt(4).isSelected());
    }

    @Test
    public void communityTabShowsFeaturedAndAllArticles() {
        ViewPager pager = communityPager(startMain());
        // No sign-in happened, so the article request carries the visitor id -1.
        assertEquals("-1", server.lastRequest("getArticles").get("ecMemberId"));
        // The tab layout is a sibling of the pager, so it is found through the pager's parent
        // view.
        TabLayout tabs = (TabLayout) ((View) pager.getParent()).findViewById(R.id.tab_home_community);
        assertEquals(2, tabs.getTabCount());
        assertEquals("精选", tabs.getTabAt(0).getText().toString());
        assertEquals("全部", tabs.getTabAt(1).getText().toString());

        ListView hot = pageList(pager, 0, R.id.lv_fg_community_hot);
        // The hot list's adapter count includes its header: 11 items are one header plus ten
        // articles, and row 0 is the header with its two category labels.
        assertEquals(1, hot.getHeaderViewsCount());
        assertEquals(11, hot.getAdapter().getCount());
        View head = row(hot, 0);
        assertEquals("护肤", text(head, R.id.tv_fg_communtity_hot_sister));
        assertEquals("生活", text(head, R.id.tv_fg_communtity_hot_eat));
        View first = row(hot, 1);
        assertEquals("换季护肤指南", text(first, R.id.tv_item_community_hot_title));
        assertEquals("护肤", text(first, R.id.tv_item_community_hot_title_all));
        assertEquals("2024-05-28", text(first, R.id.tv_item_community_hot_time));

        ListView all = pageList(pager, 1, R.id.lv_fg_community_all);
        // Twelve articles; row 11 is the last one, and the text of its love checkbox is its like
        // count.
        assertEquals(12, all.getAdapter().getCount());
        View last = row(all, 11);
        assertEquals("夏季控油攻略", text(last, R.id.tv_item_community_hot_title));
        assertEquals("17", text(last, R.id.cb_item_community_hot_love));
    }

    @Test
    public void tappingArticleOpensItsDetails() {
        ListView all = pageList(communityPager(startMain()), 1, R.id.lv_fg_community_all);
        // Position 2 is the third article, which the details request names as art03.
        CommunityDetailsActivity details = openArticle(all, 2);
        assertEquals("art03", server.lastRequest("getArticleDetails").get("articleId"));
        assertEquals("文章详情", ((BaseActivity) details).tv_title.getText().toString());
        assertEquals("生活", text(details.ll_base, R.id.tv_community_title));
        assertEquals("早睡对皮肤有多重要", text(details.ll_base, R.id.tv_community_title_all));
        assertEquals("2024-05-26 10:00:00", text(details.ll_base, R.id.tv_community_time));
        assertEquals("14", text(details.ll_base, R.id.tv_community_details_love));
        WebView body = (WebView) details.findViewById(R.id.wv_community_details);
        // The article body is loaded into the WebView as data, and the shadow records the last
        // loadDataWithBaseURL call so its text can be searched.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("早睡对皮肤有多重要。"));
    }

    @Test
    public void likeFromListAndUnlikeFromArticleKeepListInStep() {
        // Signs in before the main screen starts, so the like requests below carry member m1001.
        signIn();
        ListView hot = pageList(communityPager(startMain()), 0, R.id.lv_fg_community_hot);
        CheckBox love = (CheckBox) row(hot, 1).findViewById(R.id.cb_item_community_hot_love);
        // Clicking the list checkbox likes the first article: the request carries flag true, and
        // the server's articleLikes entry for art01 gains m1001.
        love.performClick();
        settle();
        assertEquals("true", server.lastRequest("saveArticleClickTimes").get("flag"));
        assertEquals("m1001", server.lastRequest("saveArticleClickTimes").get("ecMemberId"));
        assertTrue(server.state().getAsJsonObject("articleLikes").getAsJsonArray("art01").toString().contains("m1001"));
        assertTrue(love.isChecked());
        // A newly built row 1 shows count 1, which proves the adapter's data changed and not only
        // the clicked widget.
        assertEquals("1", text(row(hot, 1), R.id.cb_item_community_hot_love));

        CommunityDetailsActivity details = openArticle(hot, 1);
        assertEquals("1", text(details.ll_base, R.id.tv_community_details_love));
        assertEquals(R.drawable.love_yes, loveIcon(details));
        // rl_community toggles the like on the details screen. Because the article is liked here,
        // this click unlikes it: flag false, count 0, plain icon and an empty like list for art01.
        details.findViewById(R.id.rl_community).performClick();
        settle();
        assertEquals("false", server.lastRequest("saveArticleClickTimes").get("flag"));
        assertEquals("0", text(details.ll_base, R.id.tv_community_details_love));
        assertEquals(R.drawable.love, loveIcon(details));
        assertEquals(0, server.state().getAsJsonObject("articleLikes").getAsJsonArray("art01").size());

        // Rebuilding row 1 checks that the list adapter's data followed the unlike made on the
        // details screen.
        CheckBox listed = (CheckBox) row(hot, 1).findViewById(R.id.cb_item_community_hot_love);
        assertFalse(listed.isChecked());
        assertEquals("0", listed.getText().toString());
    }

    @Test
    public void shareArticleIsCountedOnlyWhenSignedIn() {
        // ShareAction keeps the last share in static fields, so lastPlatform is cleared to stop a
        // value left by an earlier test from satisfying this one.
        ShareAction.lastPlatform = null;
        // A vip of -1 marks a visitor, whose share is sent but must not be counted.
        MyUtil.writePreferences(app, "vip", "-1");
        CommunityDetailsActivity details = start(CommunityDetailsActivity.class, articleIntent("art02"));
        // The title bar's right button opens the share dialog, which is then the latest dialog.
        details.getBt_right().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_wechat).performClick();
        settle();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertEquals("五分钟伪素颜妆", ShareAction.lastTitle);
        // The shared link carries the article id and the visitor id -1.
        assertTrue(ShareAction.lastUrl.contains("articleId=art02&type=atricle&ecMemberId=-1"));
        assertFalse(dialog.isShowing());
        assertEquals(0, server.requestCount("shareStatics"));

        // The same screen stays open after sign-in, and the new link ends with m1001, so the
        // member id is read at share time.
        signIn();
        details.getBt_right().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wecirle).performClick();
        settle();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        assertTrue(ShareAction.lastUrl.endsWith("ecMemberId=m1001"));
        // Only the signed-in share produces a shareStatics request, holding the article id, type,
        // member and salon id s1.
        assertEquals("art02", server.lastRequest("shareStatics").get("foreignId"));
        assertEquals("article", server.lastRequest("shareStatics").get("shareInfoType"));
        assertEquals("m1001", server.lastRequest("shareStatics").get("ecMemberId"));
        assertEquals("s1", server.lastRequest("shareStatics").get("beautysalonId"));
        assertEquals(1, server.state().getAsJsonArray("shares").size());
    }

    @Test
    public void serverNotAnsweringLeavesListEmptyAndLikeUnchanged() {
        // failNext makes only the next getArticles call fail, so the community tab is built
        // without data.
        server.failNext("getArticles");
        ViewPager pager = communityPager(startMain());
        assertEquals(1, server.requestCount("getArticles"));
        // With no articles, the pager gets no adapter and the tab layout gets no tabs.
        assertNull(pager.getAdapter());
        assertEquals(0, ((TabLayout) ((View) pager.getParent()).findViewById(R.id.tab_home_community)).getTabCount());

        signIn();
        CommunityDetailsActivity details = start(CommunityDetailsActivity.class, articleIntent("art02"));
        // The failure is armed after the details screen has loaded, so only the like request
        // fails.
        server.failNext("saveArticleClickTimes");
        details.findViewById(R.id.rl_community).performClick();
        settle();
        assertEquals(1, server.requestCount("saveArticleClickTimes"));
        // The count stays at 7 and the icon stays plain, so a failed like leaves the screen
        // unchanged.
        assertEquals("7", text(details.ll_base, R.id.tv_community_details_love));
        assertEquals(R.drawable.love, loveIcon(details));
    }
}
