/*
 * Loads a category's goods page by page for a fragment that implements GoodsListImpl, filling its
 * adapter and driving its swipe-refresh spinner, load-more footer and load-state callback.
 * getData(false) fetches page 1 and replaces the adapter contents, while getData(true) appends the
 * page held in pager. Each success updates pager and hasMore from the page size, and isHasMore
 * exposes the result to the caller. A failed load-more leaves pager unchanged and attaches
 * footerClick, which retries the same page.
 */
package com.zennolor.android.app.goods.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zennolor.android.app.goods.impl.GoodsListImpl;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.GoodsListBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.Configs;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

/**
 * 商品列表显示的Presenter
 */

public class GoodsListPresenter extends BasePresenter {
    /**
     * Number of the next page to request; it advances only after a full page arrives, so a failed
     * request is retried with the same number.
     */
    private int pager = 1;
    private boolean hasMore;
    private GoodsListImpl impl;
    private AppRequest<GoodsListBean> request;
    /**
     * Must be set through setOnLoadCallBack before getData(false) runs, because the first-page
     * branches call it without a null check.
     */
    private LoadState.OnLoadCallBack onLoadCallBack;
    /**
     * Retry handler for the error footer: it puts the footer back into Loading and repeats the
     * load-more request with the unchanged pager.
     */
    private View.OnClickListener footerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };

    public GoodsListPresenter(Context context, Fragment fragment) {
        super(context);
        // The fragment must implement GoodsListImpl or this cast throws at construction.
        impl = (GoodsListImpl) fragment;
    }

    public void getData(final boolean isGetMore) {
        if (request == null)
            request = new AppRequest<>(GoodsListBean.class);
        // A refresh always starts from page 1; load-more keeps the page left by the last success.
        pager = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("goods.getGoodsByCategoryId");
        request.setParams("id", impl.getCategoryId());
        request.setParams("sort", impl.getSort());
        request.setParams("page", pager);
        request.execute(new ResponseListener<GoodsListBean>() {
                    @Override
                    public void onSuccess(GoodsListBean result) {
                        if (result.getCode().equals("200")) {
                            if (isGetMore) {
                                // A page shorter than Configs.REQUEST_NUM is taken as the last
                                // one; a full page moves pager on, e.g. from 2 to 3, for the next
                                // load-more.
                                if (result.getData().getGoods().size() < Configs.REQUEST_NUM) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                    pager++;
                                }
                                impl.getAdapter().addAll(result.getData().getGoods());
                                RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                            } else {
                                // Set again here so that a full first page leaves pager at 2.
                                pager = 1;
                                if (result.getData().getGoods().size() == 0) {
                                    hasMore = false;
                                    onLoadCallBack.onEmpty();
                                } else if (result.getData().getGoods().size() >= Configs.REQUEST_NUM) {
                                    hasMore = true;
                                    pager++;
                                    onLoadCallBack.onSuccess();
                                } else {
                                    hasMore = false;
                                    onLoadCallBack.onSuccess();
                                }
                                impl.getAdapter().refresh(result.getData().getGoods());
                            }
                        } else {
                            if (isGetMore) {
                                RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                            } else {
                                // The error state is shown only when nothing is listed yet, so a
                                // failed refresh keeps the old items on screen; the toast appears
                                // either way.
                                if (impl.getAdapter().getItemCount() == 0) {
                                    onLoadCallBack.onError();
                                }
                                ToastUtil.showToastOfShort(result.getMsg());
                            }
                        }
                        // Reached on every success path, so the spinner stops whether the response
                        // code was 200 or not.
                        impl.getSwipeRefreshLayout().setRefreshing(false);
                    }

                    @Override
                    public void onFailure(ErrorBean error) {
                        impl.getSwipeRefreshLayout().setRefreshing(false);
                        if (isGetMore) {
                            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                        } else {
                            if (impl.getAdapter().getItemCount() == 0) {
                                onLoadCallBack.onError();
                            }
                            ToastUtil.showToastOfShort(error.getMsg());
                        }
                    }
                });
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public View.OnClickListener getFooterClick() {
        return footerClick;
    }

    public void setOnLoadCallBack(LoadState.OnLoadCallBack onLoadCallBack) {
        this.onLoadCallBack = onLoadCallBack;
    }
}
