/*
 * Bottom-sheet chooser with camera, gallery and cancel actions. showdialog builds a new
 * transparent AlertDialog on each call and reports the choice through ChoosePicCallBack as a
 * number.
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

public class CheckPicDialog {
    private AlertDialog dialog;
    private TextView btn_camera, btn_choose, btn_cancle;


    public void showdialog(Context context, final ChoosePicCallBack callBack) {
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window gets the custom content, because AlertDialog
        // installs its own content when shown and would replace a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_check_pic);
        window.setBackgroundDrawableResource(android.R.color.transparent);// 设置背景透明
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);


        btn_camera = (TextView) window.findViewById(R.id.tv_camera);
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 1 means take a photo; the callback runs before the dialog closes.
                callBack.onClick(1);
                dialog.dismiss();
            }
        });

        btn_choose = (TextView) window.findViewById(R.id.tv_choose_pic);
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 2 means pick an existing picture.
                callBack.onClick(2);
                dialog.dismiss();
            }
        });


        btn_cancle = (TextView) window.findViewById(R.id.tv_cancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes the dialog without calling the callback.
                dialog.dismiss();
            }
        });

    }


    /**
     * Receives 1 or 2 from showdialog; cancel and back-key dismissals report nothing.
     */
    public interface ChoosePicCallBack {
        void onClick(int index);
    }

}
