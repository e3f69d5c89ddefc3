/*
 * Holds one product comment: a list of picture strings, the commenter's nickname and image,
 * separate describe, service and logistic values, the overall text and a time string. Every field
 * except the picture list is a plain string. Besides the accessors, getViewType turns the picture
 * list into a layout code of 0 or 1.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * @Description 商品评论Item Bean
 */
public class GoodsCommentItemBean {

    /**
     * 评论图片
     */
    private List<String> pics;

    /**
     * 评论者昵称
     */
    private String nickname;

    /**
     * 评论者图片
     */
    private String user_img;

    /**
     * 是否未知
     */
    private String is_unknown;

    /**
     * 实物描述
     */
    private String describe;

    /**
     * 服务
     */
    private String service;

    /**
     * 物流
     */
    private String logistic;

    /**
     * 整体评论
     */
    private String content;

    /**
     * 时间
     */
    private String ut;

    /**
     * Works out the code on each call rather than storing it: 0 when pics is empty, and 1 when it
     * holds at least one entry, so two pictures give 1.
     */
    public int getViewType() {
        int viewType;
        // pics must be set before this runs, because a null list makes isEmpty throw
        // NullPointerException instead of yielding 0.
        if (pics.isEmpty()) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getIs_unknown() {
        return is_unknown;
    }

    public void setIs_unknown(String is_unknown) {
        this.is_unknown = is_unknown;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }
}
