/*
 * Read-only; it holds only the task id that comes back when a verification code is sent.
 */
package com.zennolor.android.bean;

/**
 * @Description 发送验证码返回的数据
 */
public class SmsDataBean {

    /**
     * 验证码任务id
     */
    private String task_id;

    public String getTask_id() {
        return task_id;
    }

}
