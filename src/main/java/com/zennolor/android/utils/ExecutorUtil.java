/*
 * Hands out one shared fixed-size thread pool with processor count plus two threads, built at
 * class load and rebuilt only if the field is null.
 */
package com.zennolor.android.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 
 * Description 线程池工具类
 */
public class ExecutorUtil {
    // 最大并发量
    private static final int count = Runtime.getRuntime().availableProcessors() + 2;

    // 线程池
    private static Executor executor = Executors.newFixedThreadPool(count);

    public static Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(count);
        }
        return executor;
    }
}
