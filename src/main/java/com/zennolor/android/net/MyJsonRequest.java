/*
 * Generic Volley request that decodes the reply with the charset named in its headers, maps it
 * with Gson to clazz, and hands the result to a single listener. Unlike the other requests here,
 * the url is used exactly as given, with no API base prefix. Error handling and the single-attempt
 * retry policy follow the same pattern as MyJsonObjectRequest.
 */
package com.zennolor.android.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class MyJsonRequest<T> extends Request<T> {
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final int DEFAULT_TIME_OUT = 30000;
    private static final int DEFAULT_MAX_NUM_RETRIES = 0;
    private static final float DEFAULT_BACK_OFFMULTIPLIER = 1f;
    private final Class<T> clazz;
    private boolean isNeedToken = true;
    private final Response.Listener<T> listener;
    /**
     * One Gson per request instance, used only in parseNetworkResponse.
     */
    private Gson gson = new Gson();

    /**
     * Make a POST request and return a parsed object from JSON.
     *
     * @param url   URL of the request to make
     * @param clazz Relevant class object, for Gson's reflection
     */
    public MyJsonRequest(Class<T> clazz, String url,
                         Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        // This constructor always sends POST; the url must already be absolute.
        super(Method.POST, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    public MyJsonRequest(int method,
                         Class<T> clazz,
                         String url,
                         Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built fresh on each call; only the content type is set.
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        headers.put("Content-Type", "application/json; charset=" + DEFAULT_CHARSET);
        if (isNeedToken) {

        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header. Volley's HttpHeaderParser falls back
            // to ISO-8859-1 when none is named, so a UTF-8 body sent without a charset is decoded
            // that way.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Gson returns null for an empty body, so the listener can receive null.
            return Response.success(gson.fromJson(jsonString, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only an unknown charset or malformed JSON is turned into a ParseError here; other
            // exceptions from Gson are not caught in this method.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Failures with no response and no connection get the network-settings text; anything
        // else, HTTP status errors included, gets the system-busy text.
        if (volleyError.networkResponse == null && !NetworkUtils.isLinkedNetwork()) {
            String msg = App.getAppContext().getString(R.string.network_unavailable_check_network_settings);
            volleyError = new VolleyError(msg);
            DLog.e("parseNetworkError respons--->>", volleyError.getMessage());
        } else {
            String msg = App.getAppContext().getResources().getString(R.string.system_busy_error);
            volleyError = new VolleyError(msg);
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener must not be null, as it is called without a check.
        listener.onResponse(response);
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // A 30000 ms timeout and no retries, so each request gets one attempt.
        return new DefaultRetryPolicy(
                DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER);
    }

    public boolean isNeedToken() {
        return isNeedToken;
    }

    public void setIsNeedToken(boolean isNeedToken) {
        this.isNeedToken = isNeedToken;
    }
}
