/*
 * Gives access to device and app identifiers and state, guarded by consent checks. Most getters
 * return an empty value when the context is null, when the stored consent flag is false, or, for
 * several of them, when AppState reports the app is in the background. IMEI, subscriber ID, MAC,
 * Android ID and process name are looked up in PrivacyHooker first and stored there after a real
 * lookup, so each is normally read from the system once. User agent and network address come from
 * DeviceMeta.
 */
package com.cytavel.deviceinfo;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.cytavel.deviceinfo.util.ClipHelper;
import com.cytavel.deviceinfo.util.MacUtils;
import com.cytavel.deviceinfo.util.Utils;
import com.cytavel.publicbundle.observer.model.AppState;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 有隐私协议的设备信息
 */
public class PrivacyMeta {


    /**
     * Counts direct IMEI queries that got past the consent and permission checks; once two have
     * been made, calls that find no stored value return "".
     */
    private static final AtomicInteger imeiCalls = new AtomicInteger();
    private static final AtomicInteger subscriberIdCalls = new AtomicInteger();


    /**
     * 是否处于后台状态
     *
     * @return boolean
     */
    private static boolean isInBackground() {
        AppState appState = AppState.getInstance();
        MutableLiveData<Boolean> backGroundState = appState.backGroundState;
        // A missing LiveData or unset value counts as foreground, so checks that call this do not
        // block before AppState has posted a state.
        return backGroundState != null && backGroundState.getValue() != null && Boolean.TRUE.equals(backGroundState.getValue());
    }

    private static SharedPreferences preferences;

