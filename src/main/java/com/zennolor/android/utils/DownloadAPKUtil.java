/*
 * Asks the server for the latest app version and, when it is newer, prompts the user and starts
 * DownloadService with the APK URL. A check runs either at most once per day, gated by a timestamp
 * saved in SPrUtil, or on demand with a progress dialog and explicit feedback. A greater version
 * code stores the need-update flag and shows the update dialog; confirming leads to versionUpdate,
 * which does nothing but warn if the service is already running.
 */
package com.zennolor.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.zennolor.android.R;
import com.zennolor.android.app.ApplicationActivity;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.VersionUpdateBean;
import com.zennolor.android.db.SPrUtil;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.service.DownloadService;

import java.util.List;

public class DownloadAPKUtil {
    /**
     * Defaults to the once-a-day check.
     */
    public static void checkVersionUpdate(final Activity activity) {
        checkVersionUpdate(activity, true);
    }

    /**
     * activity must be an ApplicationActivity, since both paths cast it to show or dismiss the
     * progress dialog.
     */
    public static void checkVersionUpdate(final Activity activity, boolean checkOnceDay) {
        final AppRequest<VersionUpdateBean> request = new AppRequest<>(VersionUpdateBean.class);
        if (checkOnceDay) {
            long today = System.currentTimeMillis();
            long otherDate = SPrUtil.getInstance(activity).loadLong(Constants.DATA_KEY_VERSION);

            // If the stored time falls earlier on the same day, the call returns before any
            // request is made.
            if (TimeUtils.atSameDay(otherDate, today)) {
                return;
            }
        } else {
            ((ApplicationActivity) activity).showProgressDialog(request);
        }

        request.setUrl("software.download");
        request.execute(new ResponseListener<VersionUpdateBean>() {
            @Override
            public void onSuccess(final VersionUpdateBean result) {
                ((ApplicationActivity) activity).dismissProgressDialog();
                // The timestamp is saved only on success, so a failed daily check is retried by
                // the next call on that same day.
                SPrUtil.getInstance(activity).save(Constants.DATA_KEY_VERSION, Long.valueOf(System.currentTimeMillis()));
                if (result.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // The code arrives as a string and is compared with the installed code: 12
                    // against 11 offers an update, 11 against 11 does not.
                    int code = Integer.parseInt(result.getData().getAndroid_version_code());
                    if (code > Device.getVersionCode(activity)) {
                        SPrUtil.getInstance(activity).save(Constants.DATA_KEY_VERSION_NEED_UPDATE, Boolean.valueOf(true));
                        showVersionUpdateDialog(activity, result);
                    } else {
                        // Only a manual check tells the user they are up to date; the daily check
                        // stays silent.
                        if (!checkOnceDay) {
                            new AlertDialog.Builder(activity).setMessage(activity
                                    .getString(R.string.current_version_is_up_data)).setPositiveButton(R.string.ok, null).show();
                        }
                        SPrUtil.getInstance(activity).save(Constants.DATA_KEY_VERSION_NEED_UPDATE, Boolean.valueOf(false));
                    }
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                // Errors are shown only for a manual check, the only path that opened a progress
                // dialog.
                if (!checkOnceDay) {
                    ((ApplicationActivity) activity).dismissProgressDialog();
                    ToastUtil.showToastOfShort(error.getMsg());
                }
            }
        });
    }

    /**
     * 弹出版本更新提示框
     *
     * @param activity
     */
    private static void showVersionUpdateDialog(final Activity activity, final VersionUpdateBean result) {
        // Cancel just closes the dialog; confirming starts a download only when the response
        // carries a non-empty APK URL.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.version_update)
                .setMessage(result.getData().getUpdate_explain())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.immediately_update, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = result.getData().getAndroid_url();
                        if (!TextUtils.isEmpty(url)) {
                            versionUpdate(activity, activity.getString(R.string.version_update_download), url);
                        }
                    }
                }).show();
    }

    /**
     * 启动下载服务下载apk文件，已有下载任务时只做提示
     *
     * @param title 通知标题
     * @param url   下载链接
     */

    private static void versionUpdate(Activity activity, String title, String url) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        // Only the first 30 running services are examined.
        List<ActivityManager.RunningServiceInfo> runningService = activityManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            // Matches the fully qualified class name as a literal string, so it must change if
            // DownloadService moves or is renamed; a match means a download is under way and only
            // a toast is shown.
            if (runningService.get(i).service.getClassName().equals("com.zennolor.android.service.DownloadService")) {
                ToastUtil.showToastOfShort(R.string.downloading_task_download);
                return;
            }
        }

        // Title and URL go in as the two extras onStartCommand requires to be non-empty.
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra(DownloadService.DOWNLOAD_TITLE, title);
        intent.putExtra(DownloadService.DOWNLOAD_URL, url);
        activity.startService(intent);
    }
}
