/*
 * Base for main-thread tasks that never block waiting on dependencies.
 */
package com.cytavel.startup.task;

/**
 * 主线程任务，无需等待其他任务执行完成即执行自己的
 */
public abstract class MainTask extends Task {
    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    final public void waitToSatisfy() { }
}
