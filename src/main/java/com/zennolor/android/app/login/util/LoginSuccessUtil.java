/*
 * Records a successful login on the app controller: an optional phone and password go into its
 * model, then the user info, token, uid and logged-in flag are set.
 */
package com.zennolor.android.app.login.util;

import com.zennolor.android.App;
import com.zennolor.android.bean.UserDataBean;

public class LoginSuccessUtil {
    public static void saveLogin(UserDataBean userInfo) {
        // Passing nulls leaves the stored phone and password as they were, so only the user data
        // is replaced.
        saveLogin(null, null, userInfo);
    }

    public static void saveLogin(String phoneNumber, String passWord, UserDataBean userInfo) {
        if (phoneNumber != null) {
            App.getAppController().getModel().setPhoneNumber(phoneNumber);
        }
        if (passWord != null) {
            App.getAppController().getModel().setPassword(passWord);
        }
        // userInfo must not be null, since its token and uid are read next; the logged-in flag is
        // set last, after everything else is stored.
        App.getAppController().setUserInfo(userInfo);
        App.getAppController().setToken(userInfo.getToken());
        App.getAppController().setUid(userInfo.getUid());
        App.getAppController().setLogined(true);
    }
}
