/*
 * Shows the app's versionName, read from PackageManager for this package, after a 版本号 prefix, with
 * a back button that finishes the screen.
 */
package com.dranorex.jiangzao.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;

/**
 * 关于我们
 */
public class MyAboutActivity extends BaseActivity {
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_my_about);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("关于我们");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_version = (TextView) findViewById(R.id.tv_my_about_version);
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            // Flag 0 requests no extra package details; only versionName is used.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup throws, version stays "" and the label shows the prefix alone.
            e.printStackTrace();
        }
        // versionName can be null, which string concatenation renders as "null".
        tv_version.setText("版本号：" + version);
    }
}
