/*
 * Static helpers for the location service. They refresh the cached location from the AMap cache
 * and send location and reverse-geocode results to listeners, either directly or through a
 * Handler. They also pick an adcode by reverse-geocode level, convert AMapLocation objects, save
 * the last location to SharedPreferences, send in-app broadcasts when the position, city or
 * country changes, and override locations with debug mock data. The callback helpers share one
 * rule: with a null Handler the listener runs at once on the caller's thread, otherwise the call
 * is posted to the Handler's thread. The only mutable static state is the mock-content cache and
 * the non-final base and interval fields.
 */
package com.alipay.mobilelbs.biz.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationErrorResult;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.lbs.resident.ResidentResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnLBSLocationNewListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.AMapCacheManager;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.core.util.LBSLogUtil;
import com.amap.api.location.AMapLocation;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * LBS 工具类
 */
public class LBSUtil {

    private static final String TAG = "LBSUtil";

    /**
     * Base for the error codes below. It is static but not final, so the codes derived from it are
     * computed at class initialization rather than inlined as compile-time constants.
     */
    private static int MPAAS_START = 10000;

    /**
     * LBS 决策，判断取缓存或者端上定位
     */
    public final static String LOCATION_TYPE_CACHE = "cache";

    public final static String LOCATION_TYPE_LBS = "lbs";

    public static final String REGEO_TYPE_CACHE = "regeo_cache";

    public static final String REGEO_TYPE_RPC = "rpc";

    /**
     * Action of the broadcast sent by sendBroadcastWithPosChange for sourceType 0 and by
     * sendBroadcastWithCountryChange.
     */
    public final static String COUNTRY_CHANGE_BROADCAST_ACTION = "com.eg.android.alipay.mobile.common.lbs.countrychanged";

    /**
     * Action used by sendBroadcastWithPosChange when sourceType is 1.
     */
    public final static String CITY_CHANGE_BROADCAST_ACTION = "com.eg.android.alipay.mobile.common.lbs.citychanged";

    /**
     * Starts with a dot because sendLBSBroadcast prefixes it with the application's package name
     * to form the full action.
     */
    public final static String LOCATION_CHANGE_BROADCAST_ACTION = ".com.alipay.mobile.common.lbs.locationchanged";

    /**
     * 标志位，通过lbsLocationRequest传入，标识走的高德定位路径
     */
    public final static String LOCATION_WITH_AMPLASTKNOWN_FLAG = "needAmapLastKnownLocation";

    /**
     * Each code is MPAAS_START plus an offset, e.g. 10000 + 40 = 10040. Because MPAAS_START is not
     * final, these are not constant expressions, so they cannot serve as case labels in a switch.
     */
    public static final int WIFI_LOCATION_ERROR_SWITCH = MPAAS_START + 40;
    public static final int WIFI_LOCATION_ERROR_NOWIFI = MPAAS_START + 41;
    public static final int WIFI_LOCATION_ERROR_RPC = MPAAS_START + 42;
    public static final int WIFI_LOCATION_ERROR_EXCEPTION = MPAAS_START + 43;
    public final static int LOCATION_BIZTYPE_IN_BLACKLIST = MPAAS_START + 44;
    /**
     * Offset 30 gives 10030, outside the 10040 to 10049 run of the neighbouring codes.
     */
    public final static int LOCATION_SUCCESS_REGEOCODE_FAIL = MPAAS_START + 30;
    public final static int LOCATION_ERROR_CODE_CACHE_NULL = MPAAS_START + 46; // 第一次定位，缓存中无经纬度数据，且端上定位失败
    public final static int LOCATION_ERROR_CODE_NO_APP_AUTH = MPAAS_START + 47; // app无定位权限
    public final static int LOCATION_ERROR_CODE_NO_GPS_AUTH = MPAAS_START + 48; // 系统GPS定位权限被禁止
    public final static int LOCATION_ERROR_CODE_NO_APP_AND_GPS_AUTH = MPAAS_START + 49; // app无定位权限，且系统GPS定位权限被禁止

    /**
     * 经纬度精度,单位度
     * 1e-6的经纬度大约是0.11M的精度，参数目前是0.000001
     */
    public static final double LBSPOINT_ACCURACY = 1e-6;

    /**
     * 缓存定位超过该时长(毫秒)后重新从高德获取
     */
    public static final long DEFAULT_LOCATION_INTERVAL = TimeUnit.SECONDS.toMillis(20);

    public static final String LBS_UPLOAD_ACTION_SP_TIME = "lbs_upload_action_time";

    /**
     * Same string as the file name opened by sp(), so putLongWithSp and getLongWithSp read and
     * write that preferences file.
     */
    public static final String LBS_UPLOAD_ACTION_SP = "lbs_upload_action_sp";

    /**
     * 距上次LBS SDK同步到SP的时间间隔(毫秒)
     */
    public static long SYNCHRONIZED_TO_SP_INTERVAL = TimeUnit.SECONDS.toMillis(30);

