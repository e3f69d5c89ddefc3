/*
 * Describes one section of the home list: an itemType string naming its kind and the HomeInfoBean
 * entries inside it. getViewType maps that string onto a HomeItemType constant.
 */
package com.zennolor.android.bean;

import com.zennolor.android.app.home.adapter.HomeItemType;

import java.util.List;

/**
 * @Description 首页数据列表对应的Item数据
 */
public class HomeDataBean {

    /**
     * 该数据列表属于首页哪一个Item
     */
    private String itemType;

    /**
     * 首页列表中每个Item的json数组
     */
    private List<HomeInfoBean> info;

    public String getItemType() {
        return itemType;
    }

    /**
     * Recomputes the code from itemType on each call, so "rush" yields
     * HomeItemType.ITEM_TYPE_RUSH; the match is exact and case-sensitive.
     */
    public int getViewType() {
        int viewType;
        // itemType must be non-null here, since a switch on a null String throws
        // NullPointerException.
        switch (itemType) {
            case "top":
                viewType = HomeItemType.ITEM_TYPE_TOP;
                break;
            case "channel":
                viewType = HomeItemType.ITEM_TYPE_CHANNEL;
                break;
            case "promotion":
                viewType = HomeItemType.ITEM_TYPE_PROMOTION;
                break;
            case "rush":
                viewType = HomeItemType.ITEM_TYPE_RUSH;
                break;
            case "section":
                viewType = HomeItemType.ITEM_TYPE_SECTION;
                break;
            // Any string without its own case is treated as ITEM_TYPE_BOTTOM, so adding a kind
            // needs a new case here.
            default:
                viewType = HomeItemType.ITEM_TYPE_BOTTOM;
        }
        return viewType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public List<HomeInfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<HomeInfoBean> info) {
        this.info = info;
    }
}
