package com.cytavel.startup.util;

import com.cytavel.startup.task.Task;

/**
 * 分发器基类：DispatchRunnable 在任务执行完后先通知依赖它的任务，再标记任务完成。
 */
public abstract class BaseDispatcher {

    /**
     * 任务执行完成
     */
    public abstract void markTaskDone(Task task);

    /**
     * 通知依赖 launchTask 的任务。不登记依赖关系的分发器（如空闲分发）没有可通知的任务，只记日志。
     */
    public void satisfyChildren(Task launchTask) {
        StartupLog.i(getClass().getSimpleName() + "," + launchTask.getClass().getSimpleName() + " has no registered children");
    }
}
