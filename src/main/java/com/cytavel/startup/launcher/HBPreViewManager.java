/*
 * Process-wide store for preloaded content: inflated views queued per key, plus string values and
 * one object entity for home data. Views come out first-in first-out, and each is handed out once.
 */
package com.cytavel.startup.launcher;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

public class HBPreViewManager {
    private final ConcurrentHashMap<String, LinkedBlockingDeque<View>> viewMap = new ConcurrentHashMap<>();
    private final Map<String, String> homeDataPreMap = new HashMap<>();
    private static HBPreViewManager mHBPreViewManager;
    private Object entity;

    private HBPreViewManager() {

    }

    public static HBPreViewManager getInstance() {
        if (mHBPreViewManager == null) {
            mHBPreViewManager = new HBPreViewManager();
        }
        return mHBPreViewManager;
    }

    /**
     * Drops only the queued views; the home data strings and the entity stay.
     */
    public void clear() {
        viewMap.clear();
    }

    public String getData(String key) {
        return homeDataPreMap != null ? homeDataPreMap.get(key) : null;
    }

    public Object getHomeDataEntity() {
        return entity;
    }

    public View getView(String key) {
        LinkedBlockingDeque deque = viewMap.get(key);
        // poll removes the view, so a second request gets the next queued view. It gets null once
        // the queue for that key is empty or missing.
        return deque != null ? (View) deque.poll() : null;
    }

    public void setHomeData(String key, String value) {
        homeDataPreMap.put(key, value);
    }

    public void setHomeDataEntity(Object entity) {
        this.entity = entity;
    }

    public void setView(String key, View view) {
        LinkedBlockingDeque<View> deque = viewMap.get(key);
        if (deque == null) {
            deque = new LinkedBlockingDeque<>();
            viewMap.put(key, deque);
        }

        deque.add(view);
    }
}
