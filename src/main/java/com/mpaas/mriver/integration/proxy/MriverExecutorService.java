/*
 * Provides the framework's executors by type. SYNC runs tasks inline and UI posts them to the main
 * looper. IDLE uses a single-thread pool. Every other type first asks the host TaskScheduleService
 * for an executor and, if that service is absent, falls back to a local thread pool. These
 * resolved executors are cached per type, so each type is resolved once. Scheduled work goes to
 * one shared pool with 20 core threads built in the constructor.
 */
package com.mpaas.mriver.integration.proxy;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.TaskScheduleService.ScheduleType;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MriverExecutorService implements RVExecutorService {

    private ScheduledThreadPoolExecutor scheduledExecutor;
    private Executor syncExecutor;
    private Executor uiExecutor;
    private Executor idleExecutor;

    private Handler mainHandler;

    /**
     * Holds only the executors resolved in the default branch. Concurrent map access keeps cache
     * reads and writes thread-safe.
     */
    private Map<ExecutorType, Executor> executorCache = new ConcurrentHashMap<ExecutorType, Executor>();

    public MriverExecutorService() {
        mainHandler = new Handler(Looper.getMainLooper());
        scheduledExecutor = new ScheduledThreadPoolExecutor(20);

        syncExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };

        uiExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };

        // One thread with a 40-slot queue. When the thread is busy and 40 tasks wait, the default
        // policy rejects further tasks.
        idleExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(40), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread th = new Thread(r);
                th.setName("mriver_idle_" + th.getId());
                th.setPriority(Thread.NORM_PRIORITY);
                th.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, final Throwable e) {
                        RVLogger.e("H5ThreadPoolFactory", "H5SingleThreadFactory catchUncaughtException " + e);
                    }
                });
                return th;
            }
        });
    }

    /**
     * Returns null only when the schedule service is missing, which makes getExecutor build a
     * local pool.
     */
    private static Executor acquireMpaasExecutor(final ExecutorType executorType) {
        Executor scheduledExecutor = null;

        TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (scheduleService == null) {
            RVLogger.d("MriverExecutorService", "scheduleService == null");
            return null;
        }

        // Null, URGENT and any type not listed map to the URGENT schedule type, and NETWORK maps
        // to RPC.
        ScheduleType type = ScheduleType.URGENT;
        if (executorType == null || executorType.equals(ExecutorType.URGENT)) {
            type = ScheduleType.URGENT;
        } else if (executorType.equals(ExecutorType.NORMAL)) {
            type = ScheduleType.NORMAL;
        } else if (executorType.equals(ExecutorType.IO)) {
            type = ScheduleType.IO;
        } else if (executorType.equals(ExecutorType.NETWORK)) {
            type = ScheduleType.RPC;
        } else if (executorType.equals(ExecutorType.URGENT_DISPLAY)) {
            type = ScheduleType.URGENT_DISPLAY;
        }

        scheduledExecutor = scheduleService.acquireExecutor(type);
        RVLogger.d("MriverExecutorService", "getMpaasExecutor " + scheduledExecutor.toString());

        return scheduledExecutor;
    }

    private Executor createMriverExecutor(final ExecutorType executorType) {
        // The one-slot queue means that once 8 threads are busy, one task waits and further tasks
        // start extra threads up to 32. Beyond that, the default policy rejects them.
        Executor executor = new ThreadPoolExecutor(8, 32, 3, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(1), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                if (executorType != null) {
                    executorType.name();
                }
                Thread th = new Thread(r);
                th.setName("mriver_" + executorType + "_" + th.getId());
                return th;
            }
        });
        RVLogger.d("MriverExecutorService", "getMriverExecutor " + executor.toString());
        return executor;
    }

    @Override
    public String getCurrentScheduleType(){
        // Only the main thread is recognised, and any other thread reports "UNKNOW".
        String workThreadType = "UNKNOW";
        boolean isOnUiThread = ExecutorUtils.isMainThread();
        if (isOnUiThread) {
            workThreadType = "UI";
        }
        return workThreadType;
    }
    
    @Override
    public Executor getExecutor(final ExecutorType executorType) {
        Executor executor = null;
        // executorType must be non-null, since switching on a null enum throws
        // NullPointerException.
        switch (executorType) {
            case SYNC:
                executor = syncExecutor;
                break;
            case UI:
                executor = uiExecutor;
                break;
            case IDLE:
                executor = idleExecutor;
                break;
            default:
                executor = executorCache.get(executorType);
                if (executor == null) {
                    executor = acquireMpaasExecutor(executorType);
                    if (executor == null){
                        executor = createMriverExecutor(executorType);
                    }
                    executorCache.put(executorType, executor);
                }
                break;
        }
        return executor;
    }

    @Override
    public ScheduledThreadPoolExecutor getScheduledExecutor() {
        return scheduledExecutor;
    }
}
