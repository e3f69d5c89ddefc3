/*
 * Lists order lines, each with a radio button, so the user can pick which ones count, keeping the
 * selection in each OrderDetailBean's checked flag. refresh and a radio tap both report the new
 * total of checked lines to OnOrderPreviewListener.onPriceChange, while getAllSids turns the same
 * selection into a JSON string of line id to quantity. setAllRadioState changes the flags and
 * rebinds but does not report a total itself.
 */
package com.zennolor.android.app.order.adapter;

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
import com.zennolor.android.bean.OrderDetailBean;
import com.zennolor.android.utils.Configs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPreviewAdapter extends RecyclerView.Adapter {
    private List<OrderDetailBean> list;
    private Context context;
    private OnOrderPreviewListener onOrderPreviewListener;

    public OrderPreviewAdapter(Context c) {
        this.context = c;
    }

    /**
     * Rebinds first, then reports the total for the new list; the listener has to be set before
     * refresh for this initial total to be delivered.
     */
    public void refresh(List<OrderDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
        if (onOrderPreviewListener != null)
            onOrderPreviewListener.onPriceChange(getAllPrice());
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
        return list == null ? 0 : list.size();
    }

    public OrderDetailBean getItem(int pos) {
        return list.get(pos);
    }

    /**
     * 计算选中的商品总价格
     */
    public String getAllPrice() {
        // Sums price times quantity over checked lines only. Example: a checked line "12.50" x 2
        // and an unchecked line "3.00" x 1 give 25.0, which Configs.getWalletFormat turns into the
        // returned text. Double.parseDouble throws NumberFormatException on a price that is not a
        // number.
        double allPrice = 0.00;
        for (OrderDetailBean order : list) {
            if (order.isChecked())
                allPrice += Double.parseDouble(order.getPrice()) * order.getQuantity();
        }
        return Configs.getWalletFormat(allPrice);
    }

    /**
     * Maps each checked line whose state is not 0 from its sid to its quantity, e.g.
     * {"15":2,"21":1}; a checked line with state 0 is left out. A repeated sid keeps the last
     * quantity, since put overwrites. Returns null rather than "{}" when nothing qualifies.
     */
    public String getAllSids() {
        JSONObject jsonObject = new JSONObject();
        for (OrderDetailBean order : list) {
            if (order.isChecked() && order.getState() != 0) {
                try {
                    jsonObject.put(String.valueOf(order.getSid()), order.getQuantity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (jsonObject.length() > 0)
            return jsonObject.toString();
        return null;
    }

    /**
     * Does not call onPriceChange; a caller that shows the total has to read getAllPrice after
     * this.
     */
    public void setAllRadioState(boolean b) {
        for (OrderDetailBean order : list) {
            order.setChecked(b);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView good_name;
        private TextView price;
        private TextView num;
        private SimpleDraweeView image;
        private RadioButton radio;

        public ViewHolder(View itemView) {
            super(itemView);
            good_name = (TextView) itemView.findViewById(R.id.good_name);
            price = (TextView) itemView.findViewById(R.id.price);
            num = (TextView) itemView.findViewById(R.id.num);

            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            radio = (RadioButton) itemView.findViewById(R.id.radio);

            // The layout is shared with OrderItemAdapter, which leaves the radio as the layout
            // defines it; only this adapter shows it and listens to it.
            radio.setVisibility(View.VISIBLE);
            radio.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void setData(int pos) {
            OrderDetailBean order = getItem(pos);

            good_name.setText(order.getGoods_name());
            price.setText(context.getString(R.string.price, order.getPrice()));
            num.setText(context.getString(R.string.price_num, String.valueOf(order.getQuantity())));

            if (order.getSub_pic() != null) {
                image.setImageURI(Uri.parse(order.getSub_pic()));
            }
            // The radio mirrors the bean's flag on every bind, so recycled rows show the right
            // selection.
            radio.setChecked(order.isChecked());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl:
                    if (onOrderPreviewListener != null)
                        onOrderPreviewListener.onItemClick(getAdapterPosition());
                    break;
                case R.id.radio:
                    // Toggles both the button and the bean, so the stored flag that getAllPrice
                    // and getAllSids read stays in step with what is shown; the new total is then
                    // reported.
                    if (getItem(getAdapterPosition()).isChecked()) {
                        radio.setChecked(false);
                        getItem(getAdapterPosition()).setChecked(false);
                    } else {
                        radio.setChecked(true);
                        getItem(getAdapterPosition()).setChecked(true);
                    }
                    if (onOrderPreviewListener != null)
                        onOrderPreviewListener.onPriceChange(getAllPrice());
                    break;
            }
        }
    }

    public void setOnOrderPreviewListener(OnOrderPreviewListener onOrderPreviewListener) {
        this.onOrderPreviewListener = onOrderPreviewListener;
    }

    public interface OnOrderPreviewListener {
        void onItemClick(int pos);
        void onPriceChange(String price);
    }
}
