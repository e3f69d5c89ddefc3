package com.zennolor.android.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zennolor.android.R;
import com.zennolor.android.app.ApplicationActivity;
import com.zennolor.android.home.HomeTestBase;

import org.robolectric.android.controller.ActivityController;

/** Reaches the personal screens as a user does: the app's start, log in, the "Me" tab, a row. */
public abstract class PersonalTestBase extends HomeTestBase {

    /** Starts the app logged in, opens the personal tab and taps the row. */
    protected <T extends Activity> ActivityController<T> open(int row, Class<T> cls) {
        start();
        login();
        tab(R.id.tab_personal);
        pager(3).findViewById(row).performClick();
        return follow(activity, cls);
    }

    /** Waits until the screen's request has come back (its progress dialog is gone). */
    protected void settle(ApplicationActivity a) {
        waitFor(() -> !a.getProgressDialog().isShowing());
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    protected void returnTo(Activity caller, ActivityController<?> callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee.get()).getResultCode(),
                shadowOf(callee.get()).getResultIntent());
        idle();
    }
}
