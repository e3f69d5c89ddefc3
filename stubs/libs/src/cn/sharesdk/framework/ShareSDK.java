// Stand-in for the ShareSDK sign-in library (cn.sharesdk, not on any registry here): the registry of
// sign-in platforms (only WeChat is offered).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static final Platform[] PLATFORMS = {new Wechat()};

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        for (Platform platform : PLATFORMS) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    public static Platform[] getPlatformList() {
        return PLATFORMS.clone();
    }

    public static void stopSDK(Context context) {
    }
}
