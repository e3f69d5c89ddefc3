/*
 * Declares an empty public class with no fields or methods.
 */
package com.zennolor.android.app.alipay;

public class PayKeys
{

}
