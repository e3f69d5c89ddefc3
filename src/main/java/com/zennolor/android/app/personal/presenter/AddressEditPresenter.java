/*
 * Sends a new or edited delivery address to "my.saveAddress" while a progress dialog tied to the
 * request is shown. It reports the server message as a toast either way, and only a "200" code
 * ends the editing screen.
 */
package com.zennolor.android.app.personal.presenter;

import android.app.Activity;
import android.content.Context;

import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.mvp.presenter.BasePresenter;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;

/**
 * 新增/编辑收货地址；成功后关闭编辑页并返回 RESULT_OK
 */
public class AddressEditPresenter extends BasePresenter {

    public AddressEditPresenter(Context context) {
        super(context);
    }

    /**
     * 保存地址
     *
     * @param id 地址id，新增时为null
     */
    public void saveAddress(String id, String consignee, String phone, String province, String city, String area,
                            String detail, boolean isDefault) {
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        showProgressDialog(request);
        request.setUrl("my.saveAddress");
        // Stays null for a new address, so the server tells add from edit by this parameter.
        request.setParams("id", id);
        request.setParams("consignee", consignee);
        request.setParams("phone", phone);
        request.setParams("province", province);
        request.setParams("city", city);
        request.setParams("area", area);
        request.setParams("detail", detail);
        // Encoded as "1"/"0", the same form AddressDataBean.is_default uses and isCheck() tests.
        request.setParams("is_default", isDefault ? "1" : "0");
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean result) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(result.getMsg());
                // Any other code leaves the form open after the toast, with its input intact.
                if (result.getCode().equals("200")) {
                    // AddressActivity refreshes its list on RESULT_OK and, for its add request,
                    // uses that result to pick the default address.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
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
