/*
 * Sends the reviews for one order's goods in a single request and uploads review pictures one file
 * at a time. evaluate checks every entry, packs them into a JSON array and posts it with the order
 * id taken from the first entry. The screen closes only when the server answers with code "200".
 * uploadImage hands the server's answer straight to the caller's listener.
 */
package com.zennolor.android.app.order.presenter;

import android.content.Context;

import com.zennolor.android.R;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.OrderEvaluateBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.net.UploadRequest2;
import com.zennolor.android.utils.ImageUtils;
import com.zennolor.android.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderEvaluatePresenter extends BasePresenter {
    public OrderEvaluatePresenter(Context c) {
        super(c);
    }

    public void evaluate(ArrayList<OrderEvaluateBean> list, String is_unknown) {

        JSONArray jsonArray = new JSONArray();
        for (OrderEvaluateBean bean : list) {
            // One empty review text stops the whole submission before anything is sent, and the
            // entries packed so far are discarded.
            if (bean.getContent() == null || bean.getContent().isEmpty()) {
                ToastUtil.showToastOfShort(R.string.order_evaluate_hint);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("goods_id", bean.getGoods_id());
                jsonObject.put("content", bean.getContent());
                jsonObject.put("describe", bean.getDescribe());
                jsonObject.put("logistic", bean.getLogistic());
                jsonObject.put("service", bean.getService());
                if (bean.getUploadPics() != null)
                    jsonObject.put("pics", bean.getUploadPics());
            } catch (JSONException e) {
                // A failed put still lets the partly filled object be appended to the array.
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("order.commentOrderGoods");
        // The list must not be empty: the order id comes from its first entry, so all entries are
        // taken to belong to one order.
        request.setParams("order_id", list.get(0).getOrder_id());
        request.setParams("id_content", jsonArray.toString());
        request.setParams("is_unknown", is_unknown);

        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();

                // The server message is shown on success and failure alike; only code "200" closes
                // the activity.
                if (result.getCode().equals("200"))
                    activity.finish();
                ToastUtil.showToastOfShort(result.getMsg());
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    public void uploadImage(String path, UploadRequest2.ResponseListener2 listener) {
        ToastUtil.showToastOfShort(R.string.uploading_image);
        UploadRequest2 request = new UploadRequest2();
        // Registered through addCancel rather than showProgressDialog, so no progress dialog
        // appears; the toast above announces the upload instead.
        addCancel(request);
        request.setUrl("user.uploadImg");
        // What is sent is the file ImageUtils.compressionFile returns for this path with 480, 480,
        // not the original file.
        request.setFileParams("img", ImageUtils.compressionFile(path, 480, 480));
        request.execute(listener);
    }
}
