/*
 * Shows flash-sale goods as a horizontal strip of fixed-width tiles with a rush price and a
 * struck-through original price. The list is replaced only while the inherited isRefreshData flag
 * is true. HomeAdapter's rush row sets that flag before switching time slots. Tapping the tile
 * opens GoodsDetailActivity directly, while tapping the rush button does so only when
 * CheckLoginStateHelper.checkLogin returns true.
 */
package com.zennolor.android.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.app.goods.ui.GoodsDetailActivity;
import com.zennolor.android.app.login.util.CheckLoginStateHelper;
import com.zennolor.android.bean.HomeGoodsBean;
import com.zennolor.android.utils.Device;

import java.util.List;

public class HomeRushAdapter extends HomeBaseAdapter {
    /**
     * Held by reference, not copied. It is null until the first accepted refresh, so getItemCount
     * returns 0 until then.
     */
    private List<HomeGoodsBean> list;
    private Context context;
    private int w;

    public HomeRushAdapter(Context context) {
        this.context = context;
        // Tile width in pixels. For a 1080-wide screen this is 1080 / 3 - 20 = 340.
        w = Device.screenWidth / 3 - 20;
    }

    public void refresh(List<HomeGoodsBean> list) {
        if (isRefreshData) {
            this.list = list;
            notifyDataSetChanged();
        }
        super.refresh(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rush, parent, false);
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
        private SimpleDraweeView image;
        private TextView name, rush_price, goods_price, rush_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            image.getLayoutParams().width = w;
            image.getLayoutParams().height = w;
            name = (TextView) itemView.findViewById(R.id.name);
            rush_price = (TextView) itemView.findViewById(R.id.rush_price);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            rush_tv = (TextView) itemView.findViewById(R.id.rush_tv);

            // The tile is as wide as its square image, and its height wraps the text below it.
            itemView.getLayoutParams().width = w;
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            rush_tv.setOnClickListener(this);
            itemView.findViewById(R.id.ll).setOnClickListener(this);
        }

        public void setData(int position) {
            HomeGoodsBean bean = getItem(position);
            if (bean.getPic() != null) {
                image.setImageURI(Uri.parse(bean.getPic()));
            }
            name.setText(bean.getGoods_name());
            // Both prices go through the same R.string.price format, with the price value as its
            // argument.
            rush_price.setText(context.getResources().getString(R.string.price, bean.getRush_price()));
            goods_price.setText(context.getResources().getString(R.string.price, bean.getGoods_price()));
            // The strike-through flag is OR'ed into the existing paint flags, so applying it again
            // on each bind leaves the flags unchanged.
            goods_price.getPaint().setFlags(goods_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        public void onClick(View v) {
            // There are two click targets: the rush button goes through the login check, while the
            // ll container opens the detail page without one.
            switch (v.getId()) {
                case R.id.rush_tv:
                    if (CheckLoginStateHelper.checkLogin(context)) {
                        context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("id", getItem(getAdapterPosition()).getId()));
                    }
                    break;
                case R.id.ll:
                    context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("id", getItem(getAdapterPosition()).getId()));
                    break;
            }
        }
    }
}
