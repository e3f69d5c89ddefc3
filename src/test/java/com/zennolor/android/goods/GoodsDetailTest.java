/*
 * Opens GoodsDetailActivity with an id extra, the way the lists do, and checks it against the test
 * server. It covers the name, price and stock shown, the picture pager, buyer comments in their
 * filled, empty and paged states, the dialog for goods 22, and the favourite icon for guests and
 * logged-in users. open is package-visible so GoodsCartTest reuses it, and every load is awaited
 * through waitFor.
 */
package com.zennolor.android.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.awen.photo.photopick.controller.PhotoPagerActivity;
import com.zennolor.android.R;
import com.zennolor.android.app.goods.ui.GoodsCommentFragment;
import com.zennolor.android.app.goods.ui.GoodsDetailActivity;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.app.login.ui.LoginActivity;
import com.zennolor.android.home.HomeTestBase;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The goods detail screen as every list opens it (extra "id"), its favourite icon and reviews. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest extends HomeTestBase {
    /**
     * setup() creates, starts and resumes the activity before it is returned, while the server
     * data arrives afterwards, which is why each caller waits.
     */
    static GoodsDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns the fragment hosted in comment_fl. Callers check its adapter for null before
     * counting, since it is filled only after loading.
     */
    private static GoodsCommentFragment comments(GoodsDetailActivity activity) {
        return (GoodsCommentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.comment_fl);
    }

    @Test
    public void detailShowsTheGoodsAndItsReviewsAndAGoneGoodsShowsThe804Dialog() throws Exception {
        GoodsDetailActivity activity = open("1");
        waitFor("detail", () -> "Jasmine Green Tea".equals(text(activity, R.id.name)));
        assertEquals("S$24.50", text(activity, R.id.price));
        assertEquals(activity.getString(R.string.goods_stock_num, "60"), text(activity, R.id.stock));
        ViewPager pictures = (ViewPager) activity.findViewById(R.id.viewPager);
        // Tapping the first pager child must start the photo viewer, and getNextStartedActivity
        // returns the intent Robolectric recorded.
        pictures.getChildAt(0).performClick();
        assertEquals(PhotoPagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        GoodsCommentFragment reviews = comments(activity);
        // Goods 1 has two comments on the server, and the first one shown is the text checked
        // below.
        waitFor("reviews", () -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = reviews.getRecyclerView().findViewHolderForAdapterPosition(0);
        assertEquals("Lovely floral aroma.", ((TextView) first.itemView.findViewById(R.id.content)).getText().toString());
        // Goods 2 has none, so its fragment settles in STATE_EMPTY.
        GoodsCommentFragment none = comments(open("2"));
        waitFor("no reviews", () -> none.getLoadState() == LoadState.STATE_EMPTY);

        // Goods 22 produces an AlertDialog instead of a detail, and its positive button closes the
        // screen.
        GoodsDetailActivity gone = open("22");
        waitFor("804 dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The server's message (its language follows the app's) is shown as it is.
        assertFalse(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the click run before isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(gone.isFinishing());
    }

    @Test
    public void theIconAsksForLoginWhenLoggedOutThenCollectsAndUncollects() throws Exception {
        // Without login, the collection tap opens LoginActivity and leaves the icon unselected.
        GoodsDetailActivity guest = open("3");
        guest.findViewById(R.id.collection).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertFalse(guest.getCollectionImg().isSelected());

        login(PHONE, PASSWORD);
        GoodsDetailActivity activity = open("3");
        waitFor("detail", () -> "Tieguanyin Oolong Tea".equals(text(activity, R.id.name)));
        activity.getCollectionImg().performClick();
        // The icon turns selected only after the server answers, and collectList then confirms the
        // favourite was stored.
        waitFor("collected", () -> activity.getCollectionImg().isSelected());
        assertTrue(call("cms.collectList").contains("Tieguanyin Oolong Tea"));

        // A fresh screen must read the collected state back from the server before the second tap
        // removes it.
        GoodsDetailActivity again = open("3");
        waitFor("check shows collected", () -> again.getCollectionImg().isSelected());
        again.getCollectionImg().performClick();
        waitFor("uncollected", () -> !again.getCollectionImg().isSelected());
        assertFalse(call("cms.collectList").contains("Tieguanyin Oolong Tea"));
    }

    @Test
    public void reviewsPageByTwentyUpToTheEndFooter() throws Exception {
        // 21 reviews of the Pineapple Tart (goods 23), written as a buyer would after receiving it.
        login(PHONE, PASSWORD);
        // Buys one item of spec 231 with address 1 and pay type 1, ships it on the server and
        // confirms receipt, so the order can then take comments.
        String order = new JSONObject(call("order.makeOrder", "sids", "{\"231\":1}", "address_id", "1", "pay_type", "1"))
                .getJSONObject("data").getString("order_id");
        server.shipOrder(order);
        call("order.editOrder", "order_id", order, "type", "affirm");
        JSONArray reviews = new JSONArray();
        // 21 comments are one more than a page of 20, so the list gets a second page of one item
        // and then the end state.
        for (int i = 1; i <= 21; i++) {
            reviews.put(new JSONObject().put("goods_id", "23").put("content", "Review " + i)
                    .put("describe", "5").put("service", "4").put("logistic", "3"));
        }
        call("order.commentOrderGoods", "order_id", order, "id_content", reviews.toString());

        GoodsCommentFragment list = comments(open("23"));
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // The first scroll to the end makes the list fetch page two, and the second finds nothing
        // more and leaves the footer at TheEnd.
        scrollToEnd(list.getRecyclerView());
        waitFor("second page", () -> list.getAdapter().getItemCount() == 21);
        scrollToEnd(list.getRecyclerView());
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(list.getRecyclerView()));
    }
}
