/*
 * Static wrappers around the send executor from SyncExecutors. They submit one-shot delayed tasks,
 * schedule periodic ones, cancel either kind and check whether a command is pending. Callers such
 * as SyncShortLinkModeManager pair remove with submitDelayed to keep one pending run of a
 * self-rescheduling task.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;

public class SyncExecuteTask {

    protected SyncExecuteTask() {
    }

    /**
     * 重复执行的任务，可以取消
     */
    public static void schedule(Runnable command, long delay) {
        // A command already registered as periodic is refused with a warning, so repeated calls do
        // not add a second period.
        boolean hasSchedule = hasScheduleRunnable(command);
        if (hasSchedule) {
            LogUtils.w("SyncExecuteTask", "already have a Runnable: " + command);
            return;
        }
        SyncExecutors.getImpl().getSendExecutor().schedulePeriodCommand(command, delay);
    }

    /**
     * 异步提交一个任务
     */
    public static void submit(Runnable command) {
        // Equivalent to submitDelayed with a delay of 0.
        submitDelayed(command, 0);
    }

    public static void submitDelayed(Runnable command, long delay) {
        SyncExecutors.getImpl().getSendExecutor().scheduleDelayCommand(command, delay);
    }


    public static void cancelScheduleTask(Runnable command) {
        SyncExecutors.getImpl().getSendExecutor().cancelPeriodCommand(command);
    }

    public static boolean hasScheduleRunnable(Runnable command) {
        return SyncExecutors.getImpl().getSendExecutor().hasPeriodCommand(command);
    }

    public static boolean hasSubmitRunnable(Runnable runnable) {
        boolean hasCommand = false;
        try {
            // An exception from the lookup is logged and reported as false.
            hasCommand = SyncExecutors.getImpl().getSendExecutor().hasCommand(runnable);
        } catch (Exception e) {
            LogUtils.e("SyncExecuteTask", "hasSubmitRunnable: Exception=" + e);
        }
        return hasCommand;
    }

    public static void remove(Runnable command) {
        // Goes through cancel, not cancelPeriodCommand, so it targets tasks from submit or
        // submitDelayed. Use cancelScheduleTask for periodic ones.
        SyncExecutors.getImpl().getSendExecutor().cancel(command);
    }

}
