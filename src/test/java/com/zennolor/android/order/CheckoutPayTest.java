/*
 * Tests the checkout preview and the pay screen, each launched directly with an intent. The
 * preview is given a JSON map of goods ids to quantities and is checked for totals, tax, coupons
 * and the address picker; the pay screen is given a price, the same kind of map, an address id and
 * a remark. Each payment path is followed into the activity it starts, and balances are read back
 * from the server through call(...) replies.
 */
package com.zennolor.android.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.zennolor.android.R;
import com.zennolor.android.app.order.ui.*;
import com.zennolor.android.app.pay.PayActivity;
import com.zennolor.android.bean.CouponDataBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.app.personal.ui.AddressActivity;
import com.zennolor.android.app.personal.ui.CouponActivity;
import com.zennolor.android.view.*;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checkout preview, making and paying orders, payment results. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPayTest extends OrderTestBase {

    /**
     * Every pay screen built here charges 24.50 for one unit of the given goods id; the cash-card
     * test subtracts exactly this from the card balance.
     */
    private PayActivity payScreen(String sid) {
        return launch(PayActivity.class, intent(PayActivity.class).putExtra("price", "24.50")
                .putExtra("sids", "{\"" + sid + "\":1}").putExtra("addressId", "1").putExtra("remark", ""));
    }

    /**
     * Reads data.amount as a string so balances can be compared exactly as BigDecimal.
     */
    private static String amount(String json) throws Exception {
        return new JSONObject(json).getJSONObject("data").getString("amount");
    }

    @Test
    public void previewShowsGoodsAddressCouponsAndTaxAndUntickingChangesTheTotal() {
        OrderPreviewActivity a = launch(OrderPreviewActivity.class,
                intent(OrderPreviewActivity.class).putExtra("sids", "{\"11\":2,\"241\":1}"));
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        // With two of goods 11 and one of goods 241 the goods total is 108.00 and the 7% tax is
        // 7.56 (108.00 × 0.07).
        assertTrue(texts(rows.getRootView()).containsAll(Arrays.asList("Alice Tan", "Jasmine Green Tea 100g",
                "Rice Cooker 1L White", str(R.string.price_totle, "108.00"), str(R.string.price_tax, "7%", "7.56"),
                str(R.string.coupon_num, "2"))));
        // Unticking the second row leaves 49.00, two units at 24.50 of the first row, so the
        // removed row came to 59.00.
        rows.getChildAt(1).findViewById(R.id.radio).performClick();
        assertTrue(texts(rows.getRootView()).containsAll(Arrays.asList(str(R.string.price_totle, "49.00"), str(R.string.price_all, "49.00"))));
        a.findViewById(R.id.address_rl).performClick();
        // The address row opens the address list in selection mode, flagged by isSelectBack.
        assertTrue(next(a, AddressActivity.class).getBooleanExtra("isSelectBack", false));
        a.findViewById(R.id.radio).performClick();
        // With the first row unticked as well no goods remain, so OK only shows the
        // order_good_un_select toast.
        a.findViewById(R.id.ok).performClick();
        assertEquals(str(R.string.order_good_un_select), toast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aChosenCouponStaysOffTheTotalWhenTheTickedGoodsChange() {
        OrderPreviewActivity a = launch(OrderPreviewActivity.class,
                intent(OrderPreviewActivity.class).putExtra("sids", "{\"11\":2,\"241\":1}"));
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        a.findViewById(R.id.coupon_rl).performClick();
        Intent coupons = next(a, CouponActivity.class);
        // Coupon 1 is picked from the list the preview passed to the coupon screen and handed back
        // as that screen's result.
        CouponDataBean fiveOffOver30 = ((ArrayList<CouponDataBean>) coupons.getSerializableExtra("CouponDataBeans"))
                .stream().filter(c -> c.getId().equals("1")).findFirst().get();
        shadowOf(a).receiveResult(coupons, Activity.RESULT_OK, new Intent().putExtra("CouponDataBean", fiveOffOver30));
        // 108.00 less the 5.00 coupon gives 103.00; after unticking, 49.00 less 5.00 gives 44.00,
        // and both that price and the coupon id travel to the pay screen.
        assertTrue(texts(rows.getRootView()).contains(str(R.string.price_totle, "103.00")));
        rows.getChildAt(1).findViewById(R.id.radio).performClick(); // 49.00 left, still over 30
        assertTrue(texts(rows.getRootView()).contains(str(R.string.price_totle, "44.00")));
        a.findViewById(R.id.ok).performClick();
        Intent pay = next(a, PayActivity.class);
        assertEquals("44.00", pay.getStringExtra("price"));
        assertEquals("1", pay.getStringExtra("couponId"));
    }

    @Test
    public void weChatWithoutTheAppShowsItsMessageAndAlipayAnswersUnpaidThenPaid() {
        PayActivity pay = payScreen("11");
        pay.findViewById(R.id.pay_wechat).performClick();
        assertEquals(str(R.string.bind_wechat_faile), toast());
        assertNull(shadowOf(pay).peekNextStartedActivity());

        pay.findViewById(R.id.pay_alipay).performClick();
        // With no Alipay test result set, the first attempt ends in the pay_cancel dialog; after
        // setting "9000", the second ends in pay_success and confirming opens My orders.
        waitFor(() -> str(R.string.pay_cancel).equals(dialogTitle()));
        confirm();
        PayTask.setTestResult("9000");
        pay.findViewById(R.id.pay_alipay).performClick();
        waitFor(() -> str(R.string.pay_success).equals(dialogTitle()));
        confirm();
        next(pay, MyOrderActivity.class);
    }

    @Test
    public void cashCardPaysAtOnceAndWebTypesOpenTheServersPayPages() throws Exception {
        // A card is bound before paying: sendSmsCode returns a task_id, and saveCardBinding takes
        // it with the code the server last sent to that phone; element 1 of each call result is
        // the JSON reply, and the binding reply carries the starting balance.
        String task = new JSONObject((String) call(PublicBean.class, "user.sendSmsCode",
                "phone", "91234567")[1]).getJSONObject("data").getString("task_id");
        String bound = (String) call(PublicBean.class, "my.saveCardBinding", "cardno", "8800000000000001", "name", "Alice Tan",
                "phone", "91234567", "task_id", task, "code", server.lastSmsCode("91234567"))[1];
        PayActivity pay = payScreen("11");
        pay.findViewById(R.id.pay_cash_card).performClick();
        next(pay, MyOrderActivity.class);
        // Cash-card payment needs no further screen: the pay screen finishes at once and the goods
        // appear on My orders tab 2.
        assertTrue(pay.isFinishing() && texts(orders(2)).contains("Jasmine Green Tea 100g"));
        String card = (String) call(PublicBean.class, "my.getCardInfo")[1];
        // The balance after paying must equal the bound balance less 24.50.
        assertEquals(new BigDecimal(amount(bound)).subtract(new BigDecimal("24.50")), new BigDecimal(amount(card)));

        pay = payScreen("12");
        pay.findViewById(R.id.pay_visamaster_card).performClick();
        // Visa payment opens a web view that loads an HTML form with a base URL, and the form must
        // point at the server's pay/visa page.
        Activity visa = launch(VisaPayWebViewActivity.class, next(pay, VisaPayWebViewActivity.class));
        String form = shadowOf((WebView) visa.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(form, form.contains(server.baseUrl() + "pay/visa"));

        pay.findViewById(R.id.pay_unionPay).performClick();
        Intent web = next(pay, PayWebViewActivity.class);
        // UnionPay goes through the generic pay web view with order_pay_type 6, which loads a
        // pay/web URL carrying query parameters.
        assertEquals(6, web.getIntExtra("order_pay_type", 0));
        String url = shadowOf((WebView) launch(PayWebViewActivity.class, web).findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "pay/web?"));
    }

    @Test
    public void weChatResultReachesTheOrderDetailAndTheListRowItCameFrom() throws Exception {
        makeOrder(3, "11");
        View unpaid = orders(1);
        tap(unpaid, "Jasmine Green Tea 100g");
        OrderDetailActivity d = launch(OrderDetailActivity.class, next((Activity) unpaid.getContext(), OrderDetailActivity.class));
        TextView state = (TextView) d.findViewById(R.id.order_state);
        // The detail must first show the unpaid state, or the later change to wait_receipt would
        // prove nothing.
        waitFor(() -> str(R.string.good_wait_paid).equals(state.getText().toString()));

        // A WeChat result code 0 finishes the result activity, shows the pay_success dialog and
        // moves both the detail and the list row it was opened from to wait_receipt.
        assertTrue(weChatResult(0).isFinishing());
        assertEquals(str(R.string.pay_success), dialogTitle());
        assertEquals(str(R.string.good_wait_receipt), state.getText().toString());
        assertTrue(texts(unpaid).contains(str(R.string.good_wait_receipt)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31)); // the paid order's countdown would have ended
        assertEquals(str(R.string.good_wait_receipt), state.getText().toString());
        assertTrue(texts(unpaid).contains(str(R.string.good_wait_receipt)));
    }
}
