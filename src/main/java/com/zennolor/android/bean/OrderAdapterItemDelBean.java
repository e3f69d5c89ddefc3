/*
 * Carries one action on an order item: a type from the nested OrderDelType codes 0 to 4, the
 * item's list position, the screen's order type, and the trade and refund states. The four int
 * fields other than type start at -1, which marks them as unset. type starts at 0, the CANCEL
 * code.
 */
package com.zennolor.android.bean;

/**
 * @Description 订单Item删除Bean
 */
public class OrderAdapterItemDelBean {

    /**
     * 订单删除类型
     */
    public interface OrderDelType {
        /**
         * 取消
         */
        int CANCEL = 0;
        /**
         * 删除
         */
        int DELETE = 1;
        /**
         * 收货
         */
        int AFFIRM = 2;
        /**
         * 取消退款
         */
        int CANCEL_REFUND = 3;
        /**
         * 退款中
         */
        int REFUNDING = 4;
    }

    /**
     * 退款状态
     */
    private int refund_state = -1;

    /**
     * 交易状态
     */
    private int trade_state = -1;

    /**
     * 记录Item下标
     */
    private int position = -1;

    /**
     * 订单所在界面类型
     */
    private int orderType = -1;

    /**
     * 操作类型，见OrderDelType
     */
    private int type;

    /**
     * Returns -1 until setRefund_state is called; the same holds for trade_state, position and
     * orderType.
     */
    public int getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    public int getTrade_state() {
        return trade_state;
    }

    public void setTrade_state(int trade_state) {
        this.trade_state = trade_state;
    }

    /**
     * A position of -1 means none was recorded, so check it before using it as a list index.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns 0, which matches OrderDelType.CANCEL, when setType was never called, because type
     * has no -1 default.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
