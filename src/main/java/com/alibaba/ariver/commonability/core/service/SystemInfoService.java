/*
 * Builds the JSON system-info object for an Activity. getSystemInfo fills device fields first,
 * then screen sizes from the display metrics, and, only when ExtraSystemInfo is given, the window
 * height, app details and font size, finally letting updateSetting add permission and switch
 * flags. The window height comes from getHeight, which starts from getHeightPixels (optionally
 * corrected for a virtual navigation bar when a config switch allows it for the app), subtracts
 * title and status bars, and can be overridden by a known web view height. Most sizes are reported
 * in dp by dividing pixels by density.
 */
package com.alibaba.ariver.commonability.core.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.ariver.commonability.core.util.AOMPDeviceUtils;
import com.alibaba.ariver.commonability.core.util.CommonUtils;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.commonability.core.util.NavigationBarCompat;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.multiinstance.MultiInstanceUtils;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class SystemInfoService {
    private static final float DEFAULT_TEXT_SIZE = 16.0f;
    private static final String TAG = "CommonAbility#systemInfo";

    /**
     * Caller-supplied page state; titleBarHeight, tabBarHeight and webViewHeight are in pixels and
     * are divided by density before use.
     */
    public static class ExtraSystemInfo {
        public String appAlias;
        public String appId;
        public String language;
        public String performance;
        public String versionName;
        public float webViewHeight;
        public int currentBattery = 0;
        public boolean fullScreen = false;
        public boolean transparentTitle = false;
        public float tabBarHeight;
        public float titleBarHeight;
        public float fontSizeSetting;
        public InstanceType instanceType = MultiInstanceUtils.getDefaultInstanceType();
        /**
         * A value of 1 makes getHeightPixels treat the navigation bar as shown by default.
         */
        public int navigateStatus;
        public boolean enableTabBar = false;

        public static ExtraSystemInfo create() {
            return new ExtraSystemInfo();
        }
    }

    /**
     * Decides per app whether window height accounts for the navigation bar; a missing config
     * service, empty config or empty appId gives false.
     */
    private static boolean enableAdapterNavigationBar(ExtraSystemInfo extraSystemInfo) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null && extraSystemInfo != null) {
            // "all" or a comma separated list of app ids
            String config = configService.getConfig("ta_systemInfo_enable_height_adaptation", "");
            if (!TextUtils.isEmpty(config) && !TextUtils.isEmpty(extraSystemInfo.appId)) {
                if (TextUtils.equals(config, "all")) {
                    return true;
                }
                try {
                    // Entries are trimmed and matched exactly, so config "a1, b2" enables app "b2"
                    // but not "b".
                    for (String appId : config.split(",")) {
                        if (extraSystemInfo.appId.equals(appId.trim())) {
                            return true;
                        }
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
        return false;
    }

    /**
     * Returns the usable window height in dp, e.g. 2000 px, density 2.5 and 200 px of bars give
     * 720; a 125 px tab bar lowers it to 670; a 1500 px web view height replaces both with 600.
     */
    private int getHeight(Activity activity, DisplayMetrics displayMetrics, ExtraSystemInfo extraSystemInfo) {
        int height = 0;
        // Fullscreen or transparent-title pages draw under the bars, so nothing is subtracted.
        if (extraSystemInfo.fullScreen || extraSystemInfo.transparentTitle) {
            if (displayMetrics != null) {
                height = Math.round(getHeightPixels(extraSystemInfo, displayMetrics, activity) / displayMetrics.density);
            }
        } else {
            int titleAndStatusBarHeight = getTitleAndStatusBarHeight(activity, extraSystemInfo.titleBarHeight);
            if (displayMetrics != null) {
                height = Math.round((getHeightPixels(extraSystemInfo, displayMetrics, activity) - titleAndStatusBarHeight) / displayMetrics.density);
            }
        }
        if (extraSystemInfo.enableTabBar) {
            height -= Math.round(extraSystemInfo.tabBarHeight / displayMetrics.density);
        }
        // A positive web view height takes priority, unless it rounds to 0 dp.
        if (extraSystemInfo.webViewHeight > 0.0f) {
            int webViewHeight = Math.round(extraSystemInfo.webViewHeight / displayMetrics.density);
            if (webViewHeight > 0) {
                height = webViewHeight;
            }
            RVLogger.d(TAG, "use webView Height");
        }
        RVLogger.d(TAG, "webView height：" + extraSystemInfo.webViewHeight + ",fullScreen：" + extraSystemInfo.fullScreen + ",transparentTitle：" + extraSystemInfo.transparentTitle + ",enableTabBar：" + extraSystemInfo.enableTabBar + ",final height：" + height);
        return height;
    }

    /**
     * Returns a pixel height: the plain display metric unless adaptation is enabled and no
     * physical navigation bar exists.
     */
    private static int getHeightPixels(ExtraSystemInfo extraSystemInfo, DisplayMetrics displayMetrics, Activity activity) {
        String message;
        int heightPixels = displayMetrics.heightPixels;
        if (activity == null) {
            return heightPixels;
        }
        if (!enableAdapterNavigationBar(extraSystemInfo)) {
            message = "disable adapter navigationBar";
        } else {
            if (!NavigationBarCompat.hasPhysicalNavigationBar(activity)) {
                DisplayMetrics realMetrics = new DisplayMetrics();
                NavigationBarCompat.setDefaultNavigatorShown(extraSystemInfo.navigateStatus == 1);
                boolean hasVirtualNavigationBar = NavigationBarCompat.hasVirtualNavigationBar(activity);
                WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // Below API 17 or without a WindowManager the display metric is returned unchanged
                // and nothing is logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && windowManager != null) {
                    windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
                    if (!hasVirtualNavigationBar) {
                        heightPixels = realMetrics.heightPixels;
                        message = "navigationBar is hiding";
                    } else {
                        // Real metrics cover the full display, so the virtual bar's height is
                        // taken off while it shows.
                        heightPixels = realMetrics.heightPixels - NavigationBarCompat.getHeight(activity);
                        message = "navigationBar is showing";
                    }
                    RVLogger.d(TAG, message);
                }
                return heightPixels;
            }
            message = "has physical NavigationBar";
        }
        RVLogger.d(TAG, message);
        return heightPixels;
    }

    /**
     * Reports total, not free, data-partition size; getBlockCountLong and getBlockSizeLong need
     * API 18, so older devices and any failure yield an empty string.
     */
    public static String getInternalMemorySize(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return "";
        }
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return AOMPDeviceUtils.formatFileSize(statFs.getBlockCountLong() * statFs.getBlockSizeLong());
        } catch (Throwable e) {
            RVLogger.e(TAG, "getInternalMemorySize...", e);
            return "";
        }
    }

    /**
     * Returns status bar height in dp, e.g. a 72 px frame top at density 3 gives 24; a null
     * activity or a density that is not positive (including NaN) gives 0.
     */
    private float getStatusBarHeight(Activity activity, float density) {
        Rect rect = new Rect();
        if (activity == null || !(density > 0.0f)) {
            return 0.0f;
        }
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        float top = rect.top;
        // A zero top, such as before layout, falls back to the system status_bar_height dimension.
        if (top == 0.0f) {
            top = getStatusBarHeightByResource(activity);
        }
        return top / density;
    }

    private static float getStatusBarHeightByResource(Context context) {
        if (context == null) {
            return 0.0f;
        }
        // A missing identifier yields 0.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
    }

    /**
     * Returns status plus title bar height in pixels, used by getHeight for pages that do not draw
     * under the bars.
     */
    private int getTitleAndStatusBarHeight(Activity activity, float titleBarHeight) {
        try {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            float statusBarHeight = rect.top;
            if (statusBarHeight == 0.0f) {
                statusBarHeight = getStatusBarHeightByResource(activity);
            }
            // A title bar height of 0 means unknown and is replaced by 48 dp in pixels.
            if (titleBarHeight == 0.0f) {
                titleBarHeight = CommonUtils.dip2px(activity, 48.0f);
            }
            return (int) (titleBarHeight + statusBarHeight);
        } catch (Throwable e) {
            // On any failure, falls back to 73 times the pixel size of 1 dp.
            return CommonUtils.dip2px(activity, 1.0f) * 73;
        }
    }

    /**
     * A null activity yields an empty object; later failures return whatever was filled so far.
     */
    public JSONObject getSystemInfo(Activity activity, ExtraSystemInfo extraSystemInfo) {
        JSONObject result = new JSONObject();
        if (activity == null) {
            return result;
        }
        try {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            result.put("apiLevel", Integer.valueOf(Build.VERSION.SDK_INT));
            result.put("brand", Build.BRAND);
            result.put("storage", getInternalMemorySize(activity));
            result.put("system", Build.VERSION.RELEASE);
            result.put("platform", "Android");
            result.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            // Without metrics only the device fields are returned.
            if (displayMetrics == null) {
                return result;
            }
            float density = displayMetrics.density;
            int windowWidth = Math.round(displayMetrics.widthPixels / density);
            // screenHeight and screenWidth stay in pixels, while screen.width, screen.height and
            // windowWidth are in dp.
            result.put("screenHeight", Integer.valueOf(displayMetrics.heightPixels));
            result.put("screenWidth", Integer.valueOf(displayMetrics.widthPixels));
            JSONObject screen = new JSONObject();
            screen.put("width", Integer.valueOf(Math.round(displayMetrics.widthPixels / density)));
            screen.put("height", Integer.valueOf(Math.round(displayMetrics.heightPixels / density)));
            result.put("screen", screen);
            result.put("pixelRatio", Float.valueOf(density));
            result.put("windowWidth", Integer.valueOf(windowWidth));
            result.put("statusBarHeight", Float.valueOf(getStatusBarHeight(activity, density)));
            // Without ExtraSystemInfo the window height and app fields are left out.
            if (extraSystemInfo == null) {
                return result;
            }
            result.put("windowHeight", Integer.valueOf(getHeight(activity, displayMetrics, extraSystemInfo)));
            // The battery level is sent as text, e.g. 80 becomes "80%".
            result.put("currentBattery", extraSystemInfo.currentBattery + "%");
            result.put("transparentTitle", Boolean.valueOf(extraSystemInfo.transparentTitle));
            result.put("titleBarHeight", Integer.valueOf(Math.round(extraSystemInfo.titleBarHeight / density)));
            result.put("app", extraSystemInfo.appAlias);
            result.put("performance", extraSystemInfo.performance);
            result.put("language", extraSystemInfo.language);
            result.put("version", extraSystemInfo.versionName);
            // A fontSizeSetting of 0 means unset and falls back to 16.
            float fontSize = DEFAULT_TEXT_SIZE;
            if (extraSystemInfo.fontSizeSetting != 0.0f) {
                fontSize = extraSystemInfo.fontSizeSetting;
            }
            result.put("fontSizeSetting", Float.valueOf(fontSize));
            result.put("platformType", extraSystemInfo.instanceType.getValue());
            updateSetting(activity, result);
            return result;
        } catch (Exception e) {
            RVLogger.e(TAG, "exception detail: " + e.getMessage());
            return result;
        }
    }

    /**
     * Adds permission and switch flags to result in place, only when the
     * "ta_systeminfo_update_setting" config is true; otherwise result is left unchanged.
     */
    public void updateSetting(Activity activity, JSONObject result) {
        boolean wifiEnabled = true;
        if (!ConfigService.getBoolean("ta_systeminfo_update_setting", false)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result.put("cameraAuthorized", Boolean.valueOf(SystemUtils.hasPermission(activity, "android.permission.CAMERA")));
            // Either coarse or fine location permission counts as authorized.
            result.put("locationAuthorized", Boolean.valueOf(SystemUtils.hasPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") || SystemUtils.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION")));
            result.put("microphoneAuthorized", Boolean.valueOf(SystemUtils.hasPermission(activity, "android.permission.RECORD_AUDIO")));
        } else {
            // Runtime permissions do not exist before API 23
            result.put("cameraAuthorized", Boolean.TRUE);
            result.put("locationAuthorized", Boolean.TRUE);
            result.put("microphoneAuthorized", Boolean.TRUE);
        }
        result.put("notificationAuthorized", Boolean.valueOf(SystemUtils.isNotificationsEnabled(activity)));
        result.put("bluetoothEnabled", Boolean.valueOf(SystemUtils.isBluetoothEnabled()));
        result.put("locationEnabled", Boolean.valueOf(SystemUtils.isGpsEnabled(activity)));
        if (!SystemUtils.isWifiEnabled(activity)) {
            wifiEnabled = false;
        }
        result.put("wifiEnabled", Boolean.valueOf(wifiEnabled));
    }
}
