package com.zennolor.android.bean;

/***
 * @Description 未登录时获取到的用户数据Bean
 */
public class UserUnLoginBean {
}
