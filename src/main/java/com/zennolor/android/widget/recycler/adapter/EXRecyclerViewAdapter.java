/*
 * Shows an inner adapter's items between an optional header view and an optional footer view,
 * holding at most one of each. Positions are shifted by the header count before calls reach the
 * inner adapter. The observer registered in the constructor adds the header count to the changes
 * the inner adapter reports before passing them on. Header and footer have their own reserved view
 * types and a private holder that is never bound.
 */
package com.zennolor.android.widget.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list adapter and adds one header view before its items and one footer view after them.
 * Changes the inner adapter reports are passed on, shifted by the header.
 */
public class EXRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types far below any an inner adapter uses.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    /**
     * onCreateViewHolder checks both reserved types first, so an inner type equal to either would
     * be given the header or footer view.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE + 1;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    private View headerView;
    private View footerView;

    /**
     * Passes on inner changes with positions shifted by the header count at the time of the
     * change; for example, with a header, an insert at inner position 0 is reported at position 1.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView only reports moves of a single item.
            notifyItemMoved(fromPosition + getHeaderViewsCount(), toPosition + getHeaderViewsCount());
        }
    };

    @SuppressWarnings("unchecked")
    public EXRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Registering here routes changes in the inner adapter through this wrapper to the
        // RecyclerView.
        innerAdapter.registerAdapterDataObserver(dataObserver);
    }

    public void addHeaderView(View header) {
        // Replaces any earlier header, since only one is held.
        headerView = header;
        notifyItemInserted(0);
    }

    public void addFooterView(View footer) {
        footerView = footer;
        // Runs after footerView is set, so getItemCount() already counts the footer; for example,
        // a header and 5 items give a count of 7 and insert at index 6.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    public int getHeaderViewsCount() {
        // At most one header or footer is held, so these counts are 0 or 1.
        return headerView == null ? 0 : 1;
    }

    public int getFooterViewsCount() {
        return footerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + innerAdapter.getItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = innerAdapter.getItemCount();
        // For example, with a header, 3 items and a footer, position 0 is the header, positions 1
        // to 3 map to inner 0 to 2, and position 4 is the footer.
        if (position < getHeaderViewsCount()) {
            return TYPE_HEADER_VIEW;
        } else if (position >= getHeaderViewsCount() + innerCount) {
            return TYPE_FOOTER_VIEW;
        }
        return innerAdapter.getItemViewType(position - getHeaderViewsCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER_VIEW) {
            return new ViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER_VIEW) {
            return new ViewHolder(footerView);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - getHeaderViewsCount();
        // Header and footer positions fall outside the inner range, so their views are shown as
        // given and never bound.
        if (innerPosition >= 0 && innerPosition < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, innerPosition);
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            // Headers and footers span the list's width.
            if (itemView.getLayoutParams() == null) {
                // Only views without layout params get these, so a header that has its own params
                // keeps them.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
