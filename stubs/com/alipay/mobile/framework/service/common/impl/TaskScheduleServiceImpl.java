// Stand-in for the mPaaS framework's task scheduling service implementation (not served): one
// thread pool per schedule type, created on first use; URGENT kinds get more threads than the
// background ones, SYNC keeps one thread.
package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;

import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduleServiceImpl extends TaskScheduleService {
    private final Map<ScheduleType, ThreadPoolExecutor> executors = new EnumMap<>(ScheduleType.class);
    private OrderedExecutor orderedExecutor;

    @Override
    public synchronized ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        if (type == null) {
            type = ScheduleType.NORMAL;
        }
        ThreadPoolExecutor executor = executors.get(type);
        if (executor == null) {
            executor = newPool(type, threadsOf(type));
            executors.put(type, executor);
        }
        return executor;
    }

    @Override
    public synchronized OrderedExecutor acquireOrderedExecutor() {
        if (orderedExecutor == null) {
            orderedExecutor = new OrderedExecutor(acquireExecutor(ScheduleType.NORMAL));
        }
        return orderedExecutor;
    }

    private static int threadsOf(ScheduleType type) {
        switch (type) {
            case URGENT_DISPLAY:
            case URGENT:
                return 8;
            case SYNC:
                return 1;
            default:
                return 4;
        }
    }

    private static ThreadPoolExecutor newPool(final ScheduleType type, int threads) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "task_" + type.name() + "_" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    @Override
    protected synchronized void onCreate(Bundle params) {
        // the ordered executor and most callers work on the normal pool: it is there from the start
        acquireExecutor(ScheduleType.NORMAL);
    }

    @Override
    protected synchronized void onDestroy(Bundle params) {
        for (ThreadPoolExecutor executor : executors.values()) {
            executor.shutdown();
        }
        executors.clear();
        orderedExecutor = null;
    }
}
