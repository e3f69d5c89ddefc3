/*
 * Runs keyword searches page by page for an activity that implements GoodsSearchImpl, filling its
 * adapter and managing its swipe-refresh spinner, no-data view and load-more footer.
 * getData(false) fetches page 1 and replaces the list; getData(true) appends the page held in
 * pager. Each success updates pager and hasMore from the page size. A failed load-more shows an
 * error footer whose footerClick retries the same page, while a failed first page only shows a
 * toast. cancelRequest lets the caller stop the shared request.
 */
package com.zennolor.android.app.goods.presenter;

import android.content.Context;
import android.view.View;

import com.zennolor.android.app.goods.impl.GoodsSearchImpl;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.GoodsSearchBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.Configs;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

/**
 * 搜索页请求数据的presenter
 */

public class GoodsSearchPresenter extends BasePresenter {

    private GoodsSearchImpl impl;
    /**
     * Next page to request; it advances only after a page of at least Configs.REQUEST_NUM results,
     * so a retry after a failure asks for the same page.
     */
    private int pager = 1;
    private boolean hasMore;
    private AppRequest<GoodsSearchBean> request;
    private View.OnClickListener footerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };

    public GoodsSearchPresenter(Context context) {
        super(context);
        // The context passed in must be an activity implementing GoodsSearchImpl, otherwise this
        // cast throws.
        impl = (GoodsSearchImpl) context;
    }

    public void getData(final boolean isGetMore) {
        // One request object is built lazily and reused; each call overwrites its URL and
        // parameters before executing.
        if (request == null)
            request = new AppRequest<>(GoodsSearchBean.class);
        // Each new search starts at page 1; load-more continues from the page stored by the last
        // success.
        pager = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("index.getGoodsByKeyword");
        request.setParams("keyword", impl.getKeyWord());
        request.setParams("page", pager);
        request.execute(new ResponseListener<GoodsSearchBean>() {
                    @Override
                    public void onSuccess(GoodsSearchBean result) {
                        // Any response first restores the data view, so an earlier no-data view is
                        // cleared before the result is checked.
                        impl.getNoDataHelper().showDataView();
                        if (result.getCode().equals("200")) {
                            if (isGetMore) {
                                // Fewer results than Configs.REQUEST_NUM mark the end; a full page
                                // advances pager, e.g. from 3 to 4.
                                if (result.getData().size() < Configs.REQUEST_NUM) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                    pager++;
                                }
                                impl.getAdapter().addAll(result.getData());
                                RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                            } else {
                                pager = 1;
                                // An empty first page swaps in the no-data view, but the adapter
                                // is still refreshed below with the empty list, so old results are
                                // removed.
                                if (result.getData().size() == 0) {
                                    hasMore = false;
                                    impl.getNoDataHelper().showNoDataView();
                                } else if (result.getData().size() >= Configs.REQUEST_NUM) {
                                    hasMore = true;
                                    pager++;
                                } else {
                                    hasMore = false;
                                }
                                impl.getAdapter().refresh(result.getData());
                            }
                        } else {
                            if (isGetMore) {
                                RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                            } else {
                                ToastUtil.showToastOfShort(result.getMsg());
                            }
                        }
                        impl.getSwipeRefreshLayout().setRefreshing(false);
                    }

                    @Override
                    public void onFailure(ErrorBean error) {
                        impl.getSwipeRefreshLayout().setRefreshing(false);
                        if (isGetMore) {
                            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                        } else {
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

    public void cancelRequest() {
        // Does nothing if no search has run yet, since the request object is created on the first
        // getData call.
        if (request != null)
            request.cancel();
    }
}
