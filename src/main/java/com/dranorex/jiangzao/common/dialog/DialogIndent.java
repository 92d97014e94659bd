/*
 * Centered confirm dialog on the shared dialog_confirm layout, showing the message passed to
 * showdialog with fixed 取消 and 确认 buttons. Only 确认 reaches the caller, through Indent.indent();
 * cancel and outside taps just close the dialog.
 */
package com.dranorex.jiangzao.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public class DialogIndent {
    private AlertDialog dialog;
    private TextView tvTitle, tvContent, tvCancle, tvOk;

    /**
     * Unlike ConfirmDialog, nothing happens at construction; showdialog is called on an instance
     * and receives the action to run with each call.
     */
    public void showdialog(Context context, String content, final Indent indent) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm);
        window.setBackgroundDrawableResource(android.R.color.transparent);// 设置背景透明
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        tvTitle = (TextView) window.findViewById(R.id.tv_two_dialog_title);
        tvContent = (TextView) window.findViewById(R.id.tv_two_dialog_content);
        tvContent.setText(content);
        tvCancle = (TextView) window.findViewById(R.id.tv_two_dialog_cancle);
        tvCancle.setText("取消");
        tvOk = (TextView) window.findViewById(R.id.tv_two_dialog_ok);
        tvOk.setText("确认");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indent runs before the dialog closes.
                indent.indent();
                dialog.cancel();
            }
        });
    }


    /**
     * Single-action callback for 确认; nothing is reported when the user cancels.
     */
    public interface Indent {

        void indent();

    }
}
