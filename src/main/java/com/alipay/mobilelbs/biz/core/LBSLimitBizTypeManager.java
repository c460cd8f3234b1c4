/*
 * Answers location and reverse-geocode requests purely from CacheManager, without starting a fresh
 * fix or geocode, and logs every outcome. doWithBizTypeInBlackList picks one of three private
 * paths from which listeners are present and whether the request needs an address. Each path reads
 * the cache, notifies the listeners directly or through LBSUtil's failure helper, then fills an
 * LBSOnceResultParam and prints it through LBSLogManager. The caller's nowTime is the only shared
 * input and is used to compute elapsed time.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.util.LBSUtil;

public class LBSLimitBizTypeManager {
	private static final String TAG = "LBSLimitBizTypeManager";
	
	/**
	 * nowTime must be the request's start time in milliseconds. With both listeners null nothing
	 * is read or logged. Otherwise the route is: no location listener goes to reverse geocoding
	 * only, and a location listener goes to the combined or location-only path depending on
	 * isNeedAddress.
	 */
	public static void doWithBizTypeInBlackList(LBSLocationRequest locationRequest, 
			OnLBSLocationListener locationListener,
			OnReGeocodeListener reGeocodeListener, long nowTime){
		LoggerFactory.getTraceLogger().info(TAG, "doWithBizTypeInBlackList, start");
		if(locationListener == null && reGeocodeListener == null){
			LoggerFactory.getTraceLogger().info(TAG, "doWithBizTypeInBlackList, locationListener & reGeocodeListener is null");
			return;
		}
		
		// On this path the coordinates come from locationRequest.getLocation(), so the request
		// must already carry a location.
		if(locationListener == null){
			getReGeocodeFromCache(locationRequest, reGeocodeListener, nowTime);
		}else{
			if(locationRequest.isNeedAddress()){
				getLocationAndReGeocodeFromCache(locationRequest, locationListener, reGeocodeListener, nowTime);
			}else {
				getLocationFromCache(locationRequest, locationListener, nowTime);
			}
		}
	}
	
	private static void getLocationAndReGeocodeFromCache(LBSLocationRequest locationRequest, 
			OnLBSLocationListener locationListener, OnReGeocodeListener reGeocodeListener, long nowTime) {
		
		// A single cache lookup, bounded by the request's cache interval and reverse-geocode
		// level, supplies both the location and its reverse-geocode result.
		LBSModel lbsModel = CacheManager.getInstance().getLBSLocationAndReGeocodeFromCache(locationRequest.getCacheTimeInterval(), locationRequest.getReGeoLevel());
		LBSLocation location = lbsModel.getmLBSLocation();
		ReGeocodeResult reGeocode = lbsModel.getmReGeocodeResult();
		LoggerFactory.getTraceLogger().info(TAG, "getLocationAndReGeocodeFromCache,location=" + location + ",reGeocode=" + reGeocode);
		
		LBSOnceResultParam lbsOnceResultParam = new LBSOnceResultParam();
		lbsOnceResultParam.mBizType = locationRequest.getBizType();
		// Both intervals are the time spent since nowTime, e.g. nowTime 1000 and a current time of
		// 1030 give 30 ms. No network stage follows, so the total equals the locating interval.
		lbsOnceResultParam.mLocatingInterval = System.currentTimeMillis() - nowTime;
		lbsOnceResultParam.mTotalInterval = lbsOnceResultParam.mLocatingInterval;
		lbsOnceResultParam.mLBSLocation = location;
		lbsOnceResultParam.mLocationMode = "cache";
		lbsOnceResultParam.isH5 = isH5(locationListener);
		lbsOnceResultParam.mServiceType = "2";
		lbsOnceResultParam.mReGeoCodeMode = "regeo_cache";
		lbsOnceResultParam.mReGeoCodeLevel = locationRequest.getReGeoLevel();
		// The blacklist code is logged on every outcome, including successes, so log readers can
		// tell cache-only answers apart.
		lbsOnceResultParam.mErrorCode = String.valueOf(LBSUtil.LOCATION_BIZTYPE_IN_BLACKLIST);
		lbsOnceResultParam.mCacheTimeValue = locationRequest.getCacheTimeInterval();
		lbsOnceResultParam.mTimeoutValue = locationRequest.getTimeOut();
		// A cached reverse geocode notifies both listeners and marks all flags plus the adcode. A
		// location alone notifies only the location listener and leaves the reverse-geocode fields
		// unset. When both are missing, failure goes through the request's callback handler.
		if(reGeocode != null){
			if(locationListener != null){
				locationListener.onLocationUpdate(location);
			}
			if(reGeocodeListener != null){
				reGeocodeListener.onReGeocoded(reGeocode);
			}
			lbsOnceResultParam.mSdkFlag = "T";
			lbsOnceResultParam.isLocationSuccess = "T";
			lbsOnceResultParam.mReGeoCodeSuccess = "T";
			lbsOnceResultParam.mReGeoCodeAdcode = reGeocode.getAdcode();
		}else if (location != null) {
			if(locationListener != null){
				locationListener.onLocationUpdate(location);
			}
			lbsOnceResultParam.mSdkFlag = "T";
			lbsOnceResultParam.isLocationSuccess = "T";
		}else {
			if(locationListener != null){
				LBSUtil.onLocationFailed(locationRequest.getmCallBackHandler(), locationListener, 
						LBSUtil.initLBSLocationErrorResult(null, LBSUtil.LOCATION_BIZTYPE_IN_BLACKLIST));
			}
		}
		// Logging happens once, after whichever branch ran.
		LBSLogManager.printLog(lbsOnceResultParam.initLocationLog());
		
	}
	
	/**
	 * Location-only variant: no reverse geocoding is attempted, which is why mReGeoCodeSuccess is
	 * set to an empty string instead of being left unset.
	 */
	private static void getLocationFromCache(LBSLocationRequest locationRequest, 
			OnLBSLocationListener locationListener, long nowTime){
		LBSLocation location = CacheManager.getInstance().getLBSLocationFromCache(locationRequest.getCacheTimeInterval());
		
		LBSOnceResultParam lbsOnceResultParam = new LBSOnceResultParam();
		lbsOnceResultParam.mBizType = locationRequest.getBizType();
		lbsOnceResultParam.mLocatingInterval = System.currentTimeMillis() - nowTime;
		lbsOnceResultParam.mTotalInterval = lbsOnceResultParam.mLocatingInterval;
		lbsOnceResultParam.mLocationMode = "cache";
		lbsOnceResultParam.mReGeoCodeSuccess = "";
		lbsOnceResultParam.isH5 = isH5(locationListener);
		lbsOnceResultParam.mErrorCode = String.valueOf(LBSUtil.LOCATION_BIZTYPE_IN_BLACKLIST);
		lbsOnceResultParam.mCacheTimeValue = locationRequest.getCacheTimeInterval();
		lbsOnceResultParam.mTimeoutValue = locationRequest.getTimeOut();
		
		// A cache miss reports failure with the blacklist error code, and the log keeps
		// isLocationSuccess unset.
		if(location != null){
			lbsOnceResultParam.isLocationSuccess = "T";
			lbsOnceResultParam.mLBSLocation = location;
			lbsOnceResultParam.mSdkFlag = "T";
			if(locationListener != null){
				locationListener.onLocationUpdate(location);
			}
		}else {
			LoggerFactory.getTraceLogger().info(TAG, "location == null");
			if(locationListener != null){
				LBSUtil.onLocationFailed(locationRequest.getmCallBackHandler(), locationListener, 
						LBSUtil.initLBSLocationErrorResult(null, LBSUtil.LOCATION_BIZTYPE_IN_BLACKLIST));
			}
		}
		LBSLogManager.printLog(lbsOnceResultParam.initLocationLog());
		
	}
	
	/**
	 * Reverse geocodes the location supplied in the request, so isLocationSuccess is always "T"
	 * and mLocationMode is empty.
	 */
	private static void getReGeocodeFromCache(LBSLocationRequest locationRequest, 
			OnReGeocodeListener reGeocodeListener, long nowTime){
		String isH5 = isH5(reGeocodeListener);
		ReGeocodeResult result = CacheManager.getInstance().getReGeocodeFromCache(
				locationRequest.getLocation().getLatitude(), 
				locationRequest.getLocation().getLongitude(), 
				locationRequest.getReGeoLevel());
		
		// The listener is called even on a cache miss, in which case it receives null rather than
		// an error result.
		if (reGeocodeListener != null) {
			reGeocodeListener.onReGeocoded(result);
		}
		LoggerFactory.getTraceLogger().info(TAG, "getReGeocodeFromCache, result=" + result + "," + "isH5=" +isH5);
		
		LBSOnceResultParam lbsOnceResultParam = new LBSOnceResultParam();
		lbsOnceResultParam.isH5 = isH5;
		lbsOnceResultParam.mSdkFlag = "T";
		lbsOnceResultParam.mLocationMode = "";
		lbsOnceResultParam.mServiceType = "3";
		lbsOnceResultParam.isLocationSuccess = "T";
		lbsOnceResultParam.mBizType = locationRequest.getBizType();
		lbsOnceResultParam.mLBSLocation = locationRequest.getLocation();
		lbsOnceResultParam.mReGeoCodeMode = "regeo_cache";
		lbsOnceResultParam.mReGeoCodeLevel = locationRequest.getReGeoLevel();
		lbsOnceResultParam.mErrorCode = String.valueOf(LBSUtil.LOCATION_BIZTYPE_IN_BLACKLIST);
		lbsOnceResultParam.mLocatingInterval = System.currentTimeMillis() - nowTime;
		lbsOnceResultParam.mTotalInterval = lbsOnceResultParam.mLocatingInterval;
		lbsOnceResultParam.mCacheTimeValue = locationRequest.getCacheTimeInterval();
		lbsOnceResultParam.mTimeoutValue = locationRequest.getTimeOut();
		// Only a non-null result marks reverse-geocode success and records its adcode.
		if(result != null){
			lbsOnceResultParam.mReGeoCodeSuccess = "T";
			lbsOnceResultParam.mReGeoCodeAdcode = result.getAdcode();
		}
		
		LBSLogManager.printLog(lbsOnceResultParam.initLocationLog());
	}
	
	
	/**
	 * Generic, so it accepts either listener type. Returns "T" when the runtime class name
	 * contains "H5Location", for example a class named SomeH5LocationListener, and "F" otherwise
	 * or for null.
	 */
	private static <T> String isH5(T listener){
		String isH5 = "F";
		if(listener != null 
				&& listener.getClass().getName().contains("H5Location")){
			isH5 = "T";
		}
		return isH5;
	}
}
