/*
 * Downloads an update APK through the system DownloadManager, shows its progress in a notification
 * of its own, and opens the package installer when it finishes. onStartCommand registers the
 * receivers and calls versionUpdate, which enqueues the request, records id and file name in
 * mFileNameCache, registers a content observer and posts the first notification. Each change the
 * observer sees becomes a handler message that handleProgressMessage turns into a progress update
 * or, on failure, a stop. A completion broadcast for a cached id triggers installApk, and tapping
 * the notification broadcasts DOWNLOAD_FINISH, which removes the download and stops the service.
 */
package com.zennolor.android.service;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zennolor.android.R;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.DownloadManagerPro;
import com.zennolor.android.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 *   文件下载的service
 */
public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Extra key for the URL; onStartCommand enqueues a download only when both this and
     * DOWNLOAD_TITLE are non-empty.
     */
    public static final String DOWNLOAD_URL = "download_url";
    public static final String DOWNLOAD_TITLE = "download_title";
    public static final String DOWNLOAD_SIZE = "download_size";
    public static final String DOWNLOAD_PERCENT = "download_percent";
    public static final String DOWNLOAD_PROGRESS = "download_progress";
    public static final String DOWNLOAD_MAX = "download_max";
    public static final String DOWNLOAD_RECEIVED = "download_recived";
    public static final String DOWNLOAD_FAILURE = "download_failure";
    public static final String DOWNLOAD_COMPLETE = "download_complete";
    public static final String DOWNLOAD_BACKGROUND = "com.frogdr.android.DOWNLOAD_BACKGROUND";
    /**
     * Action sent by the notification's PendingIntent and caught by mFinishDownloadReceiver to
     * abandon the current download.
     */
    public static final String DOWNLOAD_FINISH = "com.frogdr.android.FINISH_DOWNLOAD";

    /**
     * Public Downloads directory with a trailing separator, so a cached file name can be appended
     * to it to locate the finished APK.
     */
    private String mApkDir;
    private DownloadManager mDownloadManager;
    private DownloadManagerPro mDownloadManagerPro;// 获取断点
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;// 获取下载进度
    /**
     * CompleteReceiver ignores any id that is not a key here, and the observer polls every key on
     * each change.
     */
    private HashMap<Long, String> mFileNameCache = new HashMap<>(4);// 缓存本次启动下载请求过的id 和 apk文件名
    private MyHandler mHandler;
    private CompleteReceiver mCompleteReceiver;
    private DownloadChangeObserver mDownloadObserver;
    /**
     * Id of the latest enqueue; finishDownload removes this id and cancels the notification posted
     * under its int cast.
     */
    private long mDownloadId;
    private String mTitle;
    /**
     * Thresholds for getAppSize: at or above MB_2_BYTE a size prints in M, at or above KB_2_BYTE
     * in K.
     */
    public static final int KB_2_BYTE = 1024;
    public static final int MB_2_BYTE = 1024 * 1024;

    /**
     * Runs when the download notification is tapped and abandons the current download.
     */
    private BroadcastReceiver mFinishDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishDownload();
        }
    };

    /**
     * Holds the service only weakly, so a message still queued after the service is gone is
     * dropped instead of keeping the service in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DownloadService> reference;

        public MyHandler(DownloadService instance) {
            reference = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadService service = reference.get();
            if (service != null) {
                service.handleProgressMessage(msg);
            }
        }
    }

    /**
     * Started-only service; returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Created before versionUpdate hands it to the content observer, so both onChange and the
        // progress messages run on this (main) thread's looper.
        mHandler = new MyHandler(this);
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);// 获取下载管理器
        mCompleteReceiver = new CompleteReceiver();
        registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(mFinishDownloadReceiver, new IntentFilter(DOWNLOAD_FINISH));
        mDownloadManagerPro = new DownloadManagerPro(mDownloadManager);

        // Same public Downloads directory that setDestinationInExternalPublicDir writes into, so
        // mApkDir plus the cached name points at the downloaded file.
        mApkDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator;
        mTitle = intent.getStringExtra(DOWNLOAD_TITLE);
        String url = intent.getStringExtra(DOWNLOAD_URL);
        // Without both a title and a URL nothing is enqueued, while the receivers stay registered
        // and the service keeps running.
        if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(url)) {
            versionUpdate(mTitle, url);
        }
        // Not restarted once its process is killed: mFileNameCache is lost, so no download is left to finish.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are registered in every onStartCommand; the observer exists only once
        // versionUpdate has run.
        unregisterReceiver(mFinishDownloadReceiver);
        unregisterReceiver(mCompleteReceiver);
        if (mDownloadObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
        }
    }

    /**
     * 结束下载 - 通知
     */
    private void finishDownload() {
        // DownloadManager.remove cancels the download and deletes any file it has written.
        mDownloadManager.remove(mDownloadId);
        // Fetched lazily because only versionUpdate and showDownloadInfo set this field.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // Matches the (int) cast of the id used when the notification was posted.
        mNotificationManager.cancel((int) mDownloadId);
        stopSelf();
    }

    /**
     * 开始下载 - 通知
     *
     * @param title 通知标题
     * @param url 下载链接
     */
    public void versionUpdate(final String title, String url) {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 删除目录下的版本更新文件
        File dir = new File(mApkDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // For a URL ending in "/app/x.apk" this yields "/x.apk", slash included; the same string
        // names the destination and is cached for the install path.
        String fileName = url.substring(url.lastIndexOf("/"));
        File f = new File(dir, fileName);
        // An older file with the same name is deleted first, so the path rebuilt from mApkDir and
        // fileName refers to this download rather than a leftover one.
        if (f.exists()) {
            f.delete();
        }
        // Registered with descendants included before the request is enqueued, so the earliest
        // status changes are not missed.
        mDownloadObserver = new DownloadChangeObserver(mHandler);
        getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true, mDownloadObserver);

        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 设置下载文件存放目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // 设置通知的显示类型，下载进行时显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Hidden from the system Downloads app; the DownloadManager's own notification still shows
        // while the download runs.
        request.setVisibleInDownloadsUi(false);

        // If enqueue throws, the user is told and the service stops; no id is cached and no
        // notification is posted.
        try {
            mDownloadId = manager.enqueue(request);
        } catch (Exception e) {
            ToastUtil.showToastOfShort(R.string.download_faild);
            stopSelf();
            return;
        }
        // Cached before the notification is posted so both the observer and CompleteReceiver
        // recognise this id.
        mFileNameCache.put(mDownloadId, fileName);
        showDownloadInfo(mDownloadId, title);
    }

    /**
     * 点击后台下载
     *
     * @param id 下载id
     * @param title 通知标题
     */
    private void showDownloadInfo(long id, String title) {
        // 点击通知时发送广播，广播结束下载
        Intent resultIntent = new Intent(DOWNLOAD_FINISH);
        // Tapping sends a broadcast rather than opening an activity; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for every download.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.logo_micro)
                .setContentTitle(title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false);

        mBuilder.setTicker(title);// 第一次接到通知时的提示语
        mBuilder.setContentText(getString(R.string.download_stop_click));
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
        mBuilder.setContentIntent(resultPendingIntent);
        // Posted under the download id cast to int, the same id that progress updates and both
        // cancel calls use.
        mNotificationManager.notify((int) id, mBuilder.build());
        // Set after the first notify, so it only affects the notifications later built from
        // mBuilder by handleProgressMessage.
        mBuilder.setOngoing(true);
    }

    /**
     * Registered with mHandler, so onChange runs on its looper; for each cached id it sends a
     * message whose arg1 is the id and whose obj is the array of downloaded bytes, total bytes and
     * status.
     */
    private class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            Set<Long> ids = mFileNameCache.keySet();
            for (long id : ids) {
                int bytesAndStatus[] = mDownloadManagerPro.getBytesAndStatus(id);
                mHandler.sendMessage(mHandler.obtainMessage(0, (int) id, -1, bytesAndStatus));
            }
        }
    }

    /**
     * Ignores ids not in mFileNameCache (including the -1 default) and completions whose status is
     * not successful; a successful one cancels the notification, launches the installer, forgets
     * the id and stops the service.
     */
    private class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (mFileNameCache.containsKey(completeDownloadId)) {
                if (mDownloadManagerPro.getStatusById(completeDownloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel((int) completeDownloadId);
                    }
                    installApk(context, new File(mApkDir + mFileNameCache.get(completeDownloadId)));
                    mFileNameCache.remove(completeDownloadId);
                    stopSelf();
                }
            }
        }
    }

    /**
     * Formats a byte count with up to two decimals: 1572864 gives 1.5M, 2048 gives 2K, 500 gives
     * 500B, and zero or less gives 0M.
     */
    private CharSequence getAppSize(long size) {
        if (size <= 0) {
            return "0M";
        }
        if (size >= MB_2_BYTE) { // comare with 1024 * 1024
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE)).append("M");
        } else if (size >= KB_2_BYTE) { // comare with 1024
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE)).append("K");
        } else {
            return size + "B";
        }
    }

    /**
     * Pattern 0.## drops trailing zeros, so 2.0 prints as 2 and 1.25 as 1.25.
     */
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

    // mTotal 和 already 单位都是 byte
    private String getNotiPercent(long already, long total) {
        int currentProgress;
        if (already <= 0 || total <= 0) {
            currentProgress = 0;
        } else {
            if (already > total) {
                currentProgress = 100;
            } else {
                currentProgress = (int) (((double) already / total) * 100);
            }
        }
        return new StringBuilder(16).append(currentProgress).append("%").toString();
    }

    /**
     * Pending and paused count as in progress too, so a paused download keeps its progress bar
     * rather than stopping the service.
     */
    private boolean isDownloading(int downloadStatus) {
        return downloadStatus == DownloadManager.STATUS_RUNNING
                || downloadStatus == DownloadManager.STATUS_PAUSED
                || downloadStatus == DownloadManager.STATUS_PENDING;
    }

    /**
     * Handles only what 0, the code the observer sends; result holds downloaded bytes at 0, total
     * bytes at 1 and status at 2.
     */
    private void handleProgressMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int result[] = (int[]) msg.obj;
                int status = result[2];
                DLog.e(TAG, "already downloaded byte size  = " + result[0] +
                        " , total byte size  = " + result[1] + ", download status = " + status);
                if (isDownloading(status)) {
                    if (result[1] < 0) { // 说明目前还没有获取到进度，显示无穷的进度条
                        if (mBuilder != null && mNotificationManager != null) {
                            mBuilder.setProgress(0, 0, true);
                            mNotificationManager.notify(msg.arg1, mBuilder.build());
                        }
                    } else {
                        if (mBuilder != null && mNotificationManager != null) {
                            // setProgress takes max first, then current; arg1 is the download id,
                            // so this updates the notification showDownloadInfo posted.
                            mBuilder.setProgress(result[1], result[0], false);
                            mBuilder.setContentInfo(getNotiPercent(result[0], result[1]));
                            mNotificationManager.notify(msg.arg1, mBuilder.build());
                        }
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    ToastUtil.showToastOfShort(R.string.download_faild);
                    stopSelf();
                }
                break;

            default:
                break;
        }
    }
    /**
     * 安装apk文件
     */
    public static boolean install(Context context,String filePath) {
        // Opens the installer with a file Uri built from the raw path and returns true only when
        // the path is an existing non-empty regular file; otherwise nothing starts.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        if (file.length() > 0 && file.exists() && file.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public static void installApk(Context context,File file){
        Intent intent;
        Uri apkUri;//安卓7.0以后废弃了该种共享文件方法
        // From API 24 the APK is shared through a FileProvider content Uri with a temporary read
        // grant; getUriForFile throws unless a provider is registered under this authority with
        // paths covering the file.
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            apkUri = FileProvider.getUriForFile(context,"com.zennolor.android.fileprovider", file);//通过FileProvider创建一个content类型的Uri
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starts the installer only if some activity resolves the intent; otherwise it returns
        // silently.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resInfoList.size() > 0) {
            context.startActivity(intent);
        }
    }}
