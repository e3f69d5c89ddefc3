/*
 * Coupon rows for a RecyclerView. Each row shows the coupon's money and limit through the
 * coupon_tip2 string, and a tap reports the row's adapter position to an optional listener. The
 * list is replaced as a whole by refresh, and it may be null.
 */
package com.zennolor.android.app.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.bean.CouponDataBean;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponAdapter extends RecyclerView.Adapter {

    /**
     * Used only to format the row text; the inflater takes its context from the parent view
     * instead.
     */
    private Context context;
    private List<CouponDataBean> list;
    private OnItemClickListener onItemClickListener;

    /**
     * No list is set here, so the count stays 0 until refresh is called.
     */
    public CouponAdapter(Context context) {
        this.context = context;
    }

    /**
     * list may be null (browse mode passes the absent intent extra).
     */
    public void refresh(List<CouponDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound and getItem is never reached.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            CouponDataBean bean = getItem(position);
            // Both values come from getMessage(), so each coupon bean must carry a non-null
            // message.
            content.setText(context.getString(R.string.coupon_tip2, bean.getMessage().getMoney(), bean.getMessage()
                    .getLimit()));
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition() is RecyclerView.NO_POSITION (-1) if the row has just been
                // removed, and the listener receives that value as is.
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    public CouponDataBean getItem(int position) {
        // The list is neither bounds-checked nor null-checked; pass only a position below
        // getItemCount().
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Passing null turns click reporting off.
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
