/*
 * A home-page response: the code and msg shared through PublicBean plus a list of home entries.
 */
package com.zennolor.android.bean;

import java.util.List;

/**
 * @Description 首页数据Bean
 */
public class HomeBean extends PublicBean {

    /**
     * 首页列表数据，第一项为Banner
     */
    private List<HomeDataBean> data;

    public List<HomeDataBean> getData() {
        return data;
    }
}
