/*
 * Checks the main screen against the server: the home feed's rows and banner, what each home tap
 * starts, the flash sale row's time slots, switching tabs by posting a HomeViewPageBean on
 * EventBus, and the error page when the server can't be reached. Most tests call start(), which
 * waits for the home tab's first row. They then read screens through the base class's texts, find
 * and tap, which scroll lists row by row. Screens that taps start are not launched here; only
 * their intents are checked.
 */
package com.zennolor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.home.ui.HomeFragment;
import com.zennolor.android.app.home.ui.MainActivity;
import com.zennolor.android.bean.HomeViewPageBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The start, the home feed and its taps, the flash sale, tab switching. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends HomeTestBase {

    /**
     * Consumes the next started intent, so successive calls check successive launches in order.
     * Only the end of the class name and the string extra id are compared.
     */
    private void assertOpened(String activityName, String id) {
        Intent i = nextStarted();
        assertTrue(i.getComponent().getClassName(), i.getComponent().getClassName().endsWith(activityName));
        assertEquals(id, i.getStringExtra("id"));
    }

    /** The pull reloads index.channel: goods taken off the shelf leave their banner and section rows. */
    @Test
    public void startShowsHomeRowsFromIndexChannelAndPullReloadsTheChangedFeedKeepingItsTimers() {
        start();
        List<String> t = texts(pager(0));
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Food & Drink", "Beauty", // channel
                "Tieguanyin Oolong Tea", activity.getString(R.string.price, "9.90"), // rush
                "English Breakfast Tea", "New\nArrival", // section
                "Herbal calm", "Chamomile for the evening", // top
                "Kitchen", "Cook at home"))); // promotion
        // One dot per banner page, so three dots means the feed returned three banners.
        ViewGroup dots = (ViewGroup) pager(0).findViewById(R.id.indicator);
        assertEquals(3, dots.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_rl).getVisibility());

        ViewPager banner = (ViewPager) pager(0).findViewById(R.id.viewPager);
        // Moves the banner off its first page, so the later check shows that the reload puts the
        // indicator back on the first dot.
        banner.setCurrentItem(banner.getCurrentItem() + 2);
        // Changes the server's data before the pull, so the reload has a different feed to show:
        // one banner fewer (3 dots to 2), and Darjeeling First Flush Tea in place of English
        // Breakfast Tea.
        server.takeOffShelf("23");
        server.takeOffShelf("6");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) pager(0).findViewById(R.id.swipe_layout);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(0)).onRefresh();
        // The fragment's listener is called directly, as a pull gesture would; the spinner must be
        // on at once and off only after the reply.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        t = texts(pager(0));
        assertTrue(t.toString(), t.contains("Darjeeling First Flush Tea") && !t.contains("English Breakfast Tea"));
        // The rows are only rebound, so destroying the feed still reaches the flash sale's timer.
        View rush = (View) find(pager(0), activity.getString(R.string.home_rush_title)).getParent().getParent();
        ((HomeFragment) fragment(0)).getAdapter().onDestroy();
        // The slot adapter taken from the row found after the reload must be off EventBus, which
        // shows that onDestroy reached the current row.
        assertFalse(EventBus.getDefault().isRegistered(((RecyclerView) rush.findViewById(R.id.recyclerView)).getAdapter()));
    }

    @Test
    public void homeTapsOpenGoodsDetailGoodsListOrTheCategory() {
        start();
        ViewPager banner = (ViewPager) pager(0).findViewById(R.id.viewPager);
        // The banner's first child opens goods 1; taps on the top, section and promotion rows
        // follow, each checked by the id it passes.
        banner.getChildAt(0).performClick();
        assertOpened("GoodsDetailActivity", "1");
        tap(pager(0), "Herbal calm");
        assertOpened("GoodsDetailActivity", "9");
        tap(pager(0), "English Breakfast Tea");
        assertOpened("GoodsDetailActivity", "6");
        tap(pager(0), "Cook at home");
        Intent list = nextStarted();
        assertTrue(list.getComponent().getClassName().endsWith("GoodsListActivity"));
        assertEquals("21", list.getStringExtra("id"));
        assertEquals("Kitchen", list.getStringExtra("name"));

        // Home here is a channel name on the home tab; tapping it switches the pager to the
        // catalogue and selects that category there, checked once the catalogue has loaded
        // Cleaning.
        tap(pager(0), "Home");
        assertEquals(HomeViewPageBean.PAGE_CATALOGUE, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        waitFor(() -> texts(pager(1)).contains("Cleaning"));
        assertTrue(find(pager(1), "Home").isSelected());
    }

    @Test
    public void flashSaleShowsSlotStatesAndBuyAsksForLogin() {
        start();
        // The ended label appears only once the flash sale row and its slots are bound, so later
        // finds can rely on them.
        waitFor(() -> texts(pager(0)).contains(activity.getString(R.string.home_rush_end)));
        View row = (View) find(pager(0), activity.getString(R.string.home_rush_title)).getParent().getParent();
        ViewGroup slots = (ViewGroup) row.findViewById(R.id.recyclerView);
        assertEquals(3, slots.getChildCount());
        // Each slot tap rebinds the row: slot 1 gives the home_rush_starting label with Jasmine
        // Green Tea and an end_time containing 01:, slot 2 the home_rush_waiting label with 00:5.
        slots.getChildAt(1).performClick();
        waitFor(() -> texts(row).contains(activity.getString(R.string.home_rush_starting)) && texts(row).contains("Jasmine Green Tea"));
        assertTrue(((TextView) row.findViewById(R.id.end_time)).getText().toString().contains("01:"));
        slots.getChildAt(2).performClick();
        waitFor(() -> texts(row).contains(activity.getString(R.string.home_rush_waiting)));
        assertTrue(((TextView) row.findViewById(R.id.end_time)).getText().toString().contains("00:5"));

        // Buying while logged out only starts LoginActivity; after login() the same button opens
        // the detail of goods 24.
        tap(row, activity.getString(R.string.home_rush_buy));
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
        login();
        tap(row, activity.getString(R.string.home_rush_buy));
        assertOpened("GoodsDetailActivity", "24");
    }

    @Test
    public void postedHomeViewPageBeanSwitchesTabAndToolbar() {
        start();
        // Posting the bean is another way to switch tabs: the pager must move to page 3, the
        // personal radio be checked, the toolbar retitled and the home search bar hidden.
        EventBus.getDefault().post(new HomeViewPageBean(HomeViewPageBean.PAGE_PERSONAL));
        idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.tab_personal)).isChecked());
        assertEquals(activity.getString(R.string.tab_personal), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.top_rl).getVisibility());
        tab(R.id.tab_home);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_rl).getVisibility());
        // Once home is back the search bar shows again, and tapping it starts the search screen.
        activity.findViewById(R.id.top_rl).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("GoodsSearchActivity"));
    }

    @Test
    public void unreachableServerShowsErrorPageAndRetryLoads() {
        // The working address is saved so it can be restored for the retry; the address set next
        // points at port 1 on localhost, where the first load can't reach the server.
        String api = API.API_URL;
        API.API_URL = "http://127.0.0.1:1/api.php?&method=";
        // Built by hand rather than by start(), which would wait for rows that never come;
        // controller is still set so the base class tears the activity down.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        String error = activity.getString(R.string.page_load_error);
        waitFor(() -> texts(pager(0)).contains(error));
        // Restored before the tap, so the retry goes to the running server.
        API.API_URL = api;
        tap(pager(0), error);
        waitFor(() -> texts(pager(0)).contains("Herbal calm"));
    }
}
