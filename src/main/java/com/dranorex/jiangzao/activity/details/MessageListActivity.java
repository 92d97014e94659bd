/*
 * Loads the member's activity messages once, in initialise, and shows them in a RecyclerView. Each
 * element of "listActivity" is copied field by field into a MessageList bean. The layout manager
 * and adapter are attached only after the whole array is parsed. onResume and onPause report page
 * timing to MobclickAgent under mPageName.
 */
package com.dranorex.jiangzao.activity.details;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.MessageListAdapter;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.MessageList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {

  private RecyclerView                     rv;
  /**
   * Filled from the reply; messages load once per creation, not on each resume.
   */
  private List<MessageList> list;
  
  /**
   * Shared by onPageStart and onPageEnd so both calls report the same page.
   */
  private final String mPageName = "MessageListActivity";

  @Override protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addChildView(R.layout.ac_message_list);
    initialise();
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(mPageName);
    MobclickAgent.onResume(this);          //统计时长
  }
  @Override protected void onPause () {
    super.onPause();
    MobclickAgent.onPageEnd(mPageName);
    MobclickAgent.onPause(this);
  }

  @Override public void initialise () {
    setTitle("商城活动");
    setBt_leftImg(R.drawable.back_black);
    setBt_leftOnClickListener(new View.OnClickListener() {

      @Override public void onClick (View v) {
        finish();
      }
    });

    rv = (RecyclerView) findViewById(R.id.rv_message_list);

    list = new ArrayList<>();

    Map<String, String> map = new HashMap<>();
    // The member id comes from preferences under "vip".
    map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
    String url = "https://www.shop.example/spring/em/api/getMessages";
    HttpHelper.postHttp(this, url, map, new HttpHelper.Callback() {
      @Override public void onResponse (String json) {
        Log.i("message", json);
        try {
          JSONObject object = new JSONObject(json);
          JSONArray array = object.getJSONArray("listActivity");
          for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            MessageList bean = new MessageList();
            // Every key is read with getString, so one missing key throws JSONException and stops
            // the whole list, leaving the RecyclerView without an adapter.
            bean.setId(item.getString("ecGoodsActivityId"));
            bean.setActivityUrl(item.getString("activityUrl"));
            bean.setTitle(item.getString("activityName"));
            bean.setImage(item.getString("imgPath"));
            bean.setContext(item.getString("summary"));
            bean.setTime(item.getString("releaseTime"));
            bean.setFlag(item.getString("ifRead"));
            // setOver is false only for the status "EXPIRED" and true for any other status value.
            if (item.getString("articleStatus").equals("EXPIRED")) {
              bean.setOver(false);
            } else {
              bean.setOver(true);
            }
            list.add(bean);
          }

          // The adapter is built inside the callback, so nothing is shown until the reply has
          // parsed completely.
          MessageListAdapter adapter = new MessageListAdapter(MessageListActivity.this, list);
          rv.setLayoutManager(new LinearLayoutManager(MessageListActivity.this));
          rv.setAdapter(adapter);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override public void onError () {
      }
    });
  }
}
