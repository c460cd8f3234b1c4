/*
 * Routes player events to listeners registered per event type string. addListener fills a map from
 * type to listener list and creates lists on demand. postEvent finds the key equal to the event's
 * type and calls every non-null listener in that list in order. Both paths share one
 * unsynchronized HashMap.
 */
package com.alipay.mobile.beehive.utils.event;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @ClassName: BeeEventBus   
 * @Description: 事件总汇
 */
public class BeeEventBus {
	
	/**
	 * @ClassName: IEventListener   
	 * @Description: 监听事件行为
	 */
    public interface IEventListener {
    	/**
    	 * 
    	 * @param event
    	 * @return 是否已消费
    	 */
    	boolean consumeEvent(PlayerEvent event);
    }

    /**
     * Keys are event types, and each list keeps registration order; a listener appears at most
     * once per key because addListener checks contains first.
     */
    private Map<String, List<IEventListener>> listenersByType = new HashMap<String, List<IEventListener>>();

    /**
     * Returns null for a null or empty key, so callers must null-check the result; otherwise a
     * missing key gets a new empty list stored in the map.
     */
    private List<IEventListener> getOrCreateListeners(String key) {
        List<IEventListener> listeners = null;
        if (!TextUtils.isEmpty(key) && null != listenersByType) {
            listeners = listenersByType.get(key);
            if (null == listeners) {
                listeners = new ArrayList<IEventListener>();
                listenersByType.put(key, listeners);
            }
        }
        return listeners;
    }

    private static void notifyListeners(List<IEventListener> listeners, PlayerEvent event) {
        if (null != listeners && listeners.size() > 0) {
            // The boolean returned by consumeEvent is ignored, so a listener that reports
            // consumption does not stop later ones.
            for (IEventListener listener : listeners) {
                if (null != listener) {
                    listener.consumeEvent(event);
                }
            }
        }
    }

    private void dispatchEvent(PlayerEvent event) {
        if (listenersByType.size() > 0) {
            Set<String> listenerTypes = listenersByType.keySet();
            if (null != listenerTypes && listenerTypes.size() > 0) {
                // Walks every key rather than doing a direct get; an event with a null or empty
                // type matches nothing.
                for (String type : listenerTypes) {
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(event.type)
                            && type.equals(event.type)) {
                        List<IEventListener> listeners = listenersByType.get(type);
                        notifyListeners(listeners, event);
                    }
                }
            }
        }
    }

    public final void postEvent(PlayerEvent event) {
        dispatchEvent(event);
    }
    
    /**
     * 
     * @Title: addListener   
     * @Description: 添加所有监听，List<EventType> eventType 中没有对应事件  
     * @param eventType
     * @param listener    
     * @return: void
     */
    public final void addListener(List<String> eventType, IEventListener listener) {
    	if(eventType.size() == 0) {
    		List<IEventListener> listeners = getOrCreateListeners("beebus://all");
    		if (null != listeners && !listeners.contains(listener)) {
                listeners.add(listener);
            }
    	} else {
        for(String type:eventType){
        	if (!TextUtils.isEmpty(type)) {
	            List<IEventListener> listeners = getOrCreateListeners(type);
	            if (null != listeners && !listeners.contains(listener)) {
	                listeners.add(listener);
	            }
        	}
        }
    }
    }
}
