/*
 * Two-pane catalogue screen: a vertical list of categories on the left and a three-column grid on
 * the right showing the second-level entries of the chosen category. CataloguePresenter fetches
 * the data, fills both adapters through the public getters and reports the final load state
 * through the callback given in onLoad. Clicking a left row replaces the grid contents.
 * Pull-to-refresh runs the same fetch again.
 */
package com.zennolor.android.app.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseFragment;
import com.zennolor.android.app.home.adapter.CatalogueLeftAdapter;
import com.zennolor.android.app.home.adapter.CatalogueRightAdapter;
import com.zennolor.android.app.home.presenter.CataloguePresenter;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.widget.GridSpacingItemDecoration;

public class CatalogueFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CatalogueLeftAdapter.OnLeftItemClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView_left;

    private RecyclerView recyclerView_right;

    private CatalogueLeftAdapter leftAdapter;

    private CatalogueRightAdapter rightAdapter;

    private CataloguePresenter presenter;

    @Override
    @Nullable
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalogue, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView_left = (RecyclerView) getView().findViewById(R.id.recyclerView_left);
        recyclerView_right = (RecyclerView) getView().findViewById(R.id.recyclerView_right);

        recyclerView_left.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_left.setItemAnimator(new DefaultItemAnimator());

        leftAdapter = new CatalogueLeftAdapter();
        leftAdapter.setOnLeftItemClickListener(this);
        recyclerView_left.setAdapter(leftAdapter);

        // Span count 3 here must match the 3 passed to GridSpacingItemDecoration below so spacing
        // lines up with the columns.
        recyclerView_right.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // Spacing between grid cells is the item_spacing_4dp dimension, read in pixels.
        recyclerView_right.addItemDecoration(new GridSpacingItemDecoration(3, getContext().getResources().getDimensionPixelSize(R.dimen.item_spacing_4dp), true));

        rightAdapter = new CatalogueRightAdapter(getActivity());
        recyclerView_right.setAdapter(rightAdapter);

        presenter = new CataloguePresenter(getActivity(), this);
    }

    @Override
    public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
        presenter.setOnLoadCallBack(onLoadCallBack);
        presenter.getInfo();
        // STATE_LOADING is returned right after the load starts; the presenter reports the result
        // through onLoadCallBack.
        return LoadState.STATE_LOADING;
    }

    public void onLeftItemSelect(String catId) {
        // Marks the category with this id as selected in the left list; it does not change the
        // right grid.
        leftAdapter.setSelectCatId(catId);
    }

    public CatalogueLeftAdapter getLeftAdapter() {
        return leftAdapter;
    }

    public CatalogueRightAdapter getRightAdapter() {
        return rightAdapter;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onLeftItemClick(int position) {
        // The right grid shows the clicked category's getSecond() entries; leftAdapter must
        // already hold an item at that position.
        rightAdapter.refresh(leftAdapter.getItem(position).getSecond());
    }

    @Override
    public void onRefresh() {
        // Shows the spinner before fetching; the presenter reaches it through
        // getSwipeRefreshLayout.
        swipeRefreshLayout.setRefreshing(true);
        presenter.getInfo();
    }
}
