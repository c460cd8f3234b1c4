/*
 * Holds one eagerly created instance whose constructor nests BehaviorEventHandler around
 * MonitorHandler around BehaviorClickHandler; dispatch hands each TrackerData to the outermost
 * handler.
 */
package com.mpaas.mriver.integration.tracker;

public final class TrackerCenter {

    private TrackerHandler handlerChain;
    private static TrackerCenter instance = new TrackerCenter();

    private TrackerCenter() {
        initChain();
    }

    public static TrackerCenter getInstance() {
        return instance;
    }

    private void initChain() {
        handlerChain = new BehaviorEventHandler(new MonitorHandler(new BehaviorClickHandler()));
    }

    public final void dispatch(TrackerData data) {
        handlerChain.dispatch(data);
    }
}
