package com.zennolor.android.goods;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zennolor.android.api.API;
import com.zennolor.android.app.login.util.LoginSuccessDelUtil;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.bean.UserBean;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.shopserver.ShopServer;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Shared steps of the goods tests: the stand-in server, waiting for the UI, logging in. */
final class GoodsTestSupport {

    private GoodsTestSupport() {
    }

    static ShopServer startServer() {
        ShopServer server = ShopServer.start();
        API.API = server.baseUrl() + "api.php?";
        API.API_URL = API.API + "&method=";
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after ~6 s. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** Logs the seeded user in as the login screen would. */
    static void login() throws Exception {
        final UserBean[] user = new UserBean[1];
        new AppRequest<>(UserBean.class).setUrl(API.LOGIN).setNeedAuthenticate(false)
                .setParams("phone", "91234567").setParams("password", "secret1")
                .execute(new ResponseListener<UserBean>() {
                    @Override
                    public void onSuccess(UserBean result) {
                        user[0] = result;
                    }

                    @Override
                    public void onFailure(ErrorBean error) {
                    }
                });
        waitFor("login", () -> user[0] != null);
        LoginSuccessDelUtil.loginSuccessDel(user[0].getData());
    }

    /** Calls a server method as the logged-in app would; returns the reply JSON, failing unless code 200. */
    static String call(String method, String... keysAndValues) throws Exception {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class).setUrl(method);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.setParams(keysAndValues[i], keysAndValues[i + 1]);
        }
        final String[] reply = new String[2];
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                reply[1] = result.getCode() + " " + result.getMsg();
            }

            @Override
            public void onFailure(ErrorBean error) {
                reply[1] = error.getMsg();
            }
        }, json -> reply[0] = json);
        waitFor(method, () -> reply[1] != null);
        assertTrue(method + ": " + reply[1], reply[0] != null);
        return reply[0];
    }

    /** Scrolls a list to its end as a user's fling would, so the endless-scroll listener fires. */
    static void scrollToEnd(RecyclerView recyclerView) throws Exception {
        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        waitFor("scroll end", () -> recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }
}
