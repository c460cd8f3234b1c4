/*
 * Tracks open login activities so they can be closed together or by name. A lazily created
 * singleton holds a map from each activity's simple class name to a weak reference. pushActivity
 * adds or replaces an entry, removeActivity drops one, and finishAll or finishByName finish
 * whatever is still alive.
 */
package com.cytavel.userbundle.business.login.stackmanager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 登录Activity页面堆栈管理器
 */
public class LoginStackManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile LoginStackManager sInstance;

    /**
     * Keyed by simple class name, so a second instance of the same class replaces the first entry.
     * Weak values let finished activities be collected.
     */
    private Map<String, WeakReference<Activity>> activityMap;

    private LoginStackManager() {
    }

    public static LoginStackManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginStackManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginStackManager();
                }
            }
        }
        return sInstance;
    }

    public void pushActivity(Activity activity) {
        WeakReference<Activity> reference = new WeakReference<>(activity);
        if (activityMap == null) {
            activityMap = new HashMap<>();
        }
        activityMap.put(activity.getClass().getSimpleName(), reference);
    }

    public void removeActivity(String simpleClassName) {
        if (activityMap != null) {
            activityMap.remove(simpleClassName);
        }
    }

    /**
     * 关闭所有仍存在的activity并将其从container中移除
     */
    public void finishAll() {
        if (activityMap != null) {
            Iterator<Map.Entry<String, WeakReference<Activity>>> iterator = activityMap.entrySet().iterator();
            while (iterator.hasNext()) {
                // Entries whose activity was already collected are skipped and stay in the map;
                // only live ones are removed and finished.
                Activity activity = iterator.next().getValue().get();
                if (activity != null) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * 根据名字关闭activity
     */
    public void finishByName(String activityName) {
        if (activityMap != null) {
            WeakReference<Activity> reference = activityMap.get(activityName);
            if (reference == null) {
                return;
            }
            Activity activity = reference.get();
            // Finishes the activity but leaves its entry in the map.
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
