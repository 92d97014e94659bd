/*
 * Static screen telling the user that payment is paused; it only sets a title and a back button
 * that closes it.
 */
package com.dranorex.jiangzao.activity.myindent;

import android.os.Bundle;
import android.view.View;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;

/**
 * 暂停支付提示
 */
public class PayNo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All visible content comes from the ac_pay_no layout.
        addChildView(R.layout.ac_pay_no);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("暂停支付");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
