/*
 * Drives the main screen through session changes: a restart with stored credentials, a
 * server-revoked token, log out from the personal tab and a language switch. Each test calls
 * start() and most call login() first, then waits with waitFor because the app answers
 * asynchronously.
 */
package com.zennolor.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.BaseFragment;
import com.zennolor.android.app.home.ui.MainActivity;
import com.zennolor.android.app.login.presenter.LoginPresenter;
import com.zennolor.android.utils.LanguageSwitchUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Auto-login on start, session expiry, log out, language switch. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends LoginTestBase {

    @After
    public void defaultLanguage() {
        // Clearing the stored language and then calling switchLanguage applies the default again,
        // so English chosen in the language test does not carry into later tests.
        App.getAppController().getModel().setLanguage(null);
        LanguageSwitchUtil.getInstance().switchLanguage();
    }

    private void restart() {
        // The running activity is taken down through pause, stop and destroy before start() builds
        // a new one.
        controller.pause().stop().destroy();
        start();
    }

    private String nick() {
        return ((TextView) pager(3).findViewById(R.id.nick)).getText().toString();
    }

    @Test
    public void autoLoginOnStartWithStoredCredentials() {
        start();
        login();
        String oldToken = App.getAppController().getToken();
        restart();
        // Auto-login is proven by a token that is non-null and differs from the one the first
        // login got; a plain non-null check would pass on the old token.
        waitFor(() -> App.getAppController().getToken() != null && !oldToken.equals(App.getAppController().getToken()));
        assertTrue(App.isLogined());
    }

    @Test
    public void revokedTokenLogsOutAndCartAsksForLogin() {
        start();
        login();
        server.revokeTokens(PHONE);
        tab(R.id.tab_cart);
        waitFor(() -> !App.isLogined());
        // Opening the cart sends a request with the revoked token; afterwards the cart fragment's
        // load state is expected to be 4.
        assertEquals(4, ((BaseFragment) fragment(2)).getLoadState());
        tab(R.id.tab_personal);
        assertEquals(activity.getString(R.string.unlogined), nick());
        tab(R.id.tab_cart);
        // Going back to the cart tab while logged out must raise a support AlertDialog that is
        // still showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logOutFromPersonalTab() {
        start();
        login();
        tab(R.id.tab_personal);
        assertEquals("Alice", nick());
        pager(3).findViewById(R.id.login_out).performClick();
        waitFor(() -> !App.isLogined());
        assertEquals(activity.getString(R.string.unlogined), nick());
        assertEquals(-1, App.getAppController().getUid());
    }

    @Test
    public void languageSwitchChangesTextsAndLanguageSent() {
        start();
        assertEquals("首页", ((RadioButton) activity.findViewById(R.id.tab_home)).getText().toString());
        // The wrong-password reply comes back as a toast in the default language; the same call
        // after the switch gets the English text, so the chosen language reaches the request.
        new LoginPresenter(activity).loginByPsd(PHONE, "wrong12");
        waitToast("密码错误");

        tab(R.id.tab_personal);
        pager(3).findViewById(R.id.language).performClick();
        // The language button finishes the current activity, so the test destroys it and follows
        // the activity it started to get the new MainActivity.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        controller = follow(activity, MainActivity.class);
        MainActivity main = controller.get();
        assertEquals("en", App.getAppController().getModel().getLanguage());
        assertEquals("Home", ((RadioButton) main.findViewById(R.id.tab_home)).getText().toString());
        new LoginPresenter(main).loginByPsd(PHONE, "wrong12");
        waitToast("Wrong password");
    }
}
