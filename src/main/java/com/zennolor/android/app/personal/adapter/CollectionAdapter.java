/*
 * Shows collected goods in a RecyclerView. Each row has a radio that appears only in selection
 * mode and toggles the bean's check flag. Items live in an ArrayList owned by the adapter: addAll
 * appends a page and refresh replaces the contents. setRadioVisible switches the mode, and
 * setRadioSelect sets every check at once. getCheckedIds gathers the checked ids for a cancel
 * request, and collectCancelSuccess then drops the cancelled items and reports whether any remain.
 */
package com.zennolor.android.app.personal.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.bean.CollectionDataBean2;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Lists passed in are not kept; their elements are copied into this list, although getList
     * hands out this list itself.
     */
    private ArrayList<CollectionDataBean2> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Selection mode flag read on every bind; setRadioVisible changes it and redraws all rows.
     */
    private boolean isRadioVisible;

    public CollectionAdapter(Context context) {
        this.context = context;
    }

    public void addAll(ArrayList<CollectionDataBean2> list) {
        // New items are announced from the old size; for example, 10 existing items plus 5 new
        // ones give an insert of 5 at position 10. ArrayList.addAll returns false for an empty
        // argument, and in that case nothing is announced.
        int lastIndex = this.list.size();
        if (this.list.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    /**
     * Replaces the items and redraws all rows, also when the new list is empty.
     */
    public void refresh(ArrayList<CollectionDataBean2> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public ArrayList<CollectionDataBean2> getList(){
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView image;
        private TextView title;
        private TextView sum;
        private TextView num;
        private RadioButton radio;

        ViewHolder(View itemView) {
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            sum = (TextView) itemView.findViewById(R.id.sum);
            num = (TextView) itemView.findViewById(R.id.num);
            radio = (RadioButton) itemView.findViewById(R.id.radio);

            itemView.setOnClickListener(this);
            radio.setOnClickListener(this);
        }

        public void setData(int position) {
            CollectionDataBean2 bean = getItem(position);
            // A null thumbnail clears whatever image the recycled view last showed.
            image.setImageURI(bean.getThumb_pic() == null ? null : Uri.parse(bean.getThumb_pic()));
            title.setText(bean.getGoods_name());
            sum.setText(context.getString(R.string.price, bean.getGoods_price()));
            num.setText(context.getString(R.string.collection_num, bean.getSales()));
            // Visibility and check state are set on every bind, because a recycled view still
            // shows whatever its previous row set.
            radio.setVisibility(isRadioVisible ? View.VISIBLE : View.GONE);
            radio.setChecked(bean.isCheck());
        }

        @Override
        public void onClick(View v) {
            // A row being laid out or removed has no adapter position (-1); its taps are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.rl:
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                    break;
                case R.id.radio:
                    // The button and the bean are flipped together in place, without a rebind. The
                    // state survives scrolling because setData reads it back from the bean.
                    if (getItem(getAdapterPosition()).isCheck()) {
                        radio.setChecked(false);

                        getItem(getAdapterPosition()).setCheck(false);
                    } else {
                        radio.setChecked(true);

                        getItem(getAdapterPosition()).setCheck(true);
                    }
                    break;
            }
        }
    }

    public CollectionDataBean2 getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setRadioVisible(boolean radioVisible) {
        isRadioVisible = radioVisible;
        notifyDataSetChanged();
    }

    /**
     * Gives every item the same check value, as select-all or clear-all does, then redraws all
     * rows.
     */
    public void setRadioSelect(boolean allSelect) {
        for (CollectionDataBean2 bean2 : list) {
            bean2.setCheck(allSelect);
        }
        notifyDataSetChanged();
    }

    private void removeItem(int position) {

        list.remove(position);
        notifyItemRemoved(position);
        if (position != getItemCount()) {
            notifyItemRangeChanged(position, (getItemCount() - position));
        }
    }

    // 获取选中的收藏id
    public List<String> getCheckedIds() {
        // Ids come back in list order; an empty result means nothing is checked.
        List<String> ids = new ArrayList<>();
        for (CollectionDataBean2 bean2 :list) {
            if (bean2.isCheck()){
                ids.add(bean2.getId());
            }
        }
        return ids;
    }

    /**
     * 取消收藏成功后返回数据集合是否为空
     */
    public boolean collectCancelSuccess(List<String> ids) {
        // The items removed are those whose ids the server deleted, whatever the checks are now.
        List<CollectionDataBean2> beans = new ArrayList<>(ids.size());
        // Matching beans are gathered first and removed in one call after the loop, so the indices
        // the loop walks stay valid; ids with no matching item are ignored.
        for (int i = 0; i < list.size(); i++) {
            if (ids.contains(list.get(i).getId())) {
                beans.add(list.get(i));
            }
        }
        list.removeAll(beans);
        notifyDataSetChanged();
        // A true result tells the caller that the collection is now empty.
        return list.isEmpty();
    }
}
