/*
 * Home tab: a RecyclerView whose header is a BannerHeader and whose rows come from HomeAdapter,
 * both filled by HomePresenter through refreshUI. The first entry of the loaded data goes to the
 * banner and the rest go to the list. The activity's toolbar fades from transparent to opaque
 * white as the list scrolls down its own height, then switches to the solid toolbar colour and
 * shows the divider line. Tab visibility changes pause and resume the banner and the adapter.
 */
package com.zennolor.android.app.home.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseFragment;
import com.zennolor.android.app.home.adapter.HomeAdapter;
import com.zennolor.android.app.home.impl.HomeImpl;
import com.zennolor.android.app.home.presenter.HomePresenter;
import com.zennolor.android.app.home.presenter.UnReadCountHelper;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.bean.HomeBean;
import com.zennolor.android.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.zennolor.android.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.zennolor.android.widget.recycler.util.RecyclerViewUtils;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HomeImpl {

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private HomeAdapter adapter;

    private BannerHeader header;

    private HomePresenter presenter;

    private RelativeLayout top_rl;

    private TextView title;

    private View line;

    private Toolbar toolbar;

    private int distanceY;

    @Override
    @Nullable
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        // The toolbar, title, search bar and divider belong to the activity layout, not this
        // fragment's view, and the cast requires the host to be MainActivity.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);

        line = getActivity().findViewById(R.id.line);
        top_rl = (RelativeLayout) getActivity().findViewById(R.id.top_rl);
        title = (TextView) getActivity().findViewById(R.id.title);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setHasFixedSize(true);
        adapter = new HomeAdapter(getActivity());
        // Wrapping HomeAdapter in EXRecyclerViewAdapter lets RecyclerViewUtils add the banner as a
        // header row above the adapter's items.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));

        header = new BannerHeader(getActivity());
        RecyclerViewUtils.setHeaderView(recyclerView, header);
        presenter = new HomePresenter(getActivity(), this);
    }

    @Override
    public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
        presenter.setOnLoadCallBack(onLoadCallBack);
        onRefresh();
        return LoadState.STATE_LOADING;
    }

    /**
     * Shows either the search bar or the plain title, never both.
     */
    public void setToolbarSearchVisibility(boolean visibility) {
        if (visibility) {
            top_rl.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        } else {
            top_rl.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
        }
    }

    public void setToolBarLineVisibility(int visibility) {
        line.setVisibility(visibility);
    }

    public void setToolBarBackground(int resId) {
        // Looks the toolbar up again if it is null, so this works before onInit has run.
        if (toolbar == null) {
            toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        }
        toolbar.setBackgroundResource(resId);
    }

    public boolean isToolBarBgNeedChange() {
        // True while the scroll offset is still within the toolbar's height, the range where the
        // background is faded rather than solid.
        return distanceY <= toolbar.getBottom();
    }

    public void setToolBarTitle(int resString) {
        title.setText(resString);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Pauses or resumes the banner's auto-advance and the adapter with tab visibility; header
        // is null-checked because it is created only in onInit.
        if (header != null) {
            header.onResume();
        }
        adapter.onResume();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (header != null) {
            header.onPause();
        }
        adapter.onPause();
    }

    public void onSwitchLanguageDestroy() {
        // Releases the UnReadCountHelper singleton and the adapter when the language is switched.
        UnReadCountHelper.getInstance().destroy();
        adapter.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (header != null) {
            // Cancels the banner's pending callBack so it does not keep reposting after the
            // fragment is gone.
            header.onDestroy();
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData();
    }

    @Override
    public HomeAdapter getAdapter() {
        return adapter;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void refreshUI(Object o) {
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Requires at least one entry: get(0) is the banner data, and it is removed so the list
        // adapter receives only the remaining sections.
        HomeBean result = (HomeBean) o;
        header.refresh(result.getData().get(0).getInfo());
        result.getData().remove(0);
        adapter.refresh(result.getData());
    }

    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // distanceY accumulates dy (positive when scrolling down, negative when scrolling up),
            // giving the offset from the top of the list.
            distanceY += dy;
            int toolbarHeight = toolbar.getBottom();
            if (distanceY <= toolbarHeight) {
                // The opacity follows the fraction of the toolbar height scrolled; e.g. a
                // 150-pixel toolbar at distanceY 75 gives scale 0.5 and alpha 127, which is
                // half-opaque white.
                float scale = (float) distanceY / toolbarHeight;
                float alpha = (255 * scale);
                toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                setToolBarLineVisibility(View.GONE);
            } else {
                setToolBarBackground(R.color.toolBarBackground);
                setToolBarLineVisibility(View.VISIBLE);
            }
        }
    };
}
