/*
 * Uploads a device location, together with nearby Wi-Fi access points and device identifiers, to a
 * check-in RPC on a background thread, limited by a timestamp kept in shared preferences.
 * uploadLocation queues the work on a pooled executor, where the synchronized uploadLocationEvent
 * either only refreshes the stored timestamp or calls doUpload. doUpload checks a remote switch
 * and the minimum interval, builds a LocationPB through buildLocation and buildWifiInfo, sends the
 * request and then records the current time. The preferences file and its single timestamp key are
 * the state shared by doUpload and updateTime.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.common.service.facade.vo.LocationPB;
import com.alipay.mobilelbs.common.service.facade.vo.WifiInfoPB;
import com.alipay.mobilelbs.rpc.checkin.UserCheckInService;
import com.alipay.mobilelbs.rpc.checkin.req.EntryStringString;
import com.alipay.mobilelbs.rpc.checkin.req.MapStringString;
import com.alipay.mobilelbs.rpc.checkin.req.UserCheckInRequestPB;
import com.alipay.mobilelbs.rpc.checkin.resp.UserCheckInResponsePB;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public class LBSUploadAction {
    private static final String TAG = "LBSUploadAction";
    /**
     * Marker written into both mac and ssid of the first Wi-Fi entry when no connection is
     * complete; buildLocation looks for it in mac to set wifiConn and to strip that entry.
     */
    private static final String NO_CONNECTED_WIFI = "no_connected_wifi";

    /**
     * Returns null for a null location, otherwise copies position and motion, with bearing, speed
     * and accuracy widened from float to double. The extra-info map gets four keys, all with
     * non-null values, so all four survive stringMapToMapStringString.
     */
    private static LocationPB buildLocation(Context context, LBSLocation lbsLocation) {
        if (lbsLocation == null) return null;
        LocationPB location = new LocationPB();
        location.latitude = lbsLocation.getLatitude();
        location.longitude = lbsLocation.getLongitude();
        location.direction = Float.valueOf(lbsLocation.getBearing()).doubleValue();
        location.speed = Float.valueOf(lbsLocation.getSpeed()).doubleValue();
        location.accuracy = Float.valueOf(lbsLocation.getAccuracy()).doubleValue();
        location.altitude = lbsLocation.getAltitude();
        location.wifiInfos = buildWifiInfo(context);
        Map<String, String> map = new HashMap<>();
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("os", "android");
        map.put("queryLbs", lbsLocation.isWifiCompensation()?"true":"false");
        boolean connect = false;
        // buildWifiInfo puts the connected access point or the marker first, so only index 0 needs
        // checking. The list is empty only when building that first entry threw, and then wifiConn
        // stays false.
        if(!location.wifiInfos.isEmpty()) {
            WifiInfoPB wifiInfoPB = location.wifiInfos.get(0);
            if(NO_CONNECTED_WIFI.equals(wifiInfoPB.mac)) {
                // The marker entry is dropped so only real access points are sent; for example,
                // the marker plus 3 scan results leaves 3 entries and wifiConn false.
                location.wifiInfos.remove(wifiInfoPB);
                connect = false;
            } else {
                connect = true;
            }
        }
        map.put("wifiConn",connect?"true":"false");

        location.extraInfos = stringMapToMapStringString(map);
        return location;
    }

    /**
     * Builds the list with the connected access point or the marker at index 0, followed by each
     * scan result in the order WifiManager returns them. Nothing removes duplicates, so the
     * connected access point can appear again among the scan entries. Any Throwable stops the
     * build and returns what was added so far, so the result is never null.
     */
    private static List<WifiInfoPB> buildWifiInfo(Context context) {
        LoggerFactory.getTraceLogger().info(TAG,"buildWifiInfo start");
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<WifiInfoPB> ret = new ArrayList<WifiInfoPB>();
        try {

            WifiInfoPB wifiInfo = new WifiInfoPB();
            WifiInfo connectWifiInfo = wifimanager.getConnectionInfo();
            // Only a completed supplicant state with a non-null BSSID counts as connected; any
            // other state falls through to the marker.
            if (connectWifiInfo != null && connectWifiInfo.getSupplicantState() == SupplicantState.COMPLETED
                    && connectWifiInfo.getBSSID() != null) {
                wifiInfo.mac = connectWifiInfo.getBSSID();
                wifiInfo.ssid = connectWifiInfo.getSSID();
                wifiInfo.rssi = connectWifiInfo.getRssi();
                LoggerFactory.getTraceLogger().info(TAG,"buildWifiInfo getConnectionInfo");
            } else {
                wifiInfo.ssid = NO_CONNECTED_WIFI;
                wifiInfo.mac = NO_CONNECTED_WIFI;
            }
            ret.add(wifiInfo);

            // Reads the scan results WifiManager already holds; no scan is started here, and a
            // null result adds nothing.
            List<ScanResult> results = wifimanager.getScanResults();
            if (results != null) {
                for (Iterator<ScanResult> it = results.iterator(); it.hasNext(); ) {
                    ScanResult scanRet = it.next();
                    wifiInfo = new WifiInfoPB();
                    wifiInfo.mac = scanRet.BSSID;
                    wifiInfo.ssid = scanRet.SSID;
                    wifiInfo.rssi = scanRet.level;

                    ret.add(wifiInfo);
                    LoggerFactory.getTraceLogger().info(TAG,"buildWifiInfo getScanResults wifiInfo.ssid = "+wifiInfo.ssid);
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().info(TAG,"buildWifiInfo error = "+t);
        }
        LoggerFactory.getTraceLogger().info(TAG,"buildWifiInfo end ret.size = "+ret.size());
        return ret;
    }

    /**
     * Runs on the executor thread while uploadLocationEvent holds the class lock. Any failure,
     * such as a missing RPC service or a failed call, is caught and logged without updating the
     * timestamp, so the next call may try again straight away.
     */
    private static void doUpload(LBSLocation lbsLocation) {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();

            // True means uploading is switched off; the method returns before reading or writing
            // the timestamp.
            boolean closeUpload = LBSSwitchConfig.isCONFIG_KEY_UPLOAD_LOCATION_SWITCH();
            if (closeUpload) {
                LoggerFactory.getTraceLogger().info(TAG, "doUpload switch is close");
                return;
            }

            SharedPreferences sp = context.getSharedPreferences("lbs_upload_action_sp", 0);
            long lastUploadTime = sp.getLong("lbs_upload_action_time", 0);
            long newMillis = System.currentTimeMillis();
            // With a configured interval of 3600000 ms and a last upload at time t, a call at t +
            // 1000000 is skipped. The default of 0 for a missing key lets the first upload pass
            // for any interval smaller than the current epoch time.
            if (newMillis - lastUploadTime < LBSSwitchConfig.getConfigUploadLocationTime()) {
                LoggerFactory.getTraceLogger().info(TAG, "doUpload interval time less");
                return;
            }

            LocationPB locationPB = buildLocation(context, lbsLocation);
            DeviceInfo deviceInfo = DeviceInfo.getInstance();

            RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            UserCheckInService userCheckInService = rpcService.getRpcProxy(UserCheckInService.class);

            UserCheckInRequestPB req = new UserCheckInRequestPB();
            req.appKey = "android-strategy-report";
            req.utdid = deviceInfo.getmDid();
            // Both getApdid and getMspTid fall back to an empty string rather than null.
            req.apdid = getApdid(context);
            req.mspTid = getMspTid();
            req.imei = deviceInfo.getImei();
            req.imsi = deviceInfo.getImsi();
            req.force = Boolean.TRUE;
            req.location = locationPB;

            // Blocking RPC on this worker thread; an exception here skips the timestamp write
            // through the outer catch.
            UserCheckInResponsePB userCheckInResponsePB = userCheckInService.checkIn(req);
            if (userCheckInResponsePB != null && userCheckInResponsePB.success) {
                LoggerFactory.getTraceLogger().info(TAG, "doUpload checkIn,success,statusCode=" + userCheckInResponsePB.statusCode);
            } else {
                if (userCheckInResponsePB == null) {
                    LoggerFactory.getTraceLogger().info(TAG, "doUpload checkIn,false");
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "doUpload checkIn,false,statusCode=" + userCheckInResponsePB.statusCode);
                }
            }

            // The time is stored after any reply, including null or unsuccessful ones, so a
            // rejected upload still waits a full interval. commit writes synchronously, which is
            // acceptable on this background thread.
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("lbs_upload_action_time", System.currentTimeMillis());
            editor.commit();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "doUpload," + e.getMessage());
        }
    }

    /**
     * Returns the apdid from the security SDK token, or an empty string when no token is
     * available.
     */
    private static String getApdid(Context context) {
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(context).getTokenResult();
        if (tokenResult != null)
            return tokenResult.apdid;
        return "";
    }

    /**
     * Reaches AppInfo through reflection, calling its static getInstance and then getMspTid on
     * that instance. A missing class or method, an invocation error, or a null result (toString
     * then throws NullPointerException) is caught, logged and turned into an empty string.
     */
    private static String getMspTid() {
        try {
            Class<?> appInfoClass = Class.forName("com.ali.user.mobile.info.AppInfo");
            Method method = appInfoClass.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            Object appInfoObj = method.invoke(null);
            method = appInfoClass.getDeclaredMethod("getMspTid");
            method.setAccessible(true);
            return method.invoke(appInfoObj).toString();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().info(TAG,"getMspTid error " + e);
        }
        return "";
    }

    /**
     * Returns null for a null or empty map and skips keys whose value is null. Entry order follows
     * HashMap iteration, which is unspecified, so the RPC receives the entries in no fixed order.
     */
    private static MapStringString stringMapToMapStringString(Map<String,String> map) {
        if(null == map || map.isEmpty()) return null;
        MapStringString mapStringString = new MapStringString();
        mapStringString.entries = new ArrayList<EntryStringString>();
        Set<String> keys = map.keySet();
        for(String key : keys) {
            if(null == map.get(key)) continue;
            EntryStringString entryStringString = new EntryStringString();
            entryStringString.key = key;
            entryStringString.value = map.get(key);
            mapStringString.entries.add(entryStringString);
        }
        return mapStringString;
    }

    /**
     * Stores the current time without uploading, which pushes the next doUpload back by a full
     * interval; it uses the same preferences file and key as doUpload.
     */
    private static void updateTime() {
        LoggerFactory.getTraceLogger().info(TAG, "updateTime");
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("lbs_upload_action_sp", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("lbs_upload_action_time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * A null location or a null executor returns at once, and the null executor case logs nothing.
     * Otherwise the work runs asynchronously and this method returns without waiting for any
     * upload.
     */
    public static void uploadLocation(final LBSLocation location, final boolean hasReportLocationBizType) {
        if (location == null) {
            LoggerFactory.getTraceLogger().info(TAG, "uploadLocation, location=null");
            return;
        }
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        TaskScheduleService taskScheduleService = microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        ThreadPoolExecutor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        if (executor == null)
            return;
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                uploadLocationEvent(location, hasReportLocationBizType);
            }
        });
    }

    /**
     * Synchronized on the class so two queued tasks cannot both pass the interval check before
     * either writes the timestamp. When hasReportLocationBizType is true nothing is sent; only the
     * timestamp is refreshed.
     */
    private static synchronized void uploadLocationEvent(LBSLocation location, boolean hasReportLocationBizType) {
        LoggerFactory.getTraceLogger().info(TAG, "uploadLocation, hasReportLocationBizType=" + hasReportLocationBizType + ",isCompensation=" + location.isWifiCompensation());
        if (hasReportLocationBizType)
            updateTime();
        else
            doUpload(location);
    }

}
