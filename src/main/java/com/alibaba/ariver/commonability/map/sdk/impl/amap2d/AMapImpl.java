/*
 * Adapts the 2D AMap SDK map object to the platform's IAMap interface, so callers only ever handle
 * I-prefixed wrapper types. Wrapper arguments that reach the map are unwrapped with getSDKNode and
 * checked with instanceof against the matching 2D SDK class first. SDK results come back wrapped
 * in the impl classes of the model package. Listeners go the other way: each caller listener is
 * wrapped in an anonymous SDK listener that converts markers, camera positions and points into
 * wrappers before calling it. Every method that uses the inherited mSDKNode checks it for null
 * first, and then returns null, 0 or false, or does nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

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
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.CircleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.GroundOverlayImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.MarkerImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.PolygonImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.PolylineImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.TileOverlayImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.model.TileOverlay;
import com.amap.api.maps2d.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameterised with AMap, so the inherited mSDKNode is typed as the 2D map and the methods call
 * it directly without casts.
 */
public class AMapImpl extends AMap2DSDKNode<AMap> implements IAMap<AMap> {

    private static final String TAG = "AMapImpl";
    /**
     * Created lazily by getUiSettings and reused after that; it stays null until a call finds both
     * a map and a non-null SDK UiSettings.
     */
    private UiSettingsImpl mUiSettings;

    /**
     * Hands the SDK map to the base class, which exposes it as mSDKNode; the methods below guard
     * against it being null rather than assuming it was set.
     */
    public AMapImpl(AMap mSDKNode) {
        super(mSDKNode);
    }

    /**
     * Fixed value that does not consult the SDK; setMyLocationType passes any int straight to the
     * SDK without checking it.
     */
    @Override
    public int LOCATION_TYPE_LOCATE() {
        return 1;
    }

    /**
     * The MAP_TYPE_ values are fixed ints and are never read from the SDK. setMapType and
     * getMapType pass map types to and from the SDK unchanged, so a caller comparing getMapType
     * with these constants relies on them equalling the SDK's own values.
     */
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
     * Returns a new CircleImpl only when a map is held, options is non-null, its SDK node is a 2D
     * CircleOptions and the SDK returns a circle. Every other case yields null, so callers must
     * null-check. Example: options whose node belongs to another class return null and the map is
     * never touched.
     */
    @Override
    public ICircle addCircle(ICircleOptions options) {
        if (null != mSDKNode && null != options) {
            // getSDKNode may return any object; the instanceof check below also rejects a null
            // node.
            Object node = options.getSDKNode();
            if (node instanceof CircleOptions) {
                Circle circle = mSDKNode.addCircle((CircleOptions) node);
                if (null != circle) {
                    return new CircleImpl(circle);
                }
            }
        }
        return null;
    }

    /**
     * Same unwrap, add and wrap sequence as addCircle, requiring a 2D GroundOverlayOptions node;
     * any mismatch or null result gives null.
     */
    @Override
    public IGroundOverlay addGroundOverlay(IGroundOverlayOptions options) {
        if (null != mSDKNode && null != options) {
            Object node = options.getSDKNode();
            if (node instanceof GroundOverlayOptions) {
                GroundOverlay groundOverlay = mSDKNode.addGroundOverlay((GroundOverlayOptions) node);
                if (null != groundOverlay) {
                    return new GroundOverlayImpl(groundOverlay);
                }
            }
        }
        return null;
    }

    /**
     * Same sequence as addCircle for markers. The returned MarkerImpl is a new wrapper, and the
     * listener callbacks below create further new wrappers around the SDK markers they receive.
     */
    @Override
    public IMarker addMarker(IMarkerOptions options) {
        if (null != mSDKNode && null != options) {
            Object node = options.getSDKNode();
            if (node instanceof MarkerOptions) {
                Marker marker = mSDKNode.addMarker((MarkerOptions) node);
                if (null != marker) {
                    return new MarkerImpl(marker);
                }
            }
        }
        return null;
    }

