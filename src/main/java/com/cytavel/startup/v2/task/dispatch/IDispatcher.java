package com.cytavel.startup.v2.task.dispatch;

import com.cytavel.startup.v2.task.impl.TaskNode;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 任务分发器
 */
public interface IDispatcher {

    /**
     * 开始分发，在调用线程上执行主线程任务
     */
    void run();

    /**
     * 阻塞主线程的任务完成后，继续分发其余任务
     */
    void proceed();

    /**
     * 等待阻塞主线程的任务，全部完成返回 true
     */
    boolean await();

    CountDownLatch getMainLatch();

    Map<TaskNode, TaskTimeCost> getTaskTimeCost();
}
