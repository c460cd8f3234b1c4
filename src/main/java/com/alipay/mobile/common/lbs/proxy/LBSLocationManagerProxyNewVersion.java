/*
 * Serves one-shot and continuous location requests by turning many overloads into an
 * LBSLocationRequest for the framework's LBSLocationManagerService, which is looked up lazily and
 * cached. The one-shot overloads funnel through the doRequestLocationUpdates chain into
 * requestOnceLocation, and the continuous ones into requestContinueLocation. Both paths wrap the
 * caller's listener in an OnLBSLocationListener that forwards results. Only continuous wrappers
 * are kept in listenerMap, keyed by the caller's listener, so removeUpdatesContinuous can find the
 * exact wrapper to stop. Outside the main process, one-shot requests fail at once with code 1001,
 * and getLastKnownLocation uses the stored location from getLocationFromSp.
 */
package com.alipay.mobile.common.lbs.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LBSLocationManagerProxyNewVersion extends AbsLBSLocationManagerProxy {

	public static final String TAG = "LBSLocationManagerProxy";
	
	/**
	 * 定位超时时间：31秒
	 */
	public static final long LOCATION_TIME_OUT = TimeUnit.SECONDS.toMillis(31L);

	/**
	 * 默认定位结果缓存时间
	 */
	public static final long DEFAULT_LOCATION_INTERVAL = TimeUnit.SECONDS.toMillis(30L);

	/**
	 * Error code given to onLocationFailed when a one-shot request is made outside the main
	 * process.
	 */
	public static final int NON_MAIN_PROCESS = 1001;
	public static final boolean IS_NEED_ADDRESS = true;
	
	/**
	 * Only requestContinueLocation adds entries and only removeUpdatesContinuous removes them, so
	 * one-shot wrappers are never stored here.
	 */
	public Map<LBSLocationListener, OnLBSLocationListener> listenerMap;
	/**
	 * Null until initManagerService finds the service; every method that uses it calls
	 * initManagerService first.
	 */
	public LBSLocationManagerService managerService;
	/**
	 * This public flag is separate from the base class's private enable field, which setEnable and
	 * isEnable read and write.
	 */
	public boolean enable = true;
	
	// 保持接口单例
	public static LBSLocationManagerProxyNewVersion instance = null;
	
	/**
	 * The second null check inside the class lock stops two threads that both saw null from each
	 * constructing an instance.
	 */
	public static LBSLocationManagerProxyNewVersion newInstance() {
		if(instance == null) {
			synchronized(LBSLocationManagerProxyNewVersion.class) {
				if(instance == null) {
					instance = new LBSLocationManagerProxyNewVersion();
				}
			}
		}
		return instance;
	}
	
	private LBSLocationManagerProxyNewVersion() {
		listenerMap = new HashMap<LBSLocationListener, OnLBSLocationListener>();
	}
	
	/**
	 * These short overloads fill in defaults (a 31000 ms timeout, a 30000 ms cache interval unless
	 * given, address lookup unless given, biz null) and delegate down the doRequestLocationUpdates
	 * chain.
	 */
	@Override
	public void requestLocationUpdates(Context context, long cacheTimeInterval,
			LBSLocationListener listener) {
		doRequestLocationUpdates(context, false, listener, cacheTimeInterval, LOCATION_TIME_OUT, IS_NEED_ADDRESS, null);
	}
	
	@Override
	public void requestLocationUpdates(Context context, LBSLocationListener listener) {
		doRequestLocationUpdates(context, false, listener, DEFAULT_LOCATION_INTERVAL, LOCATION_TIME_OUT, IS_NEED_ADDRESS, null);
	}
	
	@Override
    public void requestLocationUpdates(Context context, LBSLocationListener listener,
	                                   long timeOut) {
        doRequestLocationUpdates(context, false, listener, DEFAULT_LOCATION_INTERVAL, timeOut, IS_NEED_ADDRESS, null);
    }

	@Override
    public void requestLocationUpdates(Context context, LBSLocationListener listener,
                                       boolean fromAmapApp) {
        // Calls requestOnceLocation directly so fromAmapApp can be passed; H5Page is "F", and
        // speed, high accuracy and last-known location are off.
        requestOnceLocation(context, listener, null, "F", DEFAULT_LOCATION_INTERVAL, LOCATION_TIME_OUT, IS_NEED_ADDRESS, false, false, false, fromAmapApp);
    }
	
	@Override
    public LBSLocation getLastKnownLocation(Context context,
                                            LBSLocationRequest request) {
        // Outside the main process the service is not consulted and the stored location is
        // filtered against the request instead; in the main process a missing service yields null.
        if(!LoggerFactory.getProcessInfo().isMainProcess() ) {
            LoggerFactory.getTraceLogger().info(TAG,"getLastKnownLocation, non mainprocess");
            return LBSCommonUtil.filterLastKnownLocation(request, getLocationFromSp(context));
        } else {
            initManagerService();
            if(managerService == null) {
                LoggerFactory.getTraceLogger().info(TAG,"getLastKnownLocation, managerService == null");
                return null;
            }
        }
        return managerService.getLastKnownLocation(request);
    }

	@Override
    public LBSLocation getLastKnownLocation(Context context) {
	    return getLastKnownLocation(context, null);
	}

	@Override
	public LBSLocation getLocationFromSp(Context context) {
		if(context == null) {
			return null;
		}
		LBSCommonUtil.LocationSpModel result = LBSCommonUtil.getLocationSpModel(context);
		if(TextUtils.isEmpty(result.latitude) || TextUtils.isEmpty(result.longitude)) {
			return null;
		}
		// Any parse failure is caught and yields null, e.g. latitude "30.5" with longitude "abc"
		// makes parseDouble throw. An empty accuracy string only leaves accuracy unset.
		try {
			LBSLocation lbsLocation = new LBSLocation();
			lbsLocation.setLatitude(Double.parseDouble(result.latitude));
			lbsLocation.setLongitude(Double.parseDouble(result.longitude));
			lbsLocation.setLocalTime(result.localTime);
			lbsLocation.setLocationtime(result.locationTime);
			if(!TextUtils.isEmpty(result.accuracy)) {
				lbsLocation.setAccuracy(Float.parseFloat(result.accuracy));
			}
			return lbsLocation;
		} catch (Throwable e){
			LoggerFactory.getTraceLogger().error(TAG, "numberFormatException");
		}
	    return null;
	}

	@Override
	public void requestLocationUpdates(Context context, boolean isHighAccuracy,
			LBSLocationListener listener) {
		doRequestLocationUpdates(context, false, listener, DEFAULT_LOCATION_INTERVAL, LOCATION_TIME_OUT, IS_NEED_ADDRESS, null);
	}

	@Override
	public void requestLocationUpdates(LBSLocationListener listener,
			boolean needAddress, Context context) {
		doRequestLocationUpdates(context, false, listener, DEFAULT_LOCATION_INTERVAL, LOCATION_TIME_OUT, needAddress, null);
	}

	@Override
	public void requestLocationUpdates(LBSLocationListener listener,
			boolean needAddress, long cacheTimeInterval, Context context) {
		doRequestLocationUpdates(context, false, listener, cacheTimeInterval, LOCATION_TIME_OUT, needAddress, null);
	}

	@Override
	public void doRequestLocationUpdates(Context context,	boolean isHighAccuracy,
			LBSLocationListener listener, long cacheTimeIntervalMills,
			long timeOutMills, boolean needRegeo, String biz) {
		// Each shorter overload adds one default and delegates: needSpeed false and H5Page "F"
		// here, then isNeedLastKnowLocation false, then fromAmapApp false.
		doRequestLocationUpdates(context, isHighAccuracy, listener, cacheTimeIntervalMills, timeOutMills, needRegeo, biz, false, "F");
	}

	@Override
	public void doRequestLocationUpdates(Context context,	boolean isHighAccuracy,
			LBSLocationListener listener, long cacheTimeIntervalMills,
			long timeOutMills, boolean needRegeo, String biz,
			boolean needSpeed, String H5Page) {
		doRequestLocationUpdates(context, isHighAccuracy, listener, cacheTimeIntervalMills, timeOutMills, needRegeo, biz, needSpeed, H5Page, false);
	}
	
	@Override
	public void doRequestLocationUpdates(Context context, boolean isHighAccuracy, 
			LBSLocationListener listener, long cacheTimeIntervalMills, long timeOutMills,
			boolean needRegeo, String biz, boolean needSpeed, String H5Page, boolean isNeedLastKnowLocation) {
		requestOnceLocation(context, listener,
				biz, H5Page,
				cacheTimeIntervalMills, timeOutMills,
				needRegeo, needSpeed,
				isHighAccuracy, isNeedLastKnowLocation, false);
	}

	@Override
	public void requestOnceLocation(Context context, LBSLocationListener listener, String biz,
			String H5Page, long cacheTimeIntervalMills, long timeOutMills,
			boolean needRegeo, boolean needSpeed,
            boolean isHighAccuracy, boolean isNeedLastKnowLocation,
            boolean fromAmapApp) {
		// check listener and context
		if (listener == null) {
			LoggerFactory.getTraceLogger().info(TAG, "requestOnceLocation,listener is null");
			return;
		}
		// A null context is only logged; the request still proceeds because the context is not
		// used further.
		if(context == null) {
			LoggerFactory.getTraceLogger().info(TAG, "requestOnceLocation, context == null");
		}
		
		//check currentProcess
		if(!LoggerFactory.getProcessInfo().isMainProcess()) {
			// The caller hears of this failure through its own listener, whereas a missing service
			// below returns without any callback.
			listener.onLocationFailed(NON_MAIN_PROCESS);
			LoggerFactory.getTraceLogger().info(TAG, "requestOnceLocation,non mainprocess");
			return;
		}
		
		// init managerService
		initManagerService();
		if(managerService == null) {
			LoggerFactory.getTraceLogger().info(TAG, "requestOnceLocation,managerService == null");
			return;
		}

		// Each call builds a new request and a new wrapper and stores neither, so
		// removeUpdatesContinuous cannot cancel a one-shot request.
		LBSLocationRequest lbsLocationRequest = new LBSLocationRequest();
		lbsLocationRequest.setIsHighAccuracy(isHighAccuracy);
		lbsLocationRequest.setCacheTimeInterval(cacheTimeIntervalMills);
		lbsLocationRequest.setTimeOut(timeOutMills);
		lbsLocationRequest.setNeedAddress(needRegeo);
		lbsLocationRequest.setBizType(biz);
		lbsLocationRequest.setNeedSpeed(needSpeed);
		lbsLocationRequest.setReGeoLevel(10);
		Map<String, Object> extraInfo = new HashMap<String, Object>();
		// ISH5 is omitted when H5Page is null or empty; the overloads without an H5Page argument
		// pass "F".
		if(!TextUtils.isEmpty(H5Page)) {
			extraInfo.put("ISH5", H5Page);
		}
		extraInfo.put("EXTRA_INFO_LOCATION_LATEST", isNeedLastKnowLocation);
		extraInfo.put("LOCATION_FROM_AMAP_APP", fromAmapApp);
		lbsLocationRequest.setExtraInfo(extraInfo);
		managerService.locationWithRequest(lbsLocationRequest, initOnLBSLocationListener(listener));
	}

	@Override
	public void requestContinueLocation(Context context, LBSLocationListener listener, String biz,
			String H5Page,	long callbackInterval, float minDistance,
			boolean isHighAccuracy, boolean needSpeed) {
		
		// The service is resolved before the context check, and a failed lookup returns without
		// notifying the listener.
		initManagerService();
		if(managerService == null) {
			LoggerFactory.getTraceLogger().info(TAG, "requestContinueLocation, managerService == null");
			return;
		}
		
		if(context == null) {
			LoggerFactory.getTraceLogger().info(TAG, "requestContinueLocation, context == null");
		}
		
		LBSLocationRequest lbsLocationRequest = new LBSLocationRequest();
		lbsLocationRequest.setOnceLocation(false);
		lbsLocationRequest.setIsHighAccuracy(isHighAccuracy);
		lbsLocationRequest.setCallbackInterval(callbackInterval);
		lbsLocationRequest.setBizType(biz);
		lbsLocationRequest.setNeedSpeed(needSpeed);
		Map<String, Object> extraInfo = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(H5Page)) {
			extraInfo.put("ISH5", H5Page);
		}
		// minDistance has no setter on the request, so it travels in extraInfo under MIN_DISTANCE,
		// autoboxed to a Float.
		extraInfo.put("MIN_DISTANCE", minDistance);
		lbsLocationRequest.setExtraInfo(extraInfo);
		
		OnLBSLocationListener onLBSLocationListener = initOnLBSLocationListener(listener);
		// Registering the same listener again overwrites its map entry. The earlier wrapper is
		// stopped in the service before the new request is made.
		OnLBSLocationListener previousListener = listenerMap.put(listener, onLBSLocationListener);
		if (previousListener != null) {
			managerService.stopLocation(previousListener);
		}
		managerService.locationWithRequest(lbsLocationRequest,
				onLBSLocationListener);
	}

	@Override
	public void requestLocationUpdatesContinuous(Context context,
			boolean isHighAccuracy, long callbackInterval, float minDistance,
			LBSLocationListener listener) {
		// With no biz given, the listener's class name becomes the business tag, and a null
		// listener gives a null biz.
		requestLocationUpdatesContinuous(context, isHighAccuracy, callbackInterval, minDistance, listener,
				listener != null ? listener.getClass().getName() : null);
	}

	@Override
	public void requestLocationUpdatesContinuous(Context context,
			boolean isHighAccuracy, long callbackInterval, float minDistance,
			LBSLocationListener listener, String biz) {
		requestLocationUpdatesContinuous(context, isHighAccuracy, callbackInterval, minDistance, listener, biz, false, "F");
	}

	@Override
	public void requestLocationUpdatesContinuous(Context context,
			boolean isHighAccuracy, long callbackInterval, float minDistance,
			LBSLocationListener listener, String biz, boolean needSpeed, String H5Page) {
		requestContinueLocation(context, listener, biz, H5Page, callbackInterval, minDistance, isHighAccuracy, needSpeed);
	}

	public OnLBSLocationListener initOnLBSLocationListener(
			final LBSLocationListener listener) {
		// Each call returns a new wrapper whose identity is what the service holds, so
		// stopLocation needs this same object; that is why continuous wrappers are kept in
		// listenerMap.
		return new OnLBSLocationListener() {
		    @Override
		    public void onLocationFailed(int errorCode) {
                if (listener != null){
                    listener.onLocationFailed(errorCode);
                }
		    }
				
		    @Override
		    public void onLocationUpdate(LBSLocation location) {
                if (listener != null){
                    listener.onLocationUpdate(location);
                }
		    }
		};
	}
	
	/**
	 * init the managerService
	 */
	public void initManagerService() {
		// The lookup runs only while the field is null, so a failed lookup is retried on the next
		// call and a found service is reused.
		if(managerService == null) {
			managerService = (LBSLocationManagerService) LauncherApplicationAgent
					.getInstance().getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
		}
	}

	/**
	 * Does nothing; one-shot wrappers are not recorded, so there is no entry here to stop.
	 */
	@Override
	public void removeUpdates(Context context, final LBSLocationListener listener) {

	}
	
	@Override
	public void removeUpdatesContinuous(Context context,
			final LBSLocationListener listener) {
		initManagerService();
		if(managerService == null) {
			LoggerFactory.getTraceLogger().info(TAG, "removeUpdatesContinuous, managerService == null");
			return;
		}
		// An unknown listener, such as one used only for one-shot requests or one already removed,
		// is logged and ignored.
		if(listenerMap == null || !listenerMap.containsKey(listener)) {
			LoggerFactory.getTraceLogger().info(TAG, "removeUpdatesContinuous, listenerMap == null || not contains");
			return;
		}
		
		// The wrapper is stopped in the service before its entry is dropped, so the same listener
		// can later be registered again from scratch.
		OnLBSLocationListener onLBSLocationListener = listenerMap.get(listener);
		managerService.stopLocation(onLBSLocationListener);
		listenerMap.remove(listener);
	}
}
