/*
 * Hosts one embedded map view for a web page element and applies the render data the page sends to
 * it. getView or restoreView calls create, which takes a map view from the preload manager. Once
 * the map is ready, onReady wires the container's listeners, and onMapLoaded runs the deferred
 * notifications, load-time fixes and replayed calls. doReceivedRender fills in missing camera
 * fields, turns the JSON into MapData and passes it to render. render sets the map style and type,
 * zoom limits, camera, include points and overlays. The many mHasRendered* and mLast* fields carry
 * state between renders so later data without an option can reset it and unchanged cameras are not
 * moved again. Pause, resume, detach and restore keep the camera and include points across a
 * rebuilt map view.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.ariver.commonability.map.app.api.SetMapTypeAPI;
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.core.H5MapPreloadManager;
import com.alibaba.ariver.commonability.map.app.core.StorageCache;
import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.data.MarkerCluster;
import com.alibaba.ariver.commonability.map.app.data.MarkerCollision;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformanceReporter;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Its state is shared between the web render calls and the map SDK callbacks. Several flags are
 * volatile because onMapLoaded and doReceivedRender both read and write them.
 */
public class RenderController extends H5MapController {

    /**
     * render looks for this text inside bindEvents when isAutoBindPoiTap is on. If the text is
     * present, the POI click listener is attached; if bindEvents is non-empty and lacks it, the
     * listener is removed.
     */
    public static final String BIND_EVENT_ON_POI_TAP = "poitap";
    /**
     * The same keys are used to read the page's render data and the replayed map center, and to
     * write fallback values into the render data.
     */
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_SCALE = "scale";
    /**
     * Tolerance for the isLast*Equals checks. For example, a last scale of 15.0 and a new scale of
     * 15.0000005 differ by 5e-7, which is under 1e-6, so the camera is not moved.
     */
    protected static final double DEFAULT_ACCURACY = 0.000001;

    // create and restore
    protected long mCreateBeginTime;
    /**
     * Set at the end of each create. onMapLoaded reports the load time as the current time minus
     * this value.
     */
    protected long mCreateEndTime;
    /**
     * Grows on every create, including the one done by restoreView. notifyMapRestoreComplete sends
     * its event only from the second map view onward.
     */
    protected long mCreateMapViewCount;
    /**
     * Once true, notifyMapInitComplete returns early; no code here sets it back to false.
     */
    protected volatile boolean mHasNotifiedInitComplete;
    /**
     * Set at the end of onDestroy so the map view's own onDestroy is scheduled at most once.
     */
    protected boolean mOnDestroyCalled;

    /**
     * Set by restoreView when the new map is not ready yet. onReady clears it and runs the restore
     * render. While it is set, onReady also skips moving to the saved location.
     */
    protected boolean mRestorePending;
    /**
     * The restoreReally value worked out by restoreView. It is kept so doRestoreRenderOnMapReady
     * can pass it on when the restore runs later from onReady.
     */
    protected boolean mRestoreReally;

    /**
     * Only Boolean.TRUE turns on the reuse behaviour; null and FALSE act the same.
     */
    protected Boolean mReuseMapViewOnRestore;

    // render data
    protected volatile boolean mHasReceivedRender;
    /**
     * Wall-clock time of the first render. restoreView compares its age with 500 ms or 2000 ms to
     * decide whether a restore counts as real.
     */
    protected long mReceiveRenderFirstTime;
    /**
     * Makes sure the saved location is moved to at most once per controller.
     */
    protected boolean mHasRenderSavedLocation;
    /**
     * mLastScale, mLastLatitude, mLastLongitude, mLastRotate and mLastSkew hold the camera
     * reported by the last onCameraChangeFinish. They are used as fallbacks for missing render
     * fields and to skip camera moves that change nothing.
     */
    protected float mLastScale = H5MapContainer.SCALE_DEFAULT;
    protected double mLastLatitude = H5MapContainer.LATITUDE_DEFAULT;
    protected double mLastLongitude = H5MapContainer.LONGITUDE_DEFAULT;
    protected float mLastRotate = 0f;
    protected float mLastSkew = 0f;
    /**
     * The last MapData that passed MapData.check. If a check fails, the previous value stays.
     * onRestoreRender resets it and renders it again.
     */
    protected MapData mRenderMapData = new MapData();
    /**
     * Makes onMapLoaded report the load time only for the first load, not for the loads of
     * restored map views.
     */
    protected boolean mLoadMapTimeTracked;

    // sdk and map view
    protected RVTextureMapView mMapView;
    /**
     * create sets it to false and onMapLoaded sets it to true. notifyMapInitComplete and the
     * include-points fix both depend on it.
     */
    protected volatile boolean mHasMapLoaded;

    /**
     * onPause increments it and onResume does not decrement it, so it counts every pause since the
     * controller was built.
     */
    protected AtomicLong mPauseCount = new AtomicLong();
    /**
     * Starts true. The first pause sets it to whether the page's render view is not visible; every
     * later pause sets it to true.
     */
    protected AtomicBoolean mPauseReally = new AtomicBoolean(true);
    /**
     * False between onPause and onResume. While hidden, camera moves drop
     * mCameraPositionWhenDetach, and include-point changes are recorded in
     * mForceRenderIncludePoints instead.
     */
    protected boolean mShowing=true;

    // perform log
    protected IEmbedPerformanceReporter mEmbedPerformanceReporter;
    /**
     * Ensures onRenderFinished is reported to the embed reporter only once, even when later map
     * views load.
     */
    protected boolean mEmbedPerformanceReported;

    // fix
    protected RVCameraPosition mCameraPositionWhenDetach;
    /**
     * render sets this when include points arrive before the map has loaded outside a real
     * restore. fixIncludePointsOnLoad reads it in onMapLoaded.
     */
    protected volatile boolean mNeedFixIncludePointsOnLoad;
    /**
     * Lets render clear the status limits when later data no longer carries a limitRegion.
     */
    protected volatile boolean mHasRenderedLimitRegion;

    /**
     * Like the flags below it, this remembers that a non-default value was applied, so a later
     * render without that option can restore the default.
     */
    protected boolean mHasRenderedMinMaxScale;
    protected boolean mHasRenderedMapType;
    protected boolean mHasRenderedCustomStyle;
    protected volatile boolean mHasRenderedSatellite;
    /**
     * Set by invalidateCamera and invalidateMapData. checkMapDataChanged consumes it and always
     * clears it.
     */
    protected boolean mMapDataInvalidate;
    /**
     * Set when include points change while hidden. The next render that reads it applies the
     * include points again and clears it.
     */
    protected AtomicBoolean mForceRenderIncludePoints = new AtomicBoolean();

    /**
     * Center offsets as fractions of the view's width and height. They are applied only in the
     * delayed step after a restore render.
     */
    protected Double mCenterOffsetX;
    protected Double mCenterOffsetY;


