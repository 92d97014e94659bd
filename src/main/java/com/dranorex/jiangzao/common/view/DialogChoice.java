/*
 * Shows a plain list dialog of the given strings, passes the tapped string to a Choice callback,
 * then closes the dialog.
 */
package com.dranorex.jiangzao.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * 单选列表弹窗，点中一项后把它的文字回调出去
 */
public class DialogChoice {

    /**
     * A void method with the class's name, not a constructor, so it is called on an instance: new
     * DialogChoice().DialogChoice(...).
     */
    public void DialogChoice(Context context, final List<String> list, final Choice choice) {
        String[] items = list.toArray(new String[list.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row index, matching list order because items was built from
                // this same list.
                choice.choice(list.get(which));
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public interface Choice {
        void choice(String message);
    }
}
