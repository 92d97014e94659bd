/*
 * Shows one member's coupons together with a list of liked goods in a pull-to-refresh list,
 * filtered by the coupon state passed in the fragment's arguments. onCreateView sets up the
 * refresh listener, reads "couponState" and then calls initData. Each refresh calls initData
 * again, which posts the request, rebuilds both lists from the JSON response and installs a fresh
 * adapter. The refresh indicator is ended on success, on a JSON parse failure and on a network
 * error.
 */
package com.dranorex.jiangzao.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.Coupon;
import com.dranorex.jiangzao.entity.LoveShop;
import com.dranorex.jiangzao.mine.adapter.MyCouponAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券的列表
 */

public class MyCouponFragment extends Fragment {
    /**
     * Sent unchanged as the couponStatus filter, so it stays "" when the fragment has no
     * arguments.
     */
    private String couponState="";
    private Context context;
    private XRecyclerView rv_coupon;
    private MyCouponAdapter adapter;
    /**
     * The liked goods that the adapter shows next to the coupons; initData replaces this list and
     * the coupon list with new instances on every call.
     */
    private List<LoveShop> list_love;
    private List<Coupon> list;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fg_coupon,null);
        context=getActivity();
        rv_coupon=(XRecyclerView)view.findViewById(R.id.rv_fg_coupon_one);
        initRvListener();
        //初始化数据
        Bundle args=getArguments();
        if(args!=null){
            couponState=args.getString("couponState");
        }
        initData();

        return view;
    }


    private void initRvListener(){
        // Paging is off, so the list holds the full server result and changes only through
        // pull-to-refresh.
        rv_coupon.setLoadingMoreEnabled(false);
        rv_coupon.setRefreshProgressStyle(22);
        rv_coupon.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }
            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * Posts the member id and the coupon state, then fills both lists inside the callback; it runs
     * once from onCreateView and again on each pull-to-refresh.
     */
    public void initData(){
        list_love=new ArrayList<>();
        list=new ArrayList<>();
        Map<String,String> map=new HashMap<>();
        // The member id is read from stored preferences under the key "vip".
        map.put("ecMemberId", MyUtil.readPreferences(context,"vip"));
        map.put("couponStatus",couponState);
        HttpHelper.postHttp(context,"https://www.store-app.example/spring/em/api/getMyCoupons", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String s) {
                try {
                    Log.i("coupon",s);
                    // Clearing first means that if two refreshes overlap, each response replaces
                    // the shared lists rather than appending to them.
                    list_love.clear();
                    list.clear();
                    JSONObject object=new JSONObject(s);
                    // getJSONArray throws when "coupons" or "likeGoodsList" is missing, which
                    // skips setting the adapter; the catch still ends the refresh.
                    JSONArray array_coupon=object.getJSONArray("coupons");
                    int i=0;
                    Gson gson=new Gson();
                    // Gson maps each coupon object onto Coupon by field name; an array of 3
                    // objects gives 3 entries, kept in server order.
                    for(i=0;i<array_coupon.length();i++){
                        Coupon coupon=gson.fromJson(array_coupon.get(i).toString(),Coupon.class);
                        list.add(coupon);
                    }

                    JSONArray array_love=object.getJSONArray("likeGoodsList");
                    for(i=0;i<array_love.length();i++){
                        // Liked goods are mapped by hand: goodsId to id, defaultPath to image,
                        // goodsName to title and attributePrice to money. getString throws when
                        // any of these keys is absent, which abandons the whole response.
                        JSONObject o=array_love.getJSONObject(i);
                        LoveShop shop=new LoveShop();
                        shop.setId(o.getString("goodsId"));
                        shop.setImage(o.getString("defaultPath"));
                        shop.setTitle(o.getString("goodsName"));
                        shop.setMoney(o.getString("attributePrice"));
                        list_love.add(shop);
                    }

                    LayoutInflater.from(context).inflate(R.layout.empty_coupon,null);

                    // A new layout manager and adapter are set on every response instead of
                    // notifying an existing adapter, so each refresh rebuilds the view from the
                    // new lists.
                    rv_coupon.setLayoutManager(new LinearLayoutManager(context));
                    adapter=new MyCouponAdapter(context,list,list_love);
                    rv_coupon.setAdapter(adapter);
                    rv_coupon.refreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                    rv_coupon.refreshComplete();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                rv_coupon.refreshComplete();
            }
        });
    }

    /**
     * Returns the list that is live at the time of the call; the next initData swaps in a new
     * instance, so a caller's reference can go stale.
     */
    public List<Coupon> getList() {
        return list;
    }

    public void setList(List<Coupon> list) {
        this.list = list;
    }
}
