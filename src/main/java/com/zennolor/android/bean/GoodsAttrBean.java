package com.zennolor.android.bean;

/**
 * @Description 商品属性（规格），加入购物车时用其sid
 */
public class GoodsAttrBean {

    /**
     * 规格id
     */
    private String sid;

    /**
     * 规格价格
     */
    private String price;

    /**
     * 规格库存
     */
    private String stock;

    /**
     * 规格图片
     */
    private String pic;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
