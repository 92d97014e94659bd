/*
 * Login entry screen offering three routes, each a TextView that starts another activity: the SMS
 * route keeps this screen open underneath, while the message and register routes finish it right
 * after starting their target.
 */
package com.dranorex.jiangzao.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.AppManager;
import com.dranorex.jiangzao.common.base.BaseActivity;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_sms;
    private TextView tv_message;
    private TextView tv_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LoginSmsActivity closes this screen through AppManager after a login.
        AppManager.getInstance().addActivity(this);
        // The layout must be added before initialise, since initialise looks up the three
        // TextViews in it with findViewById.
        addChildView(R.layout.ac_login);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("登录");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sms = (TextView) findViewById(R.id.tv_login_sms);
        tv_sms.setOnClickListener(this);
        tv_message = (TextView) findViewById(R.id.tv_login_message);
        tv_message.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_login_register);
        tv_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three views given this listener in initialise reach here; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.tv_login_sms:
                // Not finished here, so backing out of LoginSmsActivity returns to this screen.
                startActivity(new Intent(this, LoginSmsActivity.class));
                break;
            case R.id.tv_login_message:
                // LoginMessageActivity does not close this screen, so it is closed here.
                startActivity(new Intent(this, LoginMessageActivity.class));
                finish();
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                // Finished after starting RegisterActivity, so going back from registration does
                // not return to this screen.
                finish();
                break;
        }
    }
}
