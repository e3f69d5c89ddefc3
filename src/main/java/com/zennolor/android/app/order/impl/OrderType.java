/*
 * Order list filter values 0 to 6, where ALL (0) means every state; numbered differently from
 * TradeState, e.g. FINISHED is 6 here.
 */
package com.zennolor.android.app.order.impl;

public interface OrderType {
    /**
     * 所有订单状态
     */
    int ALL = 0;
    /**
     * 待付款状态
     */
    int UN_PAID = 1;
    /**
     * 待发货状态
     */
    int UN_DELIVERED = 2;
    /**
     * 待收货状态
     */
    int UN_RECEIPT = 3;
    /**
     * 待评价状态
     */
    int UN_EVALUATION = 4;
    /**
     * 已关闭状态
     */
    int CANCELED = 5;
    /**
     * 交易完成状态
     */
    int FINISHED = 6;
}
