// Stand-in for the LBS bundle's permission guide (SDK part, not in the tree): from the top Activity it
// asks for the location permission when the app lacks it, else (the device's location switch is off)
// opens the location settings.
package com.alipay.mobilelbs.biz.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.ref.WeakReference;

public class PermissionUtils {
    private static final String TAG = "PermissionUtils";
    public static final int REQUEST_CODE_LOCATION = 0x4c42;

    public static void tryRequestPermission(boolean gpsOpen, String bizType) {
        WeakReference<Activity> top = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
        Activity activity = top == null ? null : top.get();
        LoggerFactory.getTraceLogger().info(TAG, "tryRequestPermission, gpsOpen=" + gpsOpen + ",bizType=" + bizType + ",activity=" + activity);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!LBSCommonUtil.isAppPermissionOPen()) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
        } else if (!gpsOpen) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
