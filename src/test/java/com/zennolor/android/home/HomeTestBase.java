package com.zennolor.android.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.home.ui.MainActivity;
import com.zennolor.android.app.login.presenter.LoginPresenter;
import com.zennolor.android.db.SPrUtil;
import com.zennolor.android.utils.Constants;
import com.zennolor.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the stand-in shop server and the app's main screen, as the host would. */
public abstract class HomeTestBase {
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
        new LoginPresenter(activity).loginByPsd(false, "91234567", "secret1");
        waitFor(App::isLogined);
        controller.pause().resume();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitFor(Callable<Boolean> cond) {
        try {
            for (int i = 0; i < 300 && !cond.call(); i++) {
                idle();
                Thread.sleep(20);
            }
            assertTrue("condition not met", cond.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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

    protected String lastToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString();
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
