/*
 * Base fragment that wraps the subclass content in a LoadPageHelper and loads it lazily. Loading
 * starts only after initPrepare has run twice, once from onActivityCreated and once from the first
 * setUserVisibleHint(true), in either order. The second call triggers onFirstUserVisible and
 * loadData. Later visibility changes from the hint and from onResume and onPause are reported
 * through onUserVisible and onUserInvisible. It also keeps a progress dialog and a request-cancel
 * controller.
 */
package com.zennolor.android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.zennolor.android.R;
import com.zennolor.android.app.home.view.LoadPageHelper;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.controller.CancelRequestController;
import com.zennolor.android.net.BaseRequest;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.NetworkUtils;
import com.zennolor.android.widget.CustomProgressDialog;

public abstract class BaseFragment extends Fragment {
	protected final String TAG = this.getClass().getSimpleName();
	public CustomProgressDialog progressDialog;
	private int showDialogTimes = 0;
	private CancelRequestController cancelRequestController = new CancelRequestController();
	/**
	 * 是否已完成准备
	 */
	private boolean isPrepared;
	private boolean isFirstResume = true;
	private boolean isFirstVisible = true;
	private boolean isFirstInvisible = true;
	private LoadPageHelper loadPageHelper;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
		// The helper asks this fragment for its content view and its load result, which subclasses
		// supply through onCreateViewSuccess and onLoad.
		loadPageHelper = new LoadPageHelper(getContext()) {
			@Override
			public View onCreateViewSuccess() {
				return BaseFragment.this.onCreateViewSuccess(inflater, container, savedInstanceState);
			}

			@Override
			public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
				// Once the fragment has been made visible through the hint, isFirstVisible stays
				// false for good, so onInit runs before every later load; without that hint,
				// onInit is never called from here.
				if(!isFirstVisible){
					BaseFragment.this.onInit(savedInstanceState);
				}
				return BaseFragment.this.onLoad(onLoadCallBack);
			}
		};
		return loadPageHelper;
	}

	/**
	 * 请求数据回调
	 */
	public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
		/**
		 * 无网络时返回错误状态(4)，否则返回成功状态(1)
		 */
		if (!NetworkUtils.isLinkedNetwork()) {
			return LoadState.STATE_ERROR;
		} else {
			return LoadState.STATE_SUCCESS;
		}
	}

	public void setLoadState(int state) {
		if (loadPageHelper != null) {
			loadPageHelper.setLoadState(state);
		}
	}

	public int getLoadState() {
		if (loadPageHelper != null) {
			return loadPageHelper.getCurrentState();
		}
		// Before onCreateView has built the helper, there is no state to report.
		return LoadState.STATE_UNKNOWN;
	}

	public void setEmptyPage(View emptyView) {
		if (loadPageHelper != null) {
			loadPageHelper.setEmptyPage(emptyView);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initPrepare();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume is skipped because first visibility goes through the lazy-load path;
		// later resumes count as becoming visible only while the hint says visible.
		if (isFirstResume) {
			isFirstResume = false;
		} else {
			if (getUserVisibleHint()) {
				onUserVisible();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing while marked visible counts as becoming invisible.
		if (getUserVisibleHint()) {
			onUserInvisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			if (isFirstVisible) {
				isFirstVisible = false;
				initPrepare();
			} else {
				onUserVisible();
			}
		} else {
			if (isFirstInvisible) {
				isFirstInvisible = false;
				onFirstUserInvisible();
			} else {
				onUserInvisible();
			}
		}
	}

	/**
	 * Synchronised gate: the first call only marks the fragment prepared, and every later call
	 * fires onFirstUserVisible. For example, hint true then onActivityCreated gives "prepared" and
	 * then a load, and the reverse order gives the same result.
	 */
	private synchronized void initPrepare() {
		if (isPrepared) {
			onFirstUserVisible();
		} else {
			isPrepared = true;
		}
	}

	/**
	 * 第一次fragment可见（进行初始化工作）
	 */
	public void onFirstUserVisible() {
		DLog.e(TAG, "----onFirstUserVisible----");
		// The helper is null before onCreateView, in which case nothing is loaded.
		if(loadPageHelper != null) {
			loadPageHelper.loadData();
		}
	}

	/**
	 * fragment可见（切换回来或者onResume）
	 */
	public void onUserVisible() {
		DLog.e(TAG, "----onUserVisible----");
	}


	/**
	 * 第一次fragment不可见
	 */
	public void onFirstUserInvisible() {
		DLog.e(TAG, "----onFirstUserInvisible----");
	}

	/**
	 * fragment不可见（切换掉或者onPause）
	 */
	public void onUserInvisible() {
		DLog.e(TAG, "----onUserInvisible----");
	}

	/**
	 * An empty tag uses the default text only when the dialog is first built. Each call replaces
	 * the dismiss listener, so only the latest request is cancelled on dismiss.
	 */
	private void showProgress(CharSequence tag, final BaseRequest baseRequest) {
		if(progressDialog == null){
			progressDialog = new CustomProgressDialog(getActivity());
			progressDialog.setCanceledOnTouchOutside(false);
			if (!TextUtils.isEmpty(tag)) {
				progressDialog.setMessage(tag);
			}else{
				progressDialog.setMessage(getResources().getString(R.string.progress_loading));
			}
		}else{
			if (!TextUtils.isEmpty(tag)) {
				progressDialog.setMessage(tag);
			}

		}
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (baseRequest != null) {
					baseRequest.cancel();
				}
			}
		});

		if(!progressDialog.isShowing()){
			progressDialog.show();
		}

	}

	public synchronized void showProgressDialog() {
		showProgress(getString(R.string.progress_loading),null);
	}

	public synchronized void showProgressDialog(CharSequence tag) {
		showProgress(tag,null);
	}

	public synchronized void showProgressDialog(int resId) {
		showProgress(getString(resId),null);
	}

	public synchronized void showProgressDialog(CharSequence tag, BaseRequest baseRequest) {
		showProgress(tag,baseRequest);
	}

	public synchronized void showProgressDialog(int resId, BaseRequest baseRequest) {
		showProgress(getString(resId),baseRequest);
	}

	public synchronized void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void closeKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Failures such as no focused view or a detached fragment with a null getActivity()
			// are caught and printed.
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void openKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	public synchronized int getShowDialogTimes() {
		return showDialogTimes;
	}

	public synchronized void setShowDialogTimes(int showDialogTimes) {
		this.showDialogTimes = showDialogTimes;
	}

	public synchronized void addShowDialogTimes() {
		this.showDialogTimes = this.showDialogTimes + 1;
	}

	public synchronized void decreaseShowDialogTimes() {
		this.showDialogTimes = this.showDialogTimes - 1;
		if (this.showDialogTimes == 0) {
		}
	}

	public void addCancel(BaseRequest baseRequest) {
		cancelRequestController.add(baseRequest);
	}

	public void removeCancel(BaseRequest baseRequest) {
		cancelRequestController.remove(baseRequest);
	}

	public CancelRequestController getCancelRequestController() {
		return cancelRequestController;
	}
	@Override
	public void onDestroy() {
		// Dismissing first cancels the dialog's bound request through its listener; the controller
		// is then cleaned but kept, not nulled.
		dismissProgressDialog();
		progressDialog = null;
		cancelRequestController.clean();
		super.onDestroy();
	}

	/**
	 * Called before each load once the fragment has been shown through the visible hint; see
	 * onLoad in onCreateView.
	 */
	public abstract void onInit(@Nullable Bundle savedInstanceState);

	/**
	 * Returns the content view that the helper requests through its own onCreateViewSuccess.
	 */
	@Nullable
	public abstract View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);
}
