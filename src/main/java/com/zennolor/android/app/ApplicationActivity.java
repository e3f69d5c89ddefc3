/*
 * Base activity that wraps each layout in a toolbar frame, reports page start and end to Umeng
 * analytics, and owns one reusable progress dialog plus a controller of cancellable requests. A
 * request passed to a showProgressDialog overload is cancelled when the dialog is dismissed, and
 * onDestroy dismisses the dialog before clearing the controller. Subclasses wanting a bare layout
 * must call setOpenToolBar(false) before setContentView.
 */
package com.zennolor.android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zennolor.android.R;
import com.zennolor.android.controller.CancelRequestController;
import com.zennolor.android.controller.ToolBarHelper;
import com.zennolor.android.net.BaseRequest;
import com.zennolor.android.utils.Device;
import com.zennolor.android.utils.StatusBarUtil;
import com.zennolor.android.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class ApplicationActivity extends AppCompatActivity {
	private final String TAG = this.getClass().getSimpleName();
	protected Toolbar toolbar;

	protected CustomProgressDialog progressDialog;

	/**
	 * Tracks requests registered through addCancel; it is cleaned and set to null in onDestroy.
	 */
	private CancelRequestController cancelRequestController = new CancelRequestController();

	private boolean openToolBar = true;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Screen metrics are set up before super.onCreate runs and before any subclass inflates
        // its layout.
        Device.initScreen(this);
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBar(this,true);
	}

	@Override
	public void setContentView(int layoutResID) {
		if(openToolBar){
			ToolBarHelper toolBarHelper = new ToolBarHelper(this,layoutResID);
			toolbar = toolBarHelper.getToolBar();
			// Calls the View overload, not this int overload, so there is no recursion; the
			// toolbar comes from the wrapper built by ToolBarHelper.
			setContentView(toolBarHelper.getContentView());
			toolbar.setTitle(R.string.app_name);
			setSupportActionBar(toolbar);
		}else{
			setContentView(View.inflate(this, layoutResID, null));
		}
	}

	public void onCreateCustomToolBar(Toolbar toolbar){
		toolbar.setContentInsetsRelative(0,0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		int itemId = item.getItemId();
		// The toolbar's up arrow closes this activity; other items go to the default handling.
		if (itemId == android.R.id.home) {
			finish();
			result = true;
		}else{
			result =super.onOptionsItemSelected(item);
		}
		return result;
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The page name is the runtime subclass's simple name, so each subclass is reported as its
		// own page.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(TAG);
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
	public void showProgressDialog(BaseRequest baseRequest) {
		showProgress(getString(R.string.progress_loading),baseRequest);
	}

	public synchronized void showProgressDialog(int resId, BaseRequest baseRequest) {
		showProgress(getString(resId),baseRequest);
	}

	/**
	 * Creates the dialog lazily, with the given message or the default loading text when tag is
	 * empty. On later calls an empty tag keeps the earlier message, e.g.
	 * showProgressDialog("Saving") then showProgress(null, r) still shows "Saving".
	 */
	public CustomProgressDialog showProgress(CharSequence tag, final BaseRequest baseRequest) {
		if(null == progressDialog){
			progressDialog = new CustomProgressDialog(this);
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
		// cancel the pending request when the dialog goes away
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
		return progressDialog;
	}


	public synchronized void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public CustomProgressDialog getProgressDialog(){
		return progressDialog;
	}


	public void closeKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus; the resulting exception is
			// caught and only printed.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void openKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
		}catch(Exception e){
			e.printStackTrace();
		}

	}


	public void addCancel(BaseRequest baseRequest) {
		if (baseRequest != null){
			cancelRequestController.add(baseRequest);
		}
	}

	public void removeCancel(BaseRequest baseRequest) {
		if (baseRequest != null){
			cancelRequestController.remove(baseRequest);
		}
	}

	public CancelRequestController getCancelRequestController() {
		return cancelRequestController;
	}





	@Override
	protected void onDestroy() {
		// Dismissing first fires the dismiss listener, cancelling the dialog's bound request
		// before the controller clears the rest.
		dismissProgressDialog();
		progressDialog = null;
		cancelRequestController.clean();
		cancelRequestController = null;
		super.onDestroy();
	}

	public boolean isOpenToolBar() {
		return openToolBar;
	}

	public void setOpenToolBar(boolean openToolBar) {
		this.openToolBar = openToolBar;
	}
}
