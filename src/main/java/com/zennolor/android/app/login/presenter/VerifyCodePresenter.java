/*
 * Requests an SMS verification code for a phone number and task type while driving an optional
 * countdown timer. The timer restarts as soon as a request is made. It is stopped and finished
 * early if the server declines or the request fails. A successful reply keeps its task id for
 * getTask_id.
 */
package com.zennolor.android.app.login.presenter;

import android.content.Context;

import com.zennolor.android.R;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.SmsBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.utils.VerifyCodeTimer;

public class VerifyCodePresenter extends BasePresenter {
    /**
     * One request object is reused across calls; each call resets its url and params before
     * executing.
     */
    private AppRequest<SmsBean> smsRequest;
    private String task_id;

    public VerifyCodePresenter(Context context) {
        super(context);
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber
     * @param type
     * @param codeTimer
     */
    public void getVerificationCode(String phoneNumber, String type, final VerifyCodeTimer codeTimer) {
        // Calling cancel before start restarts the countdown from the beginning, even if one was
        // already running.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer.start();
        }
        if (smsRequest == null) {
            smsRequest = new AppRequest<>(SmsBean.class);
        }
        showProgressDialog(smsRequest);
        smsRequest.setUrl("user.sendSmsCode");
        smsRequest.setParams("phone", phoneNumber);
        smsRequest.setParams("task", type);
        smsRequest.setNeedAuthenticate(false);
        smsRequest.execute(new ResponseListener<SmsBean>() {
            @Override
            public void onSuccess(SmsBean result) {
                dismissProgressDialog();
                // The server message is toasted for every reply, so a success shows it followed by
                // the code-sent toast.
                ToastUtil.showToastOfShort(result.getMsg());
                if (result.getCode().equals("200")) {
                    task_id = result.getData().getTask_id();
                    ToastUtil.showToastOfShort(R.string.code_send);
                } else {
                    if (codeTimer != null) {
                        codeTimer.cancel();
                        // Calling onFinish directly ends the countdown at once instead of waiting
                        // for it to run out.
                        codeTimer.onFinish();
                    }
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
                if (codeTimer != null) {
                    codeTimer.cancel();
                    codeTimer.onFinish();
                }
            }
        });
    }

    public String getTask_id() {
        // This is null until a send has succeeded; a later success overwrites it.
        return task_id;
    }
}
