/*
 * Confirm dialog like DialogIndent, but with its own dialog_subscription layout and a
 * caller-supplied title as well as the message. 确认 calls Indent.indent() and then closes the
 * dialog; 取消 and outside taps only close it.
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

public class DialogSubscription {
    private AlertDialog dialog;
    private TextView tvTitle, tvContent, tvCancle, tvOk;

    /**
     * title and content go straight into the two text views, while the button labels are always 取消
     * and 确认.
     */
    public void showdialog(Context context, String title, String content, final Indent indent) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_subscription);
        window.setBackgroundDrawableResource(android.R.color.transparent);// 设置背景透明
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        tvTitle = (TextView) window.findViewById(R.id.tv_two_dialog_title);
        tvContent = (TextView) window.findViewById(R.id.tv_two_dialog_content);
        tvTitle.setText(title);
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
                // The callback runs first, so the caller's action starts while the dialog is still
                // on screen.
                indent.indent();
                dialog.cancel();
            }
        });
    }


    /**
     * This type is separate from DialogIndent.Indent, so an object can be passed to both dialogs
     * only if it implements both interfaces.
     */
    public interface Indent {

        void indent();

    }
}
