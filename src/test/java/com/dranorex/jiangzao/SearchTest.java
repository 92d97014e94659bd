/*
 * Tests the search screen end to end against the shop server that ShopTestBase starts. One test
 * opens search from the home search box, checks the hot labels, searches, opens a product, and
 * checks the no-results state. The other covers the recent-search history, which is stored in
 * preferences under "search" as terms that each end in a comma, oldest first. One list, rv_search,
 * holds the two label sections at positions 0 and 1 before a search, and goods rows after it.
 */
package com.dranorex.jiangzao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.main.activity.MainActivity;
import com.dranorex.jiangzao.search.activity.SearchActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchTest extends ShopTestBase {

    private static View item(SearchActivity activity, int position) {
        // The base item() lays the list out first, so the holder for this adapter position exists
        // when it is looked up.
        return item((RecyclerView) activity.findViewById(R.id.rv_search), position);
    }

    /** The label chips of section 0 (recent) or 1 (hot), in order. */
    private static List<TextView> labels(SearchActivity activity, int section) {
        // Each section row holds its own nested rv_bt list, and the chips are read from that
        // list's attached child views.
        RecyclerView chips = (RecyclerView) item(activity, section).findViewById(R.id.rv_bt);
        List<TextView> views = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            views.add((TextView) chips.getChildAt(i));
        }
        return views;
    }

    private static List<String> texts(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /**
     * settle() waits until no HttpHelper thread is left and the main looper is idle, so the
     * asserts that follow see the server's answer.
     */
    private static void search(SearchActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(words);
        activity.findViewById(R.id.tv_search).performClick();
        settle();
    }

    @Test
    public void searchFromHomeBoxShowsHotLabelsFindsGoodsAndOpensProduct() {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_home_search).performClick();
        Intent intent = next(main, SearchActivity.class);
        SearchActivity activity = start(SearchActivity.class, intent);
        assertEquals(Arrays.asList("面膜", "精华", "洁面", "预售"), texts(labels(activity, 1)));

        search(activity, "精华");
        assertEquals("精华", server.lastRequest("search").get("keyWords"));
        // A count of 2 means the list now holds goods rows for the query, not the two label
        // sections.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_search)).getAdapter().getItemCount());
        View first = item(activity, 0);
        assertEquals("修护精华液", ((TextView) first.findViewById(R.id.tv_item_home_page_two_title)).getText().toString());
        first.findViewById(R.id.rl_item_home_page_two).performClick();
        // next() only reads the intent that was started and checks its target class; the detail
        // screen itself is never run.
        Intent goods = next(activity, GoodsDetailActivity.class);
        assertEquals("g103", goods.getStringExtra("id"));

        // A keyword with no matching goods shows tv_goods_no and hides the list.
        search(activity, "口红");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_goods_no).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_search).getVisibility());
    }

    @Test
    public void historyShowsNewestFirstAndASearchedTermBecomesNewest() {
        // The stored order is oldest first, and the recent section shows it reversed, so this
        // value displays as 洁面, 面膜, 精华.
        MyUtil.writeUserType(app, "search", "精华,面膜,洁面,");
        SearchActivity activity = start(SearchActivity.class, new Intent(app, SearchActivity.class));
        List<TextView> recent = labels(activity, 0);
        assertEquals(Arrays.asList("洁面", "面膜", "精华"), texts(recent));

        // The chip is clicked directly rather than through tap(), so settle() is called by hand to
        // let the search request finish.
        recent.get(2).performClick();
        settle();
        assertEquals("精华", server.lastRequest("search").get("keyWords"));
        // The searched term moves from its old place to the end and is not stored twice, so
        // "精华,面膜,洁面," becomes "面膜,洁面,精华,".
        assertEquals("面膜,洁面,精华,", MyUtil.readPreferences(app, "search"));
        search(activity, "洁面");
        assertEquals("面膜,精华,洁面,", MyUtil.readPreferences(app, "search"));

        // A new activity reads the updated value, and newest first it gives 洁面, 精华, 面膜.
        SearchActivity again = start(SearchActivity.class, new Intent(app, SearchActivity.class));
        assertEquals(Arrays.asList("洁面", "精华", "面膜"), texts(labels(again, 0)));
        // The delete icon sits in the recent section row at position 0; it empties the stored
        // value and the chips of the same screen without a restart.
        item(again, 0).findViewById(R.id.iv_del).performClick();
        assertEquals("", MyUtil.readPreferences(app, "search"));
        assertEquals(Collections.<String>emptyList(), texts(labels(again, 0)));
    }
}
