/*
 * Thread pool for IO-bound work that creates its threads through IOThreadFactory, with getInstance
 * handing out one lazily created instance. On 4 cores the core size is 4*2+2 = 10 and the maximum
 * is 10*4+2 = 42.
 */
package com.cytavel.corebundle.executor.impl;

import com.cytavel.corebundle.executor.factory.IOThreadFactory;

import java.util.concurrent.TimeUnit;

/**
 * IO密集型任务 线程池数量为：cpu2倍+2
 *
 */
public class IOScheduledExecutor extends ScheduleExecutor {

    private static IOScheduledExecutor instance;

    private static final int keepAliveTime = 120;
    private static final int corePoolSize;
    private static final int maxPoolSize;
    private static final TimeUnit timeUnit = TimeUnit.SECONDS;

    static {
        corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 2;
        maxPoolSize = corePoolSize * 4 + 2;
    }

    public IOScheduledExecutor() {
        super(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, new IOThreadFactory());
    }

    public static IOScheduledExecutor getInstance (){
        if (instance == null) {
            synchronized (IOScheduledExecutor.class) {
                // The lock is taken only while no instance exists, and this second check stops two
                // racing callers from each creating one.
                if (instance == null) {
                    instance = new IOScheduledExecutor();
                }
            }
        }

        return instance;
    }
}
