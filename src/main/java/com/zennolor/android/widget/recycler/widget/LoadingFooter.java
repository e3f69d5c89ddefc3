/*
 * Inflates a layout holding three child views and shows at most one of them, chosen by the current
 * State. setState records the state and switches the visibilities, and getState reads it back for
 * callers deciding whether more can be loaded.
 */
package com.zennolor.android.widget.recycler.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennolor.android.R;

/**
 * List footer for paging: empty (Normal), a spinner (Loading), "no more" (TheEnd) or "tap to
 * retry" (NetWorkError).
 */
public class LoadingFooter extends RelativeLayout {

    private State state = State.Normal;
    private View loadingView;
    private View endView;
    private View networkErrorView;

    public LoadingFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_loading_footer, this);
        loadingView = findViewById(R.id.loading_view);
        endView = findViewById(R.id.end_view);
        networkErrorView = findViewById(R.id.network_error_view);
        // Hides all three children, because Normal matches none of them.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // Each child's visibility is tied to one state, so any new State value shows nothing
        // unless a line is added for it.
        loadingView.setVisibility(state == State.Loading ? VISIBLE : GONE);
        endView.setVisibility(state == State.TheEnd ? VISIBLE : GONE);
        networkErrorView.setVisibility(state == State.NetWorkError ? VISIBLE : GONE);
    }

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }
}
