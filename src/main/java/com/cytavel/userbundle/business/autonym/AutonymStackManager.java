/*
 * Keeps a process-wide registry of open activities, keyed by simple class name and held through
 * weak references, so one step of a flow can close the others. Activities add themselves in init
 * and remove themselves in finish. finishAll and finishActivity call finish on any entry whose
 * activity is still alive.
 */
package com.cytavel.userbundle.business.autonym;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AutonymStackManager {
    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AutonymStackManager instance;

    /**
     * Created on the first addActivity; until then every other method does nothing.
     */
    private Map<String, WeakReference<Activity>> activityRefs;

    private AutonymStackManager() {
    }

    public static AutonymStackManager getInstance() {
        if (instance == null) {
            synchronized (AutonymStackManager.class) {
                if (instance == null) {
                    instance = new AutonymStackManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityRefs == null) {
            activityRefs = new HashMap<>();
        }
        // Because the key is the simple name, registering a second instance of the same class
        // replaces the earlier entry.
        activityRefs.put(activity.getClass().getSimpleName(), activityWeakReference);
    }

    public void removeActivity(String activityName) {
        if (activityRefs != null) {
            activityRefs.remove(activityName);
        }
    }

    public void finishAll() {
        if (activityRefs != null) {
            Iterator<Map.Entry<String, WeakReference<Activity>>> iterator = activityRefs.entrySet().iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> activityWeakReference = iterator.next().getValue();
                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    // The entry is removed through the iterator before finish() runs. The
                    // activities shown call removeActivity from finish(), and at that point the
                    // key is already gone, so the map is not changed behind the iterator.
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    public void finishActivity(String activityName) {
        if (activityRefs != null) {
            WeakReference<Activity> activityWeakReference = activityRefs.get(activityName);
            Activity activity = activityWeakReference == null ? null : activityWeakReference.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

}
