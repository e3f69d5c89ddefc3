/*
 * Base for app requests. It holds a sorted parameter map filled through setParams, the shared
 * Volley queue, and the Volley request a subclass builds, and it cancels that request by its
 * per-instance tag.
 */
package com.zennolor.android.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zennolor.android.utils.DLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 请求基类
 */
public abstract class BaseRequest {
    /**
     * Simple class name plus the identity hash, i.e. "AppRequest@" followed by that number, giving
     * each instance its own tag.
     */
    public final String CANCEL_TAG = getClass().getSimpleName() + "@" + System.identityHashCode(this);
    protected RequestQueue mRequestQueue = VolleySingleton.getInstance().getRequestQueue();
    /**
     * The TreeMap keeps parameters sorted by key; a repeated key overwrites the earlier value.
     */
    protected Map<String, Object> map = new TreeMap<>();
    protected JSONObject jsonObject;
    protected Request request;

    /**
     * The tag is this request object's own, so cancelAll stops only its requests.
     */
    public void cancel() {
        mRequestQueue.cancelAll(CANCEL_TAG);
        DLog.e(CANCEL_TAG, "request isCanceled = " + (request != null && request.isCanceled()));
        // Also cancels the stored request directly, which covers a request that cancelAll did not
        // reach by its tag.
        if (request != null && !request.isCanceled()) {
            request.cancel();
            DLog.e(CANCEL_TAG, "cancle request = " + CANCEL_TAG);
        }
        removeAllCallBack();
    }

    public void removeAllCallBack(){
        DLog.e(CANCEL_TAG,"removeAllCallBack");
    }

    public BaseRequest setParams(String key, Object values) {
        // Null values are skipped here but stored by the array overload.
        if (values != null) {
            map.put(key, values);
        }
        DLog.e("requst params---->>", "key = " + key + " ,values = " + values);
        return this;
    }

    public BaseRequest setParams(String[] keys, Object... values) {
        // Mismatched lengths, e.g. two keys and one value, throw NullPointerException before
        // anything is stored.
        if (keys == null || values == null || keys.length != values.length) {
            throw new NullPointerException("keys or valuess is null,or two are not the same length");
        }
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
            DLog.e("requst params---->>", "key = " + keys[i] + " ,values = " + values[i]);
        }
        return this;
    }
}
