/*
 * Shows a dialog with the given tips, a cancel button, and a settings button that opens this app's
 * details page in system settings.
 */
package com.zennolor.android.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.zennolor.android.R;

/**
 * 权限被拒绝后引导到系统设置
 */
public class PermissionUtil {

    public static void showSystemSettingDialog(final Activity activity, String tips) {
        // Cancel has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: scheme URI tells the settings screen which app's details to
                        // show.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
