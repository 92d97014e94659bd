/*
 * Registers a new member with a phone number, an SMS code and a password, and reports page views
 * to MobclickAgent while the screen is visible. Asking for a code first posts the phone to a
 * verify endpoint with type REGISTER. Only a "success" status goes on to initCode, which arms the
 * 60-second countdown on the send link and requests the SMS, retrying with type "jg" when the body
 * is exactly "error". Submitting validates the three fields locally and posts them with the app's
 * source type. On success it stores member data in preferences and opens BoundActivity. The
 * countdown state lives in handle_time, shared by initCode and the self-reposting runnable, which
 * onDestroy cancels.
 */
package com.dranorex.jiangzao.login.activity;

import android.content.Intent;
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
import com.dranorex.jiangzao.mine.activity.BoundActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_confirm;
    private EditText et_phone;
    private EditText et_pwd;
    private EditText et_code;
    private TextView tv_code;
    /**
     * Seconds left before the send link unlocks. initCode sets it to 60, runnable counts it down,
     * and 0 means clickable.
     */
    private int handle_time;
    /**
     * The same name goes to onPageStart and onPageEnd, so each start call is paired with its end
     * call.
     */
    private final String mPageName = "RegisterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_register);

        initialise();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts on every resume and onPause ends it, so each stretch on screen is
        // reported once.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void initialise() {
        setTitle(R.string.register);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_phone = (EditText) findViewById(R.id.et_register_phone);
        et_code = (EditText) findViewById(R.id.et_register_code);
        et_pwd = (EditText) findViewById(R.id.et_register_pwd_new);
        tv_code = (TextView) findViewById(R.id.tv_register_code_send);
        tv_code.setOnClickListener(this);
        bt_confirm = (Button) findViewById(R.id.bt_register);
        bt_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone = et_phone.getText().toString();
        String code = et_code.getText().toString();
        // Only the password is trimmed: spaces at either end are dropped, while a space inside it
        // is refused below. The phone and code are used as typed.
        String pwd = et_pwd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_register_code_send:
                if (MyUtil.checkPhoneNumberFormat(phone)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("memberPhone", phone);
                    map.put("type", "REGISTER");
                    // This pre-check runs before any SMS is sent, so if the server refuses the
                    // phone, no countdown starts and the link stays clickable.
                    HttpHelper.postHttp(RegisterActivity.this, "https://www.shop-server.example/spring/em/api/ajaxVerify", map, new HttpHelper.Callback() {
                        @Override
                        public void onResponse(String json) {
                            try {
                                Log.i("register","注册结果："+ json);
                                JSONObject object = new JSONObject(json);
                                String status = object.getString("status");
                                // Any status other than "success" shows the server's msg. A reply
                                // that is not JSON, or that lacks status or msg, only prints a
                                // stack trace.
                                if (status.equals("success")) {
                                    initCode(phone);
                                } else {
                                    String msg = object.getString("msg");
                                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError() {

                        }
                    });

                } else {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.login_phone_ok), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.bt_register:

                // The checks run in order: phone, code, empty password, inner space, then length.
                // Only the first failure is shown, and nothing is sent until all pass.
                if (MyUtil.checkPhoneNumberFormat(phone)) {
                    if (BMStrUtil.isEmpty(code)) {
                        Toast.makeText(RegisterActivity.this, getResources().getString(R.string.login_code_ok), Toast.LENGTH_LONG).show();
                    } else if (BMStrUtil.isEmpty(pwd)) {
                        Toast.makeText(RegisterActivity.this, getResources().getString(R.string.login_pwd_ok), Toast.LENGTH_LONG).show();
                    } else if (pwd.contains(" ")) {
                        Toast.makeText(RegisterActivity.this, "密码不能包含空格", Toast.LENGTH_LONG).show();
                    } else if (pwd.length() < 6 || pwd.length() > 12) {
                        Toast.makeText(RegisterActivity.this, getResources().getString(R.string.login_pwd_size), Toast.LENGTH_LONG).show();
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("memberPhone", phone);
                        map.put("loginPassword", pwd);
                        map.put("vCode", code);
                        map.put("sourceType", Contants.APP_TYPE);

                        HttpHelper.postHttp(RegisterActivity.this, "https://www.shop-server.example/spring/em/api/ajaxRegister", map, new HttpHelper.Callback() {
                            @Override
                            public void onResponse(String json) {
                                Log.i("register","注册时返回的数据："+ json);
                                try {
                                    JSONObject jsonobject = new JSONObject(json);

                                    // A cMsg key takes precedence over status: its text is shown,
                                    // and nothing is stored or opened.
                                    if (jsonobject.has("cMsg")){
                                        Toast.makeText(RegisterActivity.this, jsonobject.getString("cMsg"), Toast.LENGTH_LONG).show();
                                    }else {
                                        String status = jsonobject.getString("status");

                                        if (status.equals("success")) {
                                            // Here the member fields come from a nested ecMember
                                            // object, not from the top level of the reply as in
                                            // the login screens.
                                            JSONObject object = jsonobject.getJSONObject("ecMember");
                                            String vip = object.getString("ecMemberId");
                                            // This local phone shadows the typed one, so
                                            // preferences receive the number the server returned.
                                            String phone = object.getString("memberPhone");

                                            // isNull is true both for a JSON null and for a
                                            // missing key, and either case stores "bound" as "0".
                                            // Any other value stores "1".
                                            if (object.isNull("beautysalonId")) {
                                                MyUtil.writePreferences(RegisterActivity.this, "bound", "0");
                                            } else {
                                                MyUtil.writePreferences(RegisterActivity.this, "bound", "1");

                                            }
                                            String type = object.getString("memberType");//客户类型
                                            MyUtil.writePreferences(RegisterActivity.this, "shop_id", object.getString("beautysalonId"));
                                            MyUtil.writePreferences(RegisterActivity.this, "vip", vip);
                                            MyUtil.writePreferences(RegisterActivity.this, "phone", phone);
                                            MyUtil.writeUserType(RegisterActivity.this, "type", type);
                                            // BoundActivity always receives the extra "bound" =
                                            // "1", whatever was just stored under the preference
                                            // of that name.
                                            Intent intent = new Intent(RegisterActivity.this, BoundActivity.class);
                                            intent.putExtra("bound", "1");
                                            startActivity(intent);
                                            finish();

                                        } else {
                                            // A non-success status without cMsg shows the server's
                                            // msg and leaves the form filled in for another try.
                                            String msg = jsonobject.getString("msg");
                                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }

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

                } else {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.login_phone_ok), Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    Handler handler = new Handler();

    /**
     * Same countdown as in the login screens. From 60, the ticks show 59 down to 0, one per
     * second, and the 61st tick restores the gray retry text and unlocks the link about 61 seconds
     * after the code request started.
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

    private void initCode(final String phone) {
        // The countdown only starts here, after the server accepted the phone for registration.
        // The link is locked at once, so a second tap starts no second countdown.
        handle_time = 60;
        tv_code.setClickable(false);
        handler.postDelayed(runnable, 1000);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smsTemp", "VERIFICATION");
        map.put("type", "ali");
        map.put("smsContents", "");
        map.put("commonId", "");
        HttpHelper.postHttp(RegisterActivity.this, "https://www.shop-server.example/spring/common/outVCode", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                // A body of exactly "error" sends one retry with type "jg". Any other body is
                // taken as sent, and no toast is shown.
                if (json.equals("error")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", phone);
                    map.put("smsTemp", "VERIFICATION");
                    map.put("type", "jg");
                    map.put("commonId", "");
                    map.put("smsContents", "");
                    HttpHelper.postHttp(RegisterActivity.this, "https://www.shop-server.example/spring/common/outVCode", map, new HttpHelper.Callback() {
                        @Override
                        public void onResponse(String json) {
                            // The retry reply is only parsed: a body that is not JSON prints a
                            // stack trace, and the countdown keeps running.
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
        // Removes a pending tick, so the countdown stops touching tv_code once the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
