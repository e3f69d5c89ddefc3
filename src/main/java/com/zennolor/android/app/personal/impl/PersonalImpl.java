/*
 * Declares one callback, updateUI, for a view to redraw itself.
 */
package com.zennolor.android.app.personal.impl;

public interface PersonalImpl {
    /**
     * 更新界面
     */
    void updateUI();
}
