/*
 * A single cart line held as plain fields; only quantity and the checked flag have setters, so
 * these are the two values a screen can change on an item after it is built.
 */
package com.zennolor.android.bean;

/**
 * @Description 购物车中的一件商品
 */
public class CartDataBean2 {

    /**
     * 规格ID
     */
    private String sid;

    /**
     * 商品ID
     */
    private String goods_id;

    /**
     * 商品名称
     */
    private String goods_name;

    /**
     * 商品图片
     */
    private String sub_pic;

    /**
     * 单价
     */
    private String price;

    /**
     * 数量
     */
    private String quantity;

    /**
     * 库存
     */
    private String stock;

    /**
     * 状态，0为失效商品
     */
    private int state;

    /**
     * 是否选中，默认选中
     */
    private boolean checked = true;

    public String getSid() {
        return sid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSub_pic() {
        return sub_pic;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Quantity is kept as text, so callers that add or subtract must parse it and write the result
     * back as a string, e.g. "2" plus one is stored as "3".
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStock() {
        return stock;
    }

    public int getState() {
        return state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
