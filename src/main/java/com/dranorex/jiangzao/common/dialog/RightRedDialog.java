/*
 * Shows a fixed two-button confirmation dialog with the given content on construction. It reports
 * the choice through the abstract onResult: false for the left button and true for the right one.
 * Both button labels are set here in code, replacing whatever the layout holds.
 */
package com.dranorex.jiangzao.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

/**
 * Describe:两个按钮的弹窗
 */
public abstract class RightRedDialog {

    private AlertDialog dialog;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancle,tvOk;


    public RightRedDialog(Context context, String content) {
        showdialog(context, content);
    }

    public void showdialog(Context context, String content) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_right_red);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // An outside touch closes the dialog without calling onResult, so a subclass gets no
        // callback in that case.
        dialog.setCanceledOnTouchOutside(true);

        tvTitle = (TextView) window.findViewById(R.id.tv_two_dialog_title);
        tvContent = (TextView) window.findViewById(R.id.tv_two_dialog_content);
        tvContent.setText(content);
        tvCancle = (TextView) window.findViewById(R.id.tv_two_dialog_cancle);
        tvCancle.setText("暂不");
        tvOk = (TextView) window.findViewById(R.id.tv_two_dialog_ok);
        tvOk.setText("取消申请");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button reports first and cancels second, giving exactly one onResult call
                // per button press.
                onResult(false);
                dialog.cancel();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResult(true);
                dialog.cancel();
            }
        });
    }

    public abstract void onResult(boolean flag);
}
