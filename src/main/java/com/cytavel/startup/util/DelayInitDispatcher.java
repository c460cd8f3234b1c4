/*
 * Queues tasks for deferred startup and hands them out one at a time from an idle handler on the
 * current thread's message queue. Each task is wrapped in a DispatchRunnable that reports back to
 * this dispatcher. The task runs inline on the looper thread or on the idle executor. Tasks should
 * be added before start, because the handler unregisters itself once the queue is empty.
 */
package com.cytavel.startup.util;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import app.cytavel.executor.DispatcherExecutor;

import com.cytavel.startup.TaskDispatcher;
import com.cytavel.startup.task.DispatchRunnable;
import com.cytavel.startup.task.Task;

import java.util.LinkedList;
import java.util.Queue;

public class DelayInitDispatcher extends BaseDispatcher{

    static final String TAG = "DelayInitDispatcher,";
    private Queue<Task> mDelayTasks = new LinkedList<>();
    private int delayIdleTimeCount = 0;
    private int finishTaskCount;
    private Context context;
    private MessageQueue.IdleHandler mIdleHandler = new MessageQueue.IdleHandler() {
        /**
         * idle 到来时，将进入空闲的初始化队列中的任务取出来，逐个放到任务执行中初始化
         */
        @Override
        public boolean queueIdle() {
            if (mDelayTasks.size() > 0) {
                Task task = mDelayTasks.poll();
                // In a non-main process, a main-process-only task is still removed from the queue
                // but never run.
                if (!task.onlyInMainProcess() || TaskDispatcher.isMainProcess()) {
                    DispatchRunnable runnable = new DispatchRunnable(task, DelayInitDispatcher.this);
                    // Inline runs happen on the thread that called start, since the idle handler
                    // was registered on that thread's queue.
                    if (task.runOnMainThread()){
                        runnable.run();
                    } else {
                        DispatcherExecutor.getIdleExecutor().execute(runnable);
                    }
                }
            }
            StartupLog.i(TAG + Thread.currentThread().getName());
            // Returning true keeps the handler registered, so three queued tasks take three idle
            // callbacks.
            return !mDelayTasks.isEmpty();
        }
    };

    public DelayInitDispatcher(Context context) {
        this.context = context;
    }

    public DelayInitDispatcher addTask(Task task) {
        mDelayTasks.add(task);
        return this;
    }

    @Override
    public synchronized void markTaskDone(Task task) {
        finishTaskCount++;
        StartupLog.i(TAG + task.getClass().getSimpleName() + " is markTaskDone,finishTaskCount == " + finishTaskCount);
    }

    /**
     * 入口
     */
    public void start() {
        // The handler is registered on the calling thread's queue, so start must run on a thread
        // that has a Looper.
        Looper.myQueue().addIdleHandler(mIdleHandler);
    }

    public void setAfterIdleTimeCount(int delayIdleTimeCount) {
        this.delayIdleTimeCount = delayIdleTimeCount;
    }

}
