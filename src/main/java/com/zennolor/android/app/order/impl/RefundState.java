/*
 * Refund progress codes 0 to 3, where 0 means no refund has been requested.
 */
package com.zennolor.android.app.order.impl;

public interface RefundState {
    /**
     * 未申请退款
     */
    int REFUND_UN_REFUND = 0;
    /**
     * 退款中
     */
    int REFUND_REFUNDING = 1;
    /**
     * 退款失败
     */
    int REFUND_FAILED = 2;
    /**
     * 退款成功
     */
    int REFUND_SUCCESS = 3;
}
