/*
 * Binds the cells of one section's horizontal goods list, each showing a square picture, name,
 * price and an optional label. The goods list and the context are given once in the constructor,
 * and all cells share one width. Tapping a cell's inner R.id.ll view opens GoodsDetailActivity
 * with that goods item's id.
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
import com.zennolor.android.app.goods.ui.GoodsDetailActivity;
import com.zennolor.android.bean.HomeGoodsBean;
import com.zennolor.android.utils.Device;

import java.util.List;

public class HomeSectionChildAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeGoodsBean> list;
    private int w;

    public HomeSectionChildAdapter(Context context, List<HomeGoodsBean> list) {
        this.context = context;
        // The caller's list is kept as given; a null list shows no cells.
        this.list = list;

        // Fits about three cells on screen, e.g. a 1080 px screen gives 360 − 20 = 340 px per
        // cell.
        w = (Device.screenWidth / 3) - 20;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_section_child, parent, false);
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

    public HomeGoodsBean getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private TextView label;
        private TextView price;
        private SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            label = (TextView) itemView.findViewById(R.id.label);
            price = (TextView) itemView.findViewById(R.id.price);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            // Image and cell share the width, so the picture is square and fills the cell across.
            image.getLayoutParams().width = w;
            image.getLayoutParams().height = w;
            itemView.getLayoutParams().width = w;
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.findViewById(R.id.ll).setOnClickListener(this);
        }

        public void setData(int position) {
            HomeGoodsBean bean = getItem(position);
            if (bean.getPic() != null) {
                image.setImageURI(Uri.parse(bean.getPic()));
            }
            name.setText(bean.getGoods_name());
            // The price goes through the R.string.price format, so currency and layout come from
            // that resource.
            price.setText(context.getResources().getString(R.string.price, bean.getGoods_price()));
            // A null or empty label hides the view.
            if (bean.getLabel() == null || "".equals(bean.getLabel())) {
                label.setVisibility(View.GONE);
                // The text is cleared as well, so a recycled cell keeps no label from an earlier
                // item.
                label.setText("");
            } else {
                label.setVisibility(View.VISIBLE);
                // Each dash becomes a line break, so "A-B" shows on two lines.
                if (bean.getLabel().contains("-")) {
                    label.setText(bean.getLabel().replace("-", "\n"));
                } else {
                    label.setText(bean.getLabel());
                }
            }
        }


        @Override
        public void onClick(View v) {
            // Only R.id.ll has this listener, so only that view opens the detail page.
            switch (v.getId()) {
                case R.id.ll:
                    context.startActivity(new Intent(context, GoodsDetailActivity.class)
                            .putExtra("id", getItem(getAdapterPosition()).getId()));
                    break;
            }

        }
    }
}
