/*
 * Forwards location calls to a LBSLocationProxyInterface implementation that is loaded by class
 * name through reflection when the single shared instance is built. newInstance creates that
 * instance lazily under a class lock, and the constructor resolves the delegate once; if loading
 * fails, the delegate stays null for the life of that instance. Each forwarding method checks the
 * delegate, logs an error and returns a fallback when it is null, and otherwise passes the call
 * through. The requestLocationUpdates overloads fill in a default interval, timeout and address
 * setting and funnel into the ten-argument doRequestLocationUpdates, while continuous requests
 * funnel into the eight-argument requestLocationUpdatesContinuous.
 */
package com.alipay.mobile.common.lbs.proxy;

import android.content.Context;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.LBSLocationProxyInterface;

import java.util.concurrent.TimeUnit;

/**
 * 获取旧版位置接口
 * @ClassName: LBSLocationManagerProxyOldVersion
 * @Description: 获取旧版位置接口
 */
public class LBSLocationManagerProxyOldVersion extends AbsLBSLocationManagerProxy {

	private static final String TAG = "LBSLocationManagerProxyOldVersion";
    /**
     * Shared instance created on the first newInstance call; the constructor is private, so
     * newInstance is the only way to obtain one.
     */
    private static LBSLocationManagerProxyOldVersion instance = null;
    /**
     * Default timeout of 31000 ms, one second above the 30000 ms default query interval, used by
     * overloads whose caller gives no timeout.
     */
    private static final long LOCATION_TIME_OUT = TimeUnit.SECONDS.toMillis(31);
    private static final long DEFAULT_LOCATION_INTERVAL = TimeUnit.SECONDS.toMillis(30);
    private static final boolean IS_NEED_ADDRESS = true;
    /**
     * Delegate resolved once in the constructor; when reflective loading failed it is null, and
     * every method that checks it becomes a logged no-op or returns a fallback value.
     */
    private LBSLocationProxyInterface mLocationProxyInterface ;
    
