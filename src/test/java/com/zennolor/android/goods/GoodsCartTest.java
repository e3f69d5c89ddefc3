/*
 * Drives add-to-cart from the goods detail screen against the test server. It checks that the
 * dialog caps the quantity at the stock shown, that a confirmed add shows up in the server's cart,
 * that a guest is sent to login, and that a sold-out goods is refused. Results are read back from
 * the server through call.
 */
package com.zennolor.android.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.goods.ui.GoodsDetailActivity;
import com.zennolor.android.app.login.ui.LoginActivity;
import com.zennolor.android.home.HomeTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Add to cart from the goods detail, with a quantity never above stock. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCartTest extends HomeTestBase {
    /**
     * Waits until the detail shows the named goods before tapping, so the tap acts on loaded data,
     * then returns the dialog that the tap opened.
     */
    private Dialog openCartDialog(String goodsId, String name) throws Exception {
        GoodsDetailActivity detail = GoodsDetailTest.open(goodsId);
        waitFor("detail", () -> name.equals(text(detail, R.id.name)));
        detail.findViewById(R.id.add_cart).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theQuantityIsCappedAtStockAndTheCartHoldsIt() throws Exception {
        login(PHONE, PASSWORD);

        Dialog dialog = openCartDialog("23", "Pineapple Tart");
        assertEquals(dialog.getContext().getString(R.string.goods_stock_num, "15"), ((TextView) dialog.findViewById(R.id.stock)).getText().toString());
        // 20 taps against a stock of 15 must leave the counter at 15, showing that the plus button
        // stops at stock.
        for (int i = 0; i < 20; i++) {
            dialog.findViewById(R.id.btn_add).performClick();
        }
        assertEquals("15", ((TextView) dialog.findViewById(R.id.tv_value)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        waitFor("added", () -> dialog.getContext().getString(R.string.cart_add_success).equals(toast()));
        String cart = call("goods.listCartGoods");
        // Matches the raw JSON text, so the field order and the full name with its spec must be
        // exactly as the server writes them for spec 231.
        assertTrue(cart, cart.contains("\"sid\":\"231\",\"goods_id\":\"23\",\"goods_name\":\"Pineapple Tart Box of 20\""));
    }

    @Test
    public void loggedOutTheButtonAsksForLoginAndASoldOutGoodsIsRefused() throws Exception {
        GoodsDetailActivity guest = GoodsDetailTest.open("1");
        waitFor("detail", () -> "Jasmine Green Tea".equals(text(guest, R.id.name)));
        guest.findViewById(R.id.add_cart).performClick();
        // As a guest, the add button starts LoginActivity instead of opening the dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login(PHONE, PASSWORD);
        Dialog dialog = openCartDialog("21", "Silver Needle White Tea");
        dialog.findViewById(R.id.ok).performClick();
        // Any toast ends the wait, and the next line requires it to differ from the success
        // message.
        waitFor("refusal", () -> toast() != null);
        assertTrue(toast(), !toast().equals(dialog.getContext().getString(R.string.cart_add_success)));
        // The regex turns a response holding an empty list array into {}, so a response with any
        // cart entry stays longer and fails the check.
        assertEquals("{}", call("goods.listCartGoods").replaceAll(".*\"list\":\\[\\].*", "{}"));
    }
}
