/*
 * Volley JSON-object request used by AppRequest's JSON path. It prefixes the API base URL, tags
 * the request for cancellation, turns off caching and allows a single 30-second attempt. Responses
 * are logged as UTF-8 text and then parsed by JsonObjectRequest, and network errors are replaced
 * with user-facing messages.
 */
package com.zennolor.android.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyJsonObjectRequest extends JsonObjectRequest {
    private boolean isNeedToken = true;
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final int DEFAULT_TIME_OUT = 30000;
    private static final int DEFAULT_MAX_NUM_RETRIES = 0;
    private static final float DEFAULT_BACK_OFFMULTIPLIER = 1f;

    /**
     * The TAG argument becomes the Volley tag, so RequestQueue.cancelAll with the same value finds
     * this request; AppRequest passes its CANCEL_TAG.
     */
    public MyJsonObjectRequest(int method,
                               String TAG,
                               String url,
                               JSONObject json,
                               Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        super(method,
                API.API_URL + url,
                json,
                listener,
                errorListener);
        init(TAG, url, json);
    }

    /**
     * Same as the other constructor, with the method fixed to POST.
     */
    public MyJsonObjectRequest(String TAG,
                               String url,
                               JSONObject json,
                               Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        super(Method.POST,
                API.API_URL + url,
                json,
                listener,
                errorListener);
        init(TAG, url, json);
    }

    public void setNeedToken(boolean needToken) {
        isNeedToken = needToken;
    }

    private void init(String TAG, String url, JSONObject json) {
        // Caching is off, so each send goes to the network rather than a stored reply.
        setShouldCache(false);
        setTag(TAG);
        setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER));
        // Logs the full URL, with the base prefix already added.
        DLog.e("requst url------->>", API.API_URL + url);
        if (json != null) {
            DLog.e("requst params---->>", json.toString());
        }
    }

    /**
     * Passing some request headers
     */
    @Override
    public Map<String, String> getHeaders() {
        // A fresh map per call. Content-Type comes from JsonRequest, which reports JSON with
        // UTF-8, and a separate Charset header repeats the charset.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", getBodyContentType());
        headers.put("Charset", DEFAULT_CHARSET);
        if (isNeedToken) {
        }
        return headers;
    }

    @Override
    public byte[] getBody() {
        return super.getBody();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String jsonString = "";
        try {
            // The decoded text is used only for logging. Parsing is left to super, which picks the
            // charset from the response headers.
            jsonString = new String(response.data, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            // The fallback decodes with the platform default charset, so the log line is still
            // written.
            jsonString = new String(response.data);
            DLog.e("volley respons UnsupportedEncodingException--->>", jsonString);
        }
        DLog.e("volley respons--->>", jsonString);
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.networkResponse == null && !NetworkUtils.isLinkedNetwork()) {
            // Guarded so that a problem while logging the original message, which may be null,
            // cannot stop the replacement below.
            try {
                DLog.e("VolleyError --->>", volleyError.getMessage());
            } catch (Exception e) {
            }
            String msg = App.getAppContext().getString(R.string.network_unavailable_check_network_settings);
            volleyError = new VolleyError(msg);
            DLog.e("parseNetworkError respons--->>", volleyError.getMessage());
        } else {
            // Any other failure, including HTTP error statuses, is shown as system busy. The
            // caller's ErrorListener gets only this text; AppRequest's JSON path, for example,
            // wraps it in an ErrorBean.
            String msg = App.getAppContext().getResources().getString(R.string.system_busy_error);
            volleyError = new VolleyError(msg);
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // Matches the policy installed in init(): 30000 ms timeout, no retries, one attempt.
        return new DefaultRetryPolicy(
                DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER);
    }
}
