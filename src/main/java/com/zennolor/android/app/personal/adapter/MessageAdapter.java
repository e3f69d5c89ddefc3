/*
 * Message rows for a RecyclerView. Each row shows a title and a formatted time, plus a dot while
 * the message is unread. The adapter owns its list: refresh replaces the contents and addAll
 * appends a page with a range-insert notification. A tap reports the adapter position to an
 * optional listener.
 */
package com.zennolor.android.app.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.bean.MessageDataBean;
import com.zennolor.android.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 消息列表，未读消息显示红点
 */
public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Never null, so getItemCount needs no null guard, unlike CouponAdapter.
     */
    private ArrayList<MessageDataBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * The context argument is not kept.
     */
    public MessageAdapter(Context context) {
    }

    public void addAll(ArrayList<MessageDataBean> list) {
        // The insert starts at the old size. For example, with 10 rows, adding 5 notifies
        // positions 10 to 14 (start 10, count 5).
        int lastIndex = this.list.size();
        // The argument must be non-null; its elements are copied in, so later changes to the
        // caller's list are not seen.
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex, list.size());
    }

    public void refresh(ArrayList<MessageDataBean> list) {
        // Clearing and then copying keeps this adapter's own list object and never keeps the
        // caller's list.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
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

        private TextView title;
        private TextView time;
        private View dot;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            dot = itemView.findViewById(R.id.dot);
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            MessageDataBean bean = getItem(position);
            title.setText(bean.getTitle());
            // The raw time string from the bean is turned into display text by
            // TimeUtils.strToLongData.
            time.setText(TimeUtils.strToLongData(bean.getTime()));
            // Only is_read == 0 shows the dot. Any other value hides it with INVISIBLE, so the
            // dot's space stays in the layout.
            dot.setVisibility(bean.getIs_read() == 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    public MessageDataBean getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
