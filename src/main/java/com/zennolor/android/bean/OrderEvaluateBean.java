/*
 * Collects one review for an order's goods: ids and image, text, three star ratings kept as
 * strings that start at "5", local picture paths and the uploaded picture URLs. The URLs build up
 * one upload at a time through addUploadPic. Being Serializable lets it go into an Intent or
 * Bundle.
 */
package com.zennolor.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 商品评价Bean
 */
public class OrderEvaluateBean implements Serializable {

    private String order_id;

    private String goods_id;

    private String goods_img;

    private String content;

    /**
     * 评分, 默认 5 星
     */
    private String describe = "5";

    private String service = "5";

    private String logistic = "5";

    /**
     * 本地图片路径
     */
    private ArrayList<String> pics = new ArrayList<>();

    /**
     * 已上传图片的url, 逗号分隔
     */
    private String uploadPics;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getLogistic() {
        return logistic;
    }

    public void setLogistic(String logistic) {
        this.logistic = logistic;
    }

    /**
     * Returns the live list, so callers add or remove local paths through it; it is never null,
     * because the field starts as an empty list and has no setter.
     */
    public ArrayList<String> getPics() {
        return pics;
    }

    public void addUploadPic(String url) {
        // The first call stores the URL alone and later calls append a comma and the URL: adding
        // "a" and then "b" gives "a,b".
        uploadPics = uploadPics == null ? url : uploadPics + "," + url;
    }

    public String getUploadPics() {
        return uploadPics;
    }
}
