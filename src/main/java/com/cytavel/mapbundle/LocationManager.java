/*
 * Wraps the AMap location SDK as a process-wide singleton that keeps one continuous location
 * client for named business scenes and also issues throwaway single-shot requests. Continuous
 * results arrive in onLocationChanged, which times the first result, throttles option listeners
 * per type, stores the last good position in memory and in SharedPreferences, and fans out to map
 * and failure listeners. Single-shot results go to per-call callbacks instead. Flags loaded by
 * fetchAbTestConfig switch on two features: a cache mode, where a Handler timer and a foreground
 * observer request a new single position once the last success is older than a configurable
 * interval, and sampled result reporting through HLLocationListener. Callers start scenes with
 * startLocation and release them with stopBusinessLocation, because the shared client and the
 * provider receiver exist only while a scene holds them.
 */
package com.cytavel.mapbundle;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.PermissionChecker;
import androidx.lifecycle.Observer;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps2d.LocationSource;
import com.cytavel.abtest.core.CytaVelAbTest;
import com.cytavel.abtest.core.bean.AbTestResult;
import com.cytavel.apm.matrix.HuskyAPM;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.observer.model.AppState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 添加定位监听类
 * 需要定位时，添加LocationSource.OnLocationChangedListener
 */

public class LocationManager implements AMapLocationListener {
    /**
     * Defaults to allowing mock locations. It is read when the continuous option is first built
     * and on every single-shot request, so changing it later does not alter a continuous option
     * that already exists.
     */
    private boolean mMockEnable = true;

    /**
     * Continuous client shared by all business scenes; it is null until prepareLocationClient runs
     * and becomes null again after destroyLocationClient.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Option of the continuous client, built once by initClientOption and then reused, so an
     * interval set before the client exists carries over to it.
     */
    private AMapLocationClientOption mClientOption;
    /**
     * Copy-on-write lists let listeners be added or removed while onLocationChanged is iterating
     * over them.
     */
    private List<LocationSource.OnLocationChangedListener> mMapListeners = new CopyOnWriteArrayList<>();
    private List<OptionLocationListener> mOptionListeners = new CopyOnWriteArrayList<>();
    /**
     * Last position accepted as good, set by updateLastLocation or by a successful app-start
     * request; the address getters read it first and fall back to saved preferences when a field
     * is empty.
     */
    private AMapLocation mLastLocation;

    private LocationConsumeTimeListener mConsumeTimeListener;
    //连续定位的耗时是否已记录
    private boolean mConsumeTimeRecorded = false;

    //连续定位调用，定位耗时统计开始时间
    private long mStartTime;

    /**
     * Created on the first addLocationFailListener call, so the notify and remove paths must
     * handle null.
     */
    private List<OnLocationFailListener> mFailListeners;

    /**
     * Preferences holding the address parts of the last position, opened by prepareLocationClient
     * or initLastLocationPrefs; until then saveLastLocation does nothing and the getters return
     * empty strings.
     */
    private SharedPreferences mPrefs;

    /**
     * Wall-clock start of the one cache-timing measurement; the two flags below make it one-shot,
     * requested once and reported once per instance.
     */
    private long mLocationStartTime = 0;
    private boolean mCacheRequested = false;
    private boolean mCacheReported = false;

    /**
     * Active business scene IDs; the continuous client runs while this set is non-empty, and
     * because it is a set, starting the same scene twice needs only one stop.
     */
    private Set<String> mBusinessScenes = new CopyOnWriteArraySet<>();

    private static final String TAG = "LocationManager";
    /**
     * 最大重试次数
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Notification ID handed to the SDK when background location is enabled.
     */
    private static final int BACKGROUND_NOTIFICATION_ID = 10247;

    /**
     * Instance-wide retry counter: each failed app-start callback increments it, and retries stop
     * once it reaches MAX_RETRY_COUNT.
     */
    private int mRetryCount = 0;
    /**
     * Read only in ensureLocationValid; while it is true, that method takes the timer branch
     * instead of sending an immediate fallback request.
     */
    private boolean mRetryEnabled = true;

    /**
     * Stays -1 until checkLocationPermission succeeds, then holds the granted value; it is sent
     * with every result event.
     */
    private int mLocationPermission = -1;

    /**
     * Static application context set by initAppLocation and registerProviderReceiver; the timer,
     * observer and experiment code skip their work while it is null.
     */
    private static Context appContext;

    //上传打点
    private int mUbtCount = 0;
    /**
     * Time of the last result event sent; mUbtCount beside it is compared with mUbtMaxCount to cap
     * how many events go out.
     */
    private long mLastUbtTime = 0;

    /**
     * Replaced by the experiment's timesDistance value in seconds times 1000 when that key is
     * present, so "5" becomes 5000.
     */
    private static long mUbtIntervalMs = System.currentTimeMillis();

    /**
     * Starts at construction time, so timeouts are measured from startup until the first accepted
     * position moves it forward.
     */
    private long mLastSuccessTime = System.currentTimeMillis();

    /**
     * Sampling switches filled from the second experiment; with the default max count of 0, no
     * result event is ever sent.
     */
    private static boolean mUbtEnabled = false;
    private static int mUbtMaxCount = 0;

    /**
     * Cache-mode switch from the first experiment; while it is false, the timer, the fallback
     * request and the foreground refresh all return early.
     */
    private static boolean mLocationCacheEnabled = false;
    /**
     * How old the last success may be before cache mode refreshes, two minutes (120000 ms) by
     * default; the experiment sets it to timeDistence times 20000, so "3" gives 60000.
     */
    private static int mOnceLocationIntervalMs = (1000 * 60 * 2);



    /**
     * Created in the constructor without a Looper argument, so it runs on the Looper of the thread
     * that first calls getInstance.
     */
    private final Handler mHandler;
    /**
     * Message codes for arming the cache refresh timer and for cancelling it.
     */
    private static final int MSG_LOCATION_TIMER = 1000;
    private static final int MSG_RESET_TIMER = 2000;

