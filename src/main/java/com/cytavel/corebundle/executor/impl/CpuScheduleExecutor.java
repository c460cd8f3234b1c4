/*
 * Thread pool for CPU-bound work, sized from the processor count. On 4 cores the core size is 8
 * and the maximum is 16, and idle threads beyond the core are kept for 120 seconds.
 */
package com.cytavel.corebundle.executor.impl;

import java.util.concurrent.TimeUnit;

/**
 * CPU 密集型任务 线程池：线程池数量为， cpu数量2倍
 *
 */
public class CpuScheduleExecutor extends ScheduleExecutor {

    private static final int keepAliveTime = 120;
    private static final int corePoolSize;
    private static final int maxPoolSize;
    private static final TimeUnit timeUnit = TimeUnit.SECONDS;

    static {
        corePoolSize = Runtime.getRuntime().availableProcessors() * 2;
        maxPoolSize = corePoolSize * 2;
    }


    public CpuScheduleExecutor() {
        super(corePoolSize, maxPoolSize, keepAliveTime, timeUnit);
    }
}
