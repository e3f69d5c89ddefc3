package com.zennolor.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.util.RecyclerViewUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Screens only notify the inner adapter; the list must see the change shifted past the header. */
    @Test
    public void wrapperForwardsInnerChangesAfterHeaderAndFooterStatesFollowTheRules() {
        final int[] size = {3};
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return size[0];
            }
        };
        RecyclerView rv = new RecyclerView(context);
        EXRecyclerViewAdapter adapter = new EXRecyclerViewAdapter(inner);
        rv.setAdapter(adapter);
        RecyclerViewUtils.setHeaderView(rv, new View(context));
        final List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("insert " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("remove " + positionStart + "+" + itemCount);
            }
        });
        size[0] = 5;
        inner.notifyItemRangeInserted(3, 2);
        size[0] = 4;
        inner.notifyItemRemoved(0);
        assertEquals("[insert 4+2, remove 1+1]", events.toString());
        assertEquals(5, adapter.getItemCount());

        // No footer yet: the context-less form changes nothing, and the state reads Normal.
        RecyclerViewStateUtils.setFooterViewState(rv, LoadingFooter.State.TheEnd);
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(rv));
        assertEquals(5, adapter.getItemCount());

        final int[] retries = {0};
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        };
        RecyclerViewStateUtils.setFooterViewState(context, rv, LoadingFooter.State.NetWorkError, retry);
        assertEquals(6, adapter.getItemCount());
        assertEquals("insert 5+1", events.get(2));
        LoadingFooter footer = (LoadingFooter) adapter.getFooterView();
        assertEquals(LoadingFooter.State.NetWorkError, RecyclerViewStateUtils.getFooterViewState(rv));
        footer.performClick();
        assertEquals(1, retries[0]);

        // The footer is reused, and only the error state answers a tap.
        RecyclerViewStateUtils.setFooterViewState(rv, LoadingFooter.State.Normal);
        assertSame(footer, adapter.getFooterView());
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(rv));
        footer.performClick();
        assertEquals(1, retries[0]);
    }

    /** The cart quantity stays in [1, stock], and the listener gets the view itself (CartAdapter reads its tag). */
    @Test
    public void numberAddSubViewClampsToOneAndMaxAndReportsItself() {
        NumberAddSubView view = new NumberAddSubView(context, null);
        final List<String> calls = new ArrayList<>();
        view.setTag(7);
        view.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onAddClick(View v, long value) {
                calls.add("add " + v.getTag() + " " + value);
            }

            @Override
            public void onSubClick(View v, long value) {
                calls.add("sub " + v.getTag() + " " + value);
            }
        });
        TextView value = (TextView) view.findViewById(R.id.tv_value);
        view.setMaxValue(2);
        view.setValue(5);
        assertEquals("2", value.getText().toString());
        view.findViewById(R.id.btn_add).performClick();
        view.findViewById(R.id.btn_sub).performClick();
        view.findViewById(R.id.btn_sub).performClick();
        view.findViewById(R.id.btn_add).performClick();
        assertEquals("[sub 7 1, add 7 2]", calls.toString());
        assertEquals("2", value.getText().toString());
    }
}
