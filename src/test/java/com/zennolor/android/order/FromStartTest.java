/*
 * Follows one order from the app's start: goods are put in the cart through the presenter, OK on
 * the cart tab opens the preview, OK there opens the pay screen, cash on delivery opens My orders,
 * and the main screen's badges are checked last. Each screen is built by Robolectric from the
 * intent the previous one started, so the steps have to run in this order.
 */
package com.zennolor.android.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennolor.android.R;
import com.zennolor.android.app.goods.presenter.CartAddSumPresenter;
import com.zennolor.android.app.order.ui.MyOrderActivity;
import com.zennolor.android.app.order.ui.OrderPreviewActivity;
import com.zennolor.android.app.pay.PayActivity;
import com.zennolor.android.home.HomeTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Issue 6 from the app's start: cart tab, checkout, preview, cash on delivery, then My orders and the badges. */
@RunWith(RobolectricTestRunner.class)
public class FromStartTest extends HomeTestBase {

    @Test
    public void cartCheckoutToCashOnDeliveryOrderInMyOrders() {
        start();
        login();
        // Adds two of goods 231 after logging in, so the cart tab loads them from the server for
        // this account.
        new CartAddSumPresenter(activity).addCart("231", "2", null);
        tab(R.id.tab_cart);
        waitFor(() -> texts(pager(2)).contains("Pineapple Tart Box of 20"));
        pager(2).findViewById(R.id.ok).performClick();

        OrderPreviewActivity preview = Robolectric.buildActivity(OrderPreviewActivity.class, nextStarted()).setup().get();
        RecyclerView rows = (RecyclerView) preview.findViewById(R.id.recyclerView);
        // Waits for both the single goods row and the default address, because OK with no address
        // only shows a toast.
        waitFor(() -> rows.getChildCount() == 1 && texts(preview.getWindow().getDecorView()).contains("Alice Tan"));
        preview.findViewById(R.id.ok).performClick();
        Intent payIntent = shadowOf(preview).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.pay_delivery).performClick();
        // Choosing delivery starts My orders asynchronously, so the test waits until an activity
        // has been started before taking its intent.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent orders = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());

        MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class, orders).setup().get();
        waitFor(() -> texts(my.getWindow().getDecorView()).contains("Pineapple Tart Box of 20"));
        // A cash-on-delivery order shows good_wait_receipt straight away.
        assertTrue(texts(my.getWindow().getDecorView()).contains(my.getString(R.string.good_wait_receipt)));

        // Expected afterwards: one order, one waiting to be sent, and a hidden cart badge.
        controller.pause().resume(); // back on the main screen, the badges follow index.getCount
        tab(R.id.tab_personal);
        waitFor(() -> "1".equals(count(R.id.order_count)) && "1".equals(count(R.id.wait_send_count))
                && activity.findViewById(R.id.cart_count).getVisibility() == View.GONE);
    }

    /**
     * Reads a badge's text from the main activity by view id.
     */
    private String count(int id) {
        return text(activity, id);
    }
}
