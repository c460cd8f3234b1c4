package com.alipay.mobile.common.lbs.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Base for the location proxies. It declares the request and remove overloads and holds an enable
 * flag that the shown subclass shadows with its own public field.
 */
public abstract class AbsLBSLocationManagerProxy {

	/**
	 * 定位结果变更广播
	 */
	public static final String LOCATION_CHANGE_BROADCAST_ACTION =".com.alipay.mobile.common.lbs.locationchanged";
	/**
	 * Unlike the location action above, this value has no leading dot.
	 */
	public static final String COUNTRY_CHANGE_BROADCAST_ACTION = "com.eg.android.alipay.mobile.common.lbs.countrychanged";
	public static final String TAG = AbsLBSLocationManagerProxy.class.getCanonicalName();
	
	/**
	 * Read and written only through setEnable and isEnable. The shown subclass declares a separate
	 * public field of the same name, and its code never reads this one.
	 */
	private boolean enable = true;

	/**
	 * @param context
	 * @param cacheTimeInterval The minimum time scope of locations will be accepted.
	 * @param listener
	 */
	public abstract void requestLocationUpdates(Context context, long cacheTimeInterval, LBSLocationListener listener);

	/**
	 * 默认的缓存时间间隔
	 * @see #requestLocationUpdates(Context, long, LBSLocationListener)
	 */
	public abstract void requestLocationUpdates(Context context, LBSLocationListener listener);
	
	/**
	 * 默认的缓存时间间隔
	 * @see #requestLocationUpdates(Context, long, LBSLocationListener)
	 */
    public abstract void requestLocationUpdates(Context context, LBSLocationListener listener,
                                                long timeOut);

	/**
	 * 默认的缓存时间间隔
	 * @see #requestLocationUpdates(Context, long, LBSLocationListener)
	 */
    public abstract void requestLocationUpdates(Context context, LBSLocationListener listener,
                                                boolean fromAmapApp);
	
	
	/**
	 * @see #requestLocationUpdates(Context, long, LBSLocationListener)
	 */
	public abstract void requestLocationUpdates(Context context, boolean isHighAccuracy, LBSLocationListener listener);
	
	/**
	 * 获取最后一次定位的位置，若无则返回null
	 * @param context
	 * @param request 参数包含了筛选定位结果的条件
	 * @return 最后一次定位的位置，若无则返回null
	 */
    public abstract LBSLocation getLastKnownLocation(Context context,
                                                     LBSLocationRequest request);

	/**
	 * 获取最后一次定位的位置，若无则返回null
	 * @param context
	 * @return 最后一次定位的位置，若无则返回null
	 */
    public abstract LBSLocation getLastKnownLocation(Context context);

	/**
	 * 可选择是否获取完整的地址信息.默认的缓存时间间隔
	 * @see #requestLocationUpdates(LBSLocationListener, boolean, long, Context)
	 */
	public abstract void requestLocationUpdates(LBSLocationListener listener, boolean needAddress, Context context);
	
	/**
	 * 可选择是否获取完整的地址信息及缓存策略.
	 */
	public abstract void requestLocationUpdates(LBSLocationListener listener, boolean needAddress, long cacheTimeInterval,
			Context context);
	
	/**
	 * request continuous location
	 * @param context
	 * @param isHighAccuracy 定位服务的精确度,true= 高精度,false=普通精度
	 * @param callbackInterval 回调间隔
	 * @param minDistance 距离发生变化的最小距离
	 * @param listener 定位结果回调
	 */
	public abstract void requestLocationUpdatesContinuous(Context context,
			boolean isHighAccuracy, long callbackInterval, float minDistance,
			LBSLocationListener listener);
	
	/**
	 * request continuous location with biz
	 * @param context
	 * @param isHighAccuracy 定位服务的精确度,true= 高精度,false=普通精度
	 * @param callbackInterval 回调间隔
	 * @param minDistance 距离发生变化的最小距离
	 * @param listener 定位结果回调
	 * @param biz 调用方
	 */
	public abstract void requestLocationUpdatesContinuous(Context context,
			boolean isHighAccuracy, long callbackInterval, float minDistance,
			LBSLocationListener listener, String biz);

