/*
 * Reverse-geocodes the location carried in an MPRequestParams into a ReGeocodeResult.
 * doRequestReGeocode validates the coordinates and looks up the shared CacheManager. Then,
 * depending on the request rule, it either returns only the cached entry or falls back to an RPC
 * through LBSReGeocode when nothing is cached. Results fetched by RPC are written back into the
 * cache under the raw request coordinates and re-geocode level, and cached results are flagged as
 * coming from cache. Failures surface as MPLocationException.
 */
package com.alipay.mobilelbs.biz.mpaas;

import com.alipay.mobile.bean.ReGeocodeParam;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.map.exception.GeocodeException;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.mpaas.MPLocationType;
import com.alipay.mobile.mpaas.MPRequestParams;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.LBSReGeocode;
import com.alipay.mobilelbs.biz.util.LBSUtil;

public class MPLBSReGeocode {
    private static final String TAG = MPLBSReGeocode.class.getName();
    //-90~90
    private boolean checkLat(double latitude) {
        // Both ends are inclusive, so -90 and 90 pass. NaN fails both comparisons and is rejected.
        return latitude <= 90 && latitude >= -90;
    }

    //-180~180
    private boolean checkLon(double longitude) {
        // Inclusive like checkLat: -180 and 180 pass, and NaN is rejected.
        return longitude >= -180 && longitude <= 180;
    }

    private double doTransLatitude(double latitude, MPLocationType mpLocationType) {
        // A transform is created through the factory on every call, and the latitude and longitude
        // helpers each create their own instance.
        MPLocationTransform mpLocationTransform = MPLocationTransformFactory.create(mpLocationType);
        return mpLocationTransform.doTransLatitude(latitude);
    }

    private double doTransLongitude(double longitude, MPLocationType mpLocationType) {
        MPLocationTransform mpLocationTransform = MPLocationTransformFactory.create(mpLocationType);
        return mpLocationTransform.doTransLongitude(longitude);
    }

    private ReGeocodeResult doReGeocodeWithCache(MPRequestParams mpRequestParams, ReGeocodeResult reGeocodeResult) {
        // The log call comes before the null check, so a cache miss is passed to it too and then
        // returned as null.
        LBSUtil.printReGeocodeResultLog(reGeocodeResult);
        if (reGeocodeResult != null) {
            //we mark the result is come from cache
            reGeocodeResult.setFromCache(true);
        }
        return reGeocodeResult;
    }

    private ReGeocodeResult doReGeocodeWithCacheAndRpc(MPRequestParams mpRequestParams, ReGeocodeResult cacheRegeocode) {
        // A cache hit skips the RPC entirely. On a miss, the checked GeocodeException from the RPC
        // is rethrown as the unchecked MPLocationException carrying the original message.
        if (cacheRegeocode != null) {
            return doReGeocodeWithCache(mpRequestParams, cacheRegeocode);
        }else{
            try {
                return getReGeocodeResultWithRpc(mpRequestParams);
            } catch (GeocodeException e) {
                e.printStackTrace();
                throw new MPLocationException("try to get regeo from rpc meet exeception " + e.getMessage());
            }
        }
    }


    public ReGeocodeResult getReGeocodeResultWithRpc(MPRequestParams mpRequestParams) throws GeocodeException {
        ReGeocodeParam reGeocodeParam = new ReGeocodeParam();
        reGeocodeParam.mBizType = mpRequestParams.getBizType();
        reGeocodeParam.mAreaLevel = mpRequestParams.getReGeoLevel();
        // The search radius is fixed at 5000 whatever the request asks for.
        reGeocodeParam.mRadius = 5000.0F;
        // The RPC is given the raw request coordinates, the same values used as the cache key.
        reGeocodeParam.mPoint = new LatLonPoint(mpRequestParams.getLBSLocation().getLatitude(), mpRequestParams.getLBSLocation().getLongitude());
        LBSReGeocode lbsReGeocode = new LBSReGeocode(reGeocodeParam);
        ReGeocodeResult reGeocodeResult = lbsReGeocode.getReGeocodeByRpc();
        // A null RPC result is neither cached nor turned into an error, so a later call with the
        // same coordinates tries the RPC again.
        if (reGeocodeResult == null) {
            LoggerFactory.getTraceLogger().info(TAG, "initReGeocodeRunnable, reGeocodeResult == null");
            return null;
        }
        cacheReGeoResult(mpRequestParams,reGeocodeResult);
        return reGeocodeResult;
    }

    private void cacheReGeoResult(MPRequestParams mpRequestParams, ReGeocodeResult reGeocodeResult) {
        // Stored under the request coordinates and getReGeoCodeLevel, which is the same key
        // doRequestReGeocode reads. The adcode selection then runs on the very object that was
        // cached and is returned to the caller.
        CacheManager.getInstance().addReGeocodeToCache(
                mpRequestParams.getLBSLocation().getLatitude(),
                mpRequestParams.getLBSLocation().getLongitude(),
                reGeocodeResult,
                mpRequestParams.getReGeoCodeLevel());
        LBSUtil.chooseAdcodeByRegeoCodeLevel(reGeocodeResult, mpRequestParams.getReGeoCodeLevel());
    }

    /**
     * @param mpRequestParams
     * @param mpLocationType
     * @return com.alipay.mobile.map.model.geocode.ReGeocodeResult
     */
    public ReGeocodeResult doRequestReGeocode(MPRequestParams mpRequestParams, MPLocationType mpLocationType) {
        // Coordinates are validated before any cache or RPC access. A missing location or an
        // out-of-range value throws MPLocationException rather than returning null.
        LBSLocation lbsLocation = mpRequestParams.getLBSLocation();

        if (lbsLocation == null) {
            LoggerFactory.getTraceLogger().info(TAG, "doReGeocode, mResultParam.mLBSLocation == null");
            //解析失败
            throw new MPLocationException("can not find lbs location in request params ");
        }
        double latitude = lbsLocation.getLatitude();
        if (!checkLat(latitude)) {
            throw new MPLocationException("latitude is illegal");
        }
        double longitude = mpRequestParams.getLBSLocation().getLongitude();
        if (!checkLon(longitude)) {
            throw new MPLocationException("longitude is illegal");
        }
        double transLatitude = doTransLatitude(latitude, mpLocationType);
        double transLongitude = doTransLongitude(longitude, mpLocationType);
        // The cache is looked up with the raw request coordinates, the same ones results are
        // stored under.
        ReGeocodeResult cacheRegeocode = CacheManager.getInstance().getReGeocodeFromCache(latitude, longitude, mpRequestParams.getReGeoCodeLevel());
        // 执行策略：同步获取Regeo
        if ((mpRequestParams.getRequestRule() & 0xf0) != 16) {
            // 1.优先从缓存中获取，2：缓存中没有从RPC获取，更新缓存
           return  doReGeocodeWithCacheAndRpc(mpRequestParams, cacheRegeocode);
            // 仅仅从缓存中取
        } else {
            // Reached only when bits 4 to 7 of the request rule equal 0x1. For example, rule 0x13
            // masks to 0x10 (16) and lands here, while 0x23 masks to 0x20 and takes the
            // cache-then-RPC branch above. In this branch a cache miss returns null instead of
            // throwing.
            return  doReGeocodeWithCache(mpRequestParams, cacheRegeocode);
        }
    }


}
