/*
 * Adapts the web map (WebMap) to the shared IAMap interface, so callers can drive it like the
 * other map SDKs. Each call that needs the map checks the wrapped node first. It unwraps interface
 * arguments to web SDK objects through getSDKNode plus an instanceof test, forwards to WebMap, and
 * wraps any SDK result in a new web model Impl. Listeners and adapters are bridged by anonymous
 * WebMap callbacks that wrap SDK objects on the way back to the caller. Features with no web
 * counterpart either log a warning or return fixed values.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.CircleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.GroundOverlayImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.MarkerImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.PolygonImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.PolylineImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.TileOverlayImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.map.web.CameraUpdate;
import com.alipay.mobile.map.web.LocationSource;
import com.alipay.mobile.map.web.Projection;
import com.alipay.mobile.map.web.UiSettings;
import com.alipay.mobile.map.web.WebMap;
import com.alipay.mobile.map.web.model.CameraPosition;
import com.alipay.mobile.map.web.model.Circle;
import com.alipay.mobile.map.web.model.CircleOptions;
import com.alipay.mobile.map.web.model.GroundOverlay;
import com.alipay.mobile.map.web.model.GroundOverlayOptions;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.LatLngBounds;
import com.alipay.mobile.map.web.model.Marker;
import com.alipay.mobile.map.web.model.MarkerOptions;
import com.alipay.mobile.map.web.model.Polygon;
import com.alipay.mobile.map.web.model.PolygonOptions;
import com.alipay.mobile.map.web.model.Polyline;
import com.alipay.mobile.map.web.model.PolylineOptions;
import com.alipay.mobile.map.web.model.TileOverlay;
import com.alipay.mobile.map.web.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * mSDKNode comes from WebMapSDKNode. Every method here that reaches the web map tests it for null
 * first, so with no node such calls become no-ops or return 0 or null.
 */
public class AMapImpl extends WebMapSDKNode<WebMap> implements IAMap<WebMap> {
    private static final String TAG = "AMapImpl";
    /**
     * Set on the first getUiSettings call that finds a non-null UiSettings on the node, and reused
     * afterwards. While it stays null, each later call tries again.
     */
    private UiSettingsImpl mUiSettings;

    public AMapImpl(WebMap node) {
        super(node);
    }

    /**
     * The type codes returned by these methods are fixed. setMapType and getMapType pass ints to
     * and from WebMap without translating them, so MAP_TYPE_SATELLITE() hands 2 straight to
     * WebMap.setMapType.
     */
    @Override
    public int LOCATION_TYPE_LOCATE() {
        return 1;
    }

    @Override
    public int MAP_TYPE_BUS() {
        return 5;
    }

    @Override
    public int MAP_TYPE_NAVI() {
        return 4;
    }

    @Override
    public int MAP_TYPE_NIGHT() {
        return 3;
    }

    @Override
    public int MAP_TYPE_NORMAL() {
        return 1;
    }

    @Override
    public int MAP_TYPE_SATELLITE() {
        return 2;
    }

    /**
     * Returns null in three cases: the node or the options are missing, the options wrap something
     * other than a web CircleOptions, or WebMap returns no circle. Otherwise the result is a new
     * CircleImpl around the SDK circle.
     */
    @Override
    public ICircle addCircle(ICircleOptions circleOptions) {
        if (mSDKNode == null || circleOptions == null) {
            return null;
        }
        Object sdkCircleOptions = circleOptions.getSDKNode();
        if (!(sdkCircleOptions instanceof CircleOptions)) {
            return null;
        }
        Circle sdkCircle = mSDKNode.addCircle((CircleOptions)sdkCircleOptions);
        if (sdkCircle != null) {
            return new CircleImpl(sdkCircle);
        }
        return null;
    }

    /**
     * Same unwrap, forward and wrap steps as addCircle, with GroundOverlayOptions going in and
     * GroundOverlayImpl coming out.
     */
    @Override
    public IGroundOverlay addGroundOverlay(IGroundOverlayOptions groundOverlayOptions) {
        if (mSDKNode == null || groundOverlayOptions == null) {
            return null;
        }
        Object sdkGroundOverlayOptions = groundOverlayOptions.getSDKNode();
        if (!(sdkGroundOverlayOptions instanceof GroundOverlayOptions)) {
            return null;
        }
        GroundOverlay sdkGroundOverlay = mSDKNode.addGroundOverlay((GroundOverlayOptions)sdkGroundOverlayOptions);
        if (sdkGroundOverlay != null) {
            return new GroundOverlayImpl(sdkGroundOverlay);
        }
        return null;
    }

