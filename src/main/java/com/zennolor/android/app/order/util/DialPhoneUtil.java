/*
 * Fetches the help phone number with an unauthenticated "goods.contact" request and shows it in a
 * dialog whose call button dials it. When the code is not "200" or the request fails, it shows the
 * server message as a toast instead. The progress dialog opened before the request is closed on
 * both outcomes.
 */
package com.zennolor.android.app.order.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.zennolor.android.R;
import com.zennolor.android.app.ApplicationActivity;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PhoneBean;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

/**
 * @description 拨打电话帮助类
 */

public class DialPhoneUtil {
    public final static int REQUEST_CODE_CALL_PHONE=101;
    /**
     * 拨打电话
     * @param context
     */
    public static void dialPhone(final ApplicationActivity context){
        //请求客服电话
        AppRequest<PhoneBean> request=new AppRequest<>(PhoneBean.class);
        context.showProgressDialog(request);
        request.setUrl("goods.contact");
        request.setNeedAuthenticate(false);
        request.execute(new ResponseListener<PhoneBean>() {
            @Override
            public void onSuccess(PhoneBean result) {
                context.dismissProgressDialog();
                // The number shown is the one the call dials.
                if (result.getCode().equals("200")){
                    // Cancel just closes the dialog, and only the positive button starts the call.
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.help_phone)
                            .setMessage(result.getData())
                            .setNegativeButton(R.string.cancel,null)
                            .setPositiveButton(R.string.phone_call, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_CALL starts the call without the dialer's
                                    // confirmation step, which on Android needs the CALL_PHONE
                                    // permission to be granted.
                                    Intent intent=new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + result.getData()));
                                    context.startActivity(intent);
                                }
                            }).show();
                }else{
                    // Any code other than "200" is treated as a failure, and only its message is
                    // shown.
                    ToastUtil.showToastOfShort(result.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                context.dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }
}