    /**
     * Same sequence as addCircle, requiring a 2D PolygonOptions node; otherwise null.
     */
    @Override
    public IPolygon addPolygon(IPolygonOptions options) {
        if (null != mSDKNode && null != options) {
            Object node = options.getSDKNode();
            if (node instanceof PolygonOptions) {
                Polygon polygon = mSDKNode.addPolygon((PolygonOptions) node);
                if (null != polygon) {
                    return new PolygonImpl(polygon);
                }
            }
        }
        return null;
    }

    /**
     * Same sequence as addCircle, requiring a 2D PolylineOptions node; otherwise null.
     */
    @Override
    public IPolyline addPolyline(IPolylineOptions options) {
        if (null != mSDKNode && null != options) {
            Object node = options.getSDKNode();
            if (node instanceof PolylineOptions) {
                Polyline polyline = mSDKNode.addPolyline((PolylineOptions) node);
                if (null != polyline) {
                    return new PolylineImpl(polyline);
                }
            }
        }
        return null;
    }

    /**
     * Same sequence as addCircle, requiring a 2D TileOverlayOptions node; otherwise null.
     */
    @Override
    public ITileOverlay addTileOverlay(ITileOverlayOptions options) {
        if (null != mSDKNode && null != options) {
            Object node = options.getSDKNode();
            if (node instanceof TileOverlayOptions) {
                TileOverlay tileOverlay = mSDKNode.addTileOverlay((TileOverlayOptions) node);
                if (null != tileOverlay) {
                    return new TileOverlayImpl(tileOverlay);
                }
            }
        }
        return null;
    }

    /**
     * An update whose SDK node is not a 2D CameraUpdate is dropped without any log or exception.
     */
    @Override
    public void animateCamera(ICameraUpdate update) {
        if (null != mSDKNode && null != update) {
            Object node = update.getSDKNode();
            if (node instanceof CameraUpdate) {
                mSDKNode.animateCamera((CameraUpdate) node);
            }
        }
    }

