/*
 * Sends trace, performance and startup data for one app to a debugging channel as JSON messages of
 * the form {"type", "data"}. The public send methods build a TraceDataBean or a JSON payload and
 * pass it to sendTraceMessage, which decides per protocol type whether to send now or hold the
 * data. Trace data produced while no connected channel is set is queued in pendingData and flushed
 * ahead of the next trace item once a channel is connected. The channel and the two startup base
 * times are injected by TraceDebugManager after construction.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

public class TraceDataReporter {

    private static final String logTag = "AriverTraceDebug:" + TraceDataReporter.class.getSimpleName();
    /**
     * Static, so one lock is shared by every reporter instance; it guards only the flush of
     * pendingData, not ordinary sends.
     */
    private static final ReentrantLock sendLock = new ReentrantLock();

    private TraceDebugWSChannel channel;

    /**
     * Holds trace payloads that arrived while the channel was missing or not CONNECTED; they are
     * sent as one array before the next traceData message on a connected channel.
     */
    private ConcurrentLinkedQueue<Object> pendingData = new ConcurrentLinkedQueue<Object>();

    /**
     * Both base times are epoch milliseconds and stay 0 until a setter runs; TraceDebugManager's
     * constructor sets both to the same construction time.
     */
    private long appxStartupBaseTime = 0;
    private long tinyAppStartupBaseTime = 0;

    private App app;
    private String clientType;
    private String homePageUrl;

    public TraceDataReporter(App app) {
        this.app = app;
        this.homePageUrl = app.getStartUrl();
        clientType = RVProxy.get(TraceDebugEngine.class).getClientType();
    }

    private static String buildProtocolMessage(TraceProtocolType type, Object data) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("type", type);
        jsonObj.put("data", data);
        return jsonObj.toJSONString();
    }

    /**
     * A null or non-numeric value throws NumberFormatException to the caller and nothing is sent.
     * For example, sendCpu(e, "37", "/p") sends category "P", key "CPU", the current time and the
     * payload {"CPU":37,"page":"/p"}.
     */
    private void sendPerfTraceData(String eventName, String categlory, String key, String valueStr, String page){
        int value = Integer.parseInt(valueStr);
        JSONObject obj = new JSONObject();
        obj.put(key, value);
        obj.put("page", page);
        sendTraceData(TraceDataBean.obtain(eventName, categlory, key, System.currentTimeMillis(), obj.toJSONString()));
    }

    public long getAppxStartupBaseTime() {
        return appxStartupBaseTime;
    }

    public String getClientType() {
        return clientType;
    }

    public String getHomePageUrl() {
        return homePageUrl;
    }

    public long getTinyAppStartupBaseTime() {
        return tinyAppStartupBaseTime;
    }

    protected void sendCpu(String eventName, String value, String page) {
        sendPerfTraceData(eventName, "P", "CPU", value, page);
    }

    protected void sendFPS(String eventName, String value, String page) {
        sendPerfTraceData(eventName, "P", "FPS", value, page);
    }

    protected void sendMem(String eventName, String value, String page) {
        sendPerfTraceData(eventName, "P", "MEMORY", value, page);
    }

    /**
     * Here endTime is an offset from tinyAppStartupBaseTime: with base 1000 and endTime 250, start
     * is 1000, end is 1250 and STARTUP is "250".
     */
    public boolean sendStartupTime(long endTime) {
        return sendStartupTime(this.clientType, this.tinyAppStartupBaseTime, tinyAppStartupBaseTime + endTime);
    }

    public boolean sendStartupTime(long startTime, long endTime) {
        return sendStartupTime(this.clientType, startTime, endTime);
    }

    public boolean sendStartupTime(String client, long endTime) {
        return sendStartupTime(client, this.tinyAppStartupBaseTime, tinyAppStartupBaseTime + endTime);
    }

    /**
     * STARTUP is endTime minus startTime as a string, and page is the home URL read at
     * construction. The method always returns true, whether or not anything reached the channel.
     */
    public boolean sendStartupTime(String client, long startTime, long endTime) {
        JSONObject obj = new JSONObject();
        obj.put("STARTUP", String.valueOf(endTime - startTime));
        obj.put("page", this.homePageUrl);
        sendTraceData(
                TraceDataBean.obtain(client, "P", "STARTUP", startTime, endTime, obj.toJSONString()));
        // autoAudit is sent 5 seconds later on a NORMAL executor thread. Only traceData is cached,
        // so if the channel is not connected at that moment the audit request is dropped.
        ExecutorUtils.execute(ExecutorType.NORMAL, new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000l);
                    sendTraceMessage(TraceProtocolType.autoAudit, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    /**
     * The bean is serialized first and recycled right after, so a caller must not use it once it
     * is passed here.
     */
    public void sendTraceData(TraceDataBean data) {
        sendTraceData(data.toString());
        data.recycle();
    }

    public void sendTraceData(String data) {
        sendTraceMessage(TraceProtocolType.traceData, data);
    }

    protected void sendTraceMessage(final TraceProtocolType type, Object data) {
        boolean isChannelValid = channel != null && channel.getStatus() == TraceDebugWSChannelStatus.CONNECTED;
        switch (type) {
            case traceData:
                if (isChannelValid) {
                    if (!pendingData.isEmpty()) {
                        try {
                            // tryLock does not wait: if another thread is flushing, this thread
                            // skips the flush and sends only its own item. The second isEmpty
                            // check covers a queue emptied by another thread between the first
                            // check and taking the lock.
                            if (sendLock.tryLock() && !pendingData.isEmpty()) {
                                // empty pending cache
                                channel.sendMessage(buildProtocolMessage(type, pendingData));
                                pendingData.clear();
                            }
                        } catch (Exception e) {
                            RVLogger.e(logTag, "innerSendTraceData error: " + e);
                        } finally {
                            // Unlocking only when held matters because tryLock may have failed,
                            // and unlocking a ReentrantLock this thread does not own throws
                            // IllegalMonitorStateException.
                            if (sendLock.isHeldByCurrentThread()) {
                                sendLock.unlock();
                            }
                        }
                    }
                    //send new data
                    channel.sendMessage(buildProtocolMessage(type, data != null ? Arrays.asList(data) : Arrays.asList()));
                } else {
                    //cache pending data
                    pendingData.offer(data);
                }
                break;
            case getDeviceInfo:
            // These types are never cached: they go out only on a connected channel and are
            // otherwise dropped.
            case autoAudit:
            case refresh:
                if (isChannelValid) {
                    channel.sendMessage(buildProtocolMessage(type, data));
                }
                break;
            default:
                break;
        }
    }

    public void setAppxStartupBaseTime(long appxStartupBaseTime) {
        this.appxStartupBaseTime = appxStartupBaseTime;
    }

    protected void setChannel(TraceDebugWSChannel channel) {
        this.channel = channel;
    }

    public void setTinyAppStartupBaseTime(long tinyAppStartupBaseTime) {
        this.tinyAppStartupBaseTime = tinyAppStartupBaseTime;
    }

}
