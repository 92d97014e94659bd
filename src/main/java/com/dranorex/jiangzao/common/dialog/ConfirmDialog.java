/*
 * Centered yes/no dialog that is shown as soon as it is constructed. Callers subclass it and get
 * the answer in onResult: true for 确认 and false for 取消.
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

public abstract class ConfirmDialog {
	private AlertDialog dialog;
	private TextView tvTitle, tvContent, tvCancle, tvOk;

	/**
	 * Called with true or false before the dialog is cancelled; closing it by touching outside
	 * calls neither.
	 */
	public abstract void onResult(boolean confirmed);

	public ConfirmDialog(Context context, String content) {
		// The dialog appears during construction, so the caller has nothing further to call.
		showdialog(context, content);
	}


	public void showdialog(Context context, String content) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_confirm);
		window.setBackgroundDrawableResource(android.R.color.transparent);// 设置背景透明
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(true);
		tvTitle = (TextView) window.findViewById(R.id.tv_two_dialog_title);
		tvContent = (TextView) window.findViewById(R.id.tv_two_dialog_content);
		tvContent.setText(content);
		tvCancle = (TextView) window.findViewById(R.id.tv_two_dialog_cancle);
		// Button texts are fixed here and replace whatever the layout holds.
		tvCancle.setText("取消");
		tvOk = (TextView) window.findViewById(R.id.tv_two_dialog_ok);
		tvOk.setText("确认");
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
}