    /**
     * A null callback reaches the SDK as null instead of a wrapper. Otherwise onCancel and
     * onFinish are relayed one to one to the caller's callback. The duration is passed through
     * unchanged.
     */
    @Override
    public void animateCamera(ICameraUpdate update, long duration, final ICancelableCallback callback) {
        if (null != mSDKNode && null != update) {
            Object node = update.getSDKNode();
            if (node instanceof CameraUpdate) {
                AMap.CancelableCallback cancelableCallback = null;
                if (null != callback) {
                    cancelableCallback = new AMap.CancelableCallback() {
                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }

                        @Override
                        public void onFinish() {
                            callback.onFinish();
                        }
                    };
                }
                mSDKNode.animateCamera((CameraUpdate) node, duration, cancelableCallback);
            }
        }
    }

    /**
     * Same bridging as the timed overload, but it calls the SDK overload that takes no duration.
     */
    @Override
    public void animateCamera(ICameraUpdate update, final ICancelableCallback callback) {
        if (null != mSDKNode && null != update) {
            Object node = update.getSDKNode();
            if (node instanceof CameraUpdate) {
                AMap.CancelableCallback cancelableCallback = null;
                if (null != callback) {
                    cancelableCallback = new AMap.CancelableCallback() {
                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }

                        @Override
                        public void onFinish() {
                            callback.onFinish();
                        }
                    };
                }
                mSDKNode.animateCamera((CameraUpdate) node, cancelableCallback);
            }
        }
    }

    @Override
    public Pair<Float, ILatLng> calculateZoomToSpanLevel(int width, int height, int southwestlatitude,
                                                  int southwestlongitude, ILatLng northeastlatitude,
                                                  ILatLng northeastlongitude) {
        // TODO 暂无实现
        return null;
    }

    /**
     * Forwards to the SDK map's clear only when a map is held.
     */
    @Override
    public void clear() {
        if (null != mSDKNode) {
            mSDKNode.clear();
        }
    }

    /**
     * Builds a new CameraPositionImpl on every call. It returns null when no map is held or the
     * SDK reports no position.
     */
    @Override
    public ICameraPosition getCameraPosition() {
        if (null != mSDKNode) {
            CameraPosition mPosition = mSDKNode.getCameraPosition();
            if (mPosition != null) {
                return new CameraPositionImpl(mPosition);
            }
        }
        return null;
    }

    /**
     * Returns null only when no map is held. An SDK list that is null gives an empty list, and
     * null entries are skipped. Example: an SDK list of [m1, null, m2] yields two MarkerImpl
     * wrappers in that order.
     */
    @Override
    public List<IMarker> getMapScreenMarkers() {
        if (null != mSDKNode) {
            List<IMarker> mMarkers = new ArrayList<>();
            List<Marker> source = mSDKNode.getMapScreenMarkers();
            if (null != source) {
                for (Marker marker : source) {
                    if (null != marker) {
                        mMarkers.add(new MarkerImpl(marker));
                    }
                }
            }
            return mMarkers;
        }
        return null;
    }

    /**
     * A null listener is forwarded to the SDK as null. Otherwise the SDK's bitmap, null included,
     * is handed to the caller's listener as is.
     */
    @Override
    public void getMapScreenShot(final IOnMapScreenShotListener listener) {
        if (null != mSDKNode) {
            if (null == listener) {
                mSDKNode.getMapScreenShot(null);
            } else {
                mSDKNode.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        listener.onMapScreenShot(bitmap);
                    }
                });
            }
        }
    }

    /**
     * Returns the SDK's value unchanged, or 0 when no map is held.
     */
    @Override
    public int getMapType() {
        if (null != mSDKNode) {
            return mSDKNode.getMapType();
        }
        return 0;
    }

    /**
     * Fixed bound, independent of the SDK map; setMaxZoomLevel does not change it.
     */
    @Override
    public float getMaxZoomLevel() {
        return 20f;
    }

    /**
     * Fixed bound, independent of the SDK map; setMinZoomLevel does not change it.
     */
    @Override
    public float getMinZoomLevel() {
        return 3f;
    }

    /**
     * Wraps the SDK projection in a new ProjectionImpl on each call; null when no map is held or
     * the SDK returns none.
     */
    @Override
    public IProjection getProjection() {
        if (null != mSDKNode) {
            Projection projection = mSDKNode.getProjection();
            if (null != projection) {
                return new ProjectionImpl(projection);
            }
        }
        return null;
    }

    /**
     * Returns the SDK value, or 0f when no map is held, so callers dividing by it must handle
     * zero.
     */
    @Override
    public float getScalePerPixel() {
        if (null != mSDKNode) {
            return mSDKNode.getScalePerPixel();
        }
        return 0f;
    }

    /**
     * Once mUiSettings is set, later calls return it without asking the SDK again. If the SDK
     * returns null, nothing is cached, so the next call tries again.
     */
    @Override
    public IUiSettings getUiSettings() {
        if (null == mUiSettings && null != mSDKNode) {
            UiSettings uiSettings = mSDKNode.getUiSettings();
            if (null != uiSettings) {
                mUiSettings = new UiSettingsImpl(uiSettings);
            }
        }
        return mUiSettings;
    }

    /**
     * Same unwrap rule as animateCamera, but it moves the camera through the SDK's moveCamera; a
     * node that is not a CameraUpdate is ignored.
     */
    @Override
    public void moveCamera(ICameraUpdate update) {
        if (null != mSDKNode && null != update) {
            Object node = update.getSDKNode();
            if (node instanceof CameraUpdate) {
                mSDKNode.moveCamera((CameraUpdate) node);
            }
        }
    }

    /**
     * Only logs a warning; the map is left unchanged.
     */
    @Override
    public void setCustomMapStyle(ICustomMapStyleOptions options) {
        RVLogger.w(TAG, "setCustomMapStyle is not found");
    }

    /**
     * Only logs a warning; the style id is ignored.
     */
    @Override
    public void setCustomMapStyleID(String styleId) {
        RVLogger.w(TAG, "setCustomMapStyleID is not found");
    }

    /**
     * Only logs a warning; the style path is ignored.
     */
    @Override
    public void setCustomMapStylePath(String stylePath) {
        RVLogger.w(TAG, "setCustomMapStylePath is not found");
    }

    @Override
    public void setCustomRender(ICustomRender render) {
        RVLogger.w(TAG, "setCustomTextureResourcePath is not found");
    }

    /**
     * Only logs a warning; the path is ignored.
     */
    @Override
    public void setCustomTextureResourcePath(String path) {
        RVLogger.w(TAG, "setCustomTextureResourcePath is not found");
    }

    /**
     * A null adapter clears the SDK adapter. Otherwise both callbacks wrap the SDK marker in a new
     * MarkerImpl and return the caller's View. A null marker returns null without calling the
     * caller's adapter.
     */
    @Override
    public void setInfoWindowAdapter(final IInfoWindowAdapter infoWindowAdapter) {
        if (null != mSDKNode) {
            if (null == infoWindowAdapter) {
                mSDKNode.setInfoWindowAdapter(null);
            } else {
                mSDKNode.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoContents(Marker marker) {
                        if (null != marker) {
                            return infoWindowAdapter.getInfoContents(new MarkerImpl(marker));
                        }
                        return null;
                    }

                    @Override
                    public View getInfoWindow(Marker marker) {
                        if (null != marker) {
                            return infoWindowAdapter.getInfoWindow(new MarkerImpl(marker));
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Bridges location in both directions. The SDK calls activate and deactivate on the anonymous
     * LocationSource, which forwards them to the caller's source. A null source clears the SDK's
     * source.
     */
    @Override
    public void setLocationSource(final ILocationSource locationSource) {
        if (null != mSDKNode) {
            if (null == locationSource) {
                mSDKNode.setLocationSource(null);
            } else {
                mSDKNode.setLocationSource(new LocationSource() {
                    @Override
                    public void activate(final OnLocationChangedListener onLocationChangedListener) {
                        if (null == onLocationChangedListener) {
                            locationSource.activate(null);
                        } else {
                            locationSource.activate(new IOnLocationChangedListener() {
                                @Override
                                public void onLocationChanged(Location location) {
                                    onLocationChangedListener.onLocationChanged(location);
                                }
                            });
                        }
                    }

                    // Relayed directly so the caller's source can stop delivering locations.
                    @Override
                    public void deactivate() {
                        locationSource.deactivate();
                    }
                });
            }
        }
    }

    /**
     * Only logs a warning; the flag is ignored.
     */
    @Override
    public void setMapCustomEnable(boolean enable) {
        RVLogger.w(TAG, "setMapCustomEnable is not found");
    }

    /**
     * Only logs a warning; no bounds are applied to the map.
     */
    @Override
    public void setMapStatusLimits(ILatLngBounds bounds) {
        RVLogger.w(TAG, "setMapStatusLimits is not found");
    }

    /**
     * The map type goes to the SDK without any range check against the MAP_TYPE_ constants.
     */
    @Override
    public void setMapType(int mapType) {
        if (null != mSDKNode) {
            mSDKNode.setMapType(mapType);
        }
    }

    /**
     * getMaxZoomLevel keeps returning its fixed value whatever is passed here.
     */
    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {
        // nothing to do
    }

    /**
     * getMinZoomLevel keeps returning its fixed value whatever is passed here.
     */
    @Override
    public void setMinZoomLevel(float minZoomLevel) {
        // nothing to do
    }

    /**
     * Forwards to the SDK when a map is held; otherwise the call has no effect.
     */
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (null != mSDKNode) {
            mSDKNode.setMyLocationEnabled(enabled);
        }
    }

    /**
     * The style is applied only when its SDK node is a 2D MyLocationStyle; anything else is
     * ignored.
     */
    @Override
    public void setMyLocationStyle(IMyLocationStyle myLocationStyle) {
        if (null != mSDKNode && null != myLocationStyle) {
            Object node = myLocationStyle.getSDKNode();
            if (node instanceof MyLocationStyle) {
                mSDKNode.setMyLocationStyle((MyLocationStyle) node);
            }
        }
    }

    /**
     * Forwards the type unchanged; see LOCATION_TYPE_LOCATE.
     */
    @Override
    public void setMyLocationType(int type) {
        if (null != mSDKNode) {
            mSDKNode.setMyLocationType(type);
        }
    }

    /**
     * A null listener clears the SDK listener. Both camera events wrap the SDK position in a new
     * CameraPositionImpl, and a null position is passed to the caller as null rather than dropped.
     */
    @Override
    public void setOnCameraChangeListener(final IOnCameraChangeListener listener) {
        if (null != mSDKNode) {
            if (null == listener) {
                mSDKNode.setOnCameraChangeListener(null);
            } else {
                mSDKNode.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        if (null == cameraPosition) {
                            listener.onCameraChange(null);
                        } else {
                            listener.onCameraChange(new CameraPositionImpl(cameraPosition));
                        }
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        if (null == cameraPosition) {
                            listener.onCameraChangeFinish(null);
                        } else {
                            listener.onCameraChangeFinish(new CameraPositionImpl(cameraPosition));
                        }
                    }
                });
            }
        }
    }

    /**
     * A null marker from the SDK drops the event, so the caller's listener is called only with a
     * non-null wrapper.
     */
    @Override
    public void setOnInfoWindowClickListener(final IOnInfoWindowClickListener listener) {
        if (null != mSDKNode) {
            if (null == listener) {
                mSDKNode.setOnInfoWindowClickListener(null);
            } else {
                mSDKNode.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        if (null != marker) {
                            listener.onInfoWindowClick(new MarkerImpl(marker));
                        }
                    }
                });
            }
        }
    }

    /**
     * A click with a null LatLng is dropped; otherwise the point reaches the caller as a new
     * LatLngImpl.
     */
    @Override
    public void setOnMapClickListener(final IOnMapClickListener listener) {
        if (null != mSDKNode) {
            if (null == listener) {
                mSDKNode.setOnMapClickListener(null);
            } else {
                mSDKNode.setOnMapClickListener(new AMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        if (null != latLng) {
                            listener.onMapClick(new LatLngImpl(latLng));
                        }
                    }
                });
            }
        }
    }

    /**
     * A null listener clears the SDK listener; otherwise onMapLoaded is relayed with no arguments.
     */
    @Override
    public void setOnMapLoadedListener(final IOnMapLoadedListener listener) {
        if (null != mSDKNode) {
            if (null == listener) {
                mSDKNode.setOnMapLoadedListener(null);
            } else {
                mSDKNode.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        listener.onMapLoaded();
                    }
                });
            }
        }
    }

    /**
     * The caller's boolean result is returned to the SDK unchanged. A null marker returns false
     * without calling the caller's listener.
     */
    @Override
    public void setOnMarkerClickListener(final IOnMarkerClickListener listener) {
        if (null != mSDKNode) {
            if (null == listener) {
                mSDKNode.setOnMarkerClickListener(null);
            } else {
                mSDKNode.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        if (null != marker) {
                            return listener.onMarkerClick(new MarkerImpl(marker));
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Each of the three drag callbacks wraps the marker in a new MarkerImpl and skips the call
     * when the marker is null. Start, drag and end therefore reach the caller as separate wrapper
     * objects.
     */
    @Override
    public void setOnMarkerDragListener(final IOnMarkerDragListener listener) {
        if (null != mSDKNode) {
            if (null == listener) {
                mSDKNode.setOnMarkerDragListener(null);
            } else {
                mSDKNode.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
                    @Override
                    public void onMarkerDrag(Marker marker) {
                        if (null != marker) {
                            listener.onMarkerDrag(new MarkerImpl(marker));
                        }
                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                        if (null != marker) {
                            listener.onMarkerDragEnd(new MarkerImpl(marker));
                        }
                    }

                    @Override
                    public void onMarkerDragStart(Marker marker) {
                        if (null != marker) {
                            listener.onMarkerDragStart(new MarkerImpl(marker));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setOnPOIClickListener(IOnPOIClickListener listener) {
        RVLogger.w(TAG, "setCustomTextureResourcePath is not found");
    }

    @Override
    public void setPointToCenter(int x, int y) {
        // nothing to do
    }

    /**
     * Only logs a warning; the render mode is ignored.
     */
    @Override
    public void setRenderMode(int renderMode) {
        RVLogger.w(TAG, "setRenderMode is not found");
    }

    /**
     * Forwards the flag to the SDK when a map is held.
     */
    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (null != mSDKNode) {
            mSDKNode.setTrafficEnabled(enabled);
        }
    }

    /**
     * Only logs a warning; text visibility is left unchanged.
     */
    @Override
    public void showMapText(boolean visible) {
        RVLogger.w(TAG, "showMapText is not found");
    }

    /**
     * Forwards to the SDK's stopAnimation when a map is held.
     */
    @Override
    public void stopAnimation() {
        if (null != mSDKNode) {
            mSDKNode.stopAnimation();
        }
    }
}
