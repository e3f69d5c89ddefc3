/*
 * Loads a product's details and manages its favourite state for an activity that implements
 * GoodsImpl. getData shows a progress dialog and passes the data to refreshUI on code "200". On
 * code "804" it shows a dialog that cannot be dismissed by back, whose OK button finishes the
 * activity. collection and collectionCancel each call the server and, on success, flip the
 * favourite image's selected state. collectionCheck sets that state from the server without
 * showing a dialog.
 */
package com.zennolor.android.app.goods.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.zennolor.android.R;
import com.zennolor.android.app.goods.impl.GoodsImpl;
import com.zennolor.android.bean.CollectionStateBean;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.GoodsBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

public class GoodsDetailPresenter extends BasePresenter {

    private GoodsImpl impl;

    public GoodsDetailPresenter(Context context) {
        super(context);
        // The context must be an activity implementing GoodsImpl, or this cast throws
        // ClassCastException.
        impl = (GoodsImpl) context;
    }

    //商品详情
    public void getData(String id) {

        // Each call builds a new request.
        AppRequest<GoodsBean> request = new AppRequest<>(GoodsBean.class);

        showProgressDialog(request);

        request.setUrl("goods.goodsDetail");
        request.setParams("id",id);
        // Details load without authentication; the favourite calls leave the request's own default
        // in place.
        request.setNeedAuthenticate(false);
        request.execute(new ResponseListener<GoodsBean>() {
            @Override
            public void onSuccess(GoodsBean result) {
                dismissProgressDialog();
                if(result.getCode().equals("200")){
                    impl.refreshUI(result.getData());
                }else if(result.getCode().equals("804")){
                    new AlertDialog.Builder(activity)
                            .setMessage(result.getMsg())
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            })
                            .show();
                }else{
                    // Any other code shows the server's message and leaves the screen as it is.
                    ToastUtil.showToastOfShort(result.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort( error.getMsg());
            }
        });
    }

    public void collection(String collect_id) {

        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("cms.saveCollect");
        request.setParams("collect_id",collect_id);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {

                dismissProgressDialog();
                if(result.getCode().equals("200")){
                    // Toggles rather than setting true, so the image ends correct only if it
                    // showed the opposite state before the call; collectionCancel does the same.
                    boolean selected = impl.getCollectionImg().isSelected();
                    impl.getCollectionImg().setSelected(!selected);

                }else{
                    ToastUtil.showToastOfShort( result.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort( error.getMsg());

            }
        });
    }

    public void collectionCancel(String id) {

        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);

        showProgressDialog(request);

        request.setUrl("cms.delCollect");
        // Removal sends the id under the same collect_id parameter that adding uses.
        request.setParams("collect_id",id);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                if(result.getCode().equals("200")){
                    boolean selected = impl.getCollectionImg().isSelected();
                    impl.getCollectionImg().setSelected(!selected);
                }else{
                    ToastUtil.showToastOfShort( result.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {

                dismissProgressDialog();
                ToastUtil.showToastOfShort( error.getMsg());

            }
        });
    }

    public void collectionCheck(String collect_id) {

        AppRequest<CollectionStateBean> request = new AppRequest<>(CollectionStateBean.class);
        // Runs without a progress dialog, so the check happens in the background while the screen
        // is shown.
        addCancel(request);
        request.setUrl("cms.checkCollect");
        request.setParams("collect_id",collect_id);
        request.execute(new ResponseListener<CollectionStateBean>() {
            @Override
            public void onSuccess(CollectionStateBean result) {
                if(result.getCode().equals("200")){
                    // An is_collect value of 1 selects the image and any other number clears it; a
                    // non-numeric value makes parseInt throw NumberFormatException.
                    impl.getCollectionImg().setSelected(Integer.parseInt(result.getData().getIs_collect()) ==1);
                }
            }

            // Failures are ignored, so the image keeps whatever state it had.
            @Override
            public void onFailure(ErrorBean error) {

            }
        });
    }

}
