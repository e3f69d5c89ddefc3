/*
 * Two static login checks. One takes a server result code: if it equals
 * Constants.RES_CODE_TOKEN_EXPIRED, it resets the app controller, posts a UserUnLoginBean and
 * returns false. The other returns true when App.isLogined() is true, and otherwise starts
 * LoginActivity.
 */
package com.zennolor.android.app.login.util;

import android.content.Context;
import android.content.Intent;

import com.zennolor.android.App;
import com.zennolor.android.app.login.ui.LoginActivity;
import com.zennolor.android.bean.UserUnLoginBean;
import com.zennolor.android.utils.Constants;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录状态检查
 */
public class CheckLoginStateHelper {

    /**
     * 检查接口返回码，token过期时退出登录
     *
     * @return 返回码为token过期时false
     */
    public static boolean checkLogin(String code) {
        if (Constants.RES_CODE_TOKEN_EXPIRED.equals(code)) {
            // Reset runs before the event is posted, so subscribers get UserUnLoginBean only after
            // reset has returned.
            App.getAppController().reset();
            EventBus.getDefault().post(new UserUnLoginBean());
            return false;
        }
        // Any other code, including null, returns true, because equals is called on the constant.
        return true;
    }

    /**
     * 未登录时打开登录页
     *
     * @return 是否已登录
     */
    public static boolean checkLogin(Context context) {
        if (App.isLogined()) {
            return true;
        }
        // The false result only means the user was not logged in at the time of the call; the
        // login screen has been started, not completed.
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }
}
