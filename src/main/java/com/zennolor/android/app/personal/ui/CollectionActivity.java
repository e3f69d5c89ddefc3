/*
 * Shows the user's collected goods as a list with pull-to-refresh, endless paging and a
 * multi-select edit mode for removing entries. The activity passes itself to CollectionPresenter
 * as a CollectImpl, so the presenter reaches the adapter, RecyclerView, refresh layout and
 * NoDataHelper through the getters below. The first load and every pull call getData(false), while
 * the scroll listener calls getData(true) whenever the presenter reports more data. The edit menu
 * item opens two collapsible panels and shows a radio on each row; the confirm button sends the
 * checked ids to collectionCancel, and collectCancelSuccess applies the result.
 */
package com.zennolor.android.app.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.goods.ui.GoodsDetailActivity;
import com.zennolor.android.app.personal.adapter.CollectionAdapter;
import com.zennolor.android.app.personal.impl.CollectImpl;
import com.zennolor.android.app.personal.presenter.CollectionPresenter;
import com.zennolor.android.utils.NetworkUtils;
import com.zennolor.android.utils.NoDataHelper;
import com.zennolor.android.widget.ExpandableLayout;
import com.zennolor.android.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.zennolor.android.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;
import com.zennolor.android.widget.recycler.widget.RecycleViewDivider;

import java.util.List;

public class CollectionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        CollectionAdapter.OnItemClickListener, CollectImpl, View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CollectionAdapter adapter;
    private NoDataHelper noDataHelper;
    private CollectionPresenter presenter;
    private ExpandableLayout expandRadio;
    private ExpandableLayout expandOk;
    private RadioButton radio;
    /**
     * Mirrors the select-all radio; flipped on each tap and then handed to the adapter through
     * setRadioSelect.
     */
    private boolean isAllChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        findView();
    }

    private void findView() {
        // Created first because onRefresh, at the end of this method, calls into it.
        presenter = new CollectionPresenter(this);
        toolbar.setTitle(R.string.collection);
        expandRadio = (ExpandableLayout) findViewById(R.id.expandRadio);
        expandOk = (ExpandableLayout) findViewById(R.id.expandOk);
        // Both edit panels start collapsed, so the first tap on the edit item expands them.
        expandRadio.setExpanded(false, true);
        expandOk.setExpanded(false, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);
        adapter = new CollectionAdapter(this);
        // The RecyclerView holds the EXRecyclerViewAdapter wrapper, while the inner adapter is
        // kept in the field for item access and selection calls.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));
        // Bound to the refresh layout; the image and text set next are what it shows when
        // showNoDataView is called.
        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
        noDataHelper.setImage(R.drawable.no_data_icon);
        noDataHelper.setText(R.string.collection_null);
        adapter.setOnItemClickListener(this);
        radio = (RadioButton) findViewById(R.id.radio);
        findViewById(R.id.ok).setOnClickListener(this);
        radio.setOnClickListener(this);
        // Runs the first load as a pull refresh, so the spinner shows while
        // presenter.getData(false) runs.
        onRefresh();
    }

    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State state) {
            super.onLoadNextPage(view, state);
            // Ignores the event while the footer is already Loading or a pull refresh is running,
            // so a page request never overlaps another load.
            if (state != LoadingFooter.State.Loading && !swipeRefreshLayout.isRefreshing()) {
                if (presenter.isHasMore()) {
                    RecyclerViewStateUtils.setFooterViewState(CollectionActivity.this, view, LoadingFooter.State
                            .Loading);
                    presenter.getData(true);
                } else {
                    // With no more pages, the footer tells offline apart from the end of the list;
                    // offline shows NetWorkError with the presenter's click handler attached.
                    if (!NetworkUtils.isLinkedNetwork()) {
                        RecyclerViewStateUtils.setFooterViewState(CollectionActivity.this, view,
                                LoadingFooter.State.NetWorkError, presenter.getFooterClick());
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(CollectionActivity.this, view, LoadingFooter.State
                                .TheEnd);
                    }
                }
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        // The shared menu_ok item is reused here and retitled as edit.
        menu.findItem(R.id.ok).setTitle(R.string.edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ok) {
            // With an empty list the edit item does nothing, so edit mode never opens over no
            // rows.
            if (!adapter.getList().isEmpty()) {
                // The state of expandOk decides the direction: collapsed means entering edit mode,
                // so radios are shown; expanded means leaving it, so they are hidden. Both panels
                // then toggle together, which keeps them in step.
                if (expandOk.isExpanded()) {
                    adapter.setRadioVisible(false);
                } else {
                    adapter.setRadioVisible(true);
                }
                expandRadio.toggleExpansion();
                expandOk.toggleExpansion();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData(false);
    }

    @Override
    public void onItemClick(int position) {
        // Opens the goods detail screen, passing the tapped item's id as the "id" extra.
        startActivity(new Intent(this, GoodsDetailActivity.class).putExtra("id", adapter.getItem(position).getId()));
    }

    @Override
    public CollectionAdapter getAdapter() {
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
    public void collectCancelSuccess(List<String> ids) {
        // The adapter is given the cancelled ids; only when it returns true is the empty view
        // shown.
        if (adapter.collectCancelSuccess(ids)) {
            noDataHelper.showNoDataView();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                List<String> ids = adapter.getCheckedIds();
                // An empty selection sends no request.
                if (!ids.isEmpty()) {
                    presenter.collectionCancel(ids);
                }
                break;
            case R.id.radio:
                // The checked state is kept in isAllChecked rather than read from the widget, so a
                // tap on the checked radio can uncheck it.
                if (isAllChecked) {
                    radio.setChecked(false);
                    isAllChecked = false;
                } else {
                    radio.setChecked(true);
                    isAllChecked = true;
                }
                adapter.setRadioSelect(isAllChecked);
                break;
        }
    }
}
