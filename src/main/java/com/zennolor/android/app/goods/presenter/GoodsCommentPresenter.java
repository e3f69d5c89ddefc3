/*
 * Pages through a product's comments for a fragment that implements GoodsCommentImpl, reusing one
 * request object for every call. A fresh load resets to page 1, hands the results to the adapter's
 * refresh and reports empty, success or error through the load callback. A load-more call adds
 * results to the adapter and resets the list footer. setOnLoadCallBack must be called before a
 * fresh load completes, since the callback is used without a null check.
 */
package com.zennolor.android.app.goods.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zennolor.android.app.goods.impl.GoodsCommentImpl;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.GoodsCommentBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.Configs;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

public class GoodsCommentPresenter extends BasePresenter {

    private AppRequest<GoodsCommentBean> request;
    private GoodsCommentImpl impl;
    /**
     * The next page to request; starts at 1 and moves forward only after a full page arrives.
     */
    private int pager = 1;
    /**
     * Stays false until a response returns a full page.
     */
    private boolean hasMore;
    private LoadState.OnLoadCallBack onLoadCallBack;

    public GoodsCommentPresenter(Context context, Fragment fragment) {
        super(context);
        // The fragment must implement GoodsCommentImpl, or this cast throws ClassCastException.
        impl = (GoodsCommentImpl) fragment;
    }

    public void getData(final boolean isGetMore) {

        // One request object serves every call; the url and params are set again each time.
        if (request == null) {
            request = new AppRequest<>(GoodsCommentBean.class);
        }

        // Example: after a full first page, pager is 2, so getData(true) asks for page 2; a full
        // page 2 then moves it to 3.
        pager = isGetMore ? pager : 1;

        addCancel(request);


        request.setUrl("goods.getGoodsComment");
        request.setParams("goods_id", impl.getGoodsId());
        request.setParams("page", pager);
        // Comments are fetched without authentication.
        request.setNeedAuthenticate(false);
        request.execute(new ResponseListener<GoodsCommentBean>() {

            @Override
            public void onSuccess(GoodsCommentBean result) {

                if (result.getCode().equals("200")) {
                    if (isGetMore) {

                        // A short page marks the end of the list and leaves pager unchanged, so
                        // another load-more would ask for the same page again.
                        if (result.getData().size() < Configs.REQUEST_NUM) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pager++;
                        }

                        impl.getAdapter().addAll(result.getData());

                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);


                    } else {

                        // Only a full first page moves the counter past 1, setting up page 2 for
                        // the next load-more.
                        pager = 1;

                        if (result.getData().size() == 0) {
                            hasMore = false;
                            // An empty first page reports empty and then still passes the empty
                            // list to the adapter's refresh.
                            onLoadCallBack.onEmpty();

                        } else if (result.getData().size() >= Configs.REQUEST_NUM) {
                            hasMore = true;
                            pager++;
                            onLoadCallBack.onSuccess();
                        } else {
                            hasMore = false;
                            onLoadCallBack.onSuccess();
                        }

                        impl.getAdapter().refresh(result.getData());
                    }
                } else {

                    // A rejected load-more keeps the items already shown and turns the footer into
                    // a retry button that calls footerClick.
                    if (isGetMore) {
                        RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(),
                                LoadingFooter.State.NetWorkError, footerClick);
                    } else {
                        // The error state is reported only when nothing is shown yet; otherwise
                        // the existing items stay and a toast shows the message.
                        if (impl.getAdapter().getItemCount() == 0) {
                            onLoadCallBack.onError();
                        }
                        ToastUtil.showToastOfShort(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(ErrorBean error) {

                // A transport failure gets the same handling as a rejected response, except that
                // the toast shows the error's message.
                if (isGetMore) {

                    RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(),
                            LoadingFooter.State.NetWorkError, footerClick);
                } else {
                    if (impl.getAdapter().getItemCount() == 0) {
                        onLoadCallBack.onError();
                    }
                    ToastUtil.showToastOfShort(error.getMsg());
                }
            }
        });
    }

    /**
     * Reflects the last successful response only; failures leave it unchanged.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Puts the footer back to loading and then asks for the next page; getFooterClick returns this
     * same object.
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

    public void setOnLoadCallBack(LoadState.OnLoadCallBack onLoadCallBack) {
        this.onLoadCallBack = onLoadCallBack;
    }

}
