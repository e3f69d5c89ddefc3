/*
 * A favourited product with display fields and a local check flag used while editing; only the
 * flag has a setter.
 */
package com.zennolor.android.bean;

/**
 * @Description 收藏的商品
 */
public class CollectionDataBean2 {

    /**
     * 商品id
     */
    private String id;

    private String goods_name;

    private String goods_price;

    private String thumb_pic;

    private String sales;

    /**
     * 编辑时是否选中（本地）
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getThumb_pic() {
        return thumb_pic;
    }

    public String getSales() {
        return sales;
    }

    /**
     * The flag starts false, unlike the cart and order items, whose checked field starts true.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
