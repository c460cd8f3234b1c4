package com.cytavel.actionqueue;

import java.util.concurrent.Executor;

/**
 * How a trigger's runner works off its actions: the executor its workers run on and how many
 * workers drain the queue at once.
 */
public class ActionRunnerConfig {

    private final Executor executor;
    private final int threadCount;

    public ActionRunnerConfig(Executor executor, int threadCount) {
        this.executor = executor;
        this.threadCount = Math.max(1, threadCount);
    }

    public Executor getExecutor() {
        return executor;
    }

    public int getThreadCount() {
        return threadCount;
    }
}
