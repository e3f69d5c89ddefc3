/*
 * Builds a Volley string request whose address is API.API_URL followed by the given path, and
 * which sends the caller's map as form parameters along with a fixed set of headers. Both
 * constructors route through init, which turns off response caching, sets the cancel tag and sets
 * a single-attempt retry policy with a 30-second timeout. The response body is decoded as UTF-8
 * text. Every network error that reaches parseNetworkError is replaced by one of two localized
 * messages before it goes to the error listener.
 */
package com.zennolor.android.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 注释：网络通用请求
 */
public class MyStringRequest extends StringRequest {
    /** 默认设置的超时时间 */
    private static final int DEFAULT_TIME_OUT = 30 * 1000;
    /**
     * Zero retries means a request that times out or fails is reported after its one attempt, so
     * the backoff multiplier has no effect.
     */
    private static final int DEFAULT_MAX_NUM_RETRIES = 0;
    private static final float DEFAULT_BACK_OFFMULTIPLIER = 1.0f;
    private static final String DEFAULT_CHARSET = "UTF-8";
    private boolean isNeedToken = true;//请求是否需要token
    private static final String TAG = DLog.makeLogTag(MyStringRequest.class);
    private Map<String, String> requestParams;
    /**
     * @param method 请求方法，包括get post
     * @param url 请求地址，不包括域名
     * @param params 请求参数
     * @param listener 成功返回
     * @param errorListener 失败返回
     */
    public MyStringRequest(String tag, int method, String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The path is joined to API.API_URL by plain concatenation, so the caller's url must fit
        // directly after that prefix.
        super(method, API.API_URL + url, listener, errorListener);
        init(tag, url, params);
    }

    /**
     * Same as the constructor above, with the method fixed to POST.
     */
    public MyStringRequest(String tag, String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, API.API_URL + url, listener, errorListener);
        DLog.i("requst url---->>",API.API_URL + url);
        init(tag, url, params);
    }

    private void init(String tag, String url, Map<String, String> params) {
        DLog.i("requst url---->>",API.API_URL + url);
        requestParams = params;
        // With caching off, Volley neither serves this request from its cache nor stores the
        // response.
        setShouldCache(false);
        setTag(tag);
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIME_OUT, DEFAULT_MAX_NUM_RETRIES,DEFAULT_BACK_OFFMULTIPLIER));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> result;
        // With no map given, the value comes from Volley's base Request, which by default returns
        // null, so no form body is built.
        if (requestParams == null) {
            DLog.i("requst params---->>","null");
            result = super.getParams();
        } else {
            DLog.i("requst params---->>",requestParams.toString());
            result = requestParams;
        }
        return result;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "keep-alive");//Keep-Alive保持客户端到服务器的连接
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Charset", DEFAULT_CHARSET);
        if (isNeedToken) {
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The body is decoded as UTF-8 whatever charset the response headers declare; the
            // catch falls back to the platform default charset.
            parsed = new String(response.data, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        DLog.i("volley respons--->>",parsed );
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // A missing response while the device has no network gives the "network unavailable" text;
        // all other cases, HTTP error statuses included, give the "system busy" text. The new
        // VolleyError carries no networkResponse, so status and body are not passed on.
        if (volleyError.networkResponse == null && !NetworkUtils.isLinkedNetwork()) {
            String errorStr = App.getAppContext().getString(
                    R.string.network_unavailable_check_network_settings);
            volleyError = new VolleyError(errorStr);
            DLog.i("parseNetworkError respons--->>", volleyError.getMessage());
        } else {
            String errorStr = App.getAppContext().getResources()
                    .getString(R.string.system_busy_error);
            volleyError = new VolleyError(errorStr);
        }
        return super.parseNetworkError(volleyError);
    }

    /**
     * 重写父类的重发机制，手动设置超时时间
     */
    @Override
    public RetryPolicy getRetryPolicy() {
        // A new policy with the same 30-second, zero-retry settings is built on every call,
        // instead of returning the object stored by init.
        return new DefaultRetryPolicy(DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES, DEFAULT_BACK_OFFMULTIPLIER);
    }

    public boolean isNeedToken() {
        return isNeedToken;
    }

    public void setIsNeedToken(boolean isNeedToken) {
        this.isNeedToken = isNeedToken;
    }

}
