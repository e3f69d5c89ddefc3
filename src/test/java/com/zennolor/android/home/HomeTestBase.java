package com.zennolor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.home.ui.MainActivity;
import com.zennolor.android.app.login.presenter.LoginPresenter;
import com.zennolor.android.app.login.util.LoginSuccessUtil;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.bean.UserBean;
import com.zennolor.android.db.SPrUtil;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseJsonListener;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.Constants;
import com.zennolor.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the stand-in shop server and the app's main screen, as the host would; the steps all tests share. */
public abstract class HomeTestBase {
    /** The seeded user. */
    protected static final String PHONE = "91234567", PASSWORD = "secret1";
    protected ShopServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() {
        server = ShopServer.start();
        API.API = server.baseUrl() + "api.php?";
        API.API_URL = API.API + "&method=";
        if (App.isLogined()) {
            App.getAppController().reset();
        }
        // The once-a-day version check is not a job of this area.
        SPrUtil.getInstance(App.getAppContext()).save(Constants.DATA_KEY_VERSION, System.currentTimeMillis());
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Launches MainActivity and waits for the home tab's rows. */
    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> texts(pager(0)).contains("Food & Drink"));
    }

    /** Logs in through the app's own login presenter, then comes back to the main screen. */
    protected void login() {
        new LoginPresenter(activity).loginByPsd(false, PHONE, PASSWORD);
        waitFor(App::isLogined);
        controller.pause().resume();
    }

    /** Logs a user in by the login method, as the login screen's request does, without any screen. */
    protected void login(String phone, String password) {
        LoginSuccessUtil.saveLogin(((UserBean) call(UserBean.class, API.LOGIN, "phone", phone, "password", password)[0]).getData());
    }

    /** A signed call through the app's own request class: {bean or ErrorBean, raw JSON of a 200/100 reply}. */
    @SuppressWarnings("unchecked")
    protected Object[] call(Class<? extends PublicBean> type, String method, String... kv) {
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
        waitFor(method, () -> out[0] != null);
        return out;
    }

    /** Calls a method as the logged-in app would; returns the reply JSON, failing unless code 200. */
    protected String call(String method, String... kv) {
        Object[] reply = call(PublicBean.class, method, kv);
        assertTrue(method + ": " + (reply[0] instanceof ErrorBean ? ((ErrorBean) reply[0]).getMsg() : ((PublicBean) reply[0]).getMsg()),
                reply[0] instanceof PublicBean && "200".equals(((PublicBean) reply[0]).getCode()));
        return (String) reply[1];
    }

    /** Runs the main looper and its clock for 20 ms. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected void waitFor(Callable<Boolean> cond) {
        waitFor("condition", cond);
    }

    /** Runs the main looper until the condition holds, or fails after ~6 s. */
    protected void waitFor(String what, Callable<Boolean> cond) {
        try {
            for (int i = 0; i < 300 && !cond.call(); i++) {
                idle();
                Thread.sleep(20);
            }
            assertTrue("timed out waiting for " + what + "; toast " + toast(), cond.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Scrolls a list to its end as a user's fling would, so the endless-scroll listener fires. */
    protected void scrollToEnd(RecyclerView rv) {
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor("scroll end", () -> {
            idle(); // the scroll's frames
            return rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        });
    }

    /** The root view of a tab's fragment, in pager order. */
    protected View pager(int page) {
        return fragment(page).getView();
    }

    protected Fragment fragment(int page) {
        String[] names = {"HomeFragment", "CatalogueFragment", "CartFragment", "PersonalFragment"};
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(names[page])) return f;
        }
        throw new AssertionError(names[page]);
    }

    protected void tab(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Texts of the shown TextViews under v; RecyclerViews are scrolled through row by row. */
    protected List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out, null);
        return out;
    }

    protected View find(View root, String text) {
        List<View> hit = new ArrayList<>();
        collect(root, new ArrayList<>(), text == null ? null : new Object[]{text, hit});
        if (hit.isEmpty()) throw new AssertionError("no view shows " + text);
        return hit.get(0);
    }

    /** Taps the nearest clickable view around the text, as a finger would. */
    protected void tap(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** A search (text, hits) stops at its first hit, leaving the lists scrolled to it. */
    @SuppressWarnings("unchecked")
    private boolean collect(View v, List<String> out, Object[] search) {
        if (v == null || v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            out.add(t);
            if (search != null && t.equals(search[0])) {
                ((List<View>) search[1]).add(v);
                return true;
            }
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                idle();
                if (collect(rv.getLayoutManager().findViewByPosition(i), out, search)) return true;
            }
            rv.scrollToPosition(0);
            idle();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (collect(((ViewGroup) v).getChildAt(i), out, search)) return true;
            }
        }
        return false;
    }

    protected String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void type(Activity a, int id, String s) {
        type(a.getWindow().getDecorView(), id, s);
    }

    protected void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The activity a started with last, after checking its class. */
    protected Intent next(Activity a, Class<?> type) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Starts the screen that the given one has just started. */
    protected <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, next(from, cls)).setup();
        idle();
        return c;
    }
}
