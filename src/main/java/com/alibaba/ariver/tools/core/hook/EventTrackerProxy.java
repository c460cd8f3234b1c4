/*
 * Wraps the installed EventTracker so that startup tracking calls are also reported to the RVTools
 * manager, while every call still reaches the wrapped tracker and returns its result.
 * replaceEventTracker installs the wrapper in RVProxy and resetEventTracker puts the wrapped
 * tracker back. Stub calls send a STARTUP_TIME message carrying a timestamp, and cost calls send
 * one carrying the cost. Reporting happens before delegation and is skipped, without failing, when
 * no RVToolsManager is registered.
 */
package com.alibaba.ariver.tools.core.hook;

import android.os.SystemClock;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class EventTrackerProxy implements EventTracker {
    /**
     * The tracker that was registered before wrapping; every interface method forwards to it, and
     * resetEventTracker restores it.
     */
    private EventTracker delegate;

    private EventTrackerProxy(EventTracker eventTracker) {
        this.delegate = eventTracker;
    }

    /**
     * Builds a {trackId, timestamp} payload and dispatches it as a STARTUP_TIME message; returns
     * early when RVProxy has no RVToolsManager.
     */
    private static void sendStartupTime(String trackId, long timestamp) {
        if (RVProxy.get(RVToolsManager.class) == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("trackId", trackId);
        jsonObject.put("timestamp", timestamp);
        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(PooledMessage.obtain(MessageType.STARTUP_TIME, jsonObject));
    }

    private static void sendStartupCost(String trackId, long costTime) {
        if (RVProxy.get(RVToolsManager.class) == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("trackId", trackId);
        // A non-positive cost is left out of the payload, so cost(node, "x", 0) sends only
        // {"trackId":"x"}, under the same STARTUP_TIME type that stubs use.
        if (costTime > 0) {
            jsonObject.put("costTime", costTime);
        }

        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(PooledMessage.obtain(MessageType.STARTUP_TIME, jsonObject));
    }

    public static void replaceEventTracker() {
        EventTracker eventTracker = RVProxy.get(EventTracker.class);
        // Skipping an existing proxy keeps repeated calls from stacking wrappers, and a null
        // tracker is left as it is.
        if (!(eventTracker instanceof EventTrackerProxy) && eventTracker != null) {
            RVProxy.set(EventTracker.class, new EventTrackerProxy(eventTracker));
        }
    }

    public static void resetEventTracker() {
        EventTracker eventTracker = RVProxy.get(EventTracker.class);
        // Unwraps only when the registered tracker is this proxy; if something else has replaced
        // it since, nothing is changed.
        if (eventTracker instanceof EventTrackerProxy) {
            EventTrackerProxy eventTrackerProxy = (EventTrackerProxy) eventTracker;
            RVProxy.set(EventTracker.class, eventTrackerProxy.getRealEventTracker());

        }
    }

    @Override
    public void addAttr(Node node, String key, String value) {
        delegate.addAttr(node, key, value);
    }

    @Override
    public Event cost(Node node, String trackId, long cost) {
        sendStartupCost(trackId, cost);
        return delegate.cost(node, trackId, cost);
    }

    @Override
    public Event error(Node node, String trackId, String raw) {
        // Prints the track id to standard output before forwarding; nothing is sent to the manager
        // for errors.
        System.out.println(trackId);
        return delegate.error(node, trackId, raw);
    }

    @Override
    public void event(Node node, Event event) {
        System.out.println(event.getKey());
        delegate.event(node, event);
    }

    EventTracker getRealEventTracker() {
        return delegate;
    }

    @Override
    public Event interceptLoad(Node node, String key, Map<String, Object> extras) {
        return delegate.interceptLoad(node, key, extras);
    }

    @Override
    public void logPageAbnormal(Node node) {
        delegate.logPageAbnormal(node);
    }

    @Override
    public Event stub(Node node, String trackId) {
        // With no timestamp supplied, the reported time is SystemClock.elapsedRealtime() taken
        // here, in milliseconds since boot, while the delegate still receives the call without a
        // timestamp.
        sendStartupTime(trackId, SystemClock.elapsedRealtime());
        return delegate.stub(node, trackId);
    }

    @Override
    public Event stub(Node node, String trackId, long timestamp) {
        sendStartupTime(trackId, timestamp);
        return delegate.stub(node, trackId, timestamp);
    }

    @Override
    public Event whiteScreen(Node node, String code, String type, String message, Map<String, Object> extras) {
        return delegate.whiteScreen(node, code, type, message, extras);
    }

    @Override
    public Event whiteScreen(Node node, String code, String message, Map<String, Object> extras) {
        return delegate.whiteScreen(node, code, message, extras);
    }

    @Override
    public Event whiteScreen(String code, String message, Map<String, Object> extras) {
        return delegate.whiteScreen(code, message, extras);
    }
}
