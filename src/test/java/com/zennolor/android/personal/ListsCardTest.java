/*
 * Tests of three list screens and the cash card, each opened from the personal tab. Messages: the
 * unread count and dots follow reads, a detail loads, the empty view gives way when items arrive,
 * and paging stops at the end. Coupons also leave their empty view when items arrive. Favourites
 * are added and deleted through the server's API, opened, and removed in edit mode, and an empty
 * refresh clears the rows shown before. The cash card binds only with the right SMS code and then
 * shows the card's details.
 */
package com.zennolor.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.login.presenter.LoginPresenter;
import com.zennolor.android.app.personal.ui.CashCardActivity;
import com.zennolor.android.app.personal.ui.CollectionActivity;
import com.zennolor.android.app.personal.ui.CouponActivity;
import com.zennolor.android.app.personal.ui.MessageActivity;
import com.zennolor.android.app.personal.ui.MessageDetailActivity;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Messages, favourites, cash card. */
@RunWith(RobolectricTestRunner.class)
public class ListsCardTest extends PersonalTestBase {

    private View row(RecyclerView rv, int pos) {
        // Scrolling and idling let the row be laid out, since findViewByPosition returns null for
        // a row that is not.
        rv.scrollToPosition(pos);
        idle();
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    @Test
    public void messagesListOpenOneAndTheUnreadCountDrops() {
        ActivityController<MessageActivity> mc = open(R.id.message, MessageActivity.class);
        RecyclerView rv = mc.get().getRecyclerView();
        waitFor(() -> mc.get().getAdapter().getItemCount() == 3);
        // Three messages, two of them unread; the count is shown on the personal tab behind the
        // list.
        assertEquals("2", text(activity, R.id.msg_count));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.dot).getVisibility());
        // Row 0 is unread and shows its dot; row 2 is already read.
        assertEquals(View.INVISIBLE, row(rv, 2).findViewById(R.id.dot).getVisibility());

        row(rv, 0).performClick();
        // The dot is cleared on the click itself, before the detail screen opens.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.dot).getVisibility());
        MessageDetailActivity d = follow(mc.get(), MessageDetailActivity.class).get();
        // The detail screen loads its own data, so the title is waited for.
        waitFor(() -> "New teas arrived".equals(text(d, R.id.title)));
        assertEquals("Try our Lychee Black Tea and Keemun.", text(d, R.id.content));
        assertFalse(text(d, R.id.time).isEmpty());

