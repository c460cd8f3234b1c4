/*
 * Tracks, per app ID, whether a debug floating button is shown, and notifies the listeners
 * registered for that app ID whenever a new state is reported. Listeners are held through weak
 * references, so registering one does not keep it alive. Cleared references are pruned only when
 * another listener is added for the same app ID, not during notification. Each state passed to
 * onDebugButtonStateChange is what isDebugButtonShowing reports afterwards, and that method
 * answers false for app IDs never reported.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理 page 和对应悬浮按钮显示状态的管理器
 */

public class H5MapDebugStateManager {
    public static final H5MapDebugStateManager INSTANCE = new H5MapDebugStateManager();

    /**
     * Last reported visibility per app ID; an absent key means no state was ever reported.
     */
    private ConcurrentHashMap<String, Boolean> mDebugButtonShowCaches = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, List<WeakReference<DebugButtonStateChangeListener>>> mListeners
            = new ConcurrentHashMap<>();

    public void addDebugStateChangeListener(String appId, DebugButtonStateChangeListener listener) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (listener != null) {
            List<WeakReference<DebugButtonStateChangeListener>> functionList = mListeners.get(appId);
            if (functionList == null) {
                functionList = new ArrayList<>();
                mListeners.put(appId, functionList);
            } else {
                // clear
                List<WeakReference<DebugButtonStateChangeListener>> canRemove = null;
                // Cleared references are collected first and removed after the loop, because
                // removing from an ArrayList while iterating it with for-each throws
                // ConcurrentModificationException.
                for (WeakReference<DebugButtonStateChangeListener> reference : functionList) {
                    DebugButtonStateChangeListener function = reference != null ? reference.get() : null;
                    if (function == null) {
                        if (canRemove == null) {
                            canRemove = new ArrayList<>();
                        }
                        canRemove.add(reference);
                    }
                }
                if (canRemove != null && canRemove.size() != 0) {
                    functionList.removeAll(canRemove);
                }
            }
            // Duplicates are not checked, so a listener added twice is stored twice and called
            // twice per change.
            functionList.add(new WeakReference<>(listener));
        }
    }

    public boolean isDebugButtonShowing(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        Boolean isShowing = mDebugButtonShowCaches.get(appId);
        return isShowing != null && isShowing;
    }

    public void onDebugButtonStateChange(String appId, boolean isShow) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The state is stored before listeners run, so a listener that queries
        // isDebugButtonShowing sees the new value. Listeners are called on every report, even when
        // the value did not change.
        mDebugButtonShowCaches.put(appId, isShow);
        List<WeakReference<DebugButtonStateChangeListener>> functionList = mListeners.get(appId);
        if (functionList != null) {
            for (WeakReference<DebugButtonStateChangeListener> reference : functionList) {
                DebugButtonStateChangeListener function = reference != null ? reference.get() : null;
                if (function != null) {
                    function.onChanged(appId, isShow);
                }
            }
        }
    }

    public interface DebugButtonStateChangeListener {
        void onChanged(String appId, boolean isShowing);
    }
}
