/*
 * Carries one player event: a type string that BeeEventBus matches against listener keys, an
 * optional message and payload, and a consumed flag that toString reports.
 */
package com.alipay.mobile.beehive.utils.event;

public class PlayerEvent {
    public String type;
    public String message;
    public Object data;
	
    private volatile boolean consumed = false;
	
    public PlayerEvent(String eventType)
    {
        // Delegates with a null message, and data stays null as well.
        this(eventType, null);
    }
	
    public PlayerEvent(String eventType, String eventMsg)
    {	
        this.type = eventType;
        message = eventMsg;
    }
	
    public PlayerEvent(String eventType, String eventMsg, Object eventData)
    {
        type = eventType;
        message = eventMsg;
        data = eventData;
    }
	
    @Override
    public String toString()
    {
        return "PlayerEvent{" +
                "type='" + type + '\'' +
                ", msg='" + message + '\'' +
                ", data=" + data +
                ", consumed=" + consumed +
                '}';
    }
}
