/*
 * Checks edge rules behind the order screens: which list row a payment result updates, which
 * dialog each WeChat result code brings, server refusals on pay and refund, an unpaid order
 * without a countdown, list refresh, and checkout without an address. Orders are made on the
 * server first, then screens are launched with intents and checked through texts, toasts and
 * dialogs.
 */
package com.zennolor.android.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import com.alipay.sdk.app.PayTask;
import com.zennolor.android.R;
import com.zennolor.android.app.order.ui.*;
import com.zennolor.android.app.pay.PayActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules and error paths the order jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends OrderTestBase {

    @Test
    public void aPaymentResultChangesOnlyTheRowOfTheListThatStartedIt() throws Exception {
        makeOrder(5, "11");
        makeOrder(5, "12");
        MyOrderActivity orders = launch(MyOrderActivity.class, intent(MyOrderActivity.class));
        RecyclerView all = (RecyclerView) page(orders, 0).findViewById(R.id.recyclerView);
        RecyclerView unpaid = (RecyclerView) page(orders, 1).findViewById(R.id.recyclerView);
        PayTask.setTestResult("9000");
        // The second unpaid row's state2 opens the pay choice, and choose(1) picks the option
        // answered by the preset PayTask result.
        unpaid.getChildAt(1).findViewById(R.id.state2).performClick();
        choose(1);
        // Only that row turns to good_wait_receipt; the other unpaid row and the first row of the
        // all tab stay unpaid, and exactly one pay_success dialog was shown.
        waitFor(() -> texts(unpaid.getChildAt(1)).contains(str(R.string.good_wait_receipt)));
        assertTrue(texts(unpaid.getChildAt(0)).contains(str(R.string.good_wait_paid)));
        assertTrue(texts(all.getChildAt(0)).contains(str(R.string.good_wait_paid)));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.alertTitle) != null
                && str(R.string.pay_success).equals(((TextView) d.findViewById(R.id.alertTitle)).getText().toString())).count());
    }

    @Test
    public void theWeChatCancelResultShowsItsDialogAndAnErrorShowsNothing() {
        launch(PayActivity.class, intent(PayActivity.class).putExtra("price", "1.00"));
        // Result -1 shows no dialog at all, while -2 shows pay_cancel.
        weChatResult(-1);
        assertNull(dialogTitle());
        weChatResult(-2);
        assertEquals(str(R.string.pay_cancel), dialogTitle());
    }

    @Test
    public void serverRefusalsShowTheirMessageAndKeepTheScreen() throws Exception {
        String id = makeOrder(3, "11");
        // The server's refusal for pay_type 8 on this order is fetched first; choosing option 3
        // from the row's pay menu must bring the same text as a toast.
        String noCard = msg("pay.pay", "order_id", id, "pay_type", "8");
        View unpaid = orders(1);
        unpaid.findViewById(R.id.state2).performClick();
        choose(3);
        waitFor(() -> noCard.equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog is gone

        String paid = makeOrder(5, "12");
        server.markPaid(paid);
        RefundActivity r = launch(RefundActivity.class, intent(RefundActivity.class).putExtra("order_id", paid)
                .putExtra("money", "99.00"));
        ((EditText) r.findViewById(R.id.reason)).setText("Late");
        ((EditText) r.findViewById(R.id.describe)).setText("Too late");
        r.findViewById(R.id.ok).performClick();
        // The server's reply to a refund of 99 on a 24.50 order is expected as the toast, with the
        // screen left open.
        String tooMuch = msg("order.refundOrder", "order_id", paid, "reason", "Late", "content", "Too late", "money", "99.0");
        waitFor(() -> tooMuch.equals(toast()));
        assertFalse(r.isFinishing());
        // Resetting toasts makes the next wait see a new toast rather than the one already shown.
        ShadowToast.reset();
        ((EditText) r.findViewById(R.id.sum)).setText("."); // not an amount: the server's answer too
        r.findViewById(R.id.ok).performClick();
        waitFor(() -> tooMuch.equals(toast()));
        assertFalse(r.isFinishing());
    }

    @Test
    public void anUnpaidOrderWithoutACountdownShowsItsPayButtonText() throws Exception {
        makeOrder(7, "11");
        // A type-7 unpaid order has no countdown, so state2 shows the order_paid text with an
        // empty time, trimmed.
        assertEquals(str(R.string.order_paid, "").trim(), ((TextView) orders(1).findViewById(R.id.state2)).getText().toString());
    }

    @Test
    public void aRefreshedListShowsTheGoodsOfItsNewOrders() throws Exception {
        // Orders are made through msg instead of makeOrder, each with two goods and pay_type 3.
        msg("order.makeOrder", "sids", "{\"11\":1,\"12\":1}", "address_id", "1", "remark", "", "pay_type", "3", "order_source", "3");
        View all = orders(0);
        RecyclerView list = (RecyclerView) all.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list.getChildAt(0)).contains("Jasmine Green Tea 250g"));
        msg("order.makeOrder", "sids", "{\"231\":1,\"241\":1}", "address_id", "1", "remark", "", "pay_type", "3", "order_source", "3");
        ((MyOrderActivity) all.getContext()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("type") == 0).forEach(f -> ((OrderFragment) f).onRefresh());
        // Only the all-orders fragment, type 0, is refreshed; its first row must then show the
        // newer order's goods.
        waitFor(() -> texts(list.getChildAt(0)).contains("Pineapple Tart Box of 20"));
    }

    @Test
    public void withoutAnAddressThePreviewOffersToAddOneAndWillNotGoOn() {
        // A new user has no address, so the preview shows the add-address row and hides the
        // address row.
        server.addUser("90000001", "secret2", "Bob");
        login("90000001", "secret2");
        OrderPreviewActivity a = launch(OrderPreviewActivity.class, intent(OrderPreviewActivity.class).putExtra("sids", "{\"11\":1}"));
        waitFor(() -> a.findViewById(R.id.address_add_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.address_rl).getVisibility());
        a.findViewById(R.id.ok).performClick();
        assertEquals(str(R.string.order_addr_un_select), toast());
        a.findViewById(R.id.address_add_rl).performClick();
        // Tapping add starts an activity flagged isNoAddress.
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("isNoAddress", false));
    }
}