    public RenderController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * doReceivedRender calls this after catching any render error, so the page gets the
     * afterRender event and the callback's success even when rendering failed. The event name
     * depends on isCubeContainer.
     */
    protected void afterRender(H5JsCallback jsCallback) {
        JSONObject payload = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", mMapContainer.getElementId());
        data.put("type", "render");
        payload.put("data", data);
        mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "afterRender" : "nbcomponent.map.afterrender", payload);
        if (jsCallback != null) {
            jsCallback.sendSuccess();
        }
    }

    /**
     * Returns true when the coordinates are out of range, for example latitude 91, and reports
     * parameter error 3. Callers only log the result and still move the camera.
     */
    public boolean checkLatLon(double latitude, double longitude) {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            mMapContainer.reportController.reportParamError(3);
            return true;
        }
        return false;
    }


    /**
     * The finally block clears the flag even if sending the debug message throws, so each
     * invalidation produces at most one renderChange message.
     */
    public void checkMapDataChanged() {
        try {
            if (mMapDataInvalidate) {
                Bundle devInfo = new Bundle();
                mMapContainer.debugToolsController.sendDebugMessage("renderChange", devInfo);
                if (mMapContainer.debuggable) {
                    RVLogger.d("RVEmbedMapView", "RenderController#checkMapDataChanged: map data is changed");
                }
            }
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            mMapContainer.reportController.reportException("RenderController#checkMapDataChanged", e.getMessage());
        } finally {
            mMapDataInvalidate = false;
        }
    }

    /**
     * Returns true for a zero or negative scale and reports parameter error 2. Like checkLatLon,
     * this only flags the value and does not block the move.
     */
    public boolean checkScale(float scale) {
        if (scale <= 0) {
            mMapContainer.reportController.reportParamError(2);
            return true;
        }
        return false;
    }

    /**
     * Synchronized so two clears do not overlap. The map and location controller are cleared only
     * when a map exists. The polyline, marker, polygon and tile overlay controllers are cleared
     * every time.
     */
    protected synchronized void clear() {
        if (mMapView != null && mMapView.getMap() != null) {
            mMapView.getMap().clear();
            mMapContainer.locationController.clear();
        }
        mMapContainer.polylineController.clear();
        mMapContainer.markerController.clear();
        mMapContainer.polygonController.clear();
        mMapContainer.tileOverlayController.clear();
        RVLogger.d("RVEmbedMapView", "clear");
    }

    /**
     * usedWidth and usedHeight are only logged. The measured duration covers only the synchronous
     * setup. If the map is ready already, it includes onReady; otherwise onReady runs later
     * through the ready callback.
     */
    public void create(int usedWidth, final int usedHeight) {
        mCreateBeginTime = System.currentTimeMillis();
        mCreateMapViewCount += 1;

        Context context = mMapContainer.getContext();
        // Returns before mMapView is replaced, so the previous value of mMapView stays and no
        // create time is reported.
        if (context == null) {
            RVLogger.d("RVEmbedMapView", "create context is null");
            return;
        }
        final RVTextureMapView mapView = requestMapView();
        if (RVMapSDKUtils.isMapBoxExists()) {
            // loadWorldVectorMap is called only when isMapBoxExists() reports that SDK is present.
            mapView.loadWorldVectorMap(mMapContainer.configController.isMapWorldVectorEnabled());
        }
        mapView.setCreateMapTracked(true);
        mapView.setDetectGesture(true);
        RVLogger.d("RVEmbedMapView", "RenderController.create: " + usedWidth + "," + usedHeight);
        // With this config the view is limited to the screen size; the display metrics read here
        // are only logged.
        if (mMapContainer.configController.isLimitMapMaxSize()) {
            mapView.setMatchScreenSize(true);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            RVLogger.d("RVEmbedMapView", "RenderController.create: max " + displayMetrics.widthPixels + "," + displayMetrics.heightPixels);
        }
        // Cleared before the new view is assigned, so isReady stays false until this view's map
        // fires onMapLoaded.
        mHasMapLoaded = false;
        mMapView = mapView;
        // An empty Bundle is passed, so the view starts without saved instance state.
        mapView.onCreate(new Bundle());
        final RVAMap map = mMapView.getMap();
        // A null map also goes straight to onReady, which then skips listener setup but still
        // resumes the view.
        if (map == null || map.isMapReady()) {
            onReady(map);
        } else {
            map.setOnMapReadyCallback(new RVAMap.OnMapReadyCallback() {
                @Override
                public void onMapReady(RVAMap rvaMap) {
                    onReady(rvaMap);
                }
            });
        }
        mCreateEndTime = System.currentTimeMillis();
        long duration = mCreateEndTime - mCreateBeginTime;
        RVLogger.d("RVEmbedMapView", "create cost: " + duration + "ms");
        PerformLogController.setMapCreateTime(duration);
        mMapContainer.reportController.reportCreateMap(mapView.is2dMapSdk(), duration);
    }

    /**
     * Order matters here. Smooth marker and polyline moves are stopped, then overlays are cleared.
     * Next, every listener is detached so the old map no longer calls the container, and the view
     * is destroyed and released. Finally, onCameraChangeFinish(null) resets the last camera so the
     * next render is not skipped as unchanged.
     */
    public void destroy() {
        mMapContainer.smoothMoveMarkerController.stopSmoothMoveMarker();
        mMapContainer.smoothMovePolylineController.stopSmoothMovePolyline();
        clear();
        if (mMapView != null) {
            RVAMap map = mMapView.getMap();
            if (map != null) {
                map.setOnPOIClickListener(null);
                map.setOnMapLoadedListener(null);
                map.setOnMapClickListener(null);
                map.setOnCameraChangeListener(null);
                map.setInfoWindowAdapter(null);
                map.setOnInfoWindowClickListener(null);
                map.setOnMarkerClickListener(null);
            }
            mMapView.onDestroy();
            RVLogger.d("RVEmbedMapView", "destroy mMapView is null");
            mMapView = null;
        }
        mMapContainer.mapCtrlController.clear();
        mMapContainer.panelController.clear();
        onCameraChangeFinish(null);
    }

    /**
     * Applies only the style parts of the render data. mMapView must be non-null here. A
     * customMapStyleId returns early, so the style source, texture and oversea source are then
     * ignored, the same precedence render uses.
     */
    public void doPendingRender(JSONObject renderData) {
        RVAMap map = mMapView.getMap();
        if (map ==null)
            return;
        String customMapStyle = renderData.getString("customMapStyle");
        if (customMapStyle != null) {
            mMapContainer.mapStyleController.setCustomMapStyle(map, customMapStyle);
        }
        JSONObject setting = renderData.getJSONObject("setting");
        if (setting ==null) {
            return;
        }
        String customMapStyleId = setting.getString("customMapStyleId");
        if (customMapStyleId != null) {
            mMapContainer.mapStyleController.setCustomMapStyleId(customMapStyleId);
            return;
        }
        String customMapStyleSrc = setting.getString("customMapStyleSrc");
        if (customMapStyleSrc != null) {
            mMapContainer.mapStyleController.setCustomMapStyleSource(customMapStyleSrc);
            String customTextureSrc = setting.getString("customTextureSrc");
            if (customTextureSrc != null) {
                mMapContainer.mapStyleController.setCustomTextureSource(customTextureSrc);
            }
        }
        String customMapStyleOverseaSrc = setting.getString("customMapStyleOverseaSrc");
        if (customMapStyleOverseaSrc != null) {
            mMapContainer.mapStyleController.setCustomMapStyleSourceOversea(customMapStyleOverseaSrc);
        }
    }

    /**
     * Entry point for render calls from the page. It records the first render and fills missing
     * camera fields from the last camera. It then parses and checks the data, renders it, and
     * always sends afterRender and the timing reports, whatever the outcome of parsing or
     * rendering.
     */
    public void doReceivedRender(JSONObject renderData, H5JsCallback callback) {
        long startTime = System.currentTimeMillis();
        long costStart = SystemClock.elapsedRealtime();
        RVLogger.d("RVEmbedMapView", "map_lifecycle:map_data_start:" + getMapSDK());
        if (!mHasReceivedRender) {
            mHasReceivedRender = true;
            mReceiveRenderFirstTime = System.currentTimeMillis();
        }
        // Sends the init event only if the map has loaded as well; otherwise onMapLoaded sends it
        // later.
        if (!mHasNotifiedInitComplete) {
            notifyMapInitComplete();
        }

        JSONObject data = mMapContainer.renderOptimizer.wrapData(renderData);
        if (data != null) {
            Object lat = data.get(KEY_LATITUDE);
            Object lon = data.get(KEY_LONGITUDE);
            // Latitude and longitude are replaced together when either one is null or an empty
            // string. For example, data with only scale 16 keeps the last camera position and
            // changes only the zoom.
            if (lat == null || lon == null
                    || (lat instanceof String && String.valueOf(lat).isEmpty())
                    || (lon instanceof String && String.valueOf(lon).isEmpty())) {
                data.put(KEY_LATITUDE, mLastLatitude);
                data.put(KEY_LONGITUDE, mLastLongitude);
            }
            // A missing or empty scale falls back to mLastScale, so render's equality check sees
            // no zoom change.
            Object scale = data.get(KEY_SCALE);
            if (scale == null
                    || (scale instanceof String && String.valueOf(scale).isEmpty())) {
                data.put(KEY_SCALE, mLastScale);
            }
            // The element id used in every outgoing event is taken from the latest render data.
            mMapContainer.setElementId(data.getString("element"));
        }
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "onReceivedRender = " + data + " mElementId = " + mMapContainer.getElementId());
        }
        MapData pairs = null;
        try {
            // If the conversion or check throws, pairs stays null and mRenderMapData keeps the
            // previous data. render then returns early.
            pairs = MapData.check(JSON.toJavaObject(data, MapData.class));
            mRenderMapData = pairs;

        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            mMapContainer.reportController.reportException("RenderController#doReceivedRender", e.getMessage());
        }
        try {
            render(pairs, false);
            if (mMapContainer.debugToolsController.isEnabled()) {
                mMapContainer.debugLogger.i("MapContext", "render success");
            }
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            if (mMapContainer.debugToolsController.isEnabled()) {
                mMapContainer.debugLogger.i("MapContext", "render error " + e.getMessage());
            }
            mMapContainer.reportController.reportException("RenderController#doReceivedRender", e.getMessage());
        }
        RVLogger.d("RVEmbedMapView", "map_lifecycle:map_data_ready:" + getMapSDK());
        mMapContainer.performLogController.logData(is2dMapSdk(), costStart, SystemClock.elapsedRealtime());
        afterRender(callback);
        mMapContainer.onRegionChangeListener.afterRender();
        Bundle devInfo = new Bundle();
        mMapContainer.debugToolsController.sendDebugMessage("renderChange", devInfo);
        long endTime = System.currentTimeMillis();
        String api;
        // The reported API name depends on whether the raw data has an optimize key, checked on
        // renderData rather than the wrapped data.
        if (renderData != null && renderData.containsKey("optimize")) {
            api = "renderMapOptimize";
        } else {
            api = "renderMap";
        }
        mMapContainer.reportController.reportJsApiCall(api);
        mMapContainer.reportController.reportJsApiTime(api, endTime - startTime);
    }

    /**
     * Uses the stored mRestoreReally because restoreView may have deferred this call until the map
     * became ready.
     */
    protected void doRestoreRenderOnMapReady() {
        long startTime = 0;
        if (mMapContainer.debuggable) {
            startTime = System.currentTimeMillis();
        }
        onRestoreRender(mRestoreReally);
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "RenderController#onRestoreRender: " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * Skipped on the 2D SDK. It runs only when the current data has a positive rotation or any
     * skew value.
     */
    protected void fixCompassOnLoad() {
        if (is2dMapSdk()) {
            return;
        }
        if (mRenderMapData.rotate > 0 || mRenderMapData.skew != null) {
            mMapContainer.compassController.fixCompassOnLoad();
        }
    }

    /**
     * Runs only when render flagged it and only on the 2D SDK with the matching config. The posted
     * task reads mRenderMapData when it runs, so it uses the newest data rather than the data at
     * load time.
     */
    protected void fixIncludePointsOnLoad() {
        if (!mNeedFixIncludePointsOnLoad) {
            return;
        }
        if (mMapView != null && mMapView.is2dMapSdk()) {
            if (!mMapContainer.configController.isFixIncludePointsOnLoad()) {
                return;
            }
            mMapContainer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mMapContainer.includePointsController.setIncludePoints(mRenderMapData.includePoints, mRenderMapData.includePadding, false, mRenderMapData.command);
                        RVLogger.d("RVEmbedMapView", "fixIncludePointsOnLoad");
                    } catch (Throwable e) {
                        RVLogger.e("RVEmbedMapView", e);
                        mMapContainer.reportController.reportException("RenderController#fixIncludePointsOnLoad", e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Applies only when no render has arrived yet and the config allows it. It takes the delayed
     * center from the replay controller and needs both latitude and longitude; scale falls back to
     * the default.
     */
    protected void fixMapCenterOnLoad() {
        if (!mHasReceivedRender && mMapContainer.configController.isFixMapCenterOnLoad()) {
            JSONObject data = mMapContainer.replayController.takeMapCenterDelayed();
            if (data.containsKey(KEY_LATITUDE) && data.containsKey(KEY_LONGITUDE)) {
                double latitude = H5MapUtils.getDoubleValue(data, KEY_LATITUDE, H5MapContainer.LATITUDE_DEFAULT);
                double longitude = H5MapUtils.getDoubleValue(data, KEY_LONGITUDE, H5MapContainer.LONGITUDE_DEFAULT);
                float scale = H5MapUtils.getFloatValue(data, KEY_SCALE, H5MapContainer.SCALE_DEFAULT);
                RVAMap map = null;
                if (mMapView != null) {
                    map = mMapView.getMap();
                }
                if (map != null) {
                    map.moveCamera(
                            RVCameraUpdateFactory.newLatLngZoom(
                                    new RVLatLng(map, latitude, longitude),
                                    scale));
                }
            }
        }
    }

    /**
     * Skipped on the 2D SDK. It also returns when there were two or more pauses, or one pause that
     * was real. So it runs when the map was never paused or its only pause was not real.
     */
    protected void fixRegionChangeOnLoad() {
        if (is2dMapSdk()) {
            return;
        }
        if (mPauseCount.get() > 1) {
            return;
        }
        if (mPauseCount.get() == 1 && mPauseReally.get()) {
            return;
        }
        mMapContainer.onRegionChangeListener.fixRegionChangeOnLoad();
    }

    /**
     * A showMapText of -1 means unset and does nothing; 1 shows the map text and any other value
     * hides it. The work is posted to the main handler and reads the data current at run time.
     */
    protected void fixShowMapTextOnLoad() {
        if (is2dMapSdk()) {
            return;
        }
        if (!mMapContainer.configController.isFixShowMapTextOnLoad()) {
            return;
        }
        mMapContainer.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mRenderMapData.setting != null && mRenderMapData.setting.showMapText != -1) {
                        mMapContainer.mapSettingController.setShowMapText(mRenderMapData.setting.showMapText == 1);
                        RVLogger.d("RVEmbedMapView", "fixIncludePointsOnLoad");
                    }
                } catch (Throwable e) {
                    RVLogger.e("RVEmbedMapView", e);
                    mMapContainer.reportController.reportException("RenderController#fixShowMapTextOnLoad", e.getMessage());
                }
            }
        });
    }

    /**
     * 2D SDK only. It hides the child view whose class name matches the given string and logs an
     * error if no such view is found.
     */
    protected void fixZoomControlsInitialState() {
        if (mMapView == null || !mMapView.is2dMapSdk()) {
            return;
        }
        View view = H5MapUtils.findViewByClassName(mMapView, "com.amap.api.mapcore2d.ce");
        if (view != null) {
            view.setVisibility(View.GONE);
        } else {
            RVLogger.e("RVEmbedMapView", "zoom controls find error for 2d");
        }
    }

    public RVAMap getMap() {
        if (mMapView != null) {
            return mMapView.getMap();
        }
        return null;
    }

    public MapData getMapData() {
        return mRenderMapData;
    }

    public MapSDKContext.MapSDK getMapSDK() {
        if (mMapView != null) {
            return mMapView.getMapSDK();
        }
        return null;
    }

    public RVTextureMapView getMapView() { 
        return mMapView;
    }

    /**
     * Returns null when there is no data or no setting; getMarkerCollision below follows the same
     * rule.
     */
    public MarkerCluster getMarkerCluster() {
        return (mRenderMapData != null && mRenderMapData.setting != null) ?
                mRenderMapData.setting.markerCluster : null;
    }

    public MarkerCollision getMarkerCollision() {
        return (mRenderMapData != null && mRenderMapData.setting != null) ?
                mRenderMapData.setting.markerCollision : null;
    }

    /**
     * Creates the map view on the first call only, reports whether creation succeeded, and sends
     * an afterRender event of type getView. Exceptions are reported and rethrown. Later calls
     * return the existing view without sending events.
     */
    public View getView(int usedWidth, int usedHeight) {
        if (mMapView == null) {
            boolean createSuccess = false;
            try {
                create(usedWidth, usedHeight);
                // Creation counts as successful only if a view exists and the view does not report
                // isCreateMapFailed.
                if (mMapView != null && !mMapView.isCreateMapFailed()) {
                    createSuccess = true;
                }
                mMapContainer.reportController.reportRenderMap(createSuccess);
            } catch (Throwable e) {
                RVLogger.e("RVEmbedMapView", e);
                mMapContainer.reportController.reportRenderMap(false);
                mMapContainer.reportController.reportException("RenderController#getView", e.getMessage());
                throw e;
            }
            JSONObject payload = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("element", mMapContainer.getElementId());
            data.put("type", "getView");
            payload.put("data", data);
            mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "afterRender" : "nbcomponent.map.afterrender", payload);
        }
        return mMapView;
    }

    public boolean hasReceivedRender() {
        return mHasReceivedRender;
    }

    public boolean hasRenderedCustomMapStyle() {
        return mHasRenderedCustomStyle;
    }

    public boolean hasRenderedMapType() {
        return mHasRenderedMapType;
    }

    public boolean hasRenderedSatellite() {
        return mHasRenderedSatellite;
    }

    /**
     * While hidden, drops the camera saved on detach, so a later restore uses the render data's
     * camera instead of the stale one.
     */
    public void invalidateCamera() {
        mMapDataInvalidate = true;
        if (!mShowing) {
            mCameraPositionWhenDetach = null;
        }
    }

    /**
     * Recomputes the rendered-style flags from the current data. For example, mapType 0 does not
     * count as a rendered map type, and a customMapStyle of "default" does not count as a custom
     * style. mHasRenderedMinMaxScale is only ever set here, not cleared.
     */
    public void invalidateMapData() {
        mMapDataInvalidate = true;
        if (mRenderMapData != null) {
            mHasRenderedSatellite = false;
            mHasRenderedMapType = false;
            mHasRenderedCustomStyle = false;
            if (mRenderMapData.enableSatellite != null && mRenderMapData.enableSatellite) {
                mHasRenderedSatellite = true;
            }
            if (mRenderMapData.minScale != null) {
                mHasRenderedMinMaxScale = true;
            }
            if (mRenderMapData.maxScale != null) {
                mHasRenderedMinMaxScale = true;
            }
            if (mRenderMapData.mapType != null && mRenderMapData.mapType != 0) {
                mHasRenderedMapType = true;
            }
            if ((!TextUtils.isEmpty(mRenderMapData.customMapStyle) && !TextUtils.equals(mRenderMapData.customMapStyle, "default")) || (mRenderMapData.setting != null && (mRenderMapData.setting.customMapStyleId != null || mRenderMapData.setting.customMapStyleSrc != null || mRenderMapData.setting.customMapStyleOverseaSrc != null))) {
                mHasRenderedCustomStyle = true;
            }
        }
    }

    public boolean is2dMapSdk() {
        return mMapView != null && mMapView.is2dMapSdk();
    }

    public boolean isGoogleMapSdk() {
        return mMapView != null && mMapView.isGoogleMapSdk();
    }

    /**
     * Always returns false while the camera is changing, which forces a move. Otherwise it returns
     * true only when scale, latitude and longitude are all within DEFAULT_ACCURACY of the last
     * camera.
     */
    protected boolean isLastLatAndLongAndScaleEquals(float scale, double latitude, double longitude) {
        if (mMapContainer.onRegionChangeListener.isCameraChanging()) {
            return false;
        }
        boolean result = true;
        result = result && Math.abs(mLastScale - scale) < DEFAULT_ACCURACY;
        result = result && Math.abs(mLastLatitude - latitude) < DEFAULT_ACCURACY;
        result = result && Math.abs(mLastLongitude - longitude) < DEFAULT_ACCURACY;
        return result;
    }

    protected boolean isLastRotateEquals(float rotate) {
        if (mMapContainer.onRegionChangeListener.isCameraChanging()) {
            return false;
        }
        return Math.abs(mLastRotate - rotate) < DEFAULT_ACCURACY;
    }

    protected boolean isLastSkewEquals(float skew) {
        if (mMapContainer.onRegionChangeListener.isCameraChanging()) {
            return false;
        }
        return Math.abs(mLastSkew - skew) < DEFAULT_ACCURACY;
    }

    public boolean isReady() {
        return mHasMapLoaded;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * A view counts as visible only if it is non-null, shown, and its window has focus.
     */
    protected boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        if (!view.hasWindowFocus()) {
            return false;
        }
        return true;
    }

    /**
     * Called from both doReceivedRender and onMapLoaded. Whichever call finds both the loaded and
     * received flags true sends the event. With no page, the event is marked as sent without being
     * sent. If sending throws, the flag stays false so a later call can try again.
     */
    protected boolean notifyMapInitComplete() {
        if (mHasNotifiedInitComplete) {
            return false;
        }
        if (mHasMapLoaded && mHasReceivedRender) {
            try {
                if (mMapContainer.getPage() != null) {
                    JSONObject payload = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("element", mMapContainer.getElementId());
                    payload.put("data", data);
                    mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "mapInitComplete" : "nbcomponent.map.bindmapinitcomplete", payload);
                }
                mHasNotifiedInitComplete = true;
                return true;
            } catch (Throwable e) {
                RVLogger.e("RVEmbedMapView", e);
                mMapContainer.reportController.reportException("RenderController#notifyMapInitComplete", e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * Not guarded by a once flag, so the load of every restored map view sends it again when the
     * config allows.
     */
    protected boolean notifyMapRestoreComplete() {
        if (mCreateMapViewCount <= 1) {
            return false;
        }
        if (!mMapContainer.configController.isDoNotifyRestore()) {
            return false;
        }

        RVLogger.d("RVEmbedMapView", "notifyMapRestoreComplete: " + mCreateMapViewCount);
        try {
            if (mMapContainer.getPage() != null) {
                JSONObject payload = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("element", mMapContainer.getElementId());
                payload.put("data", data);
                mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "mapRestoreComplete" : "nbcomponent.map.bindmaprestorecomplete", payload);
            }
            return true;
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            mMapContainer.reportController.reportException("RenderController#notifyMapRestoreComplete", e.getMessage());
            return false;
        }
    }

    /**
     * Replays the JS API calls queued before the map loaded. The queue size is read before play so
     * the report gives the number replayed.
     */
    protected void notifyReplayEvents() {
        int queueSize = mMapContainer.replayController.getQueueSize();
        if (queueSize <= 0) {
            return;
        }
        mMapContainer.replayController.play();

        mMapContainer.reportController.reportReplayJSAPI(queueSize);
    }

    /**
     * A null status or target resets the last camera to (-1, -1) at the default scale with no
     * rotation or tilt. A later render with real coordinates then differs and moves the camera.
     */
    public void onCameraChangeFinish(RVCameraPosition mapStatus) {
        if (mapStatus != null && mapStatus.target != null) {
            mLastLatitude = mapStatus.target.getLatitude();
            mLastLongitude = mapStatus.target.getLongitude();
            mLastScale = mapStatus.zoom;
            mLastSkew = mapStatus.tilt;
            mLastRotate = mapStatus.bearing;
        } else {
            mLastLatitude = -1.0;
            mLastLongitude = -1.0;
            mLastScale = H5MapContainer.SCALE_DEFAULT;
            mLastRotate = 0f;
            mLastSkew = 0f;
        }
    }

    /**
     * Loads the saved location from storage once, only if none is cached and the
     * render-saved-location config is on.
     */
    public void onCreate() {
        if (mMapContainer.configController.isRenderSavedLocation()) {
            if (StorageCache.INSTANCE.getLocation() == null) {
                StorageCache.INSTANCE.initLocation(mMapContainer.getPage());
            }
        }
    }

    /**
     * The map view is destroyed either at once or 500 ms later on the main thread, depending on
     * config. The runnable reads mMapView when it runs, not when it is scheduled. Location
     * deactivation is a separate config step, and the flag is set whether or not anything was
     * scheduled.
     */
    public void onDestroy() {
        if (!mOnDestroyCalled && mMapView != null && mMapContainer.configController.isCallDestroyOnExit()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        mMapView.onDestroy();
                    } catch (Exception e) {
                        RVLogger.e("RVEmbedMapView", e);
                        mMapContainer.reportController.reportException("RenderController#onDestroy", e.getMessage());
                    }
                }
            };
            if (mMapContainer.configController.isCallDestroyOnExitSync()) {
                runnable.run();
            } else {
                ExecutorUtils.runOnMain(runnable, 500);
            }
        }
        if (mMapContainer.configController.isDoDestroyOnDead()) {
            try {
                mMapContainer.locationController.deactivate();
            } catch (Exception e) {
                RVLogger.e("RVEmbedMapView", e);
                mMapContainer.reportController.reportException("RenderController#onDestroy", e.getMessage());
            }
        }
        mOnDestroyCalled = true;
    }

    /**
     * Saves the camera only if a camera change has happened. Any error, such as a missing view or
     * map, clears the saved camera so restore falls back to the render data.
     */
    public void onDetachedFromWebView() {
        try {
            if (mMapContainer.onRegionChangeListener.isCameraChangeHappened()) {
                mCameraPositionWhenDetach = mMapView.getMap().getCameraPosition();
            }
        } catch (Exception e) {
            mCameraPositionWhenDetach = null;
            RVLogger.e("RVEmbedMapView", e);
            mMapContainer.reportController.reportException("RenderController#onDetachedFromWebView", e.getMessage());
        }
    }

    /**
     * While visible, nothing is recorded. While hidden, the flag makes the next render apply the
     * include points again, including a restore render.
     */
    public void onIncludePointsChange() {
        if (mShowing)
            return;
        mForceRenderIncludePoints.set(true);
    }

    /**
     * Only the first pause is tested for realness: if the page's render view is still visible, the
     * pause is treated as not real. Errors during that test count as real. With the reuse flag
     * set, only a map where isGoogleMapSdk() is true has the pause forwarded to its view.
     */
    public void onPause() {
        mShowing = false;
        RVLogger.d("RVEmbedMapView", "RenderController onPause");
        if (mPauseCount.incrementAndGet() == 1) {
            try {
                mPauseReally.set(!isVisible(mMapContainer.getPage().getRender().getView()));
                if (!mPauseReally.get()) {
                    RVLogger.d("RVEmbedMapView", "This is not really pause, it is pause by nebula for uc.");
                }
            } catch (Throwable e) {
                mPauseReally.set(true);
                mMapContainer.reportController.reportException("RenderController#onPause", e.getMessage());
            }
        } else {
            mPauseReally.set(true);
        }
        if (Boolean.TRUE.equals(mReuseMapViewOnRestore) && mMapView != null) {
            if (isGoogleMapSdk()) {
                mMapView.onPause();
            }
        }
    }

    /**
     * Ignores ready callbacks from a map that is no longer the current view's map, for example
     * after restoreView replaced the view. It turns off the built-in zoom, scale and compass
     * controls, and makes zoom gestures and zoom-in use the screen center.
     */
    protected void onReady(RVAMap map) {
        if (mMapView.getMap() != map) {
            return;
        }
        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setScaleControlsEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setGestureScaleByMapCenter(true);
            map.getUiSettings().setZoomInByScreenCenter(true);

            // The load time logged in onMapLoaded is measured from this point, when the map became
            // ready.
            final long mapStart = SystemClock.elapsedRealtime();
            RVLogger.d("RVEmbedMapView", "map_lifecycle:map_start:" + map.getMapSDK());
            map.setOnMapLoadedListener(new RVAMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    RVLogger.d("RVEmbedMapView", "map_lifecycle:map_loaded:" + getMapSDK());

                    long loadedCost = SystemClock.elapsedRealtime();
                    if (mEmbedPerformanceReporter != null && !mEmbedPerformanceReported) {
                        mEmbedPerformanceReported = true;
                        mEmbedPerformanceReporter.onRenderFinished(loadedCost);
                        if (mMapContainer.debuggable) {
                            RVLogger.d("RVEmbedMapView", "embed performance reported: " + mMapContainer.getAppId()
                                    + " -> " + loadedCost);
                        }
                    }

                    mMapContainer.performLogController.logMap(mMapView.is2dMapSdk(), mapStart, loadedCost);
                    if (!mLoadMapTimeTracked) {
                        mLoadMapTimeTracked = true;
                        long now = System.currentTimeMillis();
                        mMapContainer.reportController.reportLoadMap(
                                mMapView.is2dMapSdk(), now - mCreateEndTime);
                    }
                    // Set before notifyMapInitComplete so that call can succeed if a render has
                    // already arrived.
                    mHasMapLoaded = true;
                    notifyMapInitComplete();
                    notifyMapRestoreComplete();
                    // All the load fixes share one try block, so an exception in one skips the
                    // later ones, including the event replay.
                    try {
                        fixShowMapTextOnLoad();
                        fixMapCenterOnLoad();
                        fixIncludePointsOnLoad();
                        fixRegionChangeOnLoad();
                        fixCompassOnLoad();
                        notifyReplayEvents();
                    } catch (Throwable e) {
                        RVLogger.e("RVEmbedMapView", e);
                        mMapContainer.reportController.reportException("RenderController#onMapLoaded", e.getMessage());
                    }
                }
            });
            // Routes POI, tap, camera, info window and marker events to the container's shared
            // listeners; destroy detaches these again.
            map.setOnPOIClickListener(mMapContainer.poiClickListener);
            map.setOnMapClickListener(mMapContainer.onTapClickListener);
            map.setOnCameraChangeListener(mMapContainer.onRegionChangeListener);
            map.setInfoWindowAdapter(mMapContainer.infoWindowAdapter);
            map.setOnInfoWindowClickListener(mMapContainer.infoWindowClickListener);
            map.setOnMarkerClickListener(mMapContainer.markerClickListener);
        }
        // The saved location is applied at most once, never during a pending restore, and always
        // at the default scale.
        if (!mHasRenderSavedLocation && !mRestorePending && mMapContainer.configController.isRenderSavedLocation()) {
            H5MapLocation savedLocation = StorageCache.INSTANCE.getLocation();
            if (map != null && savedLocation != null) {
                mHasRenderSavedLocation = true;
                RVLogger.d("RVEmbedMapView", "RenderController.onReady: render saved location");
                map.moveCamera(RVCameraUpdateFactory.newLatLngZoom(new RVLatLng(map, savedLocation.getLatitude(), savedLocation.getLongitude()), H5MapContainer.SCALE_DEFAULT));
            }
        }
        // The view is resumed on every ready, including after a restore.
        mMapView.onResume();
        fixZoomControlsInitialState();
        mMapContainer.routeSearchController.onCreate();
        mMapContainer.compassController.onCreate();
        // A restore deferred by restoreView runs here, after the listeners and settings are in
        // place.
        if (mRestorePending) {
            mRestorePending = false;
            doRestoreRenderOnMapReady();
        }
    }

    /**
     * reset() is called on the stored data before the check, so the restore works from the reset
     * copy. If the check throws, pairs is null and render only clears the include-points fix flag.
     */
    public void onRestoreRender(boolean restoreReally) {
        MapData pairs = null;
        try {
            mRenderMapData.reset();
            pairs = MapData.check(mRenderMapData);
            mRenderMapData = pairs;
            if (mMapContainer.debuggable) {
                RVLogger.d("RVEmbedMapView", "onRestoreRender = " + JSON.toJSONString(pairs) + " mElementId = " + mMapContainer.getElementId());
            }
        } catch (Exception e) {
            RVLogger.e("RVEmbedMapView", e);
            mMapContainer.reportController.reportException("RenderController#onRestoreRender", e.getMessage());
        }
        try {
            render(pairs, restoreReally);
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            mMapContainer.reportController.reportException("RenderController#onRestoreRender", e.getMessage());
        }
    }

    /**
     * Like onPause, this forwards to the view only with the reuse flag set and only when
     * isGoogleMapSdk() is true.
     */
    public void onResume() {
        mShowing = true;
        RVLogger.d("RVEmbedMapView", "RenderController onResume");
        if (Boolean.TRUE.equals(mReuseMapViewOnRestore) && mMapView != null) {
            if (isGoogleMapSdk()) {
                mMapView.onResume();
            }
        }
    }

    /**
     * Applies one MapData to the current map. The main split is between a real restore that has a
     * saved detach camera, where the saved camera is put back, and every other render, where the
     * data's camera is used. Style, map type, zoom limits, limit region and overlays are applied
     * in both cases.
     */
    protected void render(MapData pairs, boolean restoreReally) {
        // The load-time include-points fix is needed only when this is not a real restore, the map
        // has not loaded yet, and the data has include points.
        if (restoreReally || mHasMapLoaded || pairs == null || pairs.includePoints == null) {
            mNeedFixIncludePointsOnLoad = false;
        } else {
            mNeedFixIncludePointsOnLoad = true;
        }
        float rotate;
        if (pairs == null) {
            RVLogger.d("RVEmbedMapView", "mapData = null");
            return;
        }
        double latitude = pairs.latitude;
        double longitude = pairs.longitude;
        float scale = pairs.scale;
        float skew = MapData.valueOfSkew(pairs.skew);
        rotate = pairs.rotate;
        RVLogger.d("RVEmbedMapView", "render latitude " + latitude + " longitude " + longitude + " scale " + scale);
        if (mMapView == null || mMapView.getMap() == null) {
            RVLogger.d("RVEmbedMapView", "mMapView is null or getMap is null");
            return;
        }
        RVAMap map = mMapView.getMap();
        // An empty bindEvents leaves the POI listener as it is.
        if (!TextUtils.isEmpty(pairs.bindEvents)) {
            if (mMapContainer.debuggable) {
                RVLogger.d("RVEmbedMapView", "bindEvents: " + pairs.bindEvents);
            }
            if (mMapContainer.configController.isAutoBindPoiTap()) {
                if (pairs.bindEvents.contains(BIND_EVENT_ON_POI_TAP)) {
                    map.setOnPOIClickListener(mMapContainer.poiClickListener);
                } else {
                    map.setOnPOIClickListener(null);
                }
            }
        }
        mMapContainer.locationController.setShowLocation(pairs.showLocation);
        mMapContainer.locationController.onRender();
        // The custom style flag is recomputed on every render. A style id wins over a style
        // source, but the top-level customMapStyle can still set the flag on its own.
        mHasRenderedCustomStyle = false;
        if (!TextUtils.isEmpty(pairs.customMapStyle)) {
            if (!TextUtils.equals(pairs.customMapStyle, "default")) {
                mHasRenderedCustomStyle = true;
            }
            mMapContainer.mapStyleController.setCustomMapStyle(map, pairs.customMapStyle);
        }
        if (pairs.setting != null) {
            if (pairs.setting.customMapStyleId != null) {
                mHasRenderedCustomStyle = true;
                mMapContainer.mapStyleController.setCustomMapStyleId(pairs.setting.customMapStyleId);
            } else {
                if (pairs.setting.customMapStyleSrc != null) {
                    mHasRenderedCustomStyle = true;
                    mMapContainer.mapStyleController.setCustomMapStyleSource(pairs.setting.customMapStyleSrc);
                    if (pairs.setting.customTextureSrc != null) {
                        mMapContainer.mapStyleController.setCustomTextureSource(pairs.setting.customTextureSrc);
                    }
                }
                if (pairs.setting.customMapStyleOverseaSrc != null) {
                    mHasRenderedCustomStyle = true;
                    mMapContainer.mapStyleController.setCustomMapStyleSourceOversea(pairs.setting.customMapStyleOverseaSrc);
                }
            }
        }
        // The map type is touched only when no custom style applies. An explicit mapType is used
        // directly. Otherwise a previous map type reverts to normal, and satellite follows
        // enableSatellite. For example, a render with enableSatellite true switches to satellite;
        // a later render without it switches back to normal.
        if (!mHasRenderedCustomStyle) {
            if (pairs.mapType != null) {
                SetMapTypeAPI.setMapType(map, pairs.mapType);
                mHasRenderedMapType = true;
            } else {
                if (mHasRenderedMapType) {
                    mHasRenderedMapType = false;
                    map.setMapType(RVAMap.MAP_TYPE_NORMAL(map));
                }
                if (pairs.enableSatellite != null) {
                    if (pairs.enableSatellite) {
                        mHasRenderedSatellite = pairs.enableSatellite;
                        map.setMapType(RVAMap.MAP_TYPE_SATELLITE(map));
                    } else if (mHasRenderedSatellite) {
                        map.setMapType(RVAMap.MAP_TYPE_NORMAL(map));
                    }
                } else if (mHasRenderedSatellite) {
                    mHasRenderedSatellite = false;
                    map.setMapType(RVAMap.MAP_TYPE_NORMAL(map));
                }
            }
        }
        // Explicit zoom bounds are always applied. A missing bound is reset to its default only if
        // some bound was set before.
        if (pairs.minScale == null) {
            if (mHasRenderedMinMaxScale) {
                map.setMinZoomLevel(H5MapContainer.MIN_SCALE_DEFAULT);
            }
        } else {
            map.setMinZoomLevel(pairs.minScale);
        }
        if (pairs.maxScale == null) {
            if (mHasRenderedMinMaxScale) {
                map.setMaxZoomLevel(H5MapContainer.MAX_SCALE_DEFAULT);
            }
        } else {
            map.setMaxZoomLevel(pairs.maxScale);
        }
        if (pairs.minScale != null || pairs.maxScale != null) {
            mHasRenderedMinMaxScale = true;
        }
        // A limit region needs at least two points, and the flag is set only when the update
        // reports success. Without a region, previously applied limits are removed by passing
        // null.
        if (pairs.limitRegion != null && pairs.limitRegion.size() >= 2) {
            if (mMapContainer.updateComponentsController.updateComponentsForLimitRegion(map, pairs.limitRegion)) {
                mHasRenderedLimitRegion = true;
            }
        } else if (mHasRenderedLimitRegion) {
            mHasRenderedLimitRegion = false;
            map.setMapStatusLimits(null);
        }
        // Include points count only when there are at least two.
        boolean renderIncludePoints = pairs.includePoints != null && pairs.includePoints.size() >= 2;
        boolean forceRenderIncludePoints = mForceRenderIncludePoints.get();
        boolean fixRestoreIncludePoints = false;
        // Forced include points with an active limit region are applied again after the delayed
        // restore step when this config is on.
        if (forceRenderIncludePoints && mHasRenderedLimitRegion && mMapContainer.configController.isFixIncludePointsWithLimitRegion()) {
            fixRestoreIncludePoints = true;
        }
        // include points decide the camera when configured to ignore lat/lng
        boolean canMoveCamera = true;
        // With isIgnoreLatLngWithIncludePoints on, usable include points decide the camera, so
        // latitude and longitude are not applied. On a real restore this holds only if include
        // points are forced.
        if ((forceRenderIncludePoints || !restoreReally) && renderIncludePoints && mMapContainer.configController.isIgnoreLatLngWithIncludePoints()) {
            canMoveCamera = false;
        }
        // On a real restore with a saved detach camera, the saved target and zoom are restored
        // when allowed. Bearing and tilt are restored every time, and include points only when
        // forced.
        if (restoreReally && mCameraPositionWhenDetach != null) {
            RVLatLng latLng = mCameraPositionWhenDetach.target;
            if (canMoveCamera) {
                map.moveCamera(RVCameraUpdateFactory.newLatLngZoom(latLng, mCameraPositionWhenDetach.zoom));
            }
            if (forceRenderIncludePoints) {
                mForceRenderIncludePoints.set(false);
                mMapContainer.includePointsController.setIncludePoints(pairs.includePoints, pairs.includePadding, false, mRenderMapData.command);
            }
            map.moveCamera(RVCameraUpdateFactory.changeBearing(map, mCameraPositionWhenDetach.bearing));
            map.moveCamera(RVCameraUpdateFactory.changeTilt(map, mCameraPositionWhenDetach.tilt));
        } else {
            // checkScale and checkLatLon only log and report here; the camera still moves to the
            // given values.
            if (canMoveCamera && !isLastLatAndLongAndScaleEquals(scale, latitude, longitude)) {
                if (checkScale(scale)) {
                    RVLogger.e("RVEmbedMapView", "scale error");
                }
                if (checkLatLon(latitude, longitude)) {
                    RVLogger.e("RVEmbedMapView", "lat or lon error");
                }
                map.moveCamera(RVCameraUpdateFactory.newLatLngZoom(new RVLatLng(map, latitude, longitude), scale));
                // A move while hidden makes the detach camera stale, so it is dropped.
                if (!mShowing) {
                    mCameraPositionWhenDetach = null;
                }
            }
            // Include points are applied on every render that is not a real restore, and on a
            // forced one.
            if (forceRenderIncludePoints || !restoreReally) {
                if (forceRenderIncludePoints) {
                    mForceRenderIncludePoints.set(false);
                }
                mMapContainer.includePointsController.setIncludePoints(pairs.includePoints, pairs.includePadding, false, mRenderMapData.command);
            }
            // Negative rotate or skew values leave bearing or tilt unchanged, and so do values
            // equal to the last camera.
            if (rotate >= 0 && !isLastRotateEquals(rotate)) {
                map.moveCamera(RVCameraUpdateFactory.changeBearing(map, rotate));
            }
            if (skew >= 0 && !isLastSkewEquals(skew)) {
                map.moveCamera(RVCameraUpdateFactory.changeTilt(map, skew));
            }
        }
        if (pairs != null) {
            // Outside a real restore, cached marker animations and the current route are cleared
            // before the new overlays are applied.
            if (!restoreReally) {
                mMapContainer.markerAnimController.cleanAnimCache();
                mMapContainer.routeSearchController.clearRoute(null);
            }
            mMapContainer.compassController.onRender(pairs.setting != null ? pairs.setting.showCompass : -1);
            mMapContainer.updateComponentsController.updateComponentsForSetting(map, pairs.setting);
            mMapContainer.tileOverlayController.setTileOverlay(map, pairs.tileOverlay);
            mMapContainer.groundOverlayController.setGroundOverlays(map, pairs.groundOverlays);
            // restoreReally is passed to checkMarkers so markers can be checked differently on a
            // restore.
            mMapContainer.markerController.updateComponentsForMarkers(mMapContainer.markerController.checkMarkers(pairs.markers, restoreReally));
            mMapContainer.mapCtrlController.setControls(pairs.controls);
            mMapContainer.panelController.setPanels(pairs.panels);
            mMapContainer.polylineController.setPolyline(map, pairs.polyline);
            mMapContainer.circleController.setCircles(map, pairs.circles);
            mMapContainer.polygonController.setPolygons(map, pairs.polygon);
        }
        // On the 2D SDK, new tile overlay data forces a camera change by nudging the zoom and
        // setting it back, for example 15 to 15.01 and back to 15.
        if (map.is2dMapSdk()) {
            boolean tileChanged = pairs != null && pairs.tileOverlay != null;
            if (tileChanged) {
                // tile update for 2d
                if (map.getCameraPosition() != null) {
                    float zoom = map.getCameraPosition().zoom;
                    map.moveCamera(RVCameraUpdateFactory.zoomTo(map, zoom + 0.01f));
                    map.moveCamera(RVCameraUpdateFactory.zoomTo(map, zoom));
                }
            }
        }
        // Center offset, compass and settings are applied again 500 ms after a real restore. The
        // map and the include-points decision are captured now; the offsets and settings are read
        // when the task runs.
        if (restoreReally) {
            final RVAMap restoreMap = map;
            final boolean forceRestoreIncludePoints = fixRestoreIncludePoints;
            // Delay 500ms to re-apply center offset, compass and settings after restore render.
            mMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mCenterOffsetX!= null && mCenterOffsetX!= null) {
                            int w = mMapView.getWidth();
                            int h = mMapView.getHeight();
                            if (w!= 0 && h!= 0) {
                                // The offsets are fractions of the view size. For example, a width
                                // of 1080 with offset 0.5 gives x = 540, and the cast to int
                                // truncates any fraction.
                                double x = w * mCenterOffsetX;
                                double y = h * mCenterOffsetY;
                                restoreMap.setPointToCenter((int) x, (int) y);
                            }
                            // Turning the compass off and on again makes the SDK apply it afresh
                            // on the restored map.
                            if (restoreMap.getUiSettings().isCompassEnabled()) {
                                restoreMap.getUiSettings().setCompassEnabled(false);
                                restoreMap.getUiSettings().setCompassEnabled(true);
                            }
                        }
                        // Uses the setting kept by mapSettingController rather than the one in the
                        // render data.
                        mMapContainer.updateComponentsController.updateComponentsForSetting(restoreMap, mMapContainer.mapSettingController.setting);
                        mMapContainer.routeSearchController.restoreRoute();
                        if (forceRestoreIncludePoints) {
                            RVLogger.d("RVEmbedMapView", "fix include points with limit region on restore");
                            mMapContainer.includePointsController.setIncludePoints(mRenderMapData.includePoints, mRenderMapData.includePadding, false, mRenderMapData.command);
                        }
                    } catch (Exception e) {
                        RVLogger.e("RVEmbedMapView", e);
                        mMapContainer.reportController.reportException("RenderController#render", e.getMessage());
                    }
                }
            }, 500);
        }
    }

    /**
     * Takes a map view from the preload manager for this context and app id; it is protected so
     * subclasses can supply the view another way.
     */
    protected RVTextureMapView requestMapView() {
        return H5MapPreloadManager.INSTANCE.requestMapView(mMapContainer.getContext(), mMapContainer.getAppId());
    }

    /**
     * Rebuilds the map view and renders the stored data again. Restore is refused on the 2D SDK
     * unless enabled, for the web map SDK, and with the reuse flag when isGoogleMapSdk() is true.
     */
    public void restoreView(int usedWidth, int usedHeight) {
        if (is2dMapSdk() && !mMapContainer.configController.isRestore2DEnabled()) {
            RVLogger.d("RVEmbedMapView", "restore render is forbidden for 2d");
            return;
        }
        if (mMapView != null && mMapView.isWebMapSdk()) {
            RVLogger.d("RVEmbedMapView", "restore render is forbidden for web map");
            return;
        }
        if (Boolean.TRUE.equals(mReuseMapViewOnRestore) && isGoogleMapSdk()) {
            RVLogger.d("RVEmbedMapView", "restore render is forbidden for google map");
            return;
        }
        // A restore counts as real only after a render has been received and enough time has
        // passed. The wait is 2000 ms when the only pause was not real and
        // isDoPauseOnRenderByNebula is on, and 500 ms otherwise. For example, a first render 300
        // ms ago gives false, so render uses the normal camera path.
        boolean restoreReally = mHasReceivedRender;
        if (mHasReceivedRender) {
            if (mPauseCount.get() == 1 && !mPauseReally.get() && mMapContainer.configController.isDoPauseOnRenderByNebula()) {
                long diff = System.currentTimeMillis() - mReceiveRenderFirstTime;
                if (diff < 2000) {
                    restoreReally = false;
                }
            } else {
                long diff = System.currentTimeMillis() - mReceiveRenderFirstTime;
                if (diff < 500) {
                    restoreReally = false;
                }
            }
        }
        RVLogger.d("RVEmbedMapView", "RenderController.restore: " + usedWidth + "," + usedHeight);
        if (!restoreReally && mPauseCount.get() == 1 && !mPauseReally.get() && mMapContainer.configController.isDoPauseOnRenderByNebula()) {
            RVLogger.d("RVEmbedMapView", "restore: this is not a really restore, it is paused by nebula!");
        }
        // destroy then create gives a fresh map view and increments mCreateMapViewCount. A failed
        // create is reported and rethrown.
        destroy();
        try {
            create(usedWidth, usedHeight);
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            mMapContainer.reportController.reportException("RenderController#restoreView", e.getMessage());
            throw e;
        }
        // If the new map was ready inside create, onReady has already run without a pending
        // restore, so the restore render starts here. Otherwise onReady starts it later using this
        // stored value.
        mRestoreReally = restoreReally;
        RVAMap map = mMapView.getMap();
        if (map != null && map.isMapReady()) {
            mRestorePending = false;
            doRestoreRenderOnMapReady();
        } else {
            mRestorePending = true;
        }
    }

    /**
     * Only stores the offsets; they are used only in the delayed step after a real restore render.
     */
    public void setCenterOffset(double x, double y) {
        mCenterOffsetX = x;
        mCenterOffsetY = y;
    }

    /**
     * The reporter receives onRenderFinished once, on the first map load after it is set.
     */
    public void setPerformanceReporter(IEmbedPerformanceReporter performanceReporter) {
        mEmbedPerformanceReporter = performanceReporter;
    }
}
