/*
 * Exercises the category, cart and personal tabs against the server. Cart contents come from the
 * app's own CartAddSumPresenter, each add waiting for its success toast. The server's takeOffShelf
 * makes one cart line invalid, so the totals and the clear action can be checked. Logged-out tests
 * expect the login dialog or LoginActivity; logged-in ones call login() first, which signs in
 * through LoginPresenter and resumes the main screen. Badges are read from their TextViews by id
 * once the counts have refreshed.
 */
package com.zennolor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.goods.presenter.CartAddSumPresenter;
import com.zennolor.android.app.home.presenter.UnReadCountHelper;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.HomeViewPageBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Categories, the cart logged out and logged in, the badges; and the personal tab. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends HomeTestBase {

    private String text(int id) {
        return text(activity, id);
    }

    private String total() {
        // The cart's checkout bar price, which shows the sum of the selected lines in the
        // price_all format.
        return ((TextView) pager(2).findViewById(R.id.expandOk).findViewById(R.id.price)).getText().toString();
    }

    /**
     * Resetting the toast shadow after the success toast keeps the next add from passing on this
     * one.
     */
    private void addToCart(String sid, String quantity) {
        new CartAddSumPresenter(activity).addCart(sid, quantity, null);
        waitFor(() -> activity.getString(R.string.cart_add_success).equals(toast()));
        ShadowToast.reset();
    }

    @Test
    public void categoriesShowLeftListAndRightGridAndOpenGoodsList() {
        start();
        tab(R.id.tab_catalogue);
        // Coffee shows that the right grid has loaded for the first category, which is selected by
        // default.
        waitFor(() -> texts(pager(1)).contains("Coffee"));
        assertTrue(texts(pager(1)).containsAll(Arrays.asList("Food & Drink", "Home", "Beauty", "Tea", "Snacks")));
        assertTrue(find(pager(1), "Food & Drink").isSelected());
        tap(pager(1), "Beauty");
        // A left entry swaps the grid: Beauty brings in Skin care, and the Tea of Food & Drink
        // goes.
        assertTrue(texts(pager(1)).contains("Skin care") && !texts(pager(1)).contains("Tea"));
        tap(pager(1), "Skin care");
        Intent i = nextStarted();
        assertTrue(i.getComponent().getClassName().endsWith("GoodsListActivity"));
        assertEquals("31", i.getStringExtra("id"));
        assertEquals("Skin care", i.getStringExtra("name"));
    }

    @Test
    public void cartLoggedOutAsksForLoginAndCancelGoesHome() {
        start();
        tab(R.id.tab_cart);
        // Opening the cart while logged out shows a dialog; its negative button sends the pager
        // back to home.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void cartLoggedInSelectsCountsDeletesClearsAndChecksOut() {
        start();
        login();
        addToCart("11", "2");
        addToCart("231", "1");
        addToCart("241", "1");
        // Taking goods 24 off the shelf leaves one cart line, Rice Cooker 1L White as the later
        // clear shows, still listed but out of the total.
        server.takeOffShelf("24");
        tab(R.id.tab_cart);
        View cart = pager(2);
        waitFor(() -> texts(cart).contains("Jasmine Green Tea 100g"));
        // Worked numbers: 61.80 is two Jasmine Green Tea at 24.50 plus one Pineapple Tart at
        // 12.80, and the off-shelf line adds nothing; cart_count still counts all 3 lines.
        assertEquals(activity.getString(R.string.price_all, "61.80"), total());
        assertEquals("3", text(R.id.cart_count));

        ((View) find(cart, "Pineapple Tart Box of 20").getParent()).findViewById(R.id.radio).performClick();
        // Deselecting the tart takes off its 12.80, leaving 2 × 24.50 = 49.00.
        assertEquals(activity.getString(R.string.price_all, "49.00"), total());
        ((View) find(cart, "Jasmine Green Tea 100g").getParent()).findViewById(R.id.btn_add).performClick();
        // The plus button raises Jasmine to 3, so 3 × 24.50 = 73.50, and checkout passes only the
        // selected line, as sids {"11":3}.
        assertEquals(activity.getString(R.string.price_all, "73.50"), total());
        cart.findViewById(R.id.ok).performClick();
        Intent preview = nextStarted();
        assertTrue(preview.getComponent().getClassName().endsWith("OrderPreviewActivity"));
        assertEquals("{\"11\":3}", preview.getStringExtra("sids"));
        // Tapping the line opens goods 1, the goods that sid 11 belongs to.
        tap(cart, "Jasmine Green Tea 100g");
        assertEquals("1", nextStarted().getStringExtra("id"));

        // In edit mode delete removes the selected line, only Jasmine here, dropping the badge to
        // 2. The cart_clear_fail button then removes the off-shelf line, leaving the tart.
        cart.findViewById(R.id.edit).performClick();
        cart.findViewById(R.id.delete).performClick();
        waitFor(() -> !texts(cart).contains("Jasmine Green Tea 100g") && "2".equals(text(R.id.cart_count)));
        tap(cart, activity.getString(R.string.cart_clear_fail));
        waitFor(() -> !texts(cart).contains("Rice Cooker 1L White") && "1".equals(text(R.id.cart_count)));
        assertTrue(texts(cart).contains("Pineapple Tart Box of 20"));
    }

    @Test
    public void badgesFollowIndexGetCountAfterAddToCartAndOrder() {
        // msg_count 2 comes from the server's counts. cart_count starts hidden for an empty cart
        // and then counts lines, not units, so adding 2 of sid 231 shows 1.
        start();
        login();
        tab(R.id.tab_personal);
        waitFor(() -> "2".equals(text(R.id.msg_count)));
        assertEquals(View.GONE, activity.findViewById(R.id.cart_count).getVisibility());
        addToCart("231", "2");
        waitFor(() -> "1".equals(text(R.id.cart_count)));

        boolean[] done = {false};
        // The order is placed by a direct request; on success UnReadCountHelper refreshes the
        // badges: one order waiting for payment, and the ordered line gone from the cart.
        new AppRequest<>(PublicBean.class).setUrl("order.makeOrder").setParams("sids", "{\"231\":2}")
                .setParams("address_id", "1").setParams("pay_type", 3).execute(new ResponseListener<PublicBean>() {
                    @Override
                    public void onSuccess(PublicBean result) {
                        done[0] = true;
                        UnReadCountHelper.getInstance().execute();
                    }

                    @Override
                    public void onFailure(ErrorBean errorBean) {
                    }
                });
        // done[0] is checked too, so a badge value can't pass before the order call has returned.
        waitFor(() -> done[0] && "1".equals(text(R.id.wait_pay_count)));
        assertEquals("1", text(R.id.order_count));
        assertEquals(View.GONE, activity.findViewById(R.id.cart_count).getVisibility());
    }

    @Test
    public void cartRefreshEventLoadsTheCartAndDeleteWithNothingSelectedOnlyAsks() {
        start();
        login();
        // Posting the cart page with cartRefresh set must load the cart without a tab tap; an
        // empty cart shows cart_is_null.
        EventBus.getDefault().post(new HomeViewPageBean(HomeViewPageBean.PAGE_CART).setCartRefresh(true));
        waitFor(() -> texts(pager(2)).contains(activity.getString(R.string.cart_is_null)));
        pager(2).findViewById(R.id.edit).performClick();
        // With nothing selected, delete only shows the order_good_un_select toast.
        pager(2).findViewById(R.id.delete).performClick();
        assertEquals(activity.getString(R.string.order_good_un_select), toast());
    }

    @Test
    public void personalTabShowsLoginStateAndOpensItsScreens() {
        start();
        tab(R.id.tab_personal);
        View me = pager(3);
        // Logged out, the nick shows the unlogined text and the logout button is hidden; both the
        // nick and the collection entry lead to LoginActivity.
        assertEquals(activity.getString(R.string.unlogined), text(R.id.nick));
        assertEquals(View.GONE, me.findViewById(R.id.login_out).getVisibility());
        tap(me, activity.getString(R.string.unlogined));
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
        tap(me, activity.getString(R.string.collection));
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));

        // After login() the nick shows Alice, and the same entries open their own screens; the
        // unpaid entry passes type 1 to MyOrderActivity.
        login();
        assertEquals("Alice", text(R.id.nick));
        tap(me, "Alice");
        assertTrue(nextStarted().getComponent().getClassName().endsWith("PersonalActivity"));
        tap(me, activity.getString(R.string.unpaid));
        Intent orders = nextStarted();
        assertTrue(orders.getComponent().getClassName().endsWith("MyOrderActivity"));
        assertEquals(1, orders.getIntExtra("type", -1));
        tap(me, activity.getString(R.string.help));
        assertTrue(nextStarted().getComponent().getClassName().endsWith("HelpActivity"));
    }
}
