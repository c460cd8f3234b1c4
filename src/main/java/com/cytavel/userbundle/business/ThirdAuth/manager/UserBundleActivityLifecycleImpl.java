/*
 * Keeps a set of callbacks for each activity, to run when that activity is destroyed.
 * addActivityDestroyedListener files a listener under its activity and ignores nulls and repeats.
 * The lifecycle destroy callback then runs every listener for that activity and drops its entry,
 * so each listener fires at most once. All the other lifecycle callbacks do nothing.
 */
package com.cytavel.userbundle.business.ThirdAuth.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserBundleActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

    /** Called once when the activity it was added for is destroyed. */
    public interface OnActivityDestroyedListener {
        void onActivityDestroyed(Activity activity);
    }

    /**
     * The map keeps a strong reference to each activity until the destroy callback removes its
     * entry.
     */
    final Map<Activity, Set<OnActivityDestroyedListener>> destroyListeners = new HashMap<>();

    private void notifyActivityDestroyed(final Activity activity) {
        Iterator<Map.Entry<Activity, Set<OnActivityDestroyedListener>>> iterator = destroyListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Activity, Set<OnActivityDestroyedListener>> entry = iterator.next();
            if (entry.getKey() == activity) {
                // HashSet order is unspecified, so listeners do not necessarily run in the order
                // they were added.
                for (OnActivityDestroyedListener onActivityDestroyedListener : entry.getValue()) {
                    onActivityDestroyedListener.onActivityDestroyed(activity);
                }
                // Removing through the iterator keeps the loop over the entries valid; removing
                // through the map here would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    /**
     * Add the onActivityDestroyedListener.
     * @param activity       The activity
     * @param listener The listener
     */
    public void addActivityDestroyedListener(final Activity activity, OnActivityDestroyedListener listener) {
        if (activity == null || listener == null) return;
        Set<OnActivityDestroyedListener> listeners;
        // The first listener for an activity creates its set, later ones reuse that set, and a
        // repeat returns early.
        if (!destroyListeners.containsKey(activity)) {
            listeners = new HashSet<>();
            destroyListeners.put(activity, listeners);
        } else {
            listeners = destroyListeners.get(activity);
            if (listeners.contains(listener)) return;
        }
        listeners.add(listener);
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
}
