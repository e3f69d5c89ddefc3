/*
 * Lists the user's delivery addresses with pull-to-refresh, an empty-list message and an add
 * button. Add and edit open AddressEditActivity for a result, and any RESULT_OK reloads the list.
 * AddressPresenter reads this screen's views, adapter and mode flags through the AddressImpl
 * getters, and row actions call back here with adapter positions. In select mode, a tapped row, or
 * a bean the presenter passes to addressDefaultBack, is returned to the caller and the screen
 * closes.
 */
package com.zennolor.android.app.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.personal.adapter.AddressAdapter;
import com.zennolor.android.app.personal.impl.AddressImpl;
import com.zennolor.android.app.personal.presenter.AddressPresenter;
import com.zennolor.android.bean.AddressDataBean;
import com.zennolor.android.utils.NoDataHelper;

/**
 * 收货地址列表。With "isSelectBack" a tapped address is returned as "AddressDataBean"; with
 * "isNoAddress" the editor opens at once to add the first address.
 */
public class AddressActivity extends BaseActivity implements AddressImpl, AddressAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * The two request codes let onActivityResult tell an add from an edit.
     */
    private static final int REQUEST_CODE_ADD = 1;
    private static final int REQUEST_CODE_EDIT = 2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AddressAdapter adapter;
    private NoDataHelper noDataHelper;
    private AddressPresenter presenter;
    /**
     * Read once from the intent; when false, row taps do nothing.
     */
    private boolean isSelectBack;
    /**
     * 刚新增地址返回，选择模式下自动带回默认地址
     */
    private boolean isAddAddressBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before findView, so the flag is already set when the first load starts.
        isSelectBack = getIntent().getBooleanExtra("isSelectBack", false);
        setContentView(R.layout.activity_address);
        findView();
        // The editor opens on top of the list, which has already begun loading through findView.
        if (getIntent().getBooleanExtra("isNoAddress", false)) {
            startActivityForResult(new Intent(this, AddressEditActivity.class), REQUEST_CODE_ADD);
        }
    }

    private void findView() {
        presenter = new AddressPresenter(this);
        toolbar.setTitle(R.string.address_manage);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AddressAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
        noDataHelper.setText(R.string.address_null);
        findViewById(R.id.add).setOnClickListener(this);
        // Starts the first load as soon as the views and presenter exist.
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits cause no reload.
        if (resultCode == RESULT_OK) {
            // Set on every successful return: true after an add, false after an edit. For example,
            // add then edit leaves it false.
            isAddAddressBack = requestCode == REQUEST_CODE_ADD;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is shown before the request; the presenter finds it again through
        // getSwipeRefreshLayout.
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData();
    }

    @Override
    public void onClick(View v) {
        // The add button is the only view given this listener, so v is not checked.
        startActivityForResult(new Intent(this, AddressEditActivity.class), REQUEST_CODE_ADD);
    }

    @Override
    public void onItemClick(int position) {
        if (isSelectBack) {
            addressDefaultBack(adapter.getItem(position));
        }
    }

    @Override
    public void edit(int position) {
        // The bean is passed as a Parcelable, and the editor reads it back with
        // getParcelableExtra.
        startActivityForResult(new Intent(this, AddressEditActivity.class).putExtra("AddressDataBean", adapter
                .getItem(position)), REQUEST_CODE_EDIT);
    }

    @Override
    public void delete(int position) {
        // The position is passed along so the presenter can act on that row after the server
        // answers.
        presenter.addressDelete(adapter.getItem(position).getId(), position);
    }

    @Override
    public void setAddressDefault(int position, int defaultPos) {
        // Both the tapped row and the row currently marked default are passed, so the presenter
        // can update the two of them.
        presenter.addressDefault(adapter.getItem(position).getId(), position, defaultPos);
    }

    @Override
    public void addressDefaultBack(AddressDataBean bean) {
        // The caller reads the chosen address from the "AddressDataBean" extra.
        setResult(RESULT_OK, new Intent().putExtra("AddressDataBean", bean));
        finish();
    }

    public boolean isSelectBack() {
        return isSelectBack;
    }

    /**
     * A plain pull-to-refresh does not change this flag; only the next successful result does.
     */
    public boolean isAddAddressBack() {
        return isAddAddressBack;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public NoDataHelper getNoDataHelper() {
        return noDataHelper;
    }

    @Override
    public AddressAdapter getAdapter() {
        return adapter;
    }
}
