/*
 * Shows a centered, full-width popup with a transparent background that displays the given text
 * and reports back through onResult when its link view is tapped. Constructing the object shows
 * the dialog at once, because the constructor calls showdialog, and subclasses supply onResult.
 */
package com.dranorex.jiangzao.goods.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranorex.jiangzao.R;

public abstract class SourceCopyDialog {

    private AlertDialog dialog;

    public SourceCopyDialog(Context context, String content) {
        showdialog(context, content);
    }

    public void showdialog(Context context, String content) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // The content view is set on the window after show(), so it replaces the view that the
        // AlertDialog builds when first shown.
        window.setContentView(R.layout.dialog_source_copy);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog spans the screen width.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTitle = window.findViewById(R.id.tv_title);
        TextView tv_context = window.findViewById(R.id.tv_context);
        TextView tv_link = window.findViewById(R.id.tv_link);
        tv_context.setText(content);
        tv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onResult runs only on a tap on tv_link, and always with true; closing the dialog
                // any other way never calls it.
                onResult(true);
                // The callback runs before cancel, so the dialog is still showing while onResult
                // executes.
                dialog.cancel();
            }
        });
    }

    public abstract void onResult(boolean successful);
}
