package com.zennolor.android.bean;

/**
 * @Description 注册用户返回的数据
 */
public class RegisterDataBean {
}