    /**
     * Same steps as addCircle. Each successful call builds a new MarkerImpl wrapper around the
     * marker WebMap returns.
     */
    @Override
    public IMarker addMarker(IMarkerOptions markerOptions) {
        if (mSDKNode == null || markerOptions == null) {
            return null;
        }
        Object sdkMarkerOptions = markerOptions.getSDKNode();
        if (!(sdkMarkerOptions instanceof MarkerOptions)) {
            return null;
        }
        Marker sdkMarker = mSDKNode.addMarker((MarkerOptions)sdkMarkerOptions);
        if (sdkMarker != null) {
            return new MarkerImpl(sdkMarker);
        }
        return null;
    }

    /**
     * Same steps as addCircle, for PolygonOptions and PolygonImpl.
     */
    @Override
    public IPolygon addPolygon(IPolygonOptions polygonOptions) {
        if (mSDKNode == null || polygonOptions == null) {
            return null;
        }
        Object sdkPolygonOptions = polygonOptions.getSDKNode();
        if (!(sdkPolygonOptions instanceof PolygonOptions)) {
            return null;
        }
        Polygon sdkPolygon = mSDKNode.addPolygon((PolygonOptions)sdkPolygonOptions);
        if (sdkPolygon != null) {
            return new PolygonImpl(sdkPolygon);
        }
        return null;
    }

    /**
     * Same steps as addCircle, for PolylineOptions and PolylineImpl.
     */
    @Override
    public IPolyline addPolyline(IPolylineOptions polylineOptions) {
        if (mSDKNode == null || polylineOptions == null) {
            return null;
        }
        Object sdkPolylineOptions = polylineOptions.getSDKNode();
        if (!(sdkPolylineOptions instanceof PolylineOptions)) {
            return null;
        }
        Polyline sdkPolyline = mSDKNode.addPolyline((PolylineOptions)sdkPolylineOptions);
        if (sdkPolyline != null) {
            return new PolylineImpl(sdkPolyline);
        }
        return null;
    }

    /**
     * Same steps as addCircle, for TileOverlayOptions and TileOverlayImpl.
     */
    @Override
    public ITileOverlay addTileOverlay(ITileOverlayOptions tileOverlayOptions) {
        if (mSDKNode == null || tileOverlayOptions == null) {
            return null;
        }
        Object sdkTileOverlayOptions = tileOverlayOptions.getSDKNode();
        if (!(sdkTileOverlayOptions instanceof TileOverlayOptions)) {
            return null;
        }
        TileOverlay sdkTileOverlay = mSDKNode.addTileOverlay((TileOverlayOptions)sdkTileOverlayOptions);
        if (sdkTileOverlay != null) {
            return new TileOverlayImpl(sdkTileOverlay);
        }
        return null;
    }

    /**
     * An update whose node is not a web CameraUpdate is dropped without any error, so nothing
     * moves.
     */
    @Override
    public void animateCamera(ICameraUpdate update) {
        if (mSDKNode == null || update == null) {
            return;
        }
        Object sdkCameraUpdate = update.getSDKNode();
        if (!(sdkCameraUpdate instanceof CameraUpdate)) {
            return;
        }
        mSDKNode.animateCamera((CameraUpdate)sdkCameraUpdate);
    }

