/*
 * Loads the user's address list and changes it on the server, pushing each result into the screen
 * that created the presenter through AddressImpl. getData fills the list, addressDefault moves the
 * default flag between two rows, and addressDelete removes one row, each only after the server
 * answers with code "200". Each callback closes the refresh spinner or progress dialog its request
 * opened, and shows the server or error message as a short toast where it applies.
 */
package com.zennolor.android.app.personal.presenter;

import android.content.Context;

import com.zennolor.android.app.personal.impl.AddressImpl;
import com.zennolor.android.bean.AddressBean;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

public class AddressPresenter extends BasePresenter {
    private AddressImpl impl;
    /**
     * Created on the first getData call and reused by every later one, so repeated pulls go
     * through one request object.
     */
    private AppRequest<AddressBean> request;

    /**
     * The Context must implement AddressImpl; any other Context fails the cast with
     * ClassCastException here.
     */
    public AddressPresenter(Context context) {
        super(context);
        impl = (AddressImpl) context;
    }

    /**
     * 获取数据
     */
    public void getData() {
        if (request == null) {
            request = new AppRequest<>(AddressBean.class);
        }
        addCancel(request);
        request.setUrl("my.addressList");
        request.execute(new ResponseListener<AddressBean>() {
            @Override
            public void onSuccess(AddressBean result) {
                if (result.getCode().equals("200")) {
                    // An empty list shows the no-data view without calling refresh, so the adapter
                    // keeps whatever rows it held before.
                    if (result.getData().size() == 0) {
                        impl.getNoDataHelper().showNoDataView();
                    } else {
                        impl.getNoDataHelper().showDataView();
                        impl.getAdapter().refresh(result.getData());
                    }
                } else {
                    ToastUtil.showToastOfShort(result.getMsg());
                }
                // The spinner is stopped on success and error codes alike, and again in onFailure,
                // so a pull never leaves it spinning.
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean error) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    /**
     * 设置为默认地址
     *
     * @param id 地址id
     * @param position 当前item位置
     * @param defaultPos 原先默认值item
     */
    public void addressDefault(String id, final int position, final int defaultPos) {
        // position and defaultPos are adapter indexes captured when the call is made; e.g.
        // position 3 and defaultPos 0 mark row 3 as "1" and row 0 as "0", then redraw both rows.
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("my.setAddressDefault");
        request.setParams("id", id);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                if (result.getCode().equals("200")) {
                    // Both rows are updated locally instead of reloading; the new default is set
                    // last, so a stale defaultPos equal to position still leaves the row "1". A
                    // default deleted from the end of the list leaves defaultPos past it.
                    if (defaultPos < impl.getAdapter().getItemCount()) {
                        impl.getAdapter().getItem(defaultPos).setIs_default("0");
                    }
                    impl.getAdapter().getItem(position).setIs_default("1");
                    impl.getAdapter().notifyItemChanged(position);
                    impl.getAdapter().notifyItemChanged(defaultPos);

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

    /**
     * 删除地址
     *
     * @param id 地址id
     * @param position item位置
     */
    public void addressDelete(String id, final int position) {
        // The server message is toasted whatever the code, and the row at position is removed only
        // on "200", so the list follows the server without a reload.
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("my.delAddress");
        request.setParams("id", id);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(result.getMsg());
                if (result.getCode().equals("200")) {
                    impl.getAdapter().removeItem(position);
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
