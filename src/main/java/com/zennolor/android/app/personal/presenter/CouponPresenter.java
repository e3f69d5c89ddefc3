/*
 * Loads the current coupon list into the screen that owns the presenter, through CouponImpl,
 * reusing one request object across reloads. A "200" code replaces the adapter's rows and toggles
 * the empty view; any other code or a failure shows a toast, and every path stops the pull
 * spinner.
 */
package com.zennolor.android.app.personal.presenter;

import android.content.Context;

import com.zennolor.android.app.personal.impl.CouponImpl;
import com.zennolor.android.bean.CouponBean;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

public class CouponPresenter extends BasePresenter {
    private CouponImpl impl;
    private AppRequest<CouponBean> request;

    public CouponPresenter(Context context) {
        super(context);
        // The Context must implement CouponImpl, or the cast throws ClassCastException.
        impl = (CouponImpl) context;
    }

    public void getData() {
        if (request == null) {
            request = new AppRequest<>(CouponBean.class);
        }
        addCancel(request);
        request.setUrl("my.getNowAction");
        request.execute(new ResponseListener<CouponBean>() {
            @Override
            public void onSuccess(CouponBean result) {
                if (result.getCode().equals("200")) {
                    // The no-data view is shown for an empty list and hidden again for a
                    // non-empty one; the adapter takes the list either way, so no old coupons stay.
                    if (result.getData().size() == 0) {
                        impl.getNoDataHelper().showNoDataView();
                    } else {
                        impl.getNoDataHelper().showDataView();
                    }
                    impl.getAdapter().refresh(result.getData());
                } else {
                    ToastUtil.showToastOfShort(result.getMsg());
                }
                // Stopped here for error codes too, and in onFailure, so no response path leaves
                // the spinner running.
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean error) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }
}
