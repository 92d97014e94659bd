/*
 * Search screen that shows recent and hot search labels and, after a search, a two-column grid of
 * matching goods. Recent searches are kept in preferences under "search" as one comma-separated
 * string. initHistory shows them newest first as a flag-0 SearchButton, and initHot appends server
 * hot labels as flag 1, both inside one Search model given to SearchAdapter. A search from the
 * button or a tapped label rewrites the stored history with the keyword moved to the end and posts
 * it. A non-empty result swaps in a new SearchAdapter showing the goods in a grid. The Search
 * object and listSeBt are shared by these callbacks, so later responses change what the current
 * adapter shows.
 */
package com.dranorex.jiangzao.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.goods.activity.GoodsDetailActivity;
import com.dranorex.jiangzao.search.adapter.SearchAdapter;
import com.dranorex.jiangzao.search.entity.Search;
import com.dranorex.jiangzao.search.entity.SearchButton;
import com.dranorex.jiangzao.search.entity.SearchGoods;
import com.dranorex.jiangzao.search.entity.SearchLable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回键
     */
    private ImageView iv_finish;
    /**
     * 输入框
     */
    private EditText et_search;
    /**
     * 删除键
     */
    private ImageView iv_clear;
    /**
     * 搜索
     */
    private TextView tv_search;
    /**
     * 搜索列表
     */
    private RecyclerView rv_search;
    /**
     * 适配器
     */
    private SearchAdapter adapter;

    /**
     * Model shared by every SearchAdapter this screen creates; setState(true) goes with the label
     * lists and setState(false) with the goods list.
     */
    private Search search;
    /**
     * Recent searches first (flag 0), then hot labels (flag 1) once their response arrives.
     */
    private List<SearchButton> listSeBt;
    /**
     * 0搜索商品状态
     */
    private TextView tv_goods_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_search);
        // Runs after addChildView so findViewById finds the inflated layout.
        initialise();
    }

    @Override
    public void initialise() {
        setBackHide();
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        tv_goods_no = (TextView) findViewById(R.id.tv_goods_no);
        // Comes last because initHistory sets an adapter on rv_search.
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                //返回键
                finish();
                break;
            case R.id.iv_clear://清除输入框
                et_search.setText("");
                break;
            case R.id.tv_search:
                String keyword = et_search.getText().toString();
                //搜索
                initSearch(keyword);
                break;
        }
    }

    /**
     * search and listSeBt must exist before initHistory and the hot-label callback use them.
     */
    private void initData() {
        search = new Search();
        listSeBt = new ArrayList<>();
        initHistory();
    }

    private void initHistory() {
        //读取数据
        List<SearchLable> listSear = initReadPre();
        //逆序
        Collections.reverse(listSear);
        SearchButton searchBt = new SearchButton();
        searchBt.setList(listSear);
        //0为最近搜索
        searchBt.setFlag(0);
        listSeBt.add(searchBt);
        search.setState(true);
        search.setListSearch(listSeBt);
        adapter = new SearchAdapter(search, this);
        // The hot labels arrive later and are added through notifyDataSetChanged on this adapter.
        rv_search.setAdapter(adapter);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClick(onItemClickSearch);
        //热搜
        initHot();
    }

    /**
     * Splits the stored string on commas; Java's split drops the trailing empty piece, so "a,b,"
     * gives two labels, and an empty value gives an empty list.
     */
    private List<SearchLable> initReadPre() {
        //读取本地数据
        String data = MyUtil.readPreferences(this, "search");
        List<SearchLable> listSear = new ArrayList<>();
        if (!BMStrUtil.isEmpty(data)) {
            String[] searData = data.split(",");
            for (int i = 0; i < searData.length; i++) {
                SearchLable lable = new SearchLable();
                lable.setLabelContent(searData[i]);
                listSear.add(lable);
            }
        }
        return listSear;
    }

    /**
     * JSON errors are only printed and onError does nothing, so on failure only the recent list is
     * shown.
     */
    private void initHot() {
        Map<String, String> map = new HashMap<>();
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/getSearchLable", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONArray array = new JSONObject(json).getJSONArray("lableList");
                    List<SearchLable> listLable = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        Gson gson = new Gson();
                        SearchLable lable = gson.fromJson(array.get(i).toString(), SearchLable.class);
                        listLable.add(lable);
                    }
                    SearchButton searchBt = new SearchButton();
                    searchBt.setList(listLable);
                    //1为热搜
                    searchBt.setFlag(1);
                    // Appended after the recent entry; initHot is called once, from initHistory.
                    listSeBt.add(searchBt);
                    // Goods listed by a search made before this answer stay shown.
                    search.setState(search.getListGoods() == null);
                    search.setListSearch(listSeBt);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 搜索
     */
    private void initSearch(String keyword) {
        //读取数据
        List<SearchLable> listSear = initReadPre();
        //判断搜索是否为空
        if (!BMStrUtil.isEmpty(keyword)) makeSear(listSear, keyword);//是继续执行
    }

    /**
     * Drops every stored copy of the keyword and appends it last with a trailing comma. Example:
     * stored "a,b,c," and keyword "b" give listStr [a,c] and the new value "a,c,b,". A keyword
     * containing a comma is read back later as separate labels.
     */
    private void makeSear(List<SearchLable> listSear, String keyword) {
        String searchStr = "";
        List<String> listStr = new ArrayList<>();
        for (int i = 0; i < listSear.size(); i++) {
            //判断本地已有数据中是否有于搜索数据相同
            if (!keyword.equals(listSear.get(i).getLabelContent()))
                listStr.add(listSear.get(i).getLabelContent());
        }
        for (int i = 0; i < listStr.size(); i++) {
            searchStr = searchStr + listStr.get(i) + ",";
        }
        searchStr = searchStr + keyword + ",";
        //写入数据
        MyUtil.writeUserType(this, "search", searchStr);
        //请求网络
        httpGoods(keyword);
    }

    /**
     * 请求网络数据
     */
    private void httpGoods(String keyword) {
        Map<String, String> map = new HashMap<>();
        // The server reads the keyword under "keyWords".
        map.put("keyWords", keyword);
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/search", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                makeGoods(json);
            }

            // A failed request leaves the screen as it was.
            @Override
            public void onError() {

            }
        });
    }
    /**
     * 数据请求下来后对数据进行处理
     */
    private void makeGoods(String json) {
        // A JSONException, including a missing "goodsList", is only printed and the screen is left
        // unchanged.
        try {
            JSONArray array = new JSONObject(json).getJSONArray("goodsList");
            List<SearchGoods> listGoods = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Gson gson = new Gson();
                SearchGoods goods = gson.fromJson(array.get(i).toString(), SearchGoods.class);
                listGoods.add(goods);
            }
            //判断数据是否有商品
            if (listGoods.size() == 0) {
                //无可卖商品
                tv_goods_no.setVisibility(View.VISIBLE);
                // An empty result hides the whole list, labels included, and leaves search and the
                // adapter as they were; a later non-empty search shows the list again.
                rv_search.setVisibility(View.GONE);
            } else {
                tv_goods_no.setVisibility(View.GONE);
                rv_search.setVisibility(View.VISIBLE);
                search.setListGoods(listGoods);
                // Once false, the hot-label response also keeps it false, so the goods stay shown.
                search.setState(false);
                // A new adapter is built because the layout manager switches to a two-column grid,
                // and the click listener is set again on the new instance.
                adapter = new SearchAdapter(search, this);
                rv_search.setAdapter(adapter);
                rv_search.setLayoutManager(new GridLayoutManager(this, 2));
                adapter.setOnItemClick(onItemClickSearch);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * One listener shared by every adapter this screen builds.
     */
    private SearchAdapter.onItemClickSearch onItemClickSearch = new SearchAdapter.onItemClickSearch() {
        @Override
        public void onItemClick(View v, int position,String text) {
            // A tapped label fills the box and goes through the same path as the search button, so
            // it also moves to the end of the history.
            et_search.setText(text);
            initSearch(text);
        }

        @Override
        public void onIVClicl(View v, SearchButton searchBt) {
            //删除键
            MyUtil.writeUserType(SearchActivity.this,"search","");
            searchBt.setList(new ArrayList<SearchLable>());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onGoods(View v, int position, String id) {
            //商品的点击事件
            Intent intent = new Intent(SearchActivity.this, GoodsDetailActivity.class);
            // The goods id is passed under "id".
            intent.putExtra("id", id);
            startActivity(intent);
        }
    };
}
