/*
 * Holds the Activity a presenter works against and manages one loading dialog for it, tied to a
 * network request. Every showProgressDialog overload turns its arguments into a message and an
 * optional request and funnels into showProgress. When the Activity is an ApplicationActivity, the
 * dialog and request cancellation are handed to it. Otherwise the presenter creates, reuses and
 * shows its own CustomProgressDialog, whose dismissal cancels the request passed in. The remaining
 * methods forward string lookup, UI-thread posting and request registration to the Activity.
 */
package com.zennolor.android.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zennolor.android.R;
import com.zennolor.android.app.ApplicationActivity;
import com.zennolor.android.net.BaseRequest;
import com.zennolor.android.widget.CustomProgressDialog;

public class BasePresenter {
    /**
     * Simple name of the runtime class, so subclasses log under their own name.
     */
    protected final String TAG = getClass().getSimpleName();
    public Activity activity;
    private CustomProgressDialog progressDialog;

    public BasePresenter(Context context) {
        // The cast throws ClassCastException when a non-Activity Context is passed, so presenters
        // must be built from an Activity.
        this.activity = (Activity) context;
    }

    public void showProgressDialog() {
        showProgress(activity.getString(R.string.progress_loading), null);
    }

    public void showProgressDialog(CharSequence tag) {
        showProgress(tag, null);
    }

    public void showProgressDialog(int resId) {
        showProgress(activity.getString(resId), null);
    }

    public void showProgressDialog(BaseRequest request) {
        showProgress(activity.getString(R.string.progress_loading), request);
    }

    public void showProgressDialog(CharSequence tag, BaseRequest request) {
        showProgress(tag, request);
    }

    public void showProgressDialog(int resId, BaseRequest request) {
        showProgress(activity.getString(resId), request);
    }

    public void dismissProgressDialog() {
        // Does nothing before the first showProgress. On the presenter's own dialog, dismissing
        // fires the listener set in showProgress, which cancels the request given last.
        if (null != progressDialog &&
                progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }

    private void showProgress(final CharSequence tag, final BaseRequest request) {
        if (activity instanceof ApplicationActivity) {
            progressDialog = ((ApplicationActivity) activity).showProgress(tag, request);
        } else {

            // The dialog is created once and then reused. An empty or null tag gives the default
            // loading text only at creation; on reuse it keeps the previous message.
            if (null == progressDialog) {
                progressDialog =
                        new CustomProgressDialog(activity);
                progressDialog.setCanceledOnTouchOutside(false);
                if (!TextUtils.isEmpty(tag)) {
                    progressDialog.setMessage(tag);
                } else {
                    progressDialog.setMessage(activity.getResources().getString(R.string.progress_loading));
                }
            } else {
                if (!TextUtils.isEmpty(tag)) {
                    progressDialog.setMessage(tag);
                }
            }
            // The listener is replaced on every call, so only the most recent request is cancelled
            // on dismissal, and a null request makes dismissal cancel nothing.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (request != null) {
                        request.cancel();
                    }
                }
            });

            // Skipping show() when the dialog is already visible lets repeated calls just update
            // the message and listener.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void addCancel(BaseRequest request) {
        // Outside an ApplicationActivity the request is not registered anywhere.
        if (activity instanceof ApplicationActivity) {
            ((ApplicationActivity) activity).addCancel(request);
        }
    }

    public void runOnUiThread(Runnable action) {
        activity.runOnUiThread(action);
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public Context getContext() {
        return activity;
    }

}
