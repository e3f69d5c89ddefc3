/*
 * Sends a card-binding request to my.saveCardBinding with name, card number, phone, SMS code, uid,
 * token and task id, and closes the hosting activity when the server accepts it. The two
 * constructors differ only in what they hold as CashCardImpl: the Context itself or a given
 * Fragment.
 */
package com.zennolor.android.app.personal.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zennolor.android.app.personal.impl.CashCardImpl;
import com.zennolor.android.bean.CashCardBean;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

public class CashCardPresenter extends BasePresenter {
    private CashCardImpl impl;

    public CashCardPresenter(Context context) {
        super(context);
        // A host that does not implement CashCardImpl makes the cast throw; the exception is
        // swallowed and impl stays null.
        try {
            impl = (CashCardImpl) context;
        } catch (Exception e) {

        }

    }

    public CashCardPresenter(Context context, Fragment fragment) {
        super(context);
        try {
            impl = (CashCardImpl) fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a fresh request and shows a progress dialog tied to it; both callbacks
     * dismiss the dialog first, and a non-"200" code keeps the screen open with the server message
     * as a toast.
     */
    public void bindCard(String realName, String cardNo, String phone, String smsCode, long uid, String taskId, String token) {
        AppRequest<CashCardBean> request = new AppRequest<>(CashCardBean.class);
        showProgressDialog(request);
        request.setUrl("my.saveCardBinding");
        request.setParams("uid", uid);
        request.setParams("token", token);
        request.setParams("task_id", taskId);
        request.setParams("code", smsCode);
        request.setParams("name", realName);
        request.setParams("cardno", cardNo);
        request.setParams("phone", phone);
        request.execute(new ResponseListener<CashCardBean>() {
            @Override
            public void onSuccess(CashCardBean result) {
                dismissProgressDialog();
                if (result.getCode().equals("200")) {
                    activity.finish();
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
