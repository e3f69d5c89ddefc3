/*
 * Builds, sends and parses one app API call on top of BaseRequest's shared parameter map and
 * queue. Callers chain setters for url, method, authentication flags and parameters, then call
 * execute. send signs the map, builds either a form-style MyStringRequest or a MyJsonObjectRequest
 * depending on requestType, enqueues it and clears the map. The response handlers parse the body
 * with Gson into clazz and check the code with CheckLoginStateHelper. They then report to
 * ResponseListener, and for success codes also pass the raw JSON to ResponseJsonListener.
 */
package com.zennolor.android.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.login.util.CheckLoginStateHelper;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.utils.Constants;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.RequestSignUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AppRequest<T extends PublicBean> extends BaseRequest {
    /**
     * Defaults are POST, both token and uid flags on, and a form-style string body. url has no
     * default and must be set before execute.
     */
    private int method = Request.Method.POST;
    private String url;
    private boolean isNeedToken = true;
    private boolean isNeedUid = true;
    private int requestType = RequestType.STRING_TYPE;
    private Map<String, String> stringParams;
    private ResponseListener<T> listener;
    private ResponseJsonListener jsonListener;
    /**
     * Gson target type for every response; the only constructor requires it.
     */
    private Class<T> clazz;

    public void execute(@Nullable ResponseListener<T> listener) {
        execute(listener, null);
    }

    /**
     * Both listeners are overwritten on each call. Either may be null, in which case its callbacks
     * are skipped.
     */
    public void execute(@Nullable ResponseListener<T> listener, @Nullable ResponseJsonListener jsonListener) {
        this.listener = listener;
        this.jsonListener = jsonListener;
        send();
    }

    private void send() {
        // Checked before signing, so a missing url fails fast and leaves the parameter map
        // untouched.
        if (url == null) {
            throw new NullPointerException("url is null,please make sure it is valid");
        }
        RequestSignUtil.sign(map, isNeedUid, isNeedToken);
        if (requestType == RequestType.STRING_TYPE) {
            stringRequest();
        } else {
            jsonObjectRequest();
        }
        // The request already holds its body (a JSONObject built from the map, or the separate
        // stringParams), so the shared map can be cleared after enqueueing. Parameters therefore
        // have to be set again before each execute.
        mRequestQueue.add(request);
        map.clear();
    }

    private void jsonObjectRequest() {
        // An empty map leaves jsonObject as it was: null on the first execute, otherwise the body
        // of the previous one.
        if (!map.isEmpty()) {
            jsonObject = new JSONObject(map);
        }
        // Tagged with CANCEL_TAG so BaseRequest.cancel can find it in the queue. Afterwards the
        // token flag is passed on to the request; isNeedUid is used only for signing.
        request = new MyJsonObjectRequest(
                method,
                CANCEL_TAG,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Unlike the string path, the JSON is handed to Gson unchanged, with no
                        // rewriting of data.
                        T baseBean = new Gson().fromJson(jsonObject.toString(),
                                clazz);
                        // A code that CheckLoginStateHelper rejects is reported as a failure
                        // carrying the server's msg, and the Volley request is cancelled.
                        // Otherwise onSuccess gets the bean whatever its code.
                        if (!CheckLoginStateHelper.checkLogin(baseBean.getCode())) {
                            if (listener != null) {
                                listener.onFailure(new ErrorBean(baseBean.getMsg()));
                            }
                            DLog.e(CANCEL_TAG, baseBean.toString());
                            request.cancel();
                        } else {
                            if (listener != null) {
                                listener.onSuccess(baseBean);
                            }
                            // Only RES_CODE_SUCCESS reaches the JSON listener on this path; the
                            // string path also accepts RES_CODE_SUCCESS_100.
                            if (jsonListener != null &&
                                    baseBean.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                                jsonListener.responseJson(jsonObject.toString());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (listener != null)
                            listener.onFailure(
                                    new ErrorBean(volleyError.getMessage()));
                    }
                }
        );
        ((MyJsonObjectRequest) request).setNeedToken(isNeedToken);
    }

    private void stringRequest() {
        // stringParams is created once per AppRequest and cleared before each fill, so values from
        // an earlier call don't carry into this one.
        if (stringParams == null) {
            stringParams = new TreeMap<>();
        }
        stringParams.clear();
        if (!map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                try {
                    // Values are flattened with String.valueOf: Integer 5 becomes "5", and a null
                    // stored through the array setParams becomes "null". The TreeMap keeps keys in
                    // sorted order.
                    stringParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        request = new MyStringRequest(CANCEL_TAG,
                method,
                url,
                stringParams,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Cleared at the start of both the response and the error handler, so
                        // stringParams is empty after the call completes either way.
                        stringParams.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An empty array in "data" is rewritten to an empty object so Gson can
                            // bind it to an object field; e.g. "data":[] becomes "data":{}. A bean
                            // whose data is a list can't take {}, so it gets the reply unchanged.
                            T baseBean;
                            try {
                                baseBean = new Gson().fromJson(
                                        jsonObject.toString().replace("\"data\":[]", "\"data\":{}"),
                                        clazz);
                            } catch (JsonParseException e) {
                                baseBean = new Gson().fromJson(jsonObject.toString(), clazz);
                            }
                            // Same login-code gate as the JSON path.
                            if (!CheckLoginStateHelper.checkLogin(baseBean.getCode())) {
                                if (listener != null) {
                                    listener.onFailure(new ErrorBean(baseBean.getMsg()));
                                }
                                DLog.e(CANCEL_TAG, baseBean.toString());
                                request.cancel();
                            } else {
                                if (listener != null) {
                                    listener.onSuccess(baseBean);
                                }
                                if (jsonListener != null && (baseBean.getCode().equals(Constants.RES_CODE_SUCCESS) || baseBean.getCode().equals(Constants.RES_CODE_SUCCESS_100))) {
                                    jsonListener.responseJson(jsonObject.toString());
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the block above ends here as a failure with the
                            // generic system-busy text rather than the server's message. This
                            // covers a body that is not JSON, and also one thrown from onSuccess,
                            // after which onFailure is called as well.
                            e.printStackTrace();
                            if (listener != null)
                                listener.onFailure(
                                        new ErrorBean(App.getAppContext().getResources().getString(R.string.system_busy_error))
                                );
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stringParams.clear();
                // The failure text is whatever message the VolleyError carries, which may be null.
                if (listener != null)
                    listener.onFailure(new ErrorBean(error.getMessage()));
            }
        });
    }

    /**
     * Nulling both listeners after the base bookkeeping means a reply still in flight finds no
     * callbacks. BaseRequest.cancel calls this as its last step.
     */
    @Override
    public void removeAllCallBack() {
        super.removeAllCallBack();
        listener = null;
        jsonListener = null;
    }

    public AppRequest(
            @NonNull Class<T> clazz
    ) {
        this.clazz = clazz;
    }

    /**
     * Overridden only to return AppRequest, so calls can keep chaining AppRequest setters.
     */
    @Override
    public AppRequest setParams(String key, Object values) {
        super.setParams(key, values);
        return this;
    }

    @Override
    public AppRequest setParams(String[] keys, Object... values) {
        super.setParams(keys, values);
        return this;
    }

    public AppRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public AppRequest setUrl(@NonNull String url) {
        this.url = url;
        return this;
    }

    public AppRequest setNeedToken(boolean needToken) {
        this.isNeedToken = needToken;
        return this;
    }

    public AppRequest setNeedUid(boolean needUid) {
        this.isNeedUid = needUid;
        return this;
    }

    /**
     * One switch for both flags: false clears isNeedToken and isNeedUid before signing.
     */
    public AppRequest setNeedAuthenticate(boolean needAuthenticate) {
        setNeedToken(needAuthenticate);
        setNeedUid(needAuthenticate);
        return this;
    }

    public interface RequestType {
        int STRING_TYPE = 0;
        int JSONOBJECT_TYPE = 1;
    }

    public void setRequestType(int requestType) {
        // Any value other than 0 or 1 throws. Unlike the other setters this one does not return
        // this, so it can't sit inside a chain.
        if (RequestType.STRING_TYPE != requestType &&
                RequestType.JSONOBJECT_TYPE != requestType) {
            throw new IllegalStateException("only support request type 0 or 1");
        } else {
            this.requestType = requestType;
        }
    }
}
