/*
 * View type codes that pick each home row's layout; HomeAdapter returns ITEM_TYPE_BOTTOM for its
 * footer.
 */
package com.zennolor.android.app.home.adapter;

public interface HomeItemType {
    /** 首页栏目 */
    int ITEM_TYPE_CHANNEL = 0x00;
    /** 限时抢购 */
    int ITEM_TYPE_RUSH = 0x01;
    /** title */
    int ITEM_TYPE_SECTION = 0x02;
    /** 导航栏目top */
    int ITEM_TYPE_TOP = 0x03;
    /** 促销多列 */
    int ITEM_TYPE_PROMOTION = 0x04;
    /** bottom */
    int ITEM_TYPE_BOTTOM = 0x05;
}
