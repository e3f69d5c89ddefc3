/*
 * Order confirmation data: goods lines, the default address, the subtotal, tax, total and usable
 * coupons. The amounts mix types: the subtotal is a double while tax and total are strings, so
 * callers must parse the strings before any arithmetic.
 */
package com.zennolor.android.bean;

import java.util.ArrayList;

/**
 * @Description 确认订单数据Bean
 */
public class OrderPreviewDataBean {

    private ArrayList<OrderDetailBean> order_detail;

    /**
     * 默认地址id, null 或 "0" 表示没有地址
     */
    private String address_id;

    private String consignee;

    private String phone;

    private String address;

    /**
     * 商品小计
     */
    private double singapore_money;

    /**
     * 税率, 如 "7%"
     */
    private String tax;

    /**
     * 总金额
     */
    private String money;

    /**
     * 可用优惠券
     */
    private ArrayList<CouponDataBean> activity;

    public ArrayList<OrderDetailBean> getOrder_detail() {
        return order_detail;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public double getSingapore_money() {
        return singapore_money;
    }

    public String getTax() {
        return tax;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Returns the stored list, which is null if it was never filled; each entry is a Parcelable
     * CouponDataBean.
     */
    public ArrayList<CouponDataBean> getActivity() {
        return activity;
    }
}
