/*
 * Extends PublicBean with a list of coupon entries; data stays null until setData assigns it.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * @Description 优惠券列表对应的bean
 */
public class CouponBean extends PublicBean{

    private List<CouponDataBean> data;

    public List<CouponDataBean> getData() {
        return data;
    }

    public void setData(List<CouponDataBean> data) {
        this.data = data;
    }
}
