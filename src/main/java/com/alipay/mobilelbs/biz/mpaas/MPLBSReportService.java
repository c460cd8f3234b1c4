/*
 * Reports the device's location and Wi-Fi surroundings to the check-in RPC service. The
 * wait4Location overloads ask LBSLocationManagerService for a location without an address. The
 * success callback hands the fix to report, which builds a UserCheckInRequestPB from the location,
 * user id, app key, app id, Wi-Fi list and an extra-info map, then calls
 * UserCheckInService.checkIn synchronously. Automatic reports are gated by a boolean meta-data
 * flag in the app manifest, read through needAutoUploadLocation. Failures are logged and become a
 * false return or are dropped; nothing here retries.
 */
package com.alipay.mobilelbs.biz.mpaas;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.lbs.MLBSApi;
import com.alipay.mobilegeocoding.common.service.facade.vo.WifiInfoPB;
import com.alipay.mobilegeocoding.rpc.checkin.UserCheckInService;
import com.alipay.mobilegeocoding.rpc.checkin.req.EntryStringString;
import com.alipay.mobilegeocoding.rpc.checkin.req.MapStringString;
import com.alipay.mobilegeocoding.rpc.checkin.req.UserCheckInRequestPB;
import com.alipay.mobilegeocoding.rpc.checkin.resp.UserCheckInResponsePB;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取位置信息上报用户信息
 */
public class MPLBSReportService {

    private final static String TAG = MPLBSReportService.class.getName();
    /**
     * Passed as the app key when the start-up check-in is sent.
     */
    public static final String REPORT_NAME_START_UP = "report_name_start_up";
    /**
     * Manifest meta-data key; only a true boolean value under it enables automatic check-in.
     */
    private final static String MANIFEST_META_KEY_AUTO_UPLOAD = "com.mpaas.lbs.autoCheckIn";
    /**
     * Placeholder written into both ssid and mac of the first Wi-Fi entry when no network is
     * connected; extraInfos recognises it by the mac field.
     */
    private static final String NO_CONNECTED_WIFI = "no_connected_wifi";

