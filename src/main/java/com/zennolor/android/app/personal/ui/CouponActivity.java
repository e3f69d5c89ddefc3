/*
 * Lists the user's coupons in one of two modes chosen by the "isSelectBack" extra. In normal mode
 * the presenter loads the list and pull-to-refresh reloads it. In select mode the list comes from
 * the "CouponDataBeans" extra, a pull only stops the spinner, and a tap hands the chosen coupon
 * back to the caller as the result. The activity passes itself to CouponPresenter as a CouponImpl,
 * so the presenter reaches the views through the getters.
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
import com.zennolor.android.app.personal.adapter.CouponAdapter;
import com.zennolor.android.app.personal.impl.CouponImpl;
import com.zennolor.android.app.personal.presenter.CouponPresenter;
import com.zennolor.android.bean.CouponDataBean;
import com.zennolor.android.utils.NoDataHelper;

import java.util.List;

public class CouponActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        CouponAdapter.OnItemClickListener, CouponImpl {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CouponAdapter adapter;
    private NoDataHelper noDataHelper;
    private CouponPresenter presenter;
    /**
     * True when the caller wants a coupon picked and returned; read in onCreate before findView,
     * which branches on it.
     */
    private boolean isSelectBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSelectBack = getIntent().getBooleanExtra("isSelectBack", false);
        setContentView(R.layout.recyclerview_default);
        findView();
        // Fills the adapter from the intent's parcelable list; this runs in both modes.
        List<CouponDataBean> list = getIntent().getParcelableArrayListExtra("CouponDataBeans");
        adapter.refresh(list);
    }

    private void findView() {
        presenter = new CouponPresenter(this);
        toolbar.setTitle(R.string.coupon);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.appBackground));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CouponAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The NoDataHelper is created only in normal mode, so getNoDataHelper returns null in
        // select mode.
        if(!isSelectBack) {
            noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
            noDataHelper.setText(R.string.coupon_null);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if(!isSelectBack) {
            swipeRefreshLayout.setRefreshing(true);
            presenter.getData();
        }else{
            // In select mode there is nothing to reload, so a pull gesture just clears the
            // spinner.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Outside select mode a tap does nothing.
        if(isSelectBack){
            Intent i = new Intent();
            // The tapped coupon goes back under the "CouponDataBean" key with RESULT_OK, and the
            // screen then closes.
            i.putExtra("CouponDataBean",adapter.getItem(position));
            setResult(RESULT_OK,i);
            finish();
        }
    }

    @Override
    public CouponAdapter getAdapter() {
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
}
