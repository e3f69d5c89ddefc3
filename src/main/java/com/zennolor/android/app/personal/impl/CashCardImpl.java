/*
 * Contract a host implements to accept a card-binding call.
 */
package com.zennolor.android.app.personal.impl;

public interface CashCardImpl {

    void bindCard(String realName, String cardNo, String phone, String smsCode, long uid, String token, String taskId);
}
