/*
 * Trade state codes 1 to 6, with no 0; they differ from OrderType's numbering, where 4 and 6 mean
 * other states.
 */
package com.zennolor.android.app.order.impl;

public interface TradeState {
    /**
     * 商品未支付
     */
    int TRADE_GOOD_UN_PAY = 1;
    /**
     * 等待发货
     */
    int TRADE_GOOD_WAIT_RECEIPT = 2;
    /**
     * 等待收货
     */
    int TRADE_GOOD_RECEIPT = 3;
    /**
     * 已完成
     */
    int TRADE_GOOD_FINISH = 4;
    /**
     * 交易关闭
     */
    int TRADE_GOOD_CLOSE = 5;
    /**
     * 交易完成后可评价
     */
    int TRADE_GOOD_COMMENT = 6;
}
