/*
 * Keeps the IDE connection alive by sending a HEARTBEAT message through a RequestDispatcher
 * whenever nothing has been sent within the interval, which defaults to 60 s. startHeartbeat
 * schedules the first run one interval ahead. Each run measures the time left since the
 * dispatcher's last send, sends a heartbeat if that time has run out, and reposts itself on the
 * dispatcher thread. Rescheduling stops once the dispatcher can no longer dispatch, or when
 * terminateHeartbeat removes the pending run.
 */
package com.alibaba.ariver.tools.core;

import android.os.SystemClock;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.fastjson.JSONObject;

/**
 * 定期发送心跳消息到服务端，最近有消息发送时顺延
 */
public class Heartbeat implements Runnable {
    private static final String LOG_TAG = "RVTools_Heartbeat";
    /**
     * 如果超过1分钟未传递消息，则发送心跳包消息
     */
    private static final long DEFAULT_HEARTBEAT_INTERVAL = 60 * 1000L;
    private static final JSONObject EMPTY_MESSAGE = new JSONObject();

    private RequestDispatcher mDispatcher;
    private long mHeartbeatInterval;

    public Heartbeat(RequestDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
        this.mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
    }

    /**
     * Returns the milliseconds left before the interval since the last send runs out, or -1 if
     * nothing has been sent yet (the time is 0, and quit also resets it to 0). For example, with a
     * 60000 ms interval and a last send 45000 ms ago, it returns 15000.
     */
    private long calcDistance() {
        long lastMsgSendTime = mDispatcher.getLastMsgSendTime();
        if (lastMsgSendTime <= 0) {
            return -1;
        }
        long interval = SystemClock.elapsedRealtime() - lastMsgSendTime;
        return mHeartbeatInterval - interval;
    }


    private boolean canDispatchRequest() {
        return mDispatcher != null && mDispatcher.canDispatchRequest();
    }

    private void sendHeartbeatMessage() {
        PooledMessage heartbeatMessage = PooledMessage.obtain(
                MessageType.HEARTBEAT, EMPTY_MESSAGE);
        RVLogger.d(LOG_TAG, "client send heartbeat: " + heartbeatMessage.toJsonString());
        mDispatcher.dispatchRequest(heartbeatMessage);
    }

    @Override
    public void run() {
        if (!canDispatchRequest()) {
            RVLogger.d(LOG_TAG, "canDispatchRequest=false");
            return;
        }
        long distance = calcDistance();
        RVLogger.d(LOG_TAG, "distance: " + distance);
        //如果最后一次消息发送时间超过心跳间隔，则发送心跳包
        if (distance <= 0) {
            sendHeartbeatMessage();
        }
        //已发送心跳包，下次间隔顺延一个心跳间隔
        if (distance <= 0) {
            distance = distance + mHeartbeatInterval;
        }
        //如果计算后的间隔过长，应该矫正为最大间隔
        distance = distance > mHeartbeatInterval ? mHeartbeatInterval : distance;
        mDispatcher.dispatchRunnable(this, distance);
    }

    /**
     * 设置心跳间隔
     *
     * @param heartbeatInterval 间隔
     */
    public void setHeartbeatInterval(long heartbeatInterval) {
        // A non-positive value restores the 60 s default. A run that is already posted keeps its
        // old delay, so the new value takes effect from the next calculation.
        if (heartbeatInterval <= 0) {
            this.mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
        } else {
            this.mHeartbeatInterval = heartbeatInterval;
        }
    }

    /**
     * 开始心跳定时发送任务
     */
    public void startHeartbeat() {
        mDispatcher.dispatchRunnable(this, mHeartbeatInterval);
    }

    /**
     * 结束心跳定时发送任务
     */
    public void terminateHeartbeat() {
        mDispatcher.removeRunnable(this);
    }

}
