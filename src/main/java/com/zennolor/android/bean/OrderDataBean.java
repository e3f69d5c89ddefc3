/*
 * Holds one order: money strings, the consignee's contact and address, int pay, trade and refund
 * states, timing values and the OrderDetailBean lines in order_detail. It also keeps display
 * fields such as paidText and isPaidItem, which have setters. Two getters are derived from
 * order_detail rather than only stored. getItemType picks a layout code from the line count, and
 * getQuantity sums the line quantities and caches the total in the quantity field.
 */
package com.zennolor.android.bean;

import java.util.ArrayList;

/**
 * @Description 订单数据列表的Bean
 */
public class OrderDataBean {

    private String rt;

    private long rest_time;

    private String receipt_time;

    /**
     * 总金额
     */
    private String money;

    /**
     * 税前金额
     */
    private String pre_tax_money;

    private String order_id;

    /**
     * 收货人
     */
    private String consignee;

    /**
     * 收货人电话
     */
    private String phone;

    private String address;
    /**
     * 优惠
     */
    private String discount;
    /**
     * 新加坡币金额
     */
    private String singapore_money;

    /**
     * pay_type, trade_state and refund_state are ints that stay 0 when never set.
     */
    private int pay_type;

    private int trade_state;

    private int refund_state;

    /**
     * item的样式
     */
    private int itemType;

    /**
     * 一共几件商品
     */
    private int quantity;

    /**
     * Drives getItemType and getQuantity; both read it without a null check, so it must be set
     * before either is called.
     */
    private ArrayList<OrderDetailBean> order_detail;

    /**
     * Item对应的状态文字
     */
    private String paidText;

    /**
     * 是否为已支付Item
     */
    private boolean isPaidItem;

    public String getSingapore_money() {
        return singapore_money;
    }

    public void setSingapore_money(String singapore_money) {
        this.singapore_money = singapore_money;
    }

    public String getPaidText() {
        return paidText;
    }

    public void setPaidText(String paidText) {
        this.paidText = paidText;
    }

    public boolean isPaidItem() {
        return isPaidItem;
    }

    /**
     * Display state only; nothing else in this class reads isPaidItem or paidText.
     */
    public void setPaidItem(boolean paidItem) {
        isPaidItem = paidItem;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Ignores any stored itemType and overwrites it on each call. It gives 1 when order_detail has
     * two or more lines and 0 for one line or none, so three lines give 1.
     */
    public int getItemType() {
        if (order_detail.size() > 1) {
            itemType = 1;
        } else {
            itemType = 0;
        }
        return itemType;
    }

    /**
     * Sums the lines' quantities once and keeps the total in quantity, so lines of 2 and 3 give 5,
     * and later calls return 5 without looping.
     */
    public int getQuantity() {
        // Zero acts as the not-yet-computed marker. A nonzero quantity that was already stored is
        // returned as it is, and a total of zero (no lines, or all zero) is summed again on every
        // call.
        if (quantity == 0) {
            // Adds onto the field in place; the zero check above makes the sum always start from
            // nothing.
            for (OrderDetailBean orderDetailBean : order_detail) {
                quantity += orderDetailBean.getQuantity();
            }
        }
        return quantity;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPre_tax_money() {
        return pre_tax_money;
    }

    public void setPre_tax_money(String pre_tax_money) {
        this.pre_tax_money = pre_tax_money;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getTrade_state() {
        return trade_state;
    }

    public void setTrade_state(int trade_state) {
        this.trade_state = trade_state;
    }

    public int getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public long getRest_time() {
        return rest_time;
    }

    public void setRest_time(long rest_time) {
        this.rest_time = rest_time;
    }

    public String getReceipt_time() {
        return receipt_time;
    }

    public void setReceipt_time(String receipt_time) {
        this.receipt_time = receipt_time;
    }

    public ArrayList<OrderDetailBean> getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(ArrayList<OrderDetailBean> order_detail) {
        this.order_detail = order_detail;
    }
}
