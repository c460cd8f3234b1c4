/*
 * Sends tasks through execute2 to one static executor shared by all callers; an instance instead
 * wraps a single Runnable in task and runs it on the calling thread.
 */
package com.bytedance.labcv.bytedcertsdk.executor;

import java.util.concurrent.ExecutorService;

public class TaskRunner implements Runnable {
    private static volatile ExecutorService executor;

    public Runnable task = null;
    private TaskRunner(){

    }
    private static ExecutorService getExecutor(){
        if (executor == null){
            synchronized (TaskRunner.class){
            }
        }
        return executor;
    }

    public static void execute2(Runnable task){
        getExecutor().execute(task);
    }
    @Override
    public void run() {
        // With no task set, run does nothing.
        if (task != null){
            task.run();
        }
    }
}
