/*
 * Shows one category's goods in one sort order, with pull-to-refresh and paging as the list
 * scrolls to its end. newInstance puts the category id and sort into the arguments, and onInit
 * reads them, builds the presenter and wires the RecyclerView around a GoodsListAdapter wrapped in
 * EXRecyclerViewAdapter. Loading starts in onLoad, which hands the load callback to the presenter
 * and runs onRefresh. The presenter receives this fragment as its GoodsListImpl, whose getters
 * expose the id, sort, adapter, refresh layout and list.
 */
package com.zennolor.android.app.goods.ui;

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
import com.zennolor.android.app.goods.adapter.GoodsListAdapter;
import com.zennolor.android.app.goods.impl.GoodsListImpl;
import com.zennolor.android.app.goods.presenter.GoodsListPresenter;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.utils.NetworkUtils;
import com.zennolor.android.widget.NoDataView;
import com.zennolor.android.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.zennolor.android.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;
import com.zennolor.android.widget.recycler.widget.RecycleViewDivider;

/**
 * 一个分类的商品列表，按sort排序
 */
public class GoodsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, GoodsListImpl {
    private GoodsListPresenter presenter;
    private GoodsListAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String id;
    private int sort;

    public static GoodsListFragment newInstance(String id, int sort) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("sort", sort);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_list, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        // Without arguments, as when the fragment is built other than by newInstance, id stays
        // null and sort stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            sort = bundle.getInt("sort");
        }
        presenter = new GoodsListPresenter(getActivity(), this);
        recyclerView = getView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = getView().findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);
        adapter = new GoodsListAdapter(getActivity());
        // The RecyclerView gets the wrapper, while the inner adapter is kept for the presenter to
        // fill.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));
        NoDataView noDataView = new NoDataView(getContext());
        noDataView.setImage(R.drawable.no_data_icon);
        noDataView.setText(R.string.no_data);
        setEmptyPage(noDataView);
    }

    /**
     * Runs when scrolling reaches the end. It returns at once while the footer already shows
     * loading or a pull refresh is running, so this path starts no second request. Otherwise it
     * asks for the next page if the presenter reports more. If there is no more and no connection,
     * it shows a network error footer with the presenter's click handler; with a connection it
     * shows the end footer.
     */
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State currentFooterState) {
            super.onLoadNextPage(view, currentFooterState);
            if (currentFooterState == LoadingFooter.State.Loading || swipeRefreshLayout.isRefreshing()) {
                return;
            }
            if (presenter.isHasMore()) {
                RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State.Loading);
                presenter.getData(true);
            } else if (!NetworkUtils.isLinkedNetwork()) {
                RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State.NetWorkError,
                        presenter.getFooterClick());
            } else {
                RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State.TheEnd);
            }
        }
    };

    @Override
    public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
        // The callback is set before the refresh starts, so the presenter already holds it when
        // the first response arrives.
        presenter.setOnLoadCallBack(onLoadCallBack);
        onRefresh();
        // The state is reported as loading at once; the outcome comes later through the callback.
        return LoadState.STATE_LOADING;
    }

    @Override
    public void onRefresh() {
        // Turning the spinner on also makes the scroll listener skip paging until refreshing
        // stops.
        swipeRefreshLayout.setRefreshing(true);
        // false is passed on refresh, and the scroll listener passes true to load the next page.
        presenter.getData(false);
    }

    @Override
    public String getCategoryId() {
        return id;
    }

    @Override
    public int getSort() {
        return sort;
    }

    @Override
    public GoodsListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
