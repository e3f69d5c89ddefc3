/*
 * A PublicBean reply that also carries a list of delivery addresses.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * @Description 收货地址列表
 */
public class AddressBean extends PublicBean {

    private List<AddressDataBean> data;

    public List<AddressDataBean> getData() {
        return data;
    }

}
