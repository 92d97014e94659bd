/*
 * Shell for screens that share one header and a no-network overlay. onCreate locks portrait,
 * installs ac_base and looks up the header views, the content container ll_base and the overlay.
 * Subclasses must call super.onCreate first, then put their own layout into ll_base with
 * addChildView and set up the header through the setters, most of which also make the touched view
 * visible. The overlay is shown and hidden with setInternetState, and its click and back behavior
 * come from the two setInternetRefresh methods. initialise is left for subclasses to implement;
 * nothing here calls it.
 */
package com.dranorex.jiangzao.common.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.jiangzao.R;

/**************************************************************************
 * 程序外壳的处理：标题栏与无网络提示在这里，中间的是子类activity的其他控件
 *************************************************************************/

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Container below the header that receives each subclass layout through addChildView.
     */
    public LinearLayout ll_base;
    public LinearLayout ll_back;
    public TextView tv_title;
    /**
     * Header row holding the back, title and right buttons; setBackHide hides the whole row.
     */
    private RelativeLayout rl;
    private TextView tv_right;
    private TextView tv_back;
    private TextView tv_right_vice;

    /**
     * No-network overlay; its click listener is the retry action set through setInternetRefresh or
     * setInternetRefreshNoBack.
     */
    private LinearLayout ll_internet_no;
    private TextView tv_back_no;
    private RelativeLayout rl_back_no;

    public BaseActivity() {
        super();
    }

    public TextView getBt_right() {
        return this.tv_right;
    }

    public TextView getBt_right_vice() {
        return this.tv_right_vice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ac_base);
        // Every lookup depends on the setContentView call above, so calling any setter before
        // super.onCreate finds these fields still null.
        this.ll_base = (LinearLayout) this.findViewById(R.id.ll_base);
        this.tv_back = (TextView) this.findViewById(R.id.tv_left);
        this.tv_title = (TextView) this.findViewById(R.id.tv_title);
        this.tv_right = (TextView) this.findViewById(R.id.tv_right);
        this.tv_right_vice = (TextView) this.findViewById(R.id.tv_right_vice);
        this.rl = (RelativeLayout) this.findViewById(R.id.rl_base);
        this.ll_internet_no = (LinearLayout) this.findViewById(R.id.ll_internet_no);
        tv_back_no = (TextView) this.findViewById(R.id.tv_back);
        rl_back_no = (RelativeLayout) this.findViewById(R.id.rl_back_no);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE to show or hide the
     * overlay.
     */
    public void setInternetState(int visibility) {
        ll_internet_no.setVisibility(visibility);
    }

    /**
     * Sets the retry listener on the whole overlay and shows its back row; that back button
     * finishes the activity passed in, not necessarily this one.
     */
    public void setInternetRefresh(View.OnClickListener listener, final Activity activity) {
        this.ll_internet_no.setOnClickListener(listener);
        rl_back_no.setVisibility(View.VISIBLE);
        tv_back_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Same retry listener, but hides the overlay's back row so the overlay shows only the retry
     * area.
     */
    public void setInternetRefreshNoBack(View.OnClickListener listener) {
        this.ll_internet_no.setOnClickListener(listener);
        rl_back_no.setVisibility(View.GONE);
    }

    public abstract void initialise();

    /**
     * 设置主界面Rl的图片
     *
     * @param DrawableId
     */
    public void setBt_RlImg(int DrawableId) {
        this.rl.setBackgroundDrawable(this.getResources().getDrawable(DrawableId));
    }

    public void setBackHide() {
        this.rl.setVisibility(View.GONE);
    }

    /**
     * 禁用所有控件的点击事件
     */
    public void setOnClickNo() {
        // Only the four header buttons change; rl keeps its listener. setOnClickListener makes a
        // View clickable again, so setting a listener after this call undoes it for that button.
        this.tv_back.setClickable(false);
        this.tv_title.setClickable(false);
        this.tv_right.setClickable(false);
        this.tv_right_vice.setClickable(false);
    }

    /**
     * 让所有控件的点击事件正常
     */
    public void setOnClickOk() {
        this.tv_back.setClickable(true);
        this.tv_title.setClickable(true);
        this.tv_right.setClickable(true);
        this.tv_right_vice.setClickable(true);
    }

    /**
     * 主界面Rl的点击事件
     *
     * @param listener
     */
    public void setBt_RlOnClickListener(View.OnClickListener listener) {
        this.rl.setOnClickListener(listener);
    }

    /**
     * 获取活动头布局的高
     */
    public int getHeight() {
        // Returns 0 until the header has been laid out, so a call made from onCreate gets 0.
        return rl.getHeight();
    }

    /**
     * 设置返回按钮的文字
     *
     * @param content
     */
    public void setLeft(String content) {
        this.tv_back.setText(content);
        this.tv_back.setVisibility(View.VISIBLE);
    }

    /**
     * 设置返回按钮的图片
     *
     * @param DrawableId
     */
    public void setBt_leftImg(int DrawableId) {

        // The drawable goes in the left slot and the zeros clear top, right and bottom, so each
        // call replaces whatever drawable the button had. The right-button setters below work the
        // same way.
        this.tv_back.setCompoundDrawablesWithIntrinsicBounds(
                DrawableId, 0, 0, 0);
        this.tv_back.setVisibility(View.VISIBLE);
    }

    /**
     * 设置返回按钮的Backgroud
     *
     * @param color
     */
    public void setBt_leftBack(int color) {

        this.tv_back.setBackgroundColor(color);
        this.tv_back.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右键的图片
     *
     * @param DrawableId
     */
    public void setBt_rightImg(int DrawableId) {
        this.tv_right.setCompoundDrawablesWithIntrinsicBounds(
                DrawableId, 0, 0, 0);
        this.tv_right.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右键的文字
     *
     * @param content
     */
    public void setBt_rightText(String content) {
        this.tv_right.setText(content);
        this.tv_right.setVisibility(View.VISIBLE);
    }

    /**
     * Resource-id overload; setText(int) looks the string up in the app resources.
     */
    public void setBt_rightText(int contentID) {
        this.tv_right.setText(contentID);
        this.tv_right.setVisibility(View.VISIBLE);
    }

    /**
     * 设置返回按钮的事件
     */

    public void setBt_leftOnClickListener(View.OnClickListener listener) {
        this.tv_back.setOnClickListener(listener);
    }

    /**
     * 右键点击事件
     *
     * @param listener
     */
    public void setBt_rightOnClickListener(View.OnClickListener listener) {
        this.tv_right.setOnClickListener(listener);
    }

    /**
     * 最右副键图片
     *
     * @param DrawableId
     */
    public void setBt_right_viceImg(int DrawableId) {
        this.tv_right_vice.setCompoundDrawablesWithIntrinsicBounds(
                DrawableId, 0, 0, 0);
        this.tv_right_vice.setVisibility(View.VISIBLE);
    }

    /**
     * 最右副键文字
     *
     * @param content
     */
    public void setBt_right_viceText(String content) {
        this.tv_right_vice.setText(content);
        this.tv_right_vice.setVisibility(View.VISIBLE);
    }

    public void setBt_right_viceText(int content) {
        this.tv_right_vice.setText(content);
        this.tv_right_vice.setVisibility(View.VISIBLE);
    }

    /**
     * 最右键点击事件
     *
     * @param listener
     */
    public void Bt_right_viceOnClickListener(View.OnClickListener listener) {
        this.tv_right_vice.setOnClickListener(listener);
    }

    /**
     * 设置标题文字
     */
    public void setTitle(String content) {

        // This is an overload taking a String, while setTitle(int) below overrides the Activity
        // method, so calls with a resource id also land in this header.
        this.tv_title.setText(content);
    }

    /**
     * 设置标题文字左边图片
     *
     * @param DrawableId
     */
    public void setBt_TitleImg(int DrawableId) {

        // Unlike the button setters, this does not change visibility.
        tv_title.setCompoundDrawablesWithIntrinsicBounds(
                DrawableId, 0, 0, 0);
    }

    @Override
    public void setTitle(int strID) {
        this.tv_title.setText(strID);
    }

    public void addChildView(View v) {
        // Children stack after whatever ll_base already holds, and each is laid out to fill the
        // parent.
        this.ll_base.addView(v, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    public void addChildView(int resId) {
        // Inflated without a parent, so the root's own layout params are dropped and the
        // MATCH_PARENT params from addChildView apply instead.
        View v = this.getLayoutInflater().inflate(resId, null);
        this.addChildView(v);
    }

    /**
     * 短时间显示Toast
     *
     * @param info 显示内容
     */
    public void showDialog(String info) {
        // Despite its name, this shows a short Toast, not a dialog.
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both helpers trim leading and trailing whitespace, so input made only of spaces yields an
     * empty string.
     */
    protected String getTextViewValues(TextView view) {
        return view.getText().toString().trim();
    }

    protected String getEditTextValues(EditText view) {
        return view.getText().toString().trim();
    }

}