    /**
     * Receives the error code and text when the continuous client reports a failure, or -2 when
     * startLocation finds no location permission.
     */
    public interface OnLocationFailListener {
        void onLocationFail2(int errorCode, String errorInfo);
    }

    /**
     * Set when HLLocationListener handles a result, and paired with mOnceStartTime to compute rt
     * in result events.
     */
    private long mLocationEndTime = 0;

    /**
     * Source tag of a reported result. Its ordinal is sent as getType, so reordering the constants
     * changes the values that are reported.
     */
    enum Type {
        ONCE,
        CACHE,
        ETERNA,
        SYSTEM,
        AMAP,
        NULL
    }

    /**
     * True until the first getOnceLocation call; ensureLocationValid sends an immediate fallback
     * request only while it is still true.
     */
    private transient boolean mNoOnceRequested = true;

    /**
     * Binds the handler, starts watching foreground changes, and loads the experiment flags 300 ms
     * later on the handler's thread. If appContext is still null at that point, the sampling
     * experiment is skipped.
     */
    private LocationManager() {
        mHandler = new LocationHandler();
        observeAppBackground();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchAbTestConfig();
            }
        }, 300L);
    }

    /**
     * Builds the continuous option only once, with high accuracy, a one-second interval and the
     * current mock flag. setLocationProtocol is static, so it switches HTTPS on for every client
     * in the process.
     */
    private void initClientOption() {
        if (mClientOption == null) {
            mClientOption = new AMapLocationClientOption();
            mClientOption.setMockEnable(mMockEnable);
            mClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mClientOption.setInterval(1000);
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        }
    }

    /**
     * Builds the ongoing notification the SDK shows while background location runs. From Android
     * O, a low-importance channel is created first, and creating the same channel id again is
     * allowed. The content intent opens the portal activity by class name, and FLAG_IMMUTABLE is
     * added from API 23, where that flag exists.
     */
    private Notification buildBackgroundNotification() {
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "background_location";
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, "后台定位", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId);
        Intent nfIntent = new Intent();
        nfIntent.setClassName(appContext, "com.cytavel.atlas.business.portal.PortalActivity");
        int piFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        builder.setContentIntent(PendingIntent.getActivity(appContext, 0, nfIntent, piFlags))
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentText("示例应用使用中")
                .setOnlyAlertOnce(true)
                .setWhen(System.currentTimeMillis());
        return builder.build();
    }

    private static class LocationManagerHolder {
        /**
         * The JVM initialises this holder class on first access, so the single instance is created
         * lazily and only once, even when several threads reach getInstance at the same time.
         */
        private static final LocationManager instance = new LocationManager();
    }

    public static synchronized LocationManager getInstance() {
        return LocationManagerHolder.instance;
    }

    /**
     * Start times of single-shot requests keyed by a random request id; each request's own
     * callback reads its entry back for timing.
     */
    private ConcurrentHashMap<Integer, Long> mRequestStartTimes = new ConcurrentHashMap<>();

    // 上报定位结果的默认监听
    HLLocationListener listener;

    /**
     * Runs on the handler's thread. A timer message requests one fallback position when cache mode
     * is on, a context is known and the last success is too old; a reset message drops any pending
     * timer.
     */
    public class LocationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCATION_TIMER:
                    //定时开启定位
                    if(mLocationCacheEnabled && appContext != null && isLocationTimeout()){
                        requestFallbackOnceLocation();
                    }
                    break;
                case MSG_RESET_TIMER:
                    //取消定时定位
                    this.removeMessages(MSG_LOCATION_TIMER);

                    break;
                default: break;
            }
        }
    }

    /**
     * Passes a failure to each registered fail listener. An exception from any listener is
     * swallowed and ends delivery to the listeners after it.
     */
    private void notifyLocationFail(int errorno, String msg) {
        try {
            if (this.mFailListeners == null) {
                return;
            }
            for (OnLocationFailListener listener1 : this.mFailListeners) {
                listener1.onLocationFail2(errorno, msg);
            }
        } catch (Exception e) {
        }
    }

    /***
     *  定位结果上报  event_id  apm_location_result
     */
    private void reportLocationResult(Type type, double lat, double lon, boolean result) {
        // Sends a result event only while sampling is on and fewer than mUbtMaxCount events have
        // gone out. rt is end minus start on the elapsed-realtime clock, e.g. start 5000 and end
        // 6200 give "1200". result is "1" for success and "2" for failure, and appState is "1"
        // when the app is in the background.
        if (mUbtEnabled && mUbtCount < mUbtMaxCount) {
            try {
                BasePointUbtEvent event = new BasePointUbtEvent("apm_location_result", "ecoexpress");
                String usetime = String.valueOf(mOnceStartTime);
                String end = String.valueOf(mLocationEndTime);
                event.putBusinessInfo("startTimeLength", usetime);
                event.putBusinessInfo("endTimeLength", end);
                event.putBusinessInfo("rt", String.valueOf(Long.parseLong(end) - Long.parseLong(usetime)));
                event.putBusinessInfo("result", result ? "1" : "2");
                event.putBusinessInfo("locationPermission", mLocationPermission);
                event.putBusinessInfo("location_lon", lon);
                event.putBusinessInfo("location_lat", lat);
                event.putBusinessInfo("appState", AppState.getInstance().isBackGround() ? "1":"0");
                event.putBusinessInfo("getType",type.ordinal());
                event.putBusinessInfo("lastGetTimeLength",String.valueOf(mLastSuccessTime));

                if (mUbtCount < mUbtMaxCount || System.currentTimeMillis() - mLastUbtTime > mUbtIntervalMs) {
                    HiUBT.getInstance().trackEvent(event);
                    // Counting here is what closes the outer check once mUbtMaxCount events have
                    // been sent.
                    mUbtCount++;
                    mLastUbtTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                Logger.debugTagged(TAG , "ubtEvent Fail:" +e.getLocalizedMessage());
            }
        }
    }

    /**
     * Loads both experiment configurations. The cache experiment arrives through an async callback
     * that sets the cache switch and the refresh interval. The sampling experiment is read
     * synchronously from the local cache and needs appContext, so it is skipped when no context
     * has been set yet. An exception turns the matching switch off, and a null versionArgs leaves
     * the earlier values unchanged.
     */
    public static synchronized void fetchAbTestConfig() {
        try {
            CytaVelAbTest.getDefaultInstance().getAbTestResult("202203291430391994", "202203291430398531", new Function1<AbTestResult, Unit>() {
                @Override
                public Unit invoke(AbTestResult result) {
                    if (result != null && TextUtils.equals(result.getExperimentId(), "202203291430391994")) {
                        if (result.getVersionArgs() == null) {
                            return null;
                        }
                        mLocationCacheEnabled = ((String)result.getVersionArgs().get("isOpenLocationCache")).equals("1");
                        if (result.getVersionArgs().get("timeDistence") != null) {
                            mOnceLocationIntervalMs = 20 * 1000 * Integer.parseInt((String) result.getVersionArgs().get("timeDistence"));
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mLocationCacheEnabled = false;
            Logger.debugTagged(TAG , "initLocationTimes ception :" +e.getLocalizedMessage());
        }

        if (appContext == null){
            return;
        }
        try {
            AbTestResult result = CytaVelAbTest.getDefaultInstance().getABTestCacheResultWithId(appContext, "202204201513090995", "202204201513095935", null, null);
            if (result != null && TextUtils.equals(result.getExperimentId(), "202204201513090995")) {
                if (result.getVersionArgs() == null) {
                    return;
                }
                mUbtEnabled = ((String)result.getVersionArgs().get("isOpen")).equals("1");
                if (result.getVersionArgs().get("timesDistance") != null) {
                    mUbtIntervalMs = Integer.parseInt((String) result.getVersionArgs().get("timesDistance")) * 1000L;
                }
                if (result.getVersionArgs().get("counts") != null) {
                    mUbtMaxCount = Integer.parseInt((String) result.getVersionArgs().get("counts"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mUbtEnabled = false;
            Logger.debugTagged(TAG , "initLocationTimes ception :" + e.getLocalizedMessage());
        }
    }

    /**
     * Treats null, or a position whose latitude or longitude is exactly 0, as unusable; a real
     * reading on the equator or the prime meridian is rejected as well.
     */
    private boolean isLocationInvalid(AMapLocation aMapLocation){
        if(aMapLocation == null){
            return true;
        }
        return  (aMapLocation.getLatitude() == 0 || aMapLocation.getLongitude() == 0);
    }

    /**
     * Registers for provider-change broadcasts on the application context, so the registration
     * outlives the caller's component; a failed registration is only logged.
     */
    private void registerProviderReceiver(Context context) {
        // Also refreshes the static context used by the timer and observer code.
        this.appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        try {
            appContext.registerReceiver(mProviderReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last delivery time per option type, used by onLocationChanged to throttle option listeners;
     * listeners that share a type share one entry.
     */
    private Map<String, Long> mLastNotifyTimes = new HashMap<>();

    /**
     * When GPS or network location is switched on, restarts the continuous client if one exists,
     * so a session that failed while the providers were off picks up again.
     */
    class ProviderChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isLocationServiceEnabled(context)) {
                if (mLocationClient != null) {
                    Logger.debugTagged(TAG,"LocationClient startLocation");
                    mLocationClient.startLocation();
                }
            }
        }
    }

    /**
     * Saves the address parts of a location only when both the city and the city code are present,
     * so a partial address never replaces a complete saved one; apply writes asynchronously.
     */
    private void saveLastLocation(AMapLocation location) {
        if (location == null) {
            return;
        }
        if(TextUtils.isEmpty(location.getCity()) || TextUtils.isEmpty(location.getCityCode())){
            return;
        }
        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("lastCity", location.getCity());
            editor.putString("lastCityCode", location.getCityCode());
            editor.putString("lastAdCode", location.getAdCode());
            editor.putString("lastDistrict", location.getDistrict());
            editor.putString("lastStreet", location.getStreet());
            editor.putString("lastStreetNumber", location.getStreetNum());
            editor.apply();
        }
    }

    /**
     * Sends the one-time cache timing log: milliseconds from markCacheLocationStart to the first
     * result, with isSuccess "1" or "0". Setting mCacheReported makes later calls from either
     * listener skip it.
     */
    private void reportCacheLocationLog(boolean success) {
        if (!mCacheRequested) {
            return;
        }

        mCacheReported = true;

        long locationTime = System.currentTimeMillis() - mLocationStartTime;

        Map<String, String> customAttributes = new HashMap<>();
        customAttributes.put("categoryId", "Platform");
        customAttributes.put("eventId", "map.location.info");
        customAttributes.put("locationTime", Long.valueOf(locationTime).toString());
        customAttributes.put("isSuccess", success ? "1" : "0");

        HuskyAPM.saveCustomLog(customAttributes);
    }


    /**
     * True when either the GPS provider or the network provider is enabled.
     */
    private boolean isLocationServiceEnabled(Context context) {
        android.location.LocationManager locationManager = (android.location.LocationManager)
                context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProvider = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gpsProvider || networkProvider ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the preferences on every call, but builds the client, its listener, its option and the
     * provider receiver only when no client exists, so the receiver is registered once per client
     * lifetime. A constructor failure is only logged and leaves mLocationClient null.
     */
    private void prepareLocationClient(Context context) {
        // Same preferences file as initLastLocationPrefs, so the getters see the same saved values
        // whichever path opened it.
        mPrefs = context.getApplicationContext().getSharedPreferences("sp_last_location_city", Context.MODE_PRIVATE);
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(context.getApplicationContext());
                mLocationClient.setLocationListener(LocationManager.this);
                initClientOption();
                mLocationClient.setLocationOption(mClientOption);

                registerProviderReceiver(context);
                LocationConsumeTimeUtil.INSTANCE.logEvent("prepareLocationClient", "prepareLocationClient");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets callers read the saved address fields before any location client has been prepared.
     */
    public void initLastLocationPrefs(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("sp_last_location_city", Context.MODE_PRIVATE);
    }


    /**
     * Runs one high-accuracy single request for app start, using a client made just for it and
     * destroyed in its own callback. On success the result becomes mLastLocation directly, without
     * updateLastLocation's checks and without moving mLastSuccessTime. A failure or a null result
     * retries through initAppLocation until the shared counter reaches MAX_RETRY_COUNT.
     */
    private void startAppOnceLocation(Context context) {
        try {
            AMapLocationClient aMapLocationClient = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption mClientOption = new AMapLocationClientOption();
            mClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mClientOption.setOnceLocation(true);
            // This is a static setting, so it applies to the whole process, not only to this
            // client.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
            //记录启动时间
            final int requestId = ThreadLocalRandom.current().nextInt();
            mRequestStartTimes.put(requestId, SystemClock.elapsedRealtime());
            // Reuses the shared reporting listener if startLocation already created one, keeping
            // whatever type it currently holds.
            if (listener == null) {
                listener = new HLLocationListener(Type.ONCE,"HLApp");
            }
            aMapLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(final AMapLocation aMapLocation) {
                    if (aMapLocation == null) {
                        Logger.debug("LocationManager-------- initAppLocation aMapLocation is null --------");
                        if (mRetryCount < MAX_RETRY_COUNT) {
                            // 失败 -> 开启重连机制 最大重连3次
                            mRetryCount++;
                            // Retries go through initAppLocation, which checks permission again
                            // and moves off the main thread again.
                            initAppLocation(appContext);
                        }
                    } else {
                        //定位耗时统计
                        if(aMapLocation.getErrorCode() != 12){
                            Long startTime = mRequestStartTimes.get(requestId);
                            LocationConsumeTimeUtil.INSTANCE.logLocation(startTime, aMapLocation);
                        }

                        // Whichever answers first, this callback or the continuous listener,
                        // closes the cache timing log.
                        if (!mCacheReported && mCacheRequested) {
                            reportCacheLocationLog(aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS);
                        }
                        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                            Logger.debug("LocationManager-------- initAppLocation success --------");
                            if(listener!=null) {
                                listener.onLocationSuccess(aMapLocation);
                            }
                            mLastLocation = aMapLocation;
                            saveLastLocation(mLastLocation);
                        } else {
                            Logger.debug("LocationManager-------- initAppLocation fail --------");
                            if(listener!=null) {
                                listener.onLocationFail(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                            }
                            if (mRetryCount < MAX_RETRY_COUNT) {
                                // 失败 -> 开启重连机制 最大重连3次
                                mRetryCount++;
                                initAppLocation(appContext);
                            }
                        }
                    }
                    // The client is stopped and destroyed after any result, so none stays running
                    // after its answer.
                    aMapLocationClient.stopLocation();
                    aMapLocationClient.onDestroy();
                }
            });
            aMapLocationClient.setLocationOption(mClientOption);
            aMapLocationClient.startLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the one-shot cache timing only if neither flag is set yet and the coarse-location
     * check passes; without permission, nothing is timed.
     */
    private void markCacheLocationStart(Context context) {
        if (mCacheReported || mCacheRequested) {
            return;
        }

        if (!checkLocationPermission(context)) {
            return;
        }

        mLocationStartTime = System.currentTimeMillis();
        mCacheRequested = true;
    }

    /**
     * Returns 0 for a null context or a failed lookup, which sends checkLocationPermission down
     * the PermissionChecker branch.
     */
    private static int getTargetSdkVersion(Context context) {
        if (context == null) return 0;

        int version = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Returns false below API 23, so on those devices cache timing never starts. Apps targeting 23
     * or higher use the runtime check directly, and older targets use PermissionChecker, which
     * also considers app-op state. Only a granted result (0) is stored in mLocationPermission.
     */
    private boolean checkLocationPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        int permission = -1;
        if (getTargetSdkVersion(context) >= 23) {
            permission = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permission != 0) {
                return false;
            }
        } else {
            permission = PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permission != 0) {
                return false;
            }
        }

        mLocationPermission =  permission;
        return true;
    }

    // app初始化时获取一次定位
    public void initAppLocation(final Context context) {
        // Entry point for the app-start request. It returns silently without permission, marks the
        // cache timing start, and moves client creation off the main thread through AsyncTask's
        // serial executor; off the main thread, it runs inline.
        Logger.debug("LocationManager-------- initAppLocation --------");
        if(context!=null) {
            this.appContext = context.getApplicationContext();
        }

        if (context !=null && !LocationManagerUtil.INSTANCE.hasLocationPermission(context)) {
            Logger.debug("LocationManagerinitAppLocation 无定位权限");
            return;
        }
        this.appContext = context.getApplicationContext();
        markCacheLocationStart(context);
        try {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        startAppOnceLocation(context);
                    }
                });
            } else {
                startAppOnceLocation(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("LocationManagerinit Location exception :" + e.getLocalizedMessage());
        }
    }

    /***
     * 添加定位监听
     */
    public void addLocationChangedListener(LocationSource.OnLocationChangedListener listener) {
        // Null and duplicate listeners are ignored; map listeners receive only successful results
        // from the continuous client.
        if (listener == null) {
            return;
        }
        Log.i("onLocationChanged","addLocationChangedListener:"+listener.getClass().getName());
        if(!mMapListeners.contains(listener)){
            mMapListeners.add(listener);
        }
    }

    public void setConsumeTimeListener(LocationConsumeTimeListener listener) {
        this.mConsumeTimeListener = listener;
    }

    /**
     * Creates the list on first use; null and duplicate listeners are ignored.
     */
    public void addLocationFailListener(OnLocationFailListener listener) {
        if (listener == null) {
            return;
        }
        if (this.mFailListeners == null) {
            this.mFailListeners = new CopyOnWriteArrayList();
        }
        if (!this.mFailListeners.contains(listener)) {
            this.mFailListeners.add(listener);
        }
    }

    /**
     * Option listeners receive both successes and failures from the continuous client, throttled
     * by the type and cycle of their option.
     */
    public void addOptionLocationListener(OptionLocationListener listener){
        if (listener == null) {
            return;
        }
        Log.i("onLocationChanged","addOptionLocationChangedListener:"+listener.getClass().getName());
        if(!mOptionListeners.contains(listener)){
            mOptionListeners.add(listener);
        }
    }


    /**
     * Affects only options built after this call: every later single-shot request, and the
     * continuous option only if it has not been built yet.
     */
    public void setMockEnable2(boolean enable) {
        this.mMockEnable = enable;
    }

    /**
     * 是否在高德地图覆盖范围
     */
    public boolean isInAMapCoverage(Location location) {
        // Null counts as outside coverage; otherwise the SDK decides from the raw coordinates.
        if (location == null) {
            return false;
        }
        return CoordinateConverter.isAMapDataAvailable(location.getLatitude(), location.getLongitude());
    }


    /**
     * Creates the continuous option if needed and pushes the new interval to a live client. With
     * no client yet, the value waits in the option until prepareLocationClient applies it.
     */
    public void setLocationInterval(long intervalMilliSeconds) {
        initClientOption();
        mClientOption.setInterval(intervalMilliSeconds);
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mClientOption);
        }
        LocationConsumeTimeUtil.INSTANCE.logEvent("setInterval", String.valueOf(intervalMilliSeconds));
    }

    /**
     * Single high-accuracy request delivered to callback, using its own client that is destroyed
     * in its callback. Missing permission gives -2 and returns. A background state of "0" reports
     * -999, but the request still goes ahead, so the callback can also receive a later result. A
     * non-null result stores a success through updateLastLocation and restarts the cache timer.
     */
    public void getOnceLocation(Context context,final LocationListener callback) {
        Logger.debugTagged(TAG , "getOnceLocation 发次单次定位");
        if(context!=null && !LocationManagerUtil.INSTANCE.hasLocationPermission(context)){
            Logger.debug("LocationManager 无定位权限 ");
            if(callback!=null){
                callback.onLocationFail(-2, "无定位权限");
            }
            return;
        }
        if(BackgroundLocationManager.INSTANCE.getState().equals("0") && callback!=null){
            callback.onLocationFail(-999, "无后台定位权限");
            Logger.debugTagged(TAG,"无后台定位权限");
            LocationConsumeTimeUtil.INSTANCE.logEvent("getOnceLocation", "无后台定位权限");
        }
        // Once any single-shot request has been made, ensureLocationValid stops sending immediate
        // fallback requests and relies on the timer instead.
        mNoOnceRequested = false;
        String contextName = "context name unKnow";
        if(context!=null){
            contextName = context.getClass().getName();
        }


        LocationConsumeTimeUtil.INSTANCE.logEvent("getOnceLocation", "context:"+contextName);
        try {
            AMapLocationClient aMapLocationClient = new AMapLocationClient(context);
            AMapLocationClientOption mClientOption = new AMapLocationClientOption();
            mClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
            mClientOption.setOnceLocation(true);
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
            mClientOption.setMockEnable(mMockEnable);
            //记录启动时间
            final int requestId = ThreadLocalRandom.current().nextInt();
            mRequestStartTimes.put(requestId, SystemClock.elapsedRealtime());
            // Start mark used as startTimeLength in result events; a later request overwrites it
            // before an earlier one answers.
            mOnceStartTime = SystemClock.elapsedRealtime();
            aMapLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(final AMapLocation aMapLocation) {

                    mLocationEndTime = mRequestStartTimes.get(requestId);
                    if (aMapLocation == null) {
                        if(callback != null){
                            callback.onLocationFail(-1,"AMapLocation is null");
                        }
                    } else {
                        //定位耗时统计
                        if(aMapLocation.getErrorCode() != 12){
                            Long startTime = mRequestStartTimes.get(requestId);
                            LocationConsumeTimeUtil.INSTANCE.logLocation(startTime, aMapLocation);
                        }
                        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                            updateLastLocation(aMapLocation);
                            if(callback != null) {
                                callback.onLocationSuccess(aMapLocation);
                            }
                        } else {
                            if(callback != null) {
                                callback.onLocationFail(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                            }
                        }
                        // Every non-null answer, success or failure, pushes the cache timer back
                        // by a full interval; a null answer does not.
                        restartLocationTimer();
                    }
                    aMapLocationClient.stopLocation();
                    aMapLocationClient.onDestroy();
                }
            });
            aMapLocationClient.setLocationOption(mClientOption);
            aMapLocationClient.startLocation();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers a business scene and starts the shared continuous client if it is not running.
     * Missing permission notifies fail listeners with -2. BackgroundScene cannot start the client
     * on its own and is ignored while no other scene is active. The shared reporting listener is
     * retagged with this scene and ETERNA, and the timing flags are reset so the next callback
     * measures the time to the first result.
     */
    public synchronized void startLocation(Context context, String businessSceneId){
        Logger.debug("LocationManager ------- startLocation ------- " + businessSceneId);
        if (context!=null && !LocationManagerUtil.INSTANCE.hasLocationPermission(context)){
            Logger.debug("LocationManager 无定位权限 " + businessSceneId);
            notifyLocationFail(-2, "无定位权限");
            return;
        }
        if(businessSceneId.equals("BackgroundScene") && mBusinessScenes.isEmpty()){
            LocationConsumeTimeUtil.INSTANCE.logEvent("startLocation return", businessSceneId);
            return;
        }
        LocationConsumeTimeUtil.INSTANCE.logEvent("startLocation", businessSceneId);

        // activateBusiness is told about every scene, even when the client is already running.
        mBusinessScenes.add(businessSceneId);
        BackgroundLocationManager.INSTANCE.activateBusiness(businessSceneId);


        // A running client simply gains the scene; only a missing or stopped client is prepared
        // and started.
        if(mLocationClient == null || !mLocationClient.isStarted()){
            prepareLocationClient(context);
            if (listener == null) {
                listener = new HLLocationListener(Type.ETERNA,businessSceneId);
            }
            listener.businessSceneId = businessSceneId;
            listener.type = Type.ETERNA;
            mLocationClient.startLocation();
            // Both start marks come from elapsedRealtime, so they compare with the times the
            // callbacks use.
            mStartTime = mOnceStartTime = SystemClock.elapsedRealtime();
            //启动定位时，设置未开始标识，开始计时返回时回调
            mConsumeTimeRecorded = false;
            markCacheLocationStart(context);
        }
    }

    /**
     * Always reports the privacy notice as shown and as containing the policy; only the agreement
     * flag comes from the caller.
     */
    public void updatePrivacyAgreement(Context context , boolean isHaveAgree){
        AMapLocationClient.updatePrivacyShow(context,true,true);
        AMapLocationClient.updatePrivacyAgree(context,isHaveAgree);
    }

    /**
     * 更新最近一次有效定位
     */
    public void updateLastLocation(AMapLocation lastLocation) {
        // Keeps only successful results with non-zero coordinates; each accepted result also
        // resets the cache timeout clock and is saved to preferences.
        if (lastLocation != null && lastLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS
                && lastLocation.getLatitude() != 0 && lastLocation.getLongitude() != 0) {
            Logger.debugTagged(TAG , "LocationManager updateAMapLocation:" + lastLocation.getLatitude());
            mLastLocation = lastLocation;
            mLastSuccessTime = System.currentTimeMillis();
            saveLastLocation(mLastLocation);
        }
    }

    /**
     * 移除监听
     */
    public void removeLocationChangedListener(LocationSource.OnLocationChangedListener listener) {
        // Null is ignored, and removing a listener that is not registered does nothing.
        if (listener == null) {
            return;
        }
        if(mMapListeners == null){
            return;
        }
        mMapListeners.remove(listener);
    }

    public void removeLocationFailListener(OnLocationFailListener listener) {
        if (listener == null) {
            return;
        }
        if ((this.mFailListeners != null) && (!this.mFailListeners.isEmpty())) {
            this.mFailListeners.remove(listener);
        }
    }
    public void removeOptionLocationListener(OptionLocationListener listener){
        if (listener == null) {
            return;
        }
        if(mOptionListeners == null){
            return;
        }
        mOptionListeners.remove(listener);
    }

    /**
     * Removes a scene and shuts the shared client down when no other scene remains or when the
     * scene is BackgroundScene. For example, with {A, B}, stopping A returns early, and stopping B
     * then stops, destroys and unregisters. Stopping BackgroundScene tears the client down even
     * while A is still in the set.
     */
    public void stopBusinessLocation(String businessSceneId){
        Logger.debug("LocationManager ------- stopLocation ------- " + businessSceneId);
        // Removing an unknown scene does nothing here; the check below looks only at what remains
        // in the set.
        mBusinessScenes.remove(businessSceneId);
        if(!businessSceneId.equals("BackgroundScene") && !mBusinessScenes.isEmpty()){
            //还有其它业务在使用
            LocationConsumeTimeUtil.INSTANCE.logEvent("stopLocation return", businessSceneId);
            return;
        }
        // Tear-down order: deactivate the scene, stop and destroy the client, unregister the
        // receiver, then drop the pending timer.
        BackgroundLocationManager.INSTANCE.deactivateBusiness(businessSceneId);
        LocationConsumeTimeUtil.INSTANCE.logEvent("stopLocation", businessSceneId);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            destroyLocationClient();

            try {
                if(appContext!=null) {
                    // Unregistering a receiver that is not registered throws, and the catch
                    // absorbs that.
                    appContext.unregisterReceiver(mProviderReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        removeTimerMessage();
    }

    /**
     * Destroys and nulls the client, so the next startLocation builds a new one and registers the
     * receiver again; it also cancels the cache timer.
     */
    public void destroyLocationClient(){
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;

            cancelLocationTimer();
        }
    }

    private void cancelLocationTimer(){
        if(mHandler != null){
            mHandler.removeMessages(MSG_LOCATION_TIMER);
            mHandler.removeCallbacks(null);
        }
    }

    private void removeTimerMessage(){
        if(mHandler!=null){
            mHandler.removeMessages(MSG_LOCATION_TIMER);
        }
    }

    /**
     * True when more than mOnceLocationIntervalMs has passed since the last accepted position.
     * With 120000 ms, a success 150 s ago counts as a timeout and one 90 s ago does not.
     */
    private  boolean isLocationTimeout(){
        return System.currentTimeMillis() - mLastSuccessTime > mOnceLocationIntervalMs;
    }
    /**
     * Called from getCurrentLocation in cache mode. When the last position is missing, zero or
     * outside map coverage, it either requests a fallback at once (only before any single-shot
     * request and with retry disabled) or, if the last success is too old, arms the timer.
     */
    private void ensureLocationValid(){
        if (!mLocationCacheEnabled) {
            return;
        }

        if (appContext == null) {
            return;
        }
        try {
            // isLocationInvalid runs first, so isInAMapCoverage never receives null; an
            // AMapLocation is passed as an android Location.
            if (isLocationInvalid(mLastLocation) || !isInAMapCoverage(mLastLocation)) {
                Logger.debugTagged(TAG, "getCurAMapLocation失败");
                if (mLocationCacheEnabled) {
                    Logger.debugTagged(TAG, "getCurAMapLocation == null, ABOpen");
                    //尝试单次定位兜底
                    if (mNoOnceRequested && !mRetryEnabled) {
                        Logger.debugTagged(TAG, "getCurAMapLocation == null, 发次单次定位兜底");
                        requestFallbackOnceLocation();
                    } else {
                        //开启本地定位
                        if (isLocationTimeout()) {
                            scheduleLocationTimer();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debugTagged(TAG , "e:"+e.getLocalizedMessage());
        }
    }

    /**
     * Requests a single position reported as ONCE through a fresh reporting listener.
     * getOnceLocation then restarts the timer on a non-null answer, so the timer and the fallback
     * form a loop while cache mode stays on.
     */
    private void requestFallbackOnceLocation() {
        if (!mLocationCacheEnabled || appContext ==null)
        {
            return;
        }
        //尝试单次定位兜底
        LocationManager.getInstance().getOnceLocation(appContext, new HLLocationListener(Type.ONCE, "HLLocation"));
    }

    /**
     * Arms one timer message a full interval ahead and replaces any pending one, so at most one is
     * outstanding; it needs cache mode, a context and location permission.
     */
    private void scheduleLocationTimer(){
        if (!mLocationCacheEnabled) {
            return;
        }
        if (appContext == null) {
            return;
        }
        if (!LocationManagerUtil.INSTANCE.hasLocationPermission(appContext)) {
            Logger.debugTagged(TAG , "noHasLocationPermission");
            return;
        }
        Logger.debugTagged(TAG , "openLocationTimer");

        if(mHandler == null){
            return;
        }
        try {
            Message message = Message.obtain();
            message.what = MSG_LOCATION_TIMER;
            if(mHandler!=null){
                mHandler.removeMessages(MSG_LOCATION_TIMER);
                mHandler.sendMessageDelayed(message, mOnceLocationIntervalMs);
            }

        } catch (Exception e) {
            Logger.debugTagged(TAG , "openLocationTimer:"+e.getLocalizedMessage());
        }
    }

    //重新开启定位定时器
    public void restartLocationTimer(){
        // Clears any pending timer and arms a new one, so the next refresh is measured from this
        // result.
        if (!mLocationCacheEnabled) {
            return;
        }
        if(appContext !=null && LocationManagerUtil.INSTANCE.hasLocationPermission(appContext)){
            if(mHandler!=null) {
                mHandler.removeMessages(MSG_LOCATION_TIMER);
                scheduleLocationTimer();
            }
        }
    }
    /**
     * Returns the last accepted position, which may be null, after ensureLocationValid has had a
     * chance to request a refresh. The refresh does not block, so the caller gets the value held
     * now, not the refreshed one.
     */
    public AMapLocation getCurrentLocation(){
        // 检查当前定位，按需开启定位定时任务或兜底单次定位
        ensureLocationValid();
        return mLastLocation;
    }

    /**
     * Gives (0, 0) when there is no position, which isLocationInvalid treats as unusable.
     */
    public LatLng getCurrentLatLng(){
        AMapLocation aMapLocation = getCurrentLocation();
        return aMapLocation != null ? new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()) : new LatLng(0, 0);
    }
    /**
     * Kept only as a stub that returns an empty string.
     */
    @Deprecated
    public String getDeprecatedStringA() {
        return "";
    }
    /**
     * The address getters prefer the in-memory position, then fall back to the saved value, and
     * return an empty string when no preferences are open.
     */
    public String getCity() {
        if (mLastLocation != null && !TextUtils.isEmpty(mLastLocation.getCity())) {
            return mLastLocation.getCity();
        }
        return mPrefs != null ? mPrefs.getString("lastCity", "") : "";
    }
    @Deprecated
    public String getDeprecatedStringB() {
        return "";
    }
    public String getCityCode() {
        if (mLastLocation != null && !TextUtils.isEmpty(mLastLocation.getCityCode())) {
            return mLastLocation.getCityCode();
        }
        return mPrefs != null ? mPrefs.getString("lastCityCode", "") : "";
    }
    @Deprecated
    public String getDeprecatedStringC() {
        return "";
    }

    public String getAdCode() {
        if (mLastLocation != null && !TextUtils.isEmpty(mLastLocation.getAdCode())) {
            return mLastLocation.getAdCode();
        }
        return mPrefs != null ? mPrefs.getString("lastAdCode", "") : "";
    }
    public String getDistrict() {
        if (mLastLocation != null && !TextUtils.isEmpty(mLastLocation.getDistrict())) {
            return mLastLocation.getDistrict();
        }
        return mPrefs != null ? mPrefs.getString("lastDistrict", "") : "";
    }
    public String getStreet() {
        if (mLastLocation != null && !TextUtils.isEmpty(mLastLocation.getStreet())) {
            return mLastLocation.getStreet();
        }
        return mPrefs != null ? mPrefs.getString("lastStreet", "") : "";
    }
    public String getStreetNumber() {
        if (mLastLocation != null && !TextUtils.isEmpty(mLastLocation.getStreetNum())) {
            return mLastLocation.getStreetNum();
        }
        return mPrefs != null ? mPrefs.getString("lastStreetNumber", "") : "";
    }

    /**
     * Start mark shared by the continuous and single-shot paths for result events.
     */
    private long mOnceStartTime;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Callback of the continuous client; a null result is dropped without notifying anyone.
        if(aMapLocation==null){
            return;
        }
        Logger.debug("LocationManager " + mBusinessScenes.toString() + " " + aMapLocation.toStr());
        //定位耗时统计
        if (!mConsumeTimeRecorded) {
            if (aMapLocation.getErrorCode() == 12) {
                Logger.debug("onLocationChanged:permission denied");
                mStartTime = mOnceStartTime = SystemClock.elapsedRealtime();
            } else {
                LocationConsumeTimeUtil.INSTANCE.logLocation(mStartTime, aMapLocation);
                Logger.debug("onLocationChanged:recorded");
                mConsumeTimeRecorded = true;
            }
        }
        if (!mCacheReported && mCacheRequested) {
            reportCacheLocationLog(aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS);
        }
        if (mOptionListeners != null) {
            try {
                for (OptionLocationListener optionListener : mOptionListeners) {
                    //判断定位时间，
                    String locationType = optionListener.getOption().getType();
                    // The throttle window is the option's cycle with a floor of 1000 ms, so a
                    // cycle of 500 waits 1000 and a cycle of 3000 waits 3000.
                    Long optionInterval = optionListener.getOption().getCycle() > 1000 ? optionListener.getOption().getCycle() : 1000;
                    Long lastNotifyTime = mLastNotifyTimes.get(locationType);

                    if (lastNotifyTime == null) lastNotifyTime = 0L;

                    // Only a success updates the timestamp, so once the window since the last
                    // delivered success has passed, a failure is delivered on every callback. With
                    // a cycle of 5000 and a success at t=10000, a callback at 12000 is skipped and
                    // one at 15000 is delivered. Listeners of the same type share the entry, so
                    // after one of them gets a success in this loop, the others fall inside the
                    // window and are skipped.
                    if (System.currentTimeMillis() - lastNotifyTime >= optionInterval) {
                        try {
                            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                                optionListener.onLocationSuccess(aMapLocation);
                                mLastNotifyTimes.put(locationType, System.currentTimeMillis());
                            } else {
                                String msg = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                                optionListener.onLocationFail(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                                Log.e(TAG, msg);
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, "location changed", ex);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debugTagged(TAG ,"onLocationChanged location :"+e.getLocalizedMessage());
            }

        }

        // On success, it stores the position, reports it through the shared listener, pushes back
        // the cache timer, and then notifies map listeners, each guarded so one failing listener
        // does not stop the rest.
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

            updateLastLocation(aMapLocation);
            if(listener!=null) {
                listener.onLocationSuccess(aMapLocation);
            }
            restartLocationTimer();

            if(mMapListeners!=null) {
                try {
                    //通知监听者，定位更新
                    for (LocationSource.OnLocationChangedListener listener : mMapListeners) {
                        try {
                            listener.onLocationChanged(aMapLocation);
                        } catch (Exception e) {
                            Log.e(TAG, "location changed", e);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } else {
            // Failures go only to fail listeners; map listeners never see them.
            String msg = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            notifyLocationFail(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
            Logger.errorTagged(TAG, msg);
        }
    }

    /**
     * Reporting listener that records the end time and sends a sampled result event tagged with
     * its Type. Its AMap callback is empty, so it acts only when called through LocationListener.
     */
    class HLLocationListener implements AMapLocationListener, LocationListener {

         Type type;
         String businessSceneId;

         public HLLocationListener(Type type, String businessSceneId) {
            this.type = type;
            this.businessSceneId = businessSceneId;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

        }

        @Override
        public void onLocationFail(int errorNo,String msg) {
            // Uses elapsedRealtime, the same clock as mOnceStartTime.
            mLocationEndTime = SystemClock.elapsedRealtime();

            // Failures are reported with coordinates 0, 0.
            reportLocationResult(this.type, 0, 0, false);
            Logger.debugTagged(TAG ,"getchace loacation onLocationFail:" + msg);
        }

        @Override
        public void onLocationSuccess(AMapLocation location) {
            mLocationEndTime = SystemClock.elapsedRealtime();
            Logger.debugTagged(TAG ,String.valueOf(("onLocationSuccess location :"+location) != null));
            reportLocationResult(this.type, location.getLatitude(), location.getLongitude(), true);
        }

    }

    /**
     * Works only while a continuous client exists, turning on the SDK's background mode with the
     * notification built by buildBackgroundNotification.
     */
    public void startBackgroundLocation(){
        if(mLocationClient!=null){
            mLocationClient.enableBackgroundLocation(BACKGROUND_NOTIFICATION_ID, buildBackgroundNotification());
            LocationConsumeTimeUtil.INSTANCE.logEvent("enableBackgroundLocation", "true");
        }
    }

    public void stopBackgroundLocation(){
        if(mLocationClient!=null){
            // Passing true also removes the background notification.
            mLocationClient.disableBackgroundLocation(true);
            LocationConsumeTimeUtil.INSTANCE.logEvent("disableBackgroundLocation", "false");
        }
    }

    private static final String PROVIDERS_CHANGED_ACTION = "android.location.PROVIDERS_CHANGED";
    /**
     * A single receiver instance, so registration and unregistration refer to the same object.
     */
    private ProviderChangeReceiver mProviderReceiver = new ProviderChangeReceiver();



    /**
     * Registered from the constructor with observeForever, so it is never removed. LiveData
     * requires that call on the main thread, which means the first getInstance call must happen
     * there. Nothing is observed if the state LiveData is null.
     */
    private void observeAppBackground(){
        if (AppState.getInstance().backGroundState != null) {
            AppState.getInstance().backGroundState.observeForever(new Observer<Boolean>() {
                @Override
                public void onChanged(final Boolean isBackground) {
                    // false means the app is back in the foreground; the refresh runs only in
                    // cache mode and only after a timeout.
                    if (!isBackground && mLocationCacheEnabled) {//回到前台
                        //开启定位
                        boolean isTimeout = isLocationTimeout();
                        if(isTimeout) {
                            Logger.debugTagged(TAG, "---App enter  background getOnceLocation---");
                            getOnceLocation(appContext, new HLLocationListener(Type.ONCE, "HLLocation"));
                        }
                    }
                }
            });
        }
    }
}
