/*
 * Shows a store's latitude and longitude, which arrive as the "lat" and "lon" string extras, as
 * text. A tap on the open label passes that point to any phone app that can open a geo: URI.
 */
package com.dranorex.jiangzao.activity.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;

/**
 * 门店位置
 */
public class BaiDuMapActivity extends BaseActivity {

    private TextView tv_point;
    private TextView tv_open;
    private String lat, lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_baidu_map);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("门店位置");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //经纬度
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        tv_point = (TextView) findViewById(R.id.tv_map_point);
        // Both values are shown as received; a missing extra is joined into the string as the text
        // "null".
        tv_point.setText("纬度：" + lat + "\n经度：" + lon);
        tv_open = (TextView) findViewById(R.id.tv_map_open);
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用手机上的地图应用打开
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon));
                try {
                    // startActivity throws when no installed app handles the URI; the catch shows
                    // a toast instead of letting the screen crash.
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(BaiDuMapActivity.this, "未找到地图应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
