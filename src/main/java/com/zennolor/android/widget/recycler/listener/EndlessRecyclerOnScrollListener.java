/*
 * Tracks the last visible adapter position while scrolling and, when the list comes to rest at its
 * end, calls the onLoadNextPage hook with the current footer state. onScrolled stores the position
 * for linear layouts only, and onScrollStateChanged compares it with the item count once the state
 * becomes idle.
 */
package com.zennolor.android.widget.recycler.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

/**
 * Calls onLoadNextPage when scrolling stops with the last item of a LinearLayoutManager list in
 * view.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Starts at 0 and changes only in onScrolled.
     */
    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView, RecyclerViewStateUtils.getFooterViewState(recyclerView));
        }
    }

    /**
     * Does nothing here and is meant to be overridden. The footer state lets an override tell
     * Loading or TheEnd apart from Normal before starting another load.
     */
    public void onLoadNextPage(RecyclerView view, LoadingFooter.State currentFooterState) {
    }
}
