package com.cytavel.corebundle.executor.impl;

import com.cytavel.corebundle.executor.Executor;
import com.cytavel.corebundle.net.command.inter.ICommand;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduleExecutor implements Executor {

    /**
     * Static, so a single unbounded queue is shared by every ScheduleExecutor instance and
     * subclass.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

    private ThreadPoolExecutor executor;

    protected ScheduleExecutor(int corePoolSize, int maximumPoolSize, int keepAliveTime, TimeUnit unit) {
        // No ThreadFactory is given here, so the pool uses the default factory.
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    protected ScheduleExecutor(int corePoolSize, int maximumPoolSize, int keepAliveTime, TimeUnit unit, ThreadFactory threadFactory){
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void submit(ICommand command) {
        // submit wraps the task in a Future, so exceptions are captured in it instead of reaching
        // the thread.
        executor.submit(command);
    }

    @Override
    public void submit(Runnable runnable) {
        executor.submit(runnable);
    }

    @Override
    public void remove(ICommand command) {
        // remove takes only tasks still waiting in the queue. Running ones are unaffected.
        executor.remove(command);
    }

    @Override
    public void remove(Runnable runnable) {
        executor.remove(runnable);
    }
}
