/*
 * Builds and shows a single-button message dialog the moment it is constructed. Subclasses supply
 * onResult, which receives true only when the button is pressed.
 */
package com.dranorex.jiangzao.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

/**
 * Describe:一个按钮的弹窗
 */
public abstract class OneBtnDialog {

    private AlertDialog dialog;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvOk;


    public OneBtnDialog(Context context,String title,String content,String okText) {
        showdialog(context,title,content,okText);
    }

    /**
     * The content is parsed as HTML, so markup in it is rendered rather than shown as plain text.
     * Touching outside closes the dialog without any onResult call, so a subclass cannot rely on
     * getting a callback.
     */
    public void showdialog(Context context,String title,String content,String okText){
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_onebtn);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);

        tvTitle = (TextView) window.findViewById(R.id.tv_two_dialog_title);
        tvTitle.setText(title);
        tvContent = (TextView) window.findViewById(R.id.tv_two_dialog_content);
        tvContent.setText(Html.fromHtml(content));
        tvOk = (TextView) window.findViewById(R.id.tv_two_dialog_ok);
        tvOk.setText(okText);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onResult runs before the dialog is cancelled, once for each button press.
                onResult(true);
                dialog.cancel();
            }
        });
    }

    public abstract void onResult(boolean flag);
}
