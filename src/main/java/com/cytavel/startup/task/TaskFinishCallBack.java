/*
 * Notification that DispatchRunnable invokes once a task has completely finished.
 */
package com.cytavel.startup.task;

public interface TaskFinishCallBack {
    void call();
}
