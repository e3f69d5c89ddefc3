/*
 * Runs a WeChat login through ShareSDK for an ApplicationActivity and hands the account data to a
 * listener. authorize shows a progress dialog and starts the platform request. The platform
 * listener turns each result into a Message. AuthorizeHandler then handles it on the handler's
 * thread: it shows a toast, dismisses the dialog or, on success, calls onAuthorizeComplete. A
 * listener must be set before a success arrives, and destroy detaches everything when the screen
 * ends.
 */
package com.zennolor.android.app.login.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.zennolor.android.R;
import com.zennolor.android.app.ApplicationActivity;
import com.zennolor.android.bean.ThirdPartBean;
import com.zennolor.android.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.NoSuchElementException;

public class ThirdPartLoginHelper {
  /**
   * Codes sent from the platform listener to AuthorizeHandler; code 8 is compared against
   * msg.arg1, not msg.what.
   */
  private static final int THIRD_MSG_SHOW_COMPLETE = 1;
  private static final int THIRD_MSG_SHOW_ERROR = 2;
  private static final int THIRD_MSG_SHOW_CANCEL = 3;
  private static final int THIRD_MSG_WECHAT_ERROR = 8;
  private ApplicationActivity activity;
  private OnThirdPartLoginListener thirdPartLoginListener;
  /**
   * One per helper, so each screen's callbacks reach its own helper, whatever other helpers do.
   */
  private AuthorizeHandler handler;

  /**
   * Without a listener here, setThirdPartLoginListener must be called before a login succeeds, or
   * onAuthorizeComplete throws.
   */
  public ThirdPartLoginHelper(Activity activity) {
    init(activity, null);
  }

  public ThirdPartLoginHelper(Activity activity, OnThirdPartLoginListener listener) {
    init(activity, listener);
  }

  private void init(Activity activity, OnThirdPartLoginListener listener) {
    // The helper needs the progress-dialog methods of ApplicationActivity, so any other activity
    // fails at construction with a ClassCastException.
    if (!(activity instanceof ApplicationActivity)) {
      throw new ClassCastException("your activity must extends ApplicationActivity");
    }
    ShareSDK.initSDK(activity);
    this.activity = (ApplicationActivity) activity;
    thirdPartLoginListener = listener;
    // The handler is created here, so its messages are handled on the looper of the thread that
    // builds the helper.
    handler = new AuthorizeHandler(this);
  }

