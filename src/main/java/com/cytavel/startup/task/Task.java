/*
 * Default base for startup tasks: by default a task runs only in the main process, off the main
 * thread, on the default executor, at priority 10, with no dependencies. A countdown latch sized
 * to the dependency list makes waitToSatisfy block until satisfy has been called once for each
 * dependency.
 */
package com.cytavel.startup.task;

import android.app.Application;

import app.cytavel.executor.DispatcherExecutor;

import com.cytavel.startup.TaskDispatcher;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public abstract class Task implements ITask {


    protected Application mContext = TaskDispatcher.getApplication();
    /**
     * If dependsOn returns two classes, the latch starts at 2 and waitToSatisfy returns after the
     * second satisfy call; a null list gives 0, so the task never blocks.
     */
    protected CountDownLatch mDepends = new CountDownLatch(dependsOn() == null ? 0 : dependsOn().size());
    private boolean mIsSend;
    private TaskFinishCallBack mTaskCallBack;

    @Override
    public boolean onlyInMainProcess() {
        return true;
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    public boolean needRunAsSoon(){
        return false;
    }

    /**
     * 当前Task等待，让依赖的Task先执行
     */
    public void waitToSatisfy() {
        try {
            // If this wait is interrupted, the stack trace is printed and the method returns, so
            // the task goes on without waiting further.
            mDepends.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前Task依赖的Task数量减1
     */
    public void satisfy() {
        // Counting below zero has no effect, so extra calls after all dependencies are satisfied
        // change nothing.
        mDepends.countDown();
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        return null;
    }

    public int priority() {
        return 10;
    }

    public ExecutorService runOn() {
        return DispatcherExecutor.getDefaultExecutor();
    }


    @Override
    public Runnable getTailRunnable() {
        return null;
    }


    public TaskFinishCallBack getTaskFinishCallBack() {
        return mTaskCallBack;
    }

    public boolean needWait() {
        return false;
    }

    public boolean needCall() {
        return true;
    }

    public boolean isSend() {
        return mIsSend;
    }

    public void setSend(boolean send) {
        mIsSend = send;
    }

    public void setTaskCallback(TaskFinishCallBack callback) {
        mTaskCallBack = callback;
    }
}
