/*
 * An upload response whose data string is the image URL, alongside PublicBean's code and msg.
 */
package com.zennolor.android.bean;

/**
 * @Description 上传图片返回的图片url
 */
public class UploadBean extends PublicBean {

    private String data;

    public String getData() {
        return data;
    }

}
