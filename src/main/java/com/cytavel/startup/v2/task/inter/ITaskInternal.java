package com.cytavel.startup.v2.task.inter;

/**
 * 任务的执行体
 */
public interface ITaskInternal {
    void run();
}
