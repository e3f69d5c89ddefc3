/*
 * A coupon with an id and a nested Message holding its threshold and discount, both Parcelable so
 * a coupon can be put into an Intent or Bundle. writeToParcel puts the id first and then the
 * Message through writeParcelable, and the Parcel constructor reads them back in that order.
 * Message does the same with money before limit.
 */
package com.zennolor.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 优惠券
 */
public class CouponDataBean implements Parcelable {

    private String id;

    private Message message;

    public String getId() {
        return id;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * 满 money 减 limit
     */
    public static class Message implements Parcelable {

        private String money;

        private String limit;

        public String getMoney() {
            return money;
        }

        public String getLimit() {
            return limit;
        }

        /**
         * Reads in the same order that writeToParcel writes; swapping either side would put money
         * into limit.
         */
        protected Message(Parcel in) {
            money = in.readString();
            limit = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(money);
            dest.writeString(limit);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by the Parcelable contract: the system uses it to rebuild Message objects and
         * arrays from a Parcel.
         */
        public static final Creator<Message> CREATOR = new Creator<Message>() {
            @Override
            public Message createFromParcel(Parcel in) {
                return new Message(in);
            }

            @Override
            public Message[] newArray(int size) {
                return new Message[size];
            }
        };
    }

    protected CouponDataBean(Parcel in) {
        id = in.readString();
        // Passing Message's class loader lets the nested class be found; the result is null if a
        // null message was written.
        message = in.readParcelable(Message.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Writes the nested object together with its class name so readParcelable can recreate it;
        // flags are passed on unchanged.
        dest.writeParcelable(message, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponDataBean> CREATOR = new Creator<CouponDataBean>() {
        @Override
        public CouponDataBean createFromParcel(Parcel in) {
            return new CouponDataBean(in);
        }

        @Override
        public CouponDataBean[] newArray(int size) {
            return new CouponDataBean[size];
        }
    };
}
