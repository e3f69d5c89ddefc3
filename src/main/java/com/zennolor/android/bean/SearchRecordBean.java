/*
 * A search history entry with an id, text and a time; the time can be set but has no getter, so it
 * cannot be read back through this class.
 */
package com.zennolor.android.bean;

/**
 * @Description 搜索记录
 */
public class SearchRecordBean {

    private int id;

    private String content;

    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