  /**
   * 第三方平台登录
   */
  public void authorize(String name) {
    // Only Wechat.NAME is accepted; any other name throws NoSuchElementException before a dialog
    // is shown.
    if (!name.equals(Wechat.NAME)) {
      throw new NoSuchElementException("unKnow name, only support QQ、Wechat、SinaWeibo");
    }

    final Platform plat = ShareSDK.getPlatform(name);

    activity.showProgressDialog(R.string.loading);
    // Cancelling the dialog detaches the platform listener, so a result that arrives afterwards is
    // dropped rather than shown.
    activity.getProgressDialog()
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            plat.setPlatformActionListener(null);
          }
        });
    plat.SSOSetting(false);
    plat.setPlatformActionListener(platformListener);
    // showUser(null) asks the platform for the current user; the outcome comes back through
    // platformListener.
    plat.showUser(null);
  }

  /**
   * Each callback only posts a Message, so toasts and dialog work happen on the handler's thread;
   * after destroy the handler is null and every callback does nothing.
   */
  private PlatformActionListener platformListener = new PlatformActionListener() {
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
      if (handler != null) {
        Message msg = Message.obtain();
        msg.what = THIRD_MSG_SHOW_ERROR;
        handler.sendMessage(msg);
      }
    }

    @Override public void onComplete(Platform plat, int action, HashMap<String, Object> userInfo) {
      if (handler != null) {
        Message msg = Message.obtain();
        msg.what = THIRD_MSG_SHOW_COMPLETE;
        Bundle data = new Bundle();
        // The account data is copied into a parcelable bean before removeAccount runs, because
        // getThirdUserInfo reads it from the platform's stored account.
        data.putParcelable("information", getThirdUserInfo(plat));
        msg.setData(data);
        handler.sendMessage(msg);
        plat.removeAccount(true);
      }
    }

    @Override public void onCancel(Platform platform, int i) {
      if (handler != null) {
        Message msg = Message.obtain();
        msg.what = THIRD_MSG_SHOW_CANCEL;
        handler.sendMessage(msg);
      }
    }
  };

  /**
   * Copies the id, name, token, icon and gender from the platform's stored account, plus the
   * platform name, into a new ThirdPartBean.
   */
  private static ThirdPartBean getThirdUserInfo(Platform plat) {
    ThirdPartBean bean = new ThirdPartBean();
    bean.setUserId(plat.getDb().getUserId());
    bean.setUserName(plat.getDb().getUserName());
    bean.setToken(plat.getDb().getToken());
    bean.setUserIcon(plat.getDb().getUserIcon());
    bean.setUserGender(plat.getDb().getUserGender());
    bean.setName(plat.getName());
    return bean;
  }

  private static class AuthorizeHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep the helper and its activity alive; once the
     * helper is gone, messages are ignored.
     */
    private WeakReference<ThirdPartLoginHelper> reference;

    public AuthorizeHandler(ThirdPartLoginHelper helper) {
      reference = new WeakReference<ThirdPartLoginHelper>(helper);
    }

    @Override public void handleMessage(Message msg) {
      ThirdPartLoginHelper helper = reference.get();
      if (helper != null) {
        switch (msg.what) {
          // On success the progress dialog stays open for the listener to close, unless the bean
          // turns out null.
          case THIRD_MSG_SHOW_COMPLETE:
            ToastUtil.showToastOfShort(R.string.authorization_success);
            ThirdPartBean userInfo =
                (ThirdPartBean) msg.getData().getParcelable("information");
            helper.onAuthorizeComplete(userInfo);
            break;
          case THIRD_MSG_SHOW_ERROR:
            helper.activity.dismissProgressDialog();
            if (msg.arg1 == THIRD_MSG_WECHAT_ERROR) {
              ToastUtil.showToastOfShort(R.string.bind_wechat_faile);
            } else {
              ToastUtil.showToastOfShort(R.string.authorization_failed);
            }
            break;
          case THIRD_MSG_SHOW_CANCEL:
            helper.activity.dismissProgressDialog();
            ToastUtil.showToastOfShort(R.string.authorization_cancel);
            break;
        }
      }
    }
  }

  /**
   * Throws if no listener is set; a null bean only closes the dialog and never reaches the
   * listener.
   */
  private void onAuthorizeComplete(ThirdPartBean userInfo) {
    if (thirdPartLoginListener == null) {
      throw new NullPointerException("thirdPartLoginListener must not null");
    }
    if (userInfo != null) {
      thirdPartLoginListener.onComplete(userInfo);
    } else {
      activity.dismissProgressDialog();
    }
  }

  public void setThirdPartLoginListener(OnThirdPartLoginListener thirdPartLoginListener) {
    this.thirdPartLoginListener = thirdPartLoginListener;
  }

  /**
   * Detaches every platform listener and clears this helper's handler and pending messages, so no
   * callback reaches a finished activity.
   */
  public void destroy() {
    // Listeners are cleared on every platform ShareSDK lists, not only WeChat, before the SDK is
    // stopped.
    Platform[] platforms = ShareSDK.getPlatformList();
    for (Platform platform : platforms) {
      if (platform != null) {
        platform.setPlatformActionListener(null);
      }
    }
    ShareSDK.stopSDK(activity);
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    platformListener = null;
    thirdPartLoginListener = null;
  }

  public interface OnThirdPartLoginListener {
    void onComplete(ThirdPartBean userInfo);
  }
}
