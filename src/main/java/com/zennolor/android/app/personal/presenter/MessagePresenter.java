/*
 * Pages through the user's notices from my.inform into the owning screen through MessageImpl. A
 * refresh, getData(false), reloads page 1 and replaces the rows; a load-more, getData(true),
 * appends the page held in pager. The response body is the list itself, and a page of at least
 * Configs.REQUEST_NUM items advances pager and sets hasMore. A failed load-more swaps the footer
 * to an error state whose click retries the same page.
 */
package com.zennolor.android.app.personal.presenter;

import android.content.Context;
import android.view.View;

import com.zennolor.android.app.personal.impl.MessageImpl;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.MessageBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.Configs;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

public class MessagePresenter extends BasePresenter {
    private MessageImpl impl;
    private AppRequest<MessageBean> request;
    private boolean hasMore;
    /**
     * Page to send next; it rises only after a full page, so a failed request is retried at the
     * same number.
     */
    private int pager = 1;

    public MessagePresenter(Context context) {
        super(context);
        impl = (MessageImpl) context;
    }

    /**
     * 获取数据
     *
     * @param isGetMore 下拉/上接
     */
    public void getData(final boolean isGetMore) {
        if (request == null) {
            request = new AppRequest<>(MessageBean.class);
        }
        // Only a load-more keeps the stored page; any refresh requests page 1.
        pager = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("my.inform");
        request.setParams("page", pager);
        request.execute(new ResponseListener<MessageBean>() {
            @Override
            public void onSuccess(MessageBean result) {
                if (result.getCode().equals("200")) {
                    if (isGetMore) {
                        // A page smaller than REQUEST_NUM ends paging: hasMore turns false and
                        // pager is left unchanged.
                        if (result.getData().size() < Configs.REQUEST_NUM) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pager++;
                        }
                        impl.getAdapter().addAll(result.getData());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                    } else {
                        // Forced back to 1 so a full first page always moves pager to exactly 2.
                        pager = 1;
                        if (result.getData().size() == 0) {
                            hasMore = false;
                            impl.getNoDataHelper().showNoDataView();
                        } else {
                            impl.getNoDataHelper().showDataView();
                            if (result.getData().size() >= Configs.REQUEST_NUM) {
                                hasMore = true;
                                pager++;
                            } else {
                                hasMore = false;
                            }
                        }
                        impl.getAdapter().refresh(result.getData());
                    }
                } else {
                    // On an error code a load-more reports through the footer, where a click
                    // retries, while a refresh shows the server message as a toast.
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

    /**
     * Retry handler for the error footer: it switches the footer to loading and calls
     * getData(true) with the unchanged pager.
     */
    private View.OnClickListener footerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };

    public View.OnClickListener getFooterClick() {
        return footerClick;
    }
}
