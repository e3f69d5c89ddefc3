/*
 * Handles password login and logout through AppRequest. A login first checks the phone and
 * password lengths locally and sends a request only if both pass. On a "200" code it saves the
 * credentials and returned data through LoginSuccessUtil, while the raw response JSON goes to the
 * app model as user info. Logout sends a request and, on either outcome, resets the app controller
 * and announces the logged-out state on the EventBus.
 */
package com.zennolor.android.app.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.login.ui.LoginActivity;
import com.zennolor.android.app.login.util.LoginSuccessUtil;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.bean.UserBean;
import com.zennolor.android.bean.UserUnLoginBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseJsonListener;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter {

    public LoginPresenter(Context context) {
        super(context);
    }

    /**
     * 账号密码登录
     *
     * @param phone
     * @param passWord
     */
    public void loginByPsd(String phone, final String passWord) {
        // Interactive form: shows the progress dialog and toasts server errors.
        loginByPsd(true, phone, passWord);
    }

    /**
     * With isShowDialog false the login runs silently: the request is registered through addCancel
     * instead of a dialog, and neither a non-200 reply nor a failure is toasted.
     */
    public void loginByPsd(final boolean isShowDialog, final String phone, final String passWord) {
        // The phone must be non-empty and at least 8 characters, so "1234567" (7 characters) is
        // rejected here; the password then needs at least 6.
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            ToastUtil.showToastOfShort(R.string.phoneNum_less);
        } else {
            if (passWord.length() < 6) {
                ToastUtil.showToastOfShort(R.string.password_less);
            } else {
                AppRequest<UserBean> request = new AppRequest<>(UserBean.class);
                if (isShowDialog) showProgressDialog(request);
                else addCancel(request);
                request.setNeedAuthenticate(false);
                request.setParams("phone", phone);
                request.setParams("password", passWord);
                request.setUrl(API.LOGIN);
                request.execute(new ResponseListener<UserBean>() {
                                    @Override
                                    public void onSuccess(UserBean result) {
                                        if (isShowDialog)
                                            dismissProgressDialog();
                                        if (result.getCode().equals("200")) {
                                            LoginSuccessUtil.saveLogin(phone, passWord, result.getData());
                                            // Only a LoginActivity host closes; any other host
                                            // stays open after the login is saved.
                                            if (activity instanceof LoginActivity)
                                                activity.finish();
                                        } else if (isShowDialog) {
                                            ToastUtil.showToastOfShort(result.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(ErrorBean error) {
                                        if (isShowDialog) {
                                            dismissProgressDialog();
                                            ToastUtil.showToastOfShort(error.getMsg());
                                        }
                                    }
                                }, new ResponseJsonListener() {
                                    @Override
                                    public void responseJson(String json) {
                                        // Stores the raw response JSON as user info in the app
                                        // model; this listener is separate from the parsed-result
                                        // callbacks.
                                        App.getAppController().getModel().setUserInfo(json);
                                    }
                                }
                );
            }
        }
    }

    /**
     * 退出登录: the local session is dropped whatever the server answers.
     */
    public void loginOut() {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl(API.LOGIN_OUT);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                onLoginOut();
            }

            @Override
            public void onFailure(ErrorBean error) {
                onLoginOut();
            }
        });
    }

    private void onLoginOut() {
        // Shared by both logout outcomes: closes the dialog, resets the app controller, then posts
        // UserUnLoginBean to EventBus subscribers.
        dismissProgressDialog();
        App.getAppController().reset();
        EventBus.getDefault().post(new UserUnLoginBean());
    }
}
