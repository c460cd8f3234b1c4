package com.cytavel.corebundle.executor.impl;

import com.cytavel.corebundle.executor.Executor;
import com.cytavel.corebundle.net.command.inter.ICommand;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduleExecutor implements Executor {

    /**
     * Per instance, so each ScheduleExecutor and subclass has its own unbounded queue.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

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
        // The task runs inside a Future, so exceptions are captured in it instead of reaching the
        // thread; the Future keeps the task, so remove can find it.
        executor.execute(new Task(command));
    }

    @Override
    public void submit(Runnable runnable) {
        executor.execute(new Task(runnable));
    }

    @Override
    public void remove(ICommand command) {
        // remove takes only tasks still waiting in the queue. Running ones are unaffected.
        remove((Runnable) command);
    }

    @Override
    public void remove(Runnable runnable) {
        for (Runnable queued : workQueue) {
            if (((Task) queued).task == runnable) {
                executor.remove(queued);
            }
        }
    }

    private static final class Task extends FutureTask<Void> {
        private final Runnable task;

        Task(Runnable task) {
            super(task, null);
            this.task = task;
        }
    }
}
