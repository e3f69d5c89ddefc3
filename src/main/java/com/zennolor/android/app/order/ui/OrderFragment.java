/*
 * Lists the orders of one tab in a swipe-to-refresh RecyclerView and pages through them as the
 * user scrolls. newInstance stores the tab type in the arguments, and onInit passes it to an
 * OrderPresenter that also receives this fragment, which exposes its adapter, list and refresh
 * layout through the OrderImpl getters. Pull-to-refresh and onLoad fetch the first page with
 * getData(false), and the end-of-list listener fetches the next page with getData(true). Tapping a
 * row opens OrderDetailActivity.
 */
package com.zennolor.android.app.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseFragment;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.app.order.adapter.OrderAdapter;
import com.zennolor.android.app.order.impl.OrderImpl;
import com.zennolor.android.app.order.presenter.OrderPresenter;
import com.zennolor.android.utils.NetworkUtils;
import com.zennolor.android.widget.NoDataView;
import com.zennolor.android.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.zennolor.android.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;
import com.zennolor.android.widget.recycler.widget.RecycleViewDivider;

public class OrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OrderAdapter.OnItemClickListener,OrderImpl {
    private OrderPresenter presenter;
    private OrderAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        // Arguments survive fragment recreation, so the type is kept there rather than in a field.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_fragment_default, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        presenter = new OrderPresenter(getActivity(),this);
        Bundle bundle = getArguments();
        // Without arguments, the presenter keeps its own default type.
        if (bundle != null) {
            presenter.setType(bundle.getInt("type"));
        }
        recyclerView = getView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = getView().findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);
        adapter = new OrderAdapter(getContext(), presenter);
        adapter.setOnItemClickListener(this);
        // The list holds the EXRecyclerViewAdapter wrapper, while getAdapter returns the inner
        // OrderAdapter.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));
        NoDataView noDataView = new NoDataView(getContext());
        noDataView.setImage(R.drawable.order_no_icon);
        noDataView.setText(R.string.order_no_data);
        setEmptyPage(noDataView);
    }

    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State currentFooterState) {
            super.onLoadNextPage(view, currentFooterState);
            //底部正在加载更多，则不需要重复调用
            if (currentFooterState == LoadingFooter.State.Loading || swipeRefreshLayout.isRefreshing()) {
                return;
            }
            // Three outcomes. If more pages exist, the footer shows Loading and the next page is
            // requested. If none remain and there is no network, the footer offers a retry wired
            // to the presenter's click handler. Otherwise the footer shows the end.
            if (presenter.isHasMore()) { //true加载更多
                RecyclerViewStateUtils.setFooterViewState(getContext(), view,
                        LoadingFooter.State.Loading);
                presenter.getData(true);
            } else if (!NetworkUtils.isLinkedNetwork()) { //页面由于网络问题加载失败，显示重新加载
                RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State
                        .NetWorkError, presenter.getFooterClick());
            } else { //没有更多了
                RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State
                        .TheEnd);
            }
        }
    };

    @Override
    public int onLoad(final LoadState.OnLoadCallBack onLoadCallBack) {
        // Stores the callback in the presenter before the first load starts, then returns 3 to the
        // caller.
        presenter.setOnLoadCallBack(onLoadCallBack);
        onRefresh();
        return 3;
    }

    @Override
    public void onRefresh() {
        // Shows the spinner here because onLoad also calls this method; while it spins, the scroll
        // listener skips paging.
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData(false);
    }

    @Override
    public OrderAdapter getAdapter() {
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
    public void onItemClick(int position) {
        // The type and position let the detail screen name this list and row in the events it
        // posts.
        startActivity(new Intent(getActivity(), OrderDetailActivity.class)
                .putExtra("order_id",adapter.getItem(position).getOrder_id())
                .putExtra("position",position)
                .putExtra("type", presenter.getType()));
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is null if onInit never ran.
        if(adapter != null)
        adapter.onDestroy();
    }
}
