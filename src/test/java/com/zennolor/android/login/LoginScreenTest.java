/*
 * Walks the login, register, WeChat and agreement screens against the server started by the base
 * classes. The login screen is reached from the main screen's cart dialog or built directly by
 * loginScreen(), and forms are sent with submit(). Outcomes are read from toasts, the progress
 * dialog, whether the screen is finishing, and App's login state. Where one screen returns a
 * result to another, the test hands it on with receiveResult.
 */
package com.zennolor.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.login.ui.LoginActivity;
import com.zennolor.android.app.register.ui.RegisterActivity;
import com.zennolor.android.app.register.ui.UserAgreeMentActivity;
import com.zennolor.android.app.BaseFragment;

import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Log in, register, WeChat sign-in, the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends LoginTestBase {

    @Test
    public void loginFromCartPromptThenCartLoads() {
        // The positive button on the logged-out cart dialog starts LoginActivity. The main screen
        // is paused while that is in front and resumed after login, so the cart tab reloads.
        start();
        tab(R.id.tab_cart);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        controller.pause();
        LoginActivity login = follow(activity, LoginActivity.class).get();

        submit(login, PHONE, PASSWORD);
        waitFor(login::isFinishing);
        assertTrue(App.isLogined());
        // The model keeps the phone and password exactly as entered.
        assertEquals(PHONE, App.getAppController().getModel().getPhoneNumber());
        assertEquals(PASSWORD, App.getAppController().getModel().getPassword());

        controller.resume();
        BaseFragment cart = (BaseFragment) fragment(2);
        waitFor(() -> cart.getLoadState() == 2); // the empty-cart page
    }

    @Test
    public void shortPhoneOrPasswordSendsNothingWrongPasswordShowsServerMessage() {
        LoginActivity login = loginScreen().get();
        // Seven digits against the 8-digit seeded phone, and then a 5-character password, each
        // fail before sending: the toast names the field and no progress dialog was ever made.
        submit(login, "9123456", PASSWORD);
        assertEquals(login.getString(R.string.phoneNum_less), toast());
        submit(login, PHONE, "12345");
        assertEquals(login.getString(R.string.password_less), toast());
        assertNull(login.getProgressDialog());

        // A well-formed but wrong password reaches the server, whose message becomes the toast;
        // the screen stays open and nobody is logged in.
        submit(login, PHONE, "wrong12");
        waitToast("密码错误"); // the app's default language is Chinese
        assertFalse(login.isFinishing());
        assertFalse(App.isLogined());

        server.stop(); // error path: no server
        submit(login, PHONE, PASSWORD);
        waitToast(login.getString(R.string.system_busy_error));
        // After the failure the progress dialog is hidden again.
        assertFalse(login.getProgressDialog().isShowing());
        assertFalse(App.isLogined());

        // Clearing the active network gives its own toast, unlike the stopped server's.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(login, PHONE, PASSWORD);
        waitToast(login.getString(R.string.network_unavailable_check_network_settings));
    }

    @Test
    public void registerWithSmsCodeThenLoggedIn() {
        ActivityController<LoginActivity> c = loginScreen();
        LoginActivity login = c.get();
        login.findViewById(R.id.register).performClick();
        // Register is started for a result with request code 1; follow then builds
        // RegisterActivity from that intent.
        assertEquals(1, shadowOf(login).peekNextStartedActivityForResult().requestCode);
        ActivityController<RegisterActivity> rc = follow(login, RegisterActivity.class);
        RegisterActivity reg = rc.get();
        String phone = "81234567";

        // no code requested yet: no task id, nothing is sent
        type(reg, R.id.code_et, "123456");
        submit(reg, phone, "newpass1");
        assertNull(reg.getProgressDialog());

        reg.findViewById(R.id.get_code).performClick();
        waitToast(reg.getString(R.string.code_send));
        String code = server.lastSmsCode(phone);
        // Picks a code that surely differs from the one sent: 111111, or 222222 if 111111 was
        // sent, so the server rejects it and the screen stays open.
        type(reg, R.id.code_et, code.equals("111111") ? "222222" : "111111");
        submit(reg, phone, "newpass1");
        waitToast("验证码错误或已过期");
        assertFalse(reg.isFinishing());

        type(reg, R.id.code_et, code);
        submit(reg, phone, "newpass1");
        waitFor(reg::isFinishing);
        // The register screen's result code and data are handed to the login screen by hand, which
        // then logs in with the new phone and finishes.
        shadowOf(login).receiveResult(rc.getIntent(), shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        waitFor(login::isFinishing);
        assertTrue(App.isLogined());
        assertEquals(phone, App.getAppController().getModel().getPhoneNumber());
    }

    @Test
    public void wechatSignInWithAndWithoutAccount() {
        LoginActivity login = loginScreen().get();
        // With no test account set, authorization fails and nobody is logged in.
        login.findViewById(R.id.wechat).performClick();
        idle();
        assertEquals(login.getString(R.string.authorization_failed), toast());
        assertFalse(App.isLogined());
        // another login screen's helper, once closed, leaves this screen's sign-in working
        ActivityController<LoginActivity> other = loginScreen();
        other.get().findViewById(R.id.wechat).performClick();
        other.pause().stop().destroy();

        Wechat.setTestAccount("", "Wei", "24_abc", null, "m"); // the server refuses an empty openid
        login.findViewById(R.id.wechat).performClick();
        waitToast("微信登录失败");
        assertFalse(App.isLogined());

        // A nonempty openid signs in, and the new user's nickname starts with WeChat user.
        Wechat.setTestAccount("oX1a", "Wei", "24_abc", null, "m");
        login.findViewById(R.id.wechat).performClick();
        waitFor(login::isFinishing);
        assertTrue(App.isLogined());
        assertTrue(App.getInstance().getUserInfo().getNickname().startsWith("WeChat user"));
    }

    @Test
    public void userAgreementOpensFromLogin() {
        LoginActivity login = loginScreen().get();
        // The agreement screen is checked only by its action bar title.
        login.findViewById(R.id.agreement).performClick();
        UserAgreeMentActivity agreement = follow(login, UserAgreeMentActivity.class).get();
        assertEquals(login.getString(R.string.user_agreement), agreement.getSupportActionBar().getTitle().toString());
    }
}
