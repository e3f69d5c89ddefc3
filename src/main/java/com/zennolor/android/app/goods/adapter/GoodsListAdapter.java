/*
 * Binds goods to rows that show a thumbnail, a name and a formatted price, and opens
 * GoodsDetailActivity for a tapped row with the goods id as the "id" extra. refresh replaces the
 * adapter's own list and addAll appends to it, each followed by notifyDataSetChanged. The wildcard
 * parameters let lists of a bean subtype be passed, as GoodsSearchAdapter does.
 */
package com.zennolor.android.app.goods.adapter;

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
import com.zennolor.android.bean.GoodsListDataBean2;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类列表（也用于搜索结果），点击打开商品详情
 */
public class GoodsListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GoodsListDataBean2> list = new ArrayList<>();

    public GoodsListAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<? extends GoodsListDataBean2> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(List<? extends GoodsListDataBean2> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false);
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

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView image;
        private TextView name, price;

        ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            // The whole row is the click target, and this holder's onClick handles it.
            itemView.setOnClickListener(this);
        }

        void setData(int position) {
            GoodsListDataBean2 bean = list.get(position);
            // A null thumbnail URL leaves the image view as it was.
            if (bean.getThumb_pic() != null) {
                image.setImageURI(Uri.parse(bean.getThumb_pic()));
            }
            name.setText(bean.getGoods_name());
            // The price is formatted through the price string resource, with the raw price as its
            // argument.
            price.setText(context.getString(R.string.price, bean.getGoods_price()));
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reads the row's position at tap time, which can differ from the
            // one it was bound at if the list has changed since.
            context.startActivity(new Intent(context, GoodsDetailActivity.class)
                    .putExtra("id", list.get(getAdapterPosition()).getId()));
        }
    }
}
