/*
 * Lists saved search records plus one trailing row that clears them, and forwards taps to an
 * OnSearchRecordListener. Positions below the record count are records, and the position equal to
 * it is the clear row. With no records the count is zero, so the clear row hides too. Taps only
 * report positions to the listener; the rows change only through refresh, removeItem or
 * removeAllItem.
 */
package com.zennolor.android.app.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.bean.SearchRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录列表，记录后面是一行"清空记录"，没有记录时不显示
 */
public class SearchRecordAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEM_TYPE_RECORD = 0;
    private static final int ITEM_TYPE_CLEAR = 1;

    private List<SearchRecordBean> list = new ArrayList<>();
    /**
     * May be null, in which case taps are ignored.
     */
    private OnSearchRecordListener onSearchRecordListener;

    public void refresh(List<SearchRecordBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public SearchRecordBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Removing the last record empties the list, so the item count drops straight from 2 to 0.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void removeAllItem() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_CLEAR) {
            return new ClearViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_record_clear, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only record rows take data; the clear row is shown as inflated.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).content.setText(list.get(position).getContent());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for clearing: 3 records give 4 items, and no records give 0.
        return list.isEmpty() ? 0 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records, positions 0 to 2 are records and position 3 is the clear row.
        return position == list.size() ? ITEM_TYPE_CLEAR : ITEM_TYPE_RECORD;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            itemView.setOnClickListener(this);
            // The row and its delete button share onClick, which tells them apart by view id.
            itemView.findViewById(R.id.delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onSearchRecordListener == null) {
                return;
            }
            if (v.getId() == R.id.delete) {
                // The clear row comes last, so the adapter position of a record row equals its
                // list index.
                onSearchRecordListener.onRecordItemRemove(getAdapterPosition());
            } else {
                onSearchRecordListener.onRecordItemClick(getAdapterPosition());
            }
        }
    }

    class ClearViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ClearViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onSearchRecordListener != null) {
                onSearchRecordListener.onRecordRemoveAll();
            }
        }
    }

    public void setOnSearchRecordListener(OnSearchRecordListener onSearchRecordListener) {
        this.onSearchRecordListener = onSearchRecordListener;
    }

    public interface OnSearchRecordListener {
        void onRecordItemClick(int position);

        void onRecordItemRemove(int position);

        void onRecordRemoveAll();
    }
}
