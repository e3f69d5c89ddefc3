/*
 * Shows a vertical list of home sections, each a banner image above a horizontal list of that
 * section's goods. refresh replaces the list only while isRefreshData is set and then always
 * passes the list to the base class. Each bind gives the holder's inner RecyclerView a new
 * HomeSectionChildAdapter built from the bound bean's goods.
 */
package com.zennolor.android.app.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.bean.HomeInfoBean;
import com.zennolor.android.utils.Device;

import java.util.List;

public class HomeSectionAdapter extends HomeBaseAdapter {
    private List<HomeInfoBean> list;
    private Context context;

    public HomeSectionAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<HomeInfoBean> list) {
        // When isRefreshData is false the old list stays on screen and only the base class sees
        // the new one.
        if (isRefreshData) {
            this.list = list;
            notifyDataSetChanged();
        }
        super.refresh(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_section, parent, false);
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

    public HomeInfoBean getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private RecyclerView recyclerView;
        private HomeSectionChildAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // The inner list is set up once per holder, so only its adapter changes on each bind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // With nested scrolling off, the inner list does not take part in the outer list's
            // nested scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Banner height is a quarter of the screen height plus 20 px, e.g. 1920 px gives 500.
            image.getLayoutParams().height = (Device.screenHeight / 4) + 20;
        }

        public void setData(int position) {
            HomeInfoBean bean = getItem(position);
            if (bean.getPic() != null) {
                // The image is only set when a picture URL exists.
                image.setImageURI(Uri.parse(bean.getPic()));
            }
            // The child adapter is made from the goods of the item bound now, since the holder
            // may have shown another section before.
            adapter = new HomeSectionChildAdapter(context, bean.getGoods());
            recyclerView.setAdapter(adapter);
        }
    }
}
