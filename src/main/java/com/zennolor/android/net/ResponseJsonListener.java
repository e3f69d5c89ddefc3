/*
 * Callback that receives a successful response body as its raw JSON string.
 */
package com.zennolor.android.net;

public interface ResponseJsonListener {
    void responseJson(String json);
}
