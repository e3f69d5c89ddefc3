/*
 * Typed callback pair: onSuccess gets the parsed bean, and onFailure gets an ErrorBean carrying
 * the failure.
 */
package com.zennolor.android.net;

import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;

public interface  ResponseListener<T extends PublicBean> {
	/**
	 * 请求成功的回调
	 */
	void onSuccess(T t);
	/**
	 * 请求失败的回调
	 */
	void onFailure(ErrorBean errorBean);
}
