/*
 * Callback interface that OfflineConfig requires, with one method for reporting a tracking event.
 */
package com.cytavel.h5offline;

import java.util.HashMap;

public interface IEventTracker {
    /**
     * 埋点事件上报接口
     *
     * @param map          上报的数据
     */
    void trackEvent(String trackerEvent, String status, HashMap<String, String> map);
}
