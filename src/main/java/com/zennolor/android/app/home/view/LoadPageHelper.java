package com.zennolor.android.app.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolor.android.R;

/**
 * desc   :根据加载状态切换 加载中/错误/空/成功 页面
 */
public abstract class LoadPageHelper extends FrameLayout implements LoadState {

    private int currentState = STATE_UNKNOWN;

    private final View loadingView;

    private final View errorView;

    private View emptyView;

    private View successView;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadPageHelper(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        loadingView = wrap(progressBar);
        TextView error = new TextView(context);
        error.setText(R.string.page_load_error);
        errorView = wrap(error);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        TextView empty = new TextView(context);
        empty.setText(R.string.page_empty);
        emptyView = wrap(empty);
        addView(loadingView);
        addView(errorView);
        addView(emptyView);
        showPage();
    }

    private View wrap(View child) {
        FrameLayout layout = new FrameLayout(getContext());
        layout.addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    /**
     * 成功页面
     */
    public abstract View onCreateViewSuccess();

    /**
     * 加载数据，返回加载中(3)时等待回调
     */
    public abstract int onLoad(OnLoadCallBack onLoadCallBack);

    public void loadData() {
        if (successView == null) {
            successView = onCreateViewSuccess();
            if (successView != null) {
                addView(successView);
            }
        }
        setLoadState(STATE_LOADING);
        int state = onLoad(new OnLoadCallBack() {
            @Override
            public void onSuccess() {
                postState(STATE_SUCCESS);
            }

            @Override
            public void onEmpty() {
                postState(STATE_EMPTY);
            }

            @Override
            public void onLoading() {
                postState(STATE_LOADING);
            }

            @Override
            public void onError() {
                postState(STATE_ERROR);
            }
        });
        if (state != STATE_LOADING) {
            setLoadState(state);
        }
    }

    private void postState(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setLoadState(state);
            }
        });
    }

    @Override
    public void setLoadState(int state) {
        currentState = state;
        showPage();
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setEmptyPage(View view) {
        removeView(emptyView);
        emptyView = view;
        addView(emptyView);
        showPage();
    }

    private void showPage() {
        loadingView.setVisibility(currentState == STATE_LOADING || currentState == STATE_UNKNOWN ? VISIBLE : GONE);
        errorView.setVisibility(currentState == STATE_ERROR ? VISIBLE : GONE);
        emptyView.setVisibility(currentState == STATE_EMPTY ? VISIBLE : GONE);
        if (successView != null) {
            successView.setVisibility(currentState == STATE_SUCCESS ? VISIBLE : GONE);
        }
    }
}
