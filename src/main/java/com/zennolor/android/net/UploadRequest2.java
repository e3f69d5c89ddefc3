/*
 * Sends a multipart upload in the same way as the generic upload class, but always parses the
 * response into UploadBean and reports through the nested ResponseListener2. Parameters and files
 * gathered by the chained setters are signed, copied and cleared in send, so each execute uses
 * only what was set since the previous one. A MultipartRequest is queued with the token flag. A
 * response code that fails the login check produces onFailure with an empty message and cancels
 * the request. A body that parses and passes the check goes to onSuccess and then, as raw JSON, to
 * the JSON listener.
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
import com.zennolor.android.bean.UploadBean;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.RequestSignUtil;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 注释：上传文件用的请求，回调返回UploadBean
 *
 */

public class UploadRequest2 extends BaseRequest {
	/** 是否需要token */
	private boolean isNeedToken = true;
	//对应的url
	private String url;
	private ResponseListener2 listener;
	private ResponseJsonListener jsonListener;
	/**
	 * Identity-keyed map: each setFileParams call stores its key as a new String object, so one
	 * field name can hold several files.
	 */
	private Map<String, File> fileParts;

	public UploadRequest2() {
		fileParts = new IdentityHashMap<>();
	}

	public void execute(@Nullable final ResponseListener2 listener) {
		execute(listener, null);
	}

	public void execute(@Nullable final ResponseListener2 listener, @Nullable final ResponseJsonListener jsonListener) {
		this.listener = listener;
		this.jsonListener = jsonListener;
		send();
	}

	private void send() {
		// The url must be set with setUrl before execute, or this throws.
		if (url == null) {
			throw new NullPointerException("url is null,please make sure it is valid");
		}
		// The signature is added before copying, so the signed fields reach the multipart body.
		RequestSignUtil.sign(map);//加入签名参数
		Map<String, Object> params = new TreeMap<>();
		Map<String, File> fileParams = new IdentityHashMap<>();
		params.putAll(map);
		fileParams.putAll(fileParts);
		// Both builder maps are emptied after copying, so a reused instance starts with no
		// parameters or files.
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
						// A parse failure or a null body is caught and reported as the generic
						// busy message instead of crashing.
						try {
							UploadBean baseBean = new Gson().fromJson(response.toString(), UploadBean.class);
							// When the login check rejects the code, the listener gets an empty
							// message rather than the server's msg, and the request is cancelled.
							if (!CheckLoginStateHelper.checkLogin(baseBean.getCode())) {
								if (listener != null) {
									listener.onFailure(new ErrorBean(""));
								}
								DLog.e(CANCEL_TAG, baseBean.toString());
								request.cancel();
							} else {
								if (listener != null) {
									listener.onSuccess(baseBean);
								}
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
		((MultipartRequest) request).setNeedToken(isNeedToken);
		// The token flag is applied before queueing, so later setIsNeedToken calls do not affect a
		// request already sent.
		mRequestQueue.add(request);
	}

	/**
	 * 设置上传文件参数
	 *
	 * @param key
	 * @param file
	 */
	public UploadRequest2 setFileParams(final String key, final File file) {
		if (file != null) {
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
	public UploadRequest2 setFileParams(final String key, final List<File> files) {
		if (files == null) {
			throw new NullPointerException("files is null");
		}
		for (File file : files) {
			if (file != null) {
				// new String(key) makes a separate key object for each file, so every file in the
				// list is kept under the same field name.
				fileParts.put(new String(key), file);
				DLog.e("requst params---->>", "key = " + key + " ,values = " + file.getPath());
			}
		}
		return this;
	}

	@Override
	public void removeAllCallBack() {
		super.removeAllCallBack();
		// With both listeners null, any response or error delivered afterwards is dropped by the
		// null checks.
		listener = null;
		jsonListener = null;
	}

	@Override
	public UploadRequest2 setParams(final String key, final Object values) {
		super.setParams(key, values);
		return this;
	}

	@Override
	public UploadRequest2 setParams(final String[] keys, final Object... values) {
		super.setParams(keys, values);
		return this;
	}

	public UploadRequest2 setUrl(@NonNull final String url) {
		this.url = url;
		return this;
	}

	public UploadRequest2 setIsNeedToken(final boolean isNeedToken) {
		this.isNeedToken = isNeedToken;
		return this;
	}



	/**
	 * Callback pair fixed to UploadBean, used here in place of the generic ResponseListener.
	 */
	public interface ResponseListener2 {
		/**
		 * 请求成功的回调
		 */
		void onSuccess(UploadBean bean);

		/**
		 * 请求失败的回调
		 */
		void onFailure(ErrorBean errorBean);
	}
}
