/*
 * Pages through the user's collected items and cancels collections, feeding results into the
 * owning screen through CollectImpl. getData(false) reloads page 1 and replaces the adapter's
 * rows, getData(true) appends the next page, and pager and hasMore carry the paging position
 * between calls. A failed load-more turns the list footer into an error state whose click handler
 * retries the same page. collectionCancel sends the chosen ids in one request and reports them
 * back only once the server accepts.
 */
package com.zennolor.android.app.personal.presenter;

import android.content.Context;
import android.view.View;

import com.zennolor.android.app.personal.impl.CollectImpl;
import com.zennolor.android.bean.CollectionBean;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.Configs;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

import java.util.List;

public class CollectionPresenter extends BasePresenter {
    private CollectImpl impl;
    /**
     * Next page to request; it only grows after a full page arrives, so a failed load leaves it
     * pointing at the page to retry.
     */
    private int pager = 1;
    /**
     * Whether the last successful page was full; false until a load says otherwise, and read
     * through isHasMore.
     */
    private boolean hasMore;
    private AppRequest<CollectionBean> request;


    public CollectionPresenter(Context context) {
        super(context);
        impl = (CollectImpl) context;
    }

    /**
     * 获取数据
     *
     * @param isGetMore 下拉/上接
     */
    public void getData(final boolean isGetMore) {
        if (request == null) {
            request = new AppRequest<>(CollectionBean.class);
        }
        // A refresh starts over at page 1; a load-more sends the page stored by the previous
        // success.
        pager = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("cms.collectList");
        request.setParams("page", pager);
        request.execute(new ResponseListener<CollectionBean>() {
            @Override
            public void onSuccess(CollectionBean result) {
                if (result.getCode().equals("200")) {
                    if (isGetMore) {
                        // A page shorter than Configs.REQUEST_NUM is the last one. E.g. if
                        // REQUEST_NUM were 10, a refresh of 10 items leaves pager at 2 and hasMore
                        // true, and a load-more returning 4 then leaves pager at 2 and hasMore
                        // false.
                        if (result.getData().getList().size() < Configs.REQUEST_NUM) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pager++;
                        }
                        impl.getAdapter().addAll(result.getData().getList());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                    } else {
                        // Reset again so the increment below yields 2 whatever pager held when the
                        // response came back.
                        pager = 1;
                        if (result.getData().getList().size() == 0) {
                            hasMore = false;
                            impl.getNoDataHelper().showNoDataView();
                        } else {
                            impl.getNoDataHelper().showDataView();
                            if (result.getData().getList().size() >= Configs.REQUEST_NUM) {
                                hasMore = true;
                                pager++;
                            } else {
                                hasMore = false;
                            }
                        }
                        impl.getAdapter().refresh(result.getData().getList());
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

    /**
     * Retry handler set on the error footer: it shows the loading footer and asks for the same
     * page again.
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

    /**
     * 取消收藏商品
     *
     * @param ids 商品id
     */
    public void collectionCancel(final List<String> ids) {
        // Joins the ids with "|": a list [12, 34] prints as "[12, 34]", loses its spaces and
        // brackets, and becomes "12|34"; an empty list gives an empty string.
        String collectIds = ids.toString().replaceAll(" ", "").replace("[", "").replace("]", "").replaceAll(",", "|");
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("cms.delCollect");
        request.setParams("collect_id", collectIds);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(result.getMsg());
                if (result.getCode().equals("200")) {
                    // The original list, not the joined string, goes back to the screen.
                    impl.collectCancelSuccess(ids);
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
