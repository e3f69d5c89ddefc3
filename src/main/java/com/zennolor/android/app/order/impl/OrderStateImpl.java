package com.zennolor.android.app.order.impl;

/**
 * Codes for the actions offered on an order. They are distinct values, so a switch can tell them
 * apart.
 */
public interface OrderStateImpl {
    /**
     * 操作 联系客服
     */
    int ORDER_TYPE_CONTACT = 0;
    /**
     * 操作 取消订单
     */
    int ORDER_TYPE_CANCEL = 1;
    /**
     * 操作 去付款
     */
    int ORDER_TYPE_PAID = 2;
    /**
     * 操作 退款
     */
    int ORDER_TYPE_REFUND = 3;
    /**
     * 操作 完成交易
     */
    int ORDER_TYPE_FINISHED = 4;
    /**
     * 操作 删除订单
     */
    int ORDER_TYPE_DELETE = 5;
    /**
     * 操作 去评价
     */
    int ORDER_TYPE_EVALUATION = 6;
    /**
     * 操作 去追加评价
     */
    int ORDER_TYPE_EVALUATION_PLUS = 7;
    /**
     * 操作 取消退款
     */
    int ORDER_TYPE_CANCEL_REFUND = 8;
}
