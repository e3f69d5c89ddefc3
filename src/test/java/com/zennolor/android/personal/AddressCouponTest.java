/*
 * Tests of the address book and the coupon list, reached from the personal tab and from checkout,
 * run against the test server's data. The address test makes another row the default, edits and
 * adds addresses through AddressEditActivity, and deletes the default twice. Each time, returnTo
 * hands the edit screen's result back to the list before the test waits for the reload. At
 * checkout, one row click picks an address or a coupon and returns it to OrderPreviewActivity. A
 * new user who adds a first address there gets it back on the preview without picking it.
 */
package com.zennolor.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.login.presenter.LoginPresenter;
import com.zennolor.android.app.order.ui.OrderPreviewActivity;
import com.zennolor.android.app.personal.ui.AddressActivity;
import com.zennolor.android.app.personal.ui.AddressEditActivity;
import com.zennolor.android.app.personal.ui.CouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The address book and coupons, browsed and picked at checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressCouponTest extends PersonalTestBase {

    private View row(AddressActivity a, int pos) {
        // findViewByPosition returns null for a row that is not laid out, so the list scrolls to
        // it and idle lets layout run first.
        RecyclerView rv = a.getRecyclerView();
        rv.scrollToPosition(pos);
        idle();
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    private boolean checked(AddressActivity a, int pos) {
        return ((RadioButton) row(a, pos).findViewById(R.id.radio)).isChecked();
    }

    private void fill(AddressEditActivity e, String name, String detail) {
        // type takes a root view, so the fields are reached through the window's decor view.
        View root = e.getWindow().getDecorView();
        type(root, R.id.consignee, name);
        type(root, R.id.phone, "91112222");
        type(root, R.id.detail, detail);
        e.findViewById(R.id.ok).performClick();
        // The edit screen finishes only after its save has been handled, so the caller can hand
        // its result back next.
        waitFor(e::isFinishing);
    }

    @Test
    public void addressBookListsSetsDefaultEditsAddsAndDeletes() {
        AddressActivity a = open(R.id.address, AddressActivity.class).get();
        // The logged-in user starts with two addresses, and row 0 is the default.
        waitFor(() -> a.getAdapter().getItemCount() == 2);
        assertTrue(texts(a.getRecyclerView()).contains("SingaporeSingaporeRaffles Place1 Raffles Place #20-01"));
        assertTrue(checked(a, 0));

        row(a, 1).findViewById(R.id.radio).performClick();
        // The wait is on the adapter's model; the radios are then checked on both rows, since the
        // old default must be cleared.
        waitFor(() -> a.getAdapter().getItem(1).isCheck());
        assertTrue(checked(a, 1));
        assertFalse(checked(a, 0));

        row(a, 0).findViewById(R.id.edit).performClick();
        ActivityController<AddressEditActivity> e = follow(a, AddressEditActivity.class);
        // The edit screen opens filled with row 0's data.
        assertEquals("Alice Tan", text(e.get(), R.id.consignee));
        fill(e.get(), "Alice Tan", "Blk 9 Bishan St 1");
        returnTo(a, e);
        // The list reloads after the result, so the wait is for row 0's new detail.
        waitFor(() -> "Blk 9 Bishan St 1".equals(a.getAdapter().getItem(0).getDetail()));

        a.findViewById(R.id.add).performClick();
        e = follow(a, AddressEditActivity.class);
        fill(e.get(), "Bob Lee", "2 Orchard Rd");
        returnTo(a, e);
        waitFor(() -> a.getAdapter().getItemCount() == 3);
        // Opened from the personal tab, the list stays open after an add; at checkout, a first add
        // closes it.
        assertFalse(a.isFinishing());

        // The default goes; the row that moves into its place then becomes the default.
        row(a, 1).findViewById(R.id.delete).performClick();
        waitFor(() -> a.getAdapter().getItemCount() == 2);
        // The Raffles Place address was row 1, the default set above.
        assertFalse(texts(a.getRecyclerView()).toString().contains("1 Raffles Place"));
        row(a, 1).findViewById(R.id.radio).performClick();
        waitFor(() -> a.getAdapter().getItem(1).isCheck());
        assertTrue(checked(a, 1));
        // The default, now the last row, goes; the row left can then be made the default.
        row(a, 1).findViewById(R.id.delete).performClick();
        waitFor(() -> a.getAdapter().getItemCount() == 1);
        row(a, 0).findViewById(R.id.radio).performClick();
        waitFor(() -> a.getAdapter().getItem(0).isCheck());
    }

    @Test
    public void couponsBrowse() {
        CouponActivity a = open(R.id.coupon, CouponActivity.class).get();
        RecyclerView rv = a.getRecyclerView();
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Two of the three rows render coupon_tip2, each with that coupon's two values.
        assertTrue(texts(rv).containsAll(java.util.Arrays.asList(a.getString(R.string.coupon_tip2, "30", "5"), a.getString(R.string.coupon_tip2, "200", "20"))));
        rv.getLayoutManager().findViewByPosition(0).performClick();
        // A click outside checkout picks nothing, so the screen stays open.
        assertFalse(a.isFinishing());

        server.addUser("90000003", "secret1", "Ann"); // an account with no coupons: none stay behind
        login("90000003", "secret1");
        // onRefresh reloads for the user now logged in.
        a.onRefresh();
        waitFor(() -> a.findViewById(R.id.no_data_rl).isShown());
        // Both checks are needed: the empty view shows and the adapter drops the previous user's
        // rows.
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    private OrderPreviewActivity preview() {
        // Preview of two units of goods 11; a filled price_all shows the preview has loaded.
        OrderPreviewActivity p = Robolectric.buildActivity(OrderPreviewActivity.class,
                new Intent().putExtra("sids", "{\"11\":2}")).setup().get();
        waitFor(() -> !text(p, R.id.price_all).isEmpty());
        return p;
    }

    @Test
    public void checkoutPicksAnAddressAndACoupon() {
        // The preview is started directly, not through the personal tab, so the app is started and
        // logged in here.
        start();
        login();
        OrderPreviewActivity p = preview();
        p.findViewById(R.id.address_rl).performClick();
        ActivityController<AddressActivity> ac = follow(p, AddressActivity.class);
        AddressActivity a = ac.get();
        waitFor(() -> a.getAdapter().getItemCount() == 2);
        row(a, 1).performClick();
        // At checkout a row click picks the address and closes the list at once.
        assertTrue(a.isFinishing());
        returnTo(p, ac);
        assertEquals("1 Raffles Place #20-01", text(p, R.id.address));

        p.findViewById(R.id.coupon_rl).performClick();
        ActivityController<CouponActivity> cc = follow(p, CouponActivity.class);
        RecyclerView rv = cc.get().getRecyclerView();
        // Checkout offers two coupons for this order, one fewer than the three in the full list.
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.getLayoutManager().findViewByPosition(0).performClick();
        returnTo(p, cc);
        // The chosen coupon's coupon_tip2 text is shown inside coupon_used.
        assertEquals(p.getString(R.string.coupon_used, p.getString(R.string.coupon_tip2, "30", "5")), text(p, R.id.coupon_used));
    }

    @Test
    public void firstAddressAddedAtCheckoutComesBackAtOnce() {
        start();
        server.addUser("90000001", "secret1", "Neo");
        // The new user has no addresses, so the preview offers address_add_rl instead of an
        // address row.
        new LoginPresenter(activity).loginByPsd(false, "90000001", "secret1");
        waitFor(App::isLogined);
        OrderPreviewActivity p = preview();
        p.findViewById(R.id.address_add_rl).performClick();
        ActivityController<AddressActivity> ac = follow(p, AddressActivity.class);
        // The address list starts the edit screen by itself, so the test follows it without a
        // click.
        ActivityController<AddressEditActivity> e = follow(ac.get(), AddressEditActivity.class);
        fill(e.get(), "Neo", "3 Marina Blvd");
        returnTo(ac.get(), e);
        // After the first address is saved, the list finishes by itself, so its result already
        // carries that address.
        waitFor(ac.get()::isFinishing);
        returnTo(p, ac);
        assertEquals("3 Marina Blvd", text(p, R.id.address));
    }
}
