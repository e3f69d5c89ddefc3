/*
 * Drives a single-selection category list. selectPos is the highlighted row, and each row is drawn
 * selected when its position equals selectPos. The selection changes in three ways. First, refresh
 * with no catId keeps selectPos and reports it. Second, setSelectCatId, or refresh once a catId is
 * set, moves it to the first row whose id equals catId. Third, a tap moves it. Each change reports
 * the row index to OnLeftItemClickListener. setSelectCatId may come before or after the first
 * refresh: a catId given before any list is matched when the list arrives.
 */
package com.zennolor.android.app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.bean.CatalogueDataBean;

import java.util.List;

public class CatalogueLeftAdapter extends RecyclerView.Adapter {

    private List<CatalogueDataBean> list;
    /**
     * Starts at 0, so the first refresh without a catId highlights and reports row 0.
     */
    private int selectPos;
    /**
     * Never cleared, so every later refresh matches it again and can override a tapped selection.
     */
    private String catId;

    public void refresh(List<CatalogueDataBean> list) {
        this.list = list;
        if (catId != null)
            selectCatId();
        else {
            if (onLeftItemClickListener != null)
                onLeftItemClickListener.onLeftItemClick(selectPos);
            notifyDataSetChanged();
        }
    }

    public void setSelectCatId(String catId) {
        this.catId = catId;
        if (list != null)
            selectCatId();
    }

    //选中id与catId相同的项
    private void selectCatId() {

        // If no row matches, selectPos is unchanged and nothing is reported, but the list is still
        // redrawn.
        for (int i = 0; i < list.size(); i++) {
            if (catId.equals(list.get(i).getId())) {
                selectPos = i;
                if (onLeftItemClickListener != null)
                    onLeftItemClickListener.onLeftItemClick(selectPos);
                break;
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_left_catalogue, parent, false);
        return new CatalogueLeftAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public CatalogueDataBean getItem(int position) {
        return list.get(position);
    }


    private OnLeftItemClickListener onLeftItemClickListener;

    public void setOnLeftItemClickListener(OnLeftItemClickListener onLeftItemClickListener) {
        this.onLeftItemClickListener = onLeftItemClickListener;
    }

    public interface OnLeftItemClickListener {
        void onLeftItemClick(int pos);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View select;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.select);
            name = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            CatalogueDataBean bean = getItem(position);
            name.setText(bean.getName());

            if (selectPos == position) {
                select.setSelected(true);
                name.setSelected(true);
            } else {
                select.setSelected(false);
                name.setSelected(false);
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected does nothing.
            if (selectPos != getAdapterPosition()) {
                int lastSelectPos = selectPos;
                selectPos = getAdapterPosition();
                // Only the old row is redrawn through the adapter; the tapped row's views are
                // updated directly, which avoids a full refresh.
                notifyItemChanged(lastSelectPos);
                select.setSelected(true);
                name.setSelected(true);
                if (onLeftItemClickListener != null)
                    onLeftItemClickListener.onLeftItemClick(getAdapterPosition());
            }
        }
    }
}