	/**
	 * request continuous location with biz
	 * @param context
	 * @param isHighAccuracy 定位服务的精确度,true= 高精度,false=普通精度
	 * @param callbackInterval 回调间隔
	 * @param minDistance 距离发生变化的最小距离
	 * @param listener 定位结果回调
	 * @param biz 调用方
	 * @param needSpeed 是否需要带上速度
	 * @param H5Page h5需要上报的字段
	 */
	public abstract void requestLocationUpdatesContinuous(Context context,
			boolean isHighAccuracy, long callbackInterval, float minDistance,
			LBSLocationListener listener, String biz, boolean needSpeed, String H5Page);
	
	/**
	 * Stop update location
	 * 
	 */
	public abstract void removeUpdatesContinuous(Context context, LBSLocationListener listener);

	/**
	 * The shown implementation is an empty body. Continuous requests must be stopped with
	 * removeUpdatesContinuous instead.
	 */
	public abstract void removeUpdates(Context context, LBSLocationListener listener);
	
	/**
	 * request once location with biz
	 * @param context
	 * @param isHighAccuracy 定位服务的精确度,true= 高精度,false=普通精度
	 * @param listener 定位结果回调
	 */
	public abstract void doRequestLocationUpdates(Context context, boolean isHighAccuracy,
			LBSLocationListener listener, long cacheTimeIntervalMills,
			long timeOutMills, boolean needRegeo, String biz);

	/**
	 * request once location with biz
	 * @param context
	 * @param isHighAccuracy
	 * @param listener
	 * @param cacheTimeIntervalMills
	 * @param timeOutMills
	 * @param needRegeo
	 * @param biz 此次定位请求业务标识
	 * @param needSpeed 此次定位是否需要带上速度
	 * @param H5Page 此字段是h5需要额外上报的字段
	 */
	public abstract void doRequestLocationUpdates(Context context, boolean isHighAccuracy,
			LBSLocationListener listener, long cacheTimeIntervalMills,
			long timeOutMills, boolean needRegeo, String biz, boolean needSpeed,
			String H5Page);

	public abstract void doRequestLocationUpdates(Context context, boolean isHighAccuracy,
			LBSLocationListener listener, long cacheTimeIntervalMills,
			long timeOutMills, boolean needRegeo, String biz, boolean needSpeed,
			String H5Page, boolean isNeedLastKnowLocation);

	public abstract void requestOnceLocation(Context context, LBSLocationListener listener, String biz,
			String H5Page, long cacheTimeIntervalMills, long timeOutMills,
			boolean needRegeo, boolean needSpeed,
			boolean isHighAccuracy, boolean isNeedLastKnowLocation,
			boolean fromAmapApp);

	public abstract void requestContinueLocation(Context context, LBSLocationListener listener, String biz,
			String H5Page, long callbackInterval, float minDistance,
			boolean isHighAccuracy, boolean needSpeed);

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return this.enable;
    }

	/**
	 * Rebuilds the last location saved in shared preferences. Returns null when context is null,
	 * when latitude or longitude is empty, or when any saved number fails to parse.
	 */
	public LBSLocation getLocationFromSp(Context context) {
		if(context == null) {
			return null;
		}
		LBSCommonUtil.LocationSpModel result = LBSCommonUtil.getLocationSpModel(context);
		if(TextUtils.isEmpty(result.latitude) || TextUtils.isEmpty(result.longitude)) {
			return null;
		}
		try {
			LBSLocation lbsLocation = new LBSLocation();
			lbsLocation.setLatitude(Double.parseDouble(result.latitude));
			lbsLocation.setLongitude(Double.parseDouble(result.longitude));
			lbsLocation.setLocalTime(result.localTime);
			lbsLocation.setLocationtime(result.locationTime);
			// Accuracy is optional. When it is empty the location keeps whatever accuracy
			// LBSLocation starts with.
			if(!TextUtils.isEmpty(result.accuracy)) {
				lbsLocation.setAccuracy(Float.parseFloat(result.accuracy));
			}
			return lbsLocation;
		} catch (Throwable e){
			LoggerFactory.getTraceLogger().error(TAG, "numberFormatException");
		}
	    return null;
	}

}
