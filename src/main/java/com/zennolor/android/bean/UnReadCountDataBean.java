/*
 * Holds counters as ints that default to 0: cart items, unread messages, a reported order_total
 * and five per-status order counts. getAllOrderNum adds up the five status counts itself instead
 * of reading order_total.
 */
package com.zennolor.android.bean;

/**
 * @Description 获取未读消息数量Data
 */
public class UnReadCountDataBean {

    /**
     * 购物车商品数量
     */
    private int cart_total;

    /**
     * 所有订单数量
     */
    private int order_total;

    /**
     * 待支付数量
     */
    private int order_wait_pay;

    /**
     * 待发货数量
     */
    private int order_wait_send;

    /**
     * 已发货数量
     */
    private int order_send_out;

    /**
     * 已签收数量
     */
    private int order_comment;

    /**
     * 已完成数量
     */
    private int order_succeed;

    /**
     * 未读的消息数量
     */
    private int msg_total;

    public int getCart_total() {
        return cart_total;
    }

    public void setCart_total(int cart_total) {
        this.cart_total = cart_total;
    }

    /**
     * order_total is stored as given and is never checked against the per-status counts.
     */
    public int getOrder_total() {
        return order_total;
    }

    public void setOrder_total(int order_total) {
        this.order_total = order_total;
    }

    public int getOrder_wait_pay() {
        return order_wait_pay;
    }

    public void setOrder_wait_pay(int order_wait_pay) {
        this.order_wait_pay = order_wait_pay;
    }

    public int getOrder_wait_send() {
        return order_wait_send;
    }

    public void setOrder_wait_send(int order_wait_send) {
        this.order_wait_send = order_wait_send;
    }

    public int getOrder_send_out() {
        return order_send_out;
    }

    public void setOrder_send_out(int order_send_out) {
        this.order_send_out = order_send_out;
    }

    public int getOrder_comment() {
        return order_comment;
    }

    public void setOrder_comment(int order_comment) {
        this.order_comment = order_comment;
    }

    public int getOrder_succeed() {
        return order_succeed;
    }

    public void setOrder_succeed(int order_succeed) {
        this.order_succeed = order_succeed;
    }

    public int getMsg_total() {
        return msg_total;
    }

    public void setMsg_total(int msg_total) {
        this.msg_total = msg_total;
    }

    /**
     * Sums the pending payment, pending shipment, shipped, signed-for and completed counts, so
     * 1+2+0+3+4 gives 10. cart_total, msg_total and order_total are left out, so the result need
     * not equal order_total.
     */
    public int getAllOrderNum() {
        return order_wait_pay + order_wait_send + order_send_out
                + order_comment + order_succeed;
    }
}
