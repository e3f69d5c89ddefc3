/*
 * Holds a single img string for an uploaded image.
 */
package com.zennolor.android.bean;

/**
 * @Description 上传图片返回的图片url
 */
public class UploadImageDataBean {

    private String img;

}
