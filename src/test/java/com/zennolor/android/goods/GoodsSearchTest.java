/*
 * Tests the goods search screen, which each test opens as a user does: tap the home search bar,
 * then start the activity from the intent MainActivity fired. Tests type keywords, wait until the
 * result list reaches an expected size and read the history list back. JUnit runs the base class
 * setup first, so the server and API address are in place before setUp. History rows are checked
 * both on screen and through SearchRecordDao, so the list and the stored records must agree.
 */
package com.zennolor.android.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.goods.ui.GoodsDetailActivity;
import com.zennolor.android.app.goods.ui.GoodsSearchActivity;
import com.zennolor.android.app.home.ui.MainActivity;
import com.zennolor.android.dao.SearchRecordDao;
import com.zennolor.android.db.DbOpenHelper;
import com.zennolor.android.home.HomeTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Keyword search from the home search box, with the search history kept in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchTest extends HomeTestBase {
    /**
     * Hides the base class field of the same name, which stays unset here because start() is never
     * called; every helper in this class reads this one.
     */
    private GoodsSearchActivity activity;
    private EditText box;

    @Before
    public void setUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.top_rl).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        // Built from the intent the home tap actually started rather than a fresh one, so the
        // screen starts as it would from home.
        activity = Robolectric.buildActivity(GoodsSearchActivity.class, search).setup().get();
        box = (EditText) activity.findViewById(R.id.search_et);
    }

    /**
     * JUnit runs this before the base class's stop, so the database is closed while the server is
     * still running.
     */
    @After
    public void tearDown() {
        // The helper is a process-wide singleton; each test has its own database file.
        DbOpenHelper.getInstance(activity).closeDB();
    }

    private RecyclerView history() {
        return (RecyclerView) activity.findViewById(R.id.searchRecyclerView);
    }

    /**
     * Stops one short of the item count because the adapter's last row is not a record: with two
     * records, tapping position 2 clears everything. Rows must already be laid out, or
     * findViewHolderForAdapterPosition returns null.
     */
    private List<String> historyTexts() {
        List<String> out = new ArrayList<>();
        RecyclerView rv = history();
        for (int i = 0; i < rv.getAdapter().getItemCount() - 1; i++) {
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.content)).getText().toString());
        }
        return out;
    }

    /**
     * Polls until the result adapter holds exactly results items; a wrong count times out after
     * about 6 s, with the latest toast in the failure message.
     */
    private void search(String keyword, int results) throws Exception {
        box.setText(keyword);
        activity.findViewById(R.id.search).performClick();
        waitFor("results of " + keyword, () -> activity.getAdapter().getItemCount() == results);
    }

    /**
     * An empty box is what brings the history list back; idling the main looper lets the work
     * posted by the text change and the list's layout run before rows are read.
     */
    private void showHistory() {
        box.setText("");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchListsTheGoodsAndTheHistoryKeepsTheNewestFirst() throws Exception {
        search("tea", 20);
        assertEquals(View.VISIBLE, activity.getRecyclerView().getVisibility());
        assertEquals(View.GONE, history().getVisibility());
        activity.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        // The keyboard's search action is a second way to submit, besides the search button.
        box.setText("green");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("green results", () -> activity.getAdapter().getItemCount() == 2);
        showHistory();
        assertEquals(View.VISIBLE, history().getVisibility());
        // Newest first: green was searched after tea.
        assertEquals(java.util.Arrays.asList("green", "tea"), historyTexts());

        // Tapping an older record searches it again and moves it to the top.
        history().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("tea", box.getText().toString());
        waitFor("tea again", () -> activity.getAdapter().getItemCount() == 20);
        showHistory();
        // The re-searched tea moves from position 1 to the top, ahead of green.
        assertEquals(java.util.Arrays.asList("tea", "green"), historyTexts());

        // A keyword with no goods shows the empty view instead of the list.
        box.setText("durian");
        activity.findViewById(R.id.search).performClick();
        // Waits on the empty view itself, since a result count alone can't tell an empty reply
        // from one that has not arrived yet.
        waitFor("empty view", () -> activity.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_layout).getVisibility());
    }

    @Test
    public void oneRecordCanBeRemovedAndAllCleared() throws Exception {
        // Three searches give the history soap, tart, tea; position 1 is tart, so deleting it
        // leaves soap and tea and two rows in the table.
        search("tea", 20);
        search("tart", 1);
        search("soap", 1);
        showHistory();
        history().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("soap", "tea"), historyTexts());
        assertEquals(2, new SearchRecordDao(activity).queryAll().size());

        // With two records left, position 2 is the row after them; its tap empties both the list,
        // that row included, and the table.
        history().findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history().getAdapter().getItemCount());
        assertEquals(0, new SearchRecordDao(activity).queryAll().size());
    }
}
