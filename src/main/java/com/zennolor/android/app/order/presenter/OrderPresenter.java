/*
 * Loads one order tab's paged list into a fragment and runs single-order actions: fetching detail,
 * editing (cancel, delete, confirm) and cancelling a refund. getData keeps the page counter, the
 * hasMore flag and the tab's type between calls, so setType and setOnLoadCallBack are expected
 * before the first load, and the two-argument constructor supplies the fragment that is cast to
 * OrderImpl for the adapter, list and refresh views. Edit results are not applied to the list
 * here; they are posted on the default EventBus as an OrderAdapterItemDelBean carrying position,
 * tab type and an action code for a subscriber to act on.
 */
package com.zennolor.android.app.order.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.app.order.impl.OrderImpl;
import com.zennolor.android.app.order.impl.RefundState;
import com.zennolor.android.app.order.impl.TradeState;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.OrderAdapterItemDelBean;
import com.zennolor.android.bean.OrderBean;
import com.zennolor.android.bean.OrderDetailBean2;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.mvp.impl.BaseImpl;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;

import org.greenrobot.eventbus.EventBus;

public class OrderPresenter extends BasePresenter {

    /**
     * Set only by the two-argument constructor, by casting the fragment, so that fragment must
     * implement OrderImpl.
     */
    private OrderImpl impl;
    /**
     * Next page number to request; starts at 1 and advances only after a page of 20 or more items
     * arrives.
     */
    private int pager = 1;
    /**
     * True when the latest page held at least 20 items; read through isHasMore to decide whether
     * another load-more is worth asking for.
     */
    private boolean hasMore;
    /**
     * Sent as trade_state in the list request and copied into every event posted by the edit and
     * refund calls.
     */
    private int type;
    /**
     * Built once and reused by every getData call, with URL and params set again each time.
     */
    private AppRequest<OrderBean> request;
    private LoadState.OnLoadCallBack onLoadCallBack;


    public OrderPresenter(Context context) {
        super(context);
    }

    public OrderPresenter(Context context, Fragment fragment) {
        super(context);
        impl = (OrderImpl) fragment;
    }

    public void getData(final boolean isGetMore) {
        if (request == null) {
            request = new AppRequest<>(OrderBean.class);
        }
        // A refresh restarts at page 1, while a load-more resends the current pager, which already
        // points past the last full page.
        pager = isGetMore ? pager : 1;
        addCancel(request);
        request.setUrl("order.getOrderList");
        request.setParams("trade_state", type);
        request.setParams("page", pager);
        request.execute(new ResponseListener<OrderBean>() {
            @Override
            public void onSuccess(OrderBean result) {
                if (result.getCode().equals("200")) {
                    if (isGetMore) {
                        // Example: page 1 gave 20 items, so pager is 2; a load-more returning 7
                        // items sets hasMore false and leaves pager at 2, whereas 20 items would
                        // move it to 3.
                        if (result.getData().size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pager++;
                        }
                        // Load-more appends to the adapter; the refresh branch below replaces its
                        // contents instead.
                        impl.getAdapter().addAll(result.getData());
                        RecyclerViewStateUtils.setFooterViewState(impl.getRecyclerView(), LoadingFooter.State.Normal);
                    } else {
                        // Reset again here so a full first page moves pager to exactly 2.
                        pager = 1;
                        if (result.getData().size() == 0) {
                            hasMore = false;
                            onLoadCallBack.onEmpty();
                        } else if (result.getData().size() >= 20) {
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
                    if (isGetMore) {
                        // A failed load-more leaves the items in place and shows an error footer
                        // whose click retries through footerClick.
                        RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.NetWorkError, footerClick);
                    } else {
                        // The full-screen error state appears only when nothing is listed yet;
                        // otherwise existing items stay and only a toast shows.
                        if (impl.getAdapter().getItemCount() == 0) {
                            onLoadCallBack.onError();
                        }
                        ToastUtil.showToastOfShort(result.getMsg());
                    }
                }
                // Stops the pull-to-refresh spinner on every success path, whatever the result
                // code.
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

    /**
     * Retry handler for the error footer: it switches the footer to Loading first, then requests
     * the next page as a load-more.
     */
    private View.OnClickListener footerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(activity, impl.getRecyclerView(), LoadingFooter.State.Loading);
            getData(true);
        }
    };

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOnLoadCallBack(LoadState.OnLoadCallBack onLoadCallBack) {
        this.onLoadCallBack = onLoadCallBack;
    }

    /**
     * Delivers the result to the impl passed in, not to the fragment field, so any BaseImpl screen
     * can receive the detail.
     */
    public void getOrderDetail(String order_id, final BaseImpl impl) {
        final AppRequest<OrderDetailBean2> request = new AppRequest<>(OrderDetailBean2.class);
        showProgressDialog(request);
        request.setUrl("order.orderDetail");
        request.setParams("order_id", order_id);
        request.execute(new ResponseListener<OrderDetailBean2>() {
            @Override
            public void onSuccess(OrderDetailBean2 result) {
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

    public void orderEdit(String order_id, String editType) {
        // Position -1 goes into the posted event when the caller has no list position.
        orderEdit(-1, order_id, editType);
    }

    /**
     * editType "cancel", "del" or "affirm" picks the event's orderType: 0, 1 or 2. Cancel also
     * sets trade_state 5 and affirm sets trade_state 4. Any other value still posts an event with
     * only the defaults.
     */
    public void orderEdit(final int position, String order_id, final String editType) {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("order.editOrder");
        request.setParams("order_id", order_id);
        request.setParams("type", editType);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                // The server message is toasted before the code check, so it shows on success and
                // on a rejected edit alike.
                ToastUtil.showToastOfShort(result.getMsg());
                if (result.getCode().equals("200")) {
                    OrderAdapterItemDelBean bean = new OrderAdapterItemDelBean();
                    switch (editType) {
                        case "cancel":
                            bean.setTrade_state(TradeState.TRADE_GOOD_CLOSE);
                            bean.setPosition(position);
                            bean.setType(type);
                            bean.setOrderType(0);
                            break;
                        case "del":
                            bean.setPosition(position);
                            bean.setType(type);
                            bean.setOrderType(1);
                            break;
                        case "affirm":
                            bean.setTrade_state(TradeState.TRADE_GOOD_FINISH);
                            bean.setPosition(position);
                            bean.setType(type);
                            bean.setOrderType(2);
                            break;
                    }
                    EventBus.getDefault().post(bean);
                }

            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    public void orderCancelRefund(final String order_id) {
        orderCancelRefund(-1, order_id);
    }

    /**
     * On code 200 posts orderType 3 with refund state REFUND_UN_REFUND for the given position and
     * the current tab type; the server message is toasted whatever the code.
     */
    public void orderCancelRefund(final int position, final String order_id) {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("order.cancelRefundOrder");
        request.setParams("order_id", order_id);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(result.getMsg());
                if (result.getCode().equals("200")) {
                    OrderAdapterItemDelBean bean = new OrderAdapterItemDelBean();
                    bean.setPosition(position);
                    bean.setType(type);
                    bean.setRefund_state(RefundState.REFUND_UN_REFUND);
                    bean.setOrderType(3);
                    EventBus.getDefault().post(bean);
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
