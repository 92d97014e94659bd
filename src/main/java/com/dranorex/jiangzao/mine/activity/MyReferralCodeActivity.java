/*
 * Lets a member bind a referral code or, once one is stored locally, view the staff contact tied
 * to it. initialise picks the mode from the "referralCode" preference: when it is set, ll_show is
 * shown and httpReCodeGet fills in the contact; otherwise ll_submit is shown. A typed code goes
 * through httpReCodeSubmit, which saves it to preferences and closes the screen, so the next
 * opening takes the display branch. Both requests identify the member by sending the "vip"
 * preference as ecMemberId.
 */
package com.dranorex.jiangzao.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.common.utils.ToastUitl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：录入推荐码
 */
public class MyReferralCodeActivity extends BaseActivity implements View.OnClickListener {


    private EditText et_code;
    private ImageView iv_code_cancle;
    /**
     * tv_confirm is the submit button, while tv_name and tv_phone are filled by httpReCodeGet;
     * tv_phone also acts as a tap target that opens the dialer.
     */
    private TextView tv_confirm, tv_name, tv_phone;
    private LinearLayout ll_show, ll_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_login_referralcode);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("推荐码");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The refresh listener retries only the fetch, because the submit form needs no server
        // data to show.
        setInternetRefreshNoBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpReCodeGet();
            }
        });
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        et_code = (EditText) findViewById(R.id.et_login_num);
        iv_code_cancle = (ImageView) findViewById(R.id.et_login_num_cancel);
        iv_code_cancle.setOnClickListener(this);
        tv_confirm = (TextView) findViewById(R.id.tv_login_phone);
        tv_confirm.setOnClickListener(this);
        ll_show = (LinearLayout) findViewById(R.id.ll_show);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        //检测是否有推荐码
        String reCode = MyUtil.readPreferences(this, "referralCode");
        // Null and empty both count as no code, so an empty stored value shows the submit form.
        if (reCode != null && !reCode.isEmpty()) {
            ll_show.setVisibility(View.VISIBLE);
            ll_submit.setVisibility(View.GONE);
            httpReCodeGet();
        } else {
            ll_submit.setVisibility(View.VISIBLE);
            ll_show.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_phone:
                String recode = et_code.getText().toString();
                // Only an empty string is rejected; whitespace-only input is sent as typed.
                if (recode.isEmpty()) {
                    ToastUitl.showShort("推荐码不能为空");
                } else {
                    httpReCodeSubmit(recode);
                }
                break;
            case R.id.et_login_num_cancel:
                et_code.setText("");
                break;
            case R.id.tv_phone:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; the number is whatever httpReCodeGet last put into tv_phone.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_phone.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    private void httpReCodeSubmit(final String code) {
        Map<String, String> map = new HashMap<>();
        map.put("ecMemberId", MyUtil.readPreferences(MyReferralCodeActivity.this, "vip"));
        map.put("referralCode", code);
        HttpHelper.postHttp(this, "https://api.salon.example/spring/em/api/saveReferralCode", map, new HttpHelper.Callback() {

            @Override
            public void onResponse(String response) {
                try {
                    // Parsing the body is the only check before saving: any body that parses as a
                    // JSON object stores the code and finishes, while a non-JSON body throws and
                    // leaves the screen open with nothing saved. The parsed object itself is never
                    // read.
                    JSONObject json = new JSONObject(response);
                    MyUtil.writePreferences(MyReferralCodeActivity.this, "referralCode", code);
                    ToastUitl.showShort("绑定成功");
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void httpReCodeGet() {
        Map<String, String> map = new HashMap<>();
        map.put("ecMemberId", MyUtil.readPreferences(MyReferralCodeActivity.this, "vip"));
        HttpHelper.postHttp(this, "https://api.salon.example/spring/em/api/showReferralCode", map, new HttpHelper.Callback() {

            @Override
            public void onResponse(String response) {
                Log.i("recode_show", response);
                try {
                    // The state is set to GONE before parsing, so a reply missing staffName or
                    // contactNumber still clears it; getString then throws and the text views keep
                    // their previous text.
                    setInternetState(View.GONE);
                    JSONObject json = new JSONObject(response);
                    String name = json.getString("staffName");
                    String phone = json.getString("contactNumber");
                    tv_name.setText(name);
                    tv_phone.setText(phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // On failure VISIBLE is passed to setInternetState; the listener given to
                // setInternetRefreshNoBack in initialise calls this method again.
                setInternetState(View.VISIBLE);
            }
        });
    }
}
