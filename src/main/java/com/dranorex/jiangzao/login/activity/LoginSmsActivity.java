/*
 * A second phone-plus-SMS-code login screen, with clear buttons for both fields and toasts shown
 * through ToastUitl. Tapping the get-code link validates the phone, arms a 60-second countdown on
 * the link and asks the server to send a code, falling back from type "ali" to type "jg" when the
 * first reply is exactly "error". Login posts the phone, the code and the app's source type, then
 * maps the reply onto UserInfo with Gson. It stores six member fields in preferences, posts
 * EVENT_LOGIN and closes both this screen and LoginActivity. The shared handle_time field links
 * getSmsCode to the self-reposting runnable, which onDestroy cancels.
 */
package com.dranorex.jiangzao.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.AppManager;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.utils.ToastUitl;
import com.dranorex.jiangzao.entity.EventBusBean;
import com.dranorex.jiangzao.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSmsActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_num;
    private ImageView iv_phone_cancle;
    private ImageView iv_num_cancle;
    private TextView tv_code;
    private TextView tv_confirm;
    /**
     * Seconds left before the get-code link unlocks again. 0 means it is unlocked.
     */
    private int handle_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_login_sms);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("验证码登录");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phone = (EditText) findViewById(R.id.et_login_phone);
        iv_phone_cancle = (ImageView) findViewById(R.id.iv_login_num_cancel);
        iv_phone_cancle.setOnClickListener(this);

        et_num = (EditText) findViewById(R.id.et_login_num);
        iv_num_cancle = (ImageView) findViewById(R.id.iv_pwd_cancel);
        iv_num_cancle.setOnClickListener(this);

        tv_code = (TextView) findViewById(R.id.tv_login_num_get);
        tv_code.setOnClickListener(this);

        tv_confirm = (TextView) findViewById(R.id.tv_login_ok);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each id handled here belongs to a view that initialise registered with this listener.
        switch (view.getId()) {
            case R.id.iv_login_num_cancel:
                // The two clear icons only empty their own field. They neither validate input nor
                // touch the countdown.
                et_phone.setText("");
                break;

            case R.id.iv_pwd_cancel:
                et_num.setText("");
                break;

            case R.id.tv_login_num_get:
                String phone = et_phone.getText().toString();

                // A bad phone stops here with a toast, so getSmsCode receives only numbers that
                // passed the format check.
                if (!MyUtil.checkPhoneNumberFormat(phone)) {
                    ToastUitl.showShort(getResources().getString(R.string.login_phone_ok));
                } else {
                    getSmsCode(phone);
                }

                break;

            case R.id.tv_login_ok:
                String uPhone = et_phone.getText().toString();
                String uCode = et_num.getText().toString();
                // The phone is checked first, then whether the code is empty. A request goes out
                // only when both checks pass.
                if (!MyUtil.checkPhoneNumberFormat(uPhone)) {
                    ToastUitl.showShort(getResources().getString(R.string.login_phone_ok));
                } else if (BMStrUtil.isEmpty(uCode)) {
                    ToastUitl.showShort(getResources().getString(R.string.login_code_ok));
                } else {
                    httpLogin(uPhone, uCode);
                }

                break;
        }
    }

    private void getSmsCode(final String phone) {
        // The countdown begins before the request answers, so the link stays locked for 60 seconds
        // whatever the result. It is locked at once, so a second tap starts no second countdown.
        handle_time = 60;
        tv_code.setClickable(false);
        handler.postDelayed(runnable, 1000);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smsTemp", "VERIFICATION");
        map.put("type", "ali");
        map.put("smsContents", "");
        map.put("commonId", "");
        HttpHelper.postHttp(this, "https://www.shop-server.example/spring/common/outVCode", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(final String json) {
                // A body of exactly "error" hands off to getSmsCodeJP. Any other body counts as
                // sent and is confirmed with a toast.
                if (json.equals("error")) {
                    getSmsCodeJP(phone);
                } else {
                    ToastUitl.showShort("短信验证码已发送");
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Fallback sender that repeats the request with type "jg". Its confirmation toast shows only
     * when the reply parses as a JSON object.
     */
    private void getSmsCodeJP(final String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smsTemp", "VERIFICATION");
        map.put("type", "jg");
        map.put("commonId", "");
        map.put("smsContents", "");
        HttpHelper.postHttp(this, "https://www.shop-server.example/spring/common/outVCode", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(final String json) {
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    ToastUitl.showShort("短信验证码已发送");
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
     * Declared after the methods that use them, but as field initialisers both handler and
     * runnable are set when the activity is constructed, before onCreate runs.
     */
    Handler handler = new Handler();
    /**
     * From 60, the ticks show "59s" down to "0s", one per second. The tick after "0s" finds
     * handle_time at 0, puts back the get-code text and unlocks the link, so a new request is
     * possible about 61 seconds after the first.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (handle_time == 0) {
                tv_code.setText(getString(R.string.shop_appoint_code));
                tv_code.setClickable(true);
            } else if (handle_time > 0) {
                handle_time--;
                tv_code.setText(handle_time + "s");
                tv_code.setClickable(false);
                handler.postDelayed(this, 1000);
            }

        }
    };

    private void httpLogin(String phone, String code) {
        Map<String, String> hash = new HashMap<>();
        hash.put("memberPhone", phone);
        hash.put("vCode", code);
        // This request also carries Contants.APP_TYPE as sourceType, which the login in
        // LoginMessageActivity does not send.
        hash.put("sourceType", Contants.APP_TYPE);
        HttpHelper.postHttp(this, "https://www.shop-server.example/spring/em/api/loginMobile", hash, new HttpHelper.Callback() {
            @Override
            public void onResponse(final String json) {
                Log.i("loginMessage", json);
                try {
                    // The JSONObject itself is unused. Building it makes a reply that is not a
                    // JSON object throw JSONException, so that reply reaches the failure toast
                    // before Gson reads it.
                    JSONObject object = new JSONObject(json);
                    Gson gson = new Gson();
                    UserInfo info = gson.fromJson(json, UserInfo.class);

                    MyUtil.writePreferences(LoginSmsActivity.this, "vip", info.getEcMemberId());//vip
                    MyUtil.writePreferences(LoginSmsActivity.this, "phone", info.getMemberPhone());//phone
                    MyUtil.writeUserType(LoginSmsActivity.this, "type", info.getMemberType());//type
                    MyUtil.writePreferences(LoginSmsActivity.this, "shop_id", info.getBeautysalonId());//shopid
                    MyUtil.writePreferences(LoginSmsActivity.this, "selfReferralCode", info.getSelfReferralCode());
                    // referralCode is stored here as a sixth value, beside selfReferralCode.
                    MyUtil.writePreferences(LoginSmsActivity.this, "referralCode", info.getReferralCode());

                    // Listeners hear EVENT_LOGIN only after every preference above is written.
                    EventBus.getDefault().post(new EventBusBean(Contants.EVENT_LOGIN));
                    // Besides closing this screen, the code asks AppManager to finish
                    // LoginActivity as well.
                    AppManager.getInstance().finishActivity(LoginActivity.class);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUitl.showShort("登录失败");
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
        // Cancels a pending tick, so the countdown stops touching tv_code once the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
