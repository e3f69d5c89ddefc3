/*
 * Binds category beans to cells with a picture and a name, and opens GoodsListActivity for a
 * tapped cell. The category's id and name go as the "id" and "name" extras that activity reads.
 * refresh keeps the caller's list itself rather than a copy, so the rows reflect that list
 * whenever they rebind.
 */
package com.zennolor.android.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.app.goods.ui.GoodsListActivity;
import com.zennolor.android.bean.CatalogueDataBean;

import java.util.List;

/**
 * Second-level categories of the selected left entry, in a 3-column grid; a tap opens that
 * category's goods list.
 */
public class CatalogueRightAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until the first refresh; the item count is 0 until then.
     */
    private List<CatalogueDataBean> list;

    public CatalogueRightAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<CatalogueDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context, and with the parent for layout params, without
        // attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_right_catalogue, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid can be attached before data arrives.
        return list == null ? 0 : list.size();
    }

    public CatalogueDataBean getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView image;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            CatalogueDataBean bean = getItem(position);
            // A null picture URL leaves the image view as it was.
            if (bean.getPic() != null) {
                image.setImageURI(Uri.parse(bean.getPic()));
            }
            name.setText(bean.getName());
        }

        @Override
        public void onClick(View v) {
            // Both extras are read at tap time from the item at the tapped position.
            context.startActivity(new Intent(context, GoodsListActivity.class)
                    .putExtra("id", getItem(getAdapterPosition()).getId())
                    .putExtra("name", getItem(getAdapterPosition()).getName()));
        }
    }
}
