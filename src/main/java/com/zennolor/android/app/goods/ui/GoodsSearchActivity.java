/*
 * Searches goods by keyword and switches between a list of past searches and a paged result list.
 * The search button and the keyboard action both call toSearch, which takes the trimmed keyword,
 * stores it in the search-record DAO (replacing any earlier copy), and asks the presenter for the
 * first page. The presenter reaches the result list, the refresh layout, the empty-state helper
 * and the keyword through the GoodsSearchImpl getters, and the endless scroll listener asks it for
 * later pages. Emptying the text shows the history again and cancels the pending request. String
 * events posted on the default EventBus appear as snackbars between onCreate and onDestroy.
 */
package com.zennolor.android.app.goods.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.goods.adapter.GoodsSearchAdapter;
import com.zennolor.android.app.goods.adapter.SearchRecordAdapter;
import com.zennolor.android.app.goods.impl.GoodsSearchImpl;
import com.zennolor.android.app.goods.presenter.GoodsSearchPresenter;
import com.zennolor.android.bean.SearchRecordBean;
import com.zennolor.android.dao.SearchRecordDao;
import com.zennolor.android.utils.NetworkUtils;
import com.zennolor.android.utils.NoDataHelper;
import com.zennolor.android.widget.CleanableEditText;
import com.zennolor.android.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.zennolor.android.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;
import com.zennolor.android.widget.recycler.widget.RecycleViewDivider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , GoodsSearchImpl, SearchRecordAdapter.OnSearchRecordListener {

    private GoodsSearchPresenter presenter;
    private RecyclerView recyclerView;
    private GoodsSearchAdapter adapter;
    private NoDataHelper noDataHelper;
    private CleanableEditText search_et;
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView searchRecyclerView;
    private SearchRecordDao dao;
    private SearchRecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOpenToolBar(false);
        setContentView(R.layout.activity_search);
        findView();
        // Registration here is paired with unregister in onDestroy, so onMessageEvent only fires
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    private void findView() {
        presenter = new GoodsSearchPresenter(this);
        // toolbar is a field inherited from BaseActivity; onMessageEvent also uses it as the
        // snackbar anchor.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.action_search);
        setSupportActionBar(toolbar);
        search_et = (CleanableEditText) findViewById(R.id.search_et);
        TextView search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch();
            }
        });

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key calls this for key down and again for key up.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    toSearch();
                }
                // Returning true consumes every editor action, including the ignored key-up event,
                // so the default action handling does not run.
                return true;
            }
        });

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This listener uses noDataHelper, recyclerView, adapter, recordAdapter and dao,
                // which are assigned further down; it is safe only because the text cannot change
                // before findView finishes. It also runs for programmatic setText, as in
                // onRecordItemClick.
                if (search_et.getText().toString().trim().isEmpty()) {
                    noDataHelper.showDataView();
                    recyclerView.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    recordAdapter.refresh(dao.queryAll());
                    // Stops any fetch still running for the keyword that was just erased.
                    presenter.cancelRequest();
                } else {
                    noDataHelper.showDataView();
                    recyclerView.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                    // Any edit to a non-empty keyword clears the old results, so they never stay
                    // on screen under a different keyword.
                    adapter.removeAll();
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);
        adapter = new GoodsSearchAdapter(this);
        // The wrapper adapter is what the RecyclerView shows, while the presenter fills the inner
        // adapter through getAdapter.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));
        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
        noDataHelper.setText(R.string.no_data);

        dao = new SearchRecordDao(this);
        searchRecyclerView = (RecyclerView) findViewById(R.id.searchRecyclerView);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recordAdapter = new SearchRecordAdapter();
        searchRecyclerView.setAdapter(recordAdapter);
        // Fills the history list at startup; the text listener reloads it each time the field
        // becomes empty.
        recordAdapter.refresh(dao.queryAll());
        recordAdapter.setOnSearchRecordListener(this);
    }

    /**
     * Loads the next page when the list scrolls to its end. Nothing happens while the footer
     * already shows Loading or a pull-to-refresh is running, which prevents two overlapping
     * fetches. When there are no more pages, the footer shows a network error with the presenter's
     * retry click if offline, and the end marker otherwise.
     */
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State state) {
            super.onLoadNextPage(view, state);
            if (state == LoadingFooter.State.Loading || swipeRefreshLayout.isRefreshing())
                return;
            if (presenter.isHasMore()) {
                RecyclerViewStateUtils.setFooterViewState(GoodsSearchActivity.this, view, LoadingFooter.State.Loading);
                presenter.getData(true);//加载下一页
            } else {
                if (!NetworkUtils.isLinkedNetwork())
                    RecyclerViewStateUtils.setFooterViewState(GoodsSearchActivity.this, view, LoadingFooter.State.NetWorkError, presenter.getFooterClick());
                else
                    RecyclerViewStateUtils.setFooterViewState(GoodsSearchActivity.this, view, LoadingFooter.State.TheEnd);
            }
        }
    };

    @Override
    public void onRefresh() {//强制刷新
        // With an empty keyword, the spinner started by the swipe gesture is stopped at once and
        // nothing is fetched.
        if (!getKeyWord().isEmpty()) {
            swipeRefreshLayout.setRefreshing(true);
            presenter.getData(false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void toSearch() {
        String content = getKeyWord();
        // A blank or whitespace-only keyword does nothing, because getKeyWord has already trimmed
        // it.
        if (!TextUtils.isEmpty(content)) { //查询不为空
            // The keyword is saved before the fetch, so it stays in the history even if the
            // request fails.
            insertContent(content);
            closeKeyboard();
            search_et.clearFocus();
            presenter.getData(false);
        }
    }

    /**
     * dao.query returns -1 when the keyword is not stored. Otherwise the old row is deleted before
     * saving, so searching "tea" twice leaves one "tea" record instead of two.
     */
    private void insertContent(String content) {
        int id = dao.query(content);
        if (id != -1) {
            dao.delete(id);
        }
        dao.save(content);
    }

    private void deleteContent(int rowId) {
        dao.delete(rowId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public GoodsSearchAdapter getAdapter() {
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
    public String getKeyWord() {
        // Trimmed, so "  tea " becomes "tea". Every emptiness check in this class relies on this.
        return search_et.getText().toString().trim();
    }

    /**
     * Runs on the main thread for any String posted to the default bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String s) {
        Snackbar.make(toolbar, s, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRecordItemClick(int position) {//加入最前端
        SearchRecordBean bean = recordAdapter.getItem(position);
        // Deleting first and then letting toSearch save the same text again produces a fresh
        // record. setText then switches the screen to the result list through afterTextChanged
        // before the search runs.
        deleteContent(bean.getId());
        search_et.setText(bean.getContent());
        toSearch();
    }

    @Override
    public void onRecordItemRemove(int position) {
        // Removes the record from the database and from the adapter by position, which keeps the
        // two in step without a new query.
        deleteContent(recordAdapter.getItem(position).getId());
        recordAdapter.removeItem(position);
    }

    @Override
    public void onRecordRemoveAll() {
        // Clears the stored history and the shown list together.
        dao.deleteAll();
        recordAdapter.removeAllItem();
    }
}
