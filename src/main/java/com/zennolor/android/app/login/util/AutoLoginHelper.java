/*
 * Re-runs a password login with the phone number, password and token held by the app controller,
 * and does nothing unless all three are present.
 */
package com.zennolor.android.app.login.util;

import android.app.Activity;

import com.zennolor.android.App;
import com.zennolor.android.app.login.presenter.LoginPresenter;

public class AutoLoginHelper {
	
	public static void autoLogin(Activity activity) {
        String phone = App.getAppController().getModel().getPhoneNumber();
        String password = App.getAppController().getModel().getPassword();
        String token = App.getAppController().getToken();
        if (phone != null && password != null && token != null) {
          // A new presenter bound to the given activity carries out the login.
          new LoginPresenter(activity).loginByPsd(false, phone, password);
        }
      }
}
