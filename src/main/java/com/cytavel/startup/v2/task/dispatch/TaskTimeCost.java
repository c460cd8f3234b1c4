package com.cytavel.startup.v2.task.dispatch;

/**
 * 一个任务的耗时记录，时间为毫秒
 */
public class TaskTimeCost {
    public String taskName;
    public String threadName;
    /** 执行耗时 */
    public long costTime;
    /** 距分发开始的时间 */
    public long dispatchTime;

    public TaskTimeCost(String taskName, String threadName, long costTime, long dispatchTime) {
        this.taskName = taskName;
        this.threadName = threadName;
        this.costTime = costTime;
        this.dispatchTime = dispatchTime;
    }

    @Override
    public String toString() {
        return taskName + "," + threadName + ",cost:" + costTime + ",dispatch:" + dispatchTime;
    }
}
