/*
 * Lets the user book a visit to a shop, whose id arrives as the "id" extra, with a time, a party
 * size, name, phone, SMS code and a short remark. The time is picked with TimeSelector, bounded
 * from now to the same moment a year later. Party size comes from a DialogChoice of 1 to 9 people,
 * or from a wheel panel of 1 to 20 whose current entry updateNum keeps in the num field. The code
 * button sends an SMS request and starts a 60-second lockout that handler and runnable drive by
 * re-posting once a second; onDestroy cancels it. Submitting checks every field and the login
 * state, posts the booking and, on success, opens AppointDetailsActivity with the new booking id.
 */
package com.dranorex.jiangzao.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.siteselector.adapter.ArrayWheelAdapter;
import com.dranorex.jiangzao.common.siteselector.widget.OnWheelChangedListener;
import com.dranorex.jiangzao.common.siteselector.widget.WheelView;
import com.dranorex.jiangzao.common.timeselector.TimeSelector;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.view.DialogChoice;
import com.dranorex.jiangzao.common.view.DialogHelper;
import com.dranorex.jiangzao.login.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建预约
 */
public class AppointActivity extends BaseActivity implements View.OnClickListener,
        OnWheelChangedListener {

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private final String mPageName = "AppointActivity";

    /**
     * Shop id from the intent, sent as beautysalonId when the booking is submitted.
     */
    private String shop_id;

    private RelativeLayout rl_time, rl_num;
    private TextView tv_time, tv_num, tv_code;
    private EditText et_name, et_phone, et_code, et_remark;
    private TextView tv_appoint;
    /**
     * Entries offered by the party-size DialogChoice, filled in initialise with 1人 to 9人.
     */
    private List<String> list_num;
    /**
     * Entries of the party-size wheel, 1人 to 20人, indexed by the wheel's current item.
     */
    private String[] str_num;
    /**
     * Wheel entry picked most recently; bt_num_ok copies it into tv_num.
     */
    private String num;
    private TextView tv_remark_num;
    /**
     * Bottom panel holding the wheel and its OK and cancel buttons; both buttons hide it.
     */
    private RelativeLayout rl_num_bottom;
    private WheelView wv_num;
    private Button bt_num_ok, bt_num_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_appoint);

        initialise();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so the runnable no longer touches tv_code after the screen is
        // gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void initialise() {
        setBt_leftImg(R.drawable.back_black);
        setTitle(R.string.shop_appoint_new);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shop_id = getIntent().getStringExtra("id");

        rl_time = (RelativeLayout) findViewById(R.id.rl_appoint_time);
        rl_time.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_appoint_time);

        rl_num = (RelativeLayout) findViewById(R.id.rl_appoint_num);
        rl_num.setOnClickListener(this);
        tv_num = (TextView) findViewById(R.id.tv_appoint_num);

        et_name = (EditText) findViewById(R.id.et_appoint_name);

        et_phone = (EditText) findViewById(R.id.et_appoint_phone);

        tv_code = (TextView) findViewById(R.id.tv_appoint_code);
        tv_code.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_appoint_code);

        et_remark = (EditText) findViewById(R.id.et_appoint_remark);

        tv_appoint = (TextView) findViewById(R.id.tv_appoint);
        tv_appoint.setOnClickListener(this);

        bt_num_ok = (Button) findViewById(R.id.bt_appoint_num_ok);
        bt_num_ok.setOnClickListener(this);
        bt_num_no = (Button) findViewById(R.id.bt_appoint_num_back);
        bt_num_no.setOnClickListener(this);

        wv_num = (WheelView) findViewById(R.id.wv_appoint_num);
        wv_num.addChangingListener(this);

        rl_num_bottom = (RelativeLayout) findViewById(R.id.rl_appoint_num_bottom);

        tv_remark_num = (TextView) findViewById(R.id.tv_appoint_remark);

        list_num = new ArrayList<>();
        // i runs from 1 to 9, giving "1人" through "9人".
        for (int i = 1; i < 10; i++) {
            list_num.add(i + "人");
        }

        //输入字符统计
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current remark length against 20, for example 5 characters
                // give "5/20个字". Typing is not limited by it.
                int num = et_remark.getText().toString().length();
                tv_remark_num.setText(num + "/20个字");
            }
        });

        initNum();

        // Runs after the adapter is set, so num already holds the wheel's current entry before the
        // user turns it.
        updateNum();
    }

    /**
     * 初始化选择人数+部分数据
     */
    private void initNum() {
        // The phone field is pre-filled from the stored "phone" preference and can still be
        // edited.
        String phone = MyUtil.readPreferences(this, "phone");
        et_phone.setText(phone);

        str_num = new String[]{"1人", "2人", "3人", "4人", "5人", "6人", "7人", "8人", "9人", "10人",
                "11人", "12人", "13人", "14人", "15人", "16人", "17人", "18人", "19人", "20人"};

        wv_num.setViewAdapter(new ArrayWheelAdapter<String>(this, str_num));
        // Seven rows of the 20 entries are visible at once.
        wv_num.setVisibleItems(7);
    }

    /**
     * Seconds left before the code can be requested again; 0 means the button is active.
     */
    private int handle_time;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: each run subtracts one and shows the new value, so the label reads 59
            // down to 0 over 60 seconds. The run after that finds 0 and restores the clickable
            // "again" label.
            if (handle_time == 0) {
                tv_code.setTextColor(getResources().getColor(R.color.bt));
                tv_code.setText(getString(R.string.shop_appoint_code_agin));
                tv_code.setClickable(true);
            } else if (handle_time > 0) {
                handle_time--;
                tv_code.setTextColor(getResources().getColor(
                        R.color.light_grey));
                tv_code.setText("重新获取(" + handle_time + "秒)");
                tv_code.setClickable(false);
                // Re-posting from inside run keeps the countdown going; removeCallbacks on this
                // runnable stops it.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onClick(View v) {
        new DialogHelper(this, new DialogHelper.CallBack() {
            @Override
            public void callBackFunction() {

            }
        });
        // The phone is read once for every branch and is final because the SMS and booking
        // callbacks capture it.
        final String phone = et_phone.getText().toString();
        switch (v.getId()) {
            //预约时间
            case R.id.rl_appoint_time:
                // Calendar months start at 0, hence the +1 below.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DATE);
                int index = c.get(Calendar.DAY_OF_WEEK);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                String beginTime;
                // Month and day get a leading zero when below 10, so month 3 and day 5 become
                // "-03-05".
                if (month < 10) {
                    if (day < 10) {
                        beginTime = year + "-0" + month + "-0" + day + " "
                                + hour + ":" + minute;
                    } else {
                        beginTime = year + "-0" + month + "-" + day + " "
                                + hour + ":" + minute;
                    }
                } else {
                    if (day < 10) {
                        beginTime = year + "-" + month + "-0" + day + " "
                                + hour + ":" + minute;
                    } else {
                        beginTime = year + "-" + month + "-" + day + " "
                                + hour + ":" + minute;
                    }
                }

                String endTime;
                // The latest allowed time is the same month, day and clock time one year later.
                int new_year = year + 1;
                if (month < 10) {
                    if (day < 10) {
                        endTime = new_year + "-0" + month + "-0" + day + " "
                                + hour + ":" + minute;
                    } else {
                        endTime = new_year + "-0" + month + "-" + day + " "
                                + hour + ":" + minute;
                    }
                } else {
                    if (day < 10) {
                        endTime = new_year + "-" + month + "-0" + day + " "
                                + hour + ":" + minute;
                    } else {
                        endTime = new_year + "-" + month + "-" + day + " "
                                + hour + ":" + minute;
                    }
                }

                // 通过日期字符串初始化日期控件
                TimeSelector timeSelector = new TimeSelector(this,
                        new TimeSelector.ResultHandler() {
                            @Override
                            public void handle(String time) {
                                tv_time.setText(time);
                            }
                        }, beginTime, endTime);

                timeSelector.show();
                break;
            //预约人数
            case R.id.rl_appoint_num:
                // Picking an entry writes its text, such as "3人", into tv_num.
                final DialogChoice dialogChoice = new DialogChoice();
                dialogChoice.DialogChoice(this, list_num, new DialogChoice.Choice() {
                    @Override
                    public void choice(String message) {
                        tv_num.setText(message);
                    }
                });
                break;
            //获取验证码
            case R.id.tv_appoint_code:
                //检查手机号是否正确
                if (!MyUtil.checkPhoneNumberFormat(phone)) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                // The label starts changing one second later, when the runnable first runs.
                handle_time = 60;
                handler.postDelayed(runnable, 1000);

                Map<String, String> map = new HashMap<>();
                map.put("phone", phone);
                map.put("smsTemp", "VERIFICATION");
                // The first attempt asks for the "ali" channel.
                map.put("type", "ali");
                map.put("smsContents", "");
                map.put("commonId", "");
                HttpHelper.postHttp(this, "https://www.shop.example/spring/common/outVCode", map, new HttpHelper.Callback() {
                    @Override
                    public void onResponse(String json) {
                        // Only the exact reply "error" triggers a second request to the same
                        // endpoint with type "jg". The countdown keeps running meanwhile.
                        if (json.equals("error")) {
                            Map<String, String> map = new HashMap<>();
                            map.put("phone", phone);
                            map.put("smsTemp", "VERIFICATION");
                            map.put("type", "jg");
                            map.put("commonId", "");
                            map.put("smsContents", "");
                            HttpHelper.postHttp(AppointActivity.this, "https://www.shop.example/spring/common/outVCode", map, new HttpHelper.Callback() {
                                @Override
                                public void onResponse(String json) {
                                    try {
                                        JSONObject respone = new JSONObject(json);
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
                        // The code was not sent, so the lockout ends at once.
                        handler.removeCallbacks(runnable);
                        handle_time = 0;
                        runnable.run();
                        Toast.makeText(AppointActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            //提交预约信息
            case R.id.tv_appoint:
                // Fields are checked in this order: time, party size, name, code, phone. The first
                // empty or invalid one stops the submit with its own toast.
                String time = tv_time.getText().toString();
                String people_num = tv_num.getText().toString();
                String name = et_name.getText().toString();
                String code = et_code.getText().toString();
                String remark = et_remark.getText().toString();
                if (BMStrUtil.isEmpty(time)) {
                    Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (BMStrUtil.isEmpty(people_num)) {
                    Toast.makeText(this, "请选择人数", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (BMStrUtil.isEmpty(name)) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (BMStrUtil.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!MyUtil.checkPhoneNumberFormat(phone)) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A "vip" preference of "-1" sends the user to LoginActivity, and the booking is
                // not sent.
                String user_id = MyUtil.readPreferences(this, "vip");
                if (user_id.equals("-1")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (user_id.equals("-1")) {
                    return;
                } else {
                    // The first character is taken as the party size, so "3人" gives "3".
                    String p_num = people_num.substring(0, 1);
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
                    hashMap.put("beautysalonId", shop_id);
                    hashMap.put("bookNumber", p_num);
                    hashMap.put("contactsName", name);
                    hashMap.put("phone", phone);
                    // ":00" adds a seconds field to the time text taken from the picker.
                    hashMap.put("obligateTime", time + ":00");
                    hashMap.put("remark", remark);
                    hashMap.put("vCode", code);
                    HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/saveBeautySalonBook", hashMap, new HttpHelper.Callback() {
                        @Override
                        public void onResponse(String json) {
                            Log.i("appoint", json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // A reply containing memberBookId means the booking succeeded and
                                // its details screen opens. Any other reply shows the server's
                                // cMsg text, or 预约失败 when it has none.
                                if (jsonObject.has("memberBookId")) {
                                    String memberBookId = jsonObject.getString("memberBookId");
                                    //预约成功
                                    Toast.makeText(AppointActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(AppointActivity.this, AppointDetailsActivity.class);
                                    intent.putExtra("id", memberBookId);
                                    startActivity(intent);
                                    // The form closes after opening the details screen, so Back
                                    // does not return to the submitted form.
                                    finish();
                                } else {
                                    String msg = jsonObject.optString("cMsg", "预约失败");
                                    Toast.makeText(AppointActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON is only printed, and no message is
                                // shown.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(AppointActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            //数量选择独立布局
            //取消
            case R.id.bt_appoint_num_back:
                // Cancel hides the panel without touching tv_num.
                rl_num_bottom.setVisibility(View.GONE);
                initOk();
                break;
            //确定
            case R.id.bt_appoint_num_ok:
                // Confirm copies the wheel entry tracked in num into the party-size field.
                tv_num.setText(num);
                rl_num_bottom.setVisibility(View.GONE);
                initOk();
                break;
            default:
                break;
        }
    }

    /**
     * Makes the form usable again: the time row and buttons become clickable, the text fields take
     * text input, and the top bar background becomes white.
     */
    private void initOk() {
        rl_time.setClickable(true);
        et_name.setInputType(InputType.TYPE_CLASS_TEXT);
        et_phone.setInputType(InputType.TYPE_CLASS_TEXT);
        et_code.setInputType(InputType.TYPE_CLASS_TEXT);
        et_remark.setInputType(InputType.TYPE_CLASS_TEXT);
        tv_code.setClickable(true);
        tv_appoint.setClickable(true);
        setBt_RlImg(R.color.white);
    }

    /**
     * Locks the form while the wheel panel is open: input types of TYPE_NULL stop the fields from
     * being edited, and the top bar turns see-through.
     */
    private void initNo() {
        rl_time.setClickable(false);
        et_name.setInputType(InputType.TYPE_NULL);
        et_phone.setInputType(InputType.TYPE_NULL);
        et_code.setInputType(InputType.TYPE_NULL);
        et_remark.setInputType(InputType.TYPE_NULL);
        tv_code.setClickable(false);
        tv_appoint.setClickable(false);
        setBt_RlImg(R.color.lucency);

        // Also hides the soft keyboard so it does not cover the panel.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the party-size wheel updates num; changes from any other wheel are ignored.
        if (wheel == wv_num) {
            updateNum();
        }
    }

    private void updateNum() {
        // num follows the wheel's current index into str_num, so index 2 gives "3人".
        int pCurrent = wv_num.getCurrentItem();
        num = str_num[pCurrent];
    }
}
