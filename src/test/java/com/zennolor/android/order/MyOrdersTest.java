/*
 * Tests My orders and the screens it opens, with orders made on the server through makeOrder
 * before a tab page is opened with orders(n). Rows and buttons are found by their text with tap(),
 * the screen each one starts is launched by open(), and results such as photo picks or permission
 * answers are fed back through the Robolectric shadows. Most actions are checked both on the
 * detail screen and on the list row that opened it.
 */
package com.zennolor.android.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import com.zennolor.android.R;
import com.zennolor.android.app.order.ui.*;
import com.zennolor.android.bean.OrderEvaluateBean;
import com.zennolor.android.bean.PublicBean;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My orders, order detail, order actions, refund, review, customer service. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends OrderTestBase {

    /** Taps the row (or button) with this text and opens the screen it starts. */
    private <T extends Activity> T open(View page, String text, Class<T> type) {
        // The page's context is cast to Activity to read the intent it started, so the page must
        // belong to an activity.
        tap(page, text);
        return launch(type, next((Activity) page.getContext(), type));
    }

    /** The detail of the only unpaid WeChat order, opened from the unpaid tab. */
    private OrderDetailActivity unpaidDetail(View unpaid) {
        // The goods name is the row text to tap; waiting for good_wait_paid means callers start
        // only once the detail has loaded.
        OrderDetailActivity d = open(unpaid, "Jasmine Green Tea 100g", OrderDetailActivity.class);
        waitFor(() -> texts(page(d)).contains(str(R.string.good_wait_paid)));
        return d;
    }

    private View page(Activity a) {
        // android.R.id.content holds the activity's own layout, so texts() sees only its views.
        return a.findViewById(android.R.id.content);
    }

    private RecyclerView photos(View reviewRow) {
        return (RecyclerView) reviewRow.findViewById(R.id.recyclerView);
    }

    /** Taps the add cell of an empty review row and answers the photo picker with a new photo. */
    private void pickPhoto(OrderEvaluateActivity e, View reviewRow, String name) throws IOException {
        // Child 0 of an empty row's photo list is the add cell; tapping it starts the picker whose
        // intent is answered below.
        photos(reviewRow).getChildAt(0).findViewById(R.id.image).performClick();
        File photo = new File(e.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×40 PNG is written to the cache directory so the picked path names a real image
            // file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo.getPath()));
        // The picker's reply lists the photo path under extra_string_array_list.
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_string_array_list", paths));
    }

    @Test
    public void myOrdersHasSevenTabsPagesByTwentyAndCountsDownUnpaidOrders() throws Exception {
        // Twenty type-1 orders and one type-3 order make 21 in all, one more than a page of 20.
        for (int i = 0; i < 20; i++) makeOrder(1, "11");
        makeOrder(3, "12");
        View all = orders(0);
        TabLayout tabs = (TabLayout) all.getRootView().findViewById(R.id.tabLayout);
        assertEquals(7, tabs.getTabCount());
        assertEquals(str(R.string.finished), tabs.getTabAt(6).getText().toString());
        RecyclerView list = (RecyclerView) all.findViewById(R.id.recyclerView);
        // The first row's state2 must read order_paid with a countdown from 29:00 to 29:59, as a
        // freshly made unpaid order shows.
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.state2)).getText().toString()
                .matches(str(R.string.order_paid, "29:[0-5][0-9]")));
        assertEquals(20, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(19);
        // Scrolling to the last loaded row makes the list fetch the next page, which brings in the
        // 21st order.
        waitFor(() -> list.getAdapter().getItemCount() >= 21);
    }

    @Test
    public void orderDetailShowsAddressGoodsTotalsStateAndButtons() throws Exception {
        makeOrder(3, "11");
        View d = page(unpaidDetail(orders(1)));
        assertTrue(texts(d).containsAll(Arrays.asList("Alice Tan", "91234567",
                "Singapore Singapore Bishan Blk 123 Bishan St 12 #05-67", "Jasmine Green Tea 100g",
                str(R.string.pay_type_weChat), str(R.string.good_all_price, "1", str(R.string.price, "24.50")),
                str(R.string.order_contact), str(R.string.order_cancel))));
        // A countdown starting with 29: shows the detail counts down the same way the list does.
        waitFor(() -> texts(d).toString().contains(str(R.string.order_paid, "29:")));
    }

    @Test
    public void ordersAreConfirmedDeletedAndCancelledFromTheList() throws Exception {
        makeOrder(3, "11");
        // One unpaid type-3 order and one shipped type-1 order; the shipped one offers
        // order_finish.
        server.shipOrder(makeOrder(1, "12"));
        View all = orders(0);
        RecyclerView list = (RecyclerView) all.findViewById(R.id.recyclerView);
        tap(all, str(R.string.order_finish));
        // Confirming receipt turns the first row into a finished order offering order_evaluation;
        // deleting it after confirming the dialog leaves one row.
        waitFor(() -> texts(list.getChildAt(0)).contains(str(R.string.order_evaluation)));
        tap(list.getChildAt(0), str(R.string.delete));
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The remaining unpaid order is cancelled from the list and shows good_close in place.
        tap(all, str(R.string.order_cancel));
        confirm();
        waitFor(() -> texts(all).contains(str(R.string.good_close)));
    }

    @Test
    public void orderIsCancelledAndDeletedFromTheDetailAndItsListRowFollows() throws Exception {
        makeOrder(3, "11");
        View unpaid = orders(1);
        OrderDetailActivity d = unpaidDetail(unpaid);
        tap(page(d), str(R.string.order_cancel));
        confirm();
        // After cancelling in the detail, the list row that opened it shows good_close without a
        // refresh; deleting then finishes the detail and empties the unpaid list.
        waitFor(() -> texts(page(d)).contains(str(R.string.good_close)));
        assertTrue(texts(unpaid).contains(str(R.string.good_close)));
        tap(page(d), str(R.string.delete));
        confirm();
        waitFor(d::isFinishing);
        assertEquals(0, ((RecyclerView) unpaid.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void receiptIsConfirmedFromTheDetail() throws Exception {
        server.shipOrder(makeOrder(1, "11"));
        // Tab 3 lists the shipped order, whose detail shows good_receipt until receipt is
        // confirmed.
        OrderDetailActivity d = open(orders(3), "Jasmine Green Tea 100g", OrderDetailActivity.class);
        waitFor(() -> texts(page(d)).contains(str(R.string.good_receipt)));
        tap(page(d), str(R.string.order_finish));
        waitFor(() -> texts(page(d)).contains(str(R.string.good_finished)));
        assertTrue(texts(page(d)).contains(str(R.string.order_evaluation)));
    }

    @Test
    public void aPaidAlipayOrderOffersARefundFromTheDetail() throws Exception {
        // A type-5 order marked paid on the server sits on tab 2 as good_wait_receipt, and its
        // refund button opens RefundActivity with this order's id.
        String id = makeOrder(5, "11");
        server.markPaid(id);
        OrderDetailActivity d = open(orders(2), "Jasmine Green Tea 100g", OrderDetailActivity.class);
        waitFor(() -> texts(page(d)).contains(str(R.string.good_wait_receipt)));
        assertEquals(id, open(page(d), str(R.string.order_refund), RefundActivity.class).getIntent().getStringExtra("order_id"));
    }

    @Test
    public void refundIsRequestedWithAllThreeFieldsAndCancelled() throws Exception {
        String id = makeOrder(5, "11");
        server.markPaid(id);
        View toShip = orders(2);
        RefundActivity r = open(toShip, str(R.string.order_refund), RefundActivity.class);
        // The refund sum is prefilled with the order's 24.50.
        assertEquals("24.50", ((TextView) r.findViewById(R.id.sum)).getText().toString());
        int[] fields = {R.id.reason, R.id.describe, R.id.sum};
        String[] values = {"Wrong size", "I ordered 250g", "24.50"};
        for (int missing = 0; missing < 3; missing++) { // each field left blank in turn: nothing is sent
            // A single space counts as blank: for each blank field the screen stays open, shows no
            // dialog and sends nothing, which the server confirms with refund_state 0.
            for (int i = 0; i < 3; i++) ((EditText) r.findViewById(fields[i])).setText(i == missing ? " " : values[i]);
            r.findViewById(R.id.ok).performClick();
            idle();
            assertTrue(!r.isFinishing() && ShadowDialog.getLatestDialog() == null);
        }
        assertTrue(((String) call(PublicBean.class, "order.orderDetail", "order_id", id)[1]).contains("\"refund_state\":0"));
        ((EditText) r.findViewById(R.id.sum)).setText("24.50");
        // The loop's last pass left the sum as a space, so it is refilled above; a full request
        // finishes the screen and turns the list row to good_refunding.
        r.findViewById(R.id.ok).performClick();
        waitFor(r::isFinishing);
        assertTrue(texts(toShip).contains(str(R.string.good_refunding)));
        // Cancelling the refund from the row brings the order back to good_wait_receipt.
        tap(toShip, str(R.string.order_cancel_refund));
        waitFor(() -> texts(toShip).contains(str(R.string.good_wait_receipt)));
    }

    @Test
    public void goodsAreReviewedWithRatingTextAndAPhotoAndTheReviewShowsOnTheGoods() throws Exception {
        String id = makeOrder(1, "11");
        server.shipOrder(id);
        // Confirming receipt through the server moves the shipped order to tab 4, where
        // order_evaluation opens the review screen.
        msg("order.editOrder", "order_id", id, "type", "affirm");
        OrderEvaluateActivity e = open(orders(4), str(R.string.order_evaluation), OrderEvaluateActivity.class);
        RecyclerView rows = (RecyclerView) e.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        EditText content = (EditText) row.findViewById(R.id.content);
        content.setText("Lovely tea");
        content.setText(""); // typed, then deleted: no review to send
        e.findViewById(R.id.ok).performClick();
        // Sending with empty text only shows the order_evaluate_hint toast.
        assertEquals(str(R.string.order_evaluate_hint), toast());

        content.setText("Lovely tea");
        RatingBar describe = (RatingBar) row.findViewById(R.id.describe);
        // The listener is called directly with rating 4 and fromUser true; the stored review later
        // reads 4.0.
        describe.getOnRatingBarChangeListener().onRatingChanged(describe, 4, true);
        pickPhoto(e, row, "tea.png");
        // Two cells in the photo list mean the picked photo plus the add cell.
        waitFor(() -> photos(rows.getChildAt(0)).getAdapter().getItemCount() == 2);

        e.findViewById(R.id.ok).performClick();
        waitFor(e::isFinishing);
        String comments = (String) call(PublicBean.class, "goods.getGoodsComment", "goods_id", "1", "page", "1")[1];
        // The comments for goods 1 must hold the text, an uploads path for the photo and the 4.0
        // rating.
        assertTrue(comments, comments.contains("Lovely tea") && comments.contains("uploads") && comments.contains("4.0"));
    }

    @Test
    @Config(qualifiers = "h1000dp") // both review rows on screen
    public void reviewPhotosStayOnTheRowThatPickedThem() throws Exception {
        // Two empty review lines are passed straight in, so no order is needed.
        ArrayList<OrderEvaluateBean> lines = new ArrayList<>(Arrays.asList(new OrderEvaluateBean(), new OrderEvaluateBean()));
        OrderEvaluateActivity e = launch(OrderEvaluateActivity.class,
                intent(OrderEvaluateActivity.class).putExtra("OrderEvaluateList", lines));
        RecyclerView rows = (RecyclerView) e.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        pickPhoto(e, rows.getChildAt(0), "tea.png");
        // The second row's add cell is tapped before the first row's upload has finished; the
        // upload must still land on row 0, leaving row 1 with only its add cell.
        photos(rows.getChildAt(1)).getChildAt(0).findViewById(R.id.image).performClick(); // while the first row uploads
        waitFor(() -> photos(rows.getChildAt(0)).getAdapter().getItemCount() == 2);
        assertEquals(1, photos(rows.getChildAt(1)).getAdapter().getItemCount());
    }

    @Test
    public void customerServiceDialsTheServersNumberOrShowsTheSettingsDialog() throws Exception {
        makeOrder(3, "11");
        OrderDetailActivity d = unpaidDetail(orders(1));
        tap(page(d), str(R.string.order_contact));
        String[] call = {Manifest.permission.CALL_PHONE};
        // Contacting service first asks for CALL_PHONE; a denial, passed with request code 101,
        // leaves a dialog showing the call-phone permission tip.
        assertEquals(call[0], shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        d.onRequestPermissionsResult(101, call, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(str(R.string.permission_tip_call_phone)));

        // Once the permission is granted, the tap shows a dialog titled help_phone with the
        // server's number, and confirming starts ACTION_CALL with a tel: URI of that number.
        shadowOf(d.getApplication()).grantPermissions(call);
        tap(page(d), str(R.string.order_contact));
        waitFor(() -> str(R.string.help_phone).equals(dialogTitle()));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("+65 6123 4567"));
        confirm();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+65 6123 4567", dial.getDataString());
    }
}
