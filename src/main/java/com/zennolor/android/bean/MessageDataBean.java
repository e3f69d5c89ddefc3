/*
 * A message with its read flag; is_read is the only field with a setter, so a screen can mark a
 * message read locally by setting it to 1.
 */
package com.zennolor.android.bean;

/**
 * @Description 消息
 */
public class MessageDataBean {

    private String id;

    private String title;

    private String content;

    private String img;

    private String time;

    /**
     * 1 已读, 0 未读
     */
    private int is_read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getTime() {
        return time;
    }

    /**
     * Values other than 0 and 1 are not checked here.
     */
    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
