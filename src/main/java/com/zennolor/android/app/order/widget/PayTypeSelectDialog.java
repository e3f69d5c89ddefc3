/*
 * Builds a list dialog of five payment methods for one order, which the caller still has to show.
 * Picking an entry asks a new OrderPayPresenter for pay data of the matching type. The third entry
 * instead opens PayWebViewActivity with the order id and the union pay type.
 */
package com.zennolor.android.app.order.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.zennolor.android.R;
import com.zennolor.android.app.order.presenter.OrderPayPresenter;
import com.zennolor.android.view.PayWebViewActivity;

public class PayTypeSelectDialog extends AlertDialog.Builder{

    public PayTypeSelectDialog(@NonNull final Context context,final String orderId) {
        super(context);
        // The order of these labels must match the index checks in the click handler below.
        final String[] payType={
            context.getString(R.string.pay_type_weChat),
            context.getString(R.string.pay_type_alipay),
            context.getString(R.string.pay_type_unionpay),
            context.getString(R.string.cash_card),
            context.getString(R.string.pay_type_visa_card),
        };
        setItems(payType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0){
                    //微信支付
                    new OrderPayPresenter(context).getPayData(orderId, OrderPayPresenter.PAY_TYPE_WECHAT);
                } else if(which==1){
                    //支付宝支付
                    new OrderPayPresenter(context).getPayData(orderId, OrderPayPresenter.PAY_TYPE_ALIPAY);
                }else if (which == 2){
                    // 银联支付，跳转到webview
                    Intent payIntent=new Intent(context, PayWebViewActivity.class);
                    // The web page gets the order through the "order_id" and "order_pay_type"
                    // extras.
                    payIntent.putExtra("order_id",orderId);
                    payIntent.putExtra("order_pay_type", OrderPayPresenter.PAY_TYPE_UNIONPAY);
                    context.startActivity(payIntent);
                }else if(which == 3){
                    new OrderPayPresenter(context).getPayData(orderId, OrderPayPresenter.PAY_TYPE_CARD);
                }
                else{
                    // Any index past 3, here the fifth label, falls through to
                    // PAY_TYPE_VISAMASTER.
                    new OrderPayPresenter(context).getPayData(orderId, OrderPayPresenter.PAY_TYPE_VISAMASTER);
                }
            }
        });
    }
}
