/*
 * Lazily creates one Volley RequestQueue from the application context on the first getInstance
 * call and returns that same queue afterwards.
 */
package com.zennolor.android.net;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zennolor.android.App;

/**
 * 全局唯一的请求队列
 */
public class VolleySingleton {

    private static VolleySingleton instance;

    private final RequestQueue requestQueue;

    private VolleySingleton() {
        requestQueue = Volley.newRequestQueue(App.getAppContext());
    }

    /**
     * Synchronized so that two threads calling for the first time cannot create two queues.
     */
    public static synchronized VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
