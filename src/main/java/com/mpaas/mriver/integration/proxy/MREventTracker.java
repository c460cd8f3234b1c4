/*
 * Event tracker that logs every callback but forwards only two kinds of timed events to
 * MiniAppTracker: app start and page loaded. The stub and event calls hand work to the NORMAL
 * executor. The worker converts the event's elapsed-since-boot timestamp to wall-clock
 * milliseconds before reporting. White-screen reports on pages are also logged to the tracker and
 * switch off keep-alive for that page. Cost and error calls only wrap their data in Event objects
 * carrying the track id.
 */
package com.mpaas.mriver.integration.proxy;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.integration.keepalive.MRKeepAliveUtil;
import com.mpaas.mriver.integration.tracker.MiniAppTracker;

import java.util.Map;

/**
 * Mriver Event Tracker
 */
public class MREventTracker implements EventTracker {

    public static final String EVENT_APP_START = "AppStart";
    public static final String EVENT_PAGE_LOADED = "js_pageLoaded";

    /**
     * Any other track id is ignored. App start is reported only when the node is an AppNode.
     */
    private static void trackEvent(final Node n, final String trackId, final long timeStampWhenEvent) {
        if (TextUtils.equals(trackId, EVENT_APP_START)) {
            if (n instanceof AppNode) {
                long currentSysTime = System.currentTimeMillis();
                // Example: wall clock 1,700,000 ms, elapsed 600,000 ms and an event at 590,000 ms
                // give 1,690,000 ms, ten seconds before now.
                long elapseTime = SystemClock.elapsedRealtime();

                // 将开机以来的时间戳换算为系统时间 (毫秒)
                long realTimeWhenEvent = currentSysTime - elapseTime + timeStampWhenEvent;
                MiniAppTracker.apmEvent2(trackId, (AppNode) n, realTimeWhenEvent);
            }
        } else if (TextUtils.equals(trackId, EVENT_PAGE_LOADED)) {
            long currentSysTime = System.currentTimeMillis();
            long elapseTime = SystemClock.elapsedRealtime();
            
            // 将开机以来的时间戳换算为系统时间 (毫秒)
            long realTimeWhenEvent = currentSysTime - elapseTime + timeStampWhenEvent;
            // Resolves the owning AppNode from a page, or uses the node directly. It stays null
            // for other node types, and null is still passed on.
            AppNode appNode = null;
            if (n instanceof PageNode) {
            	App app = ((PageNode) n).getApp();
            	if (app instanceof AppNode) {
            		appNode = (AppNode)app;
				}
			}else if(n instanceof AppNode){
				appNode = (AppNode)n;
			}
            MiniAppTracker.apmEvent2(trackId, appNode, realTimeWhenEvent);
        }
    }

    @Override
    public void addAttr(Node n, String s, String s1) {
        RVLogger.d("MRV:EventTracker", "EventTracker addAttr " + s + " " + s1);

    }

    @Override
    public Event cost(Node n, String trackId, long cost) {
        RVLogger.d("MRV:EventTracker", "EventTracker cost " + trackId + " {" + cost + "}");
        Event.Cost costEvent = new Event.Cost(cost);
        costEvent.setTrackId(trackId);
        return costEvent;
    }

    @Override
    public Event error(Node n, String trackId, String raw) {
        RVLogger.d("MRV:EventTracker", "EventTracker error " + trackId + " {" + raw + "}");
        Event.Error errorEvent = new Event.Error(raw);
        errorEvent.setTrackId(trackId);
        return errorEvent;
    }

    @Override
    public void event(final Node n, final Event event) {
        RVLogger.d("MRV:EventTracker", "EventTracker event " + event + " trackId " + event.getTrackId());
        // Runs off the calling thread. The event's timestamp is treated as elapsedRealtime, the
        // same base stub uses.
        ExecutorUtils.execute(ExecutorType.NORMAL, new Runnable() {
            @Override
            public void run() {
                trackEvent(n, event.getTrackId(), event.getTimestamp());
            }
        });
    }

    @Override
    public Event interceptLoad(Node n, String s, Map<String, Object> map) {
        return null;
    }

    @Override
    public void logPageAbnormal(Node n) {
        RVLogger.d("MRV:EventTracker", "logPageAbnormal");
    }

    @Override
    public Event stub(final Node node, final String trackId) {
        // Defaults to the current elapsedRealtime, so the conversion in trackEvent yields roughly
        // the current wall-clock time.
        return stub(node, trackId, SystemClock.elapsedRealtime());
    }

    @Override
    public Event stub(final Node node, final String trackId, final long timestamp) {
        RVLogger.d("MRV:EventTracker", "EventTracker stub " + trackId);
        ExecutorUtils.execute(ExecutorType.NORMAL, new Runnable() {
            @Override
            public void run() {
                trackEvent(node, trackId, timestamp);
            }
        });
        Event.Stub stub = new Event.Stub(timestamp);
        stub.setTrackId(trackId);
        return stub;
    }

    @Override
    public Event whiteScreen(Node n, String s, String s1, String s2, Map<String, Object> map) {
        RVLogger.d("MRV:EventTracker", "EventTrack whiteScreen " + s + " {error=" + s1 + ", src=" + s2 + "} extra = " + map);
        // Only page nodes are logged and have keep-alive disabled. The node-less overload passes
        // null, so it only builds the Fatal event.
        if (n instanceof PageNode) {
            PageNode pageNode = (PageNode) n;
            MiniAppTracker.logWhiteScreen(pageNode, s1, map);
            MRKeepAliveUtil.disableKeepAlive(pageNode, s1);
        }
        return new Event.Fatal(s, "whiteScreen", s1);
    }

    @Override
    public Event whiteScreen(Node n, String s, String s1, Map<String, Object> map) {
        // Chains to the full overload with a null source.
        return whiteScreen(n, s, s1, null, map);
    }

    @Override
    public Event whiteScreen(String s, String s1, Map<String, Object> map) {
        return whiteScreen(null, s, s1, map);
    }
}
