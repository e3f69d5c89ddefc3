package com.zennolor.android.app.home.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zennolor.android.app.home.impl.HomeImpl;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.HomeBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

/**
 * Loads the home feed. The Fragment passed in must implement HomeImpl.
 */
public class HomePresenter extends BasePresenter {

    private HomeImpl impl;
    private AppRequest<HomeBean> request;
    private LoadState.OnLoadCallBack onLoadCallBack;

    public HomePresenter(Context context, Fragment fragment) {
        super(context);
        impl = (HomeImpl) fragment;
    }

    /**
     * The whole HomeBean goes to refreshUI, which takes data[0] as the banner, so an empty list is
     * reported as empty and never handed on.
     */
    public void getData() {
        if (request == null) {
            request = new AppRequest<>(HomeBean.class);
        }
        addCancel(request);
        request.setUrl("index.channel");
        request.setNeedAuthenticate(false);
        request.execute(new ResponseListener<HomeBean>() {
            @Override
            public void onSuccess(HomeBean result) {
                if (result.getCode().equals("200")) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        impl.refreshUI(result);
                        onLoadCallBack.onSuccess();
                    } else {
                        onLoadCallBack.onEmpty();
                    }
                } else {
                    // The adapter always counts its bottom row, so 1 means nothing is shown yet.
                    if (impl.getAdapter().getItemCount() <= 1) {
                        onLoadCallBack.onError();
                    }
                    ToastUtil.showToastOfShort(result.getMsg());
                }
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean error) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                if (impl.getAdapter().getItemCount() <= 1) {
                    onLoadCallBack.onError();
                }
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    public void setOnLoadCallBack(LoadState.OnLoadCallBack onLoadCallBack) {
        this.onLoadCallBack = onLoadCallBack;
    }
}
