/*
 * Base of a chain of handlers: each gets a fixed successor when it is built, handles the data it
 * matches in handle, and otherwise calls passToNext, which forwards to the successor or logs that
 * no handler took the data.
 */
package com.mpaas.mriver.integration.tracker;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

abstract class TrackerHandler {

    protected final TrackerHandler next;

    public TrackerHandler(TrackerHandler next) {
        this.next = next;
    }

    public final void passToNext(TrackerData trackerData) {
        if (next != null) {
            RVLogger.d("MRV:TrackerHandler", "proceed tracker data with " + next.getClass().getName());
            next.handle(trackerData);
        } else {
            RVLogger.d("MRV:TrackerHandler", "The chain stopped due to null successor. It seems like no receiver consumes the data.");
        }
    }

    /**
     * Entry point for the head of the chain; it only adds a debug log before calling handle.
     */
    final void dispatch(TrackerData trackerData) {
        RVLogger.d("MRV:TrackerHandler", this.getClass().getName() + " starts processing tracker data.");
        handle(trackerData);
    }

    /**
     * subclasses implement this method
     */
    protected abstract void handle(TrackerData trackerData);
}
