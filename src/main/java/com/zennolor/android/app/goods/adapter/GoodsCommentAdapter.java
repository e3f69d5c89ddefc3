/*
 * Shows a product's comments as RecyclerView rows backed by a list the adapter owns. refresh
 * replaces the rows and addAll appends to them, and both rebind everything through
 * notifyDataSetChanged. Each row's view type is read from its bean, yet onCreateViewHolder
 * inflates the same layout for every type. The type therefore only matters in setData, where type
 * 1 fills and shows the picture strip and any other type hides it.
 */
package com.zennolor.android.app.goods.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.bean.GoodsCommentItemBean;
import com.zennolor.android.utils.Device;
import com.zennolor.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论列表，类型1的评论带图片
 */
public class GoodsCommentAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Callers' lists are copied into this one, so a caller that later clears or changes its own
     * list does not alter the rows.
     */
    private List<GoodsCommentItemBean> list = new ArrayList<>();

    public GoodsCommentAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<GoodsCommentItemBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(List<GoodsCommentItemBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public GoodsCommentItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Both types share one layout, but distinct types still keep RecyclerView from reusing a
        // picture row's holder for a plain row, or the other way round.
        return getItem(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_comment, parent, false);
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

    class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatar;
        private TextView name, content, time;
        private RatingBar describe, service, logistic;
        private LinearLayout pics;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            describe = (RatingBar) itemView.findViewById(R.id.describe);
            service = (RatingBar) itemView.findViewById(R.id.service);
            logistic = (RatingBar) itemView.findViewById(R.id.logistic);
            content = (TextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
            pics = (LinearLayout) itemView.findViewById(R.id.pics);
        }

        void setData(int position) {
            GoodsCommentItemBean bean = getItem(position);
            // A null avatar URL leaves the image view as it was.
            if (bean.getUser_img() != null) {
                avatar.setImageURI(Uri.parse(bean.getUser_img()));
            }
            name.setText(bean.getNickname());
            // Scores arrive as strings and must parse as floats, e.g. "4" gives four stars; a null
            // or non-numeric score throws while the row is bound.
            describe.setRating(Float.parseFloat(bean.getDescribe()));
            service.setRating(Float.parseFloat(bean.getService()));
            logistic.setRating(Float.parseFloat(bean.getLogistic()));
            content.setText(bean.getContent());
            time.setText(TimeUtils.strToLongData(bean.getUt()));
            boolean hasPics = bean.getViewType() == 1;
            // Holders are reused, so the previous row's thumbnails are removed before any are
            // added; otherwise pictures would pile up from row to row.
            pics.removeAllViews();
            if (hasPics) {
                // Four pictures fit across the row.
                int size = Device.screenWidth / 5;
                for (String pic : bean.getPics()) {
                    SimpleDraweeView image = new SimpleDraweeView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    // The gap after each thumbnail is an eighth of its side: on a 1080 px screen
                    // the side is 216 px and the gap is 27 px.
                    params.rightMargin = size / 8;
                    image.setLayoutParams(params);
                    image.setImageURI(Uri.parse(pic));
                    pics.addView(image);
                }
            }
            // GONE rather than INVISIBLE, so rows without pictures take no space for the strip.
            pics.setVisibility(hasPics ? View.VISIBLE : View.GONE);
        }
    }
}
