package com.alipay.mobilelbs.biz.cache;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.model.LBSModel;

import java.util.List;

/**
 * The LBS caches in one place: the recent fixes (LocationCacheManager) and the reverse-geocode
 * results by point and level (ReGeoCacheManager).
 */
public class CacheManager {

    private static volatile CacheManager instance;

    private final LocationCacheManager mLocationCacheManager = new LocationCacheManager();

    private final ReGeoCacheManager mReGeoCacheManager = new ReGeoCacheManager();

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public void addLBSLocationToCache(LBSLocation location) {
        mLocationCacheManager.addLBSLocationToCache(location);
    }

    /**
     * The newest cached fix no older than maxAge milliseconds, or null.
     */
    public LBSLocation getLBSLocationFromCache(long maxAge) {
        List<LBSLocation> locations = mLocationCacheManager.getLBSLocationFromCache(maxAge);
        return locations.isEmpty() ? null : locations.get(0);
    }

    public LBSLocation getLastLBSLocationFromCache() {
        return mLocationCacheManager.getLastLBSLocationFromCache();
    }

    public void addReGeocodeToCache(double latitude, double longitude, ReGeocodeResult result, int level) {
        mReGeoCacheManager.addReGeocodeResultToCache(latitude, longitude, result, level);
    }

    public ReGeocodeResult getReGeocodeFromCache(double latitude, double longitude, int level) {
        return mReGeoCacheManager.getRegeocodeResultFromCache(latitude, longitude, level);
    }

    /**
     * Never null: the newest fix no older than maxAge that has a cached result at the level (with
     * that result), else the newest such fix alone, else an empty model.
     */
    public LBSModel getLBSLocationAndReGeocodeFromCache(long maxAge, int level) {
        List<LBSLocation> locations = mLocationCacheManager.getLBSLocationFromCache(maxAge);
        LBSModel model = mReGeoCacheManager.getRegeocodeResultByLocationList(locations, level);
        if (model != null) {
            return model;
        }
        model = new LBSModel();
        if (!locations.isEmpty()) {
            model.setmLBSLocation(locations.get(0));
        }
        return model;
    }
}
