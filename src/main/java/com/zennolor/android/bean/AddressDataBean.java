/*
 * One delivery address, parcelled as eight strings so it can travel in intent extras between the
 * address list and the address editor. Whether it is the default is kept as the string is_default
 * and read through isCheck().
 */
package com.zennolor.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 收货地址
 */
public class AddressDataBean implements Parcelable {

    private String id;

    private String consignee;

    private String phone;

    private String province;

    private String city;

    private String area;

    private String detail;

    /**
     * "1" 默认地址
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetail() {
        return detail;
    }

    public String getIs_default() {
        return is_default;
    }

    /**
     * The only setter, so only the default flag can change after an instance is built.
     */
    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    /**
     * 是否默认地址
     */
    public boolean isCheck() {
        // Null or any value other than "1" gives false; calling equals on the literal avoids a
        // null dereference.
        return "1".equals(is_default);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every field that follows.
     */
    protected AddressDataBean(Parcel in) {
        id = in.readString();
        consignee = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        detail = in.readString();
        is_default = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed and come back as null when read.
        dest.writeString(id);
        dest.writeString(consignee);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(detail);
        dest.writeString(is_default);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this through the static field named CREATOR when it rebuilds the bean from an
     * intent extra.
     */
    public static final Creator<AddressDataBean> CREATOR = new Creator<AddressDataBean>() {
        @Override
        public AddressDataBean createFromParcel(Parcel in) {
            return new AddressDataBean(in);
        }

        @Override
        public AddressDataBean[] newArray(int size) {
            // Only allocates the array; its slots stay null.
            return new AddressDataBean[size];
        }
    };
}
