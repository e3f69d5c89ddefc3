/*
 * Holds one entry of a home section as strings: picture, link, category, name, rush, section and
 * title fields, a start and an end time, and a nested HomeGoodsBean list. Most members are plain
 * accessors. The two time getters also pad their value in place the first time they see a
 * ten-character string.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * 首页数据
 */
public class HomeInfoBean {

    /**
     * 商品图片
     */
    private String pic;

    /**
     * 跳转链接
     */
    private String url;

    /**
     * 分类ID
     */
    private String cat_id;

    /**
     * 商品名称
     */
    private String name;

    /**
     * 秒杀ID
     */
    private String rush_id;

    /**
     * 秒杀文字
     */
    private String rushText;

    /**
     * 秒杀状态
     */
    private String rushStateText;

    /**
     * ID
     */
    private String id;

    /**
     * 分区id
     */
    private String section_id;

    /**
     * 主标题
     */
    private String main_title;

    /**
     * 子标题
     */
    private String sub_title;

    /**
     * 开始时间
     */
    private String st;

    /**
     * 结束时间
     */
    private String et;

    /**
     * 秒杀需要用到数据的list
     */
    private List<HomeGoodsBean> goods;

    public String getRushStateText() {
        return rushStateText;
    }

    public void setRushStateText(String rushStateText) {
        this.rushStateText = rushStateText;
    }

    public String getRushText() {
        return rushText;
    }

    public void setRushText(String rushText) {
        this.rushText = rushText;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRush_id() {
        return rush_id;
    }

    public void setRush_id(String rush_id) {
        this.rush_id = rush_id;
    }

    /**
     * Returns st after padding a ten-character value with three zeros, so "1600000000" becomes
     * "1600000000000", the same digits scaled by 1000.
     */
    public String getSt() {
        // The append writes back into the field, so later calls see thirteen characters and skip
        // it. Values of any other length are returned as they are, and a null st throws
        // NullPointerException.
        if (st.length() == 10) {
            st += "000";
        }
        return st;
    }

    /**
     * Setting a new ten-character value re-arms the padding for the next getSt call.
     */
    public void setSt(String st) {
        this.st = st;
    }

    /**
     * Applies the same in-place ten-character padding to et that getSt applies to st, with the
     * same null and length rules.
     */
    public String getEt() {
        if (et.length() == 10) {
            et += "000";
        }
        return et;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * As with setSt, a ten-character value set here is padded by the next getEt call.
     */
    public void setEt(String et) {
        this.et = et;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getMain_title() {
        return main_title;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    /**
     * Returns the stored goods list itself, or null if it was never set.
     */
    public List<HomeGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<HomeGoodsBean> goods) {
        this.goods = goods;
    }
}
