/*
 * Shows the user's own position on the map and shares each location fix with interested callers.
 * onRender chooses one of three paths: redraw a cached fix, run an optional bridge authorization
 * call first, or open location on the map, which registers this controller as the map's location
 * source. Incoming fixes arrive through onLocationChange, which places or moves a marker in
 * setLocation and passes the fix to one-shot listeners. The doActive, doStartLocation and related
 * hooks, and hasLocationClient, all return false here, so subclasses supply the real location
 * client. Flags shared between render, pause/resume and the asynchronous authorization callback
 * decide which path runs next.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.ActivityCompat;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.MapResources;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.core.SensorEventHelper;
import com.alibaba.ariver.commonability.map.app.core.StorageCache;
import com.alibaba.ariver.commonability.map.app.data.LocationMarker;
import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageClient;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocationController extends H5MapController implements RVLocationSource {

    /**
     * Last accepted fix. onLocationChange replaces it only when the error code is 0 and the
     * coordinates differ, and deactivate clears it. setLocation draws it, and onRender and
     * onAuthLocationSuccess reuse it when there is no location client.
     */
    protected H5MapLocation mLocation;
    protected SensorEventHelper mSensorEventHelper;
    /**
     * Map marker for the user's position. It is created, nulled and removed together with
     * mH5LocationMarker, its wrapper, which is what the sensor helper and markerController
     * receive.
     */
    protected RVMarker mLocationMarker;
    protected H5MapMarker mH5LocationMarker;
    /**
     * Listener the map passes to activate. While it is null, onLocationChange drops every fix, so
     * fixes stop after deactivate.
     */
    protected RVLocationSource.OnLocationChangedListener mListener;

    protected boolean mShowLocation;

    /**
     * Set by openLocation. setLocation reports the elapsed time and then resets it to 0, so only
     * the first drawn fix after each open is timed.
     */
    protected long mOpenLocationTime;
    /**
     * Makes sure the fix is posted through MapStorageClient at most once for the life of this
     * controller.
     */
    protected boolean mHasPostLocationToServer;
    /**
     * Guards against overlapping authorization requests. It is set before the delayed task is
     * scheduled and cleared on every exit: bail-out, bridge callback, or exception.
     */
    protected AtomicBoolean mAuthMapLocationRunning = new AtomicBoolean();
    /**
     * Set once authorization succeeds, so authLocation stops asking. onWebViewPause resets it when
     * auth is enabled, so the request runs again after resume.
     */
    protected boolean mAuthMapLocationSuccess;
    protected boolean mDestroyed;
    /**
     * Set by onWebViewPause and consumed once by onAuthLocationSuccess.
     */
    protected boolean mNeedStartLocationOnceAfterAuth = false;
    /**
     * Starts false, and authLocation does nothing until it becomes true.
     */
    protected boolean mShowLocationAuthEnable = false;

    /**
     * Created lazily through double-checked locking in addLocationChangeLister, which is why the
     * field is volatile. The copy-on-write list lets notify iterate while other code adds or
     * removes listeners.
     */
    protected volatile List<RVLocationSource.OnLocationChangedListener> mLocationChangeListeners;

    /**
     * One of three error codes (2002, 2001, 5) that send an authorization result to
     * onAuthLocationFailed; any other value counts as success.
     */
    public static final int ERROR_CODE_SILENT_DENY = 2002;

    public LocationController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    public void activate(RVLocationSource.OnLocationChangedListener listener) {
        // The listener is stored before the context and permission checks. Fixes are therefore
        // accepted even when activation stops early at those checks.
        RVLogger.d("RVEmbedMapView", "activate");
        mListener = listener;
        Context context = mMapContainer.getContext();
        if (context == null) {
            return;
        }

        // The permission gate applies only when config asks for it, and it stops activation only
        // if both coarse and fine location are denied; either grant is enough.
        if (mMapContainer.configController.isShowLocationByCheck()
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            RVLogger.w("RVEmbedMapView", "activate with no location permission");
            return;
        }

        doActive();

        // The sensor helper is created only once. deactivate unregisters it but keeps the
        // instance, and a later activate registers it again.
        if (mSensorEventHelper == null) {
            mSensorEventHelper = new SensorEventHelper(context, mMapContainer.configController.isMapMultiSensorsEnabled());
        }
        mSensorEventHelper.registerSensorListener();
    }

    /**
     * Listeners are one-shot, because notifyAllLocationChangeListeners clears the list after each
     * call. Null is ignored, and adding the same listener twice stores it twice.
     */
    public void addLocationChangeLister(RVLocationSource.OnLocationChangedListener listener) {
        if (listener == null) {
            return;
        }

        if (mLocationChangeListeners == null) {
            synchronized (this) {
                if (mLocationChangeListeners == null) {
                    mLocationChangeListeners = new CopyOnWriteArrayList<>();
                }
            }
        }

        mLocationChangeListeners.add(listener);
    }

    /**
     * Returns true when a request was started or is already running, which tells the caller not to
     * open location now. It returns false when auth is off, disabled by config, already
     * successful, or scheduling failed, and the caller then proceeds directly.
     */
    protected boolean authLocation() {
        if (!mShowLocationAuthEnable) {
            return false;
        }

        if (!mMapContainer.configController.isMapAuthLocationEnabled()) {
            return false;
        }

        if (mAuthMapLocationSuccess) {
            return false;
        }

        // While a request is in flight this still returns true, so callers such as onRender and
        // onWebViewResume back off instead of opening location a second time; only the bridge
        // callback, a thrown error or a delayed task that bails out resets the flag.
        if (mAuthMapLocationRunning.get()) {
            RVLogger.d("RVEmbedMapView", "authLocation is running");
            return true;
        }

        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "start authLocation");
        }

        // If scheduling throws, the flag is cleared and false is returned, so the caller falls
        // back to opening location straight away.
        try {
            mAuthMapLocationRunning.set(true);

            // Delay one frame (16 ms)
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // If the task bails out here or on the next check, the running flag is
                    // cleared, so a later authLocation call can start a new request.
                    if (mDestroyed) {
                        RVLogger.d("RVEmbedMapView", "run authLocation when destroyed");
                        mAuthMapLocationRunning.set(false);
                        return;
                    }

                    // Hidden maps skip the request, and the cleared flag lets the next onRender or
                    // onWebViewResume try again.
                    if (!mMapContainer.renderController.isShowing()) {
                        RVLogger.d("RVEmbedMapView", "run authLocation when hidden");
                        mAuthMapLocationRunning.set(false);
                        return;
                    }

                    try {
                        // Config chooses the bridge operation name; both variants are sent with
                        // empty params and a freshly generated unique id.
                        String operationType = "authMapLocation";
                        if (mMapContainer.configController.isMapAuthLocationByLbs()) {
                            operationType = "getCurrentLocation";
                        }
                        Page page = mMapContainer.getPage();
                        NativeCallContext context = new NativeCallContext.Builder()
                                .node(page)
                                .name(operationType)
                                .params(new JSONObject())
                                .id(String.valueOf(NativeCallContext.generateUniqueId()))
                                .build();
                        SendToNativeCallback callback = new SendToNativeCallback() {
                            @Override
                            public void onCallback(JSONObject result, boolean finish) {
                                // The flag is cleared before the destroyed and hidden checks, so a
                                // result that is ignored still leaves room for a later request.
                                mAuthMapLocationRunning.set(false);

                                if (mMapContainer.debuggable) {
                                    RVLogger.d("RVEmbedMapView", "authLocation: " + result);
                                }

                                if (mDestroyed) {
                                    RVLogger.d("RVEmbedMapView", "onAuthLocationSuccess when destroyed");
                                    return;
                                }

                                if (!mMapContainer.renderController.isShowing()) {
                                    RVLogger.d("RVEmbedMapView", "onAuthLocationSuccess when hidden");
                                    return;
                                }

                                // A missing "error" key reads as 0 and counts as success. For
                                // example, {"error":2001} leads to deactivate, while {"error":3}
                                // or {} leads to onAuthLocationSuccess.
                                int errorCode = JSONUtils.getInt(result, "error", 0);
                                if (errorCode == ERROR_CODE_SILENT_DENY
                                        || errorCode == 2001
                                        || errorCode == 5) {
                                    RVLogger.d("RVEmbedMapView", "authLocation failed");
                                    // Either outcome is posted back to the main thread rather than
                                    // run inside the bridge callback.
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            onAuthLocationFailed();
                                        }
                                    });
                                } else {
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            onAuthLocationSuccess();
                                        }
                                    });
                                }
                            }
                        };
                        new DefaultApiContext(page, context.getPluginId()).callBridgeApi(context, callback, true);
                    } catch (Throwable t) {
                        RVLogger.e("RVEmbedMapView", t);
                        mAuthMapLocationRunning.set(false);
                    }
                }
            }, 16);
            return true;
        } catch (Throwable t) {
            RVLogger.e("RVEmbedMapView", t);
            mAuthMapLocationRunning.set(false);
            return false;
        }
    }

    /**
     * Drops the references without removing the marker from the map, unlike deactivate, so the
     * next setLocation creates a fresh marker.
     */
    public void clear() {
        mLocationMarker = null;
        mH5LocationMarker = null;
    }

    @Override
    public void deactivate() {
        RVLogger.d("RVEmbedMapView", "deactivate");
        mListener = null;
        if(mSensorEventHelper != null) {
            mSensorEventHelper.unRegisterSensorListener();
        }

        doDeactivate();

        if (mLocationMarker != null) {
            mLocationMarker.remove();
            mLocationMarker = null;
            mH5LocationMarker = null;
        }

        mLocation = null;
    }

    /**
     * Hooks for subclasses with a real location client. The base versions do nothing and report
     * false.
     */
    protected boolean doActive() {
        return false;
    }

    protected boolean doDeactivate() {
        return false;
    }

    protected boolean doStartLocation() {
        return false;
    }

    protected boolean doStopLocation() {
        return false;
    }

    public H5MapLocation getLocation() {
        return mLocation;
    }

    /**
     * Returning false here sends onRender and onAuthLocationSuccess down the cached-fix branch
     * whenever mLocation is set, and onWebViewResume does nothing.
     */
    protected boolean hasLocationClient() {
        return false;
    }

    public boolean isShowLocation() {
        return mShowLocation;
    }

    /**
     * Iterates a snapshot and then clears the list. A listener added during the loop is not
     * called, and it is removed by the clear.
     */
    public void notifyAllLocationChangeListeners(H5MapLocation location) {
        if (mLocationChangeListeners != null) {
            for (RVLocationSource.OnLocationChangedListener lis : mLocationChangeListeners) {
                lis.onLocationChanged(location);
            }
            mLocationChangeListeners.clear(); // listeners are notified only once
        }
    }

    /**
     * Failed authorization tears location down through deactivate; any exception is logged and
     * swallowed.
     */
    protected void onAuthLocationFailed() {
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "onAuthLocationFailed");
        }
        try {
            deactivate();
        } catch (Throwable t) {
            RVLogger.e("RVEmbedMapView", t);
        }
    }

    /**
     * Mirrors onRender. With no client and a cached fix, it redraws that fix (first consuming the
     * pending-after-pause flag); otherwise it opens location on the map.
     */
    protected void onAuthLocationSuccess() {
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "onAuthLocationSuccess");
        }
        mAuthMapLocationSuccess = true;
        if (!hasLocationClient() && mLocation != null) {
            if (mNeedStartLocationOnceAfterAuth) {
                mNeedStartLocationOnceAfterAuth = false;
                if (hasLocationClient()) {
                    doStartLocation();
                } else {
                    setLocation();
                }
            } else {
                setLocation();
            }
            return;
        }

        openLocation();
    }

    /**
     * Flushes the one-shot listeners with the last fix, which may be null, so that waiting callers
     * still get an answer.
     */
    public void onDestroy() {
        mDestroyed = true;
        notifyAllLocationChangeListeners(mLocation);
    }

    public void onLocationChange(H5MapLocation location) {
        if (mListener == null || location == null) {
            return;
        }

        // Listeners are notified before the context and error checks, so they also receive failed
        // fixes.
        notifyAllLocationChangeListeners(location);

        Context context = mMapContainer.getContext();
        if (context == null) {
            return;
        }

        // A repeated fix at identical coordinates neither moves the marker nor reports. For
        // example, two fixes at 30.0, 120.0 trigger setLocation only once.
        if (location.getErrorCode() == 0) {
            if (mLocation == null || mLocation.getLatitude() != location.getLatitude()
                    || mLocation.getLongitude() != location.getLongitude()) {

                mLocation = location;

                setLocation();

                mMapContainer.reportController.reportLocation(true);
            }

        } else {
            RVLogger.e("RVEmbedMapView", "location failed,"
                    + location.getErrorCode() + ": " + location.getErrorInfo());

            mMapContainer.reportController.reportLocation(false);
        }
    }

    /**
     * With display on, it prefers the cached fix, then a pending or new authorization, and only
     * then opens location. With display off, it deactivates.
     */
    public void onRender() {
        if (mShowLocation) {
            if (!hasLocationClient() && mLocation != null) {
                setLocation();
                return;
            }

            if (authLocation()) {
                return;
            }

            openLocation();
        } else {
            RVLogger.d("RVEmbedMapView", "closeLocation");
            deactivate();
        }
    }

    /**
     * Stops any client, and when auth is enabled forces re-authorization and asks for one start
     * after it.
     */
    public void onWebViewPause() {
        if (hasLocationClient()) {
            RVLogger.d("RVEmbedMapView", "onWebViewPause stopLocation");
            doStopLocation();
        }

        if (mMapContainer.configController.isMapAuthLocationEnabled()) {
            mNeedStartLocationOnceAfterAuth = true;
            mAuthMapLocationSuccess = false;
        }
    }

    /**
     * Acts only when a client exists. Authorization can take over, and otherwise the client
     * restarts directly.
     */
    public void onWebViewResume() {
        if (mShowLocation && hasLocationClient()) {
            if (authLocation()) {
                return;
            }

            RVLogger.d("RVEmbedMapView", "onWebViewResume startLocation");
            doStartLocation();
        }
    }

    /**
     * Records the open time before registering this controller as the map's location source and
     * enabling my-location, so setLocation can measure the delay to the first fix.
     */
    protected void openLocation() {
        RVAMap map = mMapContainer.getMap();
        if (map == null) {
            return;
        }

        mOpenLocationTime = System.currentTimeMillis();

        RVLogger.d("RVEmbedMapView", "openLocation");
        map.setLocationSource(this);
        map.setMyLocationEnabled(true);
        map.setMyLocationType(RVAMap.LOCATION_TYPE_LOCATE(map));
    }

    public void removeLocationChangeLister(RVLocationSource.OnLocationChangedListener listener) {
        if (listener == null) {
            return;
        }

        if (mLocationChangeListeners != null) {
            mLocationChangeListeners.remove(listener);
        }
    }

    /**
     * Needs a cached fix; the timing report runs even if the map is not ready yet.
     */
    protected void setLocation() {
        if (mLocation == null) {
            return;
        }

        if (mOpenLocationTime != 0) {
            long openLocationTime = mOpenLocationTime;
            long closeLocationTime = System.currentTimeMillis();
            mOpenLocationTime = 0;
            mMapContainer.reportController.reportLocationTime(closeLocationTime - openLocationTime);
        }

        RVLogger.d("RVEmbedMapView", "setLocation");
        RVAMap map = mMapContainer.getMap();
        if (map == null) {
            return;
        }

        // The marker is created once, with a 30 dp icon centred on the fix and laid flat; later
        // fixes only move it. At density 2, for example, the icon is resized to 60 by 60 px.
        if (mLocationMarker == null) {
            Context context = mMapContainer.getContext();
            if (context == null) {
                return;
            }
            RVMarkerOptions markerOptions = new RVMarkerOptions(map);
            Bitmap locationBitmap = BitmapFactory.decodeResource(context.getResources(),
                    MapResources.drawable.location);
            int width = DimensionUtil.dip2px(context, 30);
            int height = DimensionUtil.dip2px(context, 30);
            locationBitmap = H5MapUtils.resizeBitmap(locationBitmap, width, height);
            markerOptions.icon(RVBitmapDescriptorFactory.fromBitmap(map, locationBitmap)).anchor(0.5f, 0.5f).setFlat(true)
                    .position(new RVLatLng(map, mLocation.getLatitude(), mLocation.getLongitude()));

            mLocationMarker = map.addMarker(markerOptions);
            mH5LocationMarker = new H5MapMarker(null, mLocationMarker);

            MapData mapData = mMapContainer.renderController.getMapData();
            // Any custom location marker from the map settings is applied right after creation,
            // because updateLocationMarker does nothing until the marker exists.
            if (mapData != null && mapData.setting != null && mapData.setting.locationMarker != null) {
                updateLocationMarker(mapData.setting.locationMarker);
            }

            RVLogger.d("RVEmbedMapView", "add locationMarker");
        } else {
            mLocationMarker.setPosition(new RVLatLng(map, mLocation.getLatitude(), mLocation.getLongitude()));
        }

        if (mSensorEventHelper != null && mLocationMarker != null) {
            mSensorEventHelper.setCurrentMarker(mH5LocationMarker);
        }

        // The fix is written to StorageCache on every call, not only on the first.
        StorageCache.INSTANCE.putLocation(mLocation);

        if (!mHasPostLocationToServer && mMapContainer.configController.isRenderSavedLocation()) {
            mHasPostLocationToServer = true;
            // RVDPoint takes longitude as x and latitude as y.
            RVDPoint point = new RVDPoint();
            point.x = mLocation.getLongitude();
            point.y = mLocation.getLatitude();
            MapStorageClient.INSTANCE.postLocation(mMapContainer.getPage(), point);
        }
    }

    public void setShowLocation(boolean showLocation) {
        mShowLocation = showLocation;
    }

    /**
     * Does nothing until setLocation has created the marker. A null descriptor restores the
     * default flat icon and clears the title, snippet, object and info window.
     */
    public void updateLocationMarker(LocationMarker marker) {
        Context context = mMapContainer.getContext();
        if (context == null) {
            return;
        }

        if (mH5LocationMarker == null || mLocationMarker == null) {
            return;
        }

        mH5LocationMarker.marker = marker;

        if (mH5LocationMarker.marker == null) {
            Bitmap locationBitmap = BitmapFactory.decodeResource(context.getResources(),
                    MapResources.drawable.location);
            int width = DimensionUtil.dip2px(context, 30);
            int height = DimensionUtil.dip2px(context, 30);
            locationBitmap = H5MapUtils.resizeBitmap(locationBitmap, width, height);
            mLocationMarker.setFlat(true);
            mLocationMarker.setIcon(RVBitmapDescriptorFactory.fromBitmap(mLocationMarker, locationBitmap));
            mLocationMarker.setTitle(null);
            mLocationMarker.setSnippet(null);
            mLocationMarker.setObject(null);
            mLocationMarker.hideInfoWindow();
        } else {
            // The descriptor's own coordinates and fixedPoint are overwritten before updateMarker.
            // With rotate set, the marker stops being flat and its angle starts at 0.
            mH5LocationMarker.marker.latitude = -1;
            mH5LocationMarker.marker.longitude = -1;
            mH5LocationMarker.marker.fixedPoint = null;
            if (mH5LocationMarker.marker.rotate != null) {
                mLocationMarker.setFlat(false);
                mH5LocationMarker.setRotateAngle(0f);
            } else {
                mLocationMarker.setFlat(true);
            }
            mMapContainer.markerController.updateMarker(mH5LocationMarker);
        }
    }
}
