/*
 * Shows the details of one salon booking and lets the user cancel it. The booking id arrives as
 * the "id" intent extra; initialise binds the page views and calls initData, which posts the id
 * and fills the page from the reply, using the booking's status to set the title and show or hide
 * the cancel button. The cancel button opens a dialog of five reasons that behave as one choice
 * through intcheck, and its confirm button posts the chosen reason with the same id. The dialog's
 * checkbox and reason fields stay null until initPoup has run, so intcheck and initCancel are only
 * reached through that dialog's listeners. Both the back button and the system back key go through
 * backToMyService.
 */
package com.dranorex.jiangzao.activity.details;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.mine.activity.MyServiceActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详情
 */
public class AppointDetailsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Heading whose text comes from the booking status in initData and becomes the cancelled text
     * after a successful cancel.
     */
    private TextView tv_title;

    private TextView tv_title_one;

    private ImageView iv_indent;

    private TextView tv_indent_title;

    private TextView tv_indent_time;

    private TextView tv_indent_num;

    private TextView tv_time;

    private TextView tv_num;

    private TextView tv_shop;
    //预约获取到的id
    private String appoint_id;

    private TextView tv_site;

    private TextView tv_people;

    private TextView tv_phone;

    private TextView tv_cancel;

    private TextView tv_kefu;

    private TextView tv_black;

    private PopupWindow popupWindow;

    /**
     * Replaced by a new dialog on each initPoup call, so the dismiss calls in onClick always act
     * on the most recently opened dialog.
     */
    private AlertDialog dialog;

    //复选框一
    private CheckBox cb_one;
    //复选框二
    private CheckBox cb_two;
    //复选框三
    private CheckBox cb_three;
    //复选框四
    private CheckBox cb_four;
    //复选框五
    private CheckBox cb_five;

    private TextView tv_cancel_one;

    private TextView tv_cancel_two;

    private TextView tv_cancel_three;

    private TextView tv_cancel_four;

    private TextView tv_cancel_five;

    /**
     * Page name passed to both onPageStart and onPageEnd, so the two analytics calls are paired
     * under the same key.
     */
    private final String mPageName = "AppointDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_appoint_details);
        // Runs after setContentView, because every findViewById in initialise needs the inflated
        // layout.
        initialise();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period of this screen is counted once.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    public void initialise() {
        tv_title = (TextView) findViewById(R.id.tv_appoint_details_title);

        tv_title_one = (TextView) findViewById(R.id.tv_appoint_details_title_one);

        tv_indent_title = (TextView) findViewById(R.id.tv_appoint_details_indent_title);

        tv_indent_time = (TextView) findViewById(R.id.tv_appoint_details_indent_time);

        tv_indent_num = (TextView) findViewById(R.id.tv_appoint_details_indent_num);

        iv_indent = (ImageView) findViewById(R.id.iv_appoint_details_indent);

        tv_time = (TextView) findViewById(R.id.tv_appoint_details_time);

        tv_num = (TextView) findViewById(R.id.tv_appoint_details_num);

        tv_shop = (TextView) findViewById(R.id.tv_appoint_details_shop);

        tv_site = (TextView) findViewById(R.id.tv_appoint_details_site);

        tv_people = (TextView) findViewById(R.id.tv_appoint_details_people);

        tv_phone = (TextView) findViewById(R.id.tv_appoint_details_phone);

        tv_cancel = (TextView) findViewById(R.id.tv_appoint_details_cancel);

        // Only the cancel button and the back button are wired here; the dialog's rows and buttons
        // get this listener later, in initPoup.
        tv_cancel.setOnClickListener(this);

        tv_kefu = (TextView) findViewById(R.id.tv_appoint_details_kefu);

        tv_black = (TextView) findViewById(R.id.tv_left);

        tv_black.setOnClickListener(this);

        // Called last, so every view the response handler writes to is already bound.
        initData();
    }

    private void initData() {
        // Stored in a field because the cancel request in onClick sends the same id again.
        appoint_id = getIntent().getStringExtra("id");
        Log.i("AppointActivity", "预约id:" + appoint_id);
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberBookId", appoint_id);
        HttpHelper.postHttp(this, "https://www.salon-app.example/spring/em/api/getBookingDetails", map, new HttpHelper.Callback() {
            @Override
            public void onError() {

            }

            @Override
            public void onResponse(String json) {

                try {
                    Log.i("AppointActivity", "返回的字段:" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // getString and getJSONObject throw JSONException on a missing key, which
                    // jumps to the catch; views already set keep their new text and the rest keep
                    // their layout defaults.
                    JSONObject object = jsonObject.getJSONObject("memberBook");

                    String titile = object.getString("beautysalonName");
                    String day = object.getString("obligateTime");
                    // Drops the last three characters of the time value, so "14:30:00" becomes
                    // "14:30"; the value must have at least three characters.
                    String time = day.substring(0, day.length() - 3);
                    // The party size gets the people suffix, so a bookNumber of 2 shows as "2人".
                    String num = object.getString("bookNumber") + "人";

                    tv_indent_title.setText(titile);
                    tv_indent_time.setText(time);
                    tv_indent_num.setText(num);
                    // The drawable is the placeholder shown while the image loads or if it cannot
                    // be loaded.
                    ImageHelper.ImageLoader(AppointDetailsActivity.this, object.getString("defaultImage"), iv_indent, R.drawable.seat_three);

                    tv_time.setText(time);
                    tv_num.setText(num);
                    tv_shop.setText(object.getString("beautysalonName"));
                    tv_site.setText(object.getString("address"));
                    // The contact name is always followed by the fixed title suffix, whatever the
                    // name is.
                    tv_people.setText(object.getString("contactsName") + "女士");
                    tv_phone.setText(object.getString("phone"));

                    // Read after every detail field, so a reply missing the status still fills in
                    // the details above.
                    JSONObject status = object.getJSONObject("obligateStauts");
                    String state = status.getString("name");
                    // A status other than these four leaves the title text and cancel button as
                    // they already are.
                    if (state.equals("APPLICATION")) {
                        tv_title.setText("预约处理中");
                        tv_cancel.setVisibility(View.VISIBLE);
                    } else if (state.equals("ACCEPT")) {
                        tv_title.setText("预约已成功");
                        tv_cancel.setVisibility(View.VISIBLE);
                    } else if (state.equals("CANCELED")) {
                        tv_title.setText("预约已取消");
                        tv_cancel.setVisibility(View.GONE);
                    } else if (state.equals("COMPLETE")) {
                        tv_title.setText("预约已结束");
                        tv_cancel.setVisibility(View.GONE);
                    }

                    // Read from the top-level object, not from memberBook; it is the last step, so
                    // any earlier parse failure leaves the service number unset.
                    JSONObject parameterTel = jsonObject.getJSONObject("parameterTel");
                    tv_kefu.setText(parameterTel.getString("parValue"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Serves both the page and the cancel dialog, since initPoup registers this activity as the
     * listener for the dialog's rows, checkboxes and buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                //返回
                backToMyService();
                break;
            //取消预约
            case R.id.tv_appoint_details_cancel:
                initPoup();
                break;
            //弹窗取消预约第一条点击
            case R.id.rl_popup_appoint_details_one:
                // A row and its checkbox both select the same index. Clicking a checkbox toggles
                // it first, and intcheck then forces it back on, so clicking an already checked
                // box leaves it checked.
                intcheck(0);
                break;
            //弹窗取消预约第一条选择框点击
            case R.id.cb_popup_appoint_details_one:
                intcheck(0);
                break;
            //弹窗取消预约第二条点击
            case R.id.rl_popup_appoint_details_two:
                intcheck(1);
                break;
            //弹窗取消预约第二条选择框点击
            case R.id.cb_popup_appoint_details_two:
                intcheck(1);
                break;
            //弹窗取消预约第三条点击
            case R.id.rl_popup_appoint_details_three:
                intcheck(2);
                break;
            //弹窗取消预约第三条选择框点击
            case R.id.cb_popup_appoint_details_three:
                intcheck(2);
                break;
            //弹窗取消预约第四条点击
            case R.id.rl_popup_appoint_details_four:
                intcheck(3);
                break;
            //弹窗取消预约第四条选择框点击
            case R.id.cb_popup_appoint_details_four:
                intcheck(3);
                break;
            //弹窗取消预约第五条点击
            case R.id.rl_popup_appoint_details_five:
                intcheck(4);
                break;
            //弹窗取消预约第五条选择框点击
            case R.id.cb_popup_appoint_details_five:
                intcheck(4);
                break;
            //弹窗取消预约不点击
            case R.id.tv_popup_appoint_details_no:
                // Closes the dialog without a request; the checked reason is lost because the next
                // initPoup builds fresh checkboxes.
                dialog.dismiss();
                break;
            //弹窗取消预约点击
            case R.id.tv_popup_appoint_details_yes:
                // An empty result means no reason is checked; the toast is shown and the dialog
                // stays open so the user can still pick one.
                final String cancel = initCancel();
                if (BMStrUtil.isEmpty(cancel)) {
                    Toast.makeText(this, "请选择取消原因", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The dialog is closed before the request is sent, so the result appears only as a
                // toast and a change to the page.
                dialog.dismiss();
                Map<String, String> map = new HashMap<String, String>();
                map.put("memberBookId", appoint_id);
                map.put("cancelReason", cancel);
                // Sends the id read in initData; if the "id" extra was missing, that value is
                // null.
                HttpHelper.postHttp(this, "https://www.salon-app.example/spring/em/api/updateMemberBook", map, new HttpHelper.Callback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onResponse(String json) {
                        // Only status "success" counts as cancelled; otherwise the server's msg is
                        // shown and the booking stays as it is. onError does nothing, so a failed
                        // request shows no message.
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.optString("status").equals("success")) {
                                Toast.makeText(AppointDetailsActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                                tv_title.setText("预约已取消");
                                tv_cancel.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(AppointDetailsActivity.this, object.optString("msg", "取消失败"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
        }
    }

    /**
     * Used by both the back button and the system back key, so either way leads to the same place.
     */
    private void backToMyService() {
        // Passes on whatever "flag" extra this screen was opened with, null included, so the next
        // screen receives what this one was given.
        String flag = getIntent().getStringExtra("flag");
        Intent intent = new Intent(this, MyServiceActivity.class);
        intent.putExtra("flag", flag);
        startActivity(intent);
        // Finishes this activity so it does not stay on the back stack behind the new screen.
        finish();
    }

    /**
     * Checks the boxes in order and returns the text of the first checked one, or the empty string
     * if none is checked; intcheck keeps at most one box checked, so the order only matters if
     * that rule is broken.
     */
    private String initCancel() {
        String cause = "";
        if (cb_one.isChecked()) {
            cause = tv_cancel_one.getText().toString();
        } else if (cb_two.isChecked()) {
            cause = tv_cancel_two.getText().toString();
        } else if (cb_three.isChecked()) {
            cause = tv_cancel_three.getText().toString();
        } else if (cb_four.isChecked()) {
            cause = tv_cancel_four.getText().toString();
        } else if (cb_five.isChecked()) {
            cause = tv_cancel_five.getText().toString();
        }
        return cause;
    }

    private void initPoup() {
        // Builds a new dialog on every tap of the cancel button, and the fields below are rebound
        // to that dialog's views each time.
        dialog = new AlertDialog.Builder(this).create();
        // show comes before setContentView on the window, so the custom layout replaces the
        // dialog's own content after it is shown.
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.popup_appoint_details);
        window.setBackgroundDrawableResource(R.color.transparent);

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Comes after setCancelable(false), so this later call decides that a touch outside the
        // dialog closes it.
        dialog.setCanceledOnTouchOutside(true);


        RelativeLayout rl_one = (RelativeLayout) window.findViewById(R.id.rl_popup_appoint_details_one);
        rl_one.setOnClickListener(this);
        RelativeLayout rl_two = (RelativeLayout) window.findViewById(R.id.rl_popup_appoint_details_two);
        rl_two.setOnClickListener(this);
        RelativeLayout rl_three = (RelativeLayout) window.findViewById(R.id.rl_popup_appoint_details_three);
        rl_three.setOnClickListener(this);
        RelativeLayout rl_four = (RelativeLayout) window.findViewById(R.id.rl_popup_appoint_details_four);
        rl_four.setOnClickListener(this);
        RelativeLayout rl_five = (RelativeLayout) window.findViewById(R.id.rl_popup_appoint_details_five);
        rl_five.setOnClickListener(this);

        // Each checkbox gets its own click listener so that clicking the box directly goes through
        // intcheck just like clicking its row.
        cb_one = (CheckBox) window.findViewById(R.id.cb_popup_appoint_details_one);
        cb_one.setOnClickListener(this);
        cb_two = (CheckBox) window.findViewById(R.id.cb_popup_appoint_details_two);
        cb_two.setOnClickListener(this);
        cb_three = (CheckBox) window.findViewById(R.id.cb_popup_appoint_details_three);
        cb_three.setOnClickListener(this);
        cb_four = (CheckBox) window.findViewById(R.id.cb_popup_appoint_details_four);
        cb_four.setOnClickListener(this);
        cb_five = (CheckBox) window.findViewById(R.id.cb_popup_appoint_details_five);
        cb_five.setOnClickListener(this);

        // The reason texts are kept so initCancel can send the visible wording of the chosen
        // reason rather than its index.
        tv_cancel_one = (TextView) window.findViewById(R.id.tv_popup_appoint_details_one);
        tv_cancel_two = (TextView) window.findViewById(R.id.tv_popup_appoint_details_two);
        tv_cancel_three = (TextView) window.findViewById(R.id.tv_popup_appoint_details_three);
        tv_cancel_four = (TextView) window.findViewById(R.id.tv_popup_appoint_details_four);
        tv_cancel_five = (TextView) window.findViewById(R.id.tv_popup_appoint_details_five);

        TextView tv_no = (TextView) window.findViewById(R.id.tv_popup_appoint_details_no);
        tv_no.setOnClickListener(this);
        TextView tv_yes = (TextView) window.findViewById(R.id.tv_popup_appoint_details_yes);
        tv_yes.setOnClickListener(this);
    }


    /**
     * Makes the five checkboxes work as a single choice: the index from 0 to 4 picks the box to
     * check and every other box is cleared. Any other index changes nothing.
     */
    private void intcheck(int i) {
        switch (i) {
            case 0:
                cb_one.setChecked(true);
                cb_two.setChecked(false);
                cb_three.setChecked(false);
                cb_four.setChecked(false);
                cb_five.setChecked(false);
                break;

            case 1:
                cb_one.setChecked(false);
                cb_two.setChecked(true);
                cb_three.setChecked(false);
                cb_four.setChecked(false);
                cb_five.setChecked(false);
                break;

            case 2:
                cb_one.setChecked(false);
                cb_two.setChecked(false);
                cb_three.setChecked(true);
                cb_four.setChecked(false);
                cb_five.setChecked(false);
                break;

            case 3:
                cb_one.setChecked(false);
                cb_two.setChecked(false);
                cb_three.setChecked(false);
                cb_four.setChecked(true);
                cb_five.setChecked(false);
                break;

            case 4:
                cb_one.setChecked(false);
                cb_two.setChecked(false);
                cb_three.setChecked(false);
                cb_four.setChecked(false);
                cb_five.setChecked(true);
                break;
        }
    }

    /**
     * Replaces the default back behaviour, so the back key also opens the service screen and
     * finishes this one instead of just closing it.
     */
    @Override
    public void onBackPressed() {
        backToMyService();
    }
}
