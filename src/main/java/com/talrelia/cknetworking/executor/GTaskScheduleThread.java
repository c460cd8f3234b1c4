package com.talrelia.cknetworking.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 长连接请求共用的定时线程（请求超时看门狗）；stop 后下一次取用时重建。
 */
public final class GTaskScheduleThread {

    private static final GTaskScheduleThread INSTANCE = new GTaskScheduleThread();

    private ScheduledExecutorService watchDog;

    private GTaskScheduleThread() {
    }

    public static GTaskScheduleThread getInstance() {
        return INSTANCE;
    }

    public synchronized ScheduledExecutorService getWatchDog() {
        if (watchDog == null || watchDog.isShutdown()) {
            watchDog = Executors.newSingleThreadScheduledExecutor();
        }
        return watchDog;
    }

    /**
     * 取消所有未到期的超时任务
     */
    public synchronized void stop() {
        if (watchDog != null) {
            watchDog.shutdownNow();
            watchDog = null;
        }
    }
}
