/*
 * Answers yes/no questions about device and app state (Wi-Fi, Bluetooth, location mode, a single
 * permission, and whether the app may post notifications) through stateless static helpers that
 * each take only what they need. A missing system service or a caught exception yields false,
 * except in the location check, which yields true in those cases. The notification check picks its
 * path by platform level: NotificationManager from API 24, a reflective AppOpsManager query on API
 * 19–23, and a plain false below that.
 */
package com.alibaba.ariver.commonability.core.service;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemUtils {
    private static final String TAG = "CommonAbility#SystemUtils";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Looks up the service through the application context; a null service is reported as Wi-Fi
     * disabled.
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * A null default adapter means the device has no Bluetooth, which is reported as disabled.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static boolean isGpsEnabled(Context context) {
        // API level 24的定位开关打开,或api level<24的GPS功能打开(因为系统无法获取GPS开关的状态)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            } catch (Throwable e) {
                RVLogger.d(TAG, "isGpsSwitchOPen, error,msg=" + e);
                // An unreadable setting is treated as location on, the same answer the below-24
                // branch gives.
                return true;
            }
            // Any mode other than off, for example high accuracy or battery saving, counts as
            // enabled.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            return true;
        }
    }

    /**
     * Returns false for a null context and whenever the check throws; from API 23 it asks
     * ContextCompat, and on earlier levels it asks the PackageManager about this app's own package
     * name.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                result = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "os rejected this operation");
        }
        return result;
    }

    public static boolean isNotificationsEnabled(Context context) {
        if (context == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getNotificationsStateCompatApi24(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getNotificationsEnabledCompatKitkat(context);
        }
        // Below API 19 neither path applies, so notifications are reported as disabled.
        return false;
    }

    /**
     * Looks up the OP_POST_NOTIFICATION op code and the three-argument checkOpNoThrow by
     * reflection, then asks for the mode of that op for this app's uid and package.
     */
    private static boolean getNotificationsEnabledCompatKitkat(Context context) {
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());

            //public int checkOpNoThrow(int op, int uid, String packageName)
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);

            //get field OP_POST_NOTIFICATION
            Field opPostNotificationField = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            checkOpNoThrowMethod.setAccessible(true);
            opPostNotificationField.setAccessible(true);

            int value = (Integer) opPostNotificationField.get(Integer.class);
            int result = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
            // Mode 0 is AppOpsManager.MODE_ALLOWED; MODE_IGNORED and every other mode count as not
            // allowed, and only the unexpected modes are logged with their code.
            if (result == 0) {
                return true;
            } else if (AppOpsManager.MODE_IGNORED == result) {
                return false;
            } else {
                RVLogger.d(TAG, "getNotificationsEnabledCompatKitkat, result code is " + result);
                return false;
            }

        } catch (Throwable t) {
            // Any reflection failure, such as a missing method or field, denied access or a failed
            // cast, yields false.
            RVLogger.e(TAG, "getNotificationsEnabledCompatKitkat", t);
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static boolean getNotificationsStateCompatApi24(Context context) {
        try {
            // A null manager throws inside the try and is caught below, giving false.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager.areNotificationsEnabled();
        } catch (Throwable t) {
            RVLogger.e(TAG, "getNotificationsStateCompatApi24", t);
            return false;
        }
    }
}
