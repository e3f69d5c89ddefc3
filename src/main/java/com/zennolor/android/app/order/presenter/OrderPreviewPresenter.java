/*
 * Fetches an order preview for the given sids string and hands its data to the hosting screen's
 * refreshUI, with a progress dialog during the call and a toast carrying the server or error
 * message when the code is not 200 or the request fails.
 */
package com.zennolor.android.app.order.presenter;

import android.content.Context;

import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.OrderPreviewBean;
import com.zennolor.android.mvp.impl.BaseImpl;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

public class OrderPreviewPresenter extends BasePresenter {

    private BaseImpl impl;

    public OrderPreviewPresenter(Context context) {
        super(context);
        // A context that is not a BaseImpl leaves impl null; the cast exception is only printed.
        try {
            this.impl = (BaseImpl) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getData(String sids) {
        AppRequest<OrderPreviewBean> request = new AppRequest<>(OrderPreviewBean.class);
        showProgressDialog(request);
        request.setUrl("order.previewOrder");
        request.setParams("sids", sids);
        request.execute(new ResponseListener<OrderPreviewBean>() {
            @Override
            public void onSuccess(OrderPreviewBean result) {
                dismissProgressDialog();
                if (result.getCode().equals("200")) {
                    impl.refreshUI(result.getData());
                } else {
                    ToastUtil.showToastOfShort(result.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }
}
