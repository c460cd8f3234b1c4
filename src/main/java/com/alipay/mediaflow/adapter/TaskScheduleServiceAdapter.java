/*
 * Gives callers the framework TaskScheduleService's thread pools through a local ScheduleType enum
 * that is translated to the framework enum on each request. The service is looked up from the
 * micro-application context on first use and cached in a static field. acquireExecutor and
 * acquireOrderedExecutor each make sure the service is set before using it.
 */
package com.alipay.mediaflow.adapter;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程池adapter类
 * 调用Schedule组件提供的线程池。
 */
public class TaskScheduleServiceAdapter {
    private static TaskScheduleService taskScheduleService;

    public static enum ScheduleType {
        URGENT,
        NORMAL,
        IO,
        RPC,
        SYNC,
        MMS_HTTP,
        MMS_DJANGO;

        /**
         * Maps each constant one-to-one onto the framework enum of the same name; the final IO
         * return is reached only by a constant with no branch here.
         */
        private TaskScheduleService.ScheduleType getType() {
            if(this == URGENT) {
                return TaskScheduleService.ScheduleType.URGENT;
            } else if(this == NORMAL) {
                return TaskScheduleService.ScheduleType.NORMAL;
            } else if(this == IO) {
                return TaskScheduleService.ScheduleType.IO;
            } else if(this == RPC) {
                return TaskScheduleService.ScheduleType.RPC;
            } else if(this == SYNC) {
                return TaskScheduleService.ScheduleType.SYNC;
            } else if(this == MMS_HTTP) {
                return TaskScheduleService.ScheduleType.MMS_HTTP;
            } else if(this == MMS_DJANGO) {
                return TaskScheduleService.ScheduleType.MMS_DJANGO;
            }
            return TaskScheduleService.ScheduleType.IO;
        }
    };

    /**
     * The lookup is repeated on each call for as long as the cached reference is still null.
     */
    private static void initTaskScheduleService() {
        if (taskScheduleService == null) {
            taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        }

    }

    public static ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        initTaskScheduleService();
        return taskScheduleService.acquireExecutor(type.getType());
    }

    /**
     * Submits the command to the service's ordered executor, tagged with logContext, instead of
     * returning an executor to the caller.
     */
    public static void acquireOrderedExecutor(String logContext, Runnable command) {
       initTaskScheduleService();
       taskScheduleService.acquireOrderedExecutor().submit(logContext, command);
   }

}
