package com.zennolor.android.app.home.presenter;

import android.content.Context;

import com.zennolor.android.app.home.ui.CatalogueFragment;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.bean.CatalogueBean;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

/**
 * Loads all categories into the catalogue fragment's left list; the left list then fills the right
 * grid.
 */
public class CataloguePresenter extends BasePresenter {

    private CatalogueFragment fragment;
    private AppRequest<CatalogueBean> request;
    private LoadState.OnLoadCallBack onLoadCallBack;

    public CataloguePresenter(Context context, CatalogueFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * An empty list is never handed to the left adapter: its refresh selects position 0 at once.
     */
    public void getInfo() {
        if (request == null) {
            request = new AppRequest<>(CatalogueBean.class);
        }
        addCancel(request);
        request.setUrl("goods.getAllCategory");
        request.execute(new ResponseListener<CatalogueBean>() {
            @Override
            public void onSuccess(CatalogueBean result) {
                if (result.getCode().equals("200")) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        fragment.getLeftAdapter().refresh(result.getData());
                        onLoadCallBack.onSuccess();
                    } else {
                        onLoadCallBack.onEmpty();
                    }
                } else {
                    if (fragment.getLeftAdapter().getItemCount() == 0) {
                        onLoadCallBack.onError();
                    }
                    ToastUtil.showToastOfShort(result.getMsg());
                }
                fragment.getSwipeRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onFailure(ErrorBean error) {
                fragment.getSwipeRefreshLayout().setRefreshing(false);
                if (fragment.getLeftAdapter().getItemCount() == 0) {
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
