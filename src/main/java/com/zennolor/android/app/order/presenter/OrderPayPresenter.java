/*
 * Places an order and starts payment for it. orderMake posts the order and, on success, goes
 * straight to the order list for cash on delivery, opens a payment web page, or calls getPayData.
 * getPayData asks the server for payment parameters and hands them to WeChat, Alipay or a web page
 * depending on the pay type. orderId keeps the last created or paid order, so a repeated WeChat or
 * Alipay attempt pays that order instead of creating another. payType holds the method from the
 * last orderMake and is what the one-argument getPayData uses.
 */
package com.zennolor.android.app.order.presenter;

import android.content.Context;
import android.content.Intent;

import com.zennolor.android.R;
import com.zennolor.android.app.home.presenter.UnReadCountHelper;
import com.zennolor.android.app.order.ui.MyOrderActivity;
import com.zennolor.android.app.pay.Alipay;
import com.zennolor.android.app.pay.WechatPay;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.OrderMakeBean;
import com.zennolor.android.bean.WXPayBean;
import com.zennolor.android.bean.WXPayDataBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseJsonListener;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.view.PayWebViewActivity;
import com.zennolor.android.view.VisaPayWebViewActivity;

import org.json.JSONObject;

public class OrderPayPresenter extends BasePresenter {
    /**
     * 微信支付
     */
    public static final int PAY_TYPE_WECHAT = 3;
    /**
     * 支付宝APP支付
     */
    public static final int PAY_TYPE_ALIPAY = 5;
    /**
     * 订单来源 APP
     */
    public static final int ORDER_SOURCE_APP = 3;
    /**
     * 货到付款
     */
    public static final int PAY_TYPE_DELIVERY = 1;
    /**
     * 网银支付
     */
    public static final int PAY_TYPE_ENETPAY = 7;
    /**
     * Card: once getPayData succeeds the user is sent to the order list, with no further payment
     * step in the app.
     */
    public static final int PAY_TYPE_CARD = 8;
    /**
     * UnionPay reaches PayWebViewActivity both right after ordering and from getPayData.
     */
    public static final int PAY_TYPE_UNIONPAY = 6;
    /**
     * Visa/Master支付
     */
    public static final int PAY_TYPE_VISAMASTER = 9;
    /**
     * Set from the makeOrder response and by every getPayData call, and never cleared here; once
     * set, later WeChat or Alipay calls to orderMake skip order creation even if sids differ.
     */
    private String orderId;
    /**
     * WeChat until orderMake sets another type.
     */
    private int payType = PAY_TYPE_WECHAT;

    public OrderPayPresenter(Context c) {
        super(c);
    }

    public void orderMake(String sids, final String address_id, String coupon_id, String remark, final int pay_type, int order_source) {
        // Without sids or an address nothing happens, and no message is shown.
        if (sids == null || address_id == null)
            return;
        payType = pay_type;
        // Only WeChat and Alipay reuse an existing order; every other type creates a new order on
        // each call.
        if (orderId != null && (pay_type == PAY_TYPE_WECHAT || pay_type == PAY_TYPE_ALIPAY)) {
            getPayData(orderId);
        } else {
            AppRequest<OrderMakeBean> request = new AppRequest<>(OrderMakeBean.class);
            showProgressDialog(request);
            request.setUrl("order.makeOrder");
            request.setParams("sids", sids);
            request.setParams("address_id", address_id);
            request.setParams("remark", remark);
            request.setParams("pay_type", pay_type);
            request.setParams("order_source", order_source);
            if (coupon_id != null)
                request.setParams("coupon_id", coupon_id);
            request.execute(new ResponseListener<OrderMakeBean>() {
                @Override
                public void onSuccess(OrderMakeBean result) {
                    dismissProgressDialog();
                    if (result.getCode().equals("200")) {
                        // Delivery: refreshes unread counts, opens the order list and closes this
                        // screen; no payment step follows.
                        if (pay_type == PAY_TYPE_DELIVERY) {
                            UnReadCountHelper.getInstance().execute();
                            activity.startActivity(new Intent(activity, MyOrderActivity.class));
                            activity.finish();
                        } else if (pay_type == PAY_TYPE_WECHAT || pay_type == PAY_TYPE_ALIPAY) {
                            orderId = result.getData().getOrder_id();
                            getPayData(orderId);
                        } else if (pay_type == PAY_TYPE_ENETPAY || pay_type == PAY_TYPE_UNIONPAY) {
                            orderId = result.getData().getOrder_id();
                            Intent payIntent = new Intent(activity, PayWebViewActivity.class);
                            payIntent.putExtra("order_id", orderId);
                            payIntent.putExtra("order_pay_type", pay_type);
                            activity.startActivity(payIntent);
                        } else if (pay_type == PAY_TYPE_CARD) {
                            orderId = result.getData().getOrder_id();
                            getPayData(orderId);
                        } else if (pay_type == PAY_TYPE_VISAMASTER) {
                            orderId = result.getData().getOrder_id();
                            getPayData(orderId);
                        }
                    } else {
                        ToastUtil.showToastOfShort(result.getMsg());
                    }
                }

                @Override
                public void onFailure(ErrorBean error) {
                    dismissProgressDialog();
                    ToastUtil.showToastOfShort(error.getMsg());
                }
            });
        }
    }

