/*
 * Extends PublicBean with the VersionUpdateDataBean payload of a version check; getData is null
 * until setData runs.
 */
package com.zennolor.android.bean;

/**
 * @Description 版本更新Bean
 */
public class VersionUpdateBean extends PublicBean {

    /**
     * 版本更新数据
     */
    private VersionUpdateDataBean data;

    public VersionUpdateDataBean getData() {
        return data;
    }

    public void setData(VersionUpdateDataBean data) {
        this.data = data;
    }

}
