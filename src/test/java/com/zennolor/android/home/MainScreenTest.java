package com.zennolor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.home.ui.HomeFragment;
import com.zennolor.android.app.home.ui.MainActivity;
import com.zennolor.android.bean.HomeBean;
import com.zennolor.android.bean.HomeViewPageBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Jobs 1-3 and 8 of issue 3: the start, the home feed and its taps, the flash sale, tab switching. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends HomeTestBase {

    private void assertOpened(String activityName, String id) {
        Intent i = nextStarted();
        assertTrue(i.getComponent().getClassName(), i.getComponent().getClassName().endsWith(activityName));
        assertEquals(id, i.getStringExtra("id"));
    }

    @Test
    public void startShowsHomeRowsFromIndexChannelAndPullReloads() {
        start();
        List<String> t = texts(pager(0));
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Food & Drink", "Beauty", // channel
                "Tieguanyin Oolong Tea", activity.getString(R.string.price, "9.90"), // rush
                "English Breakfast Tea", "New\nArrival", // section
                "Herbal calm", "Chamomile for the evening", // top
                "Kitchen", "Cook at home"))); // promotion
        assertEquals(3, ((ViewGroup) pager(0).findViewById(R.id.indicator)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_rl).getVisibility());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) pager(0).findViewById(R.id.swipe_layout);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(0)).onRefresh();
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        assertTrue(texts(pager(0)).contains("Herbal calm"));
    }

    @Test
    public void homeTapsOpenGoodsDetailGoodsListOrTheCategory() {
        start();
        ViewPager banner = (ViewPager) pager(0).findViewById(R.id.viewPager);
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

        tap(pager(0), "Home");
        assertEquals(HomeViewPageBean.PAGE_CATALOGUE, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        waitFor(() -> texts(pager(1)).contains("Cleaning"));
        assertTrue(find(pager(1), "Home").isSelected());
    }

    @Test
    public void flashSaleShowsSlotStatesAndBuyAsksForLogin() {
        start();
        waitFor(() -> texts(pager(0)).contains(activity.getString(R.string.home_rush_end)));
        View row = (View) find(pager(0), activity.getString(R.string.home_rush_title)).getParent().getParent();
        ViewGroup slots = (ViewGroup) row.findViewById(R.id.recyclerView);
        assertEquals(3, slots.getChildCount());
        slots.getChildAt(1).performClick();
        waitFor(() -> texts(row).contains(activity.getString(R.string.home_rush_starting)) && texts(row).contains("Jasmine Green Tea"));
        assertTrue(((TextView) row.findViewById(R.id.end_time)).getText().toString().contains("01:"));
        slots.getChildAt(2).performClick();
        waitFor(() -> texts(row).contains(activity.getString(R.string.home_rush_waiting)));
        assertTrue(((TextView) row.findViewById(R.id.end_time)).getText().toString().contains("00:5"));

        tap(row, activity.getString(R.string.home_rush_buy));
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
        login();
        tap(row, activity.getString(R.string.home_rush_buy));
        assertOpened("GoodsDetailActivity", "24");
    }

    @Test
    public void postedHomeViewPageBeanSwitchesTabAndToolbar() {
        start();
        EventBus.getDefault().post(new HomeViewPageBean(HomeViewPageBean.PAGE_PERSONAL));
        idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.tab_personal)).isChecked());
        assertEquals(activity.getString(R.string.tab_personal), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.top_rl).getVisibility());
        tab(R.id.tab_home);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_rl).getVisibility());
        activity.findViewById(R.id.top_rl).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("GoodsSearchActivity"));
    }

    /** A later answer with fewer banners and other section goods (the mend in BannerHeader.refresh). */
    @Test
    public void refreshWithOtherDataShowsItsBannersAndSectionGoods() {
        start();
        ViewPager banner = (ViewPager) pager(0).findViewById(R.id.viewPager);
        banner.setCurrentItem(banner.getCurrentItem() + 2);
        HomeBean bean = new Gson().fromJson("{code:'200',data:[{itemType:'banner',info:[{url:'5'},{url:'6'}]},"
                + "{itemType:'section',info:[{section_id:'1',goods:[{id:'5',goods_name:'Earl Grey Black Tea',goods_price:'20.50'}]}]}]}",
                HomeBean.class);
        ((HomeFragment) fragment(0)).refreshUI(bean);
        idle();
        ViewGroup dots = (ViewGroup) pager(0).findViewById(R.id.indicator);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        List<String> t = texts(pager(0));
        assertTrue(t.toString(), t.contains("Earl Grey Black Tea") && !t.contains("English Breakfast Tea"));
    }

    @Test
    public void unreachableServerShowsErrorPageAndRetryLoads() {
        String api = API.API_URL;
        API.API_URL = "http://127.0.0.1:1/api.php?&method=";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        String error = activity.getString(R.string.page_load_error);
        waitFor(() -> texts(pager(0)).contains(error));
        API.API_URL = api;
        tap(pager(0), error);
        waitFor(() -> texts(pager(0)).contains("Herbal calm"));
    }
}