    private LBSLocationManagerProxyOldVersion(){
        mLocationProxyInterface = reflectProxyInterface();
    }
    
    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock keeps two racing threads from each building an instance and
     * loading the delegate twice.
     */
    public static LBSLocationManagerProxyOldVersion newInstance(){
        if(instance == null){
            synchronized (LBSLocationManagerProxyOldVersion.class) {
                if(instance == null){
                    instance = new LBSLocationManagerProxyOldVersion();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the implementation class by name with this class's own class loader and instantiates
     * it through its no-argument constructor. Any Throwable, such as a missing class, a failed
     * cast or an error thrown inside that constructor, is logged and turned into null instead of
     * escaping from the constructor.
     */
    private LBSLocationProxyInterface reflectProxyInterface(){
        try {
			Class<?> cls = getClass().getClassLoader().loadClass("com.alipay.mobilelbs.biz.core.deprecated.LBSLocationProxyInner");
			LBSLocationProxyInterface inner = (LBSLocationProxyInterface) (cls.newInstance());
			LoggerFactory.getTraceLogger().info(TAG, "reflectProxyInterface, got inner");
			return inner;
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
        return null;
    }

    @Override
    public LBSLocation getLastKnownLocation(Context container, LBSLocationRequest locationRequest) {
        // Resolves through the single-argument overload, so the same null check and the same
        // instance lock apply.
        return getLastKnownLocation(container);
    }

    @Override
    public void setEnable(boolean enable) {
    	if (mLocationProxyInterface == null){
    		LoggerFactory.getTraceLogger().error(TAG, "setEnable, mLocationProxyInterface == null");
    		return;
    	}
    	mLocationProxyInterface.setEnable(enable);
    }

    @Override
    public boolean isEnable() {
    	if (mLocationProxyInterface == null){
    		LoggerFactory.getTraceLogger().error(TAG, "isEnable, mLocationProxyInterface == null");
    		// With no delegate, this reports true rather than false, while setEnable in the same
    		// state is a logged no-op.
    		return true;
    	}
        return mLocationProxyInterface.isEnable();
    }

    @Override
    @Deprecated
    public void requestLocationUpdates(Context container, boolean fromApp, LBSLocationListener listener) {
        doRequestLocationUpdates(container, false, listener, DEFAULT_LOCATION_INTERVAL, LOCATION_TIME_OUT, IS_NEED_ADDRESS, null);
    }

    @Override
    @Deprecated
    public void requestLocationUpdates(Context container, LBSLocationListener listener, boolean fromApp) {
    	if (mLocationProxyInterface == null){
    		LoggerFactory.getTraceLogger().error(TAG, "requestLocationUpdates, mLocationProxyInterface == null");
    		return;
    	}
    	// The fromApp flag reaches the delegate as a separate call made before the request is
    	// issued, not as a request argument.
    	mLocationProxyInterface.setSdkLocationFailedisFromAPP(fromApp);
        doRequestLocationUpdates(container, false, listener, DEFAULT_LOCATION_INTERVAL, LOCATION_TIME_OUT, IS_NEED_ADDRESS, null);
    }

    @Override
    public void requestLocationUpdates(Context container, LBSLocationListener listener, long timeoutInterval) {
        // Only the timeout comes from the caller here; the interval stays at 30000 ms and an
        // address is requested.
        doRequestLocationUpdates(container, false, listener, DEFAULT_LOCATION_INTERVAL, timeoutInterval, IS_NEED_ADDRESS, null);
    }

    @Override
    public void requestLocationUpdates(Context container, long minInterval, LBSLocationListener listener) {
        // Only the interval comes from the caller here; the timeout stays at 31000 ms and an
        // address is requested.
        doRequestLocationUpdates(container, false, listener, minInterval, LOCATION_TIME_OUT, IS_NEED_ADDRESS, null);
    }

    @Override
    public void requestLocationUpdates(Context container, LBSLocationListener listener) {
        doRequestLocationUpdates(container, false, listener, DEFAULT_LOCATION_INTERVAL, LOCATION_TIME_OUT, IS_NEED_ADDRESS, null);
    }

    @Override
    public void requestLocationUpdates(LBSLocationListener listener, boolean isNeedAddress, Context container) {
        doRequestLocationUpdates(container, false, listener, DEFAULT_LOCATION_INTERVAL, LOCATION_TIME_OUT, isNeedAddress, null);
    }

    @Override
    public void requestLocationUpdates(LBSLocationListener listener, boolean isNeedAddress, long timeoutInterval, Context container) {
        doRequestLocationUpdates(container, false, listener, timeoutInterval, LOCATION_TIME_OUT, isNeedAddress, null);
    }

    @Override
    public synchronized LBSLocation getLastKnownLocation(Context context) {
    	if (mLocationProxyInterface == null){
    		LoggerFactory.getTraceLogger().error(TAG, "getLastKnownLocation, mLocationProxyInterface == null");
    		return null;
    	}
        return mLocationProxyInterface.getLastKnownLocation(context);
    }

    @Override
    public void requestLocationUpdatesContinuous(Context context, boolean fromApp, long minInterval, float minDistance, LBSLocationListener listener) {
        // The listener's class name serves as the trace id, or null when no listener is given.
        requestLocationUpdatesContinuous(context, fromApp, minInterval, minDistance, listener, listener != null ? listener.getClass().getName() : null);
    }

    @Override
    public void requestLocationUpdatesContinuous(Context context, boolean fromApp, long minInterval, float minDistance, LBSLocationListener listener, String traceId) {
        // Fills fromAnt with false and source with "F" before reaching the full continuous
        // request.
        requestLocationUpdatesContinuous(context, fromApp, minInterval, minDistance, listener, traceId, false, "F");
    }

    @Override
    public void requestLocationUpdatesContinuous(Context context, boolean fromApp, long minInterval, float minDistance, LBSLocationListener listener, String traceId,
                                                 boolean fromAnt, String source) {
    	if (mLocationProxyInterface == null){
    		LoggerFactory.getTraceLogger().error(TAG, "requestLocationUpdatesContinuous, mLocationProxyInterface == null");
    		return;
    	}
    	mLocationProxyInterface.requestLocationUpdatesContinuous(context, fromApp, minInterval, minDistance, listener, traceId, fromAnt, source);
    }

    @Override
    @Deprecated
    public void doRequestLocationUpdates(Context container, boolean enableSwitch, LBSLocationListener lbsLocationListener,
                                          long queryLocationInterval, long timeout, boolean isNeedAddress, String requestJsonStr){
    	// Fills fromAnt with false and source with "F"; the next overload then adds isManualLocate
    	// as false, so every shorter doRequestLocationUpdates overload ends in the ten-argument
    	// version.
    	doRequestLocationUpdates(container, enableSwitch, lbsLocationListener,
    			queryLocationInterval, timeout, isNeedAddress, requestJsonStr, false, "F");
    }

    @Override
    public void doRequestLocationUpdates(Context container, boolean enableSwitch, LBSLocationListener lbsLocationListener,
                                          long queryLocationInterval, long timeout, boolean isNeedAddress, String requestJsonStr,
                                          boolean fromAnt, String source){
    	doRequestLocationUpdates(container, enableSwitch, lbsLocationListener,
    			queryLocationInterval, timeout, isNeedAddress, requestJsonStr, fromAnt, source, false);
    }
    
    @Override
    public void doRequestLocationUpdates(Context container, boolean enableSwitch, LBSLocationListener lbsLocationListener,
			long queryLocationInterval, long timeout, boolean isNeedAddress, String requestJsonStr,
			boolean fromAnt, String source, boolean isManualLocate){
		if (mLocationProxyInterface == null){
			LoggerFactory.getTraceLogger().error(TAG, "doRequestLocationUpdates, mLocationProxyInterface == null");
			return;
		}
		// The delegate receives the arguments unchanged.
		mLocationProxyInterface.doRequestLocationUpdates(container, enableSwitch, lbsLocationListener,
				queryLocationInterval, timeout, isNeedAddress, requestJsonStr, fromAnt, source, isManualLocate);
	}

    @Override
    public void removeUpdatesContinuous(Context container, LBSLocationListener listener) {
    	if (mLocationProxyInterface == null){
    		LoggerFactory.getTraceLogger().error(TAG, "removeUpdatesContinuous, mLocationProxyInterface == null");
    		return;
    	}
        mLocationProxyInterface.removeUpdatesContinuous(container, listener);
    }

    @Override
    public void removeUpdates(Context container, LBSLocationListener listener) {
    	if (mLocationProxyInterface == null){
    		LoggerFactory.getTraceLogger().error(TAG, "removeUpdates, mLocationProxyInterface == null");
    		return;
    	}
        mLocationProxyInterface.removeUpdates(container, listener);
    }


    @Override
    public void requestContinueLocation(final Context context,
    		final LBSLocationListener listener, final String identify,
    		final String source, final long minTime, final float minDistance,
    		boolean forceRestart, boolean highPower) {
    	// forceRestart goes in the fromApp position, highPower in the fromAnt position, and
    	// identify becomes the trace id of the eight-argument continuous request.
    	requestLocationUpdatesContinuous(context, forceRestart, minTime, minDistance, listener, identify, highPower, source);
    }

	@Override
	public void requestOnceLocation(Context container,
			LBSLocationListener listener, final String identify,
			final String source, long minTime, long timeOut,
			boolean needAddress, boolean isFromApp,
			boolean retryIfLocationFail, boolean useCache, boolean punctualAthena) {
		// Maps onto the ten-argument request: retryIfLocationFail as enableSwitch, minTime as the
		// query interval, identify as the request string, isFromApp as fromAnt and useCache as
		// isManualLocate.
		doRequestLocationUpdates(container, retryIfLocationFail, listener,
				minTime, timeOut, needAddress, identify, isFromApp, source, useCache);
	}
}
