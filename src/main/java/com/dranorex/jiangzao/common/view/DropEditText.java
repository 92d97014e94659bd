/*
 * Edit text that, on a finger lift, drops a white list popup below itself at its own width, once
 * an adapter has been set. The list and popup are public so callers can attach an item-click
 * listener, fill in the text and dismiss the popup themselves.
 */
package com.dranorex.jiangzao.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 带下拉列表的输入框：点击时在下方弹出选项列表，选中后由调用者填入文字并关闭弹窗
 */
public class DropEditText extends EditText {

    public ListView mPopListView;
    public PopupWindow mPopupWindow;

    public DropEditText(Context context) {
        this(context, null);
    }

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopListView = new ListView(context);
        mPopListView.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable; with the transparent background and
        // outside-touchable set, a tap outside closes it.
        mPopupWindow = new PopupWindow(mPopListView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void setAdapter(ListAdapter adapter) {
        mPopListView.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Opens only on ACTION_UP and only when not already showing; the event still reaches
        // EditText so focus and cursor work as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && mPopListView.getAdapter() != null
                && !mPopupWindow.isShowing()) {
            // Width is read at touch time so the popup follows the field's current laid-out width.
            mPopupWindow.setWidth(getWidth());
            mPopupWindow.showAsDropDown(this);
        }
        return super.onTouchEvent(event);
    }
}
