/*
 * Static facade that turns MPLocationListener callbacks and MPRequestParams into calls on
 * LBSLocationManagerProxy for one-shot and continuous positioning, and passes reverse geocoding
 * and check-ins to an MPLocationProxy service found through the launcher's micro-application
 * context. Each request wraps the listener in an LBSLocationListenerWrapper, which converts each
 * LBSLocation into an MPLocation before forwarding. Continuous requests keep their wrapper in a
 * static map keyed by the listener's hashCode, so removeUpdatesContinuous can find and cancel it,
 * and a new continuous request for the same listener cancels the old one first.
 */
package com.alipay.mobile.mpaas;

import android.content.Context;
import android.util.SparseArray;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

public class MPLocationService {

    private static final String TAG = "MPLocationService";
    /**
     * Keyed by listener.hashCode() rather than identity, so listeners with equal hash codes map to
     * the same entry; the map is static and not synchronized.
     */
    private static SparseArray<LBSLocationListenerWrapper> containers = new SparseArray<>();

    /**
     * Area-level constants exposed as methods; 5 (district) is the same level
     * createLBSLocationRequest passes as its reGeoLevel.
     */
    public static int AREALEVEL_CONTINENT(){ return 1; }
    public static int AREALEVEL_COUNTRY(){ return 2; }
    public static int AREALEVEL_PROVINCE(){ return 3; }
    public static int AREALEVEL_CITY(){ return 4; }
    public static int AREALEVEL_DISTRICT(){ return 5; }
    public static int AREALEVEL_TOWN(){ return 6; }
    public static int AREALEVEL_STREET(){ return 10; }
    public static int AREALEVEL_STREET_WITH_POIS(){ return 11; }

    /**
     * Builds a request that asks for an address, uses the service's last-location cache time and
     * reverse-geocodes to level 5, the AREALEVEL_DISTRICT value.
     */
    private static LBSLocationRequest createLBSLocationRequest(){
        LBSLocationRequest request = new LBSLocationRequest();
        request.setNeedAddress(true);
        request.setCacheTimeInterval(LBSLocationManagerService.LAST_LOCATION_CACHETIME);
        request.setReGeoLevel(5);
        request.setBizType("mpass_mock_bizType");

        return request;
    }

    /**
     * 根据经纬度进行逆地理编码，同步方法。
     * @param latitude 纬度
     * @param longitude 经度
     * @param reGeoLevel  经纬度请求的粒度。
     */
    public static ReGeocodeResult doRequestGeo(final double latitude, final double longitude, final int reGeoLevel){
        // Builds params carrying only the coordinates and level, then reverse-geocodes through the
        // AMAP location type and returns the result directly.
        MPRequestParams.Builder location = MPRequestParams.newMPRequestParams();


        LBSLocation lbsLocation = new LBSLocation();
        lbsLocation.setLatitude(latitude);
        lbsLocation.setLongitude(longitude);
        location.LBSLocation(lbsLocation);
        location.reGeoLevel(reGeoLevel);
        return doRequestGeo(location.build(), MPLocationType.AMAP);
    }

    /**
     * 根据 requestParams 进行逆地理编码，同步方法。
     */
    public static ReGeocodeResult doRequestGeo(MPRequestParams requestParams, MPLocationType locationType){
        // The service lookup runs on every call; nothing is cached here.
        return findLocationProxy().doRequestGeo(requestParams, locationType);
    }

    /**
     * 单次定位
     */
    public static void doRequestOnceLocation(Context context, MPLocationListener listener, MPRequestParams requestParams){
        // Passes false where doRequestOnceLocationWithGeo passes true; otherwise the two calls are
        // identical. The wrapper is not stored, so a one-shot request cannot be cancelled through
        // this class.
        LBSLocationManagerProxy.getInstance().requestOnceLocation(context,
                wrapper(listener),
                requestParams.getBizType(),
                isH5(requestParams.isH5()),
                requestParams.getCacheTime(),
                requestParams.getOverTime(),
                false,
                requestParams.isNeedSpeed(),
                requestParams.isHighAccuracy(),
                requestParams.isWifiScan(),
                requestParams.isLocationFromAmapApp());
    }

    /**
     * The proxy takes the H5 flag as a string: true becomes "T", false becomes "F".
     */
    private static String isH5(boolean isH5){
        return isH5 ? "T":"F";
    }

    /**
     * 单次定位
     */
    public static void doRequestOnceLocationWithGeo(Context context, MPLocationListener listener, MPRequestParams requestParams){
        LBSLocationManagerProxy.getInstance().requestOnceLocation(context,
                wrapper(listener),
                requestParams.getBizType(),
                isH5(requestParams.isH5()),
                requestParams.getCacheTime(),
                requestParams.getOverTime(),
                true,
                requestParams.isNeedSpeed(),
                requestParams.isHighAccuracy(),
                requestParams.isWifiScan(),
                requestParams.isLocationFromAmapApp());
    }

