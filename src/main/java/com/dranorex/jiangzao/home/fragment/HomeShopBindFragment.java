/*
 * Lets a member pick a city and then a salon in that city, and binds the member's account to that
 * salon on the server. Creating the view loads the city list into list_site. Tapping the city row
 * offers those cities in a choice dialog. Tapping the shop row fetches the salons of the shown
 * city into list_shop and offers their names. The confirm button maps the shown salon name back to
 * an id through list_shop and posts the bind. On success it stores the id in preferences and posts
 * an EventBus event. City and shop pass between these steps only through the text of tv_site and
 * tv_shop, so the name-to-id lookup relies on whatever initShop last put into list_shop.
 */
package com.dranorex.jiangzao.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.dialog.OneBtnDialog;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.view.DialogChoice;
import com.dranorex.jiangzao.entity.BoundShop;
import com.dranorex.jiangzao.entity.EventBusBean;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeShopBindFragment extends Fragment implements View.OnClickListener {

    /**
     * Page name sent to the analytics page timer; onResume and onPause pass the same string so
     * each start pairs with its end.
     */
    private final String mPageName = "HomePageTwoBoundFragment";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context is taken from the host activity before init starts the city request that
        // uses it; the analytics calls in onResume and onPause use it too.
        context = getActivity();
        View view = inflater.inflate(R.layout.fg_bound_vip, null);
        init(view);
        return view;
    }

    private TextView tv_site; //地区
    private TextView tv_shop; //店铺
    private TextView tv_ok;  //确定
    private RelativeLayout rl_site_top; //地区的布局
    private RelativeLayout rl_shop_top;    //店铺的布局
    private List<String> list_site;  //保存查找出来的地区
    private List<BoundShop> list_shop;  //店铺信息
    private String shop;
    /**
     * Set by initBoundOk from the salon whose name matches tv_shop and kept between taps, so when
     * no name matches, the id from an earlier match is the one sent.
     */
    private String shop_id; //对应店铺名称的id
    private Context context;
    private TextView tv_ignore;  //暂不绑定
    private boolean flag;
    private String site;
    private String[] str_shop;
    private String[] str_site;


    //在界面前台展示的时候调用onPageStart
    @Override
    public void onResume() {
        super.onResume();

        /**
         * 页面时长统计
         */
        MobclickAgent.onPageStart(mPageName);
        /**
         * 友盟统计（参数为Context）
         */
        MobclickAgent.onResume(context);
    }


    //在界面离开前台的时候调用onPageEnd
    @Override
    public void onPause() {
        super.onPause();

        /**
         * 友盟统计
         * mPageName是想要统计页面名称
         */
        MobclickAgent.onPageEnd(mPageName);
        /**
         * 友盟统计（参数为Context）
         */
        MobclickAgent.onPause(context);
    }

    /**
     * Both lists must exist before initSite starts, because its callback adds to list_site.
     */
    private void init(View view) {
        list_site = new ArrayList<>();
        list_shop = new ArrayList<>();
        tv_site = view.findViewById(R.id.tv_bound_site);
        tv_shop = view.findViewById(R.id.tv_bound_shop);
        tv_ok = view.findViewById(R.id.tv_bound_ok);
        tv_ok.setOnClickListener(this);
        rl_site_top = view.findViewById(R.id.rl_bound_site_one);
        rl_site_top.setOnClickListener(this);
        rl_shop_top = view.findViewById(R.id.rl_bound_shop_one);
        rl_shop_top.setOnClickListener(this);
        tv_ignore = view.findViewById(R.id.tv_bound_ignore);
        tv_ignore.setOnClickListener(this);
        // The city list is fetched once per view creation. Until its response arrives list_site is
        // empty, and tapping the city row opens no dialog.
        initSite();
    }

    private void initSite() {
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        HttpHelper.postIntentHttp(context, "https://api.salon-shop.example/spring/em/api/getCityList", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Each cityInfo entry contributes its text field. A missing array or field
                    // throws JSONException, which is only logged, leaving list_site with the
                    // cities added before the failure.
                    JSONArray jsonArray = jsonObject.getJSONArray("cityInfo");
                    for (int i =0;i<jsonArray.length();i++) {
                        JSONObject object  = jsonArray.getJSONObject(i);
                        list_site.add(object.getString("text"));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bound_site_one:
                //获取地区信息
                if (list_site.size() != 0) {
                    DialogChoice dialog = new DialogChoice();
                    dialog.DialogChoice(context, list_site, new DialogChoice.Choice() {
                        @Override
                        public void choice(String s) {
                            tv_site.setText(s);
                        }
                    });
                }
                // The shop text goes back to the placeholder on every tap of the city row, even
                // before a new city is chosen, so initBoundOk refuses to confirm until a shop is
                // picked again.
                tv_shop.setText("请选择门店");
                break;
            case R.id.rl_bound_shop_one:
                flag = false;
                String site = tv_site.getText().toString();
                // Empty text or the placeholder means no city has been chosen yet; otherwise the
                // shown text itself is sent as the city.
                if (site.equals("") || site.equals("请选择地区")) {
                    Toast.makeText(context, "请选择地区", Toast.LENGTH_SHORT).show();
                } else {
                    //根据地区获取门店信息
                   initShop(site);
                }

                break;
            case R.id.tv_bound_ok:
                initBoundOk();
                break;
            case R.id.tv_bound_ignore:
                //暂不绑定
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void initBoundOk() {
        // The "vip" preference holds the member id, and "-1" means not logged in; the same stored
        // value is sent as ecMemberId below.
        String id = MyUtil.readPreferences(context,"vip");
        if (id.equals("-1")) {//判断是否已经登录
            // The dialog's onResult opens the login screen whatever confirm is, and no bind
            // request is made on this path.
            new OneBtnDialog(context, "提示", "您还未登录", "去登录") {
                @Override
                public void onResult(boolean confirm) {
                    Intent intent1 = new Intent(HomeShopBindFragment.this.context, LoginActivity.class);
                    HomeShopBindFragment.this.startActivity(intent1);
                }
            };
        } else {
            if (!id.equals("-1")) {
                String name_shop = tv_shop.getText().toString();
                if (name_shop.equals("") || name_shop.equals("请选择门店")) {
                    Toast.makeText(context, "请选择店铺", Toast.LENGTH_SHORT).show();
                } else {
                    //1.判断店铺名对应的id
                    for (int i = 0; i < list_shop.size(); i++) {
                        BoundShop boundShop = list_shop.get(i);
                        if (boundShop.getName().equals(name_shop)) {
                            shop_id = boundShop.getId();
                        }
                    }
                    //2.调用绑定店铺接口
                    Map<String, String> map = new HashMap<>();
                    map.put("beautysalonId", shop_id);
                    map.put("ecMemberId", MyUtil.readPreferences(context,"vip"));
                    HttpHelper.postIntentHttp(context, "https://api.salon-shop.example/spring/em/api/saveBindBeautySalon", map, new HttpHelper.Callback() {
                        @Override
                        public void onResponse(String s) {
                            // Stored only when the server answers success; otherwise its msg is
                            // shown. Other screens learn of the bind through the event posted below.
                            try {
                                JSONObject object = new JSONObject(s);
                                if (object.getString("status").equals("success")) {
                                    // Both preferences are written before the event is posted, so
                                    // any handler that reads them on that event already finds the
                                    // new values.
                                    MyUtil.writePreferences(context,"shop_id",shop_id);
                                    MyUtil.writePreferences(context,"bound","1");
                                    //发送绑定店铺事件
                                    EventBus.getDefault().post(new EventBusBean(Contants.EVENT_BIND_SHOP));
                                } else {
                                    Toast.makeText(context, object.optString("msg", "绑定失败"), Toast.LENGTH_SHORT).show();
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
        }

    }

    //根据地区获取店铺信息
    private void initShop(String site) {
        Map<String, String> map = new HashMap<>();
        map.put("city",site);
        HttpHelper.postIntentHttp(context, "https://api.salon-shop.example/spring/em/api/getBeautysalons", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String s) {
                Log.i("bound","店铺："+s);
                try {
                    // The list is cleared inside the callback, so it is replaced only when a
                    // response arrives. list_shop and the local name list are built in the same
                    // order, so index i in each is the same salon.
                    list_shop.clear();
                    List<String> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("beautysalonData");
                    for (int i = 0;i < jsonArray.length();i++) {
                        JSONObject object =  jsonArray.getJSONObject(i);
                        String shop_name = object.getString("text");
                        String id = object.getString("id");
                        BoundShop boundShop = new BoundShop();
                        boundShop.setName(shop_name);
                        boundShop.setId(id);
                        list_shop.add(boundShop);
                        list.add(shop_name);
                    }
                    // A dialog opens on every parsed response, even one with no salons. The picked
                    // name goes into tv_shop, where initBoundOk later matches it against
                    // list_shop.
                    DialogChoice dialog = new DialogChoice();
                    dialog.DialogChoice(context, list, new DialogChoice.Choice() {
                        @Override
                        public void choice(String s) {
                            tv_shop.setText(s);
                        }
                    });
                } catch (JSONException e) {
                    // A JSONException part-way through the array leaves list_shop partly filled
                    // and opens no dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

}
