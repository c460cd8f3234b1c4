/*
 * Runs one startup task from start to finish. It blocks until the task's dependencies have counted
 * down, runs the task, and records its timing. It then runs the optional tail runnable and tells
 * the dispatcher to release dependent tasks and count this one done. Last, it fires the task's
 * finish callback. The timing is logged only in debug mode, but it is always appended to the
 * shared TaskUbtList.
 */
package com.cytavel.startup.task;

import android.os.Looper;

import com.cytavel.startup.util.BaseDispatcher;
import com.cytavel.startup.util.StartupLog;
import com.cytavel.startup.util.TaskUbtBean;
import com.cytavel.startup.util.TaskUbtList;

public class DispatchRunnable implements Runnable {
    static final String TAG = "DispatchRunnable,";
    private Task mTask;
    private BaseDispatcher mTaskDispatcher;

    public DispatchRunnable(Task task, BaseDispatcher dispatcher) {
        mTask = task;
        mTaskDispatcher = dispatcher;
    }

    @Override
    public void run() {

        long startTime = System.currentTimeMillis();
        // Blocks on the task's dependency latch; for a MainTask this returns at once, so the
        // measured wait is near zero.
        mTask.waitToSatisfy();
        long waitTime = System.currentTimeMillis() - startTime;
        // The clock is restarted after the wait so that runTime covers only the task's own work,
        // not the time spent blocked on dependencies.
        startTime = System.currentTimeMillis();
        mTask.run();
        printTaskLog(startTime, waitTime);
        Runnable tailRunnable = mTask.getTailRunnable();
        if (tailRunnable != null) {
            tailRunnable.run();
        }
        // Children are satisfied before the task is marked done; with a null dispatcher, neither
        // happens and dependents are never released by this runnable.
        if (mTaskDispatcher != null) {
            mTaskDispatcher.satisfyChildren(mTask);
            mTaskDispatcher.markTaskDone(mTask);
        }
        StartupLog.i(TAG + ">>>finish，" + mTask.getClass().getSimpleName());
        TaskFinishCallBack taskCallBack = mTask.getTaskFinishCallBack();
        if(taskCallBack != null){
            taskCallBack.call();
        }
    }

    private void printTaskLog(long startTime, long waitTime) {

        long runTime = System.currentTimeMillis() - startTime;
        if (StartupLog.isDebug()) {
            // The needWait field in the log is reported as true on the main thread, whatever the
            // task's own needWait returns.
            StartupLog.i(TAG + "costTimeDetail，" + mTask.getClass().getSimpleName() +
                    "， wait == " + (waitTime) +
                    "，" + "runTime ==  " + (runTime) +
                    "   isMain " + (Looper.getMainLooper() == Looper.myLooper()) +
                    "，" + " needWait " + (mTask.needWait() || Looper.getMainLooper() == Looper.myLooper()) +
                    "， ThreadId ==" + Thread.currentThread().getId() +
                    "， ThreadName == " + Thread.currentThread().getName());
        }

        // The duration is stored as a decimal string, so a 35 ms run is recorded as "35".
        TaskUbtList.getInstance()
                .addTaskUbt(mTask.getClass().getSimpleName(), runTime + "", TaskUbtBean.TASK_PHASE_APP_INIT, "task");

    }


}
