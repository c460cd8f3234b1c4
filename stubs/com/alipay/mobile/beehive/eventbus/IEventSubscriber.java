// Stand-in for the beehive SDK's event-bus subscriber (not served).
package com.alipay.mobile.beehive.eventbus;

public interface IEventSubscriber {
    void onEvent(String eventCode, Object data);
}
