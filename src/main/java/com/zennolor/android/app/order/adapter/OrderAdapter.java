/*
 * Drives a RecyclerView list of orders for one list type, taken from the presenter, using a
 * single-goods row or a row with a nested goods list for each order. Each row's status text and
 * one or two action buttons follow the order's refund state first, then its trade state. Integer
 * button tags route presses to the presenter, dialogs or other activities. For list types other
 * than UN_RECEIPT, UN_EVALUATION, CANCELED and FINISHED, a background thread counts down once a
 * second and writes the text into the order beans, and a main-thread handler copies it into the
 * bound holders tracked in holderMap. Order changes and payment results arrive through EventBus,
 * and the owner must call onResume, onPause and finally onDestroy.
 */
package com.zennolor.android.app.order.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.home.util.AdapterModel;
import com.zennolor.android.app.order.impl.OrderStateImpl;
import com.zennolor.android.app.order.impl.OrderType;
import com.zennolor.android.app.order.impl.RefundState;
import com.zennolor.android.app.order.impl.TradeState;
import com.zennolor.android.app.order.presenter.OrderPresenter;
import com.zennolor.android.app.order.ui.RefundActivity;
import com.zennolor.android.app.order.util.DialPhoneUtil;
import com.zennolor.android.app.order.util.OrderEvaluateHelper;
import com.zennolor.android.app.order.widget.PayTypeSelectDialog;
import com.zennolor.android.bean.OrderAdapterItemDelBean;
import com.zennolor.android.bean.OrderDataBean;
import com.zennolor.android.bean.OrderDetailBean;
import com.zennolor.android.bean.WXPayResBean;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.widget.recycler.widget.RecycleViewDivider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the state interfaces so constants such as UN_RECEIPT, REFUND_UN_REFUND,
 * TRADE_GOOD_UN_PAY and ORDER_TYPE_PAID can be used unqualified. It also implements
 * OrderItemAdapter.OnItemClickListener so clicks inside nested goods lists reach this adapter.
 */