    public static final String LBS_START_UP_UPLOAD_ACTION_SP_TIME = "lbs_start_up_upload_action_sp_time";


    /**
     * Keys for the last known location written by saveLocationToSharedPreferences; numeric
     * position fields are stored as strings and the two times as longs.
     */
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_ACCURACY= "lastKnowLocationAccuracy";
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_LATITUDE= "lastKnowLocationLatitude";
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_LONGITUDE= "lastKnowLocationLongitude";
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_LOCALTIME= "lastKnowLocationLocalTime";
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_LOCATIONTIME= "lastKnowLocationLocationTime";
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY= "lastKnowLocationCountry";
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY_CODE= "lastKnowLocationCountry_code";
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_PROVINCE= "lastKnowLocationProvince";
    /**
     * Despite the key name, saveLocationToSharedPreferences stores the city adcode under this key,
     * not the city name.
     */
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_CITY= "lastKnowLocationCity";
    /**
     * Holds the boolean mainland flag taken from the reverse-geocode result.
     */
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_MAINLAND= "lastKnowLocation_mainland";

    /****************** 逻辑定位流程相关 start ********************/
    /**
     * 定位参数中，优化定位的精度范围，该值如果存在，表明此次定位需要优化定位精度，如果没有值或者无此配置，则按照正常流程定位
     */
    public static final String CONFIG_KEY_LOCATE_OPTIMIZE_ACCURACY = "locate_optimize_accuracy";
    /**
     * 定位参数中，优化定位的业务类型列表，该值如果存在，表明此次定位需要优化定位精度，如果没有值或者无此配置，则按照正常流程定位
     */
    public static final String CONFIG_KEY_LOCATE_OPTIMIZE_BIZLIST = "locate_optimize_bizList";
    /****************** 逻辑定位流程相关 end   ********************/

    /**
     * 缓存为空或已过期时，从高德缓存中刷新定位
     */
    public static void checkAMapCache(Context context) {
        // The cached location's age is measured from its location time, not its local time.
        LBSLocation lbsLocation = CacheManager.getInstance().getLastLBSLocationFromCache();

        // An empty cache is filled straight from the AMap cache.
        if (lbsLocation == null) {
            CacheManager.getInstance().addLBSLocationToCache(
                    AMapCacheManager.getLBSLocationFromAmap(context));
        } else {
            // E.g. a location time 25000 ms ago exceeds the 20000 ms default interval and triggers
            // a refresh; at exactly 20000 ms the cached location is kept.
            long bettwen = System.currentTimeMillis() - lbsLocation.getLocationtime();
            if (bettwen > DEFAULT_LOCATION_INTERVAL) {
                CacheManager.getInstance().addLBSLocationToCache(
                    AMapCacheManager.getLBSLocationFromAmap(context));
            }
        }
    }

