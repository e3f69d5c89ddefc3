/*
 * Cart tab of the home screen: lists cart items in a RecyclerView through CartAdapter, while
 * CartPresenter loads, deletes and prunes items and reaches the views through the CartImpl
 * getters. A login check gates the tab. When the user is not logged in, a reusable dialog offers
 * the login screen, and leaving it any other way sends the pager back home. EventBus messages show
 * a Snackbar, force the error state or trigger a refresh. Two expandable bars swap between
 * checkout (total price and select-all) and delete mode.
 */
package com.zennolor.android.app.home.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.BaseFragment;
import com.zennolor.android.app.home.adapter.CartAdapter;
import com.zennolor.android.app.home.impl.CartImpl;
import com.zennolor.android.app.home.presenter.CartPresenter;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.app.login.ui.LoginActivity;
import com.zennolor.android.app.order.ui.OrderPreviewActivity;
import com.zennolor.android.bean.CartRefreshBean;
import com.zennolor.android.bean.HomeViewPageBean;
import com.zennolor.android.bean.UserUnLoginBean;
import com.zennolor.android.utils.NetworkUtils;
import com.zennolor.android.widget.ExpandableLayout;
import com.zennolor.android.widget.NoDataView;
import com.zennolor.android.widget.recycler.widget.RecycleViewDivider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CartImpl, CartAdapter.OnCartDelListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private ExpandableLayout expandDelete;

    private ExpandableLayout expandOk;

    private TextView price;

    private CartAdapter adapter;

    private CartPresenter presenter;

    /**
     * isCheck is the select-all state and starts true; isToLogin records whether the login dialog
     * was left through its Login button.
     */
    private boolean isCheck = true, isToLogin;

    private RadioButton radio;

    private AlertDialog dialog;

    @Override
    @Nullable
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        presenter = new CartPresenter(getActivity(), this);

        expandDelete = (ExpandableLayout) getView().findViewById(R.id.expandDelete);
        expandOk = (ExpandableLayout) getView().findViewById(R.id.expandOk);
        // Only the checkout bar is expanded here; the edit and delete clicks toggle both bars
        // together so exactly one stays open.
        expandOk.setExpanded(true, true);

        price = (TextView) getView().findViewById(R.id.price);
        radio = (RadioButton) getView().findViewById(R.id.radio);
        radio.setChecked(isCheck);

        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.lingBg)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new CartAdapter(getActivity());
        adapter.setOnCartDelListener(this);
        recyclerView.setAdapter(adapter);

        getView().findViewById(R.id.ok).setOnClickListener(this);
        getView().findViewById(R.id.delete).setOnClickListener(this);
        getView().findViewById(R.id.edit).setOnClickListener(this);
        radio.setOnClickListener(this);

        NoDataView noDataView = new NoDataView(getContext());
        noDataView.setImage(R.drawable.no_data_icon);
        noDataView.setText(R.string.cart_is_null);

        // The NoDataView is handed to the base fragment as the page shown in the empty state.
        setEmptyPage(noDataView);

        // EventBus rejects registering the same subscriber twice, so the check guards against
        // onInit running again before onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns true only when logged in; otherwise it shows the prompt, if not already showing, and
     * returns false.
     */
    private boolean checkLoginCart() {
        if (!App.isLogined()) {
            // Reset on every check so that a dismissal after an earlier Login tap is again treated
            // as a cancel.
            isToLogin = false;
            // The dialog is built once and reused, so its listeners always refer to this fragment.
            if(dialog == null) {
                dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.login_please)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Closing the prompt by any means other than Login posts
                                // PAGE_HOME, which switches the pager away from the
                                // cart.
                                if (!isToLogin) {
                                    EventBus.getDefault().post(new HomeViewPageBean(HomeViewPageBean.PAGE_HOME));
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Set before the dialog's dismissal runs, which keeps onDismiss
                                // from posting PAGE_HOME.
                                isToLogin = true;
                                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        })
                        .create();
            }
            if(!dialog.isShowing()) {
                dialog.show();
            }
            return false;
        }
        return true;
    }

    @Override
    public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
        int state;
        // Returns STATE_LOADING after starting a load for a logged-in user, or STATE_ERROR when
        // not logged in; these match the setLoadState(STATE_ERROR) calls below.
        if (App.isLogined()) {
            presenter.setOnLoadCallBack(onLoadCallBack);
            onRefresh();
            // Reopens the checkout bar so a reload does not leave the delete bar showing.
            expandOk.setExpanded(true, true);
            state = LoadState.STATE_LOADING;
        } else {
            state = LoadState.STATE_ERROR;
        }
        return state;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The result is ignored here; this only raises the login prompt on the first visit.
        checkLoginCart();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each time the tab becomes visible without a login, it is put back into STATE_ERROR; once
        // logged in (e.g. back from the login screen), a page left in STATE_ERROR loads again.
        if (!checkLoginCart()) {
            setLoadState(LoadState.STATE_ERROR);
        } else if (getLoadState() == LoadState.STATE_ERROR) {
            onFirstUserVisible();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio:
                // Toggles select-all, pushes it to every row through the adapter and shows the new
                // total.
                isCheck = !isCheck;
                radio.setChecked(isCheck);
                adapter.setAllRadioState(isCheck);
                price.setText(getString(R.string.price_all, adapter.getAllPrice()));
                break;
            case R.id.ok:
                String sids = adapter.getAllSids();
                // A null result from getAllSids means nothing is sent to order preview.
                if (sids != null) {
                    startActivity(new Intent(getActivity(), OrderPreviewActivity.class).putExtra("sids", sids));
                }
                break;
            case R.id.edit:
                expandDelete.toggleExpansion();
                expandOk.toggleExpansion();
                break;
            case R.id.delete:
                // Sends the adapter's chosen ids for deletion, then swaps back to the checkout
                // bar.
                presenter.deleteCart(adapter.getDeleteSids());
                expandDelete.toggleExpansion();
                expandOk.toggleExpansion();
                break;
        }
    }

    @Override
    public CartAdapter getAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onPriceChange(String price) {
        // Formats the given amount into the price_all string for the total label.
        this.price.setText(getString(R.string.price_all, price));
    }

    @Override
    public void onGoodsDel() {
        // Delegates removal of failed goods to the presenter.
        presenter.clearFailedGoods();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String s) {
        // The fragment stays registered after its view is destroyed, until onDestroy.
        if (getView() != null) {
            Snackbar.make(getView(), s, Snackbar.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserUnLoginBean unLoginBean) {
        // A logout elsewhere puts the tab in STATE_ERROR, so the next visible-and-logged-in check
        // reloads it.
        setLoadState(LoadState.STATE_ERROR);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartRefreshBean cartRefreshBean) {
        // Refresh only when logged in, online and in the success, empty or error state; other
        // states, such as loading, are skipped.
        if (App.isLogined() && (getLoadState() == LoadState.STATE_SUCCESS || getLoadState() == LoadState.STATE_EMPTY || getLoadState() == LoadState.STATE_ERROR) && NetworkUtils.isLinkedNetwork()) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onInit so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
