/*
 * Shows one order's details and the action buttons its trade and refund states allow. onCreate
 * reads the order id, list row and tab from the intent and asks OrderPresenter for the details.
 * refreshUI stores the returned OrderDataBean and fills the views, and refreshOrderState maps the
 * two states to a label, the visible button rows and an int tag on each button. A click reads that
 * tag, and tagDeal runs the matching action. State changes arrive as EventBus events, including
 * ones this screen posts itself; they update dataBean and redraw the screen, and for an unpaid
 * order a CountDownTimerTask counts down on the third button and closes the order when it ends.
 */
package com.zennolor.android.app.order.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.goods.ui.GoodsDetailActivity;
import com.zennolor.android.app.order.adapter.OrderItemAdapter;
import com.zennolor.android.app.order.impl.OrderStateImpl;
import com.zennolor.android.app.order.impl.RefundState;
import com.zennolor.android.app.order.impl.TradeState;
import com.zennolor.android.app.order.presenter.OrderPresenter;
import com.zennolor.android.app.order.util.CountDownTimerTask;
import com.zennolor.android.app.order.util.DialPhoneUtil;
import com.zennolor.android.app.order.util.OrderEvaluateHelper;
import com.zennolor.android.app.order.widget.PayTypeSelectDialog;
import com.zennolor.android.bean.OrderAdapterItemDelBean;
import com.zennolor.android.bean.OrderDataBean;
import com.zennolor.android.bean.WXPayResBean;
import com.zennolor.android.mvp.impl.BaseImpl;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.PermissionUtil;
import com.zennolor.android.utils.TimeUtils;
import com.zennolor.android.widget.recycler.widget.RecycleViewDivider;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, BaseImpl, OrderStateImpl, RefundState, TradeState,
        CountDownTimerTask.OnCountDownTimerCallBack, OrderItemAdapter.OnDetailItemClickListener {

    private TextView order_type, orderId, orderTime, name, phone, address, order_state, price_all, fare;
    private Button state, state2, state3;
    private LinearLayout state_ll, state_ll2, state_ll3;
    private RecyclerView recyclerView;
    /**
     * orderPos is the row in the opening list, or -1 when none was passed. type is that list's
     * tab. Both go into posted events, into orderEdit calls and to RefundActivity.
     */
    private int orderPos, type;
    private String order_id;
    private OrderPresenter presenter;
    private OrderItemAdapter adapter;
    /**
     * Timers are keyed by state3's id; the start call and every cancel call use that same key.
     */
    private CountDownTimerTask countDownTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order_id = getIntent().getStringExtra("order_id");
        orderPos = getIntent().getIntExtra("position", -1);
        // "type" is the list tab that opened this screen; it defaults to 0 when absent.
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_order_detail);
        toolbar.setTitle(R.string.order_detail);
        order_type = (TextView) findViewById(R.id.order_type);
        orderId = (TextView) findViewById(R.id.orderId);
        orderTime = (TextView) findViewById(R.id.orderTime);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        order_state = (TextView) findViewById(R.id.order_state);
        price_all = (TextView) findViewById(R.id.price_all);
        fare = (TextView) findViewById(R.id.fare);
        state_ll = (LinearLayout) findViewById(R.id.state_ll);
        state_ll2 = (LinearLayout) findViewById(R.id.state_ll2);
        state_ll3 = (LinearLayout) findViewById(R.id.state_ll3);
        state = (Button) findViewById(R.id.state);
        state2 = (Button) findViewById(R.id.state2);
        state3 = (Button) findViewById(R.id.state3);
        state.setOnClickListener(this);
        state2.setOnClickListener(this);
        state3.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.lingBg)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with no items; refreshUI fills it once the order arrives.
        adapter = new OrderItemAdapter(this, null);
        adapter.setOrderPosition(-1);
        adapter.setRightIconState(true);
        adapter.setOnDetailItemClickListener(this);
        recyclerView.setAdapter(adapter);
        presenter = new OrderPresenter(this);
        presenter.setType(type);
        // Loads the order; the result comes back through refreshUI.
        presenter.getOrderDetail(order_id, this);
        countDownTimerTask = new CountDownTimerTask(this);
        // Registered after setup and unregistered in onDestroy; from here on, WXPayResBean and
        // OrderAdapterItemDelBean events reach this activity on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.state:
                // Each tag is an Integer set by refreshOrderState, and the cast unboxes it, so a
                // button must have been given a tag before it can be clicked.
                tagDeal((int) state.getTag());
                break;
            case R.id.state2:
                tagDeal((int) state2.getTag());
                break;
            case R.id.state3:
                tagDeal((int) state3.getTag());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXPayResBean bean) {
        if (bean != null) {
            // Code 0 marks the order paid (trade state 2) and confirms it to the user, -2 reports
            // a cancelled payment, and any other code is ignored.
            if (bean.getPayCode() == 0) {
                refreshUnPaidState(2);
                new AlertDialog.Builder(this)
                        .setTitle(R.string.pay_success)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } else if (bean.getPayCode() == -2) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.pay_cancel)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        }
    }

    /**
     * Posts an event that sets the trade state (2 paid, 5 closed) with order type 0. onMessageEvent
     * below receives it too, so this screen and the list refresh together.
     */
    private void refreshUnPaidState(int trade_state){
        OrderAdapterItemDelBean delBean = new OrderAdapterItemDelBean();
        delBean.setPosition(orderPos);
        delBean.setType(type);
        delBean.setTrade_state(trade_state);
        delBean.setOrderType(0);
        EventBus.getDefault().post(delBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderAdapterItemDelBean bean) {
        if (bean != null) {
            // The position is only logged; the change is applied to the order shown here, whatever
            // row the event names.
            int pos = bean.getPosition();
            DLog.e(TAG, "onMessageEvent pos = " + pos);
            // Order types 3 and 4 copy the refund state, 0 and 2 copy the trade state, and 1
            // closes the screen. The redraw below runs in every case, including after finish and
            // for an unknown type.
            switch (bean.getOrderType()) {
                case 3:
                    dataBean.setRefund_state(bean.getRefund_state());
                    break;
                case 0:
                    dataBean.setTrade_state(bean.getTrade_state());
                    break;
                case 1:
                    finish();
                    break;
                case 4:
                    dataBean.setRefund_state(bean.getRefund_state());
                    break;
                case 2:
                    dataBean.setTrade_state(bean.getTrade_state());
                    break;
            }
            refreshOrderState();
        }
    }

    /**
     * The order last received in refreshUI; null until the first load. tagDeal, the event handler
     * and refreshOrderState all read it.
     */
    private OrderDataBean dataBean;

    /**
     * Runs the action named by the clicked button's tag. Cancel and delete ask for confirmation
     * first. Cancel, confirm receipt and delete all go through presenter.orderEdit with the row,
     * the id and an action word.
     */
    private void tagDeal(int tag) {
        switch (tag) {
            case ORDER_TYPE_CONTACT: //联系
                // Calling needs CALL_PHONE. The grant result returns through
                // onRequestPermissionsResult to whichever annotated method carries the same
                // request code.
                PermissionGen.needPermission(this,
                        DialPhoneUtil.REQUEST_CODE_CALL_PHONE,
                        Manifest.permission.CALL_PHONE);
                break;
            case ORDER_TYPE_CANCEL:  //取消订单
                new AlertDialog.Builder(this)
                        .setMessage(R.string.order_cancel_tip)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.orderEdit(orderPos, order_id, "cancel");
                            }
                        })
                        .show();
                break;
            case ORDER_TYPE_PAID: //支付
                // A payment result posted as a WXPayResBean is handled by onMessageEvent, not
                // here.
                new PayTypeSelectDialog(this, order_id).show();
                break;
            case ORDER_TYPE_REFUND: //退款
                // Passes the order's money, list row and tab along with its id.
                startActivity(new Intent(this, RefundActivity.class)
                        .putExtra("order_id", order_id)
                        .putExtra("money", dataBean.getMoney())
                        .putExtra("position", orderPos)
                        .putExtra("type", type));
                break;
            case ORDER_TYPE_FINISHED: //确认收货
                presenter.orderEdit(orderPos, order_id, "affirm");
                break;
            case ORDER_TYPE_DELETE: //删除
                new AlertDialog.Builder(this)
                        .setMessage(R.string.order_delete_tip)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.orderEdit(orderPos, order_id, "del");
                            }
                        })
                        .show();
                break;
            case ORDER_TYPE_EVALUATION: //评价
                OrderEvaluateHelper.startEvaluate(OrderDetailActivity.this, dataBean);
                break;
            case ORDER_TYPE_EVALUATION_PLUS: //我的评论
                OrderEvaluateHelper.startEvaluate(OrderDetailActivity.this, dataBean,true);
                break;
            case ORDER_TYPE_CANCEL_REFUND: //取消退款
                // Withdraws a pending refund for this order through the presenter.
                presenter.orderCancelRefund(orderPos, order_id);
                break;
        }
    }

    @Override
    public void refreshUI(Object o) {
        // An argument that is not an OrderDataBean keeps the earlier dataBean and redraws it;
        // nothing is drawn until a bean has arrived.
        if (o instanceof OrderDataBean) {
            dataBean = (OrderDataBean) o;
        }
        if (dataBean != null) {
            adapter.refresh(dataBean.getOrder_detail());
            switch (dataBean.getPay_type()) {
                // Pay types other than 1, 2, 3 and 5 leave the label with its earlier text.
                case 1: //cash on delivery
                    order_type.setText(R.string.pay_type_delivery);
                    break;
                case 2:
                case 3: //WeChat
                    order_type.setText(R.string.pay_type_weChat);
                    break;
                case 5: //alipay
                    order_type.setText(R.string.pay_type_alipay);
                    break;
            }
            orderId.setText(dataBean.getOrder_id());
            orderTime.setText(TimeUtils.strToLongData(dataBean.getRt()));
            name.setText(dataBean.getConsignee());
            phone.setText(dataBean.getPhone());
            address.setText(dataBean.getAddress());
            fare.setText(R.string.fare);
            // The total is formatted and put into the summary line with the quantity, then found
            // with lastIndexOf so only that substring turns red. The good_all_price format must
            // contain the price text; otherwise start is -1 and setSpan throws.
            String priceAllStr = getString(R.string.price,dataBean.getSingapore_money());
            String s = getResources().getString(R.string.good_all_price, String.valueOf(dataBean.getQuantity()),priceAllStr);
            int start = s.lastIndexOf(priceAllStr);
            SpannableString styledText = new SpannableString(s);
            styledText.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), start, priceAllStr.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            price_all.setText(styledText);

            refreshOrderState();
        }
    }

    /**
     * Refund state is checked first, and the trade state only matters when no refund exists.
     * Refund failed changes the label alone, and states not listed leave every view as it was.
     * Rows set to GONE keep their old tags but cannot be clicked.
     */
    private void refreshOrderState() {
        // The countdown belongs to an unpaid order only; once the order is paid, cancelled or
        // refunded it stops, so it cannot close the order later.
        if (dataBean.getRefund_state() != REFUND_UN_REFUND || dataBean.getTrade_state() != TRADE_GOOD_UN_PAY) {
            countDownTimerTask.cancel(state3.getId());
        }
        switch (dataBean.getRefund_state()) {
            case REFUND_REFUNDING:
                order_state.setText(R.string.good_refunding);
                state_ll.setVisibility(View.VISIBLE);
                state_ll2.setVisibility(View.GONE);
                state_ll3.setVisibility(View.GONE);
                state.setText(R.string.order_cancel_refund);
                state.setTag(ORDER_TYPE_CANCEL_REFUND);
                break;
            case REFUND_FAILED:
                order_state.setText(R.string.good_refun_faild);
                break;
            case REFUND_SUCCESS:
                order_state.setText(R.string.good_refun_success);
                state_ll.setVisibility(View.VISIBLE);
                state_ll2.setVisibility(View.GONE);
                state_ll3.setVisibility(View.GONE);
                state.setText(R.string.delete);
                state.setTag(ORDER_TYPE_DELETE);
                break;
            case REFUND_UN_REFUND:
                switch (dataBean.getTrade_state()) {
                    case TRADE_GOOD_UN_PAY:
                        order_state.setText(R.string.good_wait_paid);
                        state_ll.setVisibility(View.VISIBLE);
                        state_ll2.setVisibility(View.VISIBLE);
                        state_ll3.setVisibility(View.VISIBLE);
                        state.setText(R.string.order_contact);
                        state2.setText(R.string.order_cancel);
                        // Rest time comes in seconds and is turned into milliseconds, for example
                        // 900 becomes 900000. The third button shows the countdown; when it
                        // reaches zero while the order is still unpaid, onFinish closes the order.
                        countDownTimerTask.start(state3, state3.getId(),
                                dataBean.getRest_time() * 1000L );
                        // onClick hands these tags to tagDeal, so a button's text and its tag must
                        // always be changed together.
                        state.setTag(ORDER_TYPE_CONTACT);
                        state2.setTag(ORDER_TYPE_CANCEL);
                        state3.setTag(ORDER_TYPE_PAID);
                        break;
                    case TRADE_GOOD_WAIT_RECEIPT:
                        // Pay types other than 1 to 3 and 5 to 9 keep the buttons as they were.
                        switch (dataBean.getPay_type()) {
                            case 1:  //cash on delivery
                                order_state.setText(R.string.good_wait_receipt);
                                state_ll.setVisibility(View.VISIBLE);
                                state_ll2.setVisibility(View.VISIBLE);
                                state_ll3.setVisibility(View.GONE);
                                state.setText(R.string.order_contact);
                                state2.setText(R.string.order_cancel);
                                state.setTag(ORDER_TYPE_CONTACT);
                                state2.setTag(ORDER_TYPE_CANCEL);
                                break;
                            case 2:
                            case 3:  // wechat
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                order_state.setText(R.string.good_wait_receipt);
                                state_ll.setVisibility(View.VISIBLE);
                                state_ll2.setVisibility(View.VISIBLE);
                                state_ll3.setVisibility(View.GONE);
                                state.setText(R.string.order_contact);
                                state2.setText(R.string.order_refund);
                                state.setTag(ORDER_TYPE_CONTACT);
                                state2.setTag(ORDER_TYPE_REFUND);
                                break;
                        }
                        break;
                    case TRADE_GOOD_RECEIPT:
                        order_state.setText(R.string.good_receipt);
                        state_ll.setVisibility(View.VISIBLE);
                        state_ll2.setVisibility(View.VISIBLE);
                        state_ll3.setVisibility(View.GONE);
                        state.setText(R.string.order_contact);
                        state2.setText(R.string.order_finish);
                        state.setTag(ORDER_TYPE_CONTACT);
                        state2.setTag(ORDER_TYPE_FINISHED);
                        break;
                    case TRADE_GOOD_FINISH:
                        order_state.setText(R.string.good_finished);
                        state_ll.setVisibility(View.VISIBLE);
                        state_ll2.setVisibility(View.VISIBLE);
                        state_ll3.setVisibility(View.VISIBLE);
                        // Greys out the evaluation button row.
                        state_ll3.setBackgroundResource(R.drawable.button_radius_gray_bg);
                        state3.setTextColor(getResources().getColor(R.color.text_color_gray));
                        state.setText(R.string.order_contact);
                        state2.setText(R.string.delete);
                        state3.setText(R.string.order_evaluation);
                        state.setTag(ORDER_TYPE_CONTACT);
                        state2.setTag(ORDER_TYPE_DELETE);
                        state3.setTag(ORDER_TYPE_EVALUATION);
                        break;
                    case TRADE_GOOD_CLOSE:
                        order_state.setText(R.string.good_close);
                        state_ll.setVisibility(View.VISIBLE);
                        state_ll2.setVisibility(View.GONE);
                        state_ll3.setVisibility(View.GONE);
                        state.setText(R.string.delete);
                        state.setTag(ORDER_TYPE_DELETE);
                        break;
                    case TRADE_GOOD_COMMENT:
                        order_state.setText(R.string.good_finished);
                        state_ll.setVisibility(View.VISIBLE);
                        state_ll2.setVisibility(View.VISIBLE);
                        state_ll3.setVisibility(View.GONE);
                        state.setText(R.string.delete);
                        state2.setText(R.string.order_offer);
                        state.setTag(ORDER_TYPE_DELETE);
                        state2.setTag(ORDER_TYPE_EVALUATION_PLUS);
                        break;
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen calls startCallPhoneSuccess or startCallPhoneFailed according to the
        // request code.
        DLog.e(TAG, "notifyPermissionsChange");
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = DialPhoneUtil.REQUEST_CODE_CALL_PHONE)
    private void startCallPhoneSuccess() {
        DLog.e(TAG, "selectPicFromCameraSuccess");
        DialPhoneUtil.dialPhone(this);
    }

    @PermissionFail(requestCode = DialPhoneUtil.REQUEST_CODE_CALL_PHONE)
    private void startCallPhoneFailed() {
        DLog.e(TAG, "selectPicFromCameraFaild");
        // Offers the system settings, with a message explaining why the call permission is needed.
        PermissionUtil.showSystemSettingDialog(this, getString(R.string.permission_tip_call_phone));
    }

    @Override
    public void onTick(View view, int key, String value) {
        ((Button) view).setText(getString(R.string.order_paid, value));
    }

    @Override
    public void onFinish(View view, int key) {
        ((Button) view).setText(getString(R.string.order_paid_expired));
        view.setEnabled(false);
        // Trace: this posts trade state 5. onMessageEvent applies it, and refreshOrderState then
        // shows the closed state with a single delete button and cancels the timer, because the
        // order is no longer unpaid.
        refreshUnPaidState(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer writes to this activity's views, then stops event
        // delivery.
        countDownTimerTask.cancel(state3.getId());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        // Opens the goods page for the tapped line item, using that item's goods id.
        startActivity(new Intent(this, GoodsDetailActivity.class)
                .putExtra("id", adapter.getItem(position).getGoods_id()));
    }
}
