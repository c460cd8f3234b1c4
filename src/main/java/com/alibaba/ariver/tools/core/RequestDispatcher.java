/*
 * Serializes outgoing messages onto its own HandlerThread and sends them over the WebSocket in
 * order of their due time. The same thread also runs posted runnables such as the heartbeat. Each
 * actual send records its scheduled time in mLastMsgSendTime, which Heartbeat reads to decide
 * whether a heartbeat is needed. After quit, new posts are dropped and the looper stops without
 * running pending work.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.PooledMessage;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 请求派发器，中转消息请求
 */
class RequestDispatcher {
    private static final String TAG = "RVTools_dispatcher";
    private HandlerThread mHandlerThread = new HandlerThread("RequestDispatcher");
    private Handler mHandler;
    private WebSocketWrapper mClient;
    /**
     * Volatile because quit sets it from one thread while other threads read it before posting.
     */
    private volatile boolean mIsQuit;
    //用于记录最后一次消息发送时间，可以用于控制心跳发送间隔
    private AtomicLong mLastMsgSendTime;

    RequestDispatcher(WebSocketWrapper client) {
        this.mHandlerThread.start();
        this.mClient = client;
        this.mHandler = new Handler(mHandlerThread.getLooper());
        this.mIsQuit = false;
        this.mLastMsgSendTime = new AtomicLong(0);
    }


    boolean canDispatchRequest() {
        boolean clientCheckOk = mClient != null && mClient.isConnectionOpened();
        return clientCheckOk && (!isQuit());
    }

    void dispatchRequest(final PooledMessage request) {
        this.dispatchRequest(request, 0);
    }

    /**
     * 传递消息请求，有序传递
     *
     * @param request 消息请求
     * @param delay   延迟
     */
    void dispatchRequest(final PooledMessage request, long delay) {
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }
        // A null request throws NullPointerException; it is not silently ignored.
        Objects.requireNonNull(request, "request is null");
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }
        if (delay < 0) {
            delay = 0;
        }
        // Computed when the request is posted, so a request with delay 5000 records now+5000 even
        // if the handler thread runs it later.
        final long sendTime = SystemClock.elapsedRealtime() + delay;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the connection is closed when the runnable finally runs, the message is not
                // sent and only a log line is written.
                if (mClient != null && mClient.isConnectionOpened()) {
                    // 记录发送时间，用于中转消息计算是否需要增加心跳包
                    mLastMsgSendTime.set(sendTime);
                    try {
                        String msgJson = request.toJsonString();
                        RVLogger.d(TAG, "request.toJSONString() = " + msgJson);
                        mClient.sendMessage(msgJson);
                    } catch (Throwable throwable) {
                        RVLogger.e(TAG, "send message error: " + request.getType(), throwable);
                    } finally {
                        // The message is recycled after every send attempt, successful or not, so
                        // callers must not touch a request after dispatching it.
                        request.recycle();
                    }
                } else {
                    RVLogger.d("client is null or connection is closed");
                }
            }
        }, delay);
    }

    /**
     * 传递runnable
     *
     * @param runnable runnable
     */
    void dispatchRunnable(Runnable runnable) {
        this.dispatchRunnable(runnable, 0);
    }

    /**
     * Uses the same quit and thread-alive guards as dispatchRequest. The delay is not clamped
     * here, but Handler treats a negative delay as 0.
     */
    void dispatchRunnable(Runnable runnable, long delay) {
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }
        Objects.requireNonNull(runnable, "runnable is null");
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }
        mHandler.postDelayed(runnable, delay);
    }

    /**
     * 获取最后消息发送时间，用于是否需要发送心跳包
     *
     * @return 最后消息发送时间，单位毫秒
     */
    long getLastMsgSendTime() {
        return mLastMsgSendTime.get();
    }


    boolean isQuit() {
        return mIsQuit;
    }

    /**
     * 放弃当前未执行的请求任务，不影响已执行的任务
     */
    void quit() {
        // Resetting to 0 makes Heartbeat's calcDistance return -1. HandlerThread.quit stops the
        // looper and discards messages that have not run yet.
        mLastMsgSendTime.set(0);
        mIsQuit = true;
        mHandlerThread.quit();
        mHandlerThread.quit();
    }

    /**
     * Removes every pending post of this runnable from the handler; a null argument is ignored.
     */
    void removeRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mHandler.removeCallbacks(runnable);
    }

}
