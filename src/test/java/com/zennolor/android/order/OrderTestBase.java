package com.zennolor.android.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zennolor.android.*;
import com.zennolor.android.api.API;
import com.zennolor.android.app.login.util.LoginSuccessDelUtil;
import com.zennolor.android.app.order.ui.MyOrderActivity;
import com.zennolor.android.bean.*;
import com.zennolor.android.net.*;
import com.zennolor.android.wxapi.WXPayEntryActivity;
import com.zennolor.shopserver.ShopServer;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;
import org.json.JSONObject;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The stand-in shop server, a logged-in user, and the steps the order tests share. */
public abstract class OrderTestBase {
    ShopServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        server = ShopServer.start();
        API.API = server.baseUrl() + "api.php?";
        API.API_URL = API.API + "&method=";
        login("91234567", "secret1");
    }

    @After
    public void stop() {
        for (ActivityController<?> c : controllers) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        PayTask.setTestResult(null);
        server.stop();
    }

    void login(String phone, String password) {
        LoginSuccessDelUtil.loginSuccessDel(((UserBean) call(UserBean.class, API.LOGIN, "phone", phone, "password", password)[0]).getData());
    }

    /** A signed call through the app's own request class: {bean, raw JSON of a 200/100 reply}. */
    Object[] call(Class<? extends PublicBean> type, String method, String... kv) {
        Object[] out = new Object[2];
        AppRequest<PublicBean> r = new AppRequest<>((Class<PublicBean>) type).setUrl(method);
        for (int i = 0; i < kv.length; i += 2) r.setParams(kv[i], kv[i + 1]);
        r.execute(new ResponseListener<PublicBean>() {
            public void onSuccess(PublicBean result) {
                out[0] = result;
            }

            public void onFailure(ErrorBean error) {
                out[0] = error;
            }
        }, (ResponseJsonListener) json -> out[1] = json);
        waitFor(() -> out[0] != null);
        return out;
    }

    String msg(String method, String... kv) {
        return ((PublicBean) call(PublicBean.class, method, kv)[0]).getMsg();
    }

    /** Places an order of one goods line as the pay screen would; returns its id. */
    String makeOrder(int payType, String sid) throws Exception {
        String json = (String) call(PublicBean.class, "order.makeOrder", "sids", "{\"" + sid + "\":1}", "address_id", "1",
                "remark", "", "pay_type", String.valueOf(payType), "order_source", "3")[1];
        return new JSONObject(json).getJSONObject("data").getString("order_id");
    }

    <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    Intent intent(Class<?> type) {
        return new Intent(App.getAppContext(), type);
    }

    /** The activity a started with last, after checking its class. */
    Intent next(Activity a, Class<?> type) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Opens My orders on a tab and returns that tab's page once loaded. */
    View orders(int tab) {
        return page(launch(MyOrderActivity.class, intent(MyOrderActivity.class).putExtra("type", tab)), tab);
    }

    View page(MyOrderActivity a, int tab) {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(tab);
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") != tab) continue;
            SwipeRefreshLayout s = (SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_layout);
            waitFor(() -> !s.isRefreshing());
            return f.getView();
        }
        throw new AssertionError("tab " + tab);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    void waitFor(Callable<Boolean> cond) {
        try {
            for (int i = 0; i < 300 && !cond.call(); i++) {
                idle();
                Thread.sleep(20);
            }
            assertTrue("condition not met; toast " + toast(), cond.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString();
    }

    String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks a row of the latest list dialog (the pay-type dialog). */
    void choose(int row) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
    }

    /** v and the views under it that are shown, in layout order. */
    List<View> shown(View v) {
        List<View> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) out.add(v);
        for (int i = 0; out.size() > 0 && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(shown(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        for (View x : shown(v)) if (x instanceof TextView) out.add(((TextView) x).getText().toString());
        return out;
    }

    /** Taps the shown view with this text as a finger would (its nearest clickable parent). */
    void tap(View root, String text) {
        View hit = shown(root).stream().filter(x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()))
                .findFirst().orElseThrow(() -> new AssertionError(text + " not in " + texts(root)));
        while (!hit.isClickable()) hit = (View) hit.getParent();
        hit.performClick();
        idle();
    }

    /** The intent WeChat starts WXPayEntryActivity with after a payment (the real SDK's format). */
    Activity weChatResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        Intent i = intent(WXPayEntryActivity.class).putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        Activity a = Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get();
        idle();
        return a;
    }

    String str(int id, Object... args) {
        return App.getAppContext().getString(id, args);
    }
}
