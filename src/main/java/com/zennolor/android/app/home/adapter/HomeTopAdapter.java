/*
 * Shows the top promotion cards of the home page in a grid, with a divider row after the first
 * four cards. refresh copies the beans into the adapter's own list and inserts a null entry at
 * index 4 to mark the divider. getItemViewType picks a card or divider type from the position
 * alone, and the span lookup turns that type into 1, 2 or 4 columns, so list order and type rules
 * must stay in step. Tapping a card opens GoodsDetailActivity with the bean's id.
 */
package com.zennolor.android.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.app.goods.ui.GoodsDetailActivity;
import com.zennolor.android.bean.HomeInfoBean;
import com.zennolor.android.utils.Device;

import java.util.ArrayList;
import java.util.List;

public class HomeTopAdapter extends HomeBaseAdapter {
    private final String TAG = getClass().getSimpleName();
    /**
     * Positions 0–3 and every later position p with p % 3 == 2 use two spans.
     */
    private static final int ITEM_TYPE_TWO_SPAN = 0;
    private static final int ITEM_TYPE_ONE_SPAN = 1;
    private static final int ITEM_TYPE_DIVIDER = 2;
    private Context context;
    private List<HomeInfoBean> list = new ArrayList<>();
    private int twoSpanImageWidth;
    private int oneSpanImageSize;
    private int twoSpanImageHeight;

    public HomeTopAdapter(Context context) {
        this.context = context;
        // On a 1080 px screen: two-span image width 270, one-span size 216, two-span height 216 *
        // 3 / 2 = 324.
        twoSpanImageWidth = Device.screenWidth >> 2;
        oneSpanImageSize = Device.screenWidth / 5;
        twoSpanImageHeight = oneSpanImageSize * 3 / 2;
    }

    public void refresh(List<HomeInfoBean> list) {
        if (isRefreshData) {
            // The beans are copied, so inserting the divider marker does not change the caller's
            // list.
            this.list.clear();
            this.list.addAll(list);
            // The null marker sits at position 4, which getItemViewType reports as the divider;
            // with fewer than 5 beans no divider is added.
            if (list.size() >= 5) {//分割线
                this.list.add(4, null);
            }
            notifyDataSetChanged();
        }
        super.refresh(list);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is already set when the adapter is
        // attached.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(spanSizeLookup);
        }
    }

    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            int type = getItemViewType(position);
            switch (type) {
                case ITEM_TYPE_ONE_SPAN:
                    return 1;
                case ITEM_TYPE_TWO_SPAN:
                    return 2;
                default:
                    // The divider asks for 4 spans, so it fills a whole row of a 4-span grid.
                    return 4;
            }
        }
    };

    @Override
    public int getItemViewType(int position) {
        // Example: 0–3 give two spans each (two rows of two), 4 is the divider, then 5 is two
        // spans, 6 and 7 one span each, 8 two spans, 9 and 10 one span, so each later row adds up
        // to 4 spans.
        if (position < 4 || position % 3 == 2) {
            return ITEM_TYPE_TWO_SPAN;
        } else {
            return position == 4 ? ITEM_TYPE_DIVIDER : ITEM_TYPE_ONE_SPAN;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_TWO_SPAN:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_tow, parent, false);
                holder = new ViewHolderTwoSpan(view);
                break;
            case ITEM_TYPE_ONE_SPAN:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_third, parent, false);
                holder = new ViewHolderOneSpan(view1);
                break;
            case ITEM_TYPE_DIVIDER:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_divider, parent, false);
                holder = new ViewHolderDivider(view2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The divider holder is skipped, so the null entry at index 4 is never read by setData.
        if (holder instanceof ViewHolderDefault) {
            ((ViewHolderDefault) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolderOneSpan extends ViewHolderDefault {

        public ViewHolderOneSpan(View itemView) {
            super(itemView);
            image.getLayoutParams().width = oneSpanImageSize;
            image.getLayoutParams().height = oneSpanImageSize;
        }
    }

    private class ViewHolderTwoSpan extends ViewHolderDefault {
        public ViewHolderTwoSpan(View itemView) {
            super(itemView);
            image.getLayoutParams().width = twoSpanImageWidth;
            image.getLayoutParams().height = twoSpanImageHeight;
        }

    }

    private class ViewHolderDivider extends RecyclerView.ViewHolder {
        public ViewHolderDivider(View itemView) {
            super(itemView);
        }
    }

    private class ViewHolderDefault extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView sub_title;
        SimpleDraweeView image;

        public ViewHolderDefault(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            sub_title = (TextView) itemView.findViewById(R.id.sub_title);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            // Every card shows its subtitle in gray.
            sub_title.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            // Positions come straight from the adapter's list, so the divider marker keeps the
            // bean indexes after it shifted by one.
            HomeInfoBean bean = list.get(position);
            name.setText(bean.getMain_title());
            sub_title.setText(bean.getSub_title());
            if (bean.getPic() != null) {
                image.setImageURI(Uri.parse(bean.getPic()));
            }
        }

        @Override
        public void onClick(View v) {
            context.startActivity(new Intent(context, GoodsDetailActivity.class)
                    .putExtra("id", list.get(getAdapterPosition()).getId()));
        }
    }
}
