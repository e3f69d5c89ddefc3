/*
 * Shows the order total and a set of payment-method buttons, and a tap hands the order fields from
 * the starting Intent to an OrderPayPresenter along with that method's pay type. onCreate reads
 * the extras, binds the buttons and registers with the default EventBus, and onDestroy
 * unregisters. WeChat Pay results arrive as WXPayResBean events on the main thread. A success
 * result shows a dialog that leads to the order list, and a cancel result only shows a notice.
 */
package com.zennolor.android.app.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.order.presenter.OrderPayPresenter;
import com.zennolor.android.app.order.ui.MyOrderActivity;
import com.zennolor.android.bean.WXPayResBean;
import com.zennolor.android.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order fields read from the Intent extras and kept so that every pay button sends the same
     * values; each one is null when its extra is absent.
     */
    private String sids;
    private String addressId;
    private String couponId;
    private String remark;
    private OrderPayPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The price extra is only formatted into the price label and is not kept in a field.
        String priceNum = getIntent().getStringExtra("price");
        sids = getIntent().getStringExtra("sids");
        addressId = getIntent().getStringExtra("addressId");
        couponId = getIntent().getStringExtra("couponId");
        remark = getIntent().getStringExtra("remark");
        setContentView(R.layout.activity_pay);

        toolbar.setTitle(R.string.pay_title);
        findViewById(R.id.pay_wechat).setOnClickListener(this);
        findViewById(R.id.pay_alipay).setOnClickListener(this);
        findViewById(R.id.pay_delivery).setOnClickListener(this);
        findViewById(R.id.pay_unionPay).setOnClickListener(this);
        findViewById(R.id.pay_cash_card).setOnClickListener(this);
        findViewById(R.id.pay_visamaster_card).setOnClickListener(this);
        TextView price = (TextView) findViewById(R.id.price);
        price.setText(getString(R.string.price, priceNum));
        presenter = new OrderPayPresenter(this);

        // The bus is registered here and unregistered in onDestroy so that it does not keep
        // holding a finished activity; while this activity is not registered, onMessageEvent is
        // never called.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXPayResBean bean) {
        // A payCode of 0 is handled as success and -2 as cancel; any other code, or a null event,
        // leaves the screen unchanged.
        if (bean != null) {
            if (bean.getPayCode() == 0) {
                // Because the dialog is not cancelable, back and outside taps do not close it, so
                // the only way out is OK, which opens MyOrderActivity and finishes this screen.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.pay_success)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(PayActivity.this, MyOrderActivity.class));
                                finish();
                            }
                        })
                        .show();
            } else if (bean.getPayCode() == -2) {
                // The OK button has no action here, so the user stays on this screen and can pick
                // another payment method.
                new AlertDialog.Builder(this).setTitle(R.string.pay_cancel).setPositiveButton(R.string.ok, null).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch passes the same stored order fields and ORDER_SOURCE_APP; only the pay type
        // constant differs.
        switch (v.getId()) {
        case R.id.pay_wechat:
            // When WeChat is not installed, isWeiXinAvailable already shows the same toast, so the
            // user sees it twice.
            if (WechatPay.isWeiXinAvailable(PayActivity.this)) {
                presenter.orderMake(sids, addressId, couponId, remark, OrderPayPresenter.PAY_TYPE_WECHAT, OrderPayPresenter.ORDER_SOURCE_APP);
            } else {
                ToastUtil.showToastOfShort(R.string.bind_wechat_faile);
            }
            break;
        case R.id.pay_alipay:
            presenter.orderMake(sids, addressId, couponId, remark, OrderPayPresenter.PAY_TYPE_ALIPAY, OrderPayPresenter.ORDER_SOURCE_APP);
            break;
        case R.id.pay_unionPay:
            presenter.orderMake(sids, addressId, couponId, remark, OrderPayPresenter.PAY_TYPE_UNIONPAY, OrderPayPresenter.ORDER_SOURCE_APP);
            break;
        case R.id.enets_Pay:
            presenter.orderMake(sids, addressId, couponId, remark, OrderPayPresenter.PAY_TYPE_ENETPAY, OrderPayPresenter.ORDER_SOURCE_APP);
            break;
        case R.id.pay_delivery:
            presenter.orderMake(sids, addressId, couponId, remark, OrderPayPresenter.PAY_TYPE_DELIVERY, OrderPayPresenter.ORDER_SOURCE_APP);
            break;
        case R.id.pay_cash_card:
            presenter.orderMake(sids, addressId, couponId, remark, OrderPayPresenter.PAY_TYPE_CARD, OrderPayPresenter.ORDER_SOURCE_APP);
            break;
        case R.id.pay_visamaster_card:
            presenter.orderMake(sids, addressId, couponId, remark, OrderPayPresenter.PAY_TYPE_VISAMASTER, OrderPayPresenter.ORDER_SOURCE_APP);
            break;
        }
    }
}
