/*
 * Builds and sends one multipart/form-data POST through Volley, with text fields first and file
 * parts after them. The constructor puts the API base URL in front of the path, turns off caching
 * and retries, and sets a 30 second timeout. getBody writes each text param, then each file's
 * header and bytes, then the closing boundary. The reply reaches the listener as a UTF-8 string,
 * and errors are replaced by one of two resource messages.
 */
package com.zennolor.android.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Map;

/**
 * 注释：multipart/form-data 上传请求，文本参数与文件参数
 */
public class MultipartRequest extends Request<Object> {
    /**
     * Computed once when the class loads, so every request in this process shares one boundary;
     * the boundary must not appear inside any part's content.
     */
    private static final String BOUNDARY = "----MultipartBoundary" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";
    private final Map<String, File> files;
    private final Map<String, Object> params;
    private final Response.Listener<Object> listener;
    private boolean isNeedToken = true;

    public MultipartRequest(String tag, String url, Map<String, File> files, Map<String, Object> params,
            Response.ErrorListener errorListener, Response.Listener<Object> listener) {
        super(Method.POST, API.API_URL + url, errorListener);
        this.files = files;
        this.params = params;
        this.listener = listener;
        setTag(tag);
        setShouldCache(false);
        // A 30000 ms timeout, zero retries and a backoff of 1.0, so an upload is sent at most
        // once.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
    }

    public void setNeedToken(boolean isNeedToken) {
        this.isNeedToken = isNeedToken;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Each text part is a boundary line, a disposition with the key, a plain-text type, a
            // blank line and then the value; String.valueOf turns a null value into "null".
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                write(out, "--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                        + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                        + String.valueOf(entry.getValue()) + LINE_END);
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // Guesses the MIME type from the file name, e.g. photo.jpg gives image/jpeg; names
                // it cannot match fall back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                write(out, "--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + file.getName() + "\"" + LINE_END
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_END + LINE_END);
                // Copies the file in 8 KB chunks into the in-memory body, so the whole upload is
                // held in memory at once.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                // The CRLF after the file bytes ends this part before the next boundary or the
                // closing line.
                write(out, LINE_END);
            }
            // The closing boundary carries two trailing dashes, which mark the end of all parts.
            write(out, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            // An IOException, such as a file that cannot be opened, is only printed, and the bytes
            // written up to that point are still returned.
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws UnsupportedEncodingException {
        byte[] bytes = s.getBytes("UTF-8");
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes the body as UTF-8, and falls back to the platform charset if UTF-8 is
            // reported unsupported.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // No HTTP response together with no network link gives the check-network message; every
        // other failure, server errors included, becomes the generic busy message, so the original
        // error detail is not passed on.
        if (volleyError.networkResponse == null && !NetworkUtils.isLinkedNetwork()) {
            volleyError = new VolleyError(App.getAppContext().getString(
                    R.string.network_unavailable_check_network_settings));
        } else {
            volleyError = new VolleyError(App.getAppContext().getString(R.string.system_busy_error));
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(Object response) {
        // Volley calls this on its delivery thread, which is the main thread by default.
        listener.onResponse(response);
    }
}
