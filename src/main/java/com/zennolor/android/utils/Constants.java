/*
 * Holds string keys for stored values, string server response codes and one mutable static
 * setting. DATA_KEY_VERSION and DATA_KEY_VERSION_NEED_UPDATE serve as SPrUtil keys in
 * DownloadAPKUtil, which checks response codes against RES_CODE_SUCCESS.
 */
package com.zennolor.android.utils;

public class Constants {
    public static final String DATA_KEY_UID = "key_uid";
    public static final String DATA_KEY_LANGUAGE = "key_language";

    /**
     * Keys used in the same store must differ, so a new numbered key should take an unused number.
     */
    public static final String DATA_KEY_CURRENT_USER = "0001";
    public static final String DATA_KEY_NICKNAME = "0002";
    public static final String DATA_KEY_TOKEN = "0003";
    public static final String DATA_KEY_IMUSERNAME = "0004";
    public static final String DATA_KEY_IMPASSWORD = "0005";
    public static final String DATA_KEY_USER_PHONE = "0006";
    public static final String DATA_KEY_VERSION_CODE = "0007";
    public static final String DATA_KEY_VERSION_UPDATE = "0008";
    public static final String DATA_KEY_HXIMID = "0009";// 环信id
    public static final String DATA_KEY_HXPSW = "0010";// 环信密码
    public static final String DATA_KEY_PERSONAL_JSON = "0011";// 个人资料json串
    /**
     * Holds System.currentTimeMillis() of the last successful version check, read back with
     * loadLong for the once-a-day test.
     */
    public static final String DATA_KEY_VERSION = "0012";// 更新版本时间戳
    public static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID"; // 公司微信ID

    /**
     * Saved as a Boolean: true when the server's version code exceeds the installed one, false
     * otherwise.
     */
    public static final String DATA_KEY_VERSION_NEED_UPDATE = "version_need_update";// 是否需要更新

    public static final String DATA_KEY_ORDER_ID = "order_id";

    public static final String DATA_KEY_ORDER_PAY_TYPE = "order_pay_type";

    /**
     * Codes are strings, so compare them with equals, as checkVersionUpdate does with the response
     * code.
     */
    public static final String RES_CODE_SUCCESS = "200";
    public static final String RES_CODE_SUCCESS_100 = "100";// 预订成功
    public static final String RES_CODE_USER_NOT_EXISTS = "1";// 用户不存咋
    public static final String RES_CODE_PASSWORD_ERROR = "2";
    public static final String RES_CODE_TOKEN_EXPIRED = "3";// toke已过期
    public static final String RES_CODE_ERROR = "500";// 服务器异常
    public static final String RES_CODE_FORBIDDEN = "403";// 禁止访问

    public static final String RES_CODE_OTHER = "-1";

    public static final String DATA_KEY_ORDER_VISAPAY_TYPE = "hlstring";// visa支付

    public static final String RES_CODE_306 = "306"; // 绑定银行卡
    public static final String RES_CODE_804 = "804"; // 邮件重复
    public static final String RES_CODE_308 = "308"; // 实名认证
    /**
     * Neither final nor private, so any class can change this shared value at runtime; it starts
     * at 1.
     */
    public static int GoodsListLayoutManagerStatue = 1;
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
}
