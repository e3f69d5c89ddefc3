/*
 * Keeps RecyclerView adapters keyed by int position in a SparseArray, so a caller can store an
 * adapter for a position and fetch it later. get returns null for a position never stored or
 * already removed.
 */
package com.zennolor.android.app.home.util;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.zennolor.android.utils.DLog;

/**
 * 按位置缓存 Adapter，供复用的条目取回同一个 Adapter
 */

public class AdapterModel {
    private SparseArray<RecyclerView.Adapter> sparseArray;

    public AdapterModel() {
        if (sparseArray == null)
            sparseArray = new SparseArray<>();
    }

    public RecyclerView.Adapter getAdapter(int position) {
        DLog.e("AdapterModel", "get position = " + position);
        return sparseArray.get(position);
    }

    public void put(int position, RecyclerView.Adapter adapter) {
        sparseArray.put(position, adapter);
        DLog.e("AdapterModel", "put position = " + position);

    }

    public void remove(int position) {
        sparseArray.remove(position);
    }


    /**
     * This also nulls the array, and every other method dereferences it, so clear ends the
     * instance's use.
     */
    public void clear() {
        sparseArray.clear();
        sparseArray = null;
    }

}
