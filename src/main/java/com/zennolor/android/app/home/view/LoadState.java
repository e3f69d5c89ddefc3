/*
 * Declares int load-state codes for network requests, from -1 for unknown up to 4 for error, plus
 * a per-state display callback and a setter that takes one of these codes.
 */
package com.zennolor.android.app.home.view;

/**
 * desc   :作用于网络请求的连接状态
 */

public interface LoadState {

    int STATE_UNKNOWN = -1;
    int STATE_NORMAL = 0;
    int STATE_SUCCESS = 1;
    int STATE_EMPTY = 2;

    int STATE_LOADING = 3;
    int STATE_ERROR = 4;


    /**
     * 加载状态接口
     */
    interface OnLoadCallBack {
        /**
         * 加载成功显示
         */
        void onSuccess();

        /**
         * 空视图
         */
        void onEmpty();

        /**
         * 加载中
         */
        void onLoading();

        /**
         * 加载出错
         */
        void onError();


    }

    /**
     * 设置状态
     *
     * @param state
     */
    void setLoadState(int state);
}
