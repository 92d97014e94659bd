/*
 * Lists the goods of one column, with an optional header item above them. onCreate stores the
 * "columnId" extra before initialise, which binds the views, attaches GoodsNewAdapter to an empty
 * goodsList and starts the request. The reply sets isShowHead and topGoodsBean, appends every
 * element to goodsList and calls setData, which shows or hides the header and refreshes the
 * adapter. onResume and onPause report page start and end to MobclickAgent under mPageName.
 */
package com.dranorex.jiangzao.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.GoodsNewAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.common.view.NoScrollListView;
import com.dranorex.jiangzao.entity.GoodsBean;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新品列表
 */
public class GoodsNewListActivity extends BaseActivity {
    private ScrollView sv_goods;
    private ImageView iv_goods_top; //头部商品
    private NoScrollListView nlv_goods_new; //新品商品列表
    private GoodsNewAdapter goodsNewAdapter;
    private LinearLayout ll_goods_top;
    /**
     * Taken from "showHeadGoods" in the reply and false until then; topGoodsBean is set only when
     * it is true.
     */
    private boolean isShowHead;
    private List<GoodsBean> goodsList;
    private GoodsBean topGoodsBean;

    /**
     * Used for both onPageStart and onPageEnd, so the two calls report the same page.
     */
    private final String mPageName = "GoodsNewListActivity";
    /**
     * Overwritten in onCreate by the extra, which is null if the extra is absent.
     */
    private String columnId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_goodsnew_list);
        // Read before initialise because initialise calls initData, which puts columnId into the
        // request.
        columnId = getIntent().getStringExtra("columnId");
        initialise();
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void initialise() {
        setTitle("新品");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sv_goods = (ScrollView) findViewById(R.id.sv_goods);
        iv_goods_top = (ImageView) findViewById(R.id.iv_goods_top);
        nlv_goods_new = (NoScrollListView) findViewById(R.id.nlv_goods_new);
        ll_goods_top = (LinearLayout) findViewById(R.id.ll_goods_top);

        goodsList = new ArrayList<>();
        // The adapter holds goodsList itself, so items added later appear once setData calls
        // notifyDataSetChanged.
        goodsNewAdapter = new GoodsNewAdapter(this, goodsList);
        nlv_goods_new.setAdapter(goodsNewAdapter);
        // Starts at the top of the scroll view, which holds both the header and the non-scrolling
        // list.
        sv_goods.smoothScrollTo(0, 0);
        initData();
    }
    /**
     * 设置头部显示
     */
    private void setData() {
        // The header shows only when the reply allowed it, and in that case topGoodsBean was
        // parsed from the same reply.
        if (isShowHead) {
            ll_goods_top.setVisibility(View.VISIBLE);
            ImageHelper.getInstance().image(GoodsNewListActivity.this,topGoodsBean.getPicturePath(),iv_goods_top);

            iv_goods_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GoodsNewListActivity.this,GoodsDetailActivity.class);
                    // The header item's elementUrl is passed as the "id" extra that
                    // GoodsDetailActivity reads.
                    intent.putExtra("id",topGoodsBean.getElementUrl());
                    startActivity(intent);
                }
            });
        } else {
            ll_goods_top.setVisibility(View.GONE);
        }
        goodsNewAdapter.notifyDataSetChanged();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("columnId", columnId);
        String url = "https://www.shop.example/spring/em/api/getGoodsList";
        HttpHelper.postHttp(GoodsNewListActivity.this, url, map, new HttpHelper.Callback() {

            @Override
            public void onResponse(String json) {
                Log.i("goodsNew", "返回的数据：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray elementArr=jsonObject.getJSONArray("elementList");
                    // "element" is parsed only when showHeadGoods is true, so a reply without a
                    // header need not include it.
                    isShowHead=jsonObject.getBoolean("showHeadGoods");
                    Gson gson=new Gson();
                    if (isShowHead) {
                        String elementStr = jsonObject.getString("element");
                        topGoodsBean = gson.fromJson(elementStr, GoodsBean.class);
                    }
                    // Every entry of elementList is parsed with one Gson instance and appended; an
                    // empty array leaves only the header, if any.
                    for (int i = 0; i < elementArr.length(); i++) {
                        GoodsBean goodsBean = gson.fromJson(elementArr.getString(i),GoodsBean.class);
                        goodsList.add(goodsBean);
                    }
                    // Runs only after all parsing succeeds; a JSONException skips it, so neither
                    // the header nor the list changes.
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
