// Stand-in for the mPaaS sync SDK's link state event (com.alipay.mobile.rome.longlinkservice),
// not served here: the event type and extras the app converts.
package com.alipay.mobile.rome.longlinkservice;

import android.os.Bundle;

/**
 * A change of the sync long link's state.
 */
public class ConnectionEvent {

    public enum EventType {
        Unknown,
        Connecting,
        Connected,
        ConnectFailed,
        Disconnected
    }

    private final EventType eventType;

    private final Bundle extras;

    public ConnectionEvent(EventType eventType, Bundle extras) {
        this.eventType = eventType == null ? EventType.Unknown : eventType;
        this.extras = extras;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Bundle getExtras() {
        return extras;
    }
}
