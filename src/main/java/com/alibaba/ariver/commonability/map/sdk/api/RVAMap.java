/*
 * Wraps an SDK-level IAMap held in mSDKNode behind RV-prefixed types. Outgoing calls unwrap RV
 * option and update objects with getSDKNode() and forward them to the node. Objects the SDK
 * returns or reports, such as markers, overlays, camera positions, points and POIs, are wrapped in
 * new RV objects. Each listener setter adapts an RV listener interface to the matching IAMap
 * callback with an anonymous class, and passing null forwards null to the SDK. Static helpers read
 * SDK constants for a MapSDKContext through its factory. The instance lazily creates and shares a
 * main-thread handler, a UI-settings wrapper and a projection wrapper.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RVAMap extends RVMapSDKNode<IAMap> {

    private static final String TAG = "RVAMap";

    /**
     * Created on first use by obtainMainHandler and bound to the main looper; it carries camera
     * moves and camera-change events over to the main thread when isGoogleMapSdk() is true.
     */
    protected Handler mMainHandler;
    /**
     * Filled by getUiSettings on its first call and returned unchanged afterwards, so every caller
     * shares one wrapper.
     */
    protected RVUiSettings mUiSettings;
    /**
     * Filled by getProjection on its first call; later calls reuse this wrapper and do not ask the
     * SDK for a new projection.
     */
    protected RVProjection mProjection;

    public RVAMap(IAMap sdkNode) {
        // The same node is passed for both arguments of the RVMapSDKNode constructor.
        super(sdkNode, sdkNode);

        // A null node is logged here, not rejected. calculateZoomToSpanLevel, the zoom-level
        // getters and setters and setPointToCenter check for a null node later, but most other
        // methods call it directly.
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Looks up the factory registered for the context, then its static IAMap, and returns that
     * map's normal type code. If the factory or the static map is missing, it returns 1. The four
     * methods below repeat this lookup, with fallbacks of 2, 3, 4 and 5 in order.
     */
    public static int MAP_TYPE_NORMAL(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        IAMap sdkNode = null;
        if (factory != null) {
            sdkNode = factory.staticAMap();
        }
        if (sdkNode != null) {
            return sdkNode.MAP_TYPE_NORMAL();
        }
        return 1;
    }

    public static int MAP_TYPE_SATELLITE(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        IAMap sdkNode = null;
        if (factory != null) {
            sdkNode = factory.staticAMap();
        }
        if (sdkNode != null) {
            return sdkNode.MAP_TYPE_SATELLITE();
        }
        return 2;
    }

    public static int MAP_TYPE_NIGHT(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        IAMap sdkNode = null;
        if (factory != null) {
            sdkNode = factory.staticAMap();
        }
        if (sdkNode != null) {
            return sdkNode.MAP_TYPE_NIGHT();
        }
        return 3;
    }

    public static int MAP_TYPE_NAVI(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        IAMap sdkNode = null;
        if (factory != null) {
            sdkNode = factory.staticAMap();
        }
        if (sdkNode != null) {
            return sdkNode.MAP_TYPE_NAVI();
        }
        return 4;
    }

    public static int MAP_TYPE_BUS(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        IAMap sdkNode = null;
        if (factory != null) {
            sdkNode = factory.staticAMap();
        }
        if (sdkNode != null) {
            return sdkNode.MAP_TYPE_BUS();
        }
        return 5;
    }

    /**
     * Uses the same lookup as the map-type helpers but reads the factory's static IMyLocationStyle
     * instead of the static map, falling back to 1.
     */
    public static int LOCATION_TYPE_LOCATE(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        IMyLocationStyle sdkNode = null;
        if (factory != null) {
            sdkNode = factory.staticMyLocationStyle();
        }
        if (sdkNode != null) {
            return sdkNode.LOCATION_TYPE_LOCATE();
        }
        return 1;
    }

    /**
     * Null options return null without touching the map. Otherwise the SDK options are unwrapped
     * and whatever node the SDK returns is wrapped in a new RVCircle. Exceptions from the SDK
     * propagate, unlike in addMarker. The polygon, polyline, ground and tile overlay adders follow
     * the same pattern.
     */
    public RVCircle addCircle(RVCircleOptions circleOptions) {
        if (circleOptions == null) {
            return null;
        }
        return new RVCircle(mSDKNode.addCircle(circleOptions.getSDKNode()));
    }

    public final RVGroundOverlay addGroundOverlay(RVGroundOverlayOptions options) {
        if (options == null) {
            return null;
        }
        return new RVGroundOverlay(mSDKNode.addGroundOverlay(options.getSDKNode()));
    }

    public final RVMarker addMarker(RVMarkerOptions options) {
        if (options == null) {
            return null;
        }
        // Any Throwable from the SDK, including errors, is logged and turned into a null result.
        // Callers must therefore handle null for both null options and a failed add.
        try {
            IMarker sdkNode = mSDKNode.addMarker(options.getSDKNode());
            return new RVMarker(sdkNode);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
        return null;
    }

    public RVPolygon addPolygon(RVPolygonOptions options) {
        if (options == null) {
            return null;
        }
        return new RVPolygon(mSDKNode.addPolygon(options.getSDKNode()));
    }

    public RVPolyline addPolyline(RVPolylineOptions options) {
        if (options == null) {
            return null;
        }
        return new RVPolyline(mSDKNode.addPolyline(options.getSDKNode()));
    }

    public final RVTileOverlay addTileOverlay(RVTileOverlayOptions options) {
        if (options == null) {
            return null;
        }
        return new RVTileOverlay(mSDKNode.addTileOverlay(options.getSDKNode()));
    }

    public void animateCamera(final RVCameraUpdate cameraUpdate) {
        if (cameraUpdate == null) {
            return;
        }
        // When isGoogleMapSdk() is true and the caller is off the main thread, the move is posted
        // to the main looper and this method returns before it runs. In every other case,
        // including calls already on the main thread, the SDK is called synchronously.
        if (isGoogleMapSdk() && !ExecutorUtils.isMainThread()) {
            obtainMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // getSDKNode() is evaluated when the runnable runs, not when it is posted.
                    mSDKNode.animateCamera(cameraUpdate.getSDKNode());
                }
            });
        } else {
            mSDKNode.animateCamera(cameraUpdate.getSDKNode());
        }
    }

    /**
     * Unlike the single-argument overload, this never switches threads. A null callback reaches
     * the SDK as null; otherwise an adapter relays onCancel and onFinish unchanged.
     */
    public final void animateCamera(RVCameraUpdate cameraUpdate, CancelableCallback callback) {
        if (cameraUpdate == null) {
            return;
        }
        if (callback == null) {
            mSDKNode.animateCamera(cameraUpdate.getSDKNode(), null);
            return;
        }
        mSDKNode.animateCamera(cameraUpdate.getSDKNode(), new IAMap.ICancelableCallback() {
            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Works like the two-argument overload, with the duration passed straight to the SDK without
     * any range check.
     */
    public final void animateCamera(RVCameraUpdate cameraUpdate, long duration, CancelableCallback callback) {
        if (cameraUpdate == null) {
            return;
        }
        if (callback == null) {
            mSDKNode.animateCamera(cameraUpdate.getSDKNode(), duration, null);
            return;
        }
        mSDKNode.animateCamera(cameraUpdate.getSDKNode(), duration, new IAMap.ICancelableCallback() {
            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Returns null when the node or either point is null, or when the SDK gives no result. The
     * pixel coordinates go to the SDK unchanged. From the result pair, the zoom level is copied as
     * is and the point is wrapped in a new RVLatLng.
     */
    public Pair<Float, RVLatLng> calculateZoomToSpanLevel(int x1, int y1, int x2, int y2, RVLatLng point1, RVLatLng point2) {
        if (mSDKNode == null || point1 == null || point2 == null) {
            return null;
        }
        Pair<Float, ILatLng> result = mSDKNode.calculateZoomToSpanLevel(x1, y1, x2, y2, point1.getSDKNode(), point2.getSDKNode());
        if (result != null) {
            return new Pair<Float, RVLatLng>(result.first, new RVLatLng(result.second));
        }
        return null;
    }

    public void clear() {
        mSDKNode.clear();
    }

    public final RVCameraPosition getCameraPosition() {
        // A new RVCameraPosition is built on every call, even when the SDK returns null, so the
        // result itself is never null.
        ICameraPosition sdkNode = mSDKNode.getCameraPosition();
        return new RVCameraPosition(sdkNode);
    }

    /**
     * Always returns a list, which is empty when the SDK returns null. Each SDK marker is wrapped
     * in a fresh RVMarker, so these are different objects from those addMarker returned.
     */
    public List<RVMarker> getMapScreenMarkers() {
        List<RVMarker> rvMarkers = new ArrayList<RVMarker>();
        List<IMarker> markers = mSDKNode.getMapScreenMarkers();
        if (markers != null) {
            for (IMarker marker : markers) {
                rvMarkers.add(new RVMarker(marker));
            }
        }
        return rvMarkers;
    }

    /**
     * A null listener is forwarded as null. Otherwise the bitmap is passed through whenever, and
     * on whichever thread, the SDK delivers it.
     */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        if (listener == null) {
            mSDKNode.getMapScreenShot(null);
            return;
        }
        mSDKNode.getMapScreenShot(new IAMap.IOnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    public int getMapType() {
        return mSDKNode.getMapType();
    }

    public float getMaxZoomLevel() {
        // With no node, 20.0 is returned as the maximum zoom; getMinZoomLevel falls back to 3.0 in
        // the same way.
        return (mSDKNode != null) ? mSDKNode.getMaxZoomLevel() : 20.0f;
    }

    public float getMinZoomLevel() {
        return (mSDKNode != null) ? mSDKNode.getMinZoomLevel() : 3.0f;
    }

    /**
     * The cached wrapper keeps the projection object the SDK returned on the first call.
     */
    public final RVProjection getProjection() {
        if (mProjection == null) {
            mProjection = new RVProjection(mSDKNode.getProjection());
        }
        return mProjection;
    }

    public float getScalePerPixel() {
        return mSDKNode.getScalePerPixel();
    }

    public RVUiSettings getUiSettings() {
        if (mUiSettings == null) {
            mUiSettings = new RVUiSettings(mSDKNode.getUiSettings());
        }
        return mUiSettings;
    }

    /**
     * Only an IAsyncAMap node can report not-ready. Any other node, including a null one, counts
     * as ready because instanceof is false for null.
     */
    public boolean isMapReady() {
        if (mSDKNode instanceof IAsyncAMap) {
            return ((IAsyncAMap) mSDKNode).isMapReady();
        }
        return true;
    }

    public void moveCamera(final RVCameraUpdate cameraUpdate) {
        if (cameraUpdate == null) {
            return;
        }
        // Uses the same thread handling as the single-argument animateCamera: it posts only for
        // the Google SDK when the caller is off the main thread.
        if (isGoogleMapSdk() && !ExecutorUtils.isMainThread()) {
            obtainMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mSDKNode.moveCamera(cameraUpdate.getSDKNode());
                }
            });
        } else {
            mSDKNode.moveCamera(cameraUpdate.getSDKNode());
        }
    }

    /**
     * Creates the handler the first time it is needed; each later call returns that same handler.
     */
    protected Handler obtainMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    public void setCustomMapStyle(RVCustomMapStyleOptions options) {
        // Does nothing when the options or their SDK node is null, so passing null leaves the
        // current style in place.
        if (options == null || options.getSDKNode() == null) {
            return;
        }
        mSDKNode.setCustomMapStyle(options.getSDKNode());
    }

    public void setCustomMapStyleID(String styleId) {
        mSDKNode.setCustomMapStyleID(styleId);
    }

    public void setCustomMapStylePath(String stylePath) {
        mSDKNode.setCustomMapStylePath(stylePath);
    }

    /**
     * A null render is forwarded as null. Otherwise the four GL callbacks are relayed one to one,
     * with the GL10, EGLConfig and size arguments passed straight through.
     */
    public void setCustomRender(final RVCustomRender customRender) {
        if (customRender == null) {
            mSDKNode.setCustomRender(null);
            return;
        }
        mSDKNode.setCustomRender(new IAMap.ICustomRender() {
            @Override
            public void onDrawFrame(GL10 gl10) {
                customRender.onDrawFrame(gl10);
            }

            @Override
            public void onMapReferenceChanged() {
                customRender.onMapReferenceChanged();
            }

            @Override
            public void onSurfaceChanged(GL10 gl10, int width, int height) {
                customRender.onSurfaceChanged(gl10, width, height);
            }

            @Override
            public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
                customRender.onSurfaceCreated(gl10, eglConfig);
            }
        });
    }

    public void setCustomTextureResourcePath(String path) {
        mSDKNode.setCustomTextureResourcePath(path);
    }

    /**
     * A null adapter clears the SDK adapter. Otherwise each request wraps the SDK marker in a new
     * RVMarker, and a null marker yields a null view without calling the adapter.
     */
    public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        if (adapter == null) {
            mSDKNode.setInfoWindowAdapter(null);
            return;
        }
        mSDKNode.setInfoWindowAdapter(new IAMap.IInfoWindowAdapter() {
            @Override
            public View getInfoContents(IMarker marker) {
                if (marker == null) {
                    return null;
                }
                return adapter.getInfoContents(new RVMarker(marker));
            }

            @Override
            public View getInfoWindow(IMarker marker) {
                if (marker == null) {
                    return null;
                }
                return adapter.getInfoWindow(new RVMarker(marker));
            }
        });
    }

    /**
     * Bridges both ways. The SDK activates the adapter with its own listener, which is wrapped as
     * an RVLocationSource listener and handed to the caller's source. Locations that source then
     * reports flow back to the SDK listener unchanged.
     */
    public void setLocationSource(final RVLocationSource locationSource) {
        if (locationSource == null) {
            mSDKNode.setLocationSource(null);
            return;
        }
        mSDKNode.setLocationSource(new IAMap.ILocationSource() {
            @Override
            public void activate(IAMap.IOnLocationChangedListener onLocationChangedListener) {
                // A null SDK listener is passed on as null instead of being wrapped.
                if (onLocationChangedListener == null) {
                    locationSource.activate(null);
                    return;
                }
                locationSource.activate(new RVLocationSource.OnLocationChangedListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        onLocationChangedListener.onLocationChanged(location);
                    }
                });
            }

            @Override
            public void deactivate() {
                locationSource.deactivate();
            }
        });
    }

    public void setMapCustomEnable(boolean enable) {
        mSDKNode.setMapCustomEnable(enable);
    }

    /**
     * Null bounds are forwarded to the SDK as null; other bounds are unwrapped first.
     */
    public void setMapStatusLimits(RVLatLngBounds bounds) {
        if (bounds == null) {
            mSDKNode.setMapStatusLimits(null);
        } else {
            mSDKNode.setMapStatusLimits(bounds.getSDKNode());
        }
    }

    public void setMapType(int type) {
        mSDKNode.setMapType(type);
    }

    public void setMaxZoomLevel(float zoomLevel) {
        if (mSDKNode != null) {
            mSDKNode.setMaxZoomLevel(zoomLevel);
        }
    }

    public void setMinZoomLevel(float zoomLevel) {
        if (mSDKNode != null) {
            mSDKNode.setMinZoomLevel(zoomLevel);
        }
    }

    public void setMyLocationEnabled(boolean enable) {
        mSDKNode.setMyLocationEnabled(enable);
    }

    public void setMyLocationStyle(RVMyLocationStyle style) {
        // Null is ignored rather than forwarded, unlike in setMapStatusLimits, so it cannot be
        // used to reset the style.
        if (style == null) {
            return;
        }
        mSDKNode.setMyLocationStyle(style.getSDKNode());
    }

    public void setMyLocationType(int locationType) {
        mSDKNode.setMyLocationType(locationType);
    }

    /**
     * When isGoogleMapSdk() is true, both events are always posted to the main looper, even if
     * they already arrive on it, so the listener runs after the SDK callback has returned. Under
     * other SDKs it runs inline on the SDK's thread. In both cases a null SDK position reaches the
     * listener as null.
     */
    public void setOnCameraChangeListener(final OnCameraChangeListener listener) {
        if (listener == null) {
            mSDKNode.setOnCameraChangeListener(null);
            return;
        }
        mSDKNode.setOnCameraChangeListener(new IAMap.IOnCameraChangeListener() {
            @Override
            public void onCameraChange(final ICameraPosition sdkNode) {
                if (isGoogleMapSdk()) {
                    obtainMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The position is wrapped inside the runnable, at the time it runs.
                            listener.onCameraChange(sdkNode != null ? new RVCameraPosition(sdkNode) : null);
                        }
                    });
                } else {
                    listener.onCameraChange(sdkNode != null ? new RVCameraPosition(sdkNode) : null);
                }
            }

            @Override
            public void onCameraChangeFinish(final ICameraPosition sdkNode) {
                if (isGoogleMapSdk()) {
                    obtainMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCameraChangeFinish(sdkNode != null ? new RVCameraPosition(sdkNode) : null);
                        }
                    });
                } else {
                    listener.onCameraChangeFinish(sdkNode != null ? new RVCameraPosition(sdkNode) : null);
                }
            }
        });
    }

    /**
     * Clicks that report a null marker are dropped without calling the listener; others get a new
     * RVMarker.
     */
    public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
        if (listener == null) {
            mSDKNode.setOnInfoWindowClickListener(null);
            return;
        }
        mSDKNode.setOnInfoWindowClickListener(new IAMap.IOnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(IMarker marker) {
                if (marker == null) {
                    return;
                }
                listener.onInfoWindowClick(new RVMarker(marker));
            }
        });
    }

    /**
     * Clicks without a position are dropped; otherwise the point is wrapped in a new RVLatLng.
     */
    public void setOnMapClickListener(final OnMapClickListener listener) {
        if (listener == null) {
            mSDKNode.setOnMapClickListener(null);
            return;
        }
        mSDKNode.setOnMapClickListener(new IAMap.IOnMapClickListener() {
            @Override
            public void onMapClick(ILatLng sdkNode) {
                if (sdkNode == null) {
                    return;
                }
                listener.onMapClick(new RVLatLng(sdkNode));
            }
        });
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener == null) {
            mSDKNode.setOnMapLoadedListener(null);
            return;
        }
        mSDKNode.setOnMapLoadedListener(new IAMap.IOnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                listener.onMapLoaded();
            }
        });
    }

    /**
     * A null callback clears the callback on an async node and does nothing for other nodes. If
     * the map is ready, the callback runs at once, synchronously on the calling thread. Otherwise
     * it is registered with the async node. Either way it receives this wrapper, not the SDK node.
     */
    public void setOnMapReadyCallback(final OnMapReadyCallback callback) {
        if (callback == null) {
            if (mSDKNode instanceof IAsyncAMap) {
                ((IAsyncAMap) mSDKNode).setOnMapReadyCallback(null);
            }
        } else if (isMapReady()) {
            // isMapReady is true for every node that is not an IAsyncAMap, so such nodes always
            // take this branch when a callback is given.
            callback.onMapReady(this);
        } else {
            if (mSDKNode instanceof IAsyncAMap) {
                ((IAsyncAMap) mSDKNode).setOnMapReadyCallback(new IAsyncAMap.IOnMapReadyCallback() {
                    @Override
                    public void onMapReady(IAsyncAMap sdkNode) {
                        callback.onMapReady(RVAMap.this);
                    }
                });
            } else {
                RVLogger.e(TAG, "setOnMapReadyCallback: can not set callback");
            }
        }
    }

    /**
     * A null SDK marker returns false to the SDK without calling the listener. Otherwise the
     * listener's boolean goes back to the SDK as is.
     */
    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        if (listener == null) {
            mSDKNode.setOnMarkerClickListener(null);
            return;
        }
        mSDKNode.setOnMarkerClickListener(new IAMap.IOnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(IMarker sdkNode) {
                if (sdkNode == null) {
                    return false;
                }
                return listener.onMarkerClick(new RVMarker(sdkNode));
            }
        });
    }

    /**
     * Each of the three drag events drops null markers and wraps the rest in a new RVMarker before
     * calling the matching listener method.
     */
    public void setOnMarkerDragListener(final OnMarkerDragListener listener) {
        if (listener == null) {
            mSDKNode.setOnMarkerDragListener(null);
            return;
        }
        mSDKNode.setOnMarkerDragListener(new IAMap.IOnMarkerDragListener() {
            @Override
            public void onMarkerDrag(IMarker sdkNode) {
                if (sdkNode == null) {
                    return;
                }
                listener.onMarkerDrag(new RVMarker(sdkNode));
            }

            @Override
            public void onMarkerDragEnd(IMarker sdkNode) {
                if (sdkNode == null) {
                    return;
                }
                listener.onMarkerDragEnd(new RVMarker(sdkNode));
            }

            @Override
            public void onMarkerDragStart(IMarker sdkNode) {
                if (sdkNode == null) {
                    return;
                }
                listener.onMarkerDragStart(new RVMarker(sdkNode));
            }
        });
    }

    /**
     * Takes effect only when the node implements IMyLocationContainer; for other nodes both
     * setting and clearing do nothing and report nothing.
     */
    public void setOnMyLocationButtonClickListener(final OnMyLocationButtonClickListener listener) {
        if (listener == null) {
            if (mSDKNode instanceof IMyLocationContainer) {
                ((IMyLocationContainer) mSDKNode).setOnMyLocationButtonClickListener(null);
            }
            return;
        }

        if (mSDKNode instanceof IMyLocationContainer) {
            ((IMyLocationContainer) mSDKNode).setOnMyLocationButtonClickListener(new IMyLocationContainer.IOnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    // The listener's return value goes straight back to the container.
                    return listener.onMyLocationButtonClick();
                }
            });
        }
    }

    /**
     * POI clicks that report no POI are dropped; others are wrapped in a new RVPoi.
     */
    public void setOnPOIClickListener(final OnPOIClickListener listener) {
        if (listener == null) {
            mSDKNode.setOnPOIClickListener(null);
            return;
        }
        mSDKNode.setOnPOIClickListener(new IAMap.IOnPOIClickListener() {
            @Override
            public void onPOIClick(IPoi poi) {
                if (poi == null) {
                    return;
                }
                listener.onPOIClick(new RVPoi(poi));
            }
        });
    }

    public void setPointToCenter(int x, int y) {
        // With no node, this does nothing.
        if (mSDKNode != null) {
            mSDKNode.setPointToCenter(x, y);
        }
    }

    public void setRenderMode(int renderMode) {
        mSDKNode.setRenderMode(renderMode);
    }

    public void setTrafficEnabled(boolean enable) {
        mSDKNode.setTrafficEnabled(enable);
    }

    public void showMapText(boolean show) {
        mSDKNode.showMapText(show);
    }

    public final void stopAnimation() {
        mSDKNode.stopAnimation();
    }

    /**
     * Either position may be null. Under the Google SDK both methods are called from the main
     * looper through a posted runnable.
     */
    public interface OnCameraChangeListener {
        void onCameraChange(RVCameraPosition position);

        void onCameraChangeFinish(RVCameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(RVMarker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(RVLatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /**
     * Receives this wrapper, either synchronously from setOnMapReadyCallback or later through the
     * async node's callback.
     */
    public interface OnMapReadyCallback {
        void onMapReady(RVAMap map);
    }

    /**
     * The result is returned to the SDK. This is not called for a null SDK marker, in which case
     * the SDK gets false.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(RVMarker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(RVMarker marker);

        void onMarkerDragEnd(RVMarker marker);

        void onMarkerDragStart(RVMarker marker);
    }

    public interface OnMyLocationButtonClickListener {
        /**
         * 点击我的位置按钮时触发
         */
        boolean onMyLocationButtonClick();
    }

    public interface OnPOIClickListener {
        void onPOIClick(RVPoi poi);
    }

    /**
     * Both methods are called with a fresh RVMarker per request and may return null; for a null
     * SDK marker the adapter returns null without calling them.
     */
    public interface InfoWindowAdapter {
        View getInfoContents(RVMarker marker);

        View getInfoWindow(RVMarker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    /**
     * Adapted to IAMap.ICancelableCallback by the animateCamera overloads that take a callback;
     * when null, no adapter is created.
     */
    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
