/*
 * Downloads a file with a single GET to the API base URL and writes the raw body to disk on
 * Volley's worker thread. The target path is localPath, or a default directory, plus fileName;
 * both are set before the request is queued. Errors are rewritten into user-facing messages.
 * Results go straight to the listeners passed in, which cancelAllCallBack cancels and then drops.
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
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.FileUtils;
import com.zennolor.android.utils.NetworkUtils;
import com.zennolor.android.utils.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadRequest extends Request<File> {
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final int DEFAULT_TIME_OUT = 30000;
    private static final int DEFAULT_MAX_NUM_RETRIES = 0;
    private static final float DEFAULT_BACK_OFFMULTIPLIER = 1f;
    private final String TAG = this.getClass().getSimpleName();
    private boolean isNeedToken = true;
    private String fileName;
    private String localPath;
    private Response.Listener<File> listener;
    private Response.ErrorListener errorListener;

    public DownloadRequest(String url,Response.Listener<File> listener, Response.ErrorListener errorListener) {
        // The url given is appended to API.API_URL, so callers pass a path relative to it.
        super(Method.GET, API.API_URL + url, errorListener);
        DLog.e(TAG,"request url==>"+API.API_URL + url);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();
        // A JSON content type with the UTF-8 charset is declared for every download.
        headers.put("Content-Type", "application/json; charset="+ DEFAULT_CHARSET);
        if(isNeedToken) {
        }
        return headers;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        try {
            DLog.e(TAG,"response.data = "+response.data.length);
            // Plain concatenation with no separator, so localPath must end with one; e.g. "dir/" +
            // "a.pdf" gives "dir/a.pdf". A null localPath falls back to PathUtil.getFilePath().
            String filePath = (localPath == null ? PathUtil.getFilePath() : localPath)+fileName;
            return Response.success(FileUtils.createFileWithByte(response.data, filePath),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure while writing the file becomes a ParseError, which goes to the error
            // listener.
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // With no response and no connection the user sees the check-network message. Every other
        // failure, HTTP errors included, is reported as system busy, and the original error's
        // details are not passed on.
        if (volleyError.networkResponse == null && !NetworkUtils.isLinkedNetwork()) {
            String msg = App.getAppContext().getString(R.string.network_unavailable_check_network_settings);
            volleyError = new VolleyError(msg);
            DLog.e("parseNetworkError respons--->>", volleyError.getMessage());
        } else {
            DLog.e("parseNetworkError volleyError--->>" + volleyError.toString());
            String msg = App.getAppContext().getResources().getString(R.string.system_busy_error);
            volleyError = new VolleyError(msg);
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(File file) {
        listener.onResponse(file);
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        errorListener.onErrorResponse(volleyError);
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // A new policy on each call: a 30000 ms timeout and zero retries, so each download gets
        // exactly one attempt. The multiplier of 1 has no effect without retries.
        return new DefaultRetryPolicy(
                DEFAULT_TIME_OUT,
                DEFAULT_MAX_NUM_RETRIES,
                DEFAULT_BACK_OFFMULTIPLIER);
    }

    public void cancelAllCallBack() {
        // Volley's delivery step skips requests that are already cancelled, which is why this
        // cancels first and only then nulls the listeners used by deliverResponse and
        // deliverError.
        cancel();
        listener = null;
        errorListener = null;
    }


    public void setIsNeedToken(boolean isNeedToken) {
        this.isNeedToken = isNeedToken;
    }

    /**
     * Must be set before the request is queued; otherwise "null" is appended to the path.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