    /**
     * 在线程池中执行任务
     *
     * @param runnable 线程
     */
    public static void startThreadInThreadPool(Runnable runnable) {
        LauncherApplicationAgent launcherApplicationAgent = LauncherApplicationAgent.getInstance();
        // The executor comes from the framework's TaskScheduleService, looked up by interface
        // name. The runnable runs on its NORMAL pool, so the caller returns before it finishes.
        TaskScheduleService taskScheduleService = (TaskScheduleService) launcherApplicationAgent.getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());

        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(runnable);
    }

    /**
     * Reports a failed location together with a reverse-geocode result to both listeners. With a
     * null Handler both callbacks run on the calling thread; otherwise they are posted as one
     * Runnable, so they run back to back on the Handler's thread.
     */
    public static void onLocationAndReGeoFailed(Handler callbackHandler, final OnLBSLocationListener onLBSLocationListener, final OnReGeocodeListener onReGeocodeListener, final LBSLocationErrorResult lbsLocationErrorResult,
                                   final ReGeocodeResult regeocodeResult) {
        if (callbackHandler == null) {
            onLocationAndReGeoFailedCallback(onLBSLocationListener, onReGeocodeListener,
                lbsLocationErrorResult, regeocodeResult);
        } else {
            // The parameters are final so the anonymous Runnable can capture them; the same values
            // are delivered when the Handler later runs it.
            Runnable mCallDoubleBackRunnable = new Runnable() {
                @Override
                public void run() {
                    onLocationAndReGeoFailedCallback(onLBSLocationListener, onReGeocodeListener,
                        lbsLocationErrorResult, regeocodeResult);
                }
            };
            callbackHandler.post(mCallDoubleBackRunnable);
        }

    }

    /**
     * The location listener is notified before the reverse-geocode listener. Either may be null
     * and is then skipped without the log the single-listener helpers write.
     */
    private static void onLocationAndReGeoFailedCallback(OnLBSLocationListener onLBSLocationListener, OnReGeocodeListener onReGeocodeListener, LBSLocationErrorResult lbsLocationErrorResult,
                                    ReGeocodeResult regeocodeResult) {
        if (onLBSLocationListener != null) {
            onLocationFailed(onLBSLocationListener, lbsLocationErrorResult);
        }
        if (onReGeocodeListener != null) {
            // The reverse-geocode listener still receives regeocodeResult as passed in, even
            // though location failed.
            onReGeocodeListener.onReGeocoded(regeocodeResult);
        }
    }

    /**
     * Success counterpart of onLocationAndReGeoFailed with the same Handler rule: run now on a
     * null Handler, otherwise post once so both listeners fire in order on the Handler's thread.
     */
    public static void onLocationAndReGeoUpdate(Handler callbackHandler, final OnLBSLocationListener onLBSLocationListener, final OnReGeocodeListener onReGeocodeListener, final LBSLocation lbsLocation,
                                   final ReGeocodeResult regeocodeResult) {
        if (callbackHandler == null) {
            onLocationAndReGeoUpdateCallback(onLBSLocationListener, onReGeocodeListener,
                lbsLocation, regeocodeResult);
        } else {
            Runnable mCallDoubleBackRunnable = new Runnable() {
                @Override
                public void run() {
                    onLocationAndReGeoUpdateCallback(onLBSLocationListener, onReGeocodeListener,
                        lbsLocation, regeocodeResult);
                }
            };
            callbackHandler.post(mCallDoubleBackRunnable);
        }
    }

    /**
     * The location update goes first, then the reverse-geocode result; a null listener is skipped.
     */
    private static void onLocationAndReGeoUpdateCallback(OnLBSLocationListener onLBSLocationListener, OnReGeocodeListener onReGeocodeListener, LBSLocation lbsLocation,
                                    ReGeocodeResult regeocodeResult) {
        if (onLBSLocationListener != null) {
            onLBSLocationListener.onLocationUpdate(lbsLocation);
        }
        if (onReGeocodeListener != null) {
            onReGeocodeListener.onReGeocoded(regeocodeResult);
        }
    }

    /**
     * A null listener is only logged. Otherwise the private two-argument overload does the
     * dispatch, either now or posted to the Handler.
     */
    public static void onLocationFailed(Handler callbackHandler, final OnLBSLocationListener onLBSLocationListener, final LBSLocationErrorResult lbsLocationErrorResult) {
        if (onLBSLocationListener == null) {
            LoggerFactory.getTraceLogger().info(TAG,"onLocationFailed, mOnLBSLocationListener=null");
        } else {
            if (callbackHandler == null) {
                onLocationFailed(onLBSLocationListener, lbsLocationErrorResult);
            } else {
                Runnable mCallDoubleBackRunnable = new Runnable() {
                    @Override
                    public void run() {
                        onLocationFailed(onLBSLocationListener, lbsLocationErrorResult);
                    }
                };
                callbackHandler.post(mCallDoubleBackRunnable);
            }
        }
    }

    /**
     * callback execute oncelocation failed
     * @param locationListener
     * @param lbsLocationErrorResult
     */
    private static void onLocationFailed(final OnLBSLocationListener locationListener, final LBSLocationErrorResult lbsLocationErrorResult) {
        // Listeners implementing OnLBSLocationNewListener get the whole error result, detail
        // included. Plain listeners get only the integer code, so the result must be non-null on
        // that path.
        if (locationListener instanceof OnLBSLocationNewListener) {
            ((OnLBSLocationNewListener)locationListener).onLocationFailed(lbsLocationErrorResult);
        } else {
            locationListener.onLocationFailed(lbsLocationErrorResult.errorCode);
        }
    }

    /**
     * Same dispatch rule as onLocationFailed: log and drop when the listener is null, call
     * directly on a null Handler, otherwise post.
     */
    public static void onLocationUpdate(Handler callbackHandler, final OnLBSLocationListener onLBSLocationListener, final LBSLocation lbsLocation) {
        if (onLBSLocationListener == null) {
            LoggerFactory.getTraceLogger().info(TAG,"onLocationUpdate, mOnLBSLocationListener=null");
        } else {
            if (callbackHandler == null) {
                onLBSLocationListener.onLocationUpdate(lbsLocation);
            } else {
                Runnable mCallDoubleBackRunnable = new Runnable() {
                    @Override
                    public void run() {
                        onLBSLocationListener.onLocationUpdate(lbsLocation);
                    }
                };
                callbackHandler.post(mCallDoubleBackRunnable);
            }
        }
    }

    /**
     * Builds an error result with no AMapLocation, so its detail is whatever
     * LBSLogUtil.getLocationDetail returns for null.
     */
    public static LBSLocationErrorResult initLBSLocationErrorResult(int errorCode){
        return initLBSLocationErrorResult(null, errorCode);
    }

    /**
     * errorCode is copied as given; errorDetail comes from LBSLogUtil.getLocationDetail for the
     * supplied AMapLocation.
     */
    public static LBSLocationErrorResult initLBSLocationErrorResult(AMapLocation aMapLocation, int errorCode) {
        LBSLocationErrorResult lbsLocationErrorResult = new LBSLocationErrorResult();
        lbsLocationErrorResult.errorCode = errorCode;
        lbsLocationErrorResult.errorDetail = LBSLogUtil.getLocationDetail(aMapLocation);
        return lbsLocationErrorResult;
    }

    /**
     * Reverse-geocode counterpart of onLocationUpdate: a null listener is logged and dropped, a
     * null Handler means a direct call, otherwise the call is posted.
     */
    public static void onReGeocoded(Handler callbackHandler, final OnReGeocodeListener onReGeocodeListener, final ReGeocodeResult regeocode) {
        if (onReGeocodeListener == null) {
            LoggerFactory.getTraceLogger().info(TAG,"onReGeocoded, listener == null");
        } else {
            if (callbackHandler == null) {
                onReGeocodeListener.onReGeocoded(regeocode);
            } else {
                Runnable mCallDoubleBackRunnable = new Runnable() {
                    @Override
                    public void run() {
                        onReGeocodeListener.onReGeocoded(regeocode);
                    }
                };
                callbackHandler.post(mCallDoubleBackRunnable);
            }
        }
    }

    /**
     * 统一adcode 取值
     *
     * @param regeocodeResult
     * @param ex
     * @return
     */
    private static String getAdcodeByRegeoCodeLevel(ReGeocodeResult regeocodeResult, int ex) {
        // A null result yields an empty string rather than null.
        if (regeocodeResult == null) {
            return "";
        }

        String adcode = "";
        // 获取不同级别的adcode
        switch (ex) {
            // Level 2 maps to the country code.
            case 2:
                adcode = regeocodeResult.getCountryCode();
                break;
            // Level 3 leaves adcode empty, so the caller's loop always moves on to level 2 when it
            // reaches 3.
            case 3:
                break;
            // Level 4 maps to the city adcode.
            case 4:
                adcode = regeocodeResult.getCityAdcode();
                break;

            // Every other level, including 5 and 6, maps to the district adcode.
            default:
                adcode = regeocodeResult.getDistrictAdcode();
                break;
        }

        LoggerFactory.getTraceLogger().info(
            TAG, "getAdcodeByRegeoCodeLevel:" + adcode);

        // Null getter results become an empty string, so the caller only has to test for empty.
        if (adcode == null) {
            adcode = "";
        }
        return adcode;
    }

    /**
     * 从给定的逆地址编码level开始逐级向上，使用第一个非空的级别对应的Adcode，所有级别信息都为空，则Adcode设为空字符串，
     * 需要上层进行判断
     *
     * @param reCodeResult
     * @param regecodeLevel
     *            逆地址编码level
     */
    public static void chooseAdcodeByRegeoCodeLevel(ReGeocodeResult reCodeResult, final int regecodeLevel) {
        // 对于空adcode，要兼容 级别高的地址逆编码，所以要一级一级遍历
        if (reCodeResult == null) {
            LoggerFactory.getTraceLogger().info(TAG,"chooseAdcodeByRegeoCodeLevel, regeocode=null");
            return;
        }
        // Levels above 6 are refused and, like a null result, leave the stored adcode unchanged;
        // every other path ends by setting an adcode.
        if (regecodeLevel > 6) {
            LoggerFactory.getTraceLogger().info(TAG,"chooseAdcodeByRegeoCodeLevel, level > 6");
            return;
        }

        int level = regecodeLevel;
        // Stays null when the starting level is below 2, since the loop never runs; the final
        // empty check then stores an empty string.
        String adcode = null;
        // Walks down from the requested level and stops at the first non-empty adcode. E.g. level
        // 6 with an empty district adcode tries 6 and 5 (both district), then 4 (city). If the
        // city adcode is also empty, it tries 3 (always empty) and then 2 (country code).
        while (level >= 2) {
            adcode = getAdcodeByRegeoCodeLevel(reCodeResult, level);
            if (!TextUtils.isEmpty(adcode)) {
                reCodeResult.setAdcode(adcode);
                break;
            }
            level--;
        }
        if (TextUtils.isEmpty(adcode)) {
            // 返回空字符串
            reCodeResult.setAdcode("");
        }
    }

    /**
     * 打印ReGeocodeResult内容
     * @param regeocodeResult
     */
    public static void printReGeocodeResultLog(ReGeocodeResult regeocodeResult) {
        if (regeocodeResult == null){
            LoggerFactory.getTraceLogger().info(TAG, "printReGeocodeResultLog, result == null");
        } else {
            LoggerFactory.getTraceLogger().info(TAG,
                "result.country=" + regeocodeResult.getCountry() + ", countryCode=" + regeocodeResult.getCountryCode() +
                ", city=" + regeocodeResult.getCity()+ ",cityAdcode=" + regeocodeResult.getCityAdcode() +", adCode=" + regeocodeResult.getAdcode() + ", distinct=" + regeocodeResult.getDistrict() + ",distinctAdcode="+regeocodeResult.getDistrictAdcode());
        }
    }

    /**
     * 用逆地址编码返回的数据填充lbs定位点
     *
     * @param lbsLocation
     * @param reGeocodeResult
     */
    public static void fillLBSLocationWithRegeocodeResult(LBSLocation lbsLocation,
            ReGeocodeResult reGeocodeResult) {
        // Does nothing unless both arguments are non-null. The location is marked reverse-geocoded
        // and keeps a reference to the result itself besides the copied fields.
        if (lbsLocation != null && reGeocodeResult != null) {
            lbsLocation.setReGeocoded(true);
            lbsLocation.setReGeocodeResult(reGeocodeResult);
            // Copies whatever adcode the result currently holds, so calling
            // chooseAdcodeByRegeoCodeLevel beforehand changes which code lands in the location.
            lbsLocation.setAdCode(reGeocodeResult.getAdcode());
            lbsLocation.setCityCode(reGeocodeResult.getCityCode());
            lbsLocation.setCity(reGeocodeResult.getCity());
            lbsLocation.setDistrict(reGeocodeResult.getDistrict());
            lbsLocation.setAddress(reGeocodeResult.getFormatAddress());
            lbsLocation.setCountry(reGeocodeResult.getCountry());
            lbsLocation.setProvince(reGeocodeResult.getProvince());

            lbsLocation.setCityAdcode(reGeocodeResult.getCityAdcode());
            lbsLocation.setDistrictAdcode(reGeocodeResult.getDistrictAdcode());
            // Street is copied only when the result has a street-number part; otherwise the
            // location's street is left as it was.
            if (reGeocodeResult.getStreetNumber() != null) {
                lbsLocation.setStreet(reGeocodeResult.getStreetNumber().getStreet());
            }
        }
    }

    /**
     * Copies only latitude and longitude; every other field keeps the LBSLocation defaults.
     * residentResult must not be null.
     */
    public static LBSLocation initLBSLocationFromResidentResult(ResidentResult residentResult) {
        LBSLocation lbsLocation = new LBSLocation();
        lbsLocation.setLatitude(residentResult.latitude);
        lbsLocation.setLongitude(residentResult.longitude);
        return lbsLocation;
    }

    @Deprecated
    public static LBSLocation getLocationFromMultiSp() {
        // Reads through a SecureLBSSpInner created with its no-argument constructor.
        SecureLBSSpInner lbsWriter = new SecureLBSSpInner();
        return lbsWriter.getLocationFromMultiSp();
    }

    /**
     * 将定位结果保存到SharedPreferences
     * @param sp
     * @param lbsLocation
     * @param needAddress 是否需要存储地址信息
     * @param action
     */
    @Deprecated
    public static void saveLocationToSharedPreferences(SharedPreferences sp,LBSLocation lbsLocation, boolean needAddress, String action) {
        // Nothing is written when either the preferences or the location is null.
        if (sp  == null  || lbsLocation== null){
            return;
        }

        Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
        // When SecureLBSSpInner reports that encryption is needed, it writes the location itself
        // and the sp argument is not used.
        if (SecureLBSSpInner.isNeedEncrypt(application)){
            SecureLBSSpInner lbsWriter = new SecureLBSSpInner(application);
            lbsWriter.saveLocationToSharedPreferences(lbsLocation, needAddress, action);
            return;
        }

        LoggerFactory.getTraceLogger().info(TAG,"saveLocationToSharedPreferences start, from="+action);
        SharedPreferences.Editor editor = sp.edit();
        // Accuracy, latitude and longitude are stored as strings via String.valueOf, so readers
        // must parse them back; the two timestamps go in as longs.
        editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_ACCURACY, String.valueOf(lbsLocation.getAccuracy() ));
        editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_LATITUDE, String.valueOf(lbsLocation.getLatitude()));
        editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_LONGITUDE, String.valueOf(lbsLocation.getLongitude()));
        editor.putLong(LBS_PUSH_LASTKNOWN_LOCATION_LOCALTIME, lbsLocation.getLocalTime());
        editor.putLong(LBS_PUSH_LASTKNOWN_LOCATION_LOCATIONTIME, lbsLocation.getLocationtime());

        // Country and country code are written only when non-empty, so an earlier stored value
        // survives; province is always written, as an empty string when missing.
        if (needAddress){
            if (!TextUtils.isEmpty(lbsLocation.getCountry())){
                editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY, lbsLocation.getCountry());
            }
            if (lbsLocation.getReGeocodeResult() != null){
                if (!TextUtils.isEmpty(lbsLocation.getReGeocodeResult().getCountryCode())){
                    editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY_CODE, lbsLocation.getReGeocodeResult().getCountryCode());
                }
                editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_PROVINCE, TextUtils.isEmpty(lbsLocation.getReGeocodeResult().getProvince()) ? "" : lbsLocation.getReGeocodeResult().getProvince());
                // Province and the mainland flag depend on the reverse-geocode result being
                // present; without it those keys keep their previous values.
                editor.putBoolean(LBS_PUSH_LASTKNOWN_LOCATION_MAINLAND, lbsLocation.getReGeocodeResult().isChineseMainLand());
            }
            // The city key receives the city adcode, and only when it is non-empty.
            if (!TextUtils.isEmpty(lbsLocation.getCityAdcode())){
                editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_CITY, lbsLocation.getCityAdcode());
            }
        }
        // apply() writes asynchronously, so this can return before the values reach disk, unlike
        // putLongWithSp, which uses commit().
        editor.apply();
        LoggerFactory.getTraceLogger().info(TAG,"saveLocationToSharedPreferences end from=" + action );
    }

    /**
     * some situation, can transfer LBSLocation from AMapLocation
     * @param context
     * @param amapLocation
     * @param src
     * @return
     */
    public static LBSLocation convertLocation(Context context, AMapLocation amapLocation, int src) {
        // Stays null when amapLocation is null or when the LBSLocation constructor throws.
        LBSLocation  locationResult = null;
        try {
            if (amapLocation == null) {
                return locationResult;
            }
            
            // The constructor takes the AMapLocation, and the fields are then set explicitly from
            // its getters.
            locationResult = new LBSLocation(amapLocation);
            LoggerFactory.getTraceLogger().info(TAG, "convertLocation()" + "#Latitude:"
                + amapLocation.getLatitude() + "|Longitude:" + amapLocation.getLongitude()
                + "|Accuracy:" + amapLocation.getAccuracy() + "|ExtrasInfo:" + amapLocation.getExtras());

            locationResult.setLatitude(amapLocation.getLatitude());
            locationResult.setLongitude(amapLocation.getLongitude());
            locationResult.setAccuracy(amapLocation.getAccuracy());
            locationResult.setCountry(amapLocation.getCountry());
            locationResult.setProvince(amapLocation.getProvince());
            locationResult.setCity(amapLocation.getCity());
            locationResult.setDistrict(amapLocation.getDistrict());


            locationResult.setCityCode(amapLocation.getCityCode());
            locationResult.setAdCode(amapLocation.getAdCode());
            locationResult.setAddress(amapLocation.getAddress());
            locationResult.setStreet(amapLocation.getStreet());

            // Location time is the AMap fix time.
            locationResult.setLocationtime(amapLocation.getTime());
            locationResult.setSpeed(amapLocation.getSpeed());
            locationResult.setBearing(amapLocation.getBearing());

            // src 0 clears the AMap-app flag and uses the fix time as local time. src 1 stamps
            // local time with the current clock. Any other src leaves local time as the
            // constructor set it.
            if (src == 0) {
                locationResult.setIsGetAMapAPP(false);
                locationResult.setLocalTime(amapLocation.getTime());
            } else if (src == 1) {
                locationResult.setLocalTime(System.currentTimeMillis());
            }
            
        } catch (Throwable e) {
            // Any failure is logged, and the location, possibly only partly filled, is still
            // returned.
            LoggerFactory.getTraceLogger().info(TAG,  "LBSLocationProxyImpl#convertLocation()#error:" + e);
        }

        return locationResult;
    }

    /**
     * Opens the preferences file named by LBS_UPLOAD_ACTION_SP, in private mode, on each call.
     */
    private static SharedPreferences sp() {
        return LauncherApplicationAgent.getInstance().getApplicationContext()
            .getSharedPreferences("lbs_upload_action_sp", Context.MODE_PRIVATE);
    }

    public static void putLongWithSp(String key, long value){
        // commit() writes synchronously and blocks the calling thread until the write finishes.
        sp().edit().putLong(key, value).commit();
    }

    /**
     * The int default is widened to long and returned for keys absent from the file.
     */
    public static long getLongWithSp(String key, int defVal){
        return sp().getLong(key, defVal);
    }


    /**
     * Returns the flag as the text "T" or "F". When params contains "ISH5", only the exact string
     * "T" gives "T"; anything else, including null or a Boolean true, gives "F" whatever
     * defaultValue is. Only when the map is null or lacks the key does defaultValue decide.
     */
    public static String isH5(Map params, boolean defaultValue) {
        if (params != null && params.containsKey("ISH5")) {
            LoggerFactory.getTraceLogger().info(TAG,"isH5, ret="+params.get("ISH5"));
            if ("T".equals(params.get("ISH5"))) {
                return "T";
            }
            return "F";
        }
        if (defaultValue) {
            return "T";
        }
        return "F";
    }

    /**
     * 初始化一次定位的reGeoCodePageUrl和requestSource
     * @param lBSLocationRequest
     * @param resultParam
     */
    public static void initPageUrlAndRequestSource(LBSLocationRequest lBSLocationRequest,LBSOnceResultParam resultParam){
        // The request must not be null; a missing extra-info map leaves resultParam untouched.
        Map<String, Object> extraInfo = lBSLocationRequest.getExtraInfo();
        if (extraInfo == null){
            return;
        }
        // Both values are cast to String, so a non-string value under either key throws
        // ClassCastException.
        String reGeoCodePageUrl = (String)extraInfo.get("pageUrl");
        String reGeoCodeRequestSource = (String)extraInfo.get("requestSource");
        if (reGeoCodePageUrl != null){
            resultParam.mPageUrl = reGeoCodePageUrl;
        }

        // Maps "getLocation" to 1 and "getCurrentLocation" to 2; any other or absent source leaves
        // mRequestSource as it was.
        if ("getLocation".equals(reGeoCodeRequestSource)) {
            resultParam.mRequestSource = 1;
        }else if ("getCurrentLocation".equals(reGeoCodeRequestSource)) {
            resultParam.mRequestSource = 2;
        }
    }

    /**
     * 发送国家或城市变化的广播
     * 
     * @param context
     * @param lbsLocation
     * @param from
     * @param sourceType 0> country, 1> city
     */
    public static void sendBroadcastWithPosChange(Context context, LBSLocation lbsLocation,
            String from, int sourceType) {
        // Any exception, such as a null lbsLocation, is caught and logged, and in that case no
        // broadcast is sent.
        try {
            Intent intent = new Intent();
            // sourceType 0 selects the country action and 1 the city action; for any other value
            // no action is set, but the intent is still sent.
            if (sourceType == 0) {
                intent.setAction(LBSUtil.COUNTRY_CHANGE_BROADCAST_ACTION);
            } else if (sourceType == 1) {
                intent.setAction(LBSUtil.CITY_CHANGE_BROADCAST_ACTION);
            } 

            intent.putExtra("latitude", lbsLocation.getLatitude());
            intent.putExtra("longitude", lbsLocation.getLongitude());
            intent.putExtra("accuracy", lbsLocation.getAccuracy());
            intent.putExtra("country", lbsLocation.getCountry());
            // Country code and the mainland flag fall back to an empty string and false when there
            // is no reverse-geocode result.
            intent.putExtra("countryCode",(lbsLocation.getReGeocodeResult() == null ? "" : lbsLocation.getReGeocodeResult().getCountryCode()));
            intent.putExtra("isChineseMainLand",(lbsLocation.getReGeocodeResult() == null ? false : lbsLocation.getReGeocodeResult().isChineseMainLand()));
            intent.putExtra("city", lbsLocation.getCity());
            intent.putExtra("cityAdcode", lbsLocation.getCityAdcode());
            intent.putExtra("districtAdcode", lbsLocation.getDistrictAdcode());
            intent.putExtra("locationTime", lbsLocation.getLocationtime());
            
            String packageName = context.getApplicationContext().getPackageName();
            // Restricting the intent to this application's package keeps the broadcast inside the
            // app.
            intent.setPackage(packageName);
            context.sendBroadcast(intent);
            LoggerFactory.getTraceLogger().info(
                    TAG,
                    "sendBroadcastWithPosChange end,from=" + from + ",flag="
                            + sourceType);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG,
                    "sendBroadcastWithPosChange, msg=" + e.getMessage());
        }
    }

    /**
     * @param context
     * @param lbsLocation
     */
    public static void sendLBSBroadcast(Context context, LBSLocation lbsLocation, String from) {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "sendLBSBroadcast start,from=" + from);
            Intent intent = new Intent();
            String packageName = context.getApplicationContext().getPackageName();
            // The action is the package name followed by LOCATION_CHANGE_BROADCAST_ACTION, whose
            // leading dot joins the two.
            intent.setAction(packageName + LBSUtil.LOCATION_CHANGE_BROADCAST_ACTION);
            // Coordinates are sent as strings under lat and lon, and time carries the local time
            // rather than the location time.
            intent.putExtra("lat", String.valueOf(lbsLocation.getLatitude()));
            intent.putExtra("lon", String.valueOf(lbsLocation.getLongitude()));
            intent.putExtra("time", lbsLocation.getLocalTime());

            intent.setPackage(packageName);
            context.sendBroadcast(intent);
            LoggerFactory.getTraceLogger().info(TAG, "sendLBSBroadcast end,from=" + from);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "sendLBSBroadcast, msg=" + e.getMessage());
        }
    }

    /**
     * country changed
     * @param context
     * @param changeStatus 放入广播的国家
     */
    public static void sendBroadcastWithCountryChange(Context context, String changeStatus,
            String from) {
        LoggerFactory.getTraceLogger().info(TAG,
                "sendBroadcastWithCountryChange start,from=" + from);
        // Unlike the other broadcast helpers, no package is set and there is no try-catch, so
        // exceptions from sendBroadcast reach the caller; the country string is the only extra.
        Intent intent = new Intent();
        intent.setAction(LBSUtil.COUNTRY_CHANGE_BROADCAST_ACTION);
        intent.putExtra("country", changeStatus);
        context.sendBroadcast(intent);
        LoggerFactory.getTraceLogger().info(TAG,"sendBroadcastWithCountryChange end,from=" + from);
    }

    /**
     * 判断double类型精度是否一样
     */
    public static boolean isTheSameValueByAccuracy(double aValue, double bValue) {
        // Strict comparison against 1e-6 degrees: 30.0000005 and 30.0 differ by 5e-7 and match,
        // while 30.000002 and 30.0 do not. A NaN on either side never matches, because the
        // comparison is then false.
        if (Math.abs(aValue - bValue) < LBSUtil.LBSPOINT_ACCURACY) {
            return true;
        }
        return false;
    }

    /**
     * 判断经纬度精度是否一样
     */
    public static boolean isTheSameLocationByAccuracy(double aLatitude, double bLatitude, double aLongitude, double bLongitude) {
        // Latitude is checked first, and a mismatch returns false without comparing longitude.
        if (!LBSUtil.isTheSameValueByAccuracy(aLatitude, bLatitude)) {
            return false;
        }
        return LBSUtil.isTheSameValueByAccuracy(aLongitude, bLongitude);
    }
    /**
     * mock定位内容缓存
     */
    private static String mockLbsContent;

    /**
     * 模拟lbs
     * @param location
     * @return
     */
    public static LBSLocation mockLocation(Context context,LBSLocation location){
        // A null location returns null, and a null context returns the location unchanged.
        if (location == null){
            return null;
        }

        if (context == null) {
            return location;
        }

        try {
            // Outside debuggable builds the location is returned unchanged and the provider is
            // never queried.
            if (!MonitorUtils.isDebuggable()) {
                return location;
            }
            // The provider is queried only while the cache is null. Once a query returns, its
            // first column, or an empty string when the cursor is null or empty, stays in the
            // static field, so later calls skip the query. If the query throws, the field stays
            // null and the next call queries again.
            if (mockLbsContent == null) {
                Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.alipay.setting2/mocklbs"), null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    mockLbsContent = cursor.getString(0);
                } else {
                    mockLbsContent = "";
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            // An empty cached value means there is no mock data, so the location passes through.
            if (TextUtils.isEmpty(mockLbsContent)){
                return location;
            }

            LoggerFactory.getTraceLogger().info(TAG,"mock lbs info=" + mockLbsContent);
            // The content is a list of key=value pairs separated by '#', e.g.
            // "latitude=30.5#city=X" sets latitude 30.5 and city X. Unknown keys are ignored, and
            // keys match case-sensitively.
            String[] params = mockLbsContent.split("#");
            if (params != null && params.length > 0){
                for (int i = 0;i < params.length;i++){
                    String keyValue = params[i];
                    // A pair without '=' becomes the key with an empty value. A bare "=" splits
                    // into an empty array and is skipped. For "a=b=c" only a and b are used.
                    String[] keyValues = keyValue.split("=");
                    if (keyValues == null || keyValues.length <=0){
                        continue;
                    }
                    if (keyValues.length == 1){
                        keyValues = new String[]{keyValues[0],""};
                    }
                    if (TextUtils.equals(keyValues[0], "aoiname")){
                        location.setAoiname(keyValues[1]);
                    } else if (TextUtils.equals(keyValues[0], "latitude")){
                        // Number parsing throws on malformed text; the catch below then stops
                        // processing, leaving the earlier pairs already applied.
                        location.setLatitude(Double.valueOf(keyValues[1]));
                    } else if (TextUtils.equals(keyValues[0], "longitude")){
                        location.setLongitude(Double.valueOf(keyValues[1]));
                    } else if (TextUtils.equals(keyValues[0], "adCode")){
                        location.setAdCode(keyValues[1]);
                    } else if (TextUtils.equals(keyValues[0], "cityCode")){
                        location.setCityCode(keyValues[1]);
                    } else if (TextUtils.equals(keyValues[0], "province")){
                        location.setProvince(keyValues[1]);
                    } else if (TextUtils.equals(keyValues[0], "city")){
                        location.setCity(keyValues[1]);
                    } else if (TextUtils.equals(keyValues[0], "district")){
                        location.setDistrict(keyValues[1]);
                    } else if (TextUtils.equals(keyValues[0], "street")){
                        location.setStreet(keyValues[1]);
                    } else if (TextUtils.equals(keyValues[0], "address")){
                        location.setAddress(keyValues[1]);
                    } else if (TextUtils.equals(keyValues[0], "country")){
                        location.setCountry(keyValues[1]);
                    } else if (TextUtils.equals(keyValues[0], "accuracy")){
                        location.setAccuracy(Float.valueOf(keyValues[1]));
                    }
                }
            }
        } catch (Throwable e) {
            // The location is changed in place and returned even after an error.
            LoggerFactory.getTraceLogger().info(TAG,"mock lbs error " + e);
        }
        return location;
    }
}
