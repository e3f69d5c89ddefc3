/*
 * Turns a third-party authorization into an app login. authorize lazily creates one
 * ThirdPartLoginHelper for the host activity and reuses it. When the helper reports completion,
 * thirdPartLogin sends the returned user id and token to the third-party login endpoint. A "200"
 * reply saves the login and closes the host, and destroy releases the helper if it was ever
 * created.
 */
package com.zennolor.android.app.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.login.util.LoginSuccessUtil;
import com.zennolor.android.app.login.util.ThirdPartLoginHelper;
import com.zennolor.android.app.register.ui.RegisterActivity;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.ThirdPartBean;
import com.zennolor.android.bean.UserBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseJsonListener;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

public class ThirdPartLoginPresenter extends BasePresenter {
    private ThirdPartLoginHelper thirdPartLoginHelper;

    public ThirdPartLoginPresenter(Context context) {
        super(context);
    }

    public void authorize(String targetName) {
        // The helper is created once per presenter, so later authorize calls reuse the same helper
        // and listener.
        if (thirdPartLoginHelper == null) {
            thirdPartLoginHelper = new ThirdPartLoginHelper(activity, new ThirdPartLoginHelper.OnThirdPartLoginListener() {
                @Override
                public void onComplete(ThirdPartBean userInfo) {
                    thirdPartLogin(userInfo);
                }
            });
        }
        thirdPartLoginHelper.authorize(targetName);
    }

    /**
     * 第三方登录接口
     */
    private void thirdPartLogin(ThirdPartBean userInfo) {
        // A null userInfo from the helper sends no request and shows no dialog.
        if (userInfo != null) {
            AppRequest<UserBean> request = new AppRequest<>(UserBean.class);
            // The dialog is shown with a message resource rather than being tied to the request.
            showProgressDialog(R.string.authorization_success);
            request.setUrl(API.LOGIN_THIRD);
            // Both values travel in one code parameter joined by "|||", so user id 42 and token
            // abc give "42|||abc".
            request.setParams("code", userInfo.getUserId() + "|||" + userInfo.getToken());
            request.setParams("flag", "2");
            request.setNeedAuthenticate(false);
            request.execute(new ResponseListener<UserBean>() {
                @Override
                public void onSuccess(UserBean result) {
                    dismissProgressDialog();
                    if (result.getCode().equals("200")) {
                        LoginSuccessUtil.saveLogin(result.getData());
                        // A RegisterActivity host also returns RESULT_OK with isFinish set to true
                        // to its caller; every host is then finished.
                        if (activity instanceof RegisterActivity)
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isFinish", true));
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
            }, new ResponseJsonListener() {
                @Override
                public void responseJson(String json) {
                    // Raw response JSON is stored as user info in the app model.
                    App.getAppController().getModel().setUserInfo(json);
                }
            });
        }
    }

    public void destroy() {
        if (thirdPartLoginHelper != null)
            thirdPartLoginHelper.destroy();
    }
}
