/*
 * A category node whose getSecond returns children of the same type, so the data forms a tree;
 * nothing here stops a child's own list from nesting further.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * @Description 商品分类，second为二级分类
 */
public class CatalogueDataBean {

    /**
     * 分类ID
     */
    private String id;

    /**
     * 分类名称
     */
    private String name;

    /**
     * 分类图片
     */
    private String pic;

    /**
     * 二级分类
     */
    private List<CatalogueDataBean> second;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public List<CatalogueDataBean> getSecond() {
        return second;
    }
}
