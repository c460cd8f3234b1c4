/*
 * Process-wide store of recorded JS API calls, grouped by page and then by call id. Writers add
 * records through monitorJsApiPerformance, and readers get copied lists. Every public method
 * synchronizes on the instance, so these methods never touch the nested maps concurrently. The
 * singleton is created lazily with double-checked locking on a volatile field.
 */
package com.alibaba.ariver.tools.core.jsapimonitor;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RVToolsJsApiMonitor {
    private volatile static RVToolsJsApiMonitor sInstance = null;

    /**
     * The outer key is the page path and the inner key is the call id; a second record with the
     * same page and call id replaces the first.
     */
    private final Map<String, ArrayMap<String, JsApiPerformanceModel>> mJsApiArrayMap = new ArrayMap<>();

    private RVToolsJsApiMonitor() {
    }

    public static RVToolsJsApiMonitor getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsJsApiMonitor.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiMonitor();
                }
            }
        }

        return sInstance;
    }

    public synchronized void clear(String page) {
        mJsApiArrayMap.remove(page);
    }

    public synchronized void clearAll() {
        mJsApiArrayMap.clear();
    }

    /**
     * Pages whose inner map is empty are left out. The lists are fresh copies, but the model
     * objects in them are shared with the store.
     */
    public synchronized Map<String, List<JsApiPerformanceModel>> getAll() {
        Map<String, List<JsApiPerformanceModel>> map = new HashMap<>();
        for (String key : mJsApiArrayMap.keySet()) {
            List<JsApiPerformanceModel> performanceModeByPage = getPerformanceModeByPage(key);
            if (performanceModeByPage != null && performanceModeByPage.size() > 0) {
                map.put(key, performanceModeByPage);
            }
        }
        return map;
    }

    public synchronized JsApiPerformanceModel getJsApiPerformanceModel(String page, String callId) {
        ArrayMap<String, JsApiPerformanceModel> map = mJsApiArrayMap.get(page);
        if (map != null) {
            return map.get(callId);
        }
        return null;
    }

    public synchronized List<JsApiPerformanceModel> getPerformanceModeByPage(String page) {
        ArrayMap<String, JsApiPerformanceModel> callMap = mJsApiArrayMap.get(page);
        if (callMap != null) {
            // A copy of the values in the map's own iteration order, not sorted by start time;
            // changing the list does not change the store.
            return new ArrayList<JsApiPerformanceModel>(callMap.values());
        }
        // A page with no records yields an empty list, never null.
        return new ArrayList<>();
    }

    public synchronized void monitorJsApiPerformance(String page, JsApiPerformanceModel model) {
        // A record with an empty page, an empty call id or a null model is dropped silently.
        if (TextUtils.isEmpty(page) || model == null || TextUtils.isEmpty(model.getCallId())) {
            return;
        }
        ArrayMap<String, JsApiPerformanceModel> callMap = mJsApiArrayMap.get(page);
        if (callMap == null) {
            callMap = new ArrayMap<>();
        }

        // Putting the inner map back registers a newly created one; for an existing map it
        // replaces the entry with the same object.
        mJsApiArrayMap.put(page, callMap);
        callMap.put(model.getCallId(), model);
    }
}
