/*
 * Shows one review row's photos as square cells, with an add cell at the end while fewer than
 * three photos are held. Tapping the add cell tells the listener which row it belongs to and opens
 * a multi-pick photo picker limited to the free slots. Tapping a photo opens a full-size pager at
 * that position, and the delete button removes the path from the shared list in place. Fresco
 * loads each cell, from a bundled drawable for the add cell and from local files for photos.
 */
package com.zennolor.android.app.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennolor.android.R;
import com.zennolor.android.utils.Device;

import java.io.File;
import java.util.ArrayList;

public class OrderEvaluateImageAdapter extends RecyclerView.Adapter {
    private final String TAG = getClass().getSimpleName();
    private Activity activity;
    private ArrayList<String> list;
    /**
     * Cap of three photos per row; it sets both the cell count and the picker's limit.
     */
    private int maxNum = 3;
    /**
     * Side of each cell, one sixth of the screen width, e.g. 180 px on a 1080 px screen; it is
     * also the decode size given to Fresco.
     */
    private int imageSize = Device.screenWidth / 6;

    private OnClickPositionListener onClickPositionListener;
    private int rowPosition;

    public OrderEvaluateImageAdapter(Context context, ArrayList<String> list, int rowPosition) {
        // The context must be an Activity, since the picker and pager are built on it.
        this.activity = (Activity) context;
        this.list = list;
        // The outer list's row index, passed back through onRVClick so picked photos land in this
        // row.
        this.rowPosition = rowPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evalute_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives only the add cell; otherwise the photos plus an add cell, capped at
        // three: 2 photos give 3 cells with the add cell last, and 3 photos give 3 cells and no
        // add cell.
        return list == null ? 1 : ((list.size() >= maxNum) ?
                maxNum : list.size() + 1);
    }

    public String getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView image;
        private ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            delete = (ImageView) itemView.findViewById(R.id.delete);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            image.setLayoutParams(params);

            image.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        public void setData(int position) {
            String url;
            Uri uri;
            // The add cell is the last position while the list has room; it hides the delete
            // button and loads a bundled drawable.
            if (list == null || (list.size() < maxNum && position == getItemCount() - 1)) {
                url = "res:///" + R.drawable.add_photo;
                delete.setVisibility(View.GONE);
                uri = Uri.parse(url);
            } else {
                delete.setVisibility(View.VISIBLE);
                url = getItem(position);
                // Photo entries are local file paths, so they load as file URIs.
                uri = Uri.fromFile(new File(url));
            }

            // Decoding is resized to the cell size, and the old controller is handed over so the
            // view reuses it on rebind.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                    .build();
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .setOldController(image.getController())
                    .build();
            image.setController(draweeController);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the cell's current index, which stays correct after earlier
            // deletions shift the cells.
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.image:
                    if (list == null || (list.size() < maxNum && position == getItemCount() - 1)) {
                        pickPhotos();
                    } else {
                        // Opens the pager on the full list at the tapped photo.
                        new PhotoPagerConfig.Builder(activity)
                                .setBigImageUrls(list)
                                .setPosition(position)
                                .build();
                    }
                    break;
                case R.id.delete:
                    // Removed by position, so the tapped cell goes even when two hold the same path.
                    list.remove(position);
                    notifyItemRemoved(position);
                    // Going below three images brings the add cell back at the end.
                    if (list.size() == maxNum - 1) {
                        // E.g. deleting one of three photos leaves two, so the add cell is
                        // inserted at index 2.
                        notifyItemInserted(list.size());
                    }
                    break;
            }
        }

        private void pickPhotos() {
            if (onClickPositionListener != null) {
                // The row is reported before the picker opens, so the outer adapter knows where
                // the picked paths belong.
                onClickPositionListener.onRVClick(rowPosition);
            }
            // The picker allows only the free slots; e.g. with one photo held, up to two more can
            // be picked.
            new PhotoPickConfig.Builder(activity)
                    .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                    .maxPickSize(maxNum - (list == null ? 0 : list.size()))
                    .showCamera(true)
                    .build();
        }
    }


    /**
     * 回调接口
     */
    public interface OnClickPositionListener {
        void onRVClick(int position);
    }

    public void setOnClickPositionListener(OnClickPositionListener onClickPositionListener) {
        this.onClickPositionListener = onClickPositionListener;
    }
}
