/*
 * Shows product parameters as a bottom popup. setParameter inflates a ListView bound to
 * ShopDetailsParameterAdapter and opens it full width at the screen bottom. It dims the host
 * Activity window to alpha 0.5 until the popup is dismissed, when alpha returns to 1. Each call
 * builds a new PopupWindow and overwrites the field.
 */
package com.dranorex.jiangzao.goods.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.ShopDetailsParameterAdapter;
import com.dranorex.jiangzao.entity.ShopParameter;

import java.util.List;

public class PopupParameter {
    private Activity context;
    private PopupWindow popupWindow;
    private List<ShopParameter> listParameter;

    public PopupParameter(Activity context, List<ShopParameter> listParameter) {
        this.context = context;
        this.listParameter = listParameter;
    }

    public void setParameter() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_shop_detail_one_parameter, null);
        view.setFocusable(true); // 这个很重要
        view.setFocusableInTouchMode(true);
        ListView lv_popup = (ListView) view.findViewById(R.id.lv_popup_shop_details_parameter);
        ShopDetailsParameterAdapter adapter = new ShopDetailsParameterAdapter(listParameter, context);
        lv_popup.setAdapter(adapter);
        TextView tv_ok = (TextView) view.findViewById(R.id.bt_popup_shop_details_one_parameter);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time; it is assigned when the popup is created below,
                // before the popup can be shown and tapped.
                popupWindow.dismiss();
            }
        });

        int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        int height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(false);
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable, so the popup rather than the Activity receives key events while it is open.
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        View rootview = LayoutInflater.from(context).inflate(R.layout.ac_data, null);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        // Registered for every dismissal, by the ok button or otherwise, so the dimming applied
        // before showing is undone however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//popupWindow隐藏时恢复屏幕亮度
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole Activity window, so 0.5 half-fades everything behind the
        // popup. The edited attributes take effect only once they are written back with
        // setAttributes.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }


}
