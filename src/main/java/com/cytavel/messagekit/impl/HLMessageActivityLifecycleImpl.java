/*
 * Keeps a set of destroy listeners per activity, calls them when that activity is destroyed, then
 * forgets the activity. Only onActivityDestroyed does work, so the object must be registered as an
 * application activity lifecycle callback for listeners to fire. Listeners are added through
 * addActivityDestroyedListener, and each fires at most once per activity because the entry is
 * removed after dispatch.
 */
package com.cytavel.messagekit.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HLMessageActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {
    /**
     * The map holds each activity strongly until its destroy callback removes the entry.
     */
    final Map<Activity, Set<Utils.ActivityLifecycleCallbacks>> activityListeners = new HashMap<>();

    private void notifyActivityDestroyed(final Activity activity) {
        Activity key;
        Set<Utils.ActivityLifecycleCallbacks> value;
        // An explicit iterator lets the matching entry be removed inside the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<Activity, Set<Utils.ActivityLifecycleCallbacks>>> iterator = activityListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Activity, Set<Utils.ActivityLifecycleCallbacks>> entry = iterator.next();
            key = entry.getKey();
            value = entry.getValue();
            // Identity comparison: only the entry for this exact activity is dispatched and
            // removed.
            if (key == activity) {
                // Listeners run in HashSet iteration order, which is unspecified.
                for (Utils.ActivityLifecycleCallbacks listener : value) {
                    listener.onActivityDestroyed(activity);
                }
                iterator.remove();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        notifyActivityDestroyed(activity);
    }


    /**
     * A null activity or listener is ignored, and a listener already in the activity's set is not
     * added twice, so it fires once.
     */
    public void addActivityDestroyedListener(final Activity activity, Utils.ActivityLifecycleCallbacks listener) {
        if (activity == null || listener == null) {
            return;
        }
        Set<Utils.ActivityLifecycleCallbacks> listeners;
        if (!activityListeners.containsKey(activity)) {
            listeners = new HashSet<>();
            activityListeners.put(activity, listeners);
        } else {
            listeners = activityListeners.get(activity);
            if (listeners.contains(listener)) {
                return;
            }
        }
        listeners.add(listener);
    }
}
