/*
 * Shared setup for the order tests. Before each test it logs in; every screen opened through
 * launch is recorded so closeScreens can take it down after the test, and the PayTask test result
 * is cleared at that point too. The helpers place orders through the server call helper, open My
 * orders on a tab and wait until that tab has finished refreshing, read or answer the latest
 * dialog, and start WXPayEntryActivity with a WeChat payment response.
 */
package com.zennolor.android.order;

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
import com.zennolor.android.app.order.ui.MyOrderActivity;
import com.zennolor.android.bean.*;
import com.zennolor.android.home.HomeTestBase;
import com.zennolor.android.wxapi.WXPayEntryActivity;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The stand-in shop server of HomeTestBase, a logged-in user, and the steps the order tests share. */
public abstract class OrderTestBase extends HomeTestBase {
    /**
     * Controllers of the screens started through launch, in start order. weChatResult builds its
     * activity directly, so that screen is not listed here.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void loginUser() {
        // JUnit runs a superclass's @Before methods first, so this login comes after
        // HomeTestBase's own setup.
        login(PHONE, PASSWORD);
    }

    /** Runs before HomeTestBase stops the server. */
    @After
    public void closeScreens() {
        // Screens a test has already destroyed are skipped, so each one is taken down at most
        // once.
        for (ActivityController<?> c : controllers) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        // Clears the PayTask test result so a payment result set in one test is not seen by the
        // next.
        PayTask.setTestResult(null);
    }

    String msg(String method, String... kv) {
        // Element 0 of call's result is the reply parsed into the given bean class; only its
        // message text is returned.
        return ((PublicBean) call(PublicBean.class, method, kv)[0]).getMsg();
    }

    /** Places an order of one goods line as the pay screen would; returns its id. */
    String makeOrder(int payType, String sid) throws Exception {
        // sids is a JSON object of goods id to quantity; sid "11" gives {"11":1}, which is one
        // unit of goods 11.
        String json = (String) call(PublicBean.class, "order.makeOrder", "sids", "{\"" + sid + "\":1}", "address_id", "1",
                "remark", "", "pay_type", String.valueOf(payType), "order_source", "3")[1];
        // Element 1 is the raw reply body. If data or order_id is missing, JSONException is thrown
        // and the test fails.
        return new JSONObject(json).getJSONObject("data").getString("order_id");
    }

    <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    Intent intent(Class<?> type) {
        return new Intent(App.getAppContext(), type);
    }

    /** Opens My orders on a tab and returns that tab's page once loaded. */
    View orders(int tab) {
        // The tab index is sent as the "type" extra and is also used to find the page.
        return page(launch(MyOrderActivity.class, intent(MyOrderActivity.class).putExtra("type", tab)), tab);
    }

    View page(MyOrderActivity a, int tab) {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(tab);
        // idle lets the pager create the selected tab's fragment before the fragment list is
        // searched.
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their "type" argument, not by their position in the
            // manager.
            if (f.getArguments().getInt("type") != tab) continue;
            SwipeRefreshLayout s = (SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_layout);
            // The page counts as loaded once its first refresh has ended.
            waitFor(() -> !s.isRefreshing());
            return f.getView();
        }
        // Reached only when no fragment carries the requested type.
        throw new AssertionError("tab " + tab);
    }

    String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog, when the latest dialog is dismissed, or when it
        // has no alertTitle view.
        TextView title = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the work started by the click run before the caller checks the result.
        idle();
    }

    /** Picks a row of the latest list dialog (the pay-type dialog). */
    void choose(int row) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
    }

    /** The intent WeChat starts WXPayEntryActivity with after a payment (the real SDK's format). */
    Activity weChatResult(int errCode) {
        PayResp resp = new PayResp();
        // errCode is the result the app reads; a test passes each outcome it wants to check.
        resp.errCode = errCode;
        Bundle b = new Bundle();
        // toBundle writes the response fields into the extras.
        resp.toBundle(b);
        Intent i = intent(WXPayEntryActivity.class).putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        // This screen is not added to controllers, so closeScreens does not destroy it.
        Activity a = Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get();
        idle();
        return a;
    }

    String str(int id, Object... args) {
        // Formats the string resource with args; for example, a format such as coupon_tip2 with
        // "30" and "5" fills its two placeholders in order.
        return App.getAppContext().getString(id, args);
    }
}
