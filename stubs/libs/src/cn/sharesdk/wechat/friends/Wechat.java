// Stand-in for the ShareSDK sign-in library (cn.sharesdk, not on any registry here): the WeChat
// platform. No WeChat account is signed in on the device unless a test sets one with
// setTestAccount (test hook); then showUser completes with getDb() filled.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    private static volatile PlatformDb testAccount;

    /** Test hook: the account WeChat signs in from now on. */
    public static void setTestAccount(String userId, String userName, String token, String icon, String gender) {
        testAccount = new PlatformDb(userId, userName, token, icon, gender);
    }

    /** Test hook: back to no account. */
    public static void clearTestAccount() {
        testAccount = null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected PlatformDb signedInAccount() {
        return testAccount;
    }
}
