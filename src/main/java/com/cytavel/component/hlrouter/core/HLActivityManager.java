/*
 * Tracks created activities as weak references on a stack, fed by the lifecycle callbacks: created
 * activities are pushed and destroyed ones removed by instance. Callers can close activities by
 * class or unwind to an earlier one. Scans drop entries whose activity was already collected, so
 * the stack shrinks lazily. Class matching is exact, so a subclass never matches its parent class.
 */
package com.cytavel.component.hlrouter.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

/**
 * 管理 activity 的 栈
 */
public class HLActivityManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Lazily created single instance shared by all callers.
     */
    private static HLActivityManager activityManager;
    /**
     * Oldest activity at the bottom, newest on top; weak references let collected activities drop
     * out without an explicit removal.
     */
    private final Stack<WeakReference<Activity>> activities = new Stack<>();

    private HLActivityManager() {
    }

    public static HLActivityManager getInstance() {
        if (activityManager == null) {
            synchronized (HLActivityManager.class) {
                if (activityManager == null) {
                    activityManager = new HLActivityManager();
                }
            }
        }
        return activityManager;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 回退到某个activity
     */
    public boolean back(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        if (!isNotEmptyActivity(clazz)) {
            return false;
        }
        while (!activities.empty()) {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity == null) {
                return true;
            }
            if (clazz.equals(currentActivity.getClass())) {
                return true;
            } else {
                currentActivity.finish();
                // Removal matches by instance, so it drops the entry of the activity just finished.
                removeActivity(currentActivity);
            }
        }
        return false;
    }

    /**
     * 关闭某个 activity
     */
    public boolean finishActivity(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        ListIterator<WeakReference<Activity>> listIterator = activities.listIterator();
        while (listIterator.hasNext()) {
            final WeakReference<Activity> weakReference = listIterator.next();
            final Activity activity = weakReference.get();
            if (activity == null) {
                listIterator.remove();
                //说明这个 activity 已经回收了,同时需要从 栈中移除
                continue;
            }
            if (activity.getClass() == clazz) {
                listIterator.remove();
                if (activity != null) {
                    activity.finish();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭多个页面
     */
    public boolean finishActivity(List<Class<?>> clazzList) {
        boolean suc = true;
        if (clazzList != null) {
            for (Class<?> clazz : clazzList) {
                if (!finishActivity(clazz)) {
                    //这里只要有一个结果为 false 那么最终的结果表示失败
                    suc = false;
                }
            }
        }
        return suc;
    }


    /**
     * Returns the live stack itself, so changes made through it affect the manager.
     */
    public Stack<WeakReference<Activity>> getActivityStack() {
        return activities;
    }

    /**
     * 获得栈顶的 Activity
     */
    public Activity getCurrentActivity() {
        WeakReference<Activity> lastRef = activities.lastElement();
        Activity activity = lastRef.get();
        if (activity == null) {
            return null;
        }
        return activity;
    }

    /**
     * 判断一个 Activity 是否在栈内
     */
    public boolean isNotEmptyActivity(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        ListIterator<WeakReference<Activity>> listIterator = activities.listIterator();
        while (listIterator.hasNext()) {
            final WeakReference<Activity> weakReference = listIterator.next();
            final Activity activity = weakReference.get();
            if (activity == null) {
                //说明这个 activity 已经回收了,同时需要从 栈中移除
                listIterator.remove();
                continue;
            }
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //从栈中移除activity
        removeActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Returns true only when the given instance was found; collected entries passed on the way to
     * it are pruned as well.
     */
    public boolean removeActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        ListIterator<WeakReference<Activity>> listIterator = activities.listIterator();
        while (listIterator.hasNext()) {
            final WeakReference<Activity> weakReference = listIterator.next();
            final Activity tempActivity = weakReference.get();
            if (tempActivity == null) {
                //说明这个 activity 已经回收了,同时需要从 栈中移除
                listIterator.remove();
                continue;
            }
            // Compares instances, so with two activities of the same class only the given one is
            // removed.
            if (tempActivity == activity) {
                listIterator.remove();
                return true;
            }
        }
        return false;
    }


}
