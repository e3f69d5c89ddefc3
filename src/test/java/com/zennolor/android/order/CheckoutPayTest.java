package com.zennolor.android.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.order.ui.MyOrderActivity;
import com.zennolor.android.app.order.ui.OrderDetailActivity;
import com.zennolor.android.app.order.ui.OrderPreviewActivity;
import com.zennolor.android.app.pay.PayActivity;
import com.zennolor.android.app.personal.ui.AddressActivity;
import com.zennolor.android.view.PayWebViewActivity;
import com.zennolor.android.view.VisaPayWebViewActivity;
import com.zennolor.android.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs 1-5 of issue 6: checkout preview, making and paying orders, payment results. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPayTest extends OrderTestBase {

    private PayActivity payScreen(String sids) {
        return launch(PayActivity.class, new Intent(App.getAppContext(), PayActivity.class).putExtra("price", "24.50")
                .putExtra("sids", sids).putExtra("addressId", "1").putExtra("remark", ""));
    }

    private Intent next(Activity a, Class<?> type) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void previewShowsGoodsAddressCouponsAndTaxAndUntickingChangesTheTotal() {
        OrderPreviewActivity a = launch(OrderPreviewActivity.class, new Intent(App.getAppContext(),
                OrderPreviewActivity.class).putExtra("sids", "{\"11\":2,\"241\":1}"));
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        View page = a.findViewById(android.R.id.content);
        assertTrue(texts(page) + " " + toast(), texts(page).containsAll(java.util.Arrays.asList("Alice Tan", "Jasmine Green Tea", "Rice Cooker 1L",
                "Subtotal: S$108.00", "GST (7%): S$7.56", "2 coupons available")));
        rows.getChildAt(1).findViewById(R.id.radio).performClick();
        assertEquals("Subtotal: S$49.00", ((TextView) a.findViewById(R.id.price_total)).getText().toString());
        a.findViewById(R.id.address_rl).performClick();
        assertTrue(next(a, AddressActivity.class).getBooleanExtra("isSelectBack", false));
        a.findViewById(R.id.radio).performClick();
        a.findViewById(R.id.ok).performClick();
        assertEquals(str(R.string.order_good_un_select), toast());
    }

    @Test
    public void cashOnDeliveryOrderAppearsInMyOrdersUnderItsTab() {
        PayActivity pay = payScreen("{\"23\":1}");
        pay.findViewById(R.id.pay_delivery).performClick();
        next(pay, MyOrderActivity.class);
        assertTrue(pay.isFinishing());
        View list = orders(2);
        waitFor(() -> texts(list).contains("Pineapple Tart"));
        assertTrue(texts(list).contains(str(R.string.good_wait_receipt)));
    }

    @Test
    public void weChatWithoutTheAppShowsItsMessageAndAlipayAnswersUnpaidThenPaid() {
        PayActivity pay = payScreen("{\"11\":1}");
        pay.findViewById(R.id.pay_wechat).performClick();
        assertEquals(str(R.string.bind_wechat_faile), toast());
        assertNull(shadowOf(pay).peekNextStartedActivity());

        pay.findViewById(R.id.pay_alipay).performClick();
        waitFor(() -> str(R.string.pay_cancel).equals(dialogTitle()));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        PayTask.setTestResult("9000");
        pay.findViewById(R.id.pay_alipay).performClick();
        waitFor(() -> str(R.string.pay_success).equals(dialogTitle()));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        next(pay, MyOrderActivity.class);
    }

    @Test
    public void cashCardPaysAtOnceAndWebTypesOpenTheServersPayPages() throws Exception {
        String task = new org.json.JSONObject((String) call(com.zennolor.android.bean.PublicBean.class,
                "user.sendSmsCode", false, "phone", "91234567")[1]).getJSONObject("data").getString("task_id");
        call(com.zennolor.android.bean.PublicBean.class, "my.saveCardBinding", true, "cardno", "8800000000000001",
                "name", "Alice Tan", "phone", "91234567", "task_id", task, "code", server.lastSmsCode("91234567"));
        PayActivity pay = payScreen("{\"11\":1}");
        pay.findViewById(R.id.pay_cash_card).performClick();
        next(pay, MyOrderActivity.class);
        assertTrue(pay.isFinishing());

        pay = payScreen("{\"12\":1}");
        pay.findViewById(R.id.pay_visamaster_card).performClick();
        VisaPayWebViewActivity visa = launch(VisaPayWebViewActivity.class, next(pay, VisaPayWebViewActivity.class));
        String form = shadowOf((WebView) visa.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(form, form.contains(server.baseUrl() + "pay/visa"));

        pay.findViewById(R.id.pay_unionPay).performClick();
        Intent web = next(pay, PayWebViewActivity.class);
        assertEquals(6, web.getIntExtra("order_pay_type", 0));
        String url = shadowOf((WebView) launch(PayWebViewActivity.class, web).findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("UnionPay") && page.contains("unpaid"));
        }
    }

    @Test
    public void weChatResultReachesTheOrderDetailAndTheListRowItCameFrom() throws Exception {
        makeOrder(3, "11");
        MyOrderActivity orders = launch(MyOrderActivity.class, new Intent(App.getAppContext(), MyOrderActivity.class).putExtra("type", 1));
        View list = page(orders, 1);
        waitFor(() -> texts(list).contains("Jasmine Green Tea"));
        tap(list, "Jasmine Green Tea");
        OrderDetailActivity detail = launch(OrderDetailActivity.class, next(orders, OrderDetailActivity.class));
        waitFor(() -> str(R.string.good_wait_paid).equals(((TextView) detail.findViewById(R.id.order_state)).getText().toString()));

        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wxResult(0)).setup().get();
        assertTrue(entry.isFinishing());
        idle();
        assertEquals(str(R.string.pay_success), dialogTitle());
        assertEquals(str(R.string.good_wait_receipt), ((TextView) detail.findViewById(R.id.order_state)).getText().toString());
        assertTrue(texts(list).contains(str(R.string.good_wait_receipt)));
    }

    @Test
    public void unpaidOrderIsPaidFromTheListThroughThePayTypeDialog() throws Exception {
        makeOrder(5, "11");
        PayTask.setTestResult("9000");
        View list = orders(1);
        waitFor(() -> texts(list).contains("Jasmine Green Tea"));
        list.findViewById(R.id.state2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitFor(() -> str(R.string.pay_success).equals(dialogTitle()));
        assertTrue(texts(list).contains(str(R.string.good_wait_receipt)));
    }
}
