/*
 * Gathers diagnostic strings for location logging and power accounting: the device environment
 * (Wi-Fi connection, cell state, network type, network QoS level), fields taken from AMap location
 * results, the AMap SDK version and the mobile country code. updateEnvironmentInfo refreshes the
 * environment values into static fields at most once per five seconds, and the getm* getters only
 * read those cached values, so callers must run the update first or they get the initial defaults.
 * Lookups catch their own exceptions and return a sentinel string or null instead.
 * notePowerConsume reports location requests and removals to the battery monitor and returns
 * whether a request was accepted.
 */
package com.alipay.mobilelbs.biz.core.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationQualityReport;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LBSLogUtil {
    private static final String TAG = "LBSLogUtil";
    /**
     * Cached cell state in the form built by getCellInfoState; it keeps this default until the
     * first environment update.
     */
    private static String mCellInfoState = "d|d";
    /**
     * Last QoS level read from AlipayQosService; it stays -1 until a read succeeds, and a failed
     * read keeps the previous value.
     */
    private static int mAmnetQosLevel = -1;
    /**
     * Cached AMap SDK version; empty means not yet read, so getLBSSdkVersion tries again on its
     * next call.
     */
    private static String mLBSSdkVersion = "";

    /**
     * Time in milliseconds of the last environment refresh, zero before the first one; used to
     * throttle updateEnvironmentInfo.
     */
    private static long mLastTime = 0;
    private static final long DEFAULT_INTERVAL_TIME = TimeUnit.SECONDS.toMillis(5);
    private static String mSsid = "";
    private static String mBssid = "";
    private static String mRssi = "";
    private static String mNetType = "";
    private static final String POWER_TRUE = "T";
    private static final String POWER_FALSE = "F";
    /**
     * Maps the connectivity code to a label; any code not in the switch, such as 0, yields
     * "invalid".
     */
    private static String getNetType() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        int networkType = NetworkUtils.getNetworkType(context);
        String netType = "invalid";
        // network type codes as returned by NetworkUtils.getNetworkType
        switch (networkType){
            case 3:
                netType = "wifi";
                break;
            case 1:
                netType = "2G";
                break;
            case 2:
                netType = "3G";
                break;
            case 4:
                netType = "4G";
                break;
        }

        return netType;
    }

    /**
     * Builds "X|N": X is 1 when the TelephonyManager reports a cell location and 0 otherwise, N is
     * the neighbouring-cell count or 0 for a null or empty list, so a known cell with three
     * neighbours gives "1|3". Each failure returns its own doubled letter: n for no context, p for
     * a missing permission, t for no TelephonyManager, e for any exception.
     */
    private static String getCellInfoState() {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().info(TAG, "getCellInfoState context == null");
                return "n|n";
            }
            if (!hasAuthoritiesOnLarger23(context, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return "p|p";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                LoggerFactory.getTraceLogger().info(TAG, "getCellInfoState telephonyManager == null");
                return "t|t";
            }
            StringBuilder builder = new StringBuilder();
            if (tm.getCellLocation() != null) {
                builder.append("1");
            } else {
                builder.append("0");
            }
            List<NeighboringCellInfo> cellInfoList = tm.getNeighboringCellInfo();
            builder.append("|");
            if (cellInfoList != null && cellInfoList.size() > 0) {
                builder.append(cellInfoList.size());
            } else {
                builder.append("0");
            }
            LoggerFactory.getTraceLogger().info(TAG, "getCellInfoState: " + builder.toString());
            return builder.toString();
        } catch (Throwable exception) {
            LoggerFactory.getTraceLogger().error(TAG, exception);
            return "e|e";
        }
    }

    /**
     * Returns "" for a null location, "-1" when AMap supplied no quality report, and otherwise the
     * report's GPS status number as text.
     */
    public static String getGpsSwitchStatus(AMapLocation location) {
        String gpsSwitchStatus = "";
        if (location == null) {
            return gpsSwitchStatus;
        }
        AMapLocationQualityReport report = location.getLocationQualityReport();
        if (report != null) {
            gpsSwitchStatus = String.valueOf(report.getGPSStatus());
        } else {
            gpsSwitchStatus = "-1";
        }
        return gpsSwitchStatus;
    }


    /**
     * Returns false for a null or empty permission list, true below API 23 where permissions are
     * granted at install time, and otherwise true only if every listed permission is granted,
     * stopping at the first one denied.
     */
    public static boolean hasAuthoritiesOnLarger23(Context context, String... strs) {
        boolean hasAuthorities  = false;
        if ((strs == null) || (strs.length == 0)) {
            LoggerFactory.getTraceLogger().info(TAG, "hasAuthoritiesOnLarger23, str == null");
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                hasAuthorities = true;
            } else {
                hasAuthorities = true;
                for (String str : strs) {
                    if (ContextCompat.checkSelfPermission(context, str) == PackageManager.PERMISSION_DENIED) {
                        hasAuthorities = false;
                        LoggerFactory.getTraceLogger().info(TAG, "does't has " + str);
                        break;
                    }
                }
            }
        }
        return hasAuthorities;
    }

    /**
     * The first non-empty version is cached and returned from then on; if reading it throws, the
     * field stays empty and the next call builds another AMapLocationClient to try again.
     */
    public static String getLBSSdkVersion() {
        if (!TextUtils.isEmpty(mLBSSdkVersion)) {
            LoggerFactory.getTraceLogger().info(TAG, "getLBSSdkVersion = " + mLBSSdkVersion);
            return mLBSSdkVersion;
        }

        try {
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
            mLBSSdkVersion = new AMapLocationClient(context).getVersion();
            LoggerFactory.getTraceLogger().info(TAG, "getLBSSdkVersion = " + mLBSSdkVersion);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return mLBSSdkVersion;
    }

    /**
     * Returns "" for no location, no detail, or a detail made only of "#" separators; the lone
     * segment when splitting yields one; and the second segment when it yields exactly two. With
     * three or more, the first segment is dropped and each remaining non-empty one is cut to at
     * most four characters and joined with "_". For example "x#ab#abcdef#" splits to x, ab, abcdef
     * (split drops the trailing empty string) and yields "ab_abcd".
     */
    public static String getLocationDetail(AMapLocation location) {
        try {
            if (location == null) {
                return "";
            }
            String detail = location.getLocationDetail();
            if (detail == null) {
                return "";
            }
            String[] array = detail.split("#");
            if (array.length == 0) {
                return "";
            }
            if (array.length == 1) {
                return array[0];
            }
            if (array.length == 2) {
                return array[1];
            }
            StringBuilder builder = new StringBuilder();
            String key = "";
            for (int index = 1; index < array.length; index++) {
                key = array[index];
                if (key.length() == 0) {
                    continue;
                }
                if (key.length() < 4) {
                    if (builder.length() > 0) {
                        builder.append("_");
                    }
                } else {
                    key = key.substring(0, 4);
                    if (builder.length() > 0) {
                        builder.append("_");
                    }
                }
                builder.append(key);
            }
            return builder.toString();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return "exception";
        }
    }

    public static String getLocationType(AMapLocation location) {
        try {
            return location == null ? "" : String.valueOf(location.getLocationType());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return "exception";
        }
    }

    /**
     * The MCC is the first three digits of the network operator code, so "12345" gives "123".
     * Failures map to -1 (no context), -2 (no TelephonyManager), -3 (empty operator) and -4
     * (exception); an operator shorter than three characters makes substring throw and also ends
     * in -4.
     */
    public static String getMcc() {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().info(TAG, "getMcc context == null");
                return "-1";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                LoggerFactory.getTraceLogger().info(TAG, "getMcc telephonyManager == null");
                return "-2";
            }
            String operator = tm.getNetworkOperator();
            if (TextUtils.isEmpty(operator)) {
                LoggerFactory.getTraceLogger().info(TAG, "getMcc operator == null");
                return "-3";
            }
            String mcc = operator.substring(0, 3);
            LoggerFactory.getTraceLogger().info(TAG, "getMcc mcc=" + mcc);
            return mcc;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return "-4";
        }
    }

    /**
     * Returns null on any failure: no context, missing network-state or internet permission, no
     * WifiManager, or an exception.
     */
    public static WifiInfo getWifiInfo() {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().info(TAG, "getWifiInfo context == null");
                return null;
            }
            if (!hasAuthoritiesOnLarger23(context, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET)) {
                return null;
            }
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                LoggerFactory.getTraceLogger().info(TAG, "getWifiInfo wifiManager == null");
                return null;
            }
            return wifiManager.getConnectionInfo();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return null;
        }
    }

    public static String isBackground() {
        return ActivityHelper.isBackgroundRunning() ? POWER_TRUE : POWER_FALSE;
    }

    /**
     * Uses the object's class name, or "" for null, as the fallback tag and delegates to the
     * String overload.
     */
    public static boolean notePowerConsume(Object obj, boolean subforRequest, boolean once, long overTime, long cacheTime, String bizType, boolean enadleGps, boolean isContinusLocaionNeedSpeed, String isBackground, AMapLocationClientOption option) {
        String classname = obj == null ? "" : obj.getClass().getName();
        return notePowerConsume(classname, subforRequest, once, overTime, cacheTime, bizType, enadleGps, isContinusLocaionNeedSpeed, isBackground, option);
    }

    /**
     * The monitor tag is bizType when non-empty, else the class name. Only requests ask the
     * monitor whether the tag is accepted; removals are always accepted and recorded. When
     * accepted, a LOCATION battery record carrying the call's parameters is noted. Any exception
     * returns true, so a failure in monitoring never reports a rejection.
     */
    public static boolean notePowerConsume(String classname, boolean subforRequest, boolean once, long overTime, long cacheTime, String bizType, boolean enadleGps, boolean isContinusLocaionNeedSpeed, String isBackground, AMapLocationClientOption option) {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "notePowerConsume, bizType=" + bizType + ",classname=" + classname);
            String tag = classname;
            if (!TextUtils.isEmpty(bizType)) {
                tag = bizType;
            }
            boolean isAccept = true;
            if (subforRequest) {
                isAccept = MonitorFactory.getMonitorContext().isPowerConsumeAccept(BatteryID.LOCATION, tag);
            }

            if (isAccept) {
                BatteryModel model = BatteryModel.obtain(BatteryID.LOCATION, 0L, tag);
                model.putParam("from", "LBS");
                model.putParam("method", subforRequest ? "request" : "remove");
                model.putParam("mode", once ? "once" : "continius");
                model.putParam("overTime", String.valueOf(overTime));
                model.putParam("cacheTime", String.valueOf(cacheTime));
                model.putParam("bizType", bizType);
                model.putParam("gpsEnable", enadleGps ? POWER_TRUE : POWER_FALSE);
                model.putParam("needSpeed", isContinusLocaionNeedSpeed ? POWER_TRUE : POWER_FALSE);
                model.putParam("h5Flag", isBackground);
                // String.valueOf turns a null option into "null".
                model.putParam("option", String.valueOf(option));
                MonitorFactory.getMonitorContext().notePowerConsume(model);
            }
            return isAccept;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return true;
        }
    }

    /**
     * The getm* getters return the values cached by updateEnvironmentInfo without refreshing them;
     * before the first refresh they give "", "d|d" or "-1".
     */
    public static String getmSsid() {
        return mSsid;
    }

    public static String getmBssid() {
        return mBssid;
    }

    public static String getmRssi() {
        return mRssi;
    }

    public static String getmCellInfoState() {
        return mCellInfoState;
    }

    public static String getmNetType() {
        return mNetType;
    }

    public static String getmAmnetQosLevel() {
        return String.valueOf(mAmnetQosLevel);
    }

    public static void updateEnvironmentInfo() {
        long startTime = System.currentTimeMillis();
        // Math.abs also throttles when the clock has moved back by less than five seconds.
        // Example: a refresh finishing at 10300 ms stores 10300, so a call at 15200 ms differs by
        // 4900 and is skipped.
        if (Math.abs(startTime - mLastTime) < DEFAULT_INTERVAL_TIME) {
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "updateEnvironmentInfo, start");
        mLastTime = startTime;

        WifiInfo wifiInfo = getWifiInfo();
        // Without Wi-Fi info the three Wi-Fi values are cleared rather than left over from the
        // previous refresh.
        if (wifiInfo != null) {
            mSsid = wifiInfo.getSSID();
            mBssid = wifiInfo.getBSSID();
            mRssi = String.valueOf(wifiInfo.getRssi());
        } else {
            mSsid = "";
            mBssid = "";
            mRssi = "";
        }

        mCellInfoState = getCellInfoState();
        mNetType = getNetType();

        try {
            LoggerFactory.getTraceLogger().info(TAG, "updateEnvironmentInfo, mark amnet");
            mAmnetQosLevel = AlipayQosService.getInstance().getQosLevel();
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "updateEnvironmentInfo, amnet: " + throwable);
        }

        // Stamped again at completion, so the five-second window counts from the end of the
        // refresh, not its start.
        mLastTime = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info(TAG, "updateEnvironmentInfo, cost: " + Math.abs(mLastTime - startTime));
    }

}