    /**
     * Uses the pay type from the last orderMake, or WeChat if orderMake has not run yet.
     */
    public void getPayData(String order_id) {
        getPayData(order_id, payType);
    }

    /**
     * The parameter shadows the payType field, which this method leaves unchanged.
     */
    public void getPayData(String order_id, final int payType) {
        // Returns with no request and no message when WechatPay.isWeiXinAvailable reports false.
        if (payType == PAY_TYPE_WECHAT && !WechatPay.isWeiXinAvailable(activity))
            return;
        AppRequest<WXPayBean> request = new AppRequest<>(WXPayBean.class);
        showProgressDialog(request);
        request.setUrl("pay.pay");
        request.setParams("order_id", order_id);
        request.setParams("pay_type", payType);
        // Stored before the request so the UnionPay branch below and later orderMake calls use
        // this id.
        orderId = order_id;

        request.execute(null, new ResponseJsonListener() {
            @Override
            public void responseJson(String json) {
                // Runs for every response, including null and error ones, before the dialog is
                // dismissed.
                UnReadCountHelper.getInstance().execute();

                dismissProgressDialog();

                if (json == null) {
                    ToastUtil.showToastOfShort(R.string.system_busy_error);
                } else {
                    DLog.e(TAG, "payInfo json = " + json);
                    try {
                        // An empty "data" array is rewritten as an empty object so
                        // getJSONObject("data") does not throw. For example
                        // {"code":"200","data":[]} becomes {"code":"200","data":{}}, after which a
                        // missing key makes getString throw and ends in the busy message. Only
                        // that exact spacing is matched.
                        JSONObject jsonObject = new JSONObject(json.replace("\"data\":[]", "\"data\":{}"));
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // WeChat needs all seven server fields; a missing one throws before
                            // WechatPay.pay is called and ends in the generic error toast.
                            if (payType == PAY_TYPE_WECHAT) {
                                String app_id = data.getString("appid");
                                String nonce_str = data.getString("noncestr");
                                String packageValue = data.getString("package");
                                String partner_id = data.getString("partnerid");
                                String prepay_id = data.getString("prepayid");
                                String timestamp = data.getString("timestamp");
                                String sign = data.getString("sign");
                                WXPayDataBean bean = new WXPayDataBean();
                                bean.setAppId(app_id);
                                bean.setNonceStr(nonce_str);
                                bean.setPackageValue(packageValue);
                                bean.setPartnerId(partner_id);
                                bean.setPrepayId(prepay_id);
                                bean.setTimeStamp(timestamp);
                                bean.setPaySign(sign);
                                DLog.e(TAG, bean.toString());
                                WechatPay.pay(bean, activity);
                            } else if (payType == PAY_TYPE_ALIPAY) {
                                String params = data.getString("params");
                                // A null or empty params string skips Alipay with no message.
                                if (params != null && !"".equals(params))
                                    Alipay.pay(params, activity);
                            } else if (payType == PAY_TYPE_UNIONPAY) {
                                Intent payIntent = new Intent(activity, PayWebViewActivity.class);
                                payIntent.putExtra("order_id", orderId);
                                payIntent.putExtra("order_pay_type", payType);
                                activity.startActivity(payIntent);
                            } else if (payType == PAY_TYPE_CARD) {
                                // Card: no payment step runs in the app; the user lands on the
                                // order list and this screen closes.
                                activity.startActivity(new Intent(activity, MyOrderActivity.class));
                                activity.finish();
                            } else if (payType == PAY_TYPE_VISAMASTER) {
                                // hlstring is passed to VisaPayWebViewActivity as received.
                                String hlstring = data.getString("hlstring");
                                Intent payIntent = new Intent(activity, VisaPayWebViewActivity.class);
                                payIntent.putExtra("hlstring", hlstring);
                                activity.startActivity(payIntent);
                            }
                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showToastOfShort(msg);
                        }
                    } catch (Exception e) {
                        // Reached by any exception from parsing or from the payment calls, so
                        // every such failure shows the same busy message.
                        ToastUtil.showToastOfShort(R.string.system_busy_error);
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
