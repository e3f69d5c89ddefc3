/*
 * Lists the user's addresses in a RecyclerView and forwards row taps (open, edit, delete, set
 * default) to a single OnItemClickListener, which does the actual work. The host context must be
 * an AddressActivity, because refresh and removeItem cast to it to read its back flags and show
 * its empty view. refresh replaces the list and can report the default address back to the
 * activity. setData remembers the position of the checked row, so a later default change can tell
 * the listener which row lost the default.
 */
package com.zennolor.android.app.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.personal.ui.AddressActivity;
import com.zennolor.android.bean.AddressDataBean;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference from refresh, not copied; it is null until the first refresh, and
     * getItemCount treats that as zero rows.
     */
    private List<AddressDataBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Position of the most recently bound row whose bean is checked; it is passed as the old
     * default when another row's radio is tapped. It is never reset, so it keeps a stale value if
     * no checked row has been bound since.
     */
    private int defaultPos;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<AddressDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    // Both activity flags must be true for the default to be reported. Every bean whose is_default
    // is "1" triggers addressDefaultBack, so a list with two such beans reports twice. On this
    // path the list must be non-null, because the loop reads it.
    if(((AddressActivity) context).isSelectBack() && ((AddressActivity) context).isAddAddressBack()){
        for(AddressDataBean bean:list){
                if(bean.getIs_default().equals("1")){
                    if (onItemClickListener != null) {
                        onItemClickListener.addressDefaultBack(bean);
                    }
                }
            }
        }
    }


    public List<AddressDataBean> getList() {
        return list;
    }
    public void removeItem(int position) {


        list.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up, so they are told to rebind with their new
        // positions. For example, removing position 2 of 5 leaves 4 rows and rebinds positions 2
        // and 3, while removing the last row skips this step.
        if (position != getItemCount()) {
            notifyItemRangeChanged(position, (getItemCount() - position));
        }
        // Once the list is emptied, the activity's no-data view takes over.
        if(getItemCount()  == 0){
            ((AddressActivity)context).getNoDataHelper().showNoDataView();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private TextView phone;
        private TextView address;
        private RadioButton radio;
        private TextView edit, delete;

        ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            phone = (TextView) itemView.findViewById(R.id.phone);
            address= (TextView) itemView.findViewById(R.id.address);
            edit= (TextView) itemView.findViewById(R.id.edit);
            delete= (TextView) itemView.findViewById(R.id.delete);
            radio = (RadioButton) itemView.findViewById(R.id.radio);

            itemView.setOnClickListener(this);
            radio.setOnClickListener(this);
            edit.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        /**
         * Binds by adapter position; the address line joins province, city, area and detail with
         * no separator.
         */
        public void setData(int position) {
            AddressDataBean bean = getItem(position);
            name.setText(bean.getConsignee());
            phone.setText(bean.getPhone());

            address.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetail());
            radio.setChecked(bean.isCheck());

            if (bean.isCheck()) {

                defaultPos = position;
                radio.setChecked(true);

            } else {

                radio.setChecked(false);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION (-1) while a layout is pending or the row is being
            // removed; such a tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.ll:
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                    break;
                case R.id.radio:

                    // Tapping an already checked radio does nothing. Otherwise the listener
                    // receives the tapped position and the remembered default, and the adapter
                    // leaves it to the listener to change the check flags.
                    if (!getItem(getAdapterPosition()).isCheck()) {
                        if (onItemClickListener != null) {
                            onItemClickListener.setAddressDefault(getAdapterPosition(), defaultPos);
                        }
                    }

                    break;
                case R.id.edit:
                    if (onItemClickListener != null) {
                        onItemClickListener.edit(getAdapterPosition());
                    }
                    break;
                case R.id.delete:
                    if (onItemClickListener != null) {
                        onItemClickListener.delete(getAdapterPosition());
                    }
                    break;
            }
        }
    }

    public AddressDataBean getItem(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
        void edit(int position);
        void delete(int position);
        void setAddressDefault(int position, int defaultPos);
        void addressDefaultBack(AddressDataBean bean);
    }


}
