package com.cytavel.component.hlrouter.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The router's own pool for loading route tables and starting interceptors: one worker per core,
 * idle workers end after 30 seconds.
 */
public class HLRouterPoolExecutor extends ThreadPoolExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static volatile HLRouterPoolExecutor instance;

    private HLRouterPoolExecutor() {
        super(CPU_COUNT, CPU_COUNT, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "HLRouter-" + count.getAndIncrement());
                    }
                });
        allowCoreThreadTimeOut(true);
    }

    public static HLRouterPoolExecutor getInstance() {
        if (instance == null) {
            synchronized (HLRouterPoolExecutor.class) {
                if (instance == null) {
                    instance = new HLRouterPoolExecutor();
                }
            }
        }
        return instance;
    }
}
