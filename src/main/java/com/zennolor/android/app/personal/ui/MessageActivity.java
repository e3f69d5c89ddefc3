/*
 * Lists the user's messages with pull-to-refresh and endless paging. The activity passes itself to
 * MessagePresenter as a MessageImpl and exposes its adapter, list, refresh layout and NoDataHelper
 * through getters. onRefresh calls getData(false), and the scroll listener calls getData(true)
 * while the presenter reports more data. Tapping a message marks it read locally and opens
 * MessageDetailActivity, and leaving the screen runs the shared UnReadCountHelper.
 */
package com.zennolor.android.app.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.home.presenter.UnReadCountHelper;
import com.zennolor.android.app.personal.adapter.MessageAdapter;
import com.zennolor.android.app.personal.impl.MessageImpl;
import com.zennolor.android.app.personal.presenter.MessagePresenter;
import com.zennolor.android.utils.NetworkUtils;
import com.zennolor.android.utils.NoDataHelper;
import com.zennolor.android.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.zennolor.android.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;
import com.zennolor.android.widget.recycler.widget.RecycleViewDivider;

public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        MessageAdapter.OnItemClickListener, MessageImpl {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private NoDataHelper noDataHelper;
    private MessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_default);
        findView();
    }

    private void findView() {
        // Created first because onRefresh, at the end of this method, uses it.
        presenter = new MessagePresenter(this);
        toolbar.setTitle(R.string.message_center);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);
        adapter = new MessageAdapter(this);
        // The wrapper goes to the RecyclerView, while the inner MessageAdapter is kept for item
        // access.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));
        // Bound to the refresh layout; unlike the collection screen, no custom image or text is
        // given to it.
        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
        adapter.setOnItemClickListener(this);
        onRefresh();
    }

    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State state) {
            super.onLoadNextPage(view, state);
            // Skips while the footer is Loading or a pull refresh runs, so page requests never
            // overlap another load.
            if (state != LoadingFooter.State.Loading && !swipeRefreshLayout.isRefreshing()) {
                if (presenter.isHasMore()) {
                    RecyclerViewStateUtils.setFooterViewState(MessageActivity.this, view, LoadingFooter.State
                            .Loading);
                    presenter.getData(true);
                } else {
                    // With no more pages, the footer shows NetWorkError with the presenter's click
                    // handler when offline, and TheEnd otherwise.
                    if (!NetworkUtils.isLinkedNetwork()) {
                        RecyclerViewStateUtils.setFooterViewState(MessageActivity.this, view,
                                LoadingFooter.State.NetWorkError, presenter.getFooterClick());
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(MessageActivity.this, view, LoadingFooter.State
                                .TheEnd);
                    }
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData(false);
    }

    @Override
    public void onItemClick(int position) {
        // Sets is_read to 1 on the item and redraws only that row, so the read state shows at once
        // without reloading the list.
        adapter.getItem(position).setIs_read(1);
        adapter.notifyItemChanged(position);
        // The detail screen fetches the message again by the "id" extra.
        startActivity(new Intent(this, MessageDetailActivity.class).putExtra("id", adapter.getItem(position).getId
                ()));
    }

    @Override
    public MessageAdapter getAdapter() {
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
    public NoDataHelper getNoDataHelper() {
        return noDataHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the shared UnReadCountHelper once the screen is gone, after messages may have been
        // marked read here.
        UnReadCountHelper.getInstance().execute();
    }
}
