/*
 * Shows the lower half of a goods detail screen: an HTML description, a comment block and a notes
 * page stacked in one scrolling view, then a two-column grid of recommended goods. The owner must
 * pass a GDetail through setGoodsDetail before the view is created, because onCreateView runs
 * initView, which finds the views and then fills them from that object in initData. Three radio
 * tabs and the scroll position are kept in step: tapping a tab scrolls to its section, scrolling
 * checks the tab whose section is on screen, and initLine moves an underline among three marker
 * views. The comment block first lists at most three comments, and checking the toggle posts a
 * request and replaces them with the full list from the server.
 */
package com.dranorex.jiangzao.goods.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.LoveAdapter;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.view.ScrollViewExtend;
import com.dranorex.jiangzao.entity.LoveShop;
import com.dranorex.jiangzao.goods.adapter.GoodsCommentAdapter;
import com.dranorex.jiangzao.goods.entity.Comment;
import com.dranorex.jiangzao.goods.entity.GBelowDetail;
import com.dranorex.jiangzao.goods.entity.GDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the three tabs and its own checked-change listener for the
 * comment toggle, picking the action by view id.
 */
public class GoodsBelowFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private RadioButton rb_details, rb_comment, rb_know;
    private ScrollViewExtend scrollview;
    private View view_one, view_two, view_three;
    private WebView wv_details, wv_explain;
    private LinearLayout ll_comment;
    private TextView tv_comment, tv_comment_no;
    private CheckBox cb_comment_look;
    private RecyclerView rv_comment, rv_love;
    private GoodsCommentAdapter adapterCom;
    /**
     * Backs adapterCom, so httpAllComments refills this same list rather than replacing it.
     */
    private List<Comment> listComThree;
    private GBelowDetail goodsBelow;
    /**
     * Read without a null check in initData, so it must be set before onCreateView runs.
     */
    private GDetail goodsDetail;
    /**
     * Sent as the goodsId parameter of the full-comment request.
     */
    private String goodsId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_goods_below, null);
        context = getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_fg_shop_details_two_details:
                scrollview.smoothScrollTo(0, 0);
                initLine(0);
                break;
            case R.id.rb_fg_shop_details_two_comment:
                // The comment block starts where the details WebView ends, so that view's measured
                // height is the target; a 1200px details view scrolls to y=1200.
                int offset = wv_details.getMeasuredHeight();
                scrollview.smoothScrollTo(0, offset);
                initLine(1);
                break;
            case R.id.rb_fg_shop_details_two_buy:
                // The notes section follows both blocks: with 1200px of details and 800px of
                // comments the target is y=2000.
                offset = wv_details.getMeasuredHeight() + ll_comment.getMeasuredHeight();
                scrollview.smoothScrollTo(0, offset);
                initLine(2);
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_comment_look:
                // Unchecking only resets the label; the list keeps whatever it currently shows.
                if (isChecked) {
                    httpAllComments();
                } else {
                    cb_comment_look.setText("查看全部评论");
                }
                break;
        }
    }

    private void initData() {
        // Throws NullPointerException if goodsDetail was never set or getBelow returns null, since
        // goodsBelow is dereferenced just below.
        goodsBelow = goodsDetail.getBelow();
        listComThree = new ArrayList<>();
        // With no comment list, the title, empty notice and toggle keep their layout defaults and
        // the adapter gets an empty list.
        if (goodsBelow.getListComment() != null) {
            for (int i = 0; i < goodsBelow.getListComment().size(); i++) {
                Comment comment = goodsBelow.getListComment().get(i);
                // Only the first three comments are shown at first; the rest come from httpAllComments.
                if (i < 3) {
                    listComThree.add(comment);
                }
            }
            if (goodsBelow.getListComment().size() == 0) {
                tv_comment_no.setVisibility(View.VISIBLE);
            } else {
                tv_comment_no.setVisibility(View.GONE);
            }
            // The title shows the server's total count, not the list size, so it can read 12 while
            // only three comments are listed.
            tv_comment.setText("宝贝评价(" + goodsBelow.getCommentNum() + ")");
            // The toggle appears only when more than three exist in total: a count of 5 shows it,
            // a count of 3 hides it.
            if (goodsBelow.getCommentNum() > 3) {
                cb_comment_look.setVisibility(View.VISIBLE);
            } else {
                cb_comment_look.setVisibility(View.GONE);
            }
        }
        adapterCom = new GoodsCommentAdapter(context, listComThree);
        rv_comment.setAdapter(adapterCom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_comment.setLayoutManager(linearLayoutManager);

        //详情
        WebSettings webSettings = wv_details.getSettings();
        // Wide viewport plus overview mode fits the page width to the screen, and SINGLE_COLUMN
        // reflows text into that width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        // Scales every image to the full container width, with its height following the aspect
        // ratio.
        String css = "<style type=\"text/css\"> img {width:100%;height:auto;}</style>";

        // The details fragment is wrapped in a full document with no body margin or padding, so
        // images span the screen edge to edge.
        String mHtmlStr = "<html><header>" + css + "</header><body  style=\"margin: 0; padding: 0\" >" + goodsBelow.getDetails()
                + "</body></html>";
        // Left blank when empty, which gives the WebView a small measured height and so a small
        // offset for the comment tab.
        if (!BMStrUtil.isEmpty(goodsBelow.getDetails()))
            wv_details.loadDataWithBaseURL(null, mHtmlStr, "text/html", "utf-8", null);


        //保障须知
        WebSettings settings = wv_explain.getSettings();
        // Renders the notes text at 80 percent of normal size.
        settings.setTextZoom(80);
        if (!BMStrUtil.isEmpty(goodsBelow.getKnow())) {
            // Loaded as given, without the CSS wrapper used for the details.
            wv_explain.loadDataWithBaseURL(null, goodsBelow.getKnow(), "text/html", "utf-8", null);
        }

        //猜你喜欢
        if (goodsDetail.getListLove() != null) {
            List<LoveShop> list = goodsDetail.getListLove();
            LoveAdapter adapter = new LoveAdapter(context, list);
            // Two columns, so recommended goods fill rows of two.
            rv_love.setLayoutManager(new GridLayoutManager(context, 2));
            rv_love.setNestedScrollingEnabled(false);
            rv_love.setNestedScrollingEnabled(true);
            rv_love.setAdapter(adapter);
        }
    }

    private void initView(View view) {
        scrollview = (ScrollViewExtend) view.findViewById(R.id.sv_fg_shop_details_two);
        ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
        rb_details = (RadioButton) view.findViewById(R.id.rb_fg_shop_details_two_details);
        rb_details.setOnClickListener(this);

        rb_comment = (RadioButton) view.findViewById(R.id.rb_fg_shop_details_two_comment);
        rb_comment.setOnClickListener(this);

        rb_know = (RadioButton) view.findViewById(R.id.rb_fg_shop_details_two_buy);
        rb_know.setOnClickListener(this);

        view_one = view.findViewById(R.id.view_fg_shop_details_two_one);
        view_two = view.findViewById(R.id.view_fg_shop_details_two_two);
        view_three = view.findViewById(R.id.view_fg_shop_details_two_three);

        wv_details = (WebView) view.findViewById(R.id.wv_fg_shop_details_two_context);

        tv_comment = (TextView) view.findViewById(R.id.tv_fg_goods_comment_title);
        rv_comment = (RecyclerView) view.findViewById(R.id.rv_comment);
        tv_comment_no = (TextView) view.findViewById(R.id.tv_fg_shop_details_two_comment_unwind);
        cb_comment_look = (CheckBox) view.findViewById(R.id.cb_comment_look);
        cb_comment_look.setOnCheckedChangeListener(this);

        wv_explain = (WebView) view.findViewById(R.id.wv_explain);

        rv_love = (RecyclerView) view.findViewById(R.id.rv_in_love);
        // Both run after every lookup above, because initData writes into those views and the
        // scroll listener reads them.
        initScllow();
        initData();
    }

    private void httpAllComments() {
        Map<String, String> map = new HashMap<>();
        // The member id is read from preferences stored under the key "vip".
        map.put("ecMemberId", MyUtil.readPreferences(context, "vip"));
        map.put("goodsId", goodsId);
        HttpHelper.postHttp(context, "https://www.shop.example/spring/em/api/getGoodComments", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    // The comments are read into a list of their own first, so a malformed
                    // answer leaves the ones shown in place.
                    List<Comment> listAll = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(json);
                    // getJSONArray throws JSONException when the key is missing or not an array,
                    // which skips to the catch and leaves the shown list as it was.
                    JSONArray array_comment = jsonObject.getJSONArray("goodsCommentList");
                    for (int i = 0; i < array_comment.length(); i++) {
                        JSONObject object = array_comment.getJSONObject(i);
                        Comment comment = new Comment();
                        // getString also throws for a missing key, so one incomplete comment
                        // aborts the whole parse.
                        comment.setTitle(object.getString("nickName"));
                        comment.setContent(object.getString("orderCommentContent"));
                        comment.setTime(object.getString("orderCommentTime"));
                        comment.setImage(object.getString("headUrl"));
                        comment.setType(object.getString("goodsAttributeValue"));
                        ArrayList<String> commentimgList = new ArrayList<>();
                        // Four image slots are checked in order and empty ones skipped: a comment
                        // with images only in slots 1 and 3 gets a two-item list.
                        if (!BMStrUtil.isEmpty(object.getString("commentImage1"))) {
                            commentimgList.add(object.getString("commentImage1"));
                        }if (!BMStrUtil.isEmpty(object.getString("commentImage2"))) {
                            commentimgList.add(object.getString("commentImage2"));
                        }if (!BMStrUtil.isEmpty(object.getString("commentImage3"))) {
                            commentimgList.add(object.getString("commentImage3"));
                        }if (!BMStrUtil.isEmpty(object.getString("commentImage4"))) {
                            commentimgList.add(object.getString("commentImage4"));
                        }
                        comment.setEvalImageList(commentimgList);
                        listAll.add(comment);
                    }
                    // The adapter holds listComThree, so it is refilled in place and
                    // notifyDataSetChanged shows the full set.
                    listComThree.clear();
                    listComThree.addAll(listAll);
                    // Once the full list is shown the toggle is hidden, so it cannot be unchecked
                    // again.
                    cb_comment_look.setVisibility(View.GONE);
                    adapterCom.notifyDataSetChanged();
                    // The title now counts the comments returned, replacing the server total shown
                    // at first.
                    tv_comment.setText("宝贝评价(" + listComThree.size() + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request changes nothing: the three comments stay and the toggle stays
            // checked.
            @Override
            public void onError() {
            }
        });
    }

    private void initScllow() {
        scrollview.setFocusable(true);
        scrollview.setFocusableInTouchMode(true);
        scrollview.requestFocus();
        scrollview.setScrollListener(new ScrollViewExtend.ScrollListener() {

            @Override
            public void scrollOritention(int l, int t, int oldl, int oldt) {
                // Maps the scroll top t to a section: with details 1200px and comments 800px,
                // t=500 selects details, t=1500 comments and t=2000 or more the notes.
                int webHeight = wv_details.getMeasuredHeight();
                int commentHeight = ll_comment.getMeasuredHeight();
                if (t >= webHeight && t < webHeight + commentHeight) {
                    initLine(1);
                    // setChecked does not fire the tab's OnClickListener, so marking a tab here
                    // starts no new scroll.
                    rb_comment.setChecked(true);
                } else if (t >= webHeight + commentHeight) {
                    initLine(2);
                    rb_know.setChecked(true);
                } else if (t < webHeight) {
                    initLine(0);
                    rb_details.setChecked(true);
                }
            }
        });
    }

    /**
     * Index 0, 1 or 2 shows one marker and hides the other two with INVISIBLE, which keeps their
     * space in the row; any other value changes nothing.
     */
    private void initLine(int i) {
        switch (i) {
            case 0:
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.INVISIBLE);
                view_three.setVisibility(View.INVISIBLE);
                break;
            case 1:
                view_one.setVisibility(View.INVISIBLE);
                view_two.setVisibility(View.VISIBLE);
                view_three.setVisibility(View.INVISIBLE);
                break;
            case 2:
                view_one.setVisibility(View.INVISIBLE);
                view_two.setVisibility(View.INVISIBLE);
                view_three.setVisibility(View.VISIBLE);
                break;
        }
    }

    public GDetail getGoodsDetail() {
        return goodsDetail;
    }

    /**
     * Must be called before the fragment's view is created, because initData reads this value at
     * that time.
     */
    public void setGoodsDetail(GDetail goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
