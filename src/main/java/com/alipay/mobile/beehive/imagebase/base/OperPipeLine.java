/*
 * Runs submitted OperTask objects one at a time, in the order they were submitted, on one
 * background HandlerThread. The constructor starts the thread and binds a handler to its looper.
 * submit() posts each task as a message, and the callback runs it and logs how long it took.
 * quit() drops tasks still queued and stops the looper.
 */
package com.alipay.mobile.beehive.imagebase.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.mobile.beehive.imagebase.utils.LogUtils;
import com.alipay.mobile.framework.handler.PausableHandler;

public class OperPipeLine {
    private static final String TAG = "OperPipeLine";
    private static final int OPER_RUN = 1000;
    private HandlerThread mRunnableThread = new HandlerThread("oper-pipeline");
    private Handler mHandler;

    public OperPipeLine() {
        mRunnableThread.start();
        // The looper is only available after start(), so the thread must be started first.
        mHandler = new PausableHandler(mRunnableThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Messages with any other code or payload are ignored but still counted as
                // handled.
                if (msg.what == OPER_RUN && msg.obj != null && msg.obj instanceof OperTask) {
                    OperTask operTask = (OperTask)msg.obj;

                    LogUtils.d(TAG, "run, task=" + operTask);
                    long startTime = System.currentTimeMillis();
                    operTask.run();
                    LogUtils.d(TAG, "run, task finished, taskes " + (System.currentTimeMillis() - startTime) + " ms");
                }
                return true;
            }
        });
    }

    /**
     * Tasks already queued are removed and never run. A task that is running when quit() is called
     * is left to finish.
     */
    public void quit() {
        if (mHandler != null) {
            mHandler.removeMessages(OPER_RUN);
        }

        if (mRunnableThread != null) {
            mRunnableThread.quit();
        }
    }

    public void submit(OperTask task) {
        // A rejected task never reaches run(), so its listener gets no failure callback; only this
        // log records the rejection.
        if (task == null || !task.isValid()) {
            LogUtils.e(TAG, "submit, task is null or invalid, task=" + task);
            return;
        }

        Message msg = mHandler.obtainMessage();
        msg.what = OPER_RUN;
        msg.obj = task;
        mHandler.sendMessage(msg);
    }
}
