/*
 * Gives CollectionPresenter the screen's refresh layout, list, empty-state helper and adapter, and
 * receives back the ids whose cancel request the server accepted.
 */
package com.zennolor.android.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zennolor.android.app.personal.adapter.CollectionAdapter;
import com.zennolor.android.utils.NoDataHelper;

import java.util.List;

public interface CollectImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    NoDataHelper getNoDataHelper();

    CollectionAdapter getAdapter();

    void collectCancelSuccess(List<String> ids);
}
