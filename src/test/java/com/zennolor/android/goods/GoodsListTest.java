/*
 * Opens GoodsListActivity for a category id and checks its tabs against the test server. It covers
 * paging by 20 up to the TheEnd footer, the detail intent a row starts, the pages for an empty and
 * an unknown category, and price order on the third tab. tab reads a fragment straight from the
 * pager adapter by index.
 */
package com.zennolor.android.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.goods.ui.GoodsDetailActivity;
import com.zennolor.android.app.goods.ui.GoodsListActivity;
import com.zennolor.android.app.goods.ui.GoodsListFragment;
import com.zennolor.android.app.home.adapter.ListFragmentPagerAdapter;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.home.HomeTestBase;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The goods of a category, page by page, as the home promotion row opens them. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest extends HomeTestBase {
    private GoodsListActivity open(String categoryId) {
        // The name extra is always Tea, and only the id changes between categories.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("id", categoryId).putExtra("name", "Tea");
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    private static GoodsListFragment tab(GoodsListActivity activity, int index) {
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The cast assumes every tab fragment is a GoodsListFragment.
        return (GoodsListFragment) ((ListFragmentPagerAdapter) viewPager.getAdapter()).getItem(index);
    }

    @Test
    public void categoryPagesOnScrollUpToTheEndFooterAndARowOpensTheDetail() throws Exception {
        GoodsListActivity activity = open("11");
        GoodsListFragment list = tab(activity, 0);
        // Category 11 holds 21 goods: a full first page of 20, then one more on the second.
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        RecyclerView recyclerView = list.getRecyclerView();

        scrollToEnd(recyclerView);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 21);
        scrollToEnd(recyclerView);
        // After the last page, the footer must report TheEnd rather than Normal or Loading.
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(recyclerView));

        recyclerView.scrollToPosition(0);
        // Idling after scrolling back lays out row 0, so findViewHolderForAdapterPosition can
        // return it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Jasmine Green Tea", ((TextView) first.itemView.findViewById(R.id.name)).getText().toString());
        first.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the goods id in the id extra, the same extra GoodsDetailTest.open sets.
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void emptyAndUnknownCategoriesShowTheirPagesAndTheSortTabsReorder() throws Exception {
        // Category 13 has no goods and 99 is not a category on the server, giving the empty page
        // and the error page.
        GoodsListFragment empty = tab(open("13"), 0);
        waitFor("empty page", () -> empty.getLoadState() == LoadState.STATE_EMPTY);
        GoodsListFragment unknown = tab(open("99"), 0);
        waitFor("error page", () -> unknown.getLoadState() == LoadState.STATE_ERROR);

        GoodsListActivity activity = open("11");
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        // Tab 2 sorts by price ascending, and it is selected before its fragment is read.
        viewPager.setCurrentItem(2);
        GoodsListFragment priceUp = tab(activity, 2);
        waitFor("price-up page", () -> priceUp.getAdapter() != null && priceUp.getAdapter().getItemCount() == 20);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = priceUp.getRecyclerView().findViewHolderForAdapterPosition(0);
        // The category's cheapest goods, at S$6.50, must head the price-up list.
        assertEquals("S$6.50", ((TextView) first.itemView.findViewById(R.id.price)).getText().toString());
    }
}
