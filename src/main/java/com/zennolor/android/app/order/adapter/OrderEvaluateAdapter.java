/*
 * Backs a list of order review rows, each with a goods image, a text box, three rating bars, a
 * checkbox and a nested photo grid. Edits go straight back into the row's OrderEvaluateBean: views
 * carry the row position as a tag, and the listeners look the bean up by that tag. Photo picking
 * starts in OrderEvaluateImageAdapter, which reports its row through onRVClick. The picked paths
 * then arrive as an EventBus event, are uploaded through the presenter and are added to that row.
 * The adapter registers on EventBus when built, so onDestroy must be called to unregister it.
 */
package com.zennolor.android.app.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.app.order.presenter.OrderEvaluatePresenter;
import com.zennolor.android.app.order.ui.OrderEvaluateActivity;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.OrderEvaluateBean;
import com.zennolor.android.bean.UploadBean;
import com.zennolor.android.net.UploadRequest2;
import com.zennolor.android.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderEvaluateAdapter extends RecyclerView.Adapter
        implements OrderEvaluateImageAdapter.OnClickPositionListener {
  private final String TAG = getClass().getSimpleName();
  private Context context;
  /**
   * Kept as given, so getList returns the same beans the rows write their edits into.
   */
  private ArrayList<OrderEvaluateBean> list;
  private OrderEvaluatePresenter presenter;
  /**
   * Row whose photo grid last opened the picker; onRVClick sets it and onMessageEvent reads it.
   */
  private int clickPosition;
  /**
   * One flag for the whole list, not per row: toggling it in any row rebinds every row with the
   * same state, and isUnknown reports it.
   */
  private boolean isCheck;

  public OrderEvaluateAdapter(Context context, ArrayList<OrderEvaluateBean> list,
                              OrderEvaluatePresenter presenter) {
    this.context = context;
    this.list = list;
    this.presenter = presenter;
    // From here on this adapter receives every posted ArrayList<String> event until onDestroy
    // unregisters it.
    EventBus.getDefault().register(this);
  }

  public ArrayList<OrderEvaluateBean> getList() {
    return list;
  }

  /**
   * Runs on the main thread. Paths already in the row's pics are skipped, so picking a photo again
   * does not upload it twice; e.g. with pics [a] and an event [a, b], only b is uploaded.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ArrayList<String> photoLists) {
    // The row is fixed when the photos arrive, so opening another row's picker during the upload
    // does not move the result to that row.
    final int position = clickPosition;
    for (final String s : photoLists) {
      if (!list.get(position).getPics().contains(s)) {
        presenter.uploadImage(s, new UploadRequest2.ResponseListener2() {
          @Override
          public void onSuccess(UploadBean result) {
            // Only a code of "200" adds the photo: the server data goes to the upload list, the
            // local path to pics, and the activity refreshes that row.
            if (result.getCode().equals("200")) {
              ToastUtil.showToastOfShort(R.string.uploading_image);
              list.get(position).addUploadPic(result.getData());
              list.get(position).getPics().add(s);
              ((OrderEvaluateActivity) context).notifyAdapterItemChanged(position);
            }
          }

          @Override
          public void onFailure(ErrorBean error) {
            // A failed upload only shows the error message; the photo is not added to the row.
            ToastUtil.showToastOfShort(error.getMsg());
          }
        });
      }
    }
  }


  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate, parent, false);
    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((ViewHolder) holder).setData(position);
  }

  @Override public int getItemCount() {
    // A null list shows no rows.
    return list == null ? 0 : list.size();
  }

  public OrderEvaluateBean getItem(int position) {
    return list.get(position);
  }

  @Override public void onRVClick(int position) {
    clickPosition = position;
  }

  public void onDestroy() {
    EventBus.getDefault().unregister(this);
  }

  public String isUnknown() {
    // Reports the shared checkbox as "1" when checked and "0" otherwise.
    return (isCheck) ? "1" : "0";
  }

  private class ViewHolder extends RecyclerView.ViewHolder
          implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, TextWatcher {
    private SimpleDraweeView image;
    private EditText content;
    private RatingBar describe, service, logistic;
    private RadioButton radio;
    private RecyclerView recyclerView;

    public ViewHolder(View itemView) {
      super(itemView);
      image = (SimpleDraweeView) itemView.findViewById(R.id.image);
      content = (EditText) itemView.findViewById(R.id.content);
      describe = (RatingBar) itemView.findViewById(R.id.describe);
      service = (RatingBar) itemView.findViewById(R.id.service);
      logistic = (RatingBar) itemView.findViewById(R.id.logistic);
      radio = (RadioButton) itemView.findViewById(R.id.radio);
      recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

      // Four photo cells per line; nested scrolling is off so the outer list does the scrolling.
      GridLayoutManager manager = new GridLayoutManager(context, 4);
      manager.setSmoothScrollbarEnabled(true);
      manager.setAutoMeasureEnabled(true);

      recyclerView.setLayoutManager(manager);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      recyclerView.setHasFixedSize(true);
      recyclerView.setNestedScrollingEnabled(false);

      radio.setOnClickListener(this);
      describe.setOnRatingBarChangeListener(this);
      service.setOnRatingBarChangeListener(this);
      logistic.setOnRatingBarChangeListener(this);
      content.addTextChangedListener(this);
    }

    public void setData(int position) {
      OrderEvaluateBean bean = getItem(position);
      if (bean == null) return;

      // A missing goods image passes a null Uri instead of parsing null.
      image.setImageURI(bean.getGoods_img() == null ? null : Uri.parse(bean.getGoods_img()));
      // the text watcher writes back to the item named by the tag, so tag first
      content.setTag(position);
      content.setText(bean.getContent());
      // Ratings are stored as strings and must parse as floats; e.g. "4.5" shows four and a half
      // stars.
      describe.setRating(Float.parseFloat(bean.getDescribe()));
      service.setRating(Float.parseFloat(bean.getService()));
      logistic.setRating(Float.parseFloat(bean.getLogistic()));
      if (isCheck) {
        radio.setChecked(true);
      } else {
        radio.setChecked(false);
      }

      // A new image adapter is built on each bind around the bean's own pics list, so deletions in
      // the grid change the bean directly.
      OrderEvaluateImageAdapter adapter = new OrderEvaluateImageAdapter(context, bean.getPics(), position);
      adapter.setOnClickPositionListener(OrderEvaluateAdapter.this);
      recyclerView.setAdapter(adapter);

      // Rating tags are set after the ratings, which is harmless because onRatingChanged ignores
      // changes that are not from the user.
      describe.setTag(position);
      service.setTag(position);
      logistic.setTag(position);
    }

    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.radio:
          if (isCheck) {
            isCheck = false;
            radio.setChecked(false);
          } else {
            isCheck = true;
            radio.setChecked(true);
          }
          // Every row is rebound because every row shows the same flag.
          notifyDataSetChanged();
          break;
      }
    }

    @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
      if (fromUser) {
        // A user rating such as 3.5 is saved as "3.5" on the bean at the bar's tagged position.
        String s = String.valueOf(rating);
        switch (ratingBar.getId()) {
          case R.id.describe:
            getItem((int) ratingBar.getTag()).setDescribe(s);
            break;
          case R.id.service:
            getItem((int) ratingBar.getTag()).setService(s);
            break;
          case R.id.logistic:
            getItem((int) ratingBar.getTag()).setLogistic(s);
            break;
        }
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Reads the box trimmed and saves it on the bean at the box's tag; the setText in setData
      // also triggers this and writes the bound text back.
      String str = content.getText().toString().trim();
      // Blank text is saved too, so clearing the box clears the review.
      getItem((int) content.getTag()).setContent(str);
    }
  }
}
