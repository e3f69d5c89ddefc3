/*
 * Changes the logged-in user's avatar, nickname or phone on the server, then writes the change
 * into the cached user info and saves it. An avatar change takes two requests: the file is
 * uploaded first, and the returned data value is then saved as user_img through the same path used
 * for nicknames. Only the avatar path calls back into the screen through PersonalImpl; the
 * nickname and phone paths finish the current activity instead.
 */
package com.zennolor.android.app.personal.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.zennolor.android.App;
import com.zennolor.android.app.personal.impl.PersonalImpl;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.bean.UploadBean;
import com.zennolor.android.bean.UserBean;
import com.zennolor.android.bean.UserDataBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.net.UploadRequest2;
import com.zennolor.android.utils.ToastUtil;

import java.io.File;

/**
 * 个人信息：头像、昵称、手机号修改。Only PersonalActivity implements PersonalImpl; the edit screens
 * close themselves on success instead.
 */
public class PersonalPresenter extends BasePresenter {
    /**
     * Stays null unless the context implements PersonalImpl.
     */
    private PersonalImpl impl;

    public PersonalPresenter(Context context) {
        super(context);
        if (context instanceof PersonalImpl) {
            impl = (PersonalImpl) context;
        }
    }

    /**
     * 上传头像
     */
    public void uploadImage(File file) {
        UploadRequest2 request = new UploadRequest2();
        showProgressDialog(request);
        request.setUrl("user.uploadImg");
        // The file is sent as the multipart field "img".
        request.setFileParams("img", file);
        request.execute(new UploadRequest2.ResponseListener2() {
            @Override
            public void onSuccess(UploadBean bean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(bean.getMsg());
                if (bean.getCode().equals("200")) {
                    // The first dialog is dismissed before modifyUserInfo opens its own, so the
                    // two requests show one dialog each, in turn.
                    modifyUserInfo("user_img", bean.getData());
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(errorBean.getMsg());
            }
        });
    }

    /**
     * 修改昵称
     */
    public void modifyNick(String nick) {
        // Goes through the same request as the avatar, keyed "nickname", so success finishes this
        // activity.
        modifyUserInfo("nickname", nick);
    }

    /**
     * 修改个人资料：昵称（nickname），或上传后的头像地址（user_img）
     */
    private void modifyUserInfo(final String key, final String value) {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("my.modifyUserInfo");
        request.setParams(key, value);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(result.getMsg());
                if (result.getCode().equals("200")) {
                    // The cached object is changed in place and then saved in full, so the
                    // in-memory copy and the stored copy match.
                    UserDataBean userInfo = App.getInstance().getUserInfo();
                    if (key.equals("user_img")) {
                        userInfo.setUser_img(value);
                        saveUserInfo(userInfo);
                        // Needs the presenter to have been built from a PersonalImpl context,
                        // because impl is set only then.
                        impl.updateUI();
                    } else {
                        userInfo.setNickname(value);
                        saveUserInfo(userInfo);
                        // Any key other than "user_img" is treated as the nickname.
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    /**
     * 修改手机号
     */
    public void modifyPhone(final String phone, String code, String task_id) {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("my.editPhone");
        request.setParams("phone", phone);
        request.setParams("code", code);
        request.setParams("task_id", task_id);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(result.getMsg());
                if (result.getCode().equals("200")) {
                    UserDataBean userInfo = App.getInstance().getUserInfo();
                    // Only the phone on the cached user changes; code and task_id are used for the
                    // request alone.
                    userInfo.setPhone(phone);
                    saveUserInfo(userInfo);
                    activity.finish();
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    /**
     * 保存用户信息（与登录返回的格式相同）
     */
    private void saveUserInfo(UserDataBean userInfo) {
        // Wrapped in a fresh UserBean with only data set, then serialized to JSON with Gson and
        // passed to the model's setUserInfo.
        UserBean bean = new UserBean();
        bean.setData(userInfo);
        App.getAppController().getModel().setUserInfo(new Gson().toJson(bean));
    }
}
