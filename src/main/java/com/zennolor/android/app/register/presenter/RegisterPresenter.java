/*
 * Checks registration input and submits it to the "user.reg" request. On success it returns the
 * phone and password to the activity that started registration. Checks run in order: phone, then
 * code, then password. The first one that fails shows a toast and stops. The progress dialog is
 * shown before the request and dismissed in both the success and failure callbacks. A server code
 * other than "200" and a failed request both show the returned message.
 */
package com.zennolor.android.app.register.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennolor.android.R;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.RegisterBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.ToastUtil;

public class RegisterPresenter extends BasePresenter {
    public RegisterPresenter(Context context) {
        super(context);
    }

    /**
     * 注册
     */
    public void toRegister(String phone, String password, String code, String task_id) {
        // The phone must be non-empty and at least 8 characters long, so "1234567" (7 characters)
        // fails here.
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            ToastUtil.showToastOfShort(R.string.phoneNum_less);
        } else if (code.length() < 4) {
            ToastUtil.showToastOfShort(R.string.verifyCode_less);
        }else if (password.length() < 6){
            ToastUtil.showToastOfShort(R.string.password_less);
        } else if (task_id != null){
            AppRequest<RegisterBean> request = new AppRequest<>(RegisterBean.class);
            showProgressDialog(request);
            request.setParams("phone", phone);
            request.setParams("password", password);
            request.setParams("task_id", task_id);
            request.setParams("code", code);
            request.setUrl("user.reg");
            request.execute(new ResponseListener<RegisterBean>() {
                @Override
                public void onSuccess(RegisterBean result) {
                    dismissProgressDialog();
                    // The success code is compared as the string "200", not as a number.
                    if (result.getCode().equals("200")) {
                        //注册成功，处理跳转
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        intent.putExtra("password", password);
                        // activity comes from BasePresenter. Whoever started it for a result
                        // receives phone and password in the result intent.
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        ToastUtil.showToastOfShort(result.getMsg());
                    }
                    DLog.e(TAG, result.toString());
                }

                @Override
                public void onFailure(ErrorBean error) {
                    dismissProgressDialog();
                    ToastUtil.showToastOfShort(error.getMsg());
                }
            });
        }

    }
}
