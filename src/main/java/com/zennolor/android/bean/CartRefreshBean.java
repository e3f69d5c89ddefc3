package com.zennolor.android.bean;

/***
 * @Description 购物车数据刷新Bean
 */
public class CartRefreshBean {
}
