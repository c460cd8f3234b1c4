/*
 * Wraps a message type and a JSON payload together with the current device id and app id.
 * Instances are reused through a static singly linked free list capped at 25 entries. Callers take
 * an instance from obtain, serialise it with toJsonString, and then return it with recycle. After
 * recycle the fields are cleared and the instance may go to another caller, so it must not be used
 * again.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.fastjson.JSONObject;

/**
 * 消息类
 */
public final class PooledMessage extends BaseMessage {
    private String deviceId;
    private String appId;
    private JSONObject data;

    // 回收池
    PooledMessage next;

    private PooledMessage(MessageType type, JSONObject data) {
        super(type);
        RVToolsManager perm = RVProxy.get(RVToolsManager.class);
        this.deviceId = perm.getContext().getDeviceId();
        this.appId = perm.getCurrentAppId();
        this.data = data;
    }

    private static final Object POOL_LOCK = new Object();
    private static PooledMessage pool;
    private static int poolSize = 0;
    private static final int POOL_MAX_SIZE = 25;

    /**
     * Pops the list head under the lock and refreshes the device and app ids, since recycle
     * cleared them. When the pool is empty it constructs a new instance outside the lock.
     */
    public static PooledMessage obtain(MessageType type, JSONObject data) {
        synchronized (POOL_LOCK) {
            if (pool != null) {
                RVToolsManager perm = RVProxy.get(RVToolsManager.class);
                PooledMessage msg = pool;
                pool = pool.next;
                msg.next = null;

                msg.type = type;
                msg.deviceId = perm.getContext().getDeviceId();
                msg.appId = perm.getCurrentAppId();
                msg.data = data;

                poolSize--;

                return msg;
            }
        }

        return new PooledMessage(type, data);
    }

    private JSONObject buildJson() {
        JSONObject json = new JSONObject();
        json.put("messageType", getTypeName());
        json.put("deviceId", deviceId);
        json.put("appId", appId);
        json.put("data", data);
        return json;
    }

    /**
     * 转化成 JSON String
     * @return message
     */
    public final String toJsonString() {
        return buildJson().toJSONString();
    }

    /**
     * Clears the fields before pooling so a pooled instance does not keep its payload reachable.
     */
    public final void recycle() {
        this.type = null;
        this.deviceId = null;
        this.appId = null;
        this.data = null;

        synchronized (POOL_LOCK) {
            // Once 25 instances are pooled, a recycled one is not linked in and is simply dropped.
            if (poolSize < POOL_MAX_SIZE) {
                this.next = pool;
                pool = this;
                ++poolSize;
            }
        }

    }
}