public class OrderAdapter extends RecyclerView.Adapter implements OrderStateImpl, RefundState, TradeState, OrderType, OrderItemAdapter.OnItemClickListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * The only message TickHandler handles. It asks the main thread to repaint the countdown
     * rows.
     */
    private static final int HANDLER_MSG_PAID = 0;
    /**
     * View types match each bean's getItemType. In onCreateViewHolder, 0 inflates item_order as a
     * ViewHolderOne and 1 inflates item_list_order as a ViewHolderList.
     */
    private static final int ITEM_TYPE_ONE = 0;
    private static final int ITEM_TYPE_LIST = 1;
    private OnItemClickListener onItemClickListener;
    /**
     * The handler, the timer thread and holderMap exist only for list types that run the
     * countdown. They stay null otherwise, and every use checks for null.
     */
    private TickHandler handler;
    private TimerThread timerThread;
    /**
     * Maps an order id to the holder now showing that order. notifyData walks it on each tick, so
     * only bound rows are repainted.
     */
    private Map<String, RecyclerView.ViewHolder> holderMap;
    /**
     * Scratch fields that notifyData overwrites for each holder it visits. They carry no state
     * between ticks.
     */
    private OrderDataBean orderDataBean;
    private int notifyPosition;
    /**
     * List type from the presenter. It decides whether the countdown runs and which EventBus item
     * events this adapter accepts.
     */
    private int type;
    /**
     * Copied on each change, so the timer thread walks a fixed snapshot while the main thread adds,
     * refreshes or removes rows.
     */
    private List<OrderDataBean> list = new CopyOnWriteArrayList<>();
    private OrderPresenter presenter;
    /**
     * Row whose pay button was last pressed, -1 when none. refreshUnPaidState resets it to -1 so
     * one payment result is applied at most once, and only by the list that started the payment.
     */
    private int clickPaidPos = -1;
    /**
     * Used for resources, dialogs and starting activities. tagDeal casts it to Activity for
     * evaluation and contact actions, so it must be an Activity when those buttons are pressed.
     */
    private Context context;
    /**
     * Caches one OrderItemAdapter per outer position for ViewHolderList rows. removeItem drops the
     * entry for a removed row, and onDestroy clears it.
     */
    private AdapterModel adapterModel;

    public OrderAdapter(Context context, OrderPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        type = presenter.getType();
        // The countdown only applies to list types other than these four. For those four, no
        // thread, handler or holder map is made.
        if (type != UN_RECEIPT && type != UN_EVALUATION && type != CANCELED && type != FINISHED) {
            // Handler() binds to the Looper of the calling thread, so the adapter must be built on
            // the main thread for ticks to be handled there.
            handler = new TickHandler(this);
            timerThread = new TimerThread();
            // Naming the thread after the list type lets the log lines from TimerThread tell the
            // lists apart.
            timerThread.setName(String.valueOf(type));
            // The thread starts unpaused, so ticks begin about one second after construction even
            // before onResume is called.
            timerThread.start();
            holderMap = new ConcurrentHashMap<>();
        }
        // Every instance stays registered until onDestroy unregisters it. Each adapter built must
        // therefore reach onDestroy.
        EventBus.getDefault().register(this);
        adapterModel = new AdapterModel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderAdapterItemDelBean item) {
        if (item == null) return;

        // Several lists can be alive at once. Only the adapter whose list type matches the event
        // changes its rows.
        if (type != item.getType()) return;

        applyOrderChange(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXPayResBean item) {
        if (item == null || clickPaidPos == -1) return;

        // Pay code 0 marks the order paid through refreshUnPaidState and shows the success
        // dialog. Code -2 only shows the cancel dialog. Any other code is ignored.
        if (item.getPayCode() == 0) {
            refreshUnPaidState();
            new AlertDialog.Builder(context).setTitle(R.string.pay_success).setPositiveButton(R.string.ok, null).show();

        } else if (item.getPayCode() == -2) {
            new AlertDialog.Builder(context).setTitle(R.string.pay_cancel).setPositiveButton(R.string.ok, null).show();
        }
    }

    /**
     * Maps the event's orderType to a row change. 0 and 2 set the trade state, 1 removes the row,
     * and 3 and 4 set the refund state. Any other code and position -1 change nothing. A non -1
     * position must be a valid index in this list.
     */
    private void applyOrderChange(OrderAdapterItemDelBean item) {
        int pos = item.getPosition();
        DLog.e(TAG, "onMessageEvent pos = " + pos);
        DLog.e(TAG, "onMessageEvent type = " + item.getType());
        if (pos == -1) return;
        switch (item.getOrderType()) {
            case 0:
                refreshTrade_state(pos, item.getTrade_state());
                break;
            case 1:
                removeItem(pos);
                break;
            case 2:
                refreshTrade_state(pos, item.getTrade_state());
                break;
            case 3:
                refreshRefund_state(pos, item.getRefund_state());
                break;
            case 4:
                refreshRefund_state(pos, item.getRefund_state());
                break;
        }
    }

    /**
     * Pauses ticking while the row, its cached inner adapter and its holderMap entry are dropped,
     * then restarts it.
     */
    private void removeItem(int position) {
        onPause();
        adapterModel.remove(position);
        // The order id must be read before list.remove, which shifts the next order into this
        // position.
        String key = getItem(position).getOrder_id();
        if (holderMap != null && holderMap.containsKey(key)) {
            holderMap.remove(key);
        }
        list.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one now hold smaller positions, so they are rebound to refresh
        // the stored position fields and inner adapters. Example: with 5 rows and position 1
        // removed, 4 remain and rows 1 to 3 are rebound. Removing the last row rebinds nothing.
        if (position != getItemCount()) {
            notifyItemRangeChanged(position, getItemCount() - position);
        }
        onResume();
    }

    /**
     * Changes the bean in place, the same object the timer thread reads, and rebinds only that
     * row.
     */
    private void refreshTrade_state(int position, int trade_state) {
        getItem(position).setTrade_state(trade_state);
        notifyItemChanged(position);
    }

    private void refreshRefund_state(int position, int refund_state) {
        getItem(position).setRefund_state(refund_state);
        notifyItemChanged(position);
    }

    /**
     * Turns a successful payment into a local event: orderType 0 with trade_state 2 (paid).
     * onMessageEvent then hands it to refreshTrade_state for the same list type.
     */
    private void refreshUnPaidState() {
        if (clickPaidPos == -1) return;

        int pos = clickPaidPos;
        clickPaidPos = -1;
        OrderAdapterItemDelBean delBean = new OrderAdapterItemDelBean();
        delBean.setPosition(pos);
        delBean.setType(type);
        delBean.setTrade_state(2);
        delBean.setOrderType(0);

        EventBus.getDefault().post(delBean);
    }

    /**
     * Stops the thread first, then drops queued tick messages so none reaches this adapter
     * afterwards. The handler field goes null, so a tick already in progress sends nothing. After
     * this, onPause and onResume do nothing because the thread reference is null.
     */
    public void onDestroy() {
        if (timerThread != null) {
            timerThread.onStop();
            timerThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (holderMap != null) {
            holderMap.clear();
            holderMap = null;
        }

        EventBus.getDefault().unregister(this);

        adapterModel.clear();
    }

    /**
     * Resumes ticking. It is also called internally after every list change.
     */
    public void onResume() {
        if (timerThread != null) {
            timerThread.onStart();
        }
    }

    /**
     * Suspends ticking. The thread waits until onResume, or until onDestroy interrupts it.
     */
    public void onPause() {
        if (timerThread != null) {
            timerThread.onPause();
        }
    }

    /**
     * Runs on the main thread for each tick. It only acts on beans the timer flagged with
     * isPaidItem. A bean closed by the timer (trade state 5) gets a full rebind, and its flag is
     * cleared so the rebind happens once. Any other flagged bean has its countdown text copied
     * into the pay button.
     */
    private void notifyData() {
        try {
            for (Map.Entry<String, RecyclerView.ViewHolder> set : holderMap.entrySet()) {
                RecyclerView.ViewHolder holder = set.getValue();
                if (holder instanceof ViewHolderOne) {
                    notifyPosition = ((ViewHolderOne) holder).position;
                    // A holder not bound since rows were removed may hold a position past the end.
                    if (notifyPosition >= getItemCount()) continue;
                    orderDataBean = getItem(notifyPosition);
                    if (orderDataBean.isPaidItem()) {
                        if (orderDataBean.getTrade_state() == 5) {
                            notifyItemChanged(notifyPosition);
                            orderDataBean.setPaidItem(false);
                        } else {
                            ((ViewHolderOne) holder).state2.setText(orderDataBean.getPaidText());
                            // The expired text also disables the pay button so it can no longer be
                            // pressed.
                            if (context.getString(R.string.order_paid_expired).equals(orderDataBean.getPaidText())) {
                                ((ViewHolderOne) holder).state2.setEnabled(false);
                            }
                        }

                    }
                } else if (holder instanceof ViewHolderList) {
                    notifyPosition = ((ViewHolderList) holder).position;
                    if (notifyPosition >= getItemCount()) continue;
                    orderDataBean = getItem(notifyPosition);
                    if (orderDataBean.isPaidItem()) {
                        if (orderDataBean.getTrade_state() == 5) {
                            notifyItemChanged(notifyPosition);
                            orderDataBean.setPaidItem(false);
                        } else {
                            ((ViewHolderList) holder).state2.setText(orderDataBean.getPaidText());
                            if (context.getString(R.string.order_paid_expired).equals(orderDataBean.getPaidText())) {
                                ((ViewHolderList) holder).state2.setEnabled(false);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends and reports only the new range. Example: 10 rows plus 5 new ones gives
     * notifyItemRangeInserted(10, 5). An empty list makes addAll return false, so nothing is
     * notified.
     */
    public void addAll(ArrayList<OrderDataBean> list) {
        onPause();
        int lastIndex = this.list.size();
        if (this.list.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
        onResume();
    }

    /**
     * Replaces every row. holderMap is cleared because each visible holder is rebound and
     * re-registers under its new order id.
     */
    public void refresh(ArrayList<OrderDataBean> list) {
        onPause();
        if (holderMap != null) {
            holderMap.clear();
        }
        this.list.clear();
        if (this.list.addAll(list)) {
            notifyDataSetChanged();
        }
        onResume();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderDefault vhd = null;

        if (viewType == ITEM_TYPE_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
            vhd = new ViewHolderOne(view);
        } else if (viewType == ITEM_TYPE_LIST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_order, parent, false);
            vhd = new ViewHolderList(view);
        }

        return vhd;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Both holder types bind through setData, which also records the position that notifyData
        // later uses.
        if (holder instanceof ViewHolderOne) {
            ((ViewHolderOne) holder).setData(position);

        } else if (holder instanceof ViewHolderList) {
            ((ViewHolderList) holder).setData(position);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean decides its row layout, so its item type must be one of the two view types.
        return getItem(position).getItemType();
    }

    public OrderDataBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Relays clicks reported by nested goods adapters to the outer listener. Nothing happens if no
     * listener has been set.
     */
    @Override
    public void onItemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    /**
     * Holds the views shared by both row layouts. A button's tag, set during binding, decides what
     * tagDeal does when it is pressed.
     */
    private class ViewHolderDefault extends RecyclerView.ViewHolder {
        TextView order_state;
        TextView price_all;
        /**
         * Position at the last bind, read by notifyData. Click handlers use getAdapterPosition
         * instead.
         */
        int position;
        LinearLayout state_ll;
        LinearLayout state_ll2;

        Button state;
        Button state2;

        public ViewHolderDefault(View itemView) {
            super(itemView);
            order_state = (TextView) itemView.findViewById(R.id.order_state);
            price_all = (TextView) itemView.findViewById(R.id.price_all);
            state_ll = (LinearLayout) itemView.findViewById(R.id.state_ll);
            state_ll2 = (LinearLayout) itemView.findViewById(R.id.state_ll2);
            state = (Button) itemView.findViewById(R.id.state);
            state2 = (Button) itemView.findViewById(R.id.state2);
        }

        public void setData(int position) {
            OrderDataBean dataBean = getItem(position);
            this.position = position;

            if (type != UN_RECEIPT && type != UN_EVALUATION && type != CANCELED && type != FINISHED) {
                // A recycled holder is moved from its earlier order id to the new one.
                holderMap.values().remove(this);
                holderMap.put(dataBean.getOrder_id(), this);
            }

            // Recycled holders may carry another state's styling, so the first button is reset to
            // gray on every bind.
            state.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            state_ll.setBackgroundResource(R.drawable.button_radius_gray_bg);


            // Builds the total line and colours only the price part red. lastIndexOf finds where
            // the formatted price sits inside the full sentence, and the span covers exactly its
            // length.
            String priceAllStr = context.getString(R.string.price, dataBean.getSingapore_money());
            String s = context.getResources().getString(R.string.good_all_price, String.valueOf(dataBean.getQuantity()), priceAllStr);
            int start = s.lastIndexOf(priceAllStr);
            SpannableString styledText = new SpannableString(s);
            styledText.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), start, start + priceAllStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            price_all.setText(styledText);

            DLog.e(TAG, "-----ViewHolderDefault--------start---");
            int refund_state = dataBean.getRefund_state();
            // A refund state overrides the trade state. Any refund value other than not-refunded,
            // refunding and failed is shown as a successful refund with a delete button.
            if (refund_state == REFUND_UN_REFUND) {
                int trade_state = dataBean.getTrade_state();
                int pay_type = dataBean.getPay_type();
                bindTradeState(trade_state, pay_type);
            } else if (refund_state == REFUND_REFUNDING) {
                order_state.setText(R.string.good_refunding);
                state_ll.setVisibility(View.VISIBLE);
                state_ll2.setVisibility(View.GONE);
                state.setText(R.string.order_cancel_refund);
                state.setTag(ORDER_TYPE_CANCEL_REFUND);
            } else if (refund_state == REFUND_FAILED) {
                order_state.setText(R.string.good_refun_faild);
                state_ll.setVisibility(View.GONE);
                state_ll2.setVisibility(View.GONE);
            } else {
                order_state.setText(R.string.good_refun_success);
                state_ll.setVisibility(View.VISIBLE);
                state_ll2.setVisibility(View.GONE);
                state.setText(R.string.delete);
                state.setTag(ORDER_TYPE_DELETE);
            }

            DLog.e(TAG, "-----ViewHolderDefault--------end---");
        }

        /**
         * Sets the status text, which of the two button groups is visible, and each button's text
         * and tag for the given trade state.
         */
        private void bindTradeState(int trade_state, int pay_type) {
            switch (trade_state) {
                case TRADE_GOOD_UN_PAY:
                    order_state.setText(R.string.good_wait_paid);
                    state_ll.setVisibility(View.VISIBLE);
                    state_ll2.setVisibility(View.VISIBLE);
                    state.setText(R.string.order_cancel);
                    state2.setTextColor(context.getResources().getColor(R.color.text_color_red));
                    state_ll2.setBackgroundResource(R.drawable.button_radius_red_bg);
                    // A recycled holder may carry another order's countdown text or an expired,
                    // disabled button; rows with a countdown get their time on the next tick.
                    state2.setText(context.getString(R.string.order_paid, "").trim());
                    state2.setEnabled(true);
                    state.setTag(ORDER_TYPE_CANCEL);
                    state2.setTag(ORDER_TYPE_PAID);
                    break;
                // While waiting for receipt, pay type 1 offers a cancel action. Pay types 2, 3 and
                // 5 to 9 offer a refund request instead.
                case TRADE_GOOD_WAIT_RECEIPT:
                    switch (pay_type) {
                        case 1:
                            order_state.setText(R.string.good_wait_receipt);
                            state_ll.setVisibility(View.VISIBLE);
                            state_ll2.setVisibility(View.GONE);
                            state.setText(R.string.order_cancel);
                            state.setTag(ORDER_TYPE_CANCEL);
                            break;
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            order_state.setText(R.string.good_wait_receipt);
                            state_ll.setVisibility(View.VISIBLE);
                            state_ll2.setVisibility(View.GONE);
                            state.setText(R.string.order_refund);
                            state.setTag(ORDER_TYPE_REFUND);
                            break;
                    }
                    break;
                case TRADE_GOOD_RECEIPT:
                    order_state.setText(R.string.good_receipt);
                    state_ll.setVisibility(View.VISIBLE);
                    state_ll2.setVisibility(View.GONE);
                    state.setText(R.string.order_finish);
                    state.setTag(ORDER_TYPE_FINISHED);
                    break;
                // Finished and commented orders both show the finished text. The second button
                // leads to a first evaluation or to a follow-up evaluation.
                case TRADE_GOOD_FINISH:
                    order_state.setText(R.string.good_finished);
                    state_ll.setVisibility(View.VISIBLE);
                    state_ll2.setVisibility(View.VISIBLE);
                    state.setText(R.string.delete);
                    state2.setText(R.string.order_evaluation);
                    state.setTag(ORDER_TYPE_DELETE);
                    state2.setTag(ORDER_TYPE_EVALUATION);
                    break;
                case TRADE_GOOD_CLOSE:
                    order_state.setText(R.string.good_close);
                    state_ll.setVisibility(View.VISIBLE);
                    state_ll2.setVisibility(View.GONE);
                    state.setText(R.string.order_delete);
                    state.setTag(ORDER_TYPE_DELETE);
                    break;
                case TRADE_GOOD_COMMENT:
                    order_state.setText(R.string.good_finished);
                    state_ll.setVisibility(View.VISIBLE);
                    state_ll2.setVisibility(View.VISIBLE);
                    state.setText(R.string.delete);
                    state2.setText(R.string.order_offer);
                    state.setTag(ORDER_TYPE_DELETE);
                    state2.setTag(ORDER_TYPE_EVALUATION_PLUS);
                    break;
            }
        }
    }

    /**
     * Row for an order shown by its first goods entry. The whole row and both buttons share one
     * click listener.
     */
    private class ViewHolderOne extends ViewHolderDefault implements View.OnClickListener {

        private TextView good_name;
        private TextView price;
        private TextView num;
        private SimpleDraweeView image;

        ViewHolderOne(View itemView) {
            super(itemView);
            good_name = (TextView) itemView.findViewById(R.id.good_name);
            price = (TextView) itemView.findViewById(R.id.price);
            num = (TextView) itemView.findViewById(R.id.num);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
            state.setOnClickListener(this);
            state2.setOnClickListener(this);
        }

        @Override
        public void setData(int position) {
            super.setData(position);

            DLog.e(TAG, "-----ViewHolderOne--------start---");
            // Only the first goods entry is shown. A null or empty detail list leaves the goods
            // views as they were.
            if (getItem(position).getOrder_detail() != null && getItem(position).getOrder_detail().size() > 0) {
                OrderDetailBean bean = getItem(position).getOrder_detail().get(0);
                good_name.setText(bean.getGoods_name());
                price.setText(context.getString(R.string.price, bean.getPrice()));
                num.setText(context.getString(R.string.price_num, String.valueOf(bean.getQuantity())));
                // A null picture address clears the image instead of keeping the previous row's
                // picture.
                image.setImageURI(bean.getSub_pic() == null ? null : Uri.parse(bean.getSub_pic()));
            }

            DLog.e(TAG, "-----ViewHolderOne--------end---");
        }

        @Override
        public void onClick(View v) {

            // Uses the holder's current adapter position, which stays correct even if rows moved
            // after binding.
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.order_ll:
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                    break;
                case R.id.state:
                    // Passes the tag set at bind time, with the order id and position, to tagDeal.
                    tagDeal((int) state.getTag(), getItem(position).getOrder_id(), position);
                    break;
                case R.id.state2:
                    tagDeal((int) state2.getTag(), getItem(position).getOrder_id(), position);
                    break;
            }
        }


    }

    /**
     * Row for an order whose goods are listed in a nested RecyclerView. That list is configured
     * once per holder and then reused across binds.
     */
    private class ViewHolderList extends ViewHolderDefault implements View.OnClickListener {

        private RecyclerView recyclerView;
        private OrderItemAdapter adapter;

        ViewHolderList(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            itemView.setOnClickListener(this);
            state.setOnClickListener(this);
            state2.setOnClickListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new RecycleViewDivider(context, 0, 1, context.getResources().getColor(R.color.lingBg)));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // With nested scrolling off, the inner list does not take scroll gestures from the
            // outer order list.
            recyclerView.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(int position) {
            super.setData(position);

            // Inner adapters are cached by outer position in adapterModel and reused on rebind
            // instead of rebuilt, with the goods of the order now at that position, since a
            // refresh or a removal puts another order there.
            adapter = (OrderItemAdapter) adapterModel.getAdapter(position);
            if (adapter == null) {
                adapter = new OrderItemAdapter(context, getItem(position).getOrder_detail());
                adapter.setOnItemClickListener(OrderAdapter.this);
                adapterModel.put(position, adapter);
            } else {
                adapter.refresh(getItem(position).getOrder_detail());
            }

            // Tells the reused inner adapter which outer row it now belongs to.
            adapter.setOrderPosition(position);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.order_ll:
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                    break;
                case R.id.state:
                    tagDeal((int) state.getTag(), getItem(position).getOrder_id(), position);
                    break;
                case R.id.state2:
                    tagDeal((int) state2.getTag(), getItem(position).getOrder_id(), position);
                    break;
            }
        }


    }

    /**
     * Runs the action named by a button tag. Cancel and delete ask for confirmation first. Finish
     * and cancel-refund call the presenter directly. Refund opens RefundActivity with the order
     * id, money, position and list type. Unknown tags do nothing.
     */
    private void tagDeal(int tag, final String order_id, final int position) {

        Intent intent;
        switch (tag) {
            case ORDER_TYPE_PAID:
                // Remembers the row so the later WXPayResBean event knows which order to mark
                // paid.
                clickPaidPos = position;
                new PayTypeSelectDialog(context, order_id).show();
                break;
            case ORDER_TYPE_CANCEL:
                new AlertDialog.Builder(context).setMessage(R.string.order_cancel_tip).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the position and order id captured when the button was pressed, not
                        // at confirmation time.
                        presenter.orderEdit(position, order_id, "cancel");
                    }
                }).show();

                break;
            case ORDER_TYPE_DELETE:
                new AlertDialog.Builder(context).setMessage(R.string.order_delete_tip).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.orderEdit(position, order_id, "del");
                    }
                }).show();
                break;
            case ORDER_TYPE_FINISHED:
                presenter.orderEdit(position, order_id, "affirm");

                break;
            case ORDER_TYPE_REFUND:
                intent = new Intent(context, RefundActivity.class);
                intent = intent.putExtra("order_id", order_id).putExtra("money", getItem(position).getMoney()).putExtra("position", position).putExtra("type", type);
                context.startActivity(intent);

                break;
            case ORDER_TYPE_CANCEL_REFUND:
                presenter.orderCancelRefund(position, order_id);

                break;
            case ORDER_TYPE_EVALUATION:
                OrderEvaluateHelper.startEvaluate((Activity) context, getItem(position));

                break;
            case ORDER_TYPE_EVALUATION_PLUS:
                OrderEvaluateHelper.startEvaluate((Activity) context, getItem(position), true);

                break;
            case ORDER_TYPE_CONTACT:
                // Only asks for the CALL_PHONE permission, using DialPhoneUtil's request code.
                // What happens next depends on the Activity's permission result.
                PermissionGen.needPermission((Activity) context, DialPhoneUtil.REQUEST_CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);
                break;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Ticks once a second over a snapshot of the list, updating countdown text and remaining time
     * in the beans. Only endThread and isPaused are touched from other threads, and both are
     * volatile.
     */
    private class TimerThread extends Thread {
        /**
         * Monitor used for pausing. run waits on it, and setSuspend(false) notifies it.
         */
        private final String control = "";
        private volatile boolean endThread, isPaused;

        private String sh = "";
        private String sm = "";
        private String ss = "";
        private String s;

        private long hour;
        private long minute;
        private long second;
        private long millisUntilFinished;

        /**
         * The interrupt wakes the thread from sleep or wait. The catch block then sees endThread
         * set and leaves the loop.
         */
        private void onStop() {
            endThread = true;
            interrupt();
            DLog.e(TAG, "thread - destroy,thread = " + getName() + " ,type = " + type);
        }

        private void onPause() {
            setSuspend(true);
            DLog.e(TAG, "thread - pause,thread = " + getName() + " ,type = " + type);
        }

        /**
         * Has no effect once run has returned, because a finished Thread cannot run again.
         */
        private void onStart() {
            endThread = false;
            setSuspend(false);
            DLog.e(TAG, "thread - start,thread = " + getName() + " ,type = " + type);
        }

        /**
         * Resuming notifies the monitor so a thread waiting in run() continues. The flag is set
         * under the monitor, so a resume cannot fall between run() reading it and waiting.
         */
        private void setSuspend(boolean isPaused) {
            synchronized (control) {
                this.isPaused = isPaused;
                if (!isPaused) {
                    control.notifyAll();
                }
            }
        }

        @Override
        public void run() {

            // Each pass sleeps one second first, so the first tick after a start or resume comes
            // about a second later. While paused, the thread blocks on the monitor instead of
            // polling.
            while (true) {

                if (endThread) break;

                try {
                    Thread.sleep(1000);
                    if (!isPaused) {

                        for (OrderDataBean bean : list) {
                            // Only beans with refund state 0, trade state 1 and pay type 3, 5, 6,
                            // 8 or 9 count down.
                            if (bean.getRefund_state() == 0 && (bean.getPay_type() == 3 || bean.getPay_type() == 5 || bean.getPay_type() == 6 || bean.getPay_type() == 8 || bean.getPay_type() == 9) && bean.getTrade_state() == 1) {
                                // Remaining time is stored in seconds and handled here in
                                // milliseconds.
                                millisUntilFinished = bean.getRest_time() * 1000L;

                                // Splits the time into hours, minutes and seconds. Example:
                                // rest_time 125 gives 125000 ms, which is hour 0, minute 2 and
                                // second 5.
                                hour = (millisUntilFinished / (1000 * 60 * 60));
                                minute = (millisUntilFinished - hour * 60 * 60 * 1000) / (1000 * 60);
                                second = (millisUntilFinished - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

                                if (second >= 60) {
                                    second = second % 60;
                                    minute += (second / 60);
                                }
                                if (minute >= 60) {
                                    minute = minute % 60;
                                    hour += (minute / 60);
                                }

                                if (hour < 10) {
                                    sh = "0" + String.valueOf(hour);
                                } else {
                                    sh = String.valueOf(hour);
                                }
                                if (minute < 10) {
                                    sm = "0" + String.valueOf(minute);
                                } else {
                                    sm = String.valueOf(minute);
                                }
                                if (second < 10) {
                                    ss = "0" + String.valueOf(second);
                                } else {
                                    ss = String.valueOf(second);
                                }
                                // The countdown text holds minutes and seconds only. The example
                                // above becomes "02:05".
                                s = sm + ":" + ss;
                                bean.setPaidText(App.getAppContext().getString(R.string.order_paid, s));

                                // Takes one second off per tick. When one second or less remains
                                // (rest_time 1 or below), the order is set to trade state 5 with
                                // the expired text.
                                if (millisUntilFinished > 1000) {
                                    bean.setRest_time((millisUntilFinished - 1000) / 1000);
                                } else {
                                    //设置当前状态为已关闭
                                    bean.setTrade_state(5);
                                    bean.setPaidText(App.getAppContext().getString(R.string.order_paid_expired));
                                }

                                // Tells notifyData on the main thread that this bean's text or
                                // state changed.
                                bean.setPaidItem(true);

                            }

                        }

                        // After onDestroy the handler is null, so a pass already in progress posts
                        // nothing.
                        if (handler != null) {
                            handler.sendEmptyMessage(HANDLER_MSG_PAID);
                        }
                    } else {
                        synchronized (control) {
                            if (isPaused) control.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt that is not a stop request is logged, and the loop continues.
                    if (!endThread) {
                        e.printStackTrace();
                    } else break;
                }


            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the adapter alive.
     * It runs on the thread whose Looper was current when it was created.
     */
    private static class TickHandler extends Handler {

        private WeakReference<OrderAdapter> reference;

        TickHandler(OrderAdapter instance) {
            reference = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderAdapter adapter = reference.get();
            // The adapter has already been collected, so there are no rows left to repaint.
            if (adapter == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_MSG_PAID:
                    adapter.notifyData();
                    break;
            }
        }
    }


}
