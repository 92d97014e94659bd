/*
 * Form for adding or editing a delivery address. initialise reads the "flag" extra; in edit mode
 * it keeps the address id and loads the member's whole address list, then fills the form from the
 * entry whose memberAddressId matches. The save button checks the name, the phone and the four
 * address parts in that order and shows the message for the first one that fails. If all pass, it
 * posts every field plus addressId and the default checkbox, and any response closes the screen.
 */
package com.dranorex.jiangzao.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.MyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/编辑收货地址
 */
public class SiteNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name, et_phone, et_province, et_city, et_area, et_address;
    private CheckBox cb_default;
    private TextView tv_save;
    /**
     * "4" adds an address, "3" edits the one whose id is in "indent_id".
     */
    private String flag;
    /**
     * Starts as an empty string, so the add path sends empty text under addressId rather than
     * null.
     */
    private String addressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_site_new);
        initialise();
    }

    @Override
    public void initialise() {
        flag = getIntent().getStringExtra("flag");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_name = (EditText) findViewById(R.id.et_site_new_name);
        et_phone = (EditText) findViewById(R.id.et_site_new_phone);
        et_province = (EditText) findViewById(R.id.et_site_new_province);
        et_city = (EditText) findViewById(R.id.et_site_new_city);
        et_area = (EditText) findViewById(R.id.et_site_new_area);
        et_address = (EditText) findViewById(R.id.et_site_new_address);
        cb_default = (CheckBox) findViewById(R.id.cb_site_new_default);
        tv_save = (TextView) findViewById(R.id.tv_site_new_save);
        tv_save.setOnClickListener(this);
        // "if" is "0" when the server makes the new address the default one.
        cb_default.setChecked("0".equals(getIntent().getStringExtra("if")));
        // Only "3" switches to edit mode; any other value, null included, opens an empty add form.
        if ("3".equals(flag)) {
            setTitle("编辑地址");
            addressId = getIntent().getStringExtra("indent_id");
            // initData answers asynchronously, and when it does, its ifDefault value replaces the
            // checkbox state set above.
            initData();
        } else {
            setTitle("新增地址");
        }
    }

    /**
     * Fills the form from the member's address list entry with the edited id.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        // Only the member id is sent; the list is filtered here on the client by addressId.
        map.put("memberId", MyUtil.readPreferences(this, "vip"));
        HttpHelper.postHttp(this, "https://api.example/spring/em/api/getMyAddress", map, new HttpHelper.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONArray array = new JSONObject(json).getJSONArray("addressList");
                    // The loop does not stop at a match, so if several entries share the id, the
                    // last one fills the form; with no match the form stays blank.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // getString throws if memberAddressId is missing, and that ends the whole
                        // loop through the catch.
                        if (object.getString("memberAddressId").equals(addressId)) {
                            et_name.setText(object.getString("memberName"));
                            et_phone.setText(object.getString("memberPhone"));
                            // Province, city and area use optString, so a missing key gives an
                            // empty field. A missing name, phone, detailAddress or ifDefault
                            // throws instead and stops the filling.
                            et_province.setText(object.optString("province"));
                            et_city.setText(object.optString("city"));
                            et_area.setText(object.optString("area"));
                            et_address.setText(object.getString("detailAddress"));
                            // The box is ticked only when ifDefault reads as exactly "true".
                            cb_default.setChecked(object.getString("ifDefault").equals("true"));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_site_new_save:
                // Each value is read once here and reused for both the checks and the request.
                String name = getEditTextValues(et_name);
                String phone = getEditTextValues(et_phone);
                String province = getEditTextValues(et_province);
                String city = getEditTextValues(et_city);
                String area = getEditTextValues(et_area);
                String address = getEditTextValues(et_address);
                // The checks stop at the first failure, so only one message shows; for example, an
                // empty name with a bad phone shows only the name message.
                if (BMStrUtil.isEmpty(name)) {
                    Toast.makeText(this, "请填写收货人", Toast.LENGTH_SHORT).show();
                } else if (!MyUtil.checkPhoneNumberFormat(phone)) {
                    Toast.makeText(this, getResources().getString(R.string.login_phone_ok), Toast.LENGTH_SHORT).show();
                } else if (BMStrUtil.isEmpty(province) || BMStrUtil.isEmpty(city) || BMStrUtil.isEmpty(area) || BMStrUtil.isEmpty(address)) {
                    Toast.makeText(this, "请填写完整的地址", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("ecMemberId", MyUtil.readPreferences(this, "vip"));
                    map.put("addressId", addressId);
                    map.put("consignee", name);
                    map.put("phone", phone);
                    map.put("province", province);
                    map.put("city", city);
                    map.put("area", area);
                    map.put("address", address);
                    // Adding the boolean to an empty string sends the text "true" or "false".
                    map.put("ifDefault", cb_default.isChecked() + "");
                    HttpHelper.postHttp(this, "https://api.example/spring/em/api/saveAddressInfo", map, new HttpHelper.Callback() {
                        // Any response closes the form without parsing it; if onError fires
                        // instead, the form stays open with what was entered.
                        @Override
                        public void onResponse(String json) {
                            // SiteActivity reloads its list in onResume.
                            finish();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
                break;
        }
    }
}