    private static void log(String msg){
        LoggerFactory.getTraceLogger().info(TAG,msg);
    }

    /**
     * 连续定位
     */
    public static void doRequestContinueLocation(Context context, MPLocationListener listener, MPRequestParams requestParams){
        // Cancels any earlier continuous request stored under this listener's hash code before
        // starting, so the map holds one wrapper per hash code.
        removeUpdatesContinuous(listener);
        LBSLocationListenerWrapper lbsLocationListenerWrapper = wrapper(listener);
        // A null listener is still wrapped and started, but it is not stored and so cannot be
        // removed later; its callbacks only log.
        if(listener != null) {
            containers.put(listener.hashCode(), lbsLocationListenerWrapper);
        }
        LBSLocationManagerProxy.getInstance().requestContinueLocation(
                context,
                lbsLocationListenerWrapper,
                requestParams.getBizType(),
                isH5(requestParams.isH5()),
                requestParams.getCallbackInterval(),
                requestParams.getMinDistance(),
                requestParams.isHighAccuracy(),
                requestParams.isNeedSpeed()
        );
    }

    /**
     * Casts whatever service is registered under the MPLocationProxy interface name.
     */
    private static MPLocationProxy findLocationProxy() {
        return (MPLocationProxy) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(MPLocationProxy.class.getName());
    }

    /**
     * 获取最后已知的位置
     */
    public static MPLocation getLastKnownLocation(){
        // Converts through MPLocation.create, so a null last location yields null.
        return MPLocation.create(LBSLocationManagerProxy.getInstance().
                getLastKnownLocation(LauncherApplicationAgent.getInstance().getApplicationContext()));
    }

    /**
     * 创建 连续定位 请求参数
     */
    public static MPRequestParams continuousLocationParams(String bizType,boolean isHighAccuracy,float minDistance,int callbackInterval) {
        return MPRequestParams.newMPRequestParams()
                .bizType(bizType)
                .highAccuracy(isHighAccuracy)
                .minDistance(minDistance)
                .callbackInterval(callbackInterval)
                .build();
    }

    /**
     * 创建 onLocation 请求参数
     */
    public static MPRequestParams createOnLocationParams(String bizType, boolean isHighAccuracy){
        return MPRequestParams.newMPRequestParams()
                .bizType(bizType)
                .highAccuracy(isHighAccuracy).build();
    }

    /**
     * 取消连续定位请求。
     */
    public static void removeUpdatesContinuous(MPLocationListener listener){
        // Null listeners and listeners with no stored wrapper are ignored.
        if (listener == null) return;

        LBSLocationListenerWrapper lbsLocationListenerWrapper = containers.get(listener.hashCode());
        if (lbsLocationListenerWrapper != null ) {
            // Passes null as the context; the stored wrapper alone identifies the request to stop.
            LBSLocationManagerProxy.getInstance().removeUpdatesContinuous(null, lbsLocationListenerWrapper);
            containers.remove(listener.hashCode());
        }
    }

    /**
     * 用户入驻打点
     */
    public static void userCheckIn(double latitude,double longitude,String bizType){
        LBSLocation lbsLocation = new LBSLocation();
        lbsLocation.setLatitude(latitude);
        lbsLocation.setLongitude(longitude);

        findLocationProxy().userCheckIn(lbsLocation, bizType);
    }

    /**
     * 用户入驻打点 | 获取最后已知位置
     */
    public static void userCheckInWithLastKnownLocation(String bizType){
        // Reuses the proxy's last known location rather than requesting a new fix.
        LBSLocation lastKnownLocation = LBSLocationManagerProxy.getInstance().
            getLastKnownLocation(LauncherApplicationAgent.getInstance().getApplicationContext());

        findLocationProxy().userCheckIn(lastKnownLocation, bizType);
    }

    /**
     * Creates a fresh wrapper on each call; only doRequestContinueLocation keeps it in the map.
     */
    private static LBSLocationListenerWrapper wrapper(MPLocationListener listener){
        return new LBSLocationListenerWrapper(listener);
    }

    /**
     * Adapts LBSLocationListener callbacks to MPLocationListener; with a null wrapped listener
     * both callbacks log and return.
     */
    public static class LBSLocationListenerWrapper implements LBSLocationListener {

        private final MPLocationListener listener;

        public LBSLocationListenerWrapper(MPLocationListener listener){
            this.listener = listener;
        }

        @Override
        public void onLocationFailed(int errCode) {
            if (listener == null){
                log("lbs listener is null");
                return;
            }

            listener.onLocationFailed(errCode);
        }

        @Override
        public void onLocationUpdate(LBSLocation lbsLocation) {
            if (listener == null){
                log("lbs listener is null");
                return;
            }

            // MPLocation.create returns null for a null update, and that null is passed to the
            // listener unchanged.
            listener.onLocationUpdate(MPLocation.create(lbsLocation));
        }
    }
}
