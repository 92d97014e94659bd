/*
 * Shows the message hub with system and activity entries, plus an unread badge for activity
 * messages. initData posts the member id on every onResume, so the badge is reloaded whenever this
 * screen returns to the front. Only the activity row opens another screen; taps on the system row
 * reach onClick but match no case.
 */
package com.dranorex.jiangzao.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页资讯列表
 */
public class HomeMessageActivity extends BaseActivity implements View.OnClickListener {
  private RelativeLayout rl_system;
  private RelativeLayout rl_activity;
  private TextView       tv_system;
  private TextView       tv_system_num;
  private TextView       tv_activity;
  private TextView       tv_activity_num;

  @Override protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addChildView(R.layout.ac_message);

    initialise();
  }

  @Override public void initialise () {
    setTitle(R.string.home_message);
    setBt_leftImg(R.drawable.back_black);
    setBt_leftOnClickListener(new View.OnClickListener() {

      @Override public void onClick (View v) {
        finish();
      }
    });

    rl_system = (RelativeLayout) findViewById(R.id.rl_message_system);
    rl_system.setOnClickListener(this);
    rl_activity = (RelativeLayout) findViewById(R.id.rl_message_activity);
    rl_activity.setOnClickListener(this);
    tv_system = (TextView) findViewById(R.id.tv_message_system);
    tv_system_num = (TextView) findViewById(R.id.tv_message_system_num);
    tv_activity = (TextView) findViewById(R.id.tv_message_activity);
    tv_activity_num = (TextView) findViewById(R.id.tv_message_activity_num);
  }

  /**
   * Loading here rather than in onCreate refreshes the unread count each time the user comes back,
   * for example from MessageListActivity.
   */
  @Override protected void onResume () {
    super.onResume();
    initData();
  }

  private void initData () {
    // The member id comes from preferences under the "vip" key, as on the other screens.
    String memberId = MyUtil.readPreferences(this, "vip");
    Map<String, String> map = new HashMap<>();
    map.put("ecMemberId", memberId);
    String url = "https://www.shop.example/spring/em/api/getMessageTip";
    HttpHelper.postHttp(this, url, map, new HttpHelper.Callback() {
      @Override public void onResponse (String json) {
        try {
          JSONObject obj = new JSONObject(json);
          // notReadCount is read as a string and compared with "0"; any other text, e.g. "5", is
          // shown as it is. Only the activity badge is updated here.
          String num = obj.getString("notReadCount");
          if (num.equals("0")) {
            tv_activity_num.setVisibility(View.GONE);
          } else {
            tv_activity_num.setVisibility(View.VISIBLE);
            tv_activity_num.setText(num);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override public void onError () {
      }
    });
  }

  @Override public void onClick (View v) {
    switch (v.getId()) {

        case R.id.rl_message_activity:
          Intent intent = new Intent(HomeMessageActivity.this, MessageListActivity.class);
          startActivity(intent);
          break;
    }
  }
}
