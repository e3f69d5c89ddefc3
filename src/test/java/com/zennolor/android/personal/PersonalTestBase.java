package com.zennolor.android.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.ApplicationActivity;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.home.HomeTestBase;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;

import org.robolectric.Robolectric;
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

    /** Starts the screen that the given one has just started. */
    protected <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        idle();
        return c;
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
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

    /** Sends a method as the app would (signed, as the logged-in user) and waits for the reply. */
    protected void call(String method, String key, String value) {
        PublicBean[] r = new PublicBean[1];
        new AppRequest<>(PublicBean.class).setUrl(method).setParams(key, value).execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                r[0] = result;
            }

            @Override
            public void onFailure(ErrorBean error) {
            }
        });
        waitFor(() -> r[0] != null);
        assertEquals(r[0].getMsg(), "200", r[0].getCode());
    }
}
