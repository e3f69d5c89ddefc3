/*
 * Shows a shopping cart as a RecyclerView: one row per CartDataBean2, then one bottom row. Each
 * cart row binds name, price, picture, a check radio and a NumberAddSubView quantity stepper. Rows
 * with state 0 are unavailable: they are unchecked on bind, their radio and stepper are hidden,
 * and they are left out of the total, the sid JSON and the delete list. Quantity steps and radio
 * taps write into the bean and then push getAllPrice to OnCartDelListener.onPriceChange; a tap on
 * the bottom row calls onGoodsDel. Deletion takes two steps: getDeleteSids or clearGoodsFail fills
 * deletePos, then removeMarkedItems drops those beans from the list.
 */
package com.zennolor.android.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.app.goods.ui.GoodsDetailActivity;
import com.zennolor.android.bean.CartDataBean2;
import com.zennolor.android.utils.Configs;
import com.zennolor.android.widget.NumberAddSubView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter implements NumberAddSubView.OnButtonClickListener {

    private final String TAG = getClass().getSimpleName();
    private Context context;
    private List<CartDataBean2> list;
    /**
     * Stays null until getDeleteSids or clearGoodsFail first runs; those two calls create it.
     */
    private SparseArray<CartDataBean2> deletePos;


    /**
     * Row types; the bottom row is always the last position and each earlier position is a cart
     * row.
     */
    private static final int ITEM_TYPE_DEFAULT = 0;
    private static final int ITEM_TYPE_BOTTOM = 1;

    public CartAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept as is, not copied, so later removals also change the caller's
     * list. The total is pushed at once so the listener matches the new data.
     */
    public void refresh(List<CartDataBean2> list) {
        this.list = list;
        notifyDataSetChanged();
        if (onCartDelListener != null) {
            onCartDelListener.onPriceChange(getAllPrice());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE_DEFAULT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_bottom, parent, false);
            holder = new ViewHolderBottom(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bottom row has no per-position data to bind.
        if (holder instanceof CartAdapter.ViewHolder) {
            ((CartAdapter.ViewHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the bottom: 3 beans give 4 rows, and position 3 is the bottom. A null
        // list gives no rows at all, not even the bottom row.
        return list == null ? 0 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_DEFAULT;
    }

    public CartDataBean2 getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onAddClick(View view, long value) {
        // The tag is the row position stored in setData; the bean keeps the new quantity as a
        // string.
        Integer pos = (Integer) view.getTag();
        getItem(pos).setQuantity(String.valueOf(value));
        if (onCartDelListener != null) {
            onCartDelListener.onPriceChange(getAllPrice());
        }
    }

    @Override
    public void onSubClick(View view, long value) {
        Integer pos = (Integer) view.getTag();
        getItem(pos).setQuantity(String.valueOf(value));
        if (onCartDelListener != null) {
            onCartDelListener.onPriceChange(getAllPrice());
        }
    }

    /**
     * State-0 beans are set here too, but the rebind started by notifyDataSetChanged unchecks them
     * again in setData.
     */
    public void setAllRadioState(boolean isCheck) {
        for (CartDataBean2 bean : list) {
            bean.setChecked(isCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Maps sid to quantity for checked, available beans. For example, sid 5 with quantity "2" and
     * sid 9 with quantity "1" give {"5":2,"9":1}. A repeated sid keeps the later quantity. The
     * result is null when nothing qualifies. A non-numeric quantity throws NumberFormatException,
     * which is not caught here.
     */
    public String getAllSids() {
        JSONObject jsonObject = new JSONObject();

        for (CartDataBean2 bean : list) {
            if (bean.isChecked() && bean.getState() != 0)
                try {
                    jsonObject.put(String.valueOf(bean.getSid()), Integer.parseInt(bean.getQuantity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

        return jsonObject.length() > 0 ? jsonObject.toString() : null;
    }

    /**
     * 计算所有价格
     */
    public String getAllPrice() {
        // Sums price × quantity over checked, available beans. For example, "12.5" × "2" plus "3"
        // × "1" gives 28.0, which is then passed to Configs.getWalletFormat.
        double sum = 0d;

        for (CartDataBean2 bean : list) {
            if (bean.isChecked() && bean.getState() != 0)
                sum += Double.parseDouble(bean.getPrice()) * Integer.parseInt(bean.getQuantity());
        }
        return Configs.getWalletFormat(sum);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RadioButton radio;
        private SimpleDraweeView image;
        private TextView name;
        private TextView price;
        private TextView goods_fail_tv;
        private NumberAddSubView numberAddSubView;

        public ViewHolder(View itemView) {
            super(itemView);
            radio = (RadioButton) itemView.findViewById(R.id.radio);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            goods_fail_tv = (TextView) itemView.findViewById(R.id.goods_fail_tv);
            numberAddSubView = (NumberAddSubView) itemView.findViewById(R.id.numberAddSubView);
            itemView.setOnClickListener(this);
            radio.setOnClickListener(this);
            numberAddSubView.setOnButtonClickListener(CartAdapter.this);
        }

        public void setData(int position) {
            CartDataBean2 bean = getItem(position);
            price.setText(context.getString(R.string.price, bean.getPrice()));

            name.setText(bean.getGoods_name());
            if (bean.getSub_pic() != null)
                image.setImageURI(Uri.parse(bean.getSub_pic()));

            // Unchecking the bean during bind keeps the model in step with the hidden radio.
            if (bean.getState() == 0) {
                bean.setChecked(false);
                goods_fail_tv.setVisibility(View.VISIBLE);
                radio.setVisibility(View.GONE);
                numberAddSubView.setVisibility(View.GONE);
            } else {
                goods_fail_tv.setVisibility(View.GONE);
                radio.setVisibility(View.VISIBLE);
                numberAddSubView.setVisibility(View.VISIBLE);
            }

            radio.setChecked(bean.isChecked());
            // Stock is the stepper's upper bound and is set before the current quantity.
            numberAddSubView.setMaxValue(Long.parseLong(bean.getStock()));
            numberAddSubView.setValue(Long.parseLong(bean.getQuantity()));
            // Stepper callbacks read this tag to find which bean to update.
            numberAddSubView.setTag(position);
        }

        @Override
        public void onClick(View v) {
            // Both the whole row and the radio route clicks here; only the ids rl and radio are
            // acted on.
            switch (v.getId()) {
                case R.id.rl:
                    context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("id", getItem(getAdapterPosition()).getGoods_id()));
                    break;
                case R.id.radio:
                    // Bean and radio are flipped together, so the row stays correct without a
                    // rebind.
                    if (getItem(getAdapterPosition()).isChecked()) {
                        getItem(getAdapterPosition()).setChecked(false);
                        radio.setChecked(false);
                    } else {
                        getItem(getAdapterPosition()).setChecked(true);
                        radio.setChecked(true);
                    }
                    if (onCartDelListener != null) {
                        onCartDelListener.onPriceChange(getAllPrice());
                    }
                    break;
            }
        }

    }

    private class ViewHolderBottom extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolderBottom(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only signals the listener; nothing is removed here.
            if (onCartDelListener != null) {
                onCartDelListener.onGoodsDel();
            }
        }
    }

     /*
     获取删除商品的ids
      */

    public JSONArray getDeleteSids() {
        // deletePos maps the list index to the bean chosen for removal; it is rebuilt on each call
        // and later consumed by removeMarkedItems.
        if (deletePos == null) {
            deletePos = new SparseArray<>();
        }
        deletePos.clear();
        JSONArray array = new JSONArray();
        // The index i is recorded with each marked bean.
        for (int i = 0; i < list.size(); i++) {
            CartDataBean2 bean = list.get(i);
            if (bean.isChecked() && bean.getState() != 0) {
                array.put(bean.getSid());
                deletePos.put(i, bean);
            }
        }

        return array;
    }

    //清除失效的商品
    public void clearGoodsFail() {
        // Replaces any marks left by getDeleteSids, marks every state-0 bean and removes them at
        // once, whether or not they are checked.
        if (deletePos == null) {
            deletePos = new SparseArray<>();
        }
        deletePos.clear();
        for (int i = 0; i < list.size(); i++) {
            CartDataBean2 bean = list.get(i);
            if (bean.getState() == 0) {
                deletePos.put(i, bean);
            }
        }
        removeMarkedItems();
    }

    public void removeMarkedItems() {
        // Beans are removed as objects rather than by stored index, so the index shift after each
        // removal does not matter.
        for (int i = 0; i < deletePos.size(); i++) {
            int key = deletePos.keyAt(i);
            list.remove(deletePos.get(key));
            notifyDataSetChanged();
        }
        // Cleared so that a second call removes nothing.
        deletePos.clear();
        if (onCartDelListener != null) {
            onCartDelListener.onPriceChange(getAllPrice());
        }
    }

    /**
     * 获取列表
     */
    public List<CartDataBean2> getList() {
        // Returns the live list that the adapter displays and edits.
        return list;
    }


    private OnCartDelListener onCartDelListener;

    public void setOnCartDelListener(OnCartDelListener onCartDelListener) {
        this.onCartDelListener = onCartDelListener;
    }

    public interface OnCartDelListener {
        void onGoodsDel();

        void onPriceChange(String price);
    }
}
