package com.zennolor.android.login;

import android.app.Activity;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.login.ui.LoginActivity;
import com.zennolor.android.home.HomeTestBase;

import cn.sharesdk.wechat.friends.Wechat;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The main screen and the server of HomeTestBase, a fresh install's account state, and form helpers. */
public abstract class LoginTestBase extends HomeTestBase {

    @Before
    public void freshAccount() {
        // Stored phone and password are cleared so that no test begins with credentials left by
        // another.
        App.getAppController().getModel().setPhoneNumber(null);
        App.getAppController().getModel().setPassword(null);
    }

    @After
    public void noWechatAccount() {
        // The WeChat test account outlives a test. Clearing it makes WeChat sign-in fail until a
        // test sets one.
        Wechat.clearTestAccount();
    }

    ActivityController<LoginActivity> loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /** Fills the phone and password fields and taps OK. */
    void submit(Activity a, String phone, String password) {
        type(a, R.id.phone_et, phone);
        type(a, R.id.password_et, password);
        a.findViewById(R.id.ok).performClick();
        // Runs posted work so that the click's toasts and dialogs are in place when submit
        // returns.
        idle();
    }

    void waitToast(String s) {
        waitFor(() -> s.equals(toast()));
    }
}
