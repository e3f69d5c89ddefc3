/*
 * Starts a WeChat Pay request from the payment fields in a WXPayDataBean, and checks whether the
 * WeChat app is installed on the device.
 */
package com.zennolor.android.app.pay;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennolor.android.R;
import com.zennolor.android.bean.WXPayDataBean;
import com.zennolor.android.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WechatPay {

    /**
     * Copies each bean field into the PayReq one-to-one and sends it through an IWXAPI; a null
     * bean sends nothing.
     */
    public static void pay(WXPayDataBean wxPayData, Activity activity) {
        if (wxPayData != null) {
            PayReq req = new PayReq();
            req.appId = wxPayData.getAppId();
            req.partnerId = wxPayData.getPartnerId(); // 商户号
            req.prepayId = wxPayData.getPrepayId(); // 预支付交易会话ID
            req.packageValue = wxPayData.getPackageValue();
            req.nonceStr = wxPayData.getNonceStr(); // 随机字符串
            req.timeStamp = wxPayData.getTimeStamp();
            req.sign = wxPayData.getPaySign();
            // A new API instance is created on each call and registered with the app id before
            // sendReq; the boolean returned by sendReq is ignored, so no outcome is reported to
            // the caller.
            IWXAPI msgApi = WXAPIFactory
                    .createWXAPI(activity,null);
            // 将该app注册到微信
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            msgApi.sendReq(req);
        }
    }

    /**
     * Returns true as soon as an installed package is named com.tencent.mm; otherwise, including
     * when the package list is null, shows the bind-failure toast and returns false.
     */
    public static boolean isWeiXinAvailable(Activity activity) {
        final PackageManager packageManager = activity.getPackageManager();
        // Flags of 0 request only basic package info, which is enough to compare package names.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        ToastUtil.showToastOfShort(R.string.bind_wechat_faile);
        return false;
    }
}
