/*
 * Extends PublicBean with the UploadImageDataBean payload returned for an uploaded comment image,
 * behind getData and setData.
 */
package com.zennolor.android.bean;

/**
 * @Description 上传评论图片返回图片路径
 */

public class UploadImageBean extends PublicBean {

    /**
     * 获取上传图片返回的图片url list
     */
    private UploadImageDataBean data;

    public UploadImageDataBean getData() {
        return data;
    }

    public void setData(UploadImageDataBean data) {
        this.data = data;
    }

}
