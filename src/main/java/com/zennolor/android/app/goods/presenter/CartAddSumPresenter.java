/*
 * Adds a quantity of one item to the cart with a single server call and shows a progress dialog
 * tied to the request while it runs. A response code of "200" posts a cart refresh event on the
 * default EventBus and re-runs the unread count helper. It then either hands the item id and
 * quantity to the caller's listener or shows a success toast. Any other code, or a failed request,
 * shows the server's message.
 */
package com.zennolor.android.app.goods.presenter;

import android.content.Context;

import com.zennolor.android.R;
import com.zennolor.android.app.goods.widget.CartAddSumDialog;
import com.zennolor.android.app.home.presenter.UnReadCountHelper;
import com.zennolor.android.bean.CartRefreshBean;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CartAddSumPresenter extends BasePresenter {


    public CartAddSumPresenter(Context context) {
        super(context);
    }

    public void addCart(final String sid, final String quantity, final CartAddSumDialog.Build.OnCartAddListener onCartAddListener) {

        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);

        // The dialog is shown before the request runs; both callbacks dismiss it before doing
        // anything else, so it closes on every outcome.
        showProgressDialog(request);

        request.setUrl("goods.addCartGoods");
        request.setParams("sid", sid);
        request.setParams("quantity", quantity);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                if (result.getCode().equals("200")) {

                    EventBus.getDefault().post(new CartRefreshBean());
                    UnReadCountHelper.getInstance().execute();

                    // A listener replaces the success toast, so the caller decides what to show
                    // after the item is added.
                    if (onCartAddListener != null) {
                        onCartAddListener.onCallBack(sid, quantity);
                    } else {
                        ToastUtil.showToastOfShort(R.string.cart_add_success);
                    }

                } else {
                    ToastUtil.showToastOfShort(result.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

}
