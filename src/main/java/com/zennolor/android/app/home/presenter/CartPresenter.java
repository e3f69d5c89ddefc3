package com.zennolor.android.app.home.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zennolor.android.R;
import com.zennolor.android.app.home.impl.CartImpl;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.bean.CartBean;
import com.zennolor.android.bean.CartDataBean2;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Cart list, delete of the selected rows and clearing of the invalid goods. The Fragment passed in
 * must implement CartImpl. onLoadCallBack may be null: the cart fragment sets it only when it loads
 * while logged in.
 */
public class CartPresenter extends BasePresenter {

    private CartImpl impl;
    private AppRequest<CartBean> request;
    private LoadState.OnLoadCallBack onLoadCallBack;

    public CartPresenter(Context context, Fragment fragment) {
        super(context);
        impl = (CartImpl) fragment;
    }

    public void getData() {
        if (request == null) {
            request = new AppRequest<>(CartBean.class);
        }
        addCancel(request);
        request.setUrl("goods.listCartGoods");
        request.execute(new ResponseListener<CartBean>() {
            @Override
            public void onSuccess(CartBean result) {
                if (result.getCode().equals("200")) {
                    List<CartDataBean2> list = result.getData() == null || result.getData().getList() == null
                            ? new ArrayList<CartDataBean2>() : result.getData().getList();
                    impl.getAdapter().refresh(list);
                    if (onLoadCallBack != null) {
                        if (list.isEmpty()) {
                            onLoadCallBack.onEmpty();
                        } else {
                            onLoadCallBack.onSuccess();
                        }
                    }
                } else {
                    if (onLoadCallBack != null && impl.getAdapter().getItemCount() == 0) {
                        onLoadCallBack.onError();
                    }
                    ToastUtil.showToastOfShort(result.getMsg());
                }
                impl.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean error) {
                impl.getSwipeRefreshLayout().setRefreshing(false);
                if (onLoadCallBack != null && impl.getAdapter().getItemCount() == 0) {
                    onLoadCallBack.onError();
                }
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    /**
     * @param sids the selected valid sids from CartAdapter.getDeleteSids, sent as a JSON array
     */
    public void deleteCart(JSONArray sids) {
        if (sids.length() == 0) {
            ToastUtil.showToastOfShort(R.string.order_good_un_select);
            return;
        }
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("goods.delCartGoods");
        request.setParams("sids", sids.toString());
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                if (result.getCode().equals("200")) {
                    // Removes the rows getDeleteSids recorded.
                    impl.getAdapter().removeMarkedItems();
                    UnReadCountHelper.getInstance().execute();
                    onListChange();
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
     * Clears the invalid (state 0) goods.
     */
    public void clearFailedGoods() {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("goods.clearCartGoods");
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                if (result.getCode().equals("200")) {
                    impl.getAdapter().clearGoodsFail();
                    UnReadCountHelper.getInstance().execute();
                    onListChange();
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

    private void onListChange() {
        if (onLoadCallBack != null && impl.getAdapter().getList().isEmpty()) {
            onLoadCallBack.onEmpty();
        }
    }

    public void setOnLoadCallBack(LoadState.OnLoadCallBack onLoadCallBack) {
        this.onLoadCallBack = onLoadCallBack;
    }
}
