package com.zennolor.android.widget.recycler.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennolor.android.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

/**
 * Sets the LoadingFooter of a list whose adapter is an EXRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Without a retry listener, taps on a NetWorkError footer do nothing.
     */
    public static void setFooterViewState(Context context, RecyclerView recyclerView, LoadingFooter.State state) {
        setFooterViewState(context, recyclerView, state, null);
    }

    /**
     * Adds the footer if the list has none. The footer answers taps with errorListener only in
     * the NetWorkError state. A visible footer is scrolled into view.
     */
    public static void setFooterViewState(Context context, RecyclerView recyclerView, LoadingFooter.State state,
                                          View.OnClickListener errorListener) {
        // Nothing is added to the list of an Activity that is finishing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // Only an EXRecyclerViewAdapter has a footer slot.
        if (!(recyclerView.getAdapter() instanceof EXRecyclerViewAdapter)) {
            return;
        }
        EXRecyclerViewAdapter adapter = (EXRecyclerViewAdapter) recyclerView.getAdapter();
        // The footer is made once; later calls reuse it.
        if (adapter.getFooterViewsCount() == 0) {
            adapter.addFooterView(new LoadingFooter(context));
        }
        // Assumes any footer already on the adapter is a LoadingFooter.
        setState((LoadingFooter) adapter.getFooterView(), state, errorListener);
        if (state != LoadingFooter.State.Normal) {
            // Every state but Normal shows something, so the last position, which is the footer,
            // is scrolled into view.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Changes the state of the list's footer; does nothing if it has none.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        // Unlike the overloads above, this never adds a footer.
        if (!(recyclerView.getAdapter() instanceof EXRecyclerViewAdapter)) {
            return;
        }
        EXRecyclerViewAdapter adapter = (EXRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getFooterViewsCount() > 0) {
            setState((LoadingFooter) adapter.getFooterView(), state, null);
        }
    }

    /**
     * @return the state of the list's footer, Normal if it has none
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof EXRecyclerViewAdapter) {
            EXRecyclerViewAdapter adapter = (EXRecyclerViewAdapter) recyclerView.getAdapter();
            if (adapter.getFooterViewsCount() > 0) {
                return ((LoadingFooter) adapter.getFooterView()).getState();
            }
        }
        // A list without a footer counts as Normal.
        return LoadingFooter.State.Normal;
    }

    private static void setState(LoadingFooter footer, LoadingFooter.State state, View.OnClickListener errorListener) {
        footer.setState(state);
        // In every other state the listener is cleared, so an old retry listener can no longer
        // fire.
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        footer.setClickable(state == LoadingFooter.State.NetWorkError);
    }
}
