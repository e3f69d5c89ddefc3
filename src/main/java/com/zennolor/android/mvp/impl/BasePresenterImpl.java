/*
 * Contract for presenter-side UI helpers: string lookup, showing and dismissing a progress dialog
 * with an optional BaseRequest, registering requests for cancellation, and posting work to the UI
 * thread.
 */
package com.zennolor.android.mvp.impl;

import com.zennolor.android.net.BaseRequest;
import com.zennolor.android.widget.CustomProgressDialog;

public interface BasePresenterImpl {
    String getString(int resId);

    void showProgressDialog(CharSequence tag, BaseRequest request);

    void showProgressDialog(int resId, BaseRequest request);

    void showProgressDialog(BaseRequest request);

    void showProgressDialog(CharSequence tag);

    void showProgressDialog(int resId);

    void showProgressDialog();

    void dismissProgressDialog();

    CustomProgressDialog getProgressDialog();

    void addCancel(BaseRequest request);

    void runOnUiThread(Runnable action);
}
