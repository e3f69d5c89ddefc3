/*
 * Lists a goods item's comments in a RecyclerView with an illustrated empty page and endless
 * scrolling. newInstance stores the goods id in the arguments. onInit reads the id back, builds
 * the list, adapter and empty view, and creates a GoodsCommentPresenter that reaches this fragment
 * through the GoodsCommentImpl getters. onLoad hands the load-state callback to the presenter and
 * starts the first page. The scroll listener requests further pages while the presenter reports
 * more, and otherwise shows a network-error or end footer.
 */
package com.zennolor.android.app.goods.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseFragment;
import com.zennolor.android.app.goods.adapter.GoodsCommentAdapter;
import com.zennolor.android.app.goods.impl.GoodsCommentImpl;
import com.zennolor.android.app.goods.presenter.GoodsCommentPresenter;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.utils.Device;
import com.zennolor.android.utils.NetworkUtils;
import com.zennolor.android.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.zennolor.android.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.zennolor.android.widget.recycler.util.RecyclerViewStateUtils;
import com.zennolor.android.widget.recycler.widget.LoadingFooter;
import com.zennolor.android.widget.recycler.widget.RecycleViewDivider;

/**
 * 商品评论列表
 */

public class GoodsCommentFragment extends BaseFragment implements GoodsCommentImpl {
    private RecyclerView recyclerView;
    private GoodsCommentAdapter adapter;
    private GoodsCommentPresenter presenter;
    private String id;

    public static GoodsCommentFragment newInstance(String id) {
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        // The id travels in the arguments bundle, which Android keeps when it recreates the
        // fragment; onInit reads it back.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the id stays null, and getGoodsId then returns null to the
            // presenter.
            id = bundle.getString("id");
        }
        presenter = new GoodsCommentPresenter(getActivity(), this);
        // getView() is used here, so onInit must run after the view from onCreateViewSuccess
        // exists.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);
        adapter = new GoodsCommentAdapter(getActivity());
        // The comment adapter is wrapped in EXRecyclerViewAdapter before it is set; getAdapter
        // still returns the inner adapter for the presenter.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));

        /* init empty view */
        LinearLayout empty = new LinearLayout(getActivity());
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        empty.setLayoutParams(params);

        ImageView iv = new ImageView(getActivity());
        // The icon is a square a quarter of the screen width on each side, e.g. 1080 >> 2 = 270
        // pixels.
        iv.setLayoutParams(new LinearLayout.LayoutParams(Device.screenWidth >> 2, Device.screenWidth >> 2));
        iv.setImageResource(R.drawable.no_comment_icon);

        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText(R.string.goods_comment_empty);

        empty.addView(iv);
        empty.addView(tv);
        setEmptyPage(empty);
    }

    @Override
    public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
        // The callback must be set before the request starts, because the presenter reports the
        // first page's outcome through it.
        presenter.setOnLoadCallBack(onLoadCallBack);
        presenter.getData(false);
        // Returns the loading state at once; the real outcome arrives later through the callback.
        return LoadState.STATE_LOADING;
    }

    @Override
    public String getGoodsId() {
        return id;
    }

    @Override
    public GoodsCommentAdapter getAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * This field is set when the fragment is constructed, so it already exists when onInit adds it
     * to the list.
     */
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State state) {
            super.onLoadNextPage(view, state);
            // A footer already in Loading means a request is in flight, so reaching the end again
            // does not start a second one.
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            if (presenter.isHasMore()) {
                RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State.Loading);
                presenter.getData(true);
            } else {
                // With no more pages, a lost connection shows the error footer, whose click
                // retries through the presenter; otherwise the end footer is shown.
                if (!NetworkUtils.isLinkedNetwork()) {
                    RecyclerViewStateUtils.setFooterViewState(getContext(), view,
                            LoadingFooter.State.NetWorkError, presenter.getFooterClick());
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getContext(),
                            view, LoadingFooter.State.TheEnd);
                }
            }
        }
    };
}