    /**
     * The caller's callback is bridged into a WebMap.CancelableCallback that forwards onCancel and
     * onFinish one to one. A null callback is passed on as null. ms reaches WebMap unchanged.
     */
    @Override
    public void animateCamera(ICameraUpdate update, long ms, IAMap.ICancelableCallback callback) {
        if (mSDKNode == null || update == null) {
            return;
        }
        Object sdkCameraUpdate = update.getSDKNode();
        if (!(sdkCameraUpdate instanceof CameraUpdate)) {
            return;
        }
        final IAMap.ICancelableCallback _callback = callback;
        WebMap.CancelableCallback cancelableCallback = null;
        if (_callback != null) {
            cancelableCallback = new WebMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    _callback.onCancel();
                }

                @Override
                public void onFinish() {
                    _callback.onFinish();
                }
            };
        }
        mSDKNode.animateCamera((CameraUpdate)sdkCameraUpdate, ms, cancelableCallback);
    }

    /**
     * Same bridging as the overload above, but it calls the WebMap overload that takes no ms
     * argument.
     */
    @Override
    public void animateCamera(ICameraUpdate update, IAMap.ICancelableCallback callback) {
        if (mSDKNode == null || update == null) {
            return;
        }
        Object sdkCameraUpdate = update.getSDKNode();
        if (!(sdkCameraUpdate instanceof CameraUpdate)) {
            return;
        }
        final IAMap.ICancelableCallback _callback = callback;
        WebMap.CancelableCallback cancelableCallback = null;
        if (_callback != null) {
            cancelableCallback = new WebMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    _callback.onCancel();
                }

                @Override
                public void onFinish() {
                    _callback.onFinish();
                }
            };
        }
        mSDKNode.animateCamera((CameraUpdate)sdkCameraUpdate, cancelableCallback);
    }

    @Override
    public Pair<Float, ILatLng> calculateZoomToSpanLevel(int width, int height, int sourceLevel, int zoom, ILatLng southwest,
                                                         ILatLng northeast) {
        return null;
    }

    /**
     * Only WebMap is cleared. The cached mUiSettings and any wrappers handed out earlier are not
     * touched here.
     */
    @Override
    public void clear() {
        if (mSDKNode == null) {
            return;
        }
        mSDKNode.clear();
    }

    /**
     * Null when there is no node or WebMap reports no position. Otherwise each call builds a new
     * CameraPositionImpl.
     */
    @Override
    public ICameraPosition getCameraPosition() {
        if (mSDKNode == null) {
            return null;
        }
        CameraPosition sdkCameraPosition = mSDKNode.getCameraPosition();
        if (sdkCameraPosition != null) {
            return new CameraPositionImpl(sdkCameraPosition);
        }
        return null;
    }

    /**
     * Returns null only when there is no node; otherwise it returns a new list. The list is empty
     * when WebMap returns null, and null entries are skipped, so three SDK markers with one null
     * give two MarkerImpl wrappers.
     */
    @Override
    public List<IMarker> getMapScreenMarkers() {
        if (mSDKNode == null) {
            return null;
        }
        List<IMarker> result = new ArrayList<IMarker>();
        List<Marker> sdkMapScreenMarkers = mSDKNode.getMapScreenMarkers();
        if (sdkMapScreenMarkers != null) {
            for (Marker sdkMarker : sdkMapScreenMarkers) {
                if (sdkMarker == null) {
                    continue;
                }
                result.add(new MarkerImpl(sdkMarker));
            }
        }
        return result;
    }

    /**
     * A null listener is passed to WebMap as null. Otherwise only the single-argument
     * onMapScreenShot reaches the caller's listener, with the bitmap unchanged.
     */
    @Override
    public void getMapScreenShot(final IAMap.IOnMapScreenShotListener listener) {
        if (mSDKNode == null) {
            return;
        }
        if (listener == null) {
            mSDKNode.getMapScreenShot(null);
        } else {
            mSDKNode.getMapScreenShot(new WebMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    listener.onMapScreenShot(bitmap);
                }
            });
        }
    }

    /**
     * 0 when there is no node. Otherwise it returns whatever code WebMap reports, untranslated.
     */
    @Override
    public int getMapType() {
        if (mSDKNode == null) {
            return 0;
        }
        return mSDKNode.getMapType();
    }

    /**
     * The zoom range is fixed at 3 to 20 here and is not read from WebMap. setMaxZoomLevel and
     * setMinZoomLevel have empty bodies, so these values stay the same whatever the setters
     * receive.
     */
    @Override
    public float getMaxZoomLevel() {
        return 20;
    }

    @Override
    public float getMinZoomLevel() {
        return 3;
    }

    /**
     * Each call builds a new ProjectionImpl around WebMap's projection. It returns null when there
     * is no node or no projection.
     */
    @Override
    public IProjection getProjection() {
        if (mSDKNode == null) {
            return null;
        }
        Projection sdkProjection = mSDKNode.getProjection();
        if (sdkProjection != null) {
            return new ProjectionImpl(sdkProjection);
        }
        return null;
    }

    /**
     * Logs a warning and reports 0, so callers get no usable scale from the web map.
     */
    @Override
    public float getScalePerPixel() {
        RVLogger.w(TAG, "getScalePerPixel is not found");
        return 0;
    }

    /**
     * Wraps the node's UiSettings once and returns the same UiSettingsImpl afterwards. It returns
     * null until a node that supplies settings is present.
     */
    @Override
    public IUiSettings getUiSettings() {
        if (mUiSettings == null && mSDKNode != null) {
            UiSettings sdkUiSettings = mSDKNode.getUiSettings();
            if (sdkUiSettings != null) {
                mUiSettings = new UiSettingsImpl(sdkUiSettings);
            }
        }
        return mUiSettings;
    }

    /**
     * Jumps the camera through WebMap.moveCamera. As with animateCamera, an update that does not
     * wrap a web CameraUpdate is ignored.
     */
    @Override
    public void moveCamera(ICameraUpdate update) {
        if (mSDKNode == null || update == null) {
            return;
        }
        Object sdkCameraUpdate = update.getSDKNode();
        if (!(sdkCameraUpdate instanceof CameraUpdate)) {
            return;
        }
        mSDKNode.moveCamera((CameraUpdate)sdkCameraUpdate);
    }

    /**
     * This method and the other ones that only log a "not found" warning under TAG change nothing
     * on the web map. Callers get no error, just the log line.
     */
    @Override
    public void setCustomMapStyle(ICustomMapStyleOptions style) {
        RVLogger.w(TAG, "setCustomMapStyle is not found");
    }

    @Override
    public void setCustomMapStyleID(String id) {
        RVLogger.w(TAG, "setCustomMapStyleID is not found");
    }

    @Override
    public void setCustomMapStylePath(String path) {
        RVLogger.w(TAG, "setCustomMapStylePath is not found");
    }

    @Override
    public void setCustomRender(IAMap.ICustomRender customRender) {
        RVLogger.w(TAG, "setCustomRender is not found");
    }

    @Override
    public void setCustomTextureResourcePath(String path) {
        RVLogger.w(TAG, "setCustomTextureResourcePath is not found");
    }

    /**
     * A null adapter clears the adapter on WebMap. Otherwise each SDK callback wraps its marker in
     * a new MarkerImpl before asking the caller's adapter, and a null marker yields a null view
     * without consulting the adapter.
     */
    @Override
    public void setInfoWindowAdapter(final IAMap.IInfoWindowAdapter infoWindowAdapter) {
        if (mSDKNode == null) {
            return;
        }
        if (infoWindowAdapter == null) {
            mSDKNode.setInfoWindowAdapter(null);
        } else {
            mSDKNode.setInfoWindowAdapter(new WebMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    if (marker == null) {
                        return null;
                    } else {
                        return infoWindowAdapter.getInfoContents(new MarkerImpl(marker));
                    }
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    if (marker == null) {
                        return null;
                    } else {
                        return infoWindowAdapter.getInfoWindow(new MarkerImpl(marker));
                    }
                }
            });
        }
    }

    /**
     * Bridges both ways. When WebMap activates, its listener is wrapped in an
     * IOnLocationChangedListener, so the caller's source pushes each Location straight back to
     * WebMap. A null SDK listener becomes a null argument, and deactivate is forwarded as is.
     */
    @Override
    public void setLocationSource(final IAMap.ILocationSource locationSource) {
        if (mSDKNode == null) {
            return;
        }
        if (locationSource == null) {
            mSDKNode.setLocationSource(null);
        } else {
            mSDKNode.setLocationSource(new LocationSource() {
                @Override
                public void activate(final OnLocationChangedListener listener) {
                    if (listener == null) {
                        locationSource.activate(null);
                    } else {
                        locationSource.activate(new IAMap.IOnLocationChangedListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                listener.onLocationChanged(location);
                            }
                        });
                    }
                }

                @Override
                public void deactivate() {
                    locationSource.deactivate();
                }
            });
        }
    }

    @Override
    public void setMapCustomEnable(boolean enable) {
        RVLogger.w(TAG, "setMapCustomEnable is not found");
    }

    /**
     * Passing null clears the limits on WebMap. Bounds whose node is not a web LatLngBounds are
     * ignored instead, so the previous limits stay in place.
     */
    @Override
    public void setMapStatusLimits(ILatLngBounds latLngBounds) {
        if (mSDKNode == null) {
            return;
        }
        if (latLngBounds == null) {
            mSDKNode.setMapStatusLimits(null);
            return;
        }
        Object sdkLatLngBounds = latLngBounds.getSDKNode();
        if (!(sdkLatLngBounds instanceof LatLngBounds)) {
            return;
        }
        mSDKNode.setMapStatusLimits((LatLngBounds)sdkLatLngBounds);
    }

    /**
     * The int goes to WebMap as is; for example, MAP_TYPE_NIGHT() gives 3.
     */
    @Override
    public void setMapType(int mapType) {
        if (mSDKNode == null) {
            return;
        }
        mSDKNode.setMapType(mapType);
    }

    @Override
    public void setMaxZoomLevel(float zoom) {
    }

    @Override
    public void setMinZoomLevel(float zoom) {
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        RVLogger.w(TAG, "setMyLocationEnabled is not found");
    }

    @Override
    public void setMyLocationStyle(IMyLocationStyle myLocationStyle) {
        RVLogger.w(TAG, "setMyLocationStyle is not found");
    }

    @Override
    public void setMyLocationType(int myLocationType) {
        RVLogger.w(TAG, "setMyLocationType is not found");
    }

    /**
     * A null listener clears the one on WebMap. Otherwise both camera events are forwarded with
     * the SDK position wrapped in a new CameraPositionImpl, or as null when WebMap passes null.
     */
    @Override
    public void setOnCameraChangeListener(final IAMap.IOnCameraChangeListener listener) {
        if (mSDKNode == null) {
            return;
        }
        if (listener == null) {
            mSDKNode.setOnCameraChangeListener(null);
        } else {
            mSDKNode.setOnCameraChangeListener(new WebMap.OnCameraChangeListener() {
                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    if (cameraPosition == null) {
                        listener.onCameraChangeFinish(null);
                    } else {
                        listener.onCameraChangeFinish(new CameraPositionImpl(cameraPosition));
                    }
                }

                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    if (cameraPosition == null) {
                        listener.onCameraChange(null);
                    } else {
                        listener.onCameraChange(new CameraPositionImpl(cameraPosition));
                    }
                }
            });
        }
    }

    /**
     * Clicks that arrive with a null marker are dropped instead of being forwarded as null.
     */
    @Override
    public void setOnInfoWindowClickListener(final IAMap.IOnInfoWindowClickListener listener) {
        if (mSDKNode == null) {
            return;
        }
        if (listener == null) {
            mSDKNode.setOnInfoWindowClickListener(null);
        } else {
            mSDKNode.setOnInfoWindowClickListener(new WebMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if (marker != null) {
                        listener.onInfoWindowClick(new MarkerImpl(marker));
                    }
                }
            });
        }
    }

    /**
     * Clicks without a LatLng are dropped. All others reach the listener as a new LatLngImpl.
     */
    @Override
    public void setOnMapClickListener(final IAMap.IOnMapClickListener listener) {
        if (mSDKNode == null) {
            return;
        }
        if (listener == null) {
            mSDKNode.setOnMapClickListener(null);
        } else {
            mSDKNode.setOnMapClickListener(new WebMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (latLng != null) {
                        listener.onMapClick(new LatLngImpl(latLng));
                    }
                }
            });
        }
    }

    /**
     * A null listener clears the one on WebMap. Otherwise onMapLoaded is forwarded with no
     * arguments.
     */
    @Override
    public void setOnMapLoadedListener(final IAMap.IOnMapLoadedListener listener) {
        if (mSDKNode == null) {
            return;
        }
        if (listener == null) {
            mSDKNode.setOnMapLoadedListener(null);
        } else {
            mSDKNode.setOnMapLoadedListener(new WebMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    /**
     * The listener's boolean is handed back to WebMap. A null marker returns false without calling
     * the listener.
     */
    @Override
    public void setOnMarkerClickListener(final IAMap.IOnMarkerClickListener listener) {
        if (mSDKNode == null) {
            return;
        }
        if (listener == null) {
            mSDKNode.setOnMarkerClickListener(null);
        } else {
            mSDKNode.setOnMarkerClickListener(new WebMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (marker == null) {
                        return false;
                    } else {
                        return listener.onMarkerClick(new MarkerImpl(marker));
                    }
                }
            });
        }
    }

    @Override
    public void setOnMarkerDragListener(IAMap.IOnMarkerDragListener listener) {
        RVLogger.w(TAG, "setOnMarkerDragListener is not found");
    }

    @Override
    public void setOnPOIClickListener(IAMap.IOnPOIClickListener listener) {
        RVLogger.w(TAG, "setOnPOIClickListener is not found");
    }

    @Override
    public void setPointToCenter(int x, int y) {
    }

    @Override
    public void setRenderMode(int mode) {
        RVLogger.w(TAG, "setRenderMode is not found");
    }

    /**
     * Traffic, map text and stopAnimation forward straight to WebMap and do nothing when there is
     * no node.
     */
    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (mSDKNode == null) {
            return;
        }
        mSDKNode.setTrafficEnabled(enabled);
    }

    @Override
    public void showMapText(boolean mapText) {
        if (mSDKNode == null) {
            return;
        }
        mSDKNode.showMapText(mapText);
    }

    @Override
    public void stopAnimation() {
        if (mSDKNode == null) {
            return;
        }
        mSDKNode.stopAnimation();
    }
}
