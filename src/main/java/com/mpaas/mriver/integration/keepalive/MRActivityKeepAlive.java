/*
 * Keeps a mini app alive in the background and schedules its exit after a configurable delay.
 * moveToBackground sends the app's task back, records a KeepAliveInfo keyed by the app's base
 * stack activity class, and posts a delayed destroy on the shared main-thread handler.
 * cancelDestroyAfterKeepAlive and checkDestroyAliveApp remove that timer and its map entry. Task
 * switching reads the running-task list. It either brings another task of this package forward or
 * opens the launcher, and then sends the current task back. baseActivityClassName, set by
 * checkBaseMainActivity, names the task to return to and is used up by one moveTaskToBack call.
 */
package com.mpaas.mriver.integration.keepalive;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.mriver.integration.MriverActivityBase;
import com.mpaas.mriver.integration.MriverResourceIds;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MRActivityKeepAlive extends MRAbsKeepAlive {

    private static final String TAG = "MrAriverInt:MRMultiKeepAliveUtil";

    /**
     * Activity classes that host kept-alive apps; moveBackgroundTaskOrHome skips tasks rooted at
     * any of them when it picks a task to return to.
     */
    protected static final Class[] keepAliveActivities = new Class[]{
            MriverActivityBase.SingletonActivity1.class,
            MriverActivityBase.SingletonActivity2.class,
            MriverActivityBase.SingletonActivity3.class,
            MriverActivityBase.SingletonActivity4.class,
            MriverActivityBase.SingletonActivity5.class
    };

    /**
     * Time of the previous moveTaskToBack call, used only to log a warning when two calls come
     * less than 1000 ms apart.
     */
    private static long lastMoveToBackTime = 0;

    /**
     * Holds one pending destroy per base activity class, so a later moveToBackground for the same
     * class replaces the entry. Entries leave through clearKeepAliveInfo, or through destroy,
     * which matches them by identity.
     */
    private static final Map<Class, KeepAliveInfo> keepAliveInfoMap = new ConcurrentHashMap<>(5);

    /**
     * Shared main-looper handler that runs the delayed destroy tasks, so removeCallbacks on it
     * cancels them.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Class name of the task to return to when the current one goes back; it is cleared at the end
     * of moveTaskToBack, so it serves one call.
     */
    private String baseActivityClassName;

    /**
     * Brings another task of this app (not a keep-alive singleton task) to front, otherwise starts the launcher.
     */
    private void moveBackgroundTaskOrHome(Activity activity, ActivityManager activityManager, List<ActivityManager.RunningTaskInfo> runningTasksInfos) {
        RunningTaskInfo runningTaskInfo;
        // With zero or one running task there is nothing else to show, so the launcher opens.
        if (runningTasksInfos != null && runningTasksInfos.size() > 1) {
            // getRunningTasks lists the most recent task first, so walking from the end picks the
            // least recent matching task of this package.
            for (int i = runningTasksInfos.size() - 1; i >= 0; i--) {
                runningTaskInfo = runningTasksInfos.get(i);
                if (TextUtils.equals(runningTaskInfo.baseActivity.getPackageName(), activity.getPackageName())) {
                    boolean isSingleActivity = false;
                    for (Class singleActivityClass : keepAliveActivities) {
                        if (TextUtils.equals(singleActivityClass.getName(), runningTaskInfo.baseActivity.getClassName())) {
                            isSingleActivity = true;
                            break;
                        }
                    }
                    // Posted with animate false, newAnim true and appStack true, so the task's top
                    // activity is relaunched with the slide-in-from-left animation.
                    if (!isSingleActivity) {
                        moveTaskToFront(activityManager, activity, runningTaskInfo, false, true, null, true);
                        return;
                    }
                }
            }
        }
        startHomeActivity(activity);
    }

    /**
     * Same as moveTaskToFrontImpl with dp false, so the animated path uses the slide animations
     * and passes them as launch options.
     */
    static void moveTaskToFrontDefault(ActivityManager activityManager, Activity activity, RunningTaskInfo runningTaskInfo, boolean animate, boolean newAnim, Bundle params, boolean appStack) {
        moveTaskToFrontImpl(activityManager, activity, runningTaskInfo, animate, newAnim, params, appStack, false);
    }

    private static void startHomeActivity(Object activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed because the intent may be started from the application context, which
        // is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (activity instanceof Activity) {
            ((Activity) activity).startActivity(intent);
        } else {
            RVProxy.get(RVEnvironmentService.class).getApplicationContext().startActivity(intent);
        }
    }

    /**
     * 如果find 则返回true
     */
    private boolean moveFromTaskToFront(Object source, ActivityManager activityManager, List<RunningTaskInfo> appTasks) {
        // Index 1 is the task directly behind the current one. If it is already the wanted task,
        // nothing is moved, and true lets the caller just send the current task back.
        if (appTasks.size() > 1 && baseActivityClassName.equals(appTasks.get(1).baseActivity.getClassName())) {
            return true;
        }

        // otherwise move the task whose base activity matches to front
        for (RunningTaskInfo info : appTasks) {
            if (baseActivityClassName.equals(info.baseActivity.getClassName())) {
                moveTaskToFront(activityManager, (Activity) source, info, false, true, null, true);
                RVLogger.d(TAG, "moveFromTaskToFront force fromBaseActivity = " + baseActivityClassName);
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels the pending destroy and drops the map entry. Both steps are skipped when the info
     * has no task, and the map is left alone when actClass is null.
     */
    private static void clearKeepAliveInfo(KeepAliveInfo keepAliveInfo, Class actClass) {
        if (keepAliveInfo.task != null) {
            mainHandler.removeCallbacks(keepAliveInfo.task);
            if (actClass != null) {
                keepAliveInfoMap.remove(actClass);
            }
        }
    }

    /**
     * Exits the app whose id is stored in tag and removes the map entry holding this exact
     * KeepAliveInfo. If no app has that id, nothing is exited and the entry stays.
     */
    public static void destroy(KeepAliveInfo keepAliveInfo) {
        if (keepAliveInfoMap == null) {
            RVLogger.w(TAG, "destroy,sKeepAliveInfo is null");
            return;
        }
        Collection<Class> keys = keepAliveInfoMap.keySet();
        App app = RVProxy.get(AppManager.class).findAppByAppId(keepAliveInfo.tag);
        RVLogger.d(TAG, "destroy,app = " + app);

        if (app != null) {
            app.exit();
            // match the entry by identity
            Class findActivityClass = null;
            if (keys != null) {
                for (Class actClass : keys) {
                    if (keepAliveInfoMap.get(actClass) == keepAliveInfo) {
                        findActivityClass = actClass;
                        break;
                    }
                }
                if (findActivityClass != null) {
                    keepAliveInfoMap.remove(findActivityClass);
                }
            }
        }
    }


    /**
     * Without a source activity or base component, it falls back to
     * ActivityManager.moveTaskToFront by task id with flag value 2, and passes params only on API
     * 16 and above. Otherwise it relaunches an activity of that task through an intent.
     */
    public static void moveTaskToFrontImpl(ActivityManager activityManager, Activity activity, RunningTaskInfo runningTaskInfo, boolean animate, boolean newAnim, Bundle params,
                                           boolean appStack, boolean dp) {
        RVLogger.d(TAG, "moveTaskToFront from activity "
                + activity + " to runningTaskInfo.baseActivity " + runningTaskInfo.baseActivity + " enter "
                + animate + " fromForeground " + newAnim + " params " + params);
        if (activity == null || runningTaskInfo.baseActivity == null) {
            if (activityManager != null) {
                // The flag is read with getString and compared case-insensitively with "true"; a
                // boolean extra under that key yields null and does not match.
                if (params != null && "true".equalsIgnoreCase(params.getString("CLEAR_TOP_APP_WHEN_RESTART"))) {
                    RVLogger.d(TAG, "DO CLEAR_TOP_APP_WHEN_RESTART case 2");
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopApplication().destroy(new Bundle());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activityManager.moveTaskToFront(runningTaskInfo.id, 2, params);
                } else {
                    activityManager.moveTaskToFront(runningTaskInfo.id, 2);
                }
            }
            return;
        }

        Intent intent = new Intent();
        // appStack targets the task's top activity, otherwise its base activity.
        intent.setComponent(appStack ? runningTaskInfo.topActivity : runningTaskInfo.baseActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mr_keepalive_move_front", true);

        // Clearing overrides the component back to the base activity and adds CLEAR_TOP, so
        // activities above the base in that task are finished.
        if (params != null && "true".equalsIgnoreCase(params.getString("CLEAR_TOP_APP_WHEN_RESTART"))) {
            intent.setComponent(runningTaskInfo.baseActivity);
            RVLogger.d(TAG, "DO CLEAR_TOP_APP_WHEN_RESTART case 1");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // params are merged after mr_keepalive_move_front, so a params key of that name replaces
        // it. IS_LITE_MOVE_TASK is added afterwards and keeps its value.
        if (params != null) {
            intent.putExtras(params);
        }
        if (appStack) {
            intent.putExtra("IS_LITE_MOVE_TASK", true);
            RVLogger.d(TAG, "DO ADD_IS_LITE_MOVE_TASK");
        }
        if (newAnim) {
            int animIn;
            int animOut;
            // Example: animate true with dp false slides in from the right and out to the left.
            // animate false always slides in from the left and out to the right, whatever dp is.
            if (animate) {
                animIn = dp ? MriverResourceIds.anim.mriver_slide_in_no_anim : MriverResourceIds.anim.mriver_slide_in_right;
                animOut = dp ? MriverResourceIds.anim.mriver_slide_out_no_anim : MriverResourceIds.anim.mriver_slide_out_left;
            } else {
                animIn = MriverResourceIds.anim.mriver_slide_in_left;
                animOut = MriverResourceIds.anim.mriver_slide_out_right;
            }


            Context applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            // Launch options carry the animation only from API 16 and when dp is false; the same
            // pair is also applied below through overridePendingTransition on the source activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !dp) {
                applicationContext.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(activity, animIn, animOut).toBundle());
            } else {
                applicationContext.startActivity(intent);
            }

            // A failing transition override is only logged, since the target activity has already
            // been started.
            try {
                activity.overridePendingTransition(animIn, animOut);
            } catch (Throwable ex) {
                RVLogger.e(TAG, Log.getStackTraceString(ex));
            }
        } else {
            Context applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            applicationContext.startActivity(intent);
        }
    }


    @Override
    public void cancelDestroyAfterKeepAlive(final App app) {
        // Runs on the main handler, so it is serialised with the delayed destroy posted on that
        // same handler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (keepAliveInfoMap == null) {
                    RVLogger.w(TAG, "cancelDestroyAfterKeepAlive,sKeepAliveInfo is null");
                    return;
                }
                Class baseClass = getAppBaseStackActivityClass(app, false);

                if (baseClass == null) {
                    RVLogger.w(TAG, "cancelDestroyAfterKeepAlive,app is null");
                    return;
                }
                // No entry means no destroy is pending for this class, so there is nothing to
                // cancel.
                KeepAliveInfo info = keepAliveInfoMap.get(baseClass);
                if (info == null) {
                    return;
                }
                RVLogger.d(TAG, "cancelDestroyAfterKeepAlive,runnable:" + info.task);
                clearKeepAliveInfo(info, baseClass);
            }
        });
    }


    @Override
    public void checkBaseMainActivity() {
        // The result is read by the next moveTaskToBack to decide which task to bring forward.
        baseActivityClassName = getTopActivityName();
    }

    @Override
    public void checkDestroyAliveApp(App app) {
        if (app == null) {
            return;
        }
        final String appId = app.getAppId();
        // Apps without an id or app context are ignored, as are apps without a base activity
        // class.
        if (TextUtils.isEmpty(appId) || app.getAppContext() == null) {
            return;
        }
        final Class baseClass = getAppBaseStackActivityClass(app, false);

        if (baseClass == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "destroy,app = " + appId);
                KeepAliveInfo targetInfo = null;
                for (KeepAliveInfo info : keepAliveInfoMap.values()) {
                    // Both the app id and the activity class must match, so an entry for the same
                    // class held by another app is left alone.
                    if (info != null && TextUtils.equals(info.tag, appId) && info.activityClass == baseClass) {
                        targetInfo = info;
                        break;
                    }
                }
                if (targetInfo != null) {
                    // The timer and entry are cleared first, then destroy exits the app at once;
                    // destroy's own identity lookup then finds no entry left to remove.
                    clearKeepAliveInfo(targetInfo, baseClass);
                    destroy(targetInfo);
                }
            }
        });
    }

    @Override
    public Class getAppBaseStackActivityClass(App app, boolean force) {
        // Forcing refreshes baseActivityClassName from the current top activity before the
        // inherited lookup.
        if (force) {
            checkBaseMainActivity();
        }
        return super.getAppBaseStackActivityClass(app, force);
    }

    @Override
    public Class[] getKeepAliveActivityList() {
        return keepAliveActivities;
    }

    public void moveTaskToBack(final Activity activity) {
        long time = System.currentTimeMillis();
        // Close calls are only logged, not blocked: calls at 5000 and 5600 ms warn, and both
        // proceed.
        if (time - lastMoveToBackTime < 1000) {
            RVLogger.w(TAG, "moveTaskToBack too close.");
        }
        lastMoveToBackTime = time;

        final Context applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTasksInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);

        if (!TextUtils.isEmpty(baseActivityClassName)) {
            boolean moveToFront = moveFromTaskToFront(activity, activityManager, runningTasksInfos);
            RVLogger.d(TAG, "moveFromTaskToFront " + moveToFront);
            // If the named task is not running, the launcher opens and the current task is not
            // sent back.
            if (!moveToFront) {
                startHomeActivity(activity);
                return;
            }
        } else {
            moveBackgroundTaskOrHome(activity, activityManager, runningTasksInfos);
            RVLogger.d(TAG, "startLauncher fromBaseActivity = " + baseActivityClassName);
        }

        // When called on the main thread, this back move runs after any front move this call
        // already posted to the same looper.
        Handler handler = new Handler(applicationContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // moveTaskToBack(true) moves the whole task, even when this activity is not
                    // its root; finishing activities are skipped.
                    if (!activity.isFinishing()) {
                        activity.moveTaskToBack(true);
                    }
                    RVLogger.d(TAG, "do moveTaskToBack");
                } catch (Throwable ex) {
                    RVLogger.e(TAG, Log.getStackTraceString(ex));
                }
            }
        });
        // Cleared so the next call falls back to moveBackgroundTaskOrHome unless
        // checkBaseMainActivity runs again.
        baseActivityClassName = null;
    }

    /**
     * enter, loadPageStrategy and requireWait are passed on as animate, newAnim and appStack. The
     * move runs later on the main looper, and any exception there is logged rather than reaching
     * the caller.
     */
    public void moveTaskToFront(final ActivityManager manager, final Activity activity, final RunningTaskInfo runningTaskInfo, final boolean enter, final boolean loadPageStrategy,
                                final Bundle params, final boolean requireWait) {
        if (runningTaskInfo == null) {
            return;
        }
        final Context applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        Handler handler = new Handler(applicationContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    moveTaskToFrontDefault(manager, activity, runningTaskInfo, enter, loadPageStrategy, params, requireWait);
                } catch (Throwable ex) {
                    RVLogger.e(TAG, Log.getStackTraceString(ex));
                }
            }
        });
    }

    /**
     * Brings forward the first running task whose base activity has this activity's class,
     * relaunching that base activity sliding in from the right. True means a match was found and
     * the move posted.
     */
    @Override
    public boolean moveTaskToFront(Context context, Activity activity, Bundle startParams) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo info : tasks) {
                String baseActivity = info.baseActivity.getClassName();
                if (TextUtils.equals(baseActivity, activity.getClass().getName())) {
                    moveTaskToFront(am, activity, info, true, true, startParams, false);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setIntentFlags(Context context, Intent intent) {
        // setFlags replaces any flags already on the intent; MULTIPLE_TASK with NEW_TASK makes
        // each launch start a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    }

    @Override
    public boolean moveToBackground(App app, Activity activity) {
        String appId = app != null ? app.getAppId() : null;
        if (appId == null) {
            RVLogger.w(TAG, "appId is null");
            return false;
        }
        final Class baseClass = getAppBaseStackActivityClass(app, false);
        if (baseClass != null) {
            MRKeepAlive.onMiniapp2Background(activity);
            moveTaskToBack(activity);
            final KeepAliveInfo keepAliveInfo = new KeepAliveInfo();
            keepAliveInfo.tag = app.getAppId();
            keepAliveInfo.activityClass = baseClass;
            RVLogger.d(TAG, "setKeepAliveAppInfo,appId = " + app.getAppId());
            // The runnable captures this same KeepAliveInfo, which destroy uses to find its map
            // entry by identity.
            keepAliveInfo.task = new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(TAG, "destroy,runnable = " + this);
                    destroy(keepAliveInfo);
                }
            };
            keepAliveInfoMap.put(baseClass, keepAliveInfo);
            // The value is parsed as a decimal millisecond count, so "60000" keeps the app alive
            // for one minute before destroy runs.
            String aliveTime = RVProxy.get(RVConfigService.class).getConfig("mriver_keep_alive_time", "60000");
            long delayInMillis;
            if (aliveTime != null) {
                delayInMillis = Long.parseLong(aliveTime);
            } else {
                delayInMillis = 60000;
                RVLogger.w(TAG, "APP_INSIDE_KEEP_ALIVE_TIMES is null");
            }
            mainHandler.postDelayed(keepAliveInfo.task, delayInMillis);
            return true;
        } else {
            RVLogger.w(TAG, "baseClass is null");
            return false;
        }
    }

}
