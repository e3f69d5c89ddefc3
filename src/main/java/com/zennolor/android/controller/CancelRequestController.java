/*
 * Tracks pending requests in a set so a screen can cancel them all at once. A request added twice
 * is stored only once, and the second add returns false.
 */
package com.zennolor.android.controller;

import com.zennolor.android.net.BaseRequest;

import java.util.HashSet;

/**
 * 网络请求 集中取消控制类
 */

public class CancelRequestController {

    private HashSet<BaseRequest> gcSet = null;

    public CancelRequestController() {
        gcSet = new HashSet<>();
    }

    public CancelRequestController(int capacity) {
        gcSet = new HashSet<>(capacity);
    }

    public boolean add(BaseRequest request) {
        return gcSet.add(request);
    }

    public boolean remove(BaseRequest request) {
        return gcSet.remove(request);
    }

    /**
     * 清理所有请求
     */
    public void clean() {
        for (BaseRequest request : gcSet) {
            request.cancel();
        }
        gcSet.clear();
    }

    /**
     * Unlike clean, this forgets the requests without cancelling them.
     */
    public void clear() {
        gcSet.clear();
    }

}
