package com.zennolor.android.bean;

/**
 * @Description 商品搜索结果
 */
public class GoodsSearchDataBean {

    /**
     * 商品id
     */
    private String id;

    /**
     * 商品名称
     */
    private String goods_name;

    /**
     * 商品价格
     */
    private String goods_price;

    /**
     * 商品图片
     */
    private String thumb_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getThumb_pic() {
        return thumb_pic;
    }

    public void setThumb_pic(String thumb_pic) {
        this.thumb_pic = thumb_pic;
    }
}
