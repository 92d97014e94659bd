/*
 * Logs a member in with a phone number and an SMS code: one tap requests a code and starts a
 * 60-second countdown on the send link, and another posts the phone and code to the login
 * endpoint. The countdown is a single Runnable that reposts itself on the activity's Handler once
 * a second, reading and decrementing the shared handle_time field. initCode arms it and onDestroy
 * removes it. A successful reply is stored in preferences and announced with an EVENT_LOGIN
 * EventBus post, then the screen closes. Code sending tries type "ali" first and repeats the
 * request with type "jg" when the reply body is exactly "error".
 */
package com.dranorex.jiangzao.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.EventBusBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginMessageActivity extends BaseActivity implements View.OnClickListener {
    EditText et_phone;
    EditText et_code;
    TextView tv_code;
    Button bt;
    /**
     * Created with no Looper argument while the activity is constructed, so it is bound to the
     * main thread and the ticks posted to it may touch views.
     */
    Handler handler = new Handler();
    /**
     * Seconds left on the send-link countdown. initCode sets it to 60, runnable counts it down,
     * and 0 means the link is clickable again.
     */
    private int handle_time ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_login_message);
        // initialise looks up views by id, so it runs only after the layout has been added.
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("短信登录");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phone = (EditText) findViewById(R.id.et_login_message_phone);
        et_code = (EditText) findViewById(R.id.et_login_message_code);
        tv_code = (TextView) findViewById(R.id.tv_login_message_code_send);
        tv_code.setOnClickListener(this);
        bt = (Button) findViewById(R.id.bt_login_message);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, before the switch; the code field only matters for
        // the login button.
        final String phone = et_phone.getText().toString();
        String code = et_code.getText().toString();
        switch (v.getId()) {
            case R.id.tv_login_message_code_send:
                // Only a phone that passes checkPhoneNumberFormat starts a request. Otherwise a
                // toast names the problem and nothing is sent or locked.
                if (MyUtil.checkPhoneNumberFormat(phone) == true) {
                    initCode(phone);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.login_phone_ok), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.bt_login_message:
                if (MyUtil.checkPhoneNumberFormat(phone) == true) {
                    // The phone is checked before the code, so when both are wrong only the phone
                    // toast shows.
                    if (BMStrUtil.isEmpty(code)) {
                        Toast.makeText(LoginMessageActivity.this, getResources().getString(R.string.login_code_ok), Toast.LENGTH_LONG).show();
                    } else {
                        // The request body carries the typed phone and code under the server's
                        // field names memberPhone and vCode.
                        Map<String, String> hash = new HashMap<String, String>();
                        hash.put("memberPhone", phone);
                        hash.put("vCode", code);

                        HttpHelper.postHttp(LoginMessageActivity.this, "https://www.shop-server.example/spring/em/api/loginMobile", hash, new HttpHelper.Callback() {
                            @Override
                            public void onResponse(String json) {
                                Log.i("loginMessage", json);
                                try {
                                    JSONObject ecMember = new JSONObject(json);
                                    // The login reply is read as the member object itself, so each
                                    // getString throws if its key is missing; all keys are read
                                    // before any preference is written.
                                    String vip = ecMember.getString("ecMemberId");
                                    // This local phone shadows the typed one, so the value stored
                                    // under "phone" is the number the server returned.
                                    String phone = ecMember.getString("memberPhone");
                                    String type = ecMember.getString("memberType");//客户类型
                                    String selfReferralCode = ecMember.getString("selfReferralCode");
                                    String shop_id = ecMember.getString("beautysalonId");
                                    MyUtil.writePreferences(LoginMessageActivity.this, "vip", vip);
                                    MyUtil.writePreferences(LoginMessageActivity.this, "phone", phone);
                                    // The member type goes through writeUserType rather than
                                    // writePreferences, unlike the other four values.
                                    MyUtil.writeUserType(LoginMessageActivity.this, "type", type);
                                    MyUtil.writePreferences(LoginMessageActivity.this, "shop_id", shop_id);
                                    MyUtil.writePreferences(LoginMessageActivity.this, "selfReferralCode", selfReferralCode);
                                    // The event is posted only after all five values are written,
                                    // so listeners for EVENT_LOGIN can already read them.
                                    EventBus.getDefault().post(new EventBusBean(Contants.EVENT_LOGIN));
                                    finish();
                                } catch (JSONException e) {
                                    // A reply that is not JSON, or that lacks one of the five
                                    // keys, ends here. The screen stays open with a failure toast,
                                    // so the user can submit again.
                                    e.printStackTrace();
                                    Toast.makeText(LoginMessageActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onError() {
                            }
                        });

                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.login_phone_ok), Toast.LENGTH_LONG).show();
                }
                break;

        }

    }

    /**
     * One countdown tick. After initCode sets 60, the first tick runs a second later and shows 59,
     * and the sixtieth shows 0 and posts once more. The 61st tick sees 0, restores the gray retry
     * text and makes the link clickable, about 61 seconds after the tap. A negative count matches
     * neither branch and ends the loop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (handle_time == 0) {
                tv_code.setTextColor(getResources().getColor(R.color.gray));
                tv_code.setText(getString(R.string.shop_appoint_code_agin));
                tv_code.setClickable(true);
            } else if (handle_time > 0) {
                handle_time--;
                tv_code.setTextColor(getResources().getColor(R.color.light_grey));
                tv_code.setText("重新获取(" + handle_time + "秒)");
                tv_code.setClickable(false);
                handler.postDelayed(this, 1000);
            }

        }
    };

    /**
     * Arms the countdown and asks the server to text a code to phone. It is reached only after the
     * format check in onClick.
     */
    private void initCode(final String phone) {
        handle_time = 60;
        // The link is locked at once, so a second tap before the first tick starts no second
        // countdown. The countdown starts before the SMS request answers, so it runs even if
        // sending fails.
        tv_code.setClickable(false);
        handler.postDelayed(runnable, 1000);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The two attempts send the same fields and differ only in type. smsContents and commonId
        // go out empty.
        map.put("smsTemp", "VERIFICATION");
        map.put("type", "ali");
        map.put("smsContents", "");
        map.put("commonId", "");
        HttpHelper.postHttp(LoginMessageActivity.this, "https://www.shop-server.example/spring/common/outVCode", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                // A body of exactly "error" triggers one retry with type "jg". Any other body is
                // taken as sent, and nothing is shown.
                if (json.equals("error")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", phone);
                    map.put("smsTemp", "VERIFICATION");
                    map.put("type", "jg");
                    map.put("commonId", "");
                    map.put("smsContents", "");
                    HttpHelper.postHttp(LoginMessageActivity.this, "https://www.shop-server.example/spring/common/outVCode", map, new HttpHelper.Callback() {
                        @Override
                        public void onResponse(String json) {
                            // The retry reply is only parsed: a body that is not JSON prints a
                            // stack trace, and the countdown keeps running either way.
                            try {
                                JSONObject jsonobject = new JSONObject(json);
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

            @Override
            public void onError() {

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick, so the runnable no longer touches tv_code after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
