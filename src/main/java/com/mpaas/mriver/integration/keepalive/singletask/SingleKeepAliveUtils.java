/*
 * Maintains a static registry of KeepAliveInfo records keyed by shell activity class name and
 * manages their timed teardown. Shell activities register through saveKeepAliveInfo.
 * moveTaskToFront either reports that a live proxy exists or launches the class with
 * mr_single_keep_alive so the new instance reattaches the stored proxy. startKeepAlive moves the
 * shell back and schedules a destroy task after a configured delay, and
 * cancelDestroyAfterKeepAlive and destroyAppKeepAlive cancel that task or run the teardown early.
 * Scheduling and cancelling go through one main-looper Handler, so they run in order on the main
 * thread.
 */
package com.mpaas.mriver.integration.keepalive.singletask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SingleKeepAliveUtils {

    /**
     * One entry per class name, so each shell class holds at most one kept-alive app at a time.
     */
    static Map<String, KeepAliveInfo> keepAliveInfos = new ConcurrentHashMap<>();
    private static final String TAG = "MrAriverInt:SingleKeepAliveUtils";
    /**
     * Bound to the main looper, so posted and delayed runnables run on the main thread whichever
     * thread schedules them.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns null when no record exists for the class name.
     */
    public static KeepAliveActivityProxy getKeepAliveProxy(String activityClassName) {
        KeepAliveInfo keepAliveInfo = keepAliveInfos.get(activityClassName);
        if (keepAliveInfo == null) {
            return null;
        }
        return keepAliveInfo.proxy;
    }

    /**
     * Activities that are not FragmentKeepAliveBase are left untouched.
     */
    private static void moveBackIfKeepAlive(Activity act) {
        if (act instanceof FragmentKeepAliveBase) {
            ((FragmentKeepAliveBase) act).moveBackForKeepAlive();
        }
    }


    /**
     * 取消页保活销毁逻辑(取消定时器销毁逻辑)
     */
    public static void cancelDestroyAfterKeepAlive(final App app) {
        // Posted rather than run inline, so the lookup and removal are ordered on the main thread
        // with the delayed destroy tasks.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (keepAliveInfos == null) {
                    RVLogger.w(TAG, "cancelDestroyAfterKeepAlive,sKeepAliveInfo is null");
                    return;
                }
                Class stackBaseClass = getAppBaseStackActivityClass(app);
                if (stackBaseClass == null) {
                    RVLogger.w(TAG, "cancelDestroyAfterKeepAlive,app is null");
                    return;
                }
                // The record is found by the app's stack base activity class name, not by app id.
                KeepAliveInfo keepAliveInfo = keepAliveInfos.get(stackBaseClass.getName());
                if (keepAliveInfo == null)
                    return;
                RVLogger.d(TAG, "cancelDestroyAfterKeepAlive,runnable:" + keepAliveInfo.destroyTask);
                cancelDestroyTask(keepAliveInfo);
            }
        });
    }

    /**
     * An existing record for the class is reused, so a pending destroyTask survives, while appId
     * and proxy are overwritten. Nothing is saved when the proxy or its app is null.
     */
    public static void saveKeepAliveInfo(FragmentKeepAliveBase act, KeepAliveActivityProxy actProxy) {

        if (actProxy == null || actProxy.getApp() == null)
            return;

        App app = actProxy.getApp();
        String actName = act.getClass().getName();
        String appId = app.getAppId();

        KeepAliveInfo keepAliveInfo = keepAliveInfos.get(actName);
        if (keepAliveInfo == null) {
            keepAliveInfo = new KeepAliveInfo();
            keepAliveInfo.activityClassName = actName;
        }
        keepAliveInfo.appId = appId;
        keepAliveInfo.proxy = actProxy;

        RVLogger.w(TAG, "saveKeepAliveInfo: keepAliveInfo = " + keepAliveInfo);

        keepAliveInfos.put(keepAliveInfo.activityClassName, keepAliveInfo);
    }

    public static void destroyKeepAliveInfo(KeepAliveInfo keepAliveInfo) {

        if (keepAliveInfos == null) {
            RVLogger.w(TAG, "destroy,sKeepAliveInfo is null");
            return;
        }

        // A live view of the map's keys, so removals made during app.exit are reflected in the
        // scan below.
        Collection<String> keys = keepAliveInfos.keySet();
        String appId = keepAliveInfo.appId;
        App app = RVProxy.get(AppManager.class).findAppByAppId(appId);
        RVLogger.d(TAG, "destroy,app = " + app);
        // When the app found by id does not have a BaseAppContext, the top app with that id is
        // used instead.
        if (app != null && app.getAppContext() instanceof BaseAppContext == false) {
            app = RVProxy.get(AppManager.class).findTopAppById(appId);
        }

        // If no app is found, nothing happens and the record stays in the map.
        if (app != null) {
            // app.exit() may change the map, so the entry is looked up and removed afterwards
            app.exit();
            if (keys != null) {
                String key = null;
                // Matches by identity, so a record already removed or replaced under its key is
                // not found and doCommonDestroy is skipped.
                for (String key1 : keys) {
                    if (keepAliveInfos.get(key1) == keepAliveInfo) {
                        key = key1;
                        break;
                    }
                }
                if (key != null) {
                    KeepAliveInfo keyAliveInfo = keepAliveInfos.remove(key);
                    if (keyAliveInfo != null && keyAliveInfo.proxy != null) {
                        keyAliveInfo.proxy.doCommonDestroy();
                    }
                }
            }
        }
    }

    /**
     * Returns true when a live proxy already exists for the class, meaning no launch is needed,
     * unless startParams multiTask equals "yes" in any case. For example, "YES" returns false.
     * Otherwise it launches the class and returns true, and it returns false on any exception,
     * such as an unknown class name.
     */
    public static boolean moveTaskToFront(Context context, String className, Bundle bundle) {
        try {
            KeepAliveActivityProxy keepAliveActivityProxy = getKeepAliveProxy(className);
            if (keepAliveActivityProxy != null) {

                if (keepAliveActivityProxy.isAlive() || keepAliveActivityProxy.getRealActivity() != null) {
                    RVLogger.d(TAG, "moveTaskToFront: isAlive");
                    StartClientBundle startClientBundle = BundleUtils.getParcelable(bundle, "ariverStartBundle");

                    if (startClientBundle != null && "yes".equalsIgnoreCase(BundleUtils.getString(startClientBundle.startParams, "multiTask"))) {
                        return false;
                    }
                    return true;
                } else {
                    RVLogger.d(TAG, "moveTaskToFront: setAlive");
                    // The registered proxy has no activity and is not alive, so it is marked alive
                    // and a new shell is launched to host it.
                    keepAliveActivityProxy.setAlive();
                }
            }
            Intent intent = new Intent(context, Class.forName(className));

            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Read by FragmentKeepAliveBase.onCreate to choose the proxy-reuse path.
            intent.putExtra("mr_single_keep_alive", true);
            if (!(context instanceof Activity)) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            RVLogger.d(TAG, "moveTaskToFront: " + className);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    /**
     * Succeeds only for a KeepAliveActivityProxy whose real activity is registered under the same
     * app id. A registered record with a different app id is dropped and false is returned. On
     * success the shell is moved back and a delayed destroy is scheduled.
     */
    public static boolean startKeepAlive(App app, Activity activity) {

        if (app == null || app.getAppId() == null) {
            RVLogger.w(TAG, "appId is null");
            return false;
        }

        if (activity instanceof KeepAliveActivityProxy == false) {
            RVLogger.w(TAG, "appId is null");
            return false;
        }

        if(activity instanceof KeepAliveActivityProxy) {
            Activity act = activity instanceof KeepAliveActivityProxy ? ((KeepAliveActivityProxy) activity).getRealActivity() : activity;

            RVLogger.w(TAG, "startKeepAlive: act = " + act);

            if (act == null)
                return false;

            String name = act.getClass().getName();
            KeepAliveInfo keepAliveInfo = keepAliveInfos.get(name);

            RVLogger.w(TAG, "startKeepAlive: keepAliveInfo = " + keepAliveInfo);

            if (keepAliveInfo == null)
                return false;

            // A record for another app means the class is now reused elsewhere, so the stale entry
            // is removed.
            if (!TextUtils.equals(keepAliveInfo.appId, app.getAppId())) {
                keepAliveInfos.remove(name);
                return false;
            }
            moveBackIfKeepAlive(act);

            RVLogger.d(TAG, "setKeepAliveAppInfo,appId = " + app.getAppId());
            // Stored on the record so cancelDestroyTask can remove this exact runnable from the
            // handler.
            keepAliveInfo.destroyTask = new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(TAG, "destroy,runnable = " + this);
                    destroyKeepAliveInfo(keepAliveInfo);
                }
            };

            RVLogger.d(TAG, "setKeepAliveAppInfo,task = " + keepAliveInfo.destroyTask);

            // Delay in milliseconds for postDelayed, defaulting to 60000; a configured "30000"
            // destroys after 30 seconds.
            String targetTime = RVProxy.get(RVConfigService.class).getConfig("mriver_keep_alive_time", "60000");
            long keepAlivetTime = 60000;
            if (targetTime != null) {
                keepAlivetTime = Long.parseLong(targetTime);
            }else {
                RVLogger.w(TAG, "APP_INSIDE_KEEP_ALIVE_TIMES is null");
            }
            mainHandler.postDelayed(keepAliveInfo.destroyTask, keepAlivetTime);
            return true;
        }
        return false;
    }

    /**
     * Returns the app context's stack base activity class. If that is unset, it resolves
     * startParams "stackBaseActClazz" with Class.forName and caches the result on the context. A
     * failed lookup is logged and null is returned.
     */
    public static Class getAppBaseStackActivityClass(App app) {
        if (app == null) {
            return null;
        }
        AppContext appContext = app.getAppContext();
        if (appContext == null) {
            return null;
        }
        Class clazz = appContext.getStackBaseActivity();
        if (clazz == null) {
            if (app.getStartParams() != null) {
                try {
                    String clazzStr = app.getStartParams().getString("stackBaseActClazz");
                    if (!TextUtils.isEmpty(clazzStr)) {
                        clazz = Class.forName(clazzStr);
                        app.getAppContext().setStackBaseActivity(clazz);
                    }
                } catch (Throwable t) {
                    RVLogger.e(TAG, t);
                }
            }
        }
        RVLogger.w(TAG, "getAppBaseStackActivityClass: clazz = " + (clazz == null ? "" : clazz.getName()));
        return clazz;
    }

    /**
     * Finds the record that matches both the app id and the stack base class name, cancels its
     * timer and destroys it at once on the main thread.
     */
    public static void destroyAppKeepAlive(App app) {
        if (app == null)
            return;
        final String appId = app.getAppId();
        if (TextUtils.isEmpty(appId) || app.getAppContext() == null)
            return;
        final Class stackBaseClass = getAppBaseStackActivityClass(app);
        if (stackBaseClass == null)
            return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "destroy,app = " + appId);
                KeepAliveInfo keepAliveInfo = null;
                for (KeepAliveInfo tmp : keepAliveInfos.values()) {
                    if (tmp != null && TextUtils.equals(tmp.appId, appId)
                            && TextUtils.equals(tmp.activityClassName, stackBaseClass.getName())) {
                        keepAliveInfo = tmp;
                        break;
                    }
                }
                if (keepAliveInfo != null) {
                    cancelDestroyTask(keepAliveInfo);
                    destroyKeepAliveInfo(keepAliveInfo);
                }
            }
        });
    }

    private static void cancelDestroyTask(KeepAliveInfo keepAliveInfo) {
        if (keepAliveInfo.destroyTask != null) {
            // Only removes the queued runnable; the destroyTask field keeps its reference.
            mainHandler.removeCallbacks(keepAliveInfo.destroyTask);
        }
    }
}
