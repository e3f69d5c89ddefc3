/*
 * Wraps the favourites list; getList hands out the stored ArrayList itself, so changes by callers
 * affect this object.
 */
package com.zennolor.android.bean;

import java.util.ArrayList;

/**
 * @Description 收藏数据
 */
public class CollectionDataBean {

    private ArrayList<CollectionDataBean2> list;

    public ArrayList<CollectionDataBean2> getList() {
        return list;
    }

}
