/*
 * Collects a refund request for one order and submits it. The user enters a reason and a
 * description, the amount field is prefilled from the "money" extra, and ok sends all three with
 * order_id to order.refundOrder through AppRequest. A successful reply is posted on EventBus so
 * the order list can update the row it came from, and then the form closes. A failure shows a
 * toast and leaves the form open.
 */
package com.zennolor.android.app.order.ui;

import android.os.Bundle;
import android.view.View;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.order.impl.RefundState;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.OrderAdapterItemDelBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.widget.CleanableEditText;

import org.greenrobot.eventbus.EventBus;

public class RefundActivity extends BaseActivity implements View.OnClickListener {

  private CleanableEditText reason, describe, sum;
  private String order_id, money;
  /**
   * orderPos and type come from the caller and are only echoed back in the EventBus event. A
   * missing position gives -1 and a missing type gives 0.
   */
  private int orderPos, type;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_refund);

    order_id = getIntent().getStringExtra("order_id");
    money = getIntent().getStringExtra("money");
    orderPos = getIntent().getIntExtra("position", -1);
    type = getIntent().getIntExtra("type", 0);

    toolbar.setTitle(R.string.refund_request);

    reason = (CleanableEditText) findViewById(R.id.reason);
    sum = (CleanableEditText) findViewById(R.id.sum);
    describe = (CleanableEditText) findViewById(R.id.describe);

    // The user may edit the prefilled amount before submitting.
    sum.setText(money);

    findViewById(R.id.ok).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ok:
        // All three fields must be non-blank after trimming; otherwise the click does nothing and
        // shows no message.
        if (!reason.getText().toString().trim().isEmpty()
            && !describe.getText().toString().trim().isEmpty()
            && !sum.getText().toString().trim().isEmpty()) {
          submitRefund();
        }
        break;
    }
  }

  private void submitRefund() {
    AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
    // The progress dialog is tied to this request, and both callbacks dismiss it.
    showProgressDialog(request);
    request.setUrl("order.refundOrder");
    request.setParams("order_id", order_id);
    request.setParams("reason", reason.getText().toString().trim());
    request.setParams("content", describe.getText().toString().trim());
    // The amount is sent as typed; the server checks it and answers a wrong amount with its message.
    request.setParams("money", sum.getText().toString().trim());

    request.execute(new ResponseListener<PublicBean>() {
      @Override
      public void onSuccess(PublicBean result) {
        dismissProgressDialog();
        ToastUtil.showToastOfShort(result.getMsg());
        // Only code "200" tells the order list, through EventBus, to update the row at orderPos
        // with refund_state 1 and order type 4, and closes the form; the toast is shown either way.
        if (result.getCode().equals("200")) {
          OrderAdapterItemDelBean sendDel = new OrderAdapterItemDelBean();
          sendDel.setPosition(orderPos);
          sendDel.setType(type);
          sendDel.setRefund_state(RefundState.REFUND_REFUNDING);
          sendDel.setOrderType(4);
          EventBus.getDefault().post(sendDel);
          finish();
        }
      }

      @Override
      public void onFailure(ErrorBean error) {
        // On failure the form stays open with its input, so the user can submit again.
        dismissProgressDialog();
        ToastUtil.showToastOfShort(error.getMsg());
      }
    });
  }
}