        mc.pause().stop().destroy();
        // The unread count on the main screen drops from 2 to 1 once the list closes after the
        // read.
        waitFor(() -> "1".equals(text(activity, R.id.msg_count)));
    }

    @Test
    public void messagesAndCouponsLeaveTheirEmptyViewWhenItemsArriveAndMessagesPage() {
        start();
        // A new user starts with no messages and no coupons, so both screens open on their empty
        // views.
        server.addUser("90000002", "secret1", "Mia");
        new LoginPresenter(activity).loginByPsd(false, "90000002", "secret1");
        waitFor(App::isLogined);
        tab(R.id.tab_personal);
        pager(3).findViewById(R.id.message).performClick();
        MessageActivity m = follow(activity, MessageActivity.class).get();
        pager(3).findViewById(R.id.coupon).performClick();
        // Both screens stay open at once, so one refresh of each covers the arrival of items.
        CouponActivity c = follow(activity, CouponActivity.class).get();
        waitFor(() -> m.findViewById(R.id.no_data_rl).isShown() && c.findViewById(R.id.no_data_rl).isShown());
        // This sends 21 of each, one more than a message page holds.
        for (int i = 0; i < 21; i++) server.sendCouponAndMessage("90000002");
        m.onRefresh();
        c.onRefresh();
        // Messages load one page of 20; coupons come all 21 at once.
        waitFor(() -> m.getAdapter().getItemCount() == 20 && c.getAdapter().getItemCount() == 21);
        assertFalse(m.findViewById(R.id.no_data_rl).isShown());
        assertFalse(c.findViewById(R.id.no_data_rl).isShown());
        // The list replaces the empty view on both screens.
        assertTrue(m.getSwipeRefreshLayout().isShown() && c.getSwipeRefreshLayout().isShown());

        scrollToEnd(m.getRecyclerView()); // messages come 20 a page
        // Scrolling to the end loads the second page, which holds the 21st message.
        waitFor(() -> m.getAdapter().getItemCount() == 21);
        scrollToEnd(m.getRecyclerView());
        // Another scroll finds nothing more, so the footer shows TheEnd.
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(m.getRecyclerView()));
    }

    @Test
    public void favouritesListOpenEditAndRemoveTheSelected() {
        ActivityController<CollectionActivity> cc = open(R.id.collection, CollectionActivity.class);
        CollectionActivity a = cc.get();
        // This user starts with no favourites.
        waitFor(() -> a.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);
        call("cms.saveCollect", "collect_id", "1");
        // Favourites 1 and 23 are added through the server's API, under the logged-in user.
        call("cms.saveCollect", "collect_id", "23");
        a.onRefresh();
        waitFor(() -> a.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, a.getSwipeRefreshLayout().getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.no_data_rl).getVisibility());
        // text returns the first title view it finds, which is row 0's.
        assertEquals("Pineapple Tart", text(a, R.id.title));

        row(a.getRecyclerView(), 0).performClick();
        // Row 0 is favourite 23, and opening it sends that id.
        assertEquals("23", shadowOf(a).getNextStartedActivity().getStringExtra("id"));

        // The ok menu item switches the list into edit mode and shows the expandOk bar.
        assertTrue(shadowOf(a).clickMenuItem(R.id.ok));
        View ok = a.findViewById(R.id.expandOk).findViewById(R.id.ok);
        // Only row 1, favourite 1, is selected before delete.
        row(a.getRecyclerView(), 1).findViewById(R.id.radio).performClick();
        ok.performClick();
        waitFor(() -> a.getAdapter().getItemCount() == 1);
        assertEquals("23", a.getAdapter().getItem(0).getId());

        // expandRadio selects every row, so this delete empties the list.
        a.findViewById(R.id.expandRadio).findViewById(R.id.radio).performClick();
        ok.performClick();
        waitFor(() -> a.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);

        // a refresh that comes back empty also lets go of the rows shown before
        call("cms.saveCollect", "collect_id", "1");
        a.onRefresh();
        waitFor(() -> a.getAdapter().getItemCount() == 1);
        call("cms.delCollect", "collect_id", "1");
        a.onRefresh();
        waitFor(() -> a.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);
        // No view holder is left at position 0 after the empty refresh.
        assertNull(a.getRecyclerView().findViewHolderForAdapterPosition(0));
    }

    @Test
    public void cashCardBindsWithTheSmsCodeThenShowsTheCard() {
        CashCardActivity a = open(R.id.cash_card, CashCardActivity.class).get();
        // No card is bound yet, so the bind form is shown.
        waitFor(() -> a.findViewById(R.id.bind_ll).getVisibility() == View.VISIBLE);
        View root = a.getWindow().getDecorView();
        type(root, R.id.name, "Alice Tan");
        type(root, R.id.card_no, "8800000000000001");
        type(root, R.id.phone_et, "91234567");
        root.findViewById(R.id.get_code).performClick();
        waitFor(() -> server.lastSmsCode("91234567") != null);
        // idle lets the app handle the code request's reply before the code is typed.
        idle();
        // Putting "1" in front of the sent code makes it one digit too long, so it cannot match.
        type(root, R.id.code_et, "1" + server.lastSmsCode("91234567"));
        a.findViewById(R.id.ok).performClick();
        settle(a);
        // settle waits for the reply; the refused code keeps the screen open.
        assertFalse(a.isFinishing());

        type(root, R.id.code_et, server.lastSmsCode("91234567"));
        a.findViewById(R.id.ok).performClick();
        // With the right code the bind succeeds and the screen closes.
        waitFor(a::isFinishing);

        pager(3).findViewById(R.id.cash_card).performClick();
        CashCardActivity b = follow(activity, CashCardActivity.class).get();
        waitFor(() -> b.findViewById(R.id.info_ll).getVisibility() == View.VISIBLE);
        // Reopened, the screen shows the bound card's number, name and phone in cash_card_info,
        // and its balance.
        assertEquals(b.getString(R.string.cash_card_info, "8800000000000001", "Alice Tan", "91234567"), text(b, R.id.info));
        assertEquals(b.getString(R.string.cash_card_balance, "200.00"), text(b, R.id.amount));
        assertEquals(View.GONE, b.findViewById(R.id.bind_ll).getVisibility());
    }
}
