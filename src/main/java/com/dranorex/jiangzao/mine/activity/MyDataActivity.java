/*
 * Edits the member's profile. The fields arrive filled in from the launching Intent's extras, and
 * the right title-bar button posts them to the member-info update endpoint. The head image is only
 * shown here, not edited: its URL from the Intent goes back unchanged as headUrl. When the
 * response parses as JSON, the screen shows a toast, posts an EventBusBean carrying
 * Contants.EVENT_USERINFO and closes.
 */
package com.dranorex.jiangzao.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;
import com.dranorex.jiangzao.entity.EventBusBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料
 */
public class MyDataActivity extends BaseActivity {
    private ImageView iv_head;
    private EditText et_name_ni, et_name, et_lable, et_birthday;
    private TextView tv_phone;
    /**
     * Holds the head image URL from the "image" extra; save needs it because no view on this
     * screen keeps it.
     */
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_my_data);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("我的资料");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setBt_rightText("保存");
        setBt_rightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        iv_head = (ImageView) findViewById(R.id.iv_my_data_head);
        et_name_ni = (EditText) findViewById(R.id.et_my_data_name_ni);
        et_name = (EditText) findViewById(R.id.et_my_data_name);
        tv_phone = (TextView) findViewById(R.id.tv_my_data_phone);
        et_lable = (EditText) findViewById(R.id.et_my_data_lable);
        et_birthday = (EditText) findViewById(R.id.et_my_data_birthday);

        // A missing extra gives null, and setText(null) leaves the field empty.
        image = getIntent().getStringExtra("image");
        ImageHelper.ImageLoader(this, image, iv_head, R.drawable.people_no);
        et_name_ni.setText(getIntent().getStringExtra("name_ni"));
        et_name.setText(getIntent().getStringExtra("name"));
        tv_phone.setText(getIntent().getStringExtra("phone"));
        et_lable.setText(getIntent().getStringExtra("lable"));
        et_birthday.setText(getIntent().getStringExtra("birthday"));
    }

    private void save() {
        Map<String, String> map = new HashMap<>();
        // The member id comes from the "vip" preference, not from the Intent.
        map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
        // This method does no checks of its own, so whatever the fields hold, empty text included,
        // is posted.
        map.put("nickName", getEditTextValues(et_name_ni));
        map.put("memberName", getEditTextValues(et_name));
        map.put("signature", getEditTextValues(et_lable));
        map.put("birthday", getEditTextValues(et_birthday));
        map.put("headUrl", image);
        HttpHelper.postHttp(this, "https://www.shop.example/spring/em/api/updateMemberInfo", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    // Parsing only confirms the body is JSON. A body that is not JSON falls to the
                    // catch, so no toast, event or finish happens and the screen stays open.
                    JSONObject object = new JSONObject(json);
                    Toast.makeText(MyDataActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // HomeMyFragment reloads the member data on this event.
                    EventBus.getDefault().post(new EventBusBean(Contants.EVENT_USERINFO));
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
}
