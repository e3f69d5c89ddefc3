/*
 * Covers the help pages and the update check. Each help row starts WebViewActivity with a title
 * and a url, and the web view loads that url. The update check is run twice with a different
 * installed versionCode: when it equals the server's version no dialog appears, and when it is
 * lower the dialog appears, and accepting it starts DownloadService. The test then does the
 * system's part: it fetches the enqueued download from the server, writes it to the request's
 * destination, registers an activity for APK files, marks the request done and broadcasts
 * completion. It then checks the install intent, that destroying the service removes its progress
 * observer, and a start without a file.
 */
package com.zennolor.android.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.personal.ui.HelpActivity;
import com.zennolor.android.app.web.WebViewActivity;
import com.zennolor.android.db.SPrUtil;
import com.zennolor.android.service.DownloadService;
import com.zennolor.android.utils.Constants;
import com.zennolor.android.utils.DownloadManagerPro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Help pages, app update. */
@RunWith(RobolectricTestRunner.class)
public class HelpUpdateTest extends PersonalTestBase {

    @Test
    public void helpRowsOpenTheirPagesWithTitles() {
        HelpActivity h = open(R.id.help, HelpActivity.class).get();
        // The arrays are read in parallel: index i ties a row to its title and url.
        int[] rows = {R.id.introduction_rl, R.id.novice_rl, R.id.description_rl, R.id.agreement_rl};
        int[] titles = {R.string.introduction, R.string.novice, R.string.description, R.string.user_agreement};
        String[] urls = {"http://www.shop.example/uploads/info_page/about.html", API.NOVICE, API.DESCRIPTION,
                API.USER_AGREEMENT};
        for (int i = 0; i < rows.length; i++) {
            h.findViewById(rows[i]).performClick();
            // peek leaves the intent queued, so follow can still start the web screen from it.
            Intent web = shadowOf(h).peekNextStartedActivity();
            assertEquals(h.getString(titles[i]), web.getStringExtra("title"));
            assertEquals(urls[i], web.getStringExtra("url"));
            WebViewActivity w = follow(h, WebViewActivity.class).get();
            // The page must also be loaded, not just passed in the extras.
            assertEquals(urls[i], shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void onlyANewerVersionShowsTheDialogAndAcceptingInstallsTheServersApk() throws Exception {
        // The mutable package info lets the test change the installed versionCode without
        // reinstalling the app.
        PackageInfo app = shadowOf(App.getInstance().getPackageManager()).getInternalMutablePackageInfo(App.getInstance().getPackageName());
        app.versionCode = 2; // the server's version
        SPrUtil sp = SPrUtil.getInstance(App.getAppContext());
        // The test resets the stored value to 0, then waits for it to become non-zero as the sign
        // that the check has finished.
        sp.save(Constants.DATA_KEY_VERSION, 0L);
        start();
        waitFor(() -> sp.loadLong(Constants.DATA_KEY_VERSION) != 0);
        // The installed version equals the server's, so no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        // The first main screen is closed before start() opens a new one for the second check.
        controller.pause().stop().destroy();

        // An installed version of 1 is below the server's 2, so the dialog must appear.
        app.versionCode = 1;
        sp.save(Constants.DATA_KEY_VERSION, 0L);
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the update note from the server.
        assertEquals("Faster checkout and bug fixes.", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent start = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());

        // As on a device, the public Download folder lies in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The service is created and then started with flags 0 and start id 1, using the intent
        // the dialog sent.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        DownloadService s = service.get();
        DownloadManager dm = (DownloadManager) s.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        // Exactly one download is enqueued.
        assertEquals(1, sdm.getRequestCount());
        Cursor q = dm.query(new DownloadManager.Query());
        q.moveToFirst();
        // The id is read from the download manager's query so it matches what the service will
        // look up.
        long id = q.getLong(q.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        DownloadManager.Request r = sdm.getRequest(id);
        // The download URL points at the server's file for version 2.
        assertEquals(server.baseUrl() + "download/zennolor-shop-2.apk", shadowOf(r).getUri().toString());
        byte[] sent; // what the system's download manager does: the server's bytes to the request's destination
        try (InputStream in = new URL(shadowOf(r).getUri().toString()).openStream()) {
            sent = in.readAllBytes();
        }
        // The bytes are written to the request's own destination path, so the service finds the
        // file where it asked for it.
        Files.write(Paths.get(shadowOf(r).getDestination().getPath()), sent);

        ComponentName installer = new ComponentName("installer", "installer.Install");
        shadowOf(s.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        // Without an activity that accepts ACTION_VIEW for the APK MIME type, the install intent
        // would have nothing to resolve to.
        shadowOf(s.getPackageManager()).addIntentFilterForActivity(installer, apk);
        shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The status is set to successful before the broadcast, so the service sees a finished
        // download when it reacts to the id.
        s.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // NEW_TASK is needed because the install screen is started from outside an activity.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        try (InputStream in = s.getContentResolver().openInputStream(install.getData())) {
            // The intent's content URI must give back exactly the bytes the server sent.
            assertArrayEquals(sent, in.readAllBytes());
        }
        service.destroy(); // the progress observer goes with the service
        // No content observer is left on the download URI once the service is destroyed.
        assertTrue(shadowOf(s.getContentResolver()).getContentObservers(DownloadManagerPro.CONTENT_URI).isEmpty());
        // a start that names no file downloads nothing, and the service still stops cleanly
        Robolectric.buildService(DownloadService.class, new Intent()).create().startCommand(0, 1).destroy();
    }
}
