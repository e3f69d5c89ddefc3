package com.zennolor.android.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.login.ui.LoginActivity;
import com.zennolor.android.home.HomeTestBase;

import cn.sharesdk.wechat.friends.Wechat;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen and the server of HomeTestBase, a fresh install's account state, and form helpers. */
public abstract class LoginTestBase extends HomeTestBase {
    static final String PHONE = "91234567", PASSWORD = "secret1";

    @Before
    public void freshAccount() {
        App.getAppController().getModel().setPhoneNumber(null);
        App.getAppController().getModel().setPassword(null);
    }

    @After
    public void noWechatAccount() {
        Wechat.clearTestAccount();
    }

    /** Starts the screen that the given one has just started. */
    <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        idle();
        return c;
    }

    ActivityController<LoginActivity> loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Fills the phone and password fields and taps OK. */
    void submit(Activity a, String phone, String password) {
        type(a, R.id.phone_et, phone);
        type(a, R.id.password_et, password);
        a.findViewById(R.id.ok).performClick();
        idle();
    }

    String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString();
    }

    void waitToast(String s) {
        waitFor(() -> s.equals(toast()));
    }
}
