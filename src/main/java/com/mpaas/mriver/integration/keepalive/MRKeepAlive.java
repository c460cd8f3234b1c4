/*
 * Tracks the app's resumed activities in a static list, each entry holding a weak reference to the
 * activity and the class name of its task's base activity. The list is used to move a keep-alive
 * task back to the front when the user returns through another task. One init method must run
 * first and registers a lifecycle callback that appends, flags and removes entries; nothing is
 * registered when fragment keep-alive is configured. refreshTaskFlags marks an entry resumed right
 * after a keep-alive task, so that finishing it, or leaving and re-entering the app, restores that
 * task.
 */
package com.mpaas.mriver.integration.keepalive;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper of Activity Lifecycle.
 * KeepAlive
 */
public class MRKeepAlive {
    /**
     * Resumed activities, oldest first. Each activity appears at most once, matched by referent
     * identity, and it moves to the end when it resumes again, so the last entry is the one in
     * front.
     */
    private static List<ActivityItemInfo> activityStack = new ArrayList<>();
    private static List<String> keepAliveClassNames;

    /**
     * Shared by both init overloads, so only the first call has any effect. It is set even when
     * fragment keep-alive returns early and no callback is registered.
     */
    private static boolean initialized = false;
    public static void init(Application application, List<String> keepAliveClassList) {
        if (initialized) {
            return;
        }
        initialized = true;
        if(MRKeepAliveUtil.supportFragmentAlive()) {
            return;
        }

        keepAliveClassNames = keepAliveClassList;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Started but not yet stopped activities. Zero means the app is in background, and one or less
     * tells recordResumedActivity and refreshTaskFlags that the app has just come to the
     * foreground.
     */
    private static int startedActivityCount = 0;
    /**
     * Used from inside an already resumed activity, whose start and resume the new callback cannot
     * see. addStartTaskNum counts that activity as started, and the activity is recorded directly.
     */
    public static void init(Activity activity, boolean addStartTaskNum, List<String> keepAliveClassList) {
        if (initialized) {
            return;
        }
        initialized = true;
        if(MRKeepAliveUtil.supportFragmentAlive()) {
            return;
        }

        keepAliveClassNames = keepAliveClassList;
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        if (addStartTaskNum) {
            startedActivityCount++;
        }
        recordResumedActivity(activity);
    }

    /**
     * Set when the app goes to background while a keep-alive task sits over an entry from another
     * task. targetActivityName names the keep-alive task's base and sameTaskInfo is the entry
     * beneath it. Every start, stop and resume clears it.
     */
    private static ActivityItemInfo backgroundTaskInfo;
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Acts only when a listed class is created while the last resumed entry is a keep-alive
        // task and the new activity's task differs from it. If an older entry already shares the
        // new activity's task, the keep-alive task is moved to front again without reset. The move
        // is posted to the main looper, so it runs after this callback returns.
        @Override
        public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
            final List<String> keepAliveClassList = keepAliveClassNames;
            if (keepAliveClassList == null || keepAliveClassList.isEmpty() || activityStack.isEmpty()
                    || !keepAliveClassList.contains(activity.getClass().getName())) {
                return;
            }
            final String createdActivityName = getTaskBaseActivityName(activity);
            int len = activityStack.size();
            final ActivityItemInfo lastResumedItem = activityStack.get(len - 1);
            boolean isLastKeepAlive = MRKeepAliveUtil.isKeepAliveActivity(lastResumedItem.taskBaseActivityName);
            boolean isCreatedKeepAlive = !TextUtils.equals(lastResumedItem.taskBaseActivityName, createdActivityName);
            if (!isLastKeepAlive || !isCreatedKeepAlive) {
                return;
            }
            ActivityItemInfo tmpInfo = null;
            for (int i = len - 2; i >= 0; i--) {
                ActivityItemInfo temp = activityStack.get(i);
                if (TextUtils.equals(createdActivityName, temp.taskBaseActivityName)) {
                    tmpInfo = temp;
                    break;
                }
            }
            if (tmpInfo == null) return;
            // 这种情况下，需要把它原始 task 调到前台

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ActivityManager am = (ActivityManager) RVProxy.get(RVEnvironmentService.class).getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> taskList = getRunningTasks(am);
                    ActivityManager.RunningTaskInfo targetTask = null;
                    if (taskList != null) {
                        for (ActivityManager.RunningTaskInfo task : taskList) {
                            String baseActivityName = task.baseActivity.getClassName();
                            if (TextUtils.equals(baseActivityName, lastResumedItem.taskBaseActivityName)) {
                                targetTask = task;
                                break;
                            }
                        }
                    }
                    if (targetTask != null) {
                        MRKeepAliveUtil.moveTaskToFront2(am, activity, targetTask, false, false);
                    }
                }
            });
        }

        // A count of zero means this start brings the app back from background. If a background
        // state was saved, no finish-driven restore is pending, and the starting activity's task
        // is the one the keep-alive task covered, the keep-alive task is brought to front with its
        // stack reset.
        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivityCount == 0 && isForegroundCheckEnabled() &&
                    backgroundTaskInfo != null && pendingActivityInfo == null && backgroundTaskInfo.sameTaskInfo != null) {
                boolean isSamePage = TextUtils.equals(backgroundTaskInfo.sameTaskInfo.taskBaseActivityName,
                    getTaskBaseActivityName(activity));
                if (isSamePage) {
                    bringTaskToFront(activity, backgroundTaskInfo, true);
                }
            }
            backgroundTaskInfo = null;
            startedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordResumedActivity(activity);
        }

        // Only finishing activities matter. A flagged entry hands its older same-task entry to
        // pendingActivityInfo, together with the keep-alive target, so recordResumedActivity can
        // raise that task when the older activity resumes. A flagged entry with no such older
        // entry returns early and stays in the list until onActivityDestroyed.
        @Override
        public void onActivityPaused(Activity activity) {
            if (!activity.isFinishing()) return;
            ActivityItemInfo tmpInfo = new ActivityItemInfo();
            tmpInfo.activityRef = new WeakReference<>(activity);
            int indexOfEnd = activityStack.indexOf(tmpInfo);
            if (indexOfEnd >= 0) {
                ActivityItemInfo endInfo = activityStack.get(indexOfEnd);
                if (endInfo.needsRestore) {
                    if (endInfo.sameTaskInfo == null) {
                        return;
                    }

                    pendingActivityInfo = endInfo.sameTaskInfo;
                    if (pendingActivityInfo != null) {
                        pendingActivityInfo.targetActivityName = endInfo.targetActivityName;
                    }
                }
                activityStack.remove(endInfo);
            }
        }

        // The count is decremented first, so zero means the last visible activity stopped. For
        // example, with the list [A in task T, K in keep-alive task K], backgrounding saves
        // targetActivityName K and sameTaskInfo A for onActivityStarted.
        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount--;
            backgroundTaskInfo = null;

            if (!isForegroundCheckEnabled()) return;
            if (startedActivityCount != 0) return;

            int size = activityStack.size();
            if (size > 1) {
                ActivityItemInfo stopped = activityStack.get(size - 2);
                ActivityItemInfo resumed = activityStack.get(size - 1);
                if (!MRKeepAliveUtil.isKeepAliveActivity(resumed.taskBaseActivityName)) return;
                boolean differentTask = !TextUtils.equals(stopped.taskBaseActivityName, resumed.taskBaseActivityName);
                if (differentTask) {
                    backgroundTaskInfo = new ActivityItemInfo();
                    backgroundTaskInfo.targetActivityName = resumed.taskBaseActivityName;
                    backgroundTaskInfo.sameTaskInfo = stopped;
                    backgroundTaskInfo.needsRestore = true;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityItemInfo tmpInfo = new ActivityItemInfo();
            tmpInfo.activityRef = new WeakReference<>(activity);
            // 页面退出，删除记录
            activityStack.remove(tmpInfo);
        }
    };

    /**
     * Only a case-insensitive yes turns on the background-return restore used in onActivityStarted
     * and onActivityStopped.
     */
    private static boolean isForegroundCheckEnabled() {
        return "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("mriver_check_foreground_change", ""));
    }

    /**
     * Moves to front the running task whose base activity class equals targetActivityName, passing
     * resetStack as both flags. Nothing happens if the task list is unavailable or no task
     * matches.
     */
    private static void bringTaskToFront(Activity tmpActivty, ActivityItemInfo backgroundTaskInfo, boolean resetStack) {
        ActivityManager am = (ActivityManager) RVProxy.get(RVEnvironmentService.class).getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = getRunningTasks(am);
        ActivityManager.RunningTaskInfo targetTask = null;
        if (taskList != null) {
            for (ActivityManager.RunningTaskInfo task : taskList) {
                String baseActivityName = task.baseActivity.getClassName();
                if (TextUtils.equals(baseActivityName, backgroundTaskInfo.targetActivityName)) {
                    targetTask = task;
                    break;
                }
            }
        }

        if (targetTask != null) {
            MRKeepAliveUtil.moveTaskToFront2(am, tmpActivty, targetTask, resetStack, resetStack);
        }
    }

    // Record to restore when its activity resumes: the task named by its targetActivityName is brought to front
    private static ActivityItemInfo pendingActivityInfo;

    /**
     * Equality compares the referenced activities by identity and is false when either reference
     * is missing. This lets a probe built with only activityRef find the stored entry.
     */
    static class ActivityItemInfo {
        String taskBaseActivityName;

        WeakReference<Activity> activityRef;

        // 当前 activity  是否需要再次切回栈顶
        boolean needsRestore;
        // 切回栈顶，如果其他 MiniApp 在最外层时候，要切换回 isStarted 时候的 MiniApp
        String targetActivityName;
        // from 的 ActivityInfo
        ActivityItemInfo sameTaskInfo;

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ActivityItemInfo)) return false;
            ActivityItemInfo item = (ActivityItemInfo) obj;
            if (item.activityRef == null || activityRef == null) {
                return false;
            }
            return activityRef.get() == item.activityRef.get();
        }
    }

    /**
     * 记录 resumed 的 Activity，并保证每个 task 中的 MiniApp 只有一个 instance 在 list 中
     *
     * @param resumedActivity
     */
    private static void recordResumedActivity(Activity resumedActivity) {
        // Up to a count of one, the stored entry is reused so its restore flags survive; otherwise
        // a fresh entry replaces it. Either way the entry ends up last. If it is the pending
        // entry, the keep-alive task is moved to front without reset, and then the pending and
        // background states are cleared.
        ActivityItemInfo activityItemInfo = new ActivityItemInfo();
        activityItemInfo.activityRef = new WeakReference<>(resumedActivity);
        activityItemInfo.taskBaseActivityName = getTaskBaseActivityName(resumedActivity);
        // 从后台切换到前台，startActivityCount==1
        if (startedActivityCount <= 1) {
            int i = activityStack.indexOf(activityItemInfo);
            if (i >= 0) {
                activityItemInfo = activityStack.get(i);
            }
        }

        activityStack.remove(activityItemInfo);
        activityStack.add(activityItemInfo);
        if (activityItemInfo.equals(pendingActivityInfo)) {
            bringTaskToFront(resumedActivity, pendingActivityInfo, false);
        }
        pendingActivityInfo = null;
        backgroundTaskInfo = null;
        refreshTaskFlags();
    }

    /**
     * Picks the running task whose top activity has this activity's class name, falling back to
     * the first listed task, and returns that task's base class name. It returns null when no
     * tasks can be read.
     */
    private static String getTaskBaseActivityName(Activity resumedActivity) {
        ActivityManager am = (ActivityManager) resumedActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = getRunningTasks(am);
        if (taskList != null && !taskList.isEmpty()) {
            ActivityManager.RunningTaskInfo info = taskList.get(0);
            for (int i = 0; i < taskList.size(); ++i) {
                ActivityManager.RunningTaskInfo taskInfo = taskList.get(i);
                if (taskInfo.topActivity == null) {
                    continue;
                }
                if (TextUtils.equals(resumedActivity.getClass().getName(),
                        taskInfo.topActivity.getClassName())) {
                    info = taskInfo;
                    break;
                }
            }
            // 栈底的  activity class name
            return info.baseActivity.getClassName();
        }

        return null;
    }

    private static List<ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager am) {
        try {
            // Any Throwable yields null, which each caller treats as no task list.
            return am.getRunningTasks(Integer.MAX_VALUE);
        } catch (Throwable t) {
            // eat it
        }
        return null;
    }

    /**
     * 刷新每个 MiniApp task 的属性
     *
     */
    private static void refreshTaskFlags() {
        // 重复加载，不用更新任何属性
        if (startedActivityCount <= 1) {
            return;
        }
        // Compares the last two entries. For example, [A in T, K in keep-alive K, A2 in T] flags
        // A2 with target K and sameTaskInfo A, the newest older entry of A2's task. Finishing A2
        // then makes A pending, and A resuming brings K forward. Any other pair has all three
        // fields reset.
        int size = activityStack.size();
        if (size <= 1) {
            return;
        }
        ActivityItemInfo lastStopped = activityStack.get(size - 2);
        ActivityItemInfo curResumed = activityStack.get(size - 1);
        if (!MRKeepAliveUtil.isKeepAliveActivity(lastStopped.taskBaseActivityName) ||
                TextUtils.equals(lastStopped.taskBaseActivityName, curResumed.taskBaseActivityName)) {
            curResumed.needsRestore = false;
            curResumed.targetActivityName = null;
            curResumed.sameTaskInfo = null;
            return;
        }
        curResumed.needsRestore = true;
        curResumed.targetActivityName = lastStopped.taskBaseActivityName;
        ActivityItemInfo tmpInfo = null;
        // stack 中找到相同 task 的 最近一个记录
        for (int i = size - 3; i >= 0; i--) {
            ActivityItemInfo temp = activityStack.get(i);
            if (TextUtils.equals(curResumed.taskBaseActivityName, temp.taskBaseActivityName)) {
                tmpInfo = temp;
                break;
            }
        }
        curResumed.sameTaskInfo = tmpInfo;
    }

    /**
     * Drops the activity's entry if present, taking it out of later restore checks; no other state
     * changes.
     */
    public static void onMiniapp2Background(Activity activity) {
        ActivityItemInfo tmpInfo = new ActivityItemInfo();
        tmpInfo.activityRef = new WeakReference<>(activity);
        int index = activityStack.indexOf(tmpInfo);
        if (index >= 0) {
            ActivityItemInfo item = activityStack.get(index);
            activityStack.remove(item);
        }
    }
}
