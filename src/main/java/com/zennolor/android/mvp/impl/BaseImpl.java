/*
 * Single-method contract for refreshing a UI from an untyped result object.
 */
package com.zennolor.android.mvp.impl;

public interface BaseImpl {
    void refreshUI(Object object);
}
