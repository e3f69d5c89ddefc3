package com.zennolor.android.bean;

/**
 * @Description 商品搜索结果，字段与分类列表的商品相同
 */
public class GoodsSearchDataBean extends GoodsListDataBean2 {
}
