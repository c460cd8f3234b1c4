/*
 * Contract for a named runner that is configured, receives actions through enqueue or post, and
 * starts workers to execute them.
 */
package com.cytavel.actionqueue.internal;

import com.cytavel.actionqueue.Action;
import com.cytavel.actionqueue.ActionRunnerConfig;

/**
 * 动作执行器
 */
public interface IActionRunner {

    String getName();

    /**
     * 将动作压入动作执行器
     */
    void enqueue(Action action);

    void configure(ActionRunnerConfig config);

    void post(Runnable runnable);

    void startWorkers();

}