    private static String appId() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return MpaasPropertiesUtil.getAppID(context);
    }

    private static List<WifiInfoPB> buildWifiInfo() {
        Context mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        LoggerFactory.getTraceLogger().info(TAG, "buildWifiInfo start");
        // Any Throwable inside the try below is caught and logged, so the caller gets whatever
        // entries were added before it, possibly none.
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        List<WifiInfoPB> ret = new ArrayList<WifiInfoPB>();
        try {
            WifiInfoPB wifiInfoPB = new WifiInfoPB();
            WifiInfo connectedWifiInfo = mWifiManager.getConnectionInfo();
            // A network counts as connected only when the supplicant state is COMPLETED and a
            // BSSID is known. Otherwise the placeholder takes index 0, so the connected slot is
            // always first.
            if (null != connectedWifiInfo && connectedWifiInfo.getSupplicantState() == SupplicantState.COMPLETED
                    && connectedWifiInfo.getBSSID() != null) {
                wifiInfoPB.mac = connectedWifiInfo.getBSSID();
                wifiInfoPB.ssid = connectedWifiInfo.getSSID();
                wifiInfoPB.rssi = connectedWifiInfo.getRssi();
                LoggerFactory.getTraceLogger().info(TAG, "buildWifiInfo getConnectionInfo");
            } else {
                wifiInfoPB.ssid = NO_CONNECTED_WIFI;//目前无连接wifi，兼容WifiList中不是连接的一个
                wifiInfoPB.mac = NO_CONNECTED_WIFI;
            }
            //connected wifi 放第一位
            ret.add(wifiInfoPB);

            // Scan results are appended after the connected entry without de-duplication, so the
            // connected access point can appear twice.
            List<ScanResult> scanResultList = mWifiManager.getScanResults();
            if (null != scanResultList) {
                for (ScanResult scanRet : scanResultList) {
                    WifiInfoPB wifiInfo = new WifiInfoPB();
                    wifiInfo.mac = scanRet.BSSID;
                    wifiInfo.ssid = scanRet.SSID;
                    wifiInfo.rssi = scanRet.level;
                    ret.add(wifiInfo);
                    LoggerFactory.getTraceLogger().info(TAG, "buildWifiInfo getScanResults wifiInfo.ssid = " + wifiInfo.ssid);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info(TAG, "buildWifiInfo error = " + e);
        }
        LoggerFactory.getTraceLogger().info(TAG, "buildWifiInfo end ret.size = " + ret.size());
        return ret;
    }

    /**
     * Besides building the map, this edits wifiList in place by removing a leading placeholder.
     * Because report passes req.wifiInfos itself, the request sent over RPC loses the placeholder
     * as well.
     */
    private static MapStringString extraInfos(LBSLocation lbsLocation, List<WifiInfoPB> wifiList) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("utdid", LoggerFactory.getLogContext().getDeviceId());
        map.put("productVersion", LoggerFactory.getLogContext().getProductVersion());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("os", "android");
        // queryLbs mirrors whether the location came from Wi-Fi compensation.
        map.put("queryLbs", lbsLocation.isWifiCompensation() ? "true" : "false");
        //map中的wifiConn用于表示当前wifi连接状态，如果当前没有连接上wifi的话设为false，否则为true
        //同时去除wifiList中无效的ap数据({"ssid":"no_connected_wifi","mac":"no_connected_wifi","rssi":0})，保证ap比对的准确性
        if (!wifiList.isEmpty()) {
            WifiInfoPB wifiInfoPB = wifiList.get(0);
            // The check reads the entry's mac field, held in the local named ssid.
            String ssid = wifiInfoPB.mac;
            if (NO_CONNECTED_WIFI.equals(ssid)) {
                map.put("wifiConn", "false");
                wifiList.remove(wifiInfoPB);
            } else {
                map.put("wifiConn", "true");
            }
        } else {
            map.put("wifiConn", "false");
        }
        // Null imei or imsi values are put into the map but dropped later by
        // stringMapToMapStringString.
        String imei = DeviceInfo.getInstance().getImei();
        String imsi = DeviceInfo.getInstance().getImsi();
        map.put("imei", imei);
        map.put("imsi", imsi);
        return stringMapToMapStringString(map);
    }

    private static long timeOut() {
        // The same configured value is used by wait4Location as both cache interval and request
        // timeout.
        return LBSSwitchConfig.getConfigUploadLocationTimeOut();
    }

    private static String ip() {
        return null;
    }

    private static Long checkInTime() {
        return System.currentTimeMillis();
    }

    private static String userId() {
        return LoggerFactory.getLogContext().getUserId();
    }


    /**
     * Converts the map to the RPC's entry-list form. A null or empty map yields null, and keys
     * with null values are skipped, so {os=android, imei=null} becomes one entry. Entry order
     * follows HashMap iteration and is unspecified.
     */
    private static MapStringString stringMapToMapStringString(Map<String, String> maps) {
        MapStringString mapStringString = null;
        if (maps != null && !maps.isEmpty()) {
            mapStringString = new MapStringString();
            List<EntryStringString> entrys = new ArrayList<EntryStringString>();
            for (String key : maps.keySet()) {
                String value = maps.get(key);
                if (value != null) {
                    EntryStringString entry = new EntryStringString();
                    entry.key = key;
                    entry.value = maps.get(key);
                    entrys.add(entry);
                }
            }
            mapStringString.entries = entrys;
        }
        return mapStringString;
    }



    /**
     * 上报位置数据
     *
     * @param location       位置信息
     * @param userId         用户标识(userId)
     * @param appkey         业务标识(appKey)
     * @param userAutoUpload
     * @return
     */
    public static boolean report(final LBSLocation location, String userId, String appkey, boolean userAutoUpload) {
        // The manifest gate applies only to automatic reports; with userAutoUpload false the
        // upload goes ahead whatever the flag says.
        if (userAutoUpload && !needAutoUploadLocation()) {
            LoggerFactory.getTraceLogger().info(TAG, "auto checkIn disabled");
            return false;
        }
        // The RPC proxy is resolved from the micro-application context on every call.
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        UserCheckInService userCheckInService = rpcService.getRpcProxy(UserCheckInService.class);
        boolean ret = false;
        UserCheckInRequestPB req = new UserCheckInRequestPB();
        req.appKey = appkey;
        req.latitude = location.getLatitude();
        req.longitude = location.getLongitude();
        req.ip = ip();
        req.source = appId();
        req.userId = userId;
        req.checkInTime = checkInTime();
        // The Wi-Fi list must be built before extraInfos, which reads its first entry to set
        // wifiConn and may remove the placeholder from this same list.
        req.wifiInfos = buildWifiInfo();
        req.extraInfos = extraInfos(location, req.wifiInfos);
        LoggerFactory.getTraceLogger().info(TAG, "doUpload checkIn request pb" + req.toString());
        UserCheckInResponsePB resp = null;
        try {
            // The RPC call blocks the calling thread; any Exception is logged and reported as
            // false.
            resp = userCheckInService.checkIn(req);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().info(TAG, "checkIn failed" + e.getMessage());
            return ret;
        }
        // Only a non-null response with success set counts as true. statusCode is logged either
        // way but does not change the result.
        if (resp != null && resp.success) {
            ret = true;
            LoggerFactory.getTraceLogger().info(TAG, "doUpload checkIn,success,statusCode=" + resp.statusCode);
        } else {
            if (resp != null) {
                LoggerFactory.getTraceLogger().info(TAG, "doUpload checkIn,false,statusCode=" + resp.statusCode);
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "doUpload checkIn,false");
            }
        }
        return ret;
    }

    /**
     * 使用当前用户标识上报位置
     *
     * @param appKey
     */
    public static void reportLocation(final String appKey) {
        // Explicit report for the current user: autoUpload false skips the manifest check, and any
        // Throwable from starting the location request is swallowed.
        try {
            wait4Location(userId(), appKey, false);
        } catch (Throwable e) {
        }
    }

    /**
     * 使用指定用户标识上报位置
     *
     * @param userId
     * @param appKey
     */
    public static void reportLocation(final String userId, final String appKey) {
        // Same as the one-argument form but with a caller-supplied user id; the manifest flag is
        // not checked.
        try {
            wait4Location(userId, appKey, false);
        } catch (Throwable e) {
        }
    }

    /**
     * 定位完成后，调用上报接口， 复用LBSLocationManagerService 获取位置
     *
     * @param userId  上报时上传到服务端的用户标识
     * @param appKey1   上报时上传到服务端的业务标识
     */
    public static void wait4Location(final String userId, final String appKey1) {
        // The public two-argument form is the automatic path, so the report it triggers is subject
        // to the manifest flag.
        wait4Location(userId, appKey1, true);
    }

    private static void wait4Location(final String userId, final String appKey1, final boolean autoUpload) {
        final LBSLocationManagerService locationManagerService =
                (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(LBSLocationManagerService.class.getName());
        //1、 获取依据
        LBSLocationRequest lbsLocationRequest = new LBSLocationRequest();
        // One configured value serves as both the acceptable cache age and the request timeout.
        long timeOut = timeOut();
        lbsLocationRequest.setCacheTimeInterval(timeOut);
        lbsLocationRequest.setTimeOut(timeOut);
        lbsLocationRequest.setBizType("reportDeviceLocation");
        // No address is requested because only coordinates and Wi-Fi data are reported.
        lbsLocationRequest.setNeedAddress(false);
        // The request is asynchronous: this method returns at once, and report runs later inside
        // the listener, where its boolean result is ignored.
        locationManagerService.locationWithRequest(lbsLocationRequest, new OnLBSLocationListener() {
            //2、位置变化监听
            @Override
            public final void onLocationUpdate(com.alipay.mobile.common.lbs.LBSLocation lbsLocation) {
                LoggerFactory.getTraceLogger().info(TAG, "location success");
                // Automatic reports from the location callback are blocked when the manifest
                // flag is off; explicit reports are not.
                report(lbsLocation, userId, appKey1, autoUpload);
            }

            @Override
            public final void onLocationFailed(int locError) {
                // A failed fix ends the flow; no report is sent and no retry is scheduled.
                LoggerFactory.getTraceLogger().info(TAG, String.format("location fail:%s, will not reportDeviceLocation", locError));
            }
        });
    }

    public static boolean needAutoUploadLocation() {
        // The context comes from MLBSApi here, not from LauncherApplicationAgent as in the other
        // helpers.
        Context context = MLBSApi.API.api().getEnvApi().context();

        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null and the resulting
            // NullPointerException is caught below, giving false. A missing key also gives false
            // through the default.
            Bundle meta = app.metaData;
            return meta.getBoolean(MANIFEST_META_KEY_AUTO_UPLOAD, false);
        } catch (Throwable t) {
            MLBSApi.API.api().getLogApi().e(TAG, t);
            return false;
        }
    }
}
