package com.zennolor.android.widget.recycler.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennolor.android.widget.recycler.adapter.EXRecyclerViewAdapter;

public class RecyclerViewUtils {

    /**
     * Adds view as the header of the list's EXRecyclerViewAdapter, unless it already has one.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof EXRecyclerViewAdapter)) {
            return;
        }
        EXRecyclerViewAdapter exAdapter = (EXRecyclerViewAdapter) adapter;
        // Later calls with other views are ignored, whereas addHeaderView would replace the
        // header.
        if (exAdapter.getHeaderViewsCount() == 0) {
            exAdapter.addHeaderView(view);
        }
    }
}
