/*
 * Shows the member's shopping cart as a pull-to-refresh list, keeps a running total for the
 * checked rows, and handles select-all, quantity changes, edit-mode deletion and checkout.
 * initData fetches the cart, initView builds a new adapter around the fresh lists, and initMoney
 * recomputes the total, the select-all box and the button look from the adapter's selected
 * indices. Each initMoney call also asks the server for gift promotions through getCarGiftList,
 * whose reply fills a header strip and the shared giftList. Selection state lives in the adapter
 * and is read back as indices into list, so both must come from the same load. EventBus events and
 * the gift picker's result trigger reloads or gift updates.
 */
package com.dranorex.jiangzao.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.GiftActivity;
import com.dranorex.jiangzao.activity.myindent.IndentWriteActivity;
import com.dranorex.jiangzao.common.shopcardelete.ItemRemoveRecyclerView;
import com.dranorex.jiangzao.common.shopcardelete.OnItemClickListener;
import com.dranorex.jiangzao.common.shopcardelete.ShopCarItemAdapter;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.utils.StatusBarCompat;
import com.dranorex.jiangzao.entity.EventBusBean;
import com.dranorex.jiangzao.entity.Gift;
import com.dranorex.jiangzao.entity.GiftCarBean;
import com.dranorex.jiangzao.entity.LoveShop;
import com.dranorex.jiangzao.entity.ShopCarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */

public class HomeShopCarFragment extends Fragment implements View.OnClickListener {
    /**
     * Set from getActivity() in onCreateView and used for every request, toast, preference read
     * and, in initMoney, for resources.
     */
    private Context context;
    private ItemRemoveRecyclerView recycler;
    private CheckBox cb_all;
    private TextView tv_money, tv_go, tv_title_right, tv_sc_giftmax_title, tv_sc_giftmax_context, tv_sc_giftmax_look,
            tv_sc_gift_title, tv_sc_gift_context, tv_sc_gift_look;
    private ShopCarItemAdapter adapter;
    /**
     * Cart rows from the last load; initData replaces the whole list rather than clearing it, and
     * the adapter's selected indices point into it.
     */
    private List<ShopCarItem> list;
    /**
     * "You may like" goods from the same response, passed to the adapter with the cart rows.
     */
    private List<LoveShop> list_love;
    /**
     * True while the title button reads "finish": the bottom button then deletes instead of
     * checking out, and tv_money is hidden.
     */
    private boolean editMode = false;
    /**
     * Sum of buyNumber over all cart rows of the last load, written to the "shop_num" preference
     * as a string.
     */
    private int shop_num = 0;

    /**
     * Bottom bar with the total and the button, hidden by initView when the cart is empty.
     */
    private RelativeLayout rl_total;

    /**
     * Promotion ids from the last gift reply, sent to GiftActivity as "giftId"; each is set only
     * when that promotion is shown and otherwise keeps its older value.
     */
    private String giftMaxId;
    private String giftMinId;
    private LinearLayout ll_shop_car_max;
    private LinearLayout ll_shop_car_vip;
    /**
     * Gifts chosen for the order; initGfiCatInfo and onActivityResult refill this same instance in
     * place, it is handed to each new adapter, and checkout sends it as giftIds.
     */
    private List<Gift> giftList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus is registered here and unregistered in onDestroy, so the sticky subscriber
        // below stays active for the fragment's whole lifetime, not only while its view exists.
        View view = inflater.inflate(R.layout.fg_home_shop_car, null);
        context = getActivity();
        // Sizes a placeholder view to the status bar height, since the layout draws behind the
        // status bar.
        View view_statebar = view.findViewById(R.id.view_statebar);
        StatusBarCompat.setUserStatusBarHeight(getActivity(), view_statebar);
        EventBus.getDefault().register(this);

