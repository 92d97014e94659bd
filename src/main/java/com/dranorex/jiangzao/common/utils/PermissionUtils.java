/*
 * Checks runtime permissions for one activity and asks for the whole set when any is missing. The
 * grant outcome comes back through the activity's permission-result callback under request code 0.
 * showMissingPermissionDialog offers a shortcut to this app's page in system settings.
 */
package com.dranorex.jiangzao.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionUtils {

    /**
     * Storage write and read pair, ready to pass as the varargs of permissionSet.
     */
    public static final String[] PERMISSION_STORAGE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Request code passed to requestPermissions; the activity's result callback receives this same
     * value.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 有未授予的权限时发起申请并返回true，全部已授予时返回false
     */
    public boolean permissionSet(String... permissions) {
        // Stops at the first missing permission and requests the full array, including ones
        // already granted; an empty array returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
                return true;
            }
        }
        return false;
    }

    /**
     * 缺少权限时提示去设置里打开
     */
    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。请点击\"设置\"-\"权限\"打开所需权限。");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details screen in system settings, where permissions can be
                // switched on by hand; the "package:" URI picks the app.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        });
        builder.show();
    }
}
