/*
 * Shows a read-only list of order lines (name, unit price, quantity, picture) in RecyclerView rows
 * and turns a row tap into callbacks. The caller hands in the list, the owning order's index
 * through setOrderPosition, and whether the trailing icon shows through setRightIconState. Each
 * bind reads those fields, and the setters do not rebind, so a change takes effect on the next
 * bind rather than on rows already on screen. One tap can notify two listeners: one gets the order
 * index, the other the row's adapter position.
 */
package com.zennolor.android.app.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.bean.OrderDetailBean;

import java.util.ArrayList;

/**
 * Binds the items of one order. The order's own position, set through setOrderPosition, is reported
 * alongside the row position on click.
 */
public class OrderItemAdapter extends RecyclerView.Adapter {
    private int orderPosition;
    private OnItemClickListener onItemClickListener;
    private OnDetailItemClickListener onDetailItemClickListener;
    private ArrayList<OrderDetailBean> list;
    private Context context;
    /**
     * Read on every bind; setRightIconState does not call notifyDataSetChanged, so set it before
     * the list is shown or refresh afterwards.
     */
    private boolean rightIconState;

    public OrderItemAdapter(Context c, ArrayList<OrderDetailBean> list) {
        this.context = c;
        this.list = list;
    }

    public void setOrderPosition(int orderPosition) {
        this.orderPosition = orderPosition;
    }

    public void setRightIconState(boolean rightIconState) {
        this.rightIconState = rightIconState;
    }

    /**
     * Keeps the passed reference rather than a copy made here, then rebinds every row; a null list
     * shows zero rows through getItemCount.
     */
    public void refresh(ArrayList<OrderDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_in_order, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data
        // arrives.
        return list == null ? 0 : list.size();
    }

    /**
     * No bounds check: pos must lie in 0..size-1, or list.get throws.
     */
    public OrderDetailBean getItem(int pos) {
        return list.get(pos);
    }

    private class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView good_name;
        private TextView price;
        private TextView num;
        private SimpleDraweeView image;
        private ImageView right_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            good_name = (TextView) itemView.findViewById(R.id.good_name);
            price = (TextView) itemView.findViewById(R.id.price);
            num = (TextView) itemView.findViewById(R.id.num);

            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            right_icon = (ImageView) itemView.findViewById(R.id.right_icon);

            itemView.setOnClickListener(this);
        }

        public void setData(int pos) {
            OrderDetailBean order = getItem(pos);

            good_name.setText(order.getGoods_name());
            price.setText(context.getString(R.string.price, order.getPrice()));
            num.setText(context.getString(R.string.price_num, String.valueOf(order.getQuantity())));

            // With no picture URL the image is cleared, so a recycled row drops the previous one.
            image.setImageURI(order.getSub_pic() == null ? null : Uri.parse(order.getSub_pic()));
            // Visibility is set in both directions on every bind, so a recycled row never keeps
            // the previous row's icon state.
            right_icon.setVisibility(rightIconState ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Only a click on a view with id R.id.rl is forwarded; the listener is registered on
            // itemView, so forwarding depends on the row root of item_order_in_order carrying that
            // id.
            switch (v.getId()) {
                case R.id.rl:
                    // Both listeners may fire for one tap: first the order-level listener with the
                    // stored order index, then the detail listener with this row's position.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(orderPosition);
                    if (onDetailItemClickListener != null)
                        onDetailItemClickListener.onItemClick(getAdapterPosition());
                    break;
            }
        }
    }

    public void setOnDetailItemClickListener(OnDetailItemClickListener onDetailItemClickListener) {
        this.onDetailItemClickListener = onDetailItemClickListener;
    }

    public interface OnDetailItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