        // Views must be found before initRvListener, which configures the recycler found here.
        initfindView(view);
        initRvListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts once the activity exists; until its reply arrives, adapter and
        // list are still null.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initRvListener() {
        // Only pull-to-refresh is used; the whole cart comes in one response, so there is no
        // paging.
        recycler.setLoadingMoreEnabled(false);
        recycler.setRefreshProgressStyle(22); //设置刷新样式
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the cart; the reply ends the spinner through refreshComplete on
                // both success and error.
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Running total for the branches below; only the select-all branch displays it.
        Double money = 0.0;
        switch (v.getId()) {
            // Title button toggles edit mode. Entering it selects every row, and leaving it clears
            // the selection, so a mode switch never keeps a partial selection.
            case R.id.iv_home_shop_car_right:
                List<Integer> list_num = new ArrayList<>();
                if (editMode) {
                    tv_money.setVisibility(View.VISIBLE);
                    tv_title_right.setText(R.string.compile);
                    editMode = false;
                    money = 0.0;

                    // Leaving edit mode unchecks every row and empties the selected-index list
                    // before initMoney, so the total drops to zero and the button turns grey.
                    adapter.initMap();

                    adapter.setNum(list_num);

                    initMoney();
                    adapter.notifyDataSetChanged();
                    tv_go.setText(getResources().getString(R.string.shop_car_go));
                    tv_go.setBackgroundDrawable(getResources().getDrawable(R.color.light_grey));
                } else {
                    tv_money.setVisibility(View.GONE);
                    tv_title_right.setText(R.string.finish);
                    editMode = true;

                    // Marks every row as checked both in the adapter's map and in the index list
                    // that initMoney and checkout read.
                    for (int i = 0; i < list.size(); i++) {
                        adapter.map.put(i, true);
                        list_num.add(i);
                        String goodsPrice;
                        // Price rule shared with initMoney: the promotion price counts only when
                        // ifPromotion is set and the price is non-empty, otherwise attributePrice
                        // does. Example: flag true, "8.50", quantity "3" gives 25.5.
                        if (list.get(i).isMoney_flag() && !BMStrUtil.isEmpty(list.get(i).getTv_money())) {
                            goodsPrice = list.get(i).getTv_money();
                        } else {
                            goodsPrice = list.get(i).getMoney_old();
                        }
                        money += Double.parseDouble(goodsPrice) * Double.parseDouble(list.get(i).getTv_num());
                    }

                    Log.i("shop", "num的长度：" + list_num.size());
                    adapter.setNum(list_num);
                    // initMoney runs after setNum so the select-all box, the button colour and the
                    // label reflect the full selection.
                    initMoney();
                    adapter.notifyDataSetChanged();
                    tv_go.setText(getResources().getString(R.string.shop_car_go_delete));
                    tv_go.setBackgroundDrawable(getResources().getDrawable(R.color.red));
                }
                break;
            // Both gift links open the same picker with a different "from" value and promotion id;
            // each uses request code 101, which onActivityResult handles.
            case R.id.tv_sc_giftmax_look:
                Intent intentmax = new Intent(context, GiftActivity.class);
                intentmax.putExtra("from", "cartMax");
                intentmax.putExtra("giftId", giftMaxId);
                startActivityForResult(intentmax, 101);

                break;

            case R.id.tv_sc_gift_look:
                Intent intentmin = new Intent(context, GiftActivity.class);
                intentmin.putExtra("from", "cartMin");
                intentmin.putExtra("giftId", giftMinId);
                startActivityForResult(intentmin, 101);
                break;
            // A click has already toggled the box, so isChecked() is the new state: checked
            // selects and totals every row, unchecked clears the selection and shows ¥0.
            case R.id.cb_fg_home_shop:
                List<Integer> list_num1 = new ArrayList<>();
                if (cb_all.isChecked()) {
                    for (int i = 0; i < list.size(); i++) {
                        adapter.map.put(i, true);
                        String goodsPrice;
                        if (list.get(i).isMoney_flag() && !BMStrUtil.isEmpty(list.get(i).getTv_money())) {
                            goodsPrice = list.get(i).getTv_money();
                        } else {
                            goodsPrice = list.get(i).getMoney_old();
                        }
                        list_num1.add(i);
                        // Quantity is parsed from the row's tv_num string; a non-numeric value
                        // would throw NumberFormatException here.
                        money += (Double.parseDouble(goodsPrice) * Double.parseDouble(list.get(i).getTv_num()));

                    }
                    adapter.setNum(list_num1);
                    tv_money.setText("¥" + BMStrUtil.getFormatDouble(money));
                    adapter.notifyDataSetChanged();
                } else {
                    money = 0.0;
                    adapter.initMap();
                    adapter.setNum(list_num1);
                    tv_money.setText("¥" + BMStrUtil.getFormatDouble(money));
                    adapter.notifyDataSetChanged();
                }

                // Button look: orange when rows are selected outside edit mode, red in edit mode,
                // grey when nothing is selected.
                if (cb_all.isChecked() && !editMode) {
                    tv_go.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_orange_square));
                } else if (cb_all.isChecked() && editMode) {
                    tv_go.setBackgroundDrawable(getResources().getDrawable(R.color.red));
                } else {
                    tv_go.setBackgroundColor(getResources().getColor(R.color.light_grey));
                }

                // Label counts units, not rows. Example: quantities 2 and 3 both selected give
                // "已选(5)"; an empty selection shows "全选".
                if (list_num1 != null) {
                    if (list_num1.size() == 0) {
                        cb_all.setText("全选");
                    } else {
                        int sCount = 0;
                        for (int i = 0; i < list_num1.size(); i++) {
                            sCount = sCount + Integer.valueOf(list.get(list_num1.get(i)).getTv_num());
                        }
                        cb_all.setText("已选(" + sCount + ")");
                    }
                }

                //选择全部的时候也提交给后台查询赠品信息
                getCarGiftList();

                break;
            case R.id.tv_fg_home_shop_go:
                // In edit mode the button deletes. Deletion goes ahead only when every row is
                // selected; a partial selection just shows a toast asking the user to select all.
                if (editMode) {
                    List<Integer> mList = adapter.getNum();

                    if (mList != null && mList.size() != 0) {
                        if (mList.size() < list.size()) {
                            Toast.makeText(context, "请全选商品", Toast.LENGTH_SHORT).show();
                        } else {
                            // Builds the comma-separated cart ids for the partial-delete request.
                            StringBuffer sb = new StringBuffer();

                            for (int i = 0; i < mList.size(); i++) {
                                if (i == 0) {
                                    sb.append(list.get(mList.get(i)).getId());
                                } else {
                                    sb.append("," + list.get(mList.get(i)).getId());
                                }
                                if (list.size() == 0) {
                                    Toast.makeText(context, "删除完毕", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                for (int j = i + 1; j < mList.size(); j++) {
                                    int a = mList.get(i);
                                    int b = mList.get(j);
                                    if (a < b) {
                                        mList.remove(j);
                                        mList.add(j, b - 1);
                                    }
                                }
                                adapter.initMap();
                                adapter.notifyDataSetChanged();
                            }

                            // When every row is selected, one request clears the member's whole
                            // cart by member id instead of sending ids.
                            if (mList.size() == list.size()) {//全部删除
                                Map<String, String> map = new HashMap<>();
                                map.put("ecMemberId", MyUtil.readPreferences(context, "vip"));
                                HttpHelper.postHttp(context, "https://www.cartshop.example/spring/em/api/deleteAllMyCart", map, new HttpHelper.Callback() {
                                    @Override
                                    public void onResponse(String json) {
                                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                        // On success the cart is reloaded and the cart-count event
                                        // is posted for other screens.
                                        initData();
                                        EventBus.getDefault().post(new EventBusBean(Contants.EVENT_CART_COUNT));
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });

                            } else {    //部分删除
                                if (sb != null) {
                                    Log.e("shoppingCartIds", sb.toString());
                                    Map<String, String> map = new HashMap<>();
                                    map.put("shoppingCartId", sb.toString());
                                    HttpHelper.postHttp(context, "https://www.cartshop.example/spring/em/api/deleteMyCart", map, new HttpHelper.Callback() {
                                        @Override
                                        public void onResponse(String json) {
                                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                            initData();

                                            EventBus.getDefault().post(Contants.EVENT_CART_COUNT);
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                                }
                            }
                        }
                    }
                } else {
                    // Outside edit mode the button checks out the selected rows.
                    List<Integer> mList = adapter.getNum();

                    // One entry per selected row with cartId, attributeId and buyNumber; the same
                    // string is later passed to the order screen as arrayIds.
                    JSONArray jsonArr = new JSONArray();
                    for (int i = 0; i < mList.size(); i++) {
                        ShopCarItem carItem = list.get(mList.get(i));

                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("cartId", carItem.getId());
                            jsonObj.put("attributeId", carItem.getGoodsAttributeId());
                            jsonObj.put("buyNumber", carItem.getTv_num());

                            jsonArr.put(jsonObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Gifts are sent by goodsId and attributeId only, with no quantity.
                    JSONArray giftArr = new JSONArray();
                    for (int i = 0; i < giftList.size(); i++) {
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("goodsId", giftList.get(i).getGoodsId());
                            jsonObj.put("attributeId", giftList.get(i).getGoodsAttributeId());
                            giftArr.put(jsonObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Nothing is sent when no row is selected, so tapping checkout with an empty
                    // selection does nothing.
                    if (mList.size() != 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("ecMemberId", MyUtil.readPreferences(context, "vip"));
                        map.put("arrayIds", jsonArr.toString());

                        HttpHelper.postHttp(context, "https://www.cartshop.example/spring/em/api/verifyGoodsStatus", map, new HttpHelper.Callback() {
                            @Override
                            public void onResponse(String json) {
                                Log.i("shopcar", "请求成功：" + json);

                                try {
                                    JSONObject object = new JSONObject(json);
                                    String success = object.getString("goodsStatus");
                                    // Only the status "OPEN" continues to the order form; any
                                    // other status shows the off-shelf toast and reloads the cart
                                    // so the user sees its current state.
                                    if (success.equals("OPEN")) {

                                        String site_have = object.getString("hasAddress");

                                        Intent intent = new Intent(context, IndentWriteActivity.class);
                                        intent.putExtra("hasAddress", site_have);
                                        intent.putExtra("arrayIds", jsonArr.toString());
                                        // giftIds is always set, as an empty string when no gift
                                        // is chosen, so the order screen never gets a missing
                                        // extra.
                                        if (!(giftArr == null || giftArr.length() == 0)) {
                                            intent.putExtra("giftIds", giftArr.toString());
                                        } else {
                                            intent.putExtra("giftIds", "");
                                        }
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(context, "包含已下架商品", Toast.LENGTH_LONG).show();

                                        initData();
                                    }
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
                break;
        }
    }

    private void initfindView(View view) {
        // The title button, the select-all box and the bottom button all route to this fragment's
        // onClick, which switches on the view id.
        tv_title_right = (TextView) view.findViewById(R.id.iv_home_shop_car_right);
        tv_title_right.setOnClickListener(this);

        recycler = (ItemRemoveRecyclerView) view.findViewById(R.id.id_item_remove_recyclerview);
        cb_all = (CheckBox) view.findViewById(R.id.cb_fg_home_shop);
        cb_all.setOnClickListener(this);
        tv_money = (TextView) view.findViewById(R.id.tv_fg_home_shop_money);
        tv_go = (TextView) view.findViewById(R.id.tv_fg_home_shop_go);
        tv_go.setOnClickListener(this);
        rl_total = (RelativeLayout) view.findViewById(R.id.rl_fg_home_total);

        // The gift strip is a recycler header, so its views are found in giftview rather than in
        // the fragment layout.
        View giftview = LayoutInflater.from(getContext()).inflate(R.layout.item_cart_select_gift, null);
        recycler.addHeaderView(giftview);

        ll_shop_car_max = (LinearLayout) giftview.findViewById(R.id.ll_shop_car_max);
        tv_sc_giftmax_title = (TextView) giftview.findViewById(R.id.tv_sc_giftmax_title);
        tv_sc_giftmax_context = (TextView) giftview.findViewById(R.id.tv_sc_giftmax_context);
        tv_sc_giftmax_look = (TextView) giftview.findViewById(R.id.tv_sc_giftmax_look);
        tv_sc_giftmax_look.setOnClickListener(this);

        ll_shop_car_vip = (LinearLayout) giftview.findViewById(R.id.ll_shop_car_vip);
        tv_sc_gift_title = (TextView) giftview.findViewById(R.id.tv_sc_gift_title);
        tv_sc_gift_context = (TextView) giftview.findViewById(R.id.tv_sc_gift_context);
        tv_sc_gift_look = (TextView) giftview.findViewById(R.id.tv_sc_gift_look);
        tv_sc_gift_look.setOnClickListener(this);

    }

    /**
     * Fetches the cart. The lists are replaced when the response arrives, and the adapter is
     * rebuilt from the new lists, so rows tapped while the request is pending still match the list.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("ecMemberId", MyUtil.readPreferences(context, "vip"));
        HttpHelper.postHttp(context, "https://www.cartshop.example/spring/em/api/getMyCart", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                // Lists are rebuilt from scratch; shop_num is reset so the sum covers only this
                // response.
                tv_title_right.setClickable(true);
                shop_num = 0;
                list = new ArrayList<>();
                list_love = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // These ad fields are read and not used, but getString throws on a missing
                    // key, which would stop the parse before the cart rows.
                    String advId = jsonObject.getString("advId");
                    String advType = jsonObject.getString("advType");
                    String advName = jsonObject.getString("advName");

                    JSONArray array = jsonObject.getJSONArray("shopCartList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ShopCarItem item = new ShopCarItem();
                        item.setImage(object.getString("picturePath"));
                        item.setTv_title(object.getString("goodsName"));
                        item.setTv_context(object.getString("goodsAttributeValue"));
                        // A null promotionPrice becomes "", so the price rule falls back to
                        // attributePrice.
                        if (object.isNull("promotionPrice")) {
                            item.setTv_money("");
                        } else {
                            item.setTv_money(object.getString("promotionPrice"));
                        }
                        item.setMoney_flag(object.getBoolean("ifPromotion"));
                        item.setMoney_old(object.getString("attributePrice"));
                        item.setTv_num(object.getString("buyNumber"));
                        item.setId(object.getString("shoppingCartId"));
                        item.setGoodsId(object.getString("goodsId"));
                        item.setGoodsAttributeId(object.getString("goodsAttributeId"));
                        item.setImage_old(object.getString("defaultPath"));

                        // Reads buyNumber a second time as an int for the cart count; the row
                        // itself keeps it as a string.
                        int num = object.getInt("buyNumber");
                        shop_num = shop_num + num;

                        list.add(item);
                    }

                    JSONArray array_love = jsonObject.getJSONArray("likeGoodsList");
                    for (int i = 0; i < array_love.length(); i++) {
                        JSONObject object = array_love.getJSONObject(i);
                        LoveShop love = new LoveShop();
                        love.setId(object.getString("goodsId"));
                        love.setImage(object.getString("defaultPath"));
                        love.setTitle(object.getString("goodsName"));
                        love.setMoney(object.getString("attributePrice"));

                        list_love.add(love);
                    }

                    MyUtil.writePreferences(context, "shop_num", "" + shop_num);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // initView must run before initMoney, because initMoney reads the adapter that
                // initView creates.
                initView();
                initMoney();
                recycler.refreshComplete();
            }

            @Override
            public void onError() {
                recycler.refreshComplete();
            }
        });
    }

    private void initView() {
        // With no rows, the edit button and bottom bar are hidden; the adapter is still built so
        // the "like" list can show.
        if (list == null || list.size() == 0) {
            tv_title_right.setVisibility(View.GONE);
            rl_total.setVisibility(View.GONE);
        } else {
            tv_title_right.setVisibility(View.VISIBLE);
            rl_total.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on every load, so any earlier selection is dropped along with the
        // old list.
        adapter = new ShopCarItemAdapter(context, list, list_love,giftList, new ShopAdd() {
            @Override
            public void add(int position, int num) {
                // The new quantity is shown at once, while the total is recomputed only after the
                // server answers; on error the row keeps the local number and the total stays
                // stale.
                list.get(position).setTv_num("" + num);
                adapter.notifyDataSetChanged();

                Map<String, String> map = new HashMap<>();
                map.put("shoppingCartId", list.get(position).getId());
                // The server gets only the row id and a direction, "true" for plus and "false" for
                // minus, not the quantity.
                map.put("status", "true");
                HttpHelper.postHttp(context, "https://www.cartshop.example/spring/em/api/updateMyCart", map, new HttpHelper.Callback() {
                    @Override
                    public void onResponse(String json) {
                        initMoney();

                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            @Override
            public void minus(int position, int num) {
                list.get(position).setTv_num("" + num);
                adapter.notifyDataSetChanged();

                Map<String, String> map = new HashMap<>();
                map.put("shoppingCartId", list.get(position).getId());
                map.put("status", "false");
                HttpHelper.postHttp(context, "https://www.cartshop.example/spring/em/api/updateMyCart", map, new HttpHelper.Callback() {
                    @Override
                    public void onResponse(String json) {
                        initMoney();

                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            // Both callbacks just recompute totals; the adapter has already updated its own
            // selection.
            @Override
            public void clear(int position, int num) {
                initMoney();
            }

            @Override
            public void addCheck(int position, int num) {
                initMoney();
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(context));

        recycler.setAdapter(adapter);

        recycler.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onDeleteClick(int position) {
                // Maps the clicked position to a cart row by subtracting the current number of
                // gifts.
                int post = position - giftList.size();
                String id = list.get(post).getId();

                // Sends the delete; its reply reloads the whole cart, while the lines below patch
                // the selection right away.
                initDelete(id);

                // Rebuilds the checked map without the deleted row: its index leaves the
                // selection, and later indices shift down by one. Example: selected [1,3,4] with 3
                // deleted leaves 1 and 4, which become 1 and 3.
                adapter.initMap();
                List<Integer> num = adapter.getNum();

                for (int i = 0; i < num.size(); i++) {
                    if (position == num.get(i)) {
                        num.remove(i);
                    }
                }

                for (int i = 0; i < num.size(); i++) {
                    if (position < num.get(i)) {
                        int pos = num.get(i);
                        --pos;
                        adapter.map.put(pos, true);
                    } else {
                        int pos = num.get(i);
                        adapter.map.put(pos, true);
                    }
                }
                adapter.adapterNum();

                adapter.notifyDataSetChanged();

                initMoney();
            }
        });
    }

    private void initDelete(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("shoppingCartId", id);

        HttpHelper.postHttp(context, "https://www.cartshop.example/spring/em/api/deleteMyCart", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                initData();

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Recomputes everything that depends on the selection; each call also starts a gift request,
     * since the chosen items decide which promotions apply.
     */
    private void initMoney() {

        getCarGiftList();

        List<Integer> list_num = adapter.getNum();

        Double money = 0.0;
        for (int i = 0; i < list_num.size(); i++) {
            // Each selected index is looked up in list, so the adapter's num must match the
            // current list.
            ShopCarItem car = list.get(list_num.get(i));

            String goodsPrice;
            if (car.isMoney_flag() && !BMStrUtil.isEmpty(car.getTv_money())) {
                goodsPrice = car.getTv_money();
            } else {
                goodsPrice = car.getMoney_old();
            }
            // Same price rule as onClick. Example: two selected rows at 10 × 2 and 5.5 × 1 show
            // "¥" plus the formatted 25.5.
            money += Double.parseDouble(goodsPrice) * Double.parseDouble(car.getTv_num());
        }
        tv_money.setText("¥" + BMStrUtil.getFormatDouble(money));

        // The select-all box is checked only when every row is selected; an empty cart counts as
        // all selected, since 0 is not less than 0.
        if (list_num.size() < list.size()) {
            cb_all.setChecked(false);
        } else {
            cb_all.setChecked(true);
        }

        // The activity's resources, since a reply may call this after the fragment is detached.
        if (list_num.size() > 0 && !editMode) {
            tv_go.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tv_orange_square));
        } else if (list_num.size() > 0 && editMode) {
            tv_go.setBackgroundDrawable(context.getResources().getDrawable(R.color.red));
        } else {
            tv_go.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
        }

        if (list_num != null) {
            if (list_num.size() == 0) {
                cb_all.setText("全选");
            } else {
                int sCount = 0;
                for (int i = 0; i < list_num.size(); i++) {
                    sCount = sCount + Integer.valueOf(list.get(list_num.get(i)).getTv_num());
                }
                cb_all.setText("已选(" + sCount + ")");
            }
        }

        // Posted on every recomputation so other screens can refresh the cart badge.
        EventBus.getDefault().post(new EventBusBean(Contants.EVENT_CART_COUNT));
    }


    /*获取赠品信息*/
    private void getCarGiftList() {
        // Sends attributeId and buyNumber of the selected rows; with nothing selected it sends an
        // empty array and still updates the header from the reply.
        List<Integer> mList = adapter.getNum();

        JSONArray jsonArr = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            ShopCarItem carItem = list.get(mList.get(i));

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("attributeId", carItem.getGoodsAttributeId());
                jsonObj.put("buyNumber", carItem.getTv_num());

                jsonArr.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("arrayIds", jsonArr.toString());
        HttpHelper.postHttp(context, "https://www.cartshop.example/spring/em/api/getGiftList", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                // The reply is mapped with Gson onto GiftCarBean; a missing field is left at its
                // default.
                Gson gson = new Gson();
                GiftCarBean giftCarBean = gson.fromJson(json, GiftCarBean.class);
                initGfiCatInfo(giftCarBean);
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * Fills the gift header. The "max" strip tells how much more to spend for the bigger
     * promotion, and the "min" strip shows a promotion already reached and loads its gifts.
     */
    private void initGfiCatInfo(GiftCarBean giftCarBean) {
        if (giftCarBean.isShowMax()) {
            giftMaxId = giftCarBean.getMaxPromotion().getPromotionId();
            ll_shop_car_max.setVisibility(View.VISIBLE);
            tv_sc_giftmax_title.setText(giftCarBean.getMaxPromotion().getPromotionType().getDesc());
            tv_sc_giftmax_context.setText("再加" + giftCarBean.getMinMaxAmount() + "元，满足" + giftCarBean.getMaxPromotion().getPromotionName());
        } else {
            ll_shop_car_max.setVisibility(View.GONE);
        }

        if (giftCarBean.isShowMin()) {
            giftMinId = giftCarBean.getMinPromotion().getPromotionId();
            ll_shop_car_vip.setVisibility(View.VISIBLE);
            tv_sc_gift_title.setText(giftCarBean.getMinPromotion().getPromotionType().getDesc());
            tv_sc_gift_context.setText("已满足" + giftCarBean.getMinPromotion().getPromotionName());

            // Each time the min promotion applies, giftList is replaced with the server's default
            // gifts, overwriting any gifts the user picked before.
            giftList.clear();
            giftList.addAll(giftCarBean.getGoodsList());
            adapter.notifyDataSetChanged();

        } else {
            // With no reached promotion, chosen gifts are dropped so checkout sends none.
            ll_shop_car_vip.setVisibility(View.GONE);
            giftList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 101 comes from either gift link; on RESULT_OK the picker's "giftList" extra
        // replaces the current gifts in place.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            giftList.clear();
            giftList.addAll((List<Gift>) data.getSerializableExtra("giftList"));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sticky delivery on the main thread: a login or cart-refresh event posted before registration
     * is still received when onCreateView registers, and either one reloads the cart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(EventBusBean event) {
        if (event.getId().equals(Contants.EVENT_LOGIN)||event.getId().equals(Contants.EVENT_CART_REFRESH)) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Callbacks the adapter uses for row changes; position is used as an index into list and num
     * as the row's new quantity.
     */
    public interface ShopAdd {
        /**
         * Plus button: the new count is applied locally, then sent to the server as an increase.
         */
        void add(int position, int num);

        /**
         * Minus button: the new count is applied locally, then sent to the server as a decrease.
         */
        void minus(int position, int num);

        /**
         * Only triggers a recomputation of the total and buttons.
         */
        void clear(int position, int num);

        /**
         * Only triggers a recomputation after a row's check state changes.
         */
        void addCheck(int position, int num);
    }
}
