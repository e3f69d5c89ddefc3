/*
 * Lays out promotion tiles in a 12-span grid, fitting two, three or four tiles per row purely by
 * position. Positions 0 and 1 take 6 spans, positions 2 to 4 take 4, and position 5 onward take 3.
 * Square image sizes are fractions of Device.screenWidth computed once in the constructor and
 * applied by each holder subtype. Tapping a tile opens GoodsListActivity with the tile's cat id
 * and name.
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
import com.zennolor.android.app.goods.ui.GoodsListActivity;
import com.zennolor.android.bean.HomeInfoBean;
import com.zennolor.android.utils.Device;

import java.util.ArrayList;
import java.util.List;

public class HomePromotionAdapter extends HomeBaseAdapter {
    private Context context;
    /**
     * Square image edge lengths in pixels. For a 1080-wide screen they are 270, 216 and 180
     * respectively.
     */
    private int twoPerRowImageSize, threePerRowImageSize, fourPerRowImageSize;
    private List<HomeInfoBean> list = new ArrayList<>();

    public HomePromotionAdapter(Context context) {
        this.context = context;
        // Shifting right by 2 divides a non-negative width by 4.
        twoPerRowImageSize = Device.screenWidth >> 2;
        threePerRowImageSize = Device.screenWidth / 5;
        fourPerRowImageSize = Device.screenWidth / 6;
    }

    private final static int ITEM_TYPE_TWO = 0, ITEM_TYPE_THREE = 1, ITEM_TYPE_FOUR = 2;

    /**
     * The rows are replaced only while the inherited isRefreshData flag is true; otherwise the old
     * rows stay. Entries are copied, so the caller's list isn't held. super.refresh receives the
     * same list in either case.
     */
    public void refresh(List<HomeInfoBean> list) {
        if (isRefreshData) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
        super.refresh(list);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Spans assume 12 in total: 6+6 gives two per row, 4+4+4 gives three per row,
                    // and 3 per tile gives four per row.
                    int type = getItemViewType(position);
                    switch (type) {
                        case ITEM_TYPE_TWO:
                            return 6;
                        case ITEM_TYPE_THREE:
                            return 4;
                        case ITEM_TYPE_FOUR:
                            return 3;
                    }
                    return 3;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type depends on position only. Position 1 maps to TWO, position 4 to THREE, and
        // positions 5 and later to FOUR.
        return position < 2 ? ITEM_TYPE_TWO : (position >= 2 && position < 5) ? ITEM_TYPE_THREE : ITEM_TYPE_FOUR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderDefault vhd = null;
        View view = null;
        switch (viewType) {
            case ITEM_TYPE_TWO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_tow, parent, false);
                vhd = new ViewHolderTwo(view);
                break;
            case ITEM_TYPE_THREE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_three, parent, false);
                vhd = new ViewHolderThree(view);
                break;
            // Reuses the three-column layout; only the image size set in ViewHolderFour differs.
            case ITEM_TYPE_FOUR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_three, parent, false);
                vhd = new ViewHolderFour(view);
                break;
        }
        return vhd;
    }

    /**
     * Every holder built in onCreateViewHolder extends ViewHolderDefault, so this cast holds for
     * all three types.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderDefault) holder).setData(position);
    }

    public HomeInfoBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolderTwo extends ViewHolderDefault {

        public ViewHolderTwo(View itemView) {
            super(itemView);
            // Layout params exist here because the view was inflated against the parent. Setting
            // them before first layout makes the image square.
            image.getLayoutParams().width = twoPerRowImageSize;
            image.getLayoutParams().height = twoPerRowImageSize;
        }
    }

    private class ViewHolderThree extends ViewHolderDefault {

        public ViewHolderThree(View itemView) {
            super(itemView);
            image.getLayoutParams().width = threePerRowImageSize;
            image.getLayoutParams().height = threePerRowImageSize;
        }
    }

    private class ViewHolderFour extends ViewHolderDefault {

        public ViewHolderFour(View itemView) {
            super(itemView);
            image.getLayoutParams().width = fourPerRowImageSize;
            image.getLayoutParams().height = fourPerRowImageSize;
        }
    }

    /**
     * Shared base for the three tile sizes: it finds the views, binds name, subtitle and picture,
     * and handles tile clicks.
     */
    private class ViewHolderDefault extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, sub_title;
        SimpleDraweeView image;

        public ViewHolderDefault(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            sub_title = (TextView) itemView.findViewById(R.id.sub_title);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            HomeInfoBean bean = list.get(position);
            name.setText(bean.getName());
            sub_title.setText(bean.getSub_title());
            // A null pic skips setImageURI, so a recycled holder keeps the image it showed before.
            if (bean.getPic() != null) {
                image.setImageURI(Uri.parse(bean.getPic()));
            }
        }

        @Override
        public void onClick(View v) {
            // The bean is looked up by the holder's current adapter position at click time rather
            // than by the position it was bound with.
            context.startActivity(new Intent(context, GoodsListActivity.class)
                    .putExtra("id", list.get(getAdapterPosition()).getCat_id())
                    .putExtra("name", list.get(getAdapterPosition()).getName()));
        }
    }
}
