// Stand-in for the ShareSDK sign-in library (cn.sharesdk, not on any registry here): a sign-in
// platform. showUser reports the account the device has signed in (see the platform subclass), or
// onError when there is none; the callback is called directly on the calling thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    private static final int ACTION_SHOW_USER = 8;
    private static final PlatformDb NO_ACCOUNT = new PlatformDb(null, null, null, null, null);

    private PlatformActionListener listener;
    private PlatformDb db = NO_ACCOUNT;

    public abstract String getName();

    /** The account this platform would sign in, or null when none is available. */
    protected abstract PlatformDb signedInAccount();

    /** Single sign-on through the platform's app; the stand-in has no app to hand over to. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        PlatformActionListener l = listener;
        PlatformDb signedIn = signedInAccount();
        if (signedIn == null) {
            if (l != null) {
                l.onError(this, ACTION_SHOW_USER, new IllegalStateException("no " + getName() + " account"));
            }
            return;
        }
        db = signedIn;
        if (l != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("userId", signedIn.getUserId());
            res.put("userName", signedIn.getUserName());
            l.onComplete(this, ACTION_SHOW_USER, res);
        }
    }

    /** Forgets the stored authorization; the next showUser signs in again. */
    public void removeAccount(boolean removeCookie) {
        db = NO_ACCOUNT;
    }

    public PlatformDb getDb() {
        return db;
    }
}
