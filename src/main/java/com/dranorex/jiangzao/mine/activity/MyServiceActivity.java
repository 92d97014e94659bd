/*
 * Lists the member's bookings in five tabs: one for all bookings, plus one for each booking
 * status. On every onResume, initData resets the five lists, posts the member id from the "vip"
 * preference, and turns each entry of ecMemberBookViewList into a MyService. Each booking is filed
 * into a status list by its desc and is also added to list_one. initlist then builds five
 * MyServiceFragment pages that share one callback, and attaches them to the ViewPager and
 * TabLayout. The callback opens AppointDetailsActivity with a booking id and flag. onResume and
 * onPause also report page start and end to MobclickAgent.
 */
package com.dranorex.jiangzao.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.activity.details.AppointDetailsActivity;
import com.dranorex.jiangzao.adapter.ServiceFragmentAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.mine.entity.MyService;
import com.dranorex.jiangzao.mine.fragment.MyServiceFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：我的预约
 */
public class MyServiceActivity extends BaseActivity {
    private ViewPager pager;
    private List<Fragment> list;
    private TabLayout tab_service;
    /**
     * One callback instance is handed to every fragment and is recreated on each initlist call.
     */
    private myService detailsCallback;
    /**
     * list_one holds every parsed booking; the others hold one status each: list_two "申请中",
     * list_three "已成功", list_four "已取消", list_five "已完成".
     */
    private List<MyService> list_one;
    private List<MyService> list_two;
    private List<MyService> list_three;
    private List<MyService> list_four;
    private List<MyService> list_five;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_my_service);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle(R.string.my_service);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Page name passed to both the start and end reports, so they refer to the same page.
     */
    private final String mPageName = "MyServiceActivity";

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here reloads the bookings each time the screen returns to the foreground and
        // replaces the adapter built the previous time.
        initData();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private void initData() {
        // New lists on every call keep a reload from appending to earlier results; onError depends
        // on this to show empty pages rather than stale ones.
        list_one = new ArrayList<>();
        list_two = new ArrayList<>();
        list_three = new ArrayList<>();
        list_four = new ArrayList<>();
        list_five = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("ecMemberId", MyUtil.readPreferences(MyServiceActivity.this, "vip"));
        HttpHelper.postHttp(this, "https://api.salon.example/spring/em/api/getMyServices", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String response) {
                Log.i("MyService", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // If the key is missing, getJSONArray throws; the catch below then skips
                    // initlist, so the pager keeps whatever adapter it had.
                    JSONArray array = json.getJSONArray("ecMemberBookViewList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        MyService service = new MyService();
                        service.setTitle(object.getString("beautysalonName"));
                        service.setId(object.getString("memberBookId"));
                        service.setImage(object.getString("defaultImage"));
                        String timeOld = object.getString("obligateTime");
                        // Drops the last three characters of obligateTime, so a 19-character value
                        // keeps its first 16.
                        String timeNew = timeOld.substring(0,timeOld.length()-3);
                        service.setTime(timeNew);
                        service.setNum(object.getString("bookNumber"));
                        String state = object.getJSONObject("obligateStauts").getString("desc");
                        service.setState(state);
                        // Only "申请中" bookings get the cancel action "取消预约"; every other status,
                        // including unknown ones, gets "删除记录". A status matching none of the four
                        // lands only in list_one.
                        if (state.equals("申请中")) {
                            service.setType("取消预约");
                            list_two.add(service);
                        } else if (state.equals("已取消")) {
                            service.setType("删除记录");
                            list_four.add(service);
                        } else if (state.equals("已完成")) {
                            service.setType("删除记录");
                            list_five.add(service);
                        }else if (state.equals("已成功")) {
                            service.setType("删除记录");
                            list_three.add(service);
                        }else {
                            service.setType("删除记录");
                        }
                        // Every booking reaches list_one whatever its status, so the "全部" tab
                        // shows them all.
                        list_one.add(service);
                    }
                    // Pages are built only after the whole loop, so a JSONException from a single
                    // bad entry skips initlist for the entire response.
                    initlist();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // On failure the pages are still built, from the empty lists initData has just
                // created.
                initlist();
            }
        });
    }

    private void initlist() {

        for (int i = 0; i < list_one.size(); i++) {
            MyService service = list_one.get(i);
            Log.i("MyService", "标题" + service.getTitle());
            Log.i("MyService", "状态" + service.getState());
            Log.i("MyService", "时间" + service.getTime());
            Log.i("MyService", "人数" + service.getNum());
        }
        // The callback starts the details screen with the id and flag it is given, then calls
        // finish to close this screen.
        detailsCallback = new myService() {
            @Override
            public void update(String id, String flag) {
                Intent intent = new Intent(MyServiceActivity.this, AppointDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("flag", flag);
                startActivity(intent);
                finish();
            }
        };
        pager = (ViewPager) findViewById(R.id.vp_my_service);
        tab_service = (TabLayout) findViewById(R.id.tab_service);
        list = new ArrayList<>();
        // The fragment order must match listTitle below.
        for (int i = 0; i < 5; i++) {
            MyServiceFragment fragment = new MyServiceFragment();
            fragment.setMyService(detailsCallback);
            switch (i) {
                case 0:
                    fragment.setList(list_one);
                    break;
                case 1:
                    fragment.setList(list_two);
                    break;
                case 2:
                    fragment.setList(list_three);
                    break;
                case 3:
                    fragment.setList(list_four);
                    break;
                case 4:
                    fragment.setList(list_five);
                    break;
                default:
                    break;
            }
            list.add(fragment);
        }
        List<String> listTitle = new ArrayList<>();
        listTitle.add("全部");
        listTitle.add("申请中");
        listTitle.add("已成功");
        listTitle.add("已取消");
        listTitle.add("已完成");
        // Pages and titles go to the adapter as two parallel lists of five.
        pager.setAdapter(new ServiceFragmentAdapter(getSupportFragmentManager(), list, listTitle));
        tab_service.setupWithViewPager(pager);
    }

    /**
     * 跳转 详情
     */
    public interface myService {
        /**
         * Fragments call this with a booking id and a flag; the shown callback passes them on as
         * the "id" and "flag" extras.
         */
        void update(String id, String flag);
    }

}
