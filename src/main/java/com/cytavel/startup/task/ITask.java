/*
 * Contract for startup tasks: which process and thread a task runs on, which executor it uses,
 * which tasks it depends on, its priority, and whether the main thread waits for it or a callback
 * is fired when it finishes.
 */
package com.cytavel.startup.task;

import java.util.List;
import java.util.concurrent.Executor;

public interface ITask {


    /**
     * 是否只在主进程执行，默认只在主进程执行
     */
    boolean onlyInMainProcess();

    /**
     * 是否需要在主线程中执行
     */
    boolean runOnMainThread();

    /**
     * 这个task执行需要依赖前面的task的结果，这里写入依赖的task。
     */
    List<Class<? extends Task>> dependsOn();

    /**
     * 优先级
     */
    int priority();

    /**
     * task执行线程所在的线程池。
     */
    Executor runOn();

    /**
     * 所有启动任务的执行入口
     */
    void run();

    /**
     * task执行完后，最后执行的Runnable
     */
    Runnable getTailRunnable();
    /**
     * 主线程是否需要等待该task执行完。
     */
    boolean needWait();

    /**
     * task执行完成后是否需要通过回调通知外界。
     * 这个配合setTaskCallback使用
     */
    boolean needCall();

    /**
     * Stores the callback that DispatchRunnable fires after the task finishes.
     */
    void setTaskCallback(TaskFinishCallBack callBack);


}
