/*
 * Serves one-shot and continuous location requests through AMap location clients, with a shared
 * location cache in front of the one-shot path. A one-shot request is posted to a main-thread
 * handler, which first tries the cache (refreshed from AMap's last known location when it is empty
 * or stale). On a cache miss it registers an OnceLocationListenerWrapper in onceListenerMap; only
 * a wrapper that finds no other started wrapper starts a client, and the first result is fanned
 * out to the starter and every waiting wrapper, while a delayed check forces timeouts. Each
 * continuous request gets its own ContinuousLocationListenerWrapper and client until
 * removeContinuousLocation destroys it and logs a summary. Good results are written back on
 * background threads through setLastKnownLocation to the cache manager, secure preferences and
 * broadcasts, and mLastLocation keeps the last address-bearing one-shot result so a later cache
 * hit can take its address fields.
 */
package com.alipay.mobilelbs.biz.core.deprecated;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.amapservice.AlipayAuthenticator;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.deprecated.LocationListenerWrapper.LocationResultWrapper;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSContinueResultParam;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.core.util.LBSLogUtil;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.mobilelbs.biz.util.SecureLBSSpInner;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LBSLocationCoreImpl {
	/**
	 * 20000 ms. It is both the age after which the cache is refreshed from AMap and the minimum
	 * gap between two AMap last-known-location fetches.
	 */
	private static final long	DEFAULT_LOCATION_INTERVAL	= TimeUnit.SECONDS.toMillis(20);
	private static final String	TAG							= "LBSLocationCoreImpl";
	/**
	 * Created lazily by getInstance under the class lock and never replaced afterwards.
	 */
	private static LBSLocationCoreImpl	instance;
	/**
	 * When false, getLastKnownLocation and getLBSLocationFromCache return null and
	 * requestOnceLocation fails the listener with code 80; the continuous path does not read this
	 * switch.
	 */
	private boolean								enable								= true;
	/**
	 * Set only when the AlipayAuthenticator init callback reports 0; while it is false, the
	 * fallback path in the one-shot error branch runs init again before building its result.
	 */
	private boolean								alipayAuthenticatorinit				= false;
	/**
	 * One-shot switch armed by setSdkLocationFailedisFromAPP. The next AMap error seen by any
	 * one-shot wrapper clears it and answers with an AlipayAuthenticator-built result instead of a
	 * failure.
	 */
	private boolean								sdkLocationFailedisFromAPP			= false;

	/**
	 * Application context taken from the most recent request and shared by all wrappers for
	 * clients, conversion, preferences and broadcasts; until the first request it is null, and
	 * setLastKnownLocation then drops its input.
	 */
	private Context								lbsLocationContext;

	/**
	 * Time of the last AMap last-known-location fetch, checked and updated by the synchronized
	 * getLBSLocationFromAmap.
	 */
	private long								mGetLastLocationtime				= 0;
	/**
	 * True while a background thread is reading AMap's last known location, so a caller arriving
	 * meanwhile waits instead of starting a second thread.
	 */
	private AtomicBoolean						mAmapWorking						= new AtomicBoolean(false);
	/**
	 * Monitor the background fetch thread notifies when it is done, waking a caller blocked in a
	 * bounded wait on it.
	 */
	private Object								mAmapWorkLock						= new Object();
	/**
	 * Written by the background fetch thread or the preferences fallback and read by the waiting
	 * caller. It is only ever overwritten, never cleared, so a value from an earlier call is
	 * returned when a later fetch yields nothing.
	 */
	private LBSLocation							mAMapLastLoction					= null;
	/**
	 * Bound to the main looper, so one-shot starts and timeout checks all run on the main thread.
	 */
	private Handler								handler								= new Handler(
																							Looper.getMainLooper());

	/**
	 * Last successful one-shot result for a request that needed an address (serviceType "2"). When
	 * a cached location lies at the same place, its address fields are copied onto the cached one.
	 */
	private LBSLocation							mLastLocation;
	/**
	 * 单次定位监听器集合
	 */
	private Map<LBSLocationListener, OnceLocationListenerWrapper>		onceListenerMap				= new ConcurrentHashMap<LBSLocationListener, OnceLocationListenerWrapper>();
	/**
	 * 连续定位监听器集合
	 */
	private Map<LBSLocationListener, ContinuousLocationListenerWrapper>	continiusListenerMap		= new ConcurrentHashMap<LBSLocationListener, ContinuousLocationListenerWrapper>();


    private CacheManager mCacheManager = CacheManager.getInstance();

	private LBSLocationCoreImpl() {
	}

	/**
     * 检查单次定位是否达到最大时长，超时则回调定位失败
     */
    private void checkLocationTimeOut(){
        // Scans every pending one-shot wrapper, not only the one whose check was scheduled.
        // Elapsed time is now minus locationRequestTimestamp; for example a request started at
        // 1000 with a 5000 ms timeout, checked at 6000, gives 5000 >= 5000 and times out, while
        // younger wrappers are left for their own scheduled check.
        long currentTime = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#checkLocationTimeOut()#start at:" + currentTime);
        if (!onceListenerMap.isEmpty()) {
            // Iterating a ConcurrentHashMap key set tolerates the removals that a timeout
            // notification makes inside this loop.
            for (LBSLocationListener listener : onceListenerMap.keySet()) {
            	if(listener == null) {
            		continue;
            	}
            	
                // Looked up again because an earlier timeout in this same loop may already have
                // answered and removed this entry; a null value is skipped.
                OnceLocationListenerWrapper val = onceListenerMap.get(listener);
                if(val != null){
                    long checkLocationTimeOut = currentTime - val.locationRequestTimestamp;
                    if(checkLocationTimeOut >= val.locationTimeoutMillis){
                        LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#checkLocationTimeOut()#listener:" + listener.getClass().getName() + "|checkLocationTimeOut:" + checkLocationTimeOut);
                        // onTimeout feeds null into onLocationChanged, which reports code -1 to
                        // this wrapper and to every wrapper still waiting on it.
                        val.onTimeout();
                    }
                }
            }
        }
    }

    /**
     * crossapp情况下，允许外部应用定制通过外部的APP进行定位之后认为是OK的时间
     *
     */
    private long getDefaultAmapCacheAvailableSeconds(long receiveIntervalSeconds){
        // Returns the larger of a configured base (30000 ms when the config is absent) and the
        // argument, which is the caller's cache interval. For example, with no config an argument
        // of 60000 gives 60000 and an argument of 10000 gives 30000.
        long result;
        long base = 30 * 1000;     // 默认30秒
        try {
            String backGroundLifeCycleConfig = LBSSwitchConfig.getSwitchValueFromConfigService("crossapp_available_milliseconds");
            if (!TextUtils.isEmpty(backGroundLifeCycleConfig)) {
                LoggerFactory.getTraceLogger().info(TAG, "amap cross app available seconds Config:" + backGroundLifeCycleConfig);
                // A non-numeric config value makes parseLong throw before the assignment, so the
                // base stays at 30000 and only a warning is logged.
                base = Long.parseLong(backGroundLifeCycleConfig);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, "amap cross app available getConfig error:" + t);
        }
        result = base > receiveIntervalSeconds ? base : receiveIntervalSeconds;
        LoggerFactory.getTraceLogger().info(TAG, "amap cross app available reuslt seconds:" + result);
        return result;
    }

	/**
	 * Double-checked creation under the class lock; the trace line is logged only on the call that
	 * constructs the instance.
	 */
	public static LBSLocationCoreImpl getInstance() {
		if (instance == null) {
			synchronized (LBSLocationCoreImpl.class) {
				if (instance == null) {
					LoggerFactory.getTraceLogger().info(TAG,
							"LBSLocationCoreImpl, getInstatnce, enter");
					instance = new LBSLocationCoreImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * 判断是否开关被关闭
	 * 
	 * @return
	 */
	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * 调用被电量监控拒绝时抛出
	 */
	@SuppressWarnings("serial")
	private class LBSRefusedByPowerException extends IllegalMonitorStateException {
		/**
		 * Thrown by both wrappers' startLocation when LBSLogUtil.notePowerConsume refuses the
		 * call. It is unchecked, and the Throwable handlers in requestContinousLocation and
		 * startOnceLocationWithLBS catch it.
		 */
		public LBSRefusedByPowerException() {
			super("LBS invoke refused by battery monitor");
		}
	}

	/**
	 * 获取最近一次位置
	 *
	 * @param context
	 * @return
	 */
	@Deprecated
	public LBSLocation getLastKnownLocation(Context context) {
		// Returns null for a null context or a disabled switch. Otherwise it may refresh the cache
		// from AMap, returns the cached location, and first copies address fields from
		// mLastLocation onto it when the two coordinates match under
		// LBSUtil.isTheSameLocationByAccuracy.
		if (context == null) {
			LoggerFactory.getTraceLogger().error(TAG, "getLastKnownLocation, context == null");
			return null;
		}
		if (!isEnable()) {
			LoggerFactory.getTraceLogger().error(TAG, "getLastKnownLocation, enable is false");
			return null;
		}
		// When the cache is empty or older than 20000 ms and the fetch throttle allows it, this
		// blocks the caller for up to 2 or 3 seconds in getLastLocationFromAMap.
		updateLocationCacheWithGDLastKnownLocation(context);
		LBSLocation resultLocation = mCacheManager.getLastLBSLocationFromCache();
		if (resultLocation == null) {
			LoggerFactory.getTraceLogger().error(TAG, "getLastKnownLocation, resultLocation == null");
			return null;
		}
		LoggerFactory.getTraceLogger().error(TAG,
				"getLastKnownLocation, resultLocation != null, mLastLocation==null is " + (mLastLocation == null));
		if (null != mLastLocation
				&& LBSUtil.isTheSameLocationByAccuracy(mLastLocation.getLatitude(),
						resultLocation.getLatitude(), mLastLocation.getLongitude(),
						resultLocation.getLongitude())) {
			// Mutates the location object obtained from the cache manager, marking it as cached
			// and filling country through street from mLastLocation.
			initLocationFromLastLocation(resultLocation, mLastLocation);
		}
		return resultLocation;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public void removeContinuousLocation(final LBSLocationListener listener) {
		// Listeners that were never registered only produce log lines. A registered wrapper
		// destroys its client first (which logs a session summary) and is then removed from the
		// map.
		if (listener == null) {
			return;
		}
		try {
			LoggerFactory.getTraceLogger().info(TAG,
					"removeUpdatesContinuous, where class:" + getClass().getName() + "|listener:" + listener.getClass().getName());
			// Logs a RuntimeException only to record the caller's stack; nothing is thrown.
			logStackTrace("removeUpdatesContinuous stacktrace with no error:");
			ContinuousLocationListenerWrapper listenerWrapper = continiusListenerMap
					.get(listener);
			if (listenerWrapper != null) {
				listenerWrapper.onDestroy();
				continiusListenerMap.remove(listener);
			}
			if(continiusListenerMap.isEmpty()){
				LoggerFactory.getTraceLogger().info(TAG,
						"removeUpdatesContinuous, continiusListenerMap.isEmpty()");
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().info(TAG,
					"removeUpdatesContinuous, where class=" + getClass().getName() + " error" + e);
		}
	}

	/**
	 * Drops a one-shot request without calling back its listener; the wrapper leaves the map
	 * before its client is destroyed.
	 */
	public void removeOnceLocation(final LBSLocationListener listener) {
		if (null == listener) {
			return;
		}
		try {
			LoggerFactory.getTraceLogger().info(TAG,
					"removeUpdates,class=" + getClass().getName() + ",listener:" + listener.getClass().getName());
			OnceLocationListenerWrapper listenerWrapper = onceListenerMap.get(listener);
			if (null != listenerWrapper) {
				onceListenerMap.remove(listener);
				listenerWrapper.onDestroy();
			}
			if(onceListenerMap.isEmpty()){
				LoggerFactory.getTraceLogger().info(TAG,
						"removeUpdates,onceListenerMap.isEmpty()");
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().info(TAG,"removeUpdates,class=" + getClass().getName() + ",removeUpdates error=" + e);
		}
	}

	/**
	 * 连续定位
	 * 
	 * @param context
	 * @param isNeedAddress
	 * @param interval
	 * @param minDistance
	 * @param listener
	 * @param isFromNewInterface
	 * @deprecated
	 */
	@Deprecated
	@SuppressWarnings("deprecation")
	public void requestContinousLocation(Context context, boolean isNeedAddress, long interval,
			float minDistance, LBSLocationListener listener, boolean isFromNewInterface) {
		// Uses the listener's class name as the business type.
		requestContinousLocation(context, isNeedAddress, interval, minDistance, listener, listener!=null ? listener.getClass().getName() : null, isFromNewInterface);
	}

	/**
	 * 连续定位
	 *
	 * @param context
	 * @param isNeedAddress
	 * @param interval
	 * @param minDistance
	 * @param listener
	 * @param bizType
	 * @param isFromNewInterface
	 * @deprecated
	 */
	@Deprecated
	@SuppressWarnings("deprecation")
	public void requestContinousLocation(Context context, boolean isNeedAddress, long interval,
			float minDistance, LBSLocationListener listener, String bizType, boolean isFromNewInterface) {
		// Continuous requests from this overload run without the speed sensor and with isH5 set to
		// "F", which makes startLocation request addresses.
		requestContinousLocation(context, isNeedAddress, interval, minDistance, listener, bizType, false, "F", isFromNewInterface);
	}
	
	
	@Deprecated
	@SuppressWarnings("deprecation")
	public void requestContinousLocation(Context context, boolean isNeedAddress, long interval,
			float minDistance, LBSLocationListener listener, String bizType, boolean isNeedSpeed, String isH5, boolean isFromNewInterface) {
		// A listener that already has a continuous session is rejected, so it must pass through
		// removeContinuousLocation before it can register again. The enable switch is not
		// consulted here.
		if (listener == null || continiusListenerMap.containsKey(listener)
				|| context == null) {
			LoggerFactory.getTraceLogger().error(
					TAG,
					"requestLocationUpdatesContinuous, error:listener"
							+ listener + ",continiusListenerMap.containsKey(listener)" + continiusListenerMap.containsKey(listener) + "|context" + context);
			return;
		}
		// Overwrites the shared context used by every wrapper created afterwards.
		lbsLocationContext = context.getApplicationContext();
		LoggerFactory.getTraceLogger().info(TAG,
				"requestLocationUpdatesContinuous, where class:" + getClass().getName() + ",listener:" + listener.getClass().getName() + "|gpsEnable:" + isNeedAddress);
		logStackTrace("requestLocationUpdatesContinuous stacktrace with no error:");
		try {
			ContinuousLocationListenerWrapper listenerWrapper = new ContinuousLocationListenerWrapper(
					listener, bizType, isNeedSpeed, isH5);
			// Registered before startLocation so its listener-count log includes it. If
			// startLocation throws, the wrapper is destroyed but its entry stays in the map, so
			// the same listener is rejected by the check above until it is removed.
			continiusListenerMap.put(listener, listenerWrapper);
			try {
				listenerWrapper.startLocation(interval, System.currentTimeMillis());
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error(
						TAG,
						"requestLocationUpdatesContinuous, continue listenerWrapper.startLocation:",
						t);
				listenerWrapper.onDestroy();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
		}
		logContinuousLocationListeners();
	}

	@SuppressWarnings("deprecation")
	public void requestOnceLocation(final Context context,
			final LBSLocationListener locationListener, final boolean gpsEnable,
			final long interval, final long timeOut, final boolean isNeedAddress,
			String biztype, final boolean isNeedSpeed, final String isH5,
			final boolean isCanWatingWifiScan, boolean isFromNewInterface) {
		// A null context or listener returns silently with no callback; a disabled switch fails
		// the listener with code 80 on the calling thread.
		if (context == null || locationListener == null) {
			LoggerFactory.getTraceLogger().info(
					TAG,
					"requestLocation,listener=" + locationListener + ",context=" + context);
			return;
		}

		if (!isEnable()) {
			LoggerFactory.getTraceLogger().error(TAG, "requestLocation,enable not available");
			locationListener.onLocationFailed(80);
			return;
		}
		lbsLocationContext = context.getApplicationContext();
		LoggerFactory.getTraceLogger().info(
				TAG,
				"requestLocation, biztype=" + biztype + ",gpsEnable=" + gpsEnable + ",listener="
						+ locationListener.getClass().getName() + ",interval=" + interval
						+ ",overtime=" + timeOut + ",isNeedAddress=" + isNeedAddress + ",isH5="
						+ isH5 + ",isFromNewInterface=" + isFromNewInterface);

		boolean needLog = false;
		// An empty business type falls back to the listener's class name; needLog only records
		// that this happened and is only logged.
		if (TextUtils.isEmpty(biztype)) {
			biztype = locationListener.getClass().getName();
			needLog = true;
		}

		// "2" marks an address request and "1" a coordinates-only one. Only "2" lets a result be
		// stored in mLastLocation, and reGeocodeMode is "amap" or empty to match.
		final String serviceType = isNeedAddress ? "2" : "1";
		final String reGeocodeMode = isNeedAddress ? "amap" : "";

		final boolean finalIsFromNewInterface = isFromNewInterface;
		final boolean finalNeedLog = needLog;
		final String bizType = biztype;
		// The real work runs later on the main thread, so this method returns before any callback.
		// Note that the cache step there can block the main thread for up to 2000 ms while AMap's
		// last location is fetched.
		handler.post(new Runnable() {

			@Override
			public void run() {
				startOnceLocation(locationListener, gpsEnable, interval, timeOut, isNeedAddress,
						bizType, reGeocodeMode, isNeedSpeed, isH5, isCanWatingWifiScan, serviceType, finalNeedLog, finalIsFromNewInterface);
			}
		});
	}

	/**
	 * @param curLocation
	 * @param lastLocation
	 */
	private void initLocationFromLastLocation(LBSLocation curLocation, LBSLocation lastLocation) {
		// Keeps curLocation's coordinates and copies only the administrative and address fields,
		// marks it as cached, and clears the AMap-app flag. If either argument is null it only
		// logs.
		if (null != curLocation && null != lastLocation) {
			curLocation.setCache(true);
			curLocation.setCountry(lastLocation.getCountry());
			curLocation.setProvince(lastLocation.getProvince());
			curLocation.setCity(lastLocation.getCity());
			curLocation.setDistrict(lastLocation.getDistrict());
			curLocation.setCityCode(lastLocation.getCityCode());
			curLocation.setAdCode(lastLocation.getAdCode());
			curLocation.setAddress(lastLocation.getAddress());
			curLocation.setStreet(lastLocation.getStreet());
			curLocation.setIsGetAMapAPP(false);
		} else {
			LoggerFactory.getTraceLogger().info(TAG,
					"initLocationFromLastLocation, curLocation == null || lastLocation == null");
		}
	}

	/**
	 * 获取缓存内位置模型
	 * 
	 * @param context
	 * @return
	 */
	private LBSLocation getLBSLocationFromCache(Context context) {
		// Same refresh-then-read sequence as getLastKnownLocation, without the address merge; it
		// returns null for a null context or when disabled.
		if (context == null) {
			LoggerFactory.getTraceLogger().error(TAG, "getLBSModelFromCache, context == null");
			return null;
		}

		if (isEnable()) {
			LoggerFactory.getTraceLogger().error(TAG,
					"getLBSModelFromCache, context != null && enable is true");
		} else {
			LoggerFactory.getTraceLogger().error(TAG,
					"getLBSModelFromCache, enable is false");
			return null;
		}
		//实时取进程最新的高德位置
		updateLocationCacheWithGDLastKnownLocation(context);
		return mCacheManager.getLastLBSLocationFromCache();
	}

	/**
	 * 缓存为空或超过20s时，用高德最近一次位置更新缓存
	 *
	 * @param context
	 */
	private void updateLocationCacheWithGDLastKnownLocation(Context context) {
		// An empty cache is filled with whatever the AMap fetch returns, which is null while the
		// 20000 ms throttle is active or when nothing was found.
		LBSLocation cacheLocation = mCacheManager.getLastLBSLocationFromCache();
		if (cacheLocation == null) {
			LoggerFactory.getTraceLogger().info(TAG,
					"updateLocationCacheWithGDLastKnownLocation, cacheLocation is null");
			mCacheManager.addLBSLocationToCache(getLBSLocationFromAmap(context));
			return;
		}
		LoggerFactory.getTraceLogger().error(TAG,
				"updateLocationCacheWithGDLastKnownLocation, cacheLocation is not null");
		// For example, a cached location stamped at 0 and checked at 25000 is 25000 ms old, above
		// 20000, so AMap is asked; its result replaces the cache only if its own location time is
		// later than the cached one.
		if (System.currentTimeMillis() - cacheLocation.getLocationtime() > DEFAULT_LOCATION_INTERVAL) {
			LoggerFactory.getTraceLogger().info(TAG,
					"updateLocationCacheWithGDLastKnownLocation, > 20s");
			LBSLocation amapLocation = getLBSLocationFromAmap(context);
			if (amapLocation != null && amapLocation.getLocationtime() > cacheLocation.getLocationtime()) {
				LoggerFactory.getTraceLogger().info(TAG,
						"updateLocationCacheWithGDLastKnownLocation, amapLocaton is newer than cacheLocation");
				mCacheManager.addLBSLocationToCache(amapLocation);
			}
		}
	}

	/**
	 * 从高德获取最近一次位置，20s内只取一次
	 *
	 * @param context
	 * @return
	 */
	private synchronized LBSLocation getLBSLocationFromAmap(Context context) {
		// Synchronized, so concurrent callers run one at a time and share the throttle. For
		// example, a last fetch at 100000 and a call at 115000 gives 15000 < 20000, so null is
		// returned without touching AMap.
		LBSLocation ret = null;

		try {
			long curTime = System.currentTimeMillis();
			if (curTime - mGetLastLocationtime < DEFAULT_LOCATION_INTERVAL) {
				LoggerFactory.getTraceLogger().error(TAG, "getLBSLocationFromAmap, in 20s");
				return null;
			}
			LoggerFactory.getTraceLogger().info(TAG, "getLBSLocationFromAmap, startTime=" + curTime);

			ret = getLastLocationFromAMap(context);
			// Stamped after the wait whatever the outcome, so an empty or failed fetch also blocks
			// retries for the next 20000 ms.
			mGetLastLocationtime = System.currentTimeMillis();
			if (ret == null) {
				LoggerFactory.getTraceLogger().info(TAG,
						"getLBSLocationFromAmap, retLocation is null");
			} else if (ret.getLatitude() == 0 && ret.getLongitude() == 0) {
				ret = null;
			}

		} catch (Throwable throwable) {
			LoggerFactory.getTraceLogger().error(TAG, "getLBSLocationFromAmap, error:" + throwable);
		}
		return ret;
	}

    private LBSLocation getLastLocationFromAMap(final Context context) {
        // Only reached through the synchronized getLBSLocationFromAmap, so this get-then-set pair
        // is not raced by other callers within this class.
        if (!mAmapWorking.get()) {
            mAmapWorking.set(true);
            LoggerFactory.getTraceLogger().info(TAG, "will new thread to get last location from amap");
			// The background thread creates a short-lived client, reads its last known location
			// and destroys it; the result travels back through mAMapLastLoction rather than a
			// return value.
			new Thread(new Runnable() {
				@Override
				public void run() {
					AMapLocationClient client = null;
					try {
						client = new AMapLocationClient(context);
						AMapLocation lastKnownLocation = client.getLastKnownLocation();
						client.onDestroy();
						client = null;
						if (lastKnownLocation != null) {
							LoggerFactory.getTraceLogger().info(TAG,
									"getLBSLocationFromAmap, Latitude：" + lastKnownLocation
											.getLatitude() + ",Longitude:" + lastKnownLocation.getLongitude() + ",Accuracy:" + lastKnownLocation.getAccuracy());

							// A null last known location leaves the shared field as it was, so a
							// value from an earlier fetch survives.
							mAMapLastLoction = LBSUtil.convertLocation(context,
									lastKnownLocation, 0);
						}

						try {
							synchronized (mAmapWorkLock) {
								// Wakes the caller waiting on mAmapWorkLock before its timeout
								// expires.
								mAmapWorkLock.notifyAll();
							}
						} catch (Throwable e) {
							LoggerFactory.getTraceLogger().error(TAG, e);
						}
						// Cleared only after the notify, so a caller arriving before this point
						// waits on the lock instead of starting another thread.
						mAmapWorking.set(false);
						LoggerFactory.getTraceLogger().info(TAG, "has last location and notifyAll");
					} catch (Throwable t) {
						// Logs the failure, clears the flag so a later fetch can start, and
						// destroys the client if it is still alive.
						LoggerFactory.getTraceLogger().error(TAG, t);
						mAmapWorking.set(false);
						if (client != null) {
							try {
								client.onDestroy();
							} catch (Throwable e) {
								LoggerFactory.getTraceLogger().error(TAG, e);
							}
						}
					}
				}
			}).start();
        }

        // The wait lasts 2000 ms on a thread named "main" and 3000 ms otherwise, and ends on a
        // notify or timeout, whichever comes first; the shared field is read afterwards whether or
        // not the fetch finished.
        long millis;
        String currentThreadName = Thread.currentThread().getName();
        if ("main".equals(currentThreadName)) {
            millis = 2000;
        } else {
            // 3s
            millis = 3000;
        }

        LoggerFactory.getTraceLogger().info(TAG, "will wait millis " + millis);
        try {
            synchronized (mAmapWorkLock) {
                mAmapWorkLock.wait(millis);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        // Falls back to the last location saved in secure preferences under these keys. Latitude
        // and longitude must both be non-empty; an empty or malformed accuracy string throws
        // during parsing, which is caught and leaves the field null.
        if (mAMapLastLoction == null) {
        	LoggerFactory.getTraceLogger().info(TAG, "load loaction form sp");
            try {
                SecureLBSSpInner sp = new SecureLBSSpInner(context);
                String accuracyStr = sp.getString("lastKnowLocationAccuracy", "");
                String latStr = sp.getString("lastKnowLocationLatitude", "");
                String lngStr = sp.getString("lastKnowLocationLongitude", "");
                long localTime = sp.getLong("lastKnowLocationLocalTime", 0);
                long locationTime = sp.getLong("lastKnowLocationLocationTime", 0);
            	LoggerFactory.getTraceLogger().info(TAG, "lat="+latStr+",lon="+lngStr+",accuracy="+accuracyStr);
                if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lngStr)) {
                    float accuracy = Float.parseFloat(accuracyStr);
                    double lat = Double.parseDouble(latStr);
                    double lng = Double.parseDouble(lngStr);

                    LBSLocation lbsLocation = new LBSLocation();
                    lbsLocation.setAccuracy(accuracy);
                    lbsLocation.setLatitude(lat);
                    lbsLocation.setLongitude(lng);
                    lbsLocation.setLocalTime(localTime);
                    lbsLocation.setLocationtime(locationTime);
                    // Stored in the shared field, so later calls return it even when the
                    // preferences are not read again.
                    mAMapLastLoction = lbsLocation;
                }
            } catch (Throwable e) {
            	LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

        return mAMapLastLoction;
    }

	/**
	 * Delivers a cached location to the listener and returns true only when one exists and is
	 * younger than timeout, which the caller fills with the request interval. For example, with an
	 * interval of 30000 a location 10000 ms old is served, while one 40000 ms old returns false so
	 * the caller starts a real request.
	 */
	private boolean getLocationFromCache(final LBSLocationListener listener, long startTime,
			long timeout, boolean isNeedAddress, String bizType, String isH5, String serviceType, boolean isFromNewInterface) {
		LoggerFactory.getTraceLogger().info(TAG, "getLocationFromCache,isFromNewInterface=" + isFromNewInterface);

		final LBSLocation lastlocation = getLBSLocationFromCache(lbsLocationContext);
		if (null != lastlocation
				&& System.currentTimeMillis() - lastlocation.getLocationtime() < timeout) {
			LoggerFactory.getTraceLogger().info(TAG,
					"getLocationFromCache, isNeedAddress=" + isNeedAddress);
			// An address request is served from cache only if mLastLocation exists and lies at the
			// same place; otherwise it counts as a miss even when the cached location is fresh.
			if (isNeedAddress) {
				if (null == mLastLocation
						|| !LBSUtil.isTheSameLocationByAccuracy(mLastLocation.getLatitude(),
								lastlocation.getLatitude(), mLastLocation.getLongitude(),
								lastlocation.getLongitude())) {
					return false;
				}

				LoggerFactory
						.getTraceLogger()
						.info(TAG,
								"getLocationFromCache, mLastAmapLocation != null && lat&lon is nearly");
				// Fills the cached location's address fields from mLastLocation before it is
				// handed to the listener.
				initLocationFromLastLocation(lastlocation, mLastLocation);

				LocationListenerWrapper.LocationResultWrapper wrapper = new LocationResultWrapper();
				wrapper.location = lastlocation;
				// Delivered synchronously on the main thread, before any one-shot wrapper is
				// created, so a hit never enters onceListenerMap or schedules a timeout check.
				LocationListenerWrapper.doLocationUpdate(listener, wrapper);

				LBSOnceResultParam param = new LBSOnceResultParam();
				param.mBizType = bizType;
				// Here the elapsed time covers only the cache lookup, including any wait for
				// AMap's last location.
				param.mLocatingInterval = System.currentTimeMillis() - startTime;
				param.isLocationSuccess = "T";
				param.mLBSLocation = lastlocation;
				param.mLocationMode = "cache";
				param.mReGeoCodeSuccess = reGeoCodeSuccess(lastlocation);
				param.isH5 = isH5;
				param.mServiceType = serviceType;
				param.mReGeoCodeMode = "amapCache";
				// A missing adcode is logged as an empty string.
				param.mReGeoCodeAdcode = TextUtils.isEmpty(lastlocation.getAdCode()) ? "" : lastlocation.getAdCode();
				LBSLogManager.printLog(param.initLocationLog());
			} else {
				LoggerFactory.getTraceLogger().info(TAG,
						"getLocationFromCache, isNeedAddress is false");
				// Only the cache flag is set; whatever address fields the cached location already
				// has are left unchanged.
				lastlocation.setCache(true);
				LocationListenerWrapper.LocationResultWrapper wrapper = new LocationResultWrapper();
				wrapper.location = lastlocation;
				LocationListenerWrapper.doLocationUpdate(listener, wrapper);

				LBSOnceResultParam param = new LBSOnceResultParam();
				param.mBizType = bizType;
				param.mLocatingInterval = System.currentTimeMillis() - startTime;
				param.isLocationSuccess = "T";
				param.mLBSLocation = lastlocation;
				param.mLocationMode = "cache";
				param.mReGeoCodeSuccess = reGeoCodeSuccess(lastlocation);
				param.isH5 = isH5;
				param.mServiceType = serviceType;
				param.mReGeoCodeMode = "amapCache";
				LBSLogManager.printLog(param.initLocationLog());
			}

			return true;
		} else {
			LoggerFactory.getTraceLogger().info(TAG,
					"getLocationFromCache, lastlocation == null || larger than interval");
			return false;
		}
	}

	/**
	 * 反地理编码是否成功(以AdCode、cityCode是否为空判断)
	 * 
	 * @param location
	 * @return
	 */
	private String reGeoCodeSuccess(LBSLocation location) {
		// Returns "T" when at least one of adcode and city code is present and "F" when both are
		// empty or the location is null; for example an empty adcode with a non-empty city code
		// gives "T".
		if (location == null) {
			return "F";
		}
		if (TextUtils.isEmpty(location.getAdCode()) && TextUtils.isEmpty(location.getCityCode())) {
			return "F";
		}
		return "T";
	}

	/**
	 * 设置前一次定位位置
	 * 
	 * @param location
	 */
	private synchronized void setLastKnownLocation(LBSLocation location, boolean gpsEnable) {
		// Synchronized and called from the wrappers' background threads. It needs a context and a
		// location, stamps the local time, adds the location to the cache, saves it to secure
		// preferences and sends the location broadcast.
		if (null == lbsLocationContext || location == null) {
			LoggerFactory.getTraceLogger()
					.error(TAG,
							"setLastKnownLocation, lbslocationContext == null || location == null, location="
									+ location);
			return;
		}
		LoggerFactory.getTraceLogger().error(TAG,
				"setLastKnownLocation, start, hasAddress=" + gpsEnable);

		location.setLocalTime(System.currentTimeMillis());
			this.mCacheManager.addLBSLocationToCache(location);
		String countryCode;
		SecureLBSSpInner sp = new SecureLBSSpInner(lbsLocationContext);
		// The previous country is read before the save below overwrites it; "0" is the default
		// meaning no country was stored yet.
		countryCode = sp.getString("lastKnowLocationCountry", "0");
		sp.saveLocationToSharedPreferences(location, gpsEnable, "LBSLocationCoreImpl");


		LBSUtil.sendLBSBroadcast(lbsLocationContext, location, TAG);

		LoggerFactory.getTraceLogger().info(TAG,
				"coreimpl, setLastKnownLocation, country=" + location.getCountry());
		// Callers pass their address flag here. The country-change broadcast is sent only when the
		// address flag is set, the new country is non-empty, a previous country was stored and it
		// differs from the new one.
		if (gpsEnable) {
			if (TextUtils.isEmpty(location.getCountry())) {
				LoggerFactory.getTraceLogger().info(TAG,
						"coreimpl, setLastKnownLocation, country==null");
				return;
			}
			if ("0".equals(countryCode)) {
				// 首次获取countryCode
			} else if (!countryCode.equals(location.getCountry())) {
				// 国家发生变化
				LBSUtil.sendBroadcastWithCountryChange(lbsLocationContext,
						location.getCountry(), TAG);
			}
		}
		LoggerFactory.getTraceLogger().error(TAG, "setLastKnownLocation, end");
	}




	/**
	 * Runs on the main thread. interval serves as the cache age limit and timeOut as the delay of
	 * the timeout check; exceptions are only logged, so the listener then gets no callback.
	 */
	private void startOnceLocation(LBSLocationListener listener, boolean gpsEnable, long interval,
			long timeOut, boolean isNeedAddress, String bizType, String reGeocodeMode,
			boolean isNeedSpeed, String isH5, boolean isWifiServiceEable, String serviceType,
			boolean needLog, boolean isFromNewInterface) {
		LoggerFactory.getTraceLogger().info(
				TAG,
				"startLocation,needLog=" + needLog + ",serviceType=" + serviceType
						+ ",reGeocodeMode=" + reGeocodeMode);

		long startTime = System.currentTimeMillis();
		try {
			long cacheRequestStartTime = startTime;
			// 是否命中cache
			boolean inCache = getLocationFromCache(listener, cacheRequestStartTime, interval,
					isNeedAddress, bizType, isH5, serviceType, isFromNewInterface);
			LoggerFactory.getTraceLogger().info(TAG, "startLocation,inCache=" + inCache);
			if (!inCache) {
				startOnceLocationWithLBS(listener, gpsEnable, interval, timeOut, isNeedAddress,
						bizType, reGeocodeMode, isNeedSpeed, isH5, isWifiServiceEable, serviceType,
						cacheRequestStartTime, isFromNewInterface);
				// Scheduled for every cache miss, including requests that only joined another
				// wrapper's running location, so each request's own timeout is enforced.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						checkLocationTimeOut();
					}
				}, timeOut);
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "startLocation, location error:" + e);

		}
	}

	/**
	 * Creates and registers the wrapper, stamping it with the request start time that timeouts and
	 * cost logs measure from. It then joins any wrapper already running a client, or else starts
	 * its own.
	 */
	private void startOnceLocationWithLBS(LBSLocationListener listener, boolean gpsEnable,
			long interval, long timeOut, boolean isNeedAddress, String bizType,
			String reGeocodeMode, boolean isNeedSpeed, String isH5, boolean isWifiServiceEable,
			String serviceType, long cacheRequestStartTime, boolean isFromNewInterface) {
		LoggerFactory.getTraceLogger().info(
				TAG,
				"startOnceLocationWithLBS, isFromNewInterface="
						+ isFromNewInterface);

		OnceLocationListenerWrapper wrapperEntity = new OnceLocationListenerWrapper(listener,
				timeOut, interval, bizType, serviceType, reGeocodeMode, gpsEnable, isNeedSpeed,
				isH5, isWifiServiceEable);
		wrapperEntity.locationRequestTimestamp = cacheRequestStartTime;
		onceListenerMap.put(listener, wrapperEntity);
		// 已有正在定位的监听时等待其结果
		OnceLocationListenerWrapper targetWrapper = null;
		for (Map.Entry<LBSLocationListener, OnceLocationListenerWrapper> entry : onceListenerMap
				.entrySet()) {
			OnceLocationListenerWrapper otherWrapper = entry.getValue();
			// The wrapper just added still has isStartLocation false, so it can never be chosen as
			// its own target.
			if (otherWrapper.isStartLocation) {
				targetWrapper = otherWrapper;
				break;
			}
		}
		if (targetWrapper != null) {
			LoggerFactory.getTraceLogger().info(TAG,
					"startOnceLocation,there is requestLocation ING! wait for target: " + targetWrapper.mListener.getClass().getName());
			// No client is started; the running wrapper's result reaches this one through
			// notifyAllWrapperLoaction, or its own timeout check fails it.
			return;
		} else {
			LoggerFactory.getTraceLogger().error(TAG,
					"startOnceLocation,targetWrapper == null");
			try {
				wrapperEntity.startLocation(isNeedAddress);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG,
						"startOnceLocation,once listenerWrapper.startLocation:", e);
				LocationListenerWrapper.LocationResultWrapper resultWrapper = new LocationResultWrapper();
				resultWrapper.errorCode = -1;
				// A start failure, such as a power refusal, is reported as code -1 to this wrapper
				// and to every wrapper waiting in the map, and each of them is then removed.
				wrapperEntity.notifyAllWrapperLoaction(false, resultWrapper);
			}
		}
	}




	/**
	 * Owns one AMap client per continuous listener, forwards each result to that listener,
	 * persists good results, and counts outcomes for the summary logged by onDestroy.
	 */
	private class ContinuousLocationListenerWrapper implements AMapLocationListener {
		/**
		 * Created by the first startLocation; each entry is "lat~lng~accuracy|", with zeros
		 * standing for failed callbacks.
		 */
		private ArrayList<String>		resultList;
		private LBSLocationListener		mListener;

		private AMapLocationClient	mLocationClientContinuous	= null;
		private String				bizType;
		private boolean				isNeedSpeed;
		private String				isH5;
		/**
		 * Counts every callback, including zero-coordinate results, which increase
		 * dataErrorAccount but neither successAccount nor failAccount.
		 */
		private long				totalAccount;
		private long				failAccount;
		private long				successAccount;
		private long				dataErrorAccount;
		/**
		 * Turns true on the first valid location and never goes back, so one success marks the
		 * whole session as successful.
		 */
		private boolean				succeed;
		/**
		 * Holds the most recent error code, which is reported only when the session never
		 * succeeded.
		 */
		private int					errCode;
		/**
		 * Set in startLocation to true unless isH5 is "T", and passed to setLastKnownLocation as
		 * its address flag.
		 */
		private boolean       isNeedAddress;
		private long startTime;

		public ContinuousLocationListenerWrapper(LBSLocationListener listener, String bizType,
				boolean isNeedSpeed, String isH5) {
			super();
			this.mListener = listener;
			this.bizType = bizType;
			this.isNeedSpeed = isNeedSpeed;
			this.isH5 = isH5;

			successAccount = 0;
			failAccount = 0;
			totalAccount = 0;
			dataErrorAccount = 0;
		}


		/**
		 * Acts only while a client exists, so a second call does nothing. It records power use
		 * over the session length and logs a summary of the session.
		 */
		public void onDestroy() {
			if (mLocationClientContinuous != null) {
				try {
					long endTime = System.currentTimeMillis();
					mLocationClientContinuous.unRegisterLocationListener(this);
					mLocationClientContinuous.onDestroy();
					mLocationClientContinuous = null;

					LBSLogUtil.notePowerConsume(mListener, false, false, endTime - startTime, -1, bizType,
							true, isNeedSpeed, isH5, null);

					String isSuccess = "";
					String errCode = "";
					if (!succeed) {
						isSuccess = "F";
						errCode = "" + this.errCode;
					} else {
						isSuccess = "T";
					}
					StringBuilder builder = new StringBuilder();
					if(resultList!=null){
						int size = resultList.size();
						// With no recorded entries it returns here, so no summary line is printed,
						// although the power note above was already sent.
						if(size <= 0){
							return;
						}
						// 最多记录最近300条
						if (size > 300) {
							// Keeps only the newest 300 entries; for example a list of 350 starts
							// at index 50 and appends indices 50 to 349.
							for (int i=size-300; i<size; i++){
								builder.append(resultList.get(i));
							}
						} else {
							for (int i=0; i<size; i++){
								builder.append(resultList.get(i));
							}
						}
						// Removes the trailing '|' of the last entry; the list is non-empty here,
						// so there is always a character to delete.
						builder.deleteCharAt(builder.length() - 1);
					}

					LBSContinueResultParam param = new LBSContinueResultParam();
					param.mBizType = bizType;
					param.mLocatingInterval = "";
					param.isLocationSuccess = isSuccess;
					param.mLocationListStr = (resultList == null ? null : builder.toString());
					param.mStartTime = startTime;
					param.mEndTime = endTime;
					param.mErrorCode = errCode;
					param.isH5 = isH5;
					param.mTotalCount = totalAccount;
					param.mSucCount = successAccount;
					param.mFailCount = failAccount;
					param.mErrorAccount = dataErrorAccount;

					LBSLogManager.printLog(param.initLocationLog());

				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().error(TAG, e);
				}
			}
		}


		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			LoggerFactory
					.getTraceLogger()
					.info(TAG,
							"LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#aMapLocation:" + aMapLocation);
			if (aMapLocation == null) {
				mListener.onLocationFailed(-1);
				if (resultList != null) {
					resultList.add("0.0~0.0~0.0|");
				}
				errCode = -1;
				failAccount++;
				totalAccount++;
			} else if (aMapLocation.getErrorCode() == 0) {
				totalAccount++;
				final LBSLocation saveLocation = LBSUtil.convertLocation(lbsLocationContext,
						aMapLocation, 0);
				// When conversion yields null the else branch runs: the callback counts as a
				// success and the listener receives null.
				if (saveLocation != null && saveLocation.getLatitude() == 0 && saveLocation.getLongitude() == 0) {
					dataErrorAccount++;
					LoggerFactory.getTraceLogger().error(
							TAG,
							"LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#success, but error data! aMapLocation:" + aMapLocation);
					if (resultList != null) {
						resultList.add(saveLocation.getLatitude() + "~" + saveLocation.getLongitude() + "~" + saveLocation.getAccuracy() + "|");
					}
					errCode = -1;

				} else {
					succeed = true;
					successAccount++;
					// Persisting runs on its own thread because setLastKnownLocation is
					// synchronized and writes preferences and sends broadcasts; the list entry is
					// therefore added on that thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							if (saveLocation != null) {
								setLastKnownLocation(saveLocation, isNeedAddress);
								if (resultList != null) {
									resultList.add(saveLocation.getLatitude() + "~" + saveLocation.getLongitude() + "~" + saveLocation.getAccuracy() + "|");
								}

								LoggerFactory
										.getTraceLogger()
										.info(TAG,
												"LBSLocationProxyImpl#ContinuousLocation()##" + "Latitude：" + saveLocation.getLatitude() + "|Longitude:" + saveLocation.getLongitude() + "|Accuracy:" + saveLocation.getAccuracy() + "|Speed:" + saveLocation.getSpeed());
							}
						}
					}, "set_lastknownlocation_process").start();
					if (mListener != null) {
						mListener.onLocationUpdate(saveLocation);
						LoggerFactory.getTraceLogger().info(
								TAG,
								"LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#mListener:" + mListener);
					}
				}

			} else {
				if (resultList != null) {
					resultList.add("0.0~0.0~0.0|");
				}
				errCode = aMapLocation.getErrorCode();
				LoggerFactory.getTraceLogger().info(
						TAG,
						"LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#ErrorCode:" + aMapLocation.getErrorCode());
				if (mListener != null) {
					mListener.onLocationFailed(aMapLocation.getErrorCode());
				}
				failAccount++;
				totalAccount++;
			}
			// Logs the full set of continuous listeners after every callback.
			logContinuousLocationListeners();
		}

		/**
		 * The first call builds a high-accuracy continuous client with Wi-Fi scan and mock
		 * locations off, sensors following isNeedSpeed, and addresses unless isH5 is "T". A later
		 * call on the same wrapper unregisters and destroys the existing client and passes a null
		 * option to the power check.
		 */
		public void startLocation(long interval, long startTime) throws Exception {
			AMapLocationClientOption option;
			if (mLocationClientContinuous == null) {
				this.startTime = startTime;
				resultList = new ArrayList<String>();
				mLocationClientContinuous = new AMapLocationClient(lbsLocationContext);
				option = new AMapLocationClientOption();
				// The protocol setter is static, so it applies to the whole AMap library, not just
				// this client.
				AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTPS);
				mLocationClientContinuous.setLocationListener(this);
				option.setLocationMode(AMapLocationMode.Hight_Accuracy);
				isNeedAddress = !TextUtils.equals(isH5, "T");
				option.setNeedAddress(isNeedAddress);
				option.setOnceLocation(false);
				option.setWifiScan(false);
				option.setMockEnable(false);
				if (isNeedSpeed) {
					option.setSensorEnable(true);
				} else {
					option.setSensorEnable(false);
				}
				// An interval of 0 becomes 2000 ms; any other value is passed through unchanged.
				option.setInterval(interval == 0 ? 2000 : interval);
				mLocationClientContinuous.setLocationOption(option);
			} else {
				option = null;
				try {
					mLocationClientContinuous.unRegisterLocationListener(this);
					mLocationClientContinuous.onDestroy();
				} catch (Throwable t) {
					Log.w(TAG, t);
				}
			}
			LoggerFactory.getTraceLogger().info(
					TAG,
					"LBSLocationProxyImpl#ContinuousLocationListenerWrapper#startLocation()#listener count:" + continiusListenerMap.size());
			// A refusal throws before startLocation, so the client is built but never started, and
			// the caller destroys the wrapper.
			if (!LBSLogUtil.notePowerConsume(mListener, true, false, -1, -1, bizType, true,
					isNeedSpeed, isH5, option)) {
				throw new LBSRefusedByPowerException();
			}
			mLocationClientContinuous.startLocation();
		}

	}

	/**
	 * One pending one-shot request. Only a wrapper that found no other started wrapper runs a
	 * client, and whichever result it gets is fanned out to it and every wrapper waiting in
	 * onceListenerMap.
	 */
	private class OnceLocationListenerWrapper implements AMapLocationListener {
		/**
		 * Set when the wrapper has been answered and removed; later callbacks, including its own
		 * scheduled timeout, are ignored.
		 */
		private AtomicBoolean			hasRemoved					= new AtomicBoolean(false);
		/**
		 * True only between startLocation and onDestroy, and used by startOnceLocationWithLBS to
		 * choose which running wrapper a new request joins.
		 */
		private boolean					isStartLocation;

		private AMapLocationClient		mLocationClientOnce			= null;
		private LBSLocationListener		mListener;
		/**
		 * The timeout duration in ms, compared with elapsed time in checkLocationTimeOut.
		 */
		private long locationTimeoutMillis;
		/**
		 * Holds the caller's interval; it sets the floor for AMap's last-location life cycle and
		 * is passed to the power check.
		 */
		private long locationCacheTimeTimestamp;
		private boolean					mIsNeedAddress;
		private String					bizType;
		private String serviceType;
		private String					reGeocodeMode;
		private boolean					highAccuracy;
		private boolean					isNeedSpeed;
		private String					isH5;
		private boolean					canWatingWifiScan;
		/**
		 * Start time of the request, set by startOnceLocationWithLBS; the timeout check and every
		 * cost log subtract it from the current time.
		 */
		private long				locationRequestTimestamp;

		/**
		 * Waiting for a Wi-Fi scan is off unless the ten-argument constructor turns it on.
		 */
		public OnceLocationListenerWrapper(LBSLocationListener listener,
				long locationTimeoutMillis, long locationCacheTimeTimestamp, String bizType, String serviceType,
				String reGeocodeMode, boolean highAccuracy, boolean isNeedSpeed, String isH5) {
			super();
			mListener = listener;
			this.locationTimeoutMillis = locationTimeoutMillis;
			this.locationCacheTimeTimestamp = locationCacheTimeTimestamp;
			this.bizType = bizType;
			this.serviceType = serviceType;
			this.reGeocodeMode = reGeocodeMode;
			this.highAccuracy = highAccuracy;
			this.isNeedSpeed = isNeedSpeed;
			this.isH5 = isH5;
			this.canWatingWifiScan = false;
		}
		public OnceLocationListenerWrapper(LBSLocationListener listener,
				long locationTimeoutMillis, long locationCacheTimeTimestamp, String bizType, String serviceType,
				String reGeocodeMode, boolean highAccuracy, boolean isNeedSpeed, String isH5, boolean canWatingWifiScan) {
			this(listener, locationTimeoutMillis, locationCacheTimeTimestamp, bizType, serviceType, reGeocodeMode, highAccuracy, isNeedSpeed, isH5);
			this.canWatingWifiScan = canWatingWifiScan;
		}

		/**
		 * Asks AlipayAuthenticator for three result/key pairs (types "wifi", "cell" and "corse")
		 * and returns a location carrying them, flagged as coming from the AMap app. On an
		 * Exception it fails the listener with the AMap error code and returns null, and the
		 * caller then still reports a success with that null location.
		 */
		private LBSLocation getapplocation(AMapLocation aMapLocation){
			try {
				Bundle requestBundle = new Bundle();
				requestBundle.putString("type", "wifi");

				Bundle bd_wifi = AlipayAuthenticator.Instance().process(requestBundle);
				String wifilocation =bd_wifi.getString("result");
				String wifi_key = bd_wifi.getString("key");

				requestBundle= new Bundle();
				requestBundle.putString("type", "cell");

				Bundle bd_cell = AlipayAuthenticator.Instance().process(requestBundle);
				String celllocation =bd_cell.getString("result");
				String cell_key = bd_cell.getString("key");


				requestBundle= new Bundle();
				requestBundle.putString("type", "corse");

				Bundle bd_corselocation = AlipayAuthenticator.Instance().process(requestBundle);
				String corselocation =bd_corselocation.getString("result");
				String corselocation_key = bd_corselocation.getString("key");


				// The string is only the provider name given to Location; latitude and longitude
				// stay at their default zero.
				Location location = new Location("{'lon':0,'lat':0}");
				LBSLocation lbslocation = new LBSLocation(location);
				lbslocation.setIsGetAMapAPP(true);

				lbslocation.setWifiLocation(wifilocation);
				lbslocation.setWifiLocationkey(wifi_key);
				lbslocation.setCellInfo(celllocation);
				lbslocation.setCellInfokey(cell_key);
				lbslocation.setCorseLocation(corselocation);
				lbslocation.setCorseLocationkey(corselocation_key);

				return lbslocation;
			} catch (Exception e) {
				if (mListener != null && aMapLocation != null) {
					LoggerFactory.getTraceLogger().error(TAG,
							"LBSLocationProxyImpl#OnceLocationListenerWrapper#getapplocation ErrorCode:" + aMapLocation.getErrorCode() + " detail: " + aMapLocation.getLocationDetail());
					mListener.onLocationFailed(aMapLocation.getErrorCode());
				}
			}

			return null;
		}
		/**
		 * Answers this wrapper and every wrapper that is not running its own client, then removes
		 * each through setHasRemoved. Other running wrappers are left alone; for example, if A is
		 * running and B and C wait, A's result reaches A, B and C and the map empties.
		 */
		private void notifyAllWrapperLoaction(boolean isSuccess, LocationResultWrapper resultWrapper){
			LoggerFactory.getTraceLogger().info(
					TAG,
					"LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()#isSuccess:" + isSuccess + "|result:" + resultWrapper);
			try {
				for (Map.Entry<LBSLocationListener, OnceLocationListenerWrapper> entry : onceListenerMap.entrySet()) {
					OnceLocationListenerWrapper val = entry.getValue();
					if (val == this || !val.isStartLocation) {
						if (val != null && val.mListener != null) {
							if (val == this) {
								LoggerFactory.getTraceLogger().info(
										TAG,
										"LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()# is myself");
							} else {
								LoggerFactory
										.getTraceLogger()
										.info(TAG,
												"LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()# is others: " + val.mListener);
							}
							if (isSuccess) {
								// Delivery goes through LocationListenerWrapper's static helpers,
								// the same ones the cache path uses.
								LocationListenerWrapper.doLocationUpdate(val.mListener, resultWrapper);
							} else {
								LocationListenerWrapper.doLocationFailed(val.mListener, resultWrapper);
							}
							LoggerFactory.getTraceLogger().info(
									TAG,
									"notifyAllWrapperLoaction, end,listener="
											+ val.mListener);
							// Destroys the answered wrapper's client and drops it from the map, so
							// its own pending timeout finds nothing.
							val.setHasRemoved(true);
						}
					}
				}
			} catch (Throwable e) {
				LoggerFactory
						.getTraceLogger()
						.info(TAG,
								"LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()#error:" + e);
			}
		}

		/**
		 * Called for every answered wrapper; its client is destroyed before the map entry keyed by
		 * its listener is removed and the ignore flag is set.
		 */
		private void setHasRemoved(boolean hasRemoved) {
			try {
				onDestroy();
				if (mListener != null) {
					LoggerFactory
							.getTraceLogger()
							.warn(TAG,
									"LBSLocationProxyImpl#OnceLocationListenerWrapper#LocationManagerProxy.destroy():mListener"
											+ mListener.getClass().getName());
				}
				onceListenerMap.remove(mListener);
				this.hasRemoved.set(hasRemoved);
				LoggerFactory.getTraceLogger().info(
						TAG,
						"LBSLocationProxyImpl#OnceLocationListenerWrapper#setHasRemoved() hasRemoved:" + hasRemoved);
				logOnceLocationListeners();
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(
						TAG,
						"LBSLocationProxyImpl#OnceLocationListenerWrapper#setHasRemoved error:" + e);
			}
		}

		/**
		 * Clears isStartLocation first, so the wrapper stops being a join target even if
		 * destroying the client throws.
		 */
		public void onDestroy() {
			isStartLocation = false;
			if (mLocationClientOnce != null) {
				try {
					mLocationClientOnce.unRegisterLocationListener(this);
					mLocationClientOnce.onDestroy();
					mLocationClientOnce = null;
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().error(
							TAG,
							"LBSLocationProxyImpl#OnceLocationListenerWrapper#onDestroy() error:" + e);
				}
			}
		}



		@SuppressWarnings("deprecation")
		@Override
		public void onLocationChanged(final AMapLocation aMapLocation) {

			LoggerFactory.getTraceLogger().info(
					TAG,
					"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#aMapLocation:" + aMapLocation);

			if (hasRemoved.get()) {
				LoggerFactory.getTraceLogger().info(TAG,
						"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#aMapLocation: hasRemoved()=true");
				return;
			}
			if (aMapLocation == null) {
				LoggerFactory.getTraceLogger().info(TAG,
						"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#amapLocation is null");
				// The entry is looked up only for its start timestamp; if it is already gone, the
				// log is printed without the locating interval.
				OnceLocationListenerWrapper requestWrapper = onceListenerMap.get(mListener);

				LocationResultWrapper resultWrapper = new LocationResultWrapper();
				resultWrapper.amapLocation = aMapLocation;
				resultWrapper.errorCode = -1;

				LBSOnceResultParam param = new LBSOnceResultParam();
				param.mBizType = bizType;
				param.mErrorCode = "-1";
				param.isH5 = isH5;
				param.mServiceType = serviceType;
				param.mReGeoCodeMode = reGeocodeMode;
				param.mReGeoCodeLevel = 0;
				param.mAMapLocation = aMapLocation;
				if (requestWrapper != null) {
					param.mLocatingInterval = System.currentTimeMillis() - requestWrapper.locationRequestTimestamp;
					LBSLogManager.printLog(param.initLocationLog());

					LoggerFactory
							.getTraceLogger()
							.info(TAG,
									"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location failed, cost time:" + (System.currentTimeMillis() - requestWrapper.locationRequestTimestamp) + "ms");
				} else {
					LBSLogManager.printLog(param.initLocationLog());
				}
				// A timeout lands here as well, so every waiting wrapper receives code -1 along
				// with this one.
				notifyAllWrapperLoaction(false, resultWrapper);

			} else if (aMapLocation.getErrorCode() == 0) {
				final LBSLocation saveLocation = LBSUtil.convertLocation(lbsLocationContext, aMapLocation, 0);
				if(saveLocation != null){
				LoggerFactory
						.getTraceLogger()
						.info(TAG,
								"LBSLocationProxyImpl#OnceLocation()##" + "Latitude：" + saveLocation.getLatitude() + "|Longitude:" + saveLocation.getLongitude() + "|Accuracy:" + saveLocation.getAccuracy() + "|Speed:" + saveLocation.getSpeed());
					// Zero latitude and longitude are treated as bad data and reported as failure
					// -1, not as a location.
					if (saveLocation.getLatitude() == 0 && saveLocation.getLongitude() == 0) {
						LoggerFactory
								.getTraceLogger()
								.error(TAG,
										"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location success, but error data! newLocation:" + saveLocation);
						final OnceLocationListenerWrapper requestWrapper = onceListenerMap.get(mListener);

						LocationResultWrapper resultWrapper = new LocationResultWrapper();
						resultWrapper.amapLocation = aMapLocation;
						resultWrapper.errorCode = -1;

						LBSOnceResultParam param = new LBSOnceResultParam();
						param.mBizType = bizType;
						param.mErrorCode = "-1";
						param.mReGeoCodeSuccess = reGeoCodeSuccess(saveLocation);
						param.isH5 = isH5;
						param.mServiceType = serviceType;
						param.mReGeoCodeMode = reGeocodeMode;
						param.mReGeoCodeLevel = 0;
						param.mReGeoCodeAdcode = saveLocation.getAdCode();
						param.mAMapLocation = aMapLocation;
						if (requestWrapper != null) {
							param.mLocatingInterval = System.currentTimeMillis() - requestWrapper.locationRequestTimestamp;
							LBSLogManager.printLog(param.initLocationLog());

							LoggerFactory
									.getTraceLogger()
									.info(TAG,
											"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location success, but error data, cost time:" + (System.currentTimeMillis() - requestWrapper.locationRequestTimestamp) + "ms");
						} else {
							LBSLogManager.printLog(param.initLocationLog());
						}

						notifyAllWrapperLoaction(false, resultWrapper);

					} else {
						LoggerFactory
								.getTraceLogger()
								.info(TAG,
										"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#mListener:" + mListener);
						LocationResultWrapper resultWrapper = new LocationResultWrapper();
						resultWrapper.amapLocation = aMapLocation;
						resultWrapper.location = saveLocation;
						resultWrapper.errorCode = 0;

						try {
							OnceLocationListenerWrapper requestWrapper = onceListenerMap.get(mListener);

							LBSOnceResultParam param = new LBSOnceResultParam();
							param.mBizType = bizType;
							param.isLocationSuccess = "T";
							// Converted again solely for the log, so the logged object is separate
							// from the one delivered to listeners.
							param.mLBSLocation = LBSUtil.convertLocation(lbsLocationContext, aMapLocation, 0);
							param.mLocationMode = aMapLocation.getProvider();
							param.mReGeoCodeSuccess = reGeoCodeSuccess(saveLocation);
							param.isH5 = isH5;
							param.mServiceType = serviceType;
							param.mReGeoCodeMode = reGeocodeMode;
							param.mReGeoCodeLevel = 0;
							param.mReGeoCodeAdcode = aMapLocation.getAdCode();
							param.mAMapLocation = aMapLocation;
							if (requestWrapper != null) {
								param.mLocatingInterval = System.currentTimeMillis() - requestWrapper.locationRequestTimestamp;
								LBSLogManager.printLog(param.initLocationLog());

								LoggerFactory
										.getTraceLogger()
										.info(TAG,
												"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location success, cost time:" + (System.currentTimeMillis() - requestWrapper.locationRequestTimestamp) + "ms");
							} else {
								LBSLogManager.printLog(param.initLocationLog());
							}
						} catch (Throwable e) {
							LoggerFactory.getTraceLogger().warn(TAG, e);
						}
						// Listeners are answered before mLastLocation is updated and before the
						// location is persisted on a separate thread.
						notifyAllWrapperLoaction(true, resultWrapper);
						// 如果需要地址，缓存保存高德定位结果
						if ("2".equals(serviceType)) {
							mLastLocation = saveLocation;
						}
						// Persisting uses the address flag saved by startLocation and runs off the
						// main thread, since setLastKnownLocation is synchronized and writes
						// preferences.
						new Thread(new Runnable() {

							@Override
							public void run() {
								setLastKnownLocation(saveLocation, mIsNeedAddress);
							}
						}, "set_lastknownlocation_process").start();
					}

				} else{
					// Conversion returned null: the callback is still reported as a success with a
					// null location, and for an address request mLastLocation becomes null.
					LoggerFactory
							.getTraceLogger()
							.info(TAG,
									"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#mListener:" + mListener);
					LocationResultWrapper resultWrapper = new LocationResultWrapper();
					resultWrapper.amapLocation = aMapLocation;
					resultWrapper.location = saveLocation;
					resultWrapper.errorCode = 0;

					try {
						OnceLocationListenerWrapper requestWrapper = onceListenerMap.get(mListener);

						LBSOnceResultParam param = new LBSOnceResultParam();
						param.mBizType = bizType;
						param.isLocationSuccess = "T";
						param.mLBSLocation = LBSUtil.convertLocation(lbsLocationContext, aMapLocation, 0);
						param.mLocationMode = aMapLocation.getProvider();
						param.mReGeoCodeSuccess = reGeoCodeSuccess(saveLocation);
						param.isH5 = isH5;
						param.mServiceType = serviceType;
						param.mReGeoCodeMode = reGeocodeMode;
						param.mReGeoCodeLevel = 0;
						param.mReGeoCodeAdcode = aMapLocation.getAdCode();
						param.mAMapLocation = aMapLocation;
						if (requestWrapper != null) {
							param.mLocatingInterval = System.currentTimeMillis() - requestWrapper.locationRequestTimestamp;
							LBSLogManager.printLog(param.initLocationLog());

							LoggerFactory
									.getTraceLogger()
									.info(TAG,
											"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location success, cost time:" + (System.currentTimeMillis() - requestWrapper.locationRequestTimestamp) + "ms");
						} else {
							LBSLogManager.printLog(param.initLocationLog());
						}
					} catch (Throwable e) {
						LoggerFactory.getTraceLogger().warn(TAG, e);
					}
					notifyAllWrapperLoaction(true, resultWrapper);
					// 如果需要地址，缓存保存高德定位结果
					if ("2".equals(serviceType)) {
						mLastLocation = saveLocation;
					}
					new Thread(new Runnable() {

						@Override
						public void run() {
							setLastKnownLocation(saveLocation, mIsNeedAddress);
						}
					}, "set_lastknownlocation_process").start();
				}

			} else {
				LoggerFactory
						.getTraceLogger()
						.info(TAG,
								"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#ErrorCode= " + aMapLocation.getErrorCode()+ " " + aMapLocation.getLocationDetail());

				// Cleared before use, so setting the switch once affects only one error callback.
				if (sdkLocationFailedisFromAPP) {
					sdkLocationFailedisFromAPP = false;
					LoggerFactory
							.getTraceLogger()
							.info(TAG,
									"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#SDKonLocation Error Start AmapAPP Location");

					final OnceLocationListenerWrapper requestWrapper = onceListenerMap.get(mListener);

					// Initialization is asynchronous and the result is built in its callback; the
					// result is built whatever code init reports, but the init flag is set only on
					// 0, so a later fallback calls init again.
					if (alipayAuthenticatorinit == false) {
						AlipayAuthenticator.Instance().init(lbsLocationContext,
								new AlipayAuthenticator.InitCallback() {
									@Override
									public void callback(int errCode) {
										if (errCode == 0) {
											alipayAuthenticatorinit = true;
										}

										LBSLocation lbslocation = getapplocation(aMapLocation);

										LocationResultWrapper resultWrapper = new LocationResultWrapper();
										resultWrapper.amapLocation = aMapLocation;
										resultWrapper.errorCode = 0;
										resultWrapper.location = lbslocation;

										// Reported as a success with error code 0 although AMap
										// failed; the location is null if getapplocation threw.
										notifyAllWrapperLoaction(true,
												resultWrapper);

										LBSOnceResultParam param = new LBSOnceResultParam();
										param.mBizType = bizType;
										param.isLocationSuccess = "T";
										param.mLBSLocation = LBSUtil.convertLocation(lbsLocationContext, aMapLocation, 0);
										param.mLocationMode = "amapapp";
										param.mReGeoCodeSuccess = reGeoCodeSuccess(lbslocation);
										param.isH5 = isH5;
										param.mServiceType = serviceType;
										param.mReGeoCodeMode = reGeocodeMode;
										param.mReGeoCodeLevel = 0;
										param.mReGeoCodeAdcode = aMapLocation.getAdCode();
										param.mAMapLocation = aMapLocation;
										if (requestWrapper != null) {
											param.mLocatingInterval = System.currentTimeMillis() - requestWrapper.locationRequestTimestamp;
											LBSLogManager.printLog(param.initLocationLog());

											LoggerFactory
													.getTraceLogger()
													.info(TAG,
															"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#amapapp location success, cost time:" + (System.currentTimeMillis() - requestWrapper.locationRequestTimestamp) + "ms");
										} else {
											LBSLogManager.printLog(param.initLocationLog());
										}

									}
								});
					} else {

						// Already initialized, so the fallback result is built and delivered
						// synchronously in this callback.
						LBSLocation lbsLocation = getapplocation(aMapLocation);

						LocationResultWrapper resultWrapper = new LocationResultWrapper();
						resultWrapper.amapLocation = aMapLocation;
						resultWrapper.errorCode = 0;
						resultWrapper.location = lbsLocation;

						notifyAllWrapperLoaction(true, resultWrapper);

						LBSOnceResultParam param = new LBSOnceResultParam();
						param.mBizType = bizType;
						param.isLocationSuccess = "T";
						param.mLBSLocation = LBSUtil.convertLocation(lbsLocationContext, aMapLocation, 0);
						param.mLocationMode = "amapapp";
						param.mReGeoCodeSuccess = reGeoCodeSuccess(lbsLocation);
						param.isH5 = isH5;
						param.mServiceType = serviceType;
						param.mReGeoCodeMode = reGeocodeMode;
						param.mReGeoCodeLevel = 0;
						param.mReGeoCodeAdcode = aMapLocation.getAdCode();
						param.mAMapLocation = aMapLocation;
						if (requestWrapper != null) {
							param.mLocatingInterval = System.currentTimeMillis() - requestWrapper.locationRequestTimestamp;
							LBSLogManager.printLog(param.initLocationLog());

							LoggerFactory
									.getTraceLogger()
									.info(TAG,
											"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#amapapp location success, cost time:" + (System.currentTimeMillis() - requestWrapper.locationRequestTimestamp) + "ms");
						} else {
							LBSLogManager.printLog(param.initLocationLog());
						}
					}

				} else {
					LoggerFactory.getTraceLogger().error(
							TAG,
							"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#SDKonLocation Error");

					// Plain failure: the AMap error code is logged and forwarded to this wrapper
					// and every waiting wrapper.
					OnceLocationListenerWrapper requestWrapper = onceListenerMap.get(mListener);

					LocationResultWrapper resultWrapper = new LocationResultWrapper();
					resultWrapper.amapLocation = aMapLocation;
					resultWrapper.errorCode = aMapLocation.getErrorCode();

					LBSOnceResultParam param = new LBSOnceResultParam();
					param.mBizType = bizType;
					param.mLocationMode = "amapapp";
					param.mErrorCode = String.valueOf(aMapLocation.getErrorCode());
					param.isH5 = isH5;
					param.mServiceType = serviceType;
					param.mReGeoCodeMode = reGeocodeMode;
					param.mReGeoCodeLevel = 0;
					param.mReGeoCodeAdcode = aMapLocation.getAdCode();
					param.mAMapLocation = aMapLocation;
					if (requestWrapper != null) {
						param.mLocatingInterval = System.currentTimeMillis() - requestWrapper.locationRequestTimestamp;
						LBSLogManager.printLog(param.initLocationLog());

						LoggerFactory
								.getTraceLogger()
								.info(TAG,
										"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location failed, cost time:" + (System.currentTimeMillis() - requestWrapper.locationRequestTimestamp) + "ms");
					} else {
						LBSLogManager.printLog(param.initLocationLog());
					}

					// Code 6 only adds a log line with the location detail; delivery is the same
					// as for any other error.
					if (aMapLocation.getErrorCode() == 6) {
						LoggerFactory.getTraceLogger().info(
								TAG,
								"LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#errorcode = 6" + "|ErrorDetail:" + aMapLocation.getLocationDetail());
					}
					notifyAllWrapperLoaction(false, resultWrapper);
				}
			}
		}

		/**
		 * Reuses the null-result branch of onLocationChanged, so a timeout reports -1, and is
		 * ignored once the wrapper has already been answered.
		 */
		public void onTimeout() {
			this.onLocationChanged(null);
		}

		/**
		 * Sets isStartLocation before building the client, so requests arriving afterwards join
		 * this wrapper. A power refusal throws before the client starts, and the caller's failure
		 * fan-out then destroys this wrapper.
		 */
		@SuppressWarnings("deprecation")
		public void startLocation(boolean isNeedAddress) throws Exception {
			LoggerFactory.getTraceLogger().info(TAG, "OnceLocationListenerWrapper, startLocation, begin");

			isStartLocation = true;
			mIsNeedAddress = isNeedAddress;
			AMapLocationClientOption option = null;
			if (mLocationClientOnce == null) {
				LoggerFactory.getTraceLogger().info(TAG,
						"OnceLocationListenerWrapper, startLocation, mLocationClientOnce == null");
				mLocationClientOnce = new AMapLocationClient(lbsLocationContext);
				mLocationClientOnce.setLocationListener(this);
				option = new AMapLocationClientOption();
				AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTPS);
				// The life cycle is at least the configured base; for example an interval of 10000
				// with no config gives 30000.
				option.setLastLocationLifeCycle(getDefaultAmapCacheAvailableSeconds(locationCacheTimeTimestamp));
				option.setLocationMode(highAccuracy ? AMapLocationMode.Hight_Accuracy: AMapLocationMode.Battery_Saving);
				LoggerFactory.getTraceLogger().info(TAG, "mLocationOptionOnce.setNeedAddress = " + isNeedAddress);
				option.setNeedAddress(isNeedAddress);
				option.setOnceLocation(true);
				option.setWifiScan(false);
				if (canWatingWifiScan) {
					// Only set when the caller allowed waiting for a Wi-Fi scan.
					option.setOnceLocationLatest(true);
				}
				option.setMockEnable(false);
				// Fixed at 2000 ms for one-shot requests, regardless of the interval the caller
				// passed.
				option.setInterval(2000);
				if (isNeedSpeed) {
					option.setSensorEnable(true);
				} else {
					option.setSensorEnable(false);
				}
				mLocationClientOnce.setLocationOption(option);
			} else {
				// A wrapper that already has a client unregisters and destroys it, then still
				// calls startLocation on the same reference below.
				try {
					mLocationClientOnce.unRegisterLocationListener(this);
					mLocationClientOnce.onDestroy();
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().error(TAG,
							"LBSLocationProxyImpl#OnceLocationListenerWrapper#startLocation error:" + e);
				}
			}
			LoggerFactory
					.getTraceLogger()
					.info(TAG,
							"LBSLocationProxyImpl#OnceLocationListenerWrapper#startLocation() set overtime:" + locationTimeoutMillis+ "|listener count:" + onceListenerMap.size());
			// The option is null when the existing client path was taken.
			if (!LBSLogUtil.notePowerConsume(mListener, true, true, locationTimeoutMillis, locationCacheTimeTimestamp, bizType,
					highAccuracy, isNeedSpeed, isH5, option)) {
				throw new LBSRefusedByPowerException();
			}
			mLocationClientOnce.startLocation();
			LoggerFactory.getTraceLogger().info(
					TAG,
					"OnceLocationListenerWrapper, startLocation, end");
		}
	}

	/**
	 * Synchronized on the singleton; it logs the exception only to capture the caller's stack.
	 */
	private synchronized void logStackTrace(String logTag) {
		LoggerFactory.getTraceLogger().warn(TAG, new RuntimeException(logTag));
	}

	private synchronized void logContinuousLocationListeners() {
		// Synchronized on the singleton, so listener dumps from different threads do not
		// interleave.
		LoggerFactory.getTraceLogger().warn(TAG, "logContinuousLocationListeners, continuous listener count=" + continiusListenerMap.size());
		logLocationUpdateListeners(continiusListenerMap);
	}

	private synchronized void logOnceLocationListeners() {
		LoggerFactory.getTraceLogger().warn(TAG, "logOnceLocationListeners,once listener count=" + onceListenerMap.size());
		logLocationUpdateListeners(onceListenerMap);
	}

	/**
	 * Logs one warning line per registered listener class name, reading the key set of the given
	 * map.
	 */
	private synchronized void logLocationUpdateListeners(Map<LBSLocationListener, ? extends AMapLocationListener> map) {
		Set<LBSLocationListener> listeners = map.keySet();
		for (LBSLocationListener listener : listeners) {
			LoggerFactory.getTraceLogger().warn(TAG, "logLocationUpdateListeners, listener=" + listener.getClass().getName());
		}
	}

	/**
	 * Arms the one-shot fallback read by the next AMap error in any one-shot wrapper.
	 */
	public void setSdkLocationFailedisFromAPP(boolean isFromAPP) {
		this.sdkLocationFailedisFromAPP = isFromAPP;
	}
}
