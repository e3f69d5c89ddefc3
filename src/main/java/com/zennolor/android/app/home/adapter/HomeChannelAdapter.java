/*
 * Binds home categories to fixed-width cells with a picture and a name. refresh takes a new list
 * only while isRefreshData is set, then calls the base refresh, which clears the flag. A tap posts
 * a HomeViewPageBean for the catalogue page with the category's cat_id on the default EventBus,
 * leaving the page switch to its subscribers.
 */
package com.zennolor.android.app.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.bean.HomeInfoBean;
import com.zennolor.android.bean.HomeViewPageBean;
import com.zennolor.android.utils.Device;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Channel row: one cell per category in a 5-column grid; a tap opens the categories tab on that
 * category.
 */
public class HomeChannelAdapter extends HomeBaseAdapter {
    private Context context;
    private List<HomeInfoBean> list;
    /**
     * Cell width in pixels, a fifth of the screen: 1080 px gives 216 px, so five cells fill a row.
     */
    private int w;

    public HomeChannelAdapter(Context context) {
        this.context = context;
        w = Device.screenWidth / 5;
    }

    /**
     * When the flag is off the list is ignored, yet the base refresh still runs and the flag stays
     * off.
     */
    public void refresh(List<HomeInfoBean> list) {
        if (isRefreshData) {
            this.list = list;
            notifyDataSetChanged();
        }
        super.refresh(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_channel_child, parent, false);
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

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView image;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            // Inflating with the parent but without attaching gives the view layout params, and
            // their width is overridden here.
            itemView.getLayoutParams().width = w;
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            HomeInfoBean bean = getItem(position);
            if (bean.getPic() != null) {
                image.setImageURI(Uri.parse(bean.getPic()));
            }
            name.setText(bean.getName());
        }

        @Override
        public void onClick(View v) {
            // Only the cat_id of the tapped cell travels in the event.
            EventBus.getDefault().post(new HomeViewPageBean(HomeViewPageBean.PAGE_CATALOGUE, getItem(getAdapterPosition()).getCat_id()));
        }
    }
}
