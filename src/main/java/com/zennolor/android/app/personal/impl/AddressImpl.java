/*
 * Gives AddressPresenter, which casts its Context to this type, the screen's refresh layout, list,
 * empty-state helper and adapter to update after each request.
 */
package com.zennolor.android.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zennolor.android.app.personal.adapter.AddressAdapter;
import com.zennolor.android.utils.NoDataHelper;

public interface AddressImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    NoDataHelper getNoDataHelper();

    AddressAdapter getAdapter();
}
