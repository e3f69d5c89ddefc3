/*
 * Builds and sends a multipart upload through chained setters: setUrl, setParams and setFileParams
 * gather state, and execute stores the callbacks and calls send. send signs the inherited
 * parameter map, copies the parameters and files into new maps, clears the originals so the object
 * starts empty for its next use, and queues a MultipartRequest. The response is parsed by Gson
 * into the class given to the constructor. If the response code fails the login check, onFailure
 * gets the server message; otherwise onSuccess gets the bean and the JSON listener gets the raw
 * body.
 */
package com.zennolor.android.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.login.util.CheckLoginStateHelper;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.RequestSignUtil;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 注释：用以上传文件的类，通过泛型在请求回调中自动转型
 *
 */

public class UploadRequest<T extends PublicBean> extends BaseRequest {
	/** 是否需要token */
	private boolean isNeedToken = true;
	//对应的url
	private String url;
	private ResponseListener<T> listener;
	private ResponseJsonListener jsonListener;
	/**
	 * Keys are compared by object identity, so several files can be stored under the same field
	 * name.
	 */
	private Map<String, File> fileParts;
	private Class<T> clazz;

	public UploadRequest(@NonNull final Class<T> clazz) {
		fileParts = new IdentityHashMap<>();
		this.clazz = clazz;
	}

	public void execute(@Nullable final ResponseListener<T> listener) {
		execute(listener, null);
	}

	public void execute(@Nullable final ResponseListener<T> listener, @Nullable final ResponseJsonListener jsonListener) {
		this.listener = listener;
		this.jsonListener = jsonListener;
		send();
	}

	@SuppressWarnings("unchecked")
	private void send() {
		// setUrl must be called before execute; otherwise this throws before anything is signed or
		// cleared.
		if (url == null) {
			throw new NullPointerException("url is null,please make sure it is valid");
		}
		// Signing runs on the map before it is copied, so the signature fields are sent with the
		// other parameters.
		RequestSignUtil.sign(map);//加入签名参数
		// The TreeMap passes the parameters on ordered by key.
		Map<String, Object> params = new TreeMap<>();
		Map<String, File> fileParams = new IdentityHashMap<>();
		params.putAll(map);
		fileParams.putAll(fileParts);
		// After clearing, a second execute sends only what was set since this call.
		map.clear();
		fileParts.clear();



		request = new MultipartRequest(CANCEL_TAG,
				url,
				fileParams,
				params,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							listener.onFailure(new ErrorBean(error.getMessage()));
						}
					}
				},
				new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						// A parse failure or a null body is reported as the generic busy message.
						try {
							T baseBean = new Gson().fromJson(response.toString(), UploadRequest.this.clazz);
							// A code rejected by the login check is reported with the server's
							// msg, and the request is cancelled.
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
								// The raw JSON goes out only on success and only after onSuccess
								// has returned.
								if (jsonListener != null) {
									jsonListener.responseJson(response.toString());
								}
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.onFailure(new ErrorBean(App.getAppContext().getResources()
										.getString(R.string.system_busy_error)));
							}
							e.printStackTrace();
						}
					}
				});
		((MultipartRequest)request).setNeedToken(isNeedToken);
		mRequestQueue.add(request);
	}

	/**
	 * 设置上传文件参数
	 *
	 * @param key
	 * @param file
	 */
	public UploadRequest setFileParams(final String key, final File file) {
		if (file != null) {
			// new String(key) gives a distinct key object, so repeated calls with "img" add a file
			// instead of replacing the earlier one.
			fileParts.put(new String(key), file);
			DLog.e("requst params---->>", "key = " + key + " ,values = " + file.getPath());
		}
		return this;
	}

	/**
	 * 设置上传文件参数
	 *
	 * @param key
	 * @param files
	 */
	public UploadRequest setFileParams(final String key, final List<File> files) {
		// A null list throws, while null elements inside the list are skipped.
		if (files == null) {
			throw new NullPointerException("files is null");
		}
		for (File file : files) {
			if (file != null) {
				fileParts.put(new String(key), file);
				DLog.e("requst params---->>", "key = " + key + " ,values = " + file.getPath());
			}
		}
		return this;
	}

	@Override
	public void removeAllCallBack() {
		super.removeAllCallBack();
		// Clearing the listeners makes responses that arrive later do nothing, since every
		// callback path checks for null.
		listener = null;
		jsonListener = null;
	}

	@Override
	public UploadRequest setParams(final String key, final Object values) {
		super.setParams(key, values);
		return this;
	}

	@Override
	public UploadRequest setParams(final String[] keys, final Object... values) {
		super.setParams(keys, values);
		return this;
	}

	public UploadRequest setUrl(@NonNull final String url) {
		this.url = url;
		return this;
	}

	public UploadRequest setIsNeedToken(final boolean isNeedToken) {
		this.isNeedToken = isNeedToken;
		return this;
	}
}
