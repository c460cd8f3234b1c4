/*
 * Asks a locate RPC to turn a list of nearby Wi-Fi BSSIDs into a location and reports the result
 * to a listener. tryToGetLocationByWifi reads a remote switch and, unless it is the string true,
 * queues getLocationByWifi on a pooled executor through MPFullLinkWrapper; otherwise it reports
 * the switch error at once. getLocationByWifi gathers the BSSIDs, has getLocateResponse build and
 * send the request, and turns a successful reply into an LBSLocation flagged as Wi-Fi
 * compensation. Failures become one of the LBSUtil error codes passed to onLocationFailed.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilelbs.biz.fulllink.MPFullLinkWrapper;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.mobilelbs.rpc.locate.LocateService;
import com.alipay.mobilelbs.rpc.locate.req.LocateRequestPB;
import com.alipay.mobilelbs.rpc.locate.resp.LocateResponsePB;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class LBSWifiLocation {
    private static final String TAG = "LBSWifiLocation";
    /**
     * App key sent in each locate request; set only by the constructor.
     */
    private String mAppKey = null;
    /**
     * Receives a location or an LBSUtil error code; every callback checks it for null first, so
     * null is allowed.
     */
    private LBSWifiLocationListener mWifiLocationListener;

    public LBSWifiLocation(String key, LBSWifiLocationListener listener) {
        mAppKey = key;
        mWifiLocationListener = listener;
    }

    private String getApdid() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(context).getTokenResult();
        if (tokenResult != null)
            return tokenResult.apdid;
        return "";
    }

    /**
     * Builds the request from the app key, device identifiers and the given BSSIDs and makes a
     * blocking call; any exception propagates to the catch in getLocationByWifi.
     */
    private LocateResponsePB getLocateResponse(String appKey, List<String> bssids) {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        RpcService rpcService = microApplicationContext.findServiceByInterface(RpcService.class.getName());
        LocateService locateService = rpcService.getRpcProxy(LocateService.class);

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        LocateRequestPB req = new LocateRequestPB();
        req.appKey = appKey;
        req.utdid = deviceInfo.getmDid();
        req.apdid = getApdid();
        req.mspTid = getMspTid();
        req.imei = deviceInfo.getImei();
        req.imsi = deviceInfo.getImsi();
        req.bssids = bssids;
        LoggerFactory.getTraceLogger().info(TAG, "locate req=" + req.toString());

        return locateService.locate(req);
    }

    private void getLocationByWifi() {
        List<String> bssidList = LBSCommonUtil.getBssidList(5);
        // With no BSSIDs no RPC is made, and the no-Wi-Fi error is reported on the executor
        // thread.
        if (bssidList == null || bssidList.isEmpty()) {
            if (mWifiLocationListener != null) {
                mWifiLocationListener.onLocationFailed(LBSUtil.WIFI_LOCATION_ERROR_NOWIFI);
            }
            return;
        }
        try {
            LocateResponsePB locateResponse = getLocateResponse(mAppKey, bssidList);
            // Success needs a non-null response, the success flag and status 200. statusCode is
            // unboxed here, so a null code throws and ends in the catch with the exception error.
            if (locateResponse != null && locateResponse.success && locateResponse.statusCode.intValue() == 200) {
                LoggerFactory.getTraceLogger().info(TAG, "getLocationByWifi resp = " + locateResponse.toString());
                LBSLocation location = new LBSLocation();
                location.setLatitude(locateResponse.latitude);
                location.setLongitude(locateResponse.longitude);
                // accuracy is unboxed too; a null value also ends in the catch block.
                location.setAccuracy(locateResponse.accuracy.floatValue());
                location.setLocationtime(System.currentTimeMillis());
                location.setLocalTime(System.currentTimeMillis());
                // LBSUploadAction reads this flag into its queryLbs extra info.
                location.setWifiCompensation(true);
                // An exception thrown by onLocationUpdate is caught below, which then reports the
                // exception error to the same listener.
                if (mWifiLocationListener != null) {
                    mWifiLocationListener.onLocationUpdate(location);
                }
            } else {
                // Reached for a null response, a false success flag or any status other than 200.
                LoggerFactory.getTraceLogger().info(TAG, "getLocationByWifi, resp = null");
                if (mWifiLocationListener != null) {
                    mWifiLocationListener.onLocationFailed(LBSUtil.WIFI_LOCATION_ERROR_RPC);
                }
            }
        } catch (Throwable t) {
            if (mWifiLocationListener != null) {
                mWifiLocationListener.onLocationFailed(LBSUtil.WIFI_LOCATION_ERROR_EXCEPTION);
            }
            LoggerFactory.getTraceLogger().error(TAG, "error=" + t.getMessage());
        }
    }

    /**
     * Same reflective lookup as LBSUploadAction.getMspTid: any failure, including a null result
     * from getMspTid, yields an empty string.
     */
    private String getMspTid() {
        try {
            Class<?> appInfoClass = Class.forName("com.ali.user.mobile.info.AppInfo");
            Method method = appInfoClass.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            Object appInfoObj = method.invoke(null);
            method = appInfoClass.getDeclaredMethod("getMspTid");
            method.setAccessible(true);
            return method.invoke(appInfoObj).toString();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().info(TAG, "getMspTid error " + e);
        }
        return "";
    }

    /**
     * Only the exact string true disables the lookup; null, empty or any other value lets it run.
     * The switch error is delivered on the calling thread, while every other outcome arrives later
     * on a pool thread.
     */
    public void tryToGetLocationByWifi() {
        final MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        String isCLose = LBSSwitchConfig.getLBS_WIFI_LOCATION_SWITCH();

        LoggerFactory.getTraceLogger().info(TAG, "tryToGetLocationByWifi,android_wifi_location_close=" + String.valueOf(isCLose));
        if (TextUtils.isEmpty(isCLose) || !isCLose.equals("true")) {
            TaskScheduleService taskScheduleService = microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
            ThreadPoolExecutor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
            executor.execute(MPFullLinkWrapper.wrapperRunnable(new Runnable() {
                @Override
                public void run() {
                    getLocationByWifi();
                }
            }));

        } else {
            if (mWifiLocationListener != null) {
                mWifiLocationListener.onLocationFailed(LBSUtil.WIFI_LOCATION_ERROR_SWITCH);
            }
        }
    }

}
