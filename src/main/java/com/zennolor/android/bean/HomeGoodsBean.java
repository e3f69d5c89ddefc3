package com.zennolor.android.bean;

/**
 * @Description 首页秒杀、分区中的商品
 */
public class HomeGoodsBean {

    /**
     * 商品ID
     */
    private String id;

    /**
     * 商品图片
     */
    private String pic;

    /**
     * 商品名称
     */
    private String goods_name;

    /**
     * 商品价格
     */
    private String goods_price;

    /**
     * 秒杀价格
     */
    private String rush_price;

    /**
     * 标签
     */
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getRush_price() {
        return rush_price;
    }

    public void setRush_price(String rush_price) {
        this.rush_price = rush_price;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