    /**
     * 隐私协议是否已同意
     *
     * @param context context
     * @return boolean
     */
    public static boolean isPrivacyAgreed(Context context) {
        if (context == null) return false;
        // The SharedPreferences handle is taken from the first non-null context and reused by
        // every later call; the consent flag itself is read again each time.
        if (preferences == null) {
            preferences = context.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE);
        }
        return preferences.getBoolean("sp_is_user_agree_privacy", false);
    }

    /**
     * 判断当前页面是否为栈顶页面
     *
     * @param context   context
     * @param className clsName
     * @return boolean
     */
    public static boolean isTopActivity(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) return false;
        // Returns false without consent or in the background before calling getTopActivityName,
        // which repeats those checks and may return null; TextUtils.equals then gives false.
        if (!isPrivacyAgreed(context)) return false;
        if (isInBackground()) return false;
        try {
            return TextUtils.equals(getTopActivityName(context), className);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取设备IMEI
     *
     * @param context context
     * @return imei
     */
    public static String getImei(Context context) {
        String hookedImei = PrivacyHooker.getImei();
        // A non-null stored value, including "", wins over the consent and permission checks, so
        // once stored it is returned even if consent is later withdrawn.
        if (hookedImei != null) {
            return hookedImei;
        }
        String imei = "";
        if (context == null)  {
            return imei;
        }
        if (!isPrivacyAgreed(context)) return imei;
        if (!hasPhoneStatePermission(context)) return imei;
        // getAndIncrement returns the count before adding one: the first two passing calls see 0
        // and 1 and query TelephonyManager, the third sees 2 and returns "".
        if (imeiCalls.getAndIncrement() < 2) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // API 26 and later provide getImei; older releases only offer getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = tm.getImei();
                    } else {
                        imei = tm.getDeviceId();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result is stored as "", so later calls return it from PrivacyHooker instead
            // of querying again.
            if (imei == null) imei = "";
            PrivacyHooker.setImei(imei);
        }

        return imei;
    }

    /**
     * 获取SIM卡的唯一识别码
     */
    public static String getSubscriberId2(Context context) {
        //priority, hook method first
        String hookedSubscriberId = PrivacyHooker.getSubscriberId();
        if (hookedSubscriberId != null) return hookedSubscriberId;

        if (context == null) return "";
        if (!isPrivacyAgreed(context)) return "";
        if (!hasPhoneStatePermission(context)) return "";
        String subscriberId = "";
        // Same two-query cap as getImei, with its own counter.
        if (subscriberIdCalls.getAndIncrement() < 2) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // If getSystemService returns null, the exception is caught and the ID stays "".
                subscriberId = tm.getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (subscriberId == null) subscriberId = "";
            PrivacyHooker.setSubscriberId(subscriberId);
        }
        return subscriberId;
    }

    /**
     * 获取本机MAC地址
     */
    public static String getMacAddress(Context context) {
        //priority, hook method first
        String hookedMacAddress = PrivacyHooker.getMacAddress();
        if (hookedMacAddress != null) {
            return hookedMacAddress;
        }
        if (context == null) return "";
        if (!isPrivacyAgreed(context)) return "";
        // No permission check or call cap here; the background check is used instead.
        if (isInBackground()) return "";
        String macAddress = MacUtils.getMacAddress(context);
        // The store gets "" for a null result, while this caller receives the null itself.
        PrivacyHooker.setMacAddress(macAddress == null ? "" : macAddress);
        return macAddress;
    }

    /**
     * 获取android id
     */
    public static String getAndroidId(Context context) {
        //priority, hook method first
        String hookedAndroidId = PrivacyHooker.getAndroidId();
        if (hookedAndroidId != null) {
            return hookedAndroidId;
        }
        if (context == null) return "";
        if (!isPrivacyAgreed(context)) return "";
        if (isInBackground()) return "";
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null from Settings.Secure becomes "" before it is stored, so later calls never query it
        // again.
        if (androidId == null) androidId = "";
        PrivacyHooker.setAndroidId(androidId);
        return androidId;
    }

    /**
     * 获取 userAgent
     */
    public static String getUserAgent(Context context) {
        if (context == null) return "";
        if (!isPrivacyAgreed(context)) return "";
        // Consent is the only gate; DeviceMeta.getUserAgent reads WebSettings if it holds no UA
        // yet.
        return DeviceMeta.getInstance(context).getUserAgent();
    }

    /**
     * 获取 网络地址
     */
    public static String getNetworkAddress(Context context) {
        if (context == null) return "";
        if (!isPrivacyAgreed(context)) return "";
        if (isInBackground()) return "";
        return DeviceMeta.getInstance(context).getNetworkAddress();

    }

    /**
     * 获取剪贴板文案
     */
    public static String getClipText(Context context) {
        if (context == null) return "";
        if (!isPrivacyAgreed(context)) return "";
        if (isInBackground()) return "";
        return ClipHelper.INSTANCE.readClipboard(context);
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context context) {
        //priority, hook method first
        String hookedProcessName = PrivacyHooker.getProcessName();
        // Tests for empty rather than null, so a stored "" does not stop a new lookup.
        if (!TextUtils.isEmpty(hookedProcessName)) {
            return hookedProcessName;
        }
        // No consent check: only a null context returns early.
        if (context == null) return "";

        // Three sources are tried in turn: Utils.getProcessName, then the running-process entry
        // whose pid matches this process, then Utils.readCmdline; the final result is stored even
        // if empty.
        String processName = Utils.getProcessName();
        if (!TextUtils.isEmpty(processName)) {
            PrivacyHooker.setProcessName(processName);
            return processName;
        }

        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            // Any failure, such as a null list, is printed and falls through to the cmdline read.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(processName)) {
            processName = Utils.readCmdline();
        }
        PrivacyHooker.setProcessName(processName);
        return processName;
    }

    /**
     * 获取在运行的进程
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        // Each gate returns a new empty list rather than null.
        if (context == null) return new ArrayList<>();
        if (!isPrivacyAgreed(context)) return new ArrayList<>();
        if (isInBackground()) return new ArrayList<>();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return mActivityManager.getRunningAppProcesses();
    }

    /**
     * 返回应用程序是否在前台运行
     */
    public static boolean isAppInForeground(Context context) {
        if (context == null) return false;
        // Does not check the background state; it looks for a running process named like the
        // package with IMPORTANCE_FOREGROUND.
        if (!isPrivacyAgreed(context)) return false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取栈顶的页面
     */
    public static String getTopActivityName(Context context) {
        if (context == null) return null;
        if (!isPrivacyAgreed(context)) return null;
        if (isInBackground()) return null;
        String topActivityClassName = null;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null != activityManager) {
                // Asks for at most one task; its top activity's class name is returned, or null if
                // the list is empty or the call throws.
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
                if (null != runningTaskInfos && runningTaskInfos.size() > 0) {
                    ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
                    ComponentName topActivity = runningTaskInfo.topActivity;
                    topActivityClassName = topActivity.getClassName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topActivityClassName;
    }

    private static Boolean hasPhoneStatePermission(Context context) {
        if (context == null) return false;
        boolean isPrivacyAgreed = isPrivacyAgreed(context);
        // Consent is checked here as well as by every caller; the Boolean is unboxed where callers
        // negate it.
        return AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE) && isPrivacyAgreed;
    }

}
