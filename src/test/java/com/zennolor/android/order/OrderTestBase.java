package com.zennolor.android.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.login.util.LoginSuccessDelUtil;
import com.zennolor.android.app.order.ui.MyOrderActivity;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.bean.UserBean;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseJsonListener;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.wxapi.WXPayEntryActivity;
import com.zennolor.shopserver.ShopServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The stand-in shop server, the seeded user logged in, and the steps the order tests share. */
public abstract class OrderTestBase {
    protected ShopServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        API.API = server.baseUrl() + "api.php?";
        API.API_URL = API.API + "&method=";
        UserBean user = (UserBean) call(UserBean.class, API.LOGIN, false, "phone", "91234567", "password", "secret1")[0];
        LoginSuccessDelUtil.loginSuccessDel(user.getData());
    }

    @After
    public void stop() {
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        PayTask.setTestResult(null);
        server.stop();
    }

    /** Calls the server through the app's own request class; returns {bean, raw JSON or null}. */
    protected Object[] call(Class<? extends PublicBean> type, String method, boolean auth, String... kv) {
        final Object[] out = new Object[2];
        AppRequest<? extends PublicBean> r = new AppRequest<>(type).setUrl(method).setNeedAuthenticate(auth);
        for (int i = 0; i < kv.length; i += 2) r.setParams(kv[i], kv[i + 1]);
        ((AppRequest<PublicBean>) r).execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                out[0] = result;
            }

            @Override
            public void onFailure(ErrorBean error) {
                out[0] = error;
            }
        }, new ResponseJsonListener() {
            @Override
            public void responseJson(String json) {
                out[1] = json;
            }
        });
        waitFor(() -> out[0] != null);
        return out;
    }

    /** Places an order of the given goods line as the pay screen would; returns its id. */
    protected String makeOrder(int payType, String sid) throws Exception {
        String json = (String) call(PublicBean.class, "order.makeOrder", true, "sids", "{\"" + sid + "\":1}",
                "address_id", "1", "remark", "", "pay_type", String.valueOf(payType), "order_source", "3")[1];
        return new JSONObject(json).getJSONObject("data").getString("order_id");
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected void waitFor(Callable<Boolean> cond) {
        try {
            for (int i = 0; i < 300 && !cond.call(); i++) {
                idle();
                Thread.sleep(20);
            }
            assertTrue("condition not met; toast " + toast() + ", dialog " + dialogTitle(), cond.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString();
    }

    protected String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    protected void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** Texts of the shown TextViews under v, in layout order. */
    protected List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Taps the shown view with this text. */
    protected void tap(View root, String text) {
        View hit = find(root, text);
        if (hit == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        hit.performClick();
        idle();
    }

    private View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Opens My orders on a tab and returns that tab's page once its first load is done. */
    protected View orders(int tab) {
        MyOrderActivity a = launch(MyOrderActivity.class, new Intent(App.getAppContext(), MyOrderActivity.class)
                .putExtra("type", tab));
        return page(a, tab);
    }

    protected View page(MyOrderActivity a, int tab) {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(tab);
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == tab) {
                SwipeRefreshLayout s = (SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_layout);
                waitFor(() -> !s.isRefreshing());
                return f.getView();
            }
        }
        throw new AssertionError("tab " + tab);
    }

    /** The intent WeChat starts WXPayEntryActivity with after a payment (real SDK format). */
    protected Intent wxResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        return new Intent(App.getAppContext(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
    }

    protected String str(int id, Object... args) {
        return App.getAppContext().getString(id, args);
    }
}
