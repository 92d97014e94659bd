/*
 * Lets a signed-in user send feedback. A text watcher keeps a character counter up to date while
 * typing. The submit button posts the text with the stored member id, then shows a toast and
 * closes on response. When the text is empty, a dialog asks for input instead of sending.
 */
package com.dranorex.jiangzao.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.dialog.ConfirmDialog;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:意见反馈
 */
public class SetIdeaActivity extends BaseActivity implements View.OnClickListener {
    private final String mPageName = "SetIdeaActivity";

    private EditText et_idea;
    private TextView tv_submit,tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_set_idea);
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
    public void initialise() {

        setTitle(R.string.set_idea);
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_idea=findViewById(R.id.et_set_idea);
        tv_submit=findViewById(R.id.tv_set_idea_submit);
        tv_submit.setOnClickListener(this);
        // tv_num shows the running character count; its id differs from the EditText's only by the
        // et_ prefix.
        tv_num=findViewById(R.id.tv_set_idea);

        et_idea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the full current text length, not the change counts. For
                // example, 37 characters show "37/200"; the 200 is only part of the displayed
                // text.
                tv_num.setText(et_idea.getText().toString().length()+"/200");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_idea_submit://提交
                // Only text that BMStrUtil.isEmpty treats as non-empty is sent.
                String idea = et_idea.getText().toString();

                if (!BMStrUtil.isEmpty(idea)) {
                    Map<String, String> params = new HashMap<>();
                    // The member id is the stored "vip" value; SetActivity opens this screen only
                    // when that value is not "-1".
                    params.put("ecMemberId", MyUtil.readPreferences(this,"vip"));
                    params.put("opinionContent", idea);
                    HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/saveFeedBackInfo", params, new HttpHelper.Callback() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("idea", response);
                            // The reply is only logged, not parsed, so any response produces the
                            // success toast and closes the screen.
                            Toast.makeText(SetIdeaActivity.this, "您的意见已提交", Toast.LENGTH_SHORT).show();

                            finish();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    // Used purely as a prompt; the dialog's result is ignored and nothing is sent.
                    new ConfirmDialog(this,"请填写您的意见"){
                        @Override
                        public void onResult(boolean isOk) {
                        }
                    };

                }
                break;
        }
    }


}
