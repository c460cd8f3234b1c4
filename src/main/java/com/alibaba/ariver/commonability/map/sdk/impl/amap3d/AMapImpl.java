/*
 * Adapts an AMap 3D map SDK object to the SDK-neutral IAMap interface. Most methods first check
 * that the wrapped map (mSDKNode, passed to the base node class by the constructor) is present.
 * They unwrap each argument wrapper through getSDKNode(), check that the result has the expected
 * AMap type, call the SDK, and wrap any returned SDK object in the matching *Impl class. The
 * listener setters work in the other direction: they install anonymous AMap listeners that wrap
 * SDK objects before calling the caller's interface, and a null listener clears the SDK listener.
 * The UiSettings wrapper is the only state cached here, and custom map styles go through an
 * invoker from MapSDKProxyPool instead of straight to the SDK.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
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
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CircleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.GroundOverlayImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.MarkerImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PoiImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolygonImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolylineImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.TileOverlayImpl;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AMapImpl extends AMap3DSDKNode<AMap> implements IAMap<AMap> {

    /**
     * Created lazily by getUiSettings and then reused. It stays null while the map is missing or
     * the SDK returns no settings, so later calls try again.
     */
    private UiSettingsImpl mUiSettings;

    /**
     * The map may be null. Every method below that touches it guards against null, so a wrapper
     * around no map turns setters into no-ops and makes getters return null or a fixed fallback.
     */
    public AMapImpl(AMap sdkNode) {
        super(sdkNode);
    }

    /**
     * These constant getters read AMap's static fields directly and never touch mSDKNode, so they
     * work even without a map. setMapType and setMyLocationType forward ints unchanged, so callers
     * must pass these SDK values back, not values of their own.
     */
    @Override
    public int LOCATION_TYPE_LOCATE() {
        return AMap.LOCATION_TYPE_LOCATE;
    }

    @Override
    public int MAP_TYPE_BUS() {
        return AMap.MAP_TYPE_BUS;
    }

    @Override
    public int MAP_TYPE_NAVI() {
        return AMap.MAP_TYPE_NAVI;
    }

    @Override
    public int MAP_TYPE_NIGHT() {
        return AMap.MAP_TYPE_NIGHT;
    }

    @Override
    public int MAP_TYPE_NORMAL() {
        return AMap.MAP_TYPE_NORMAL;
    }

    @Override
    public int MAP_TYPE_SATELLITE() {
        return AMap.MAP_TYPE_SATELLITE;
    }

    @Override
    public ICircle addCircle(ICircleOptions circleOptions) {
        // Returns null in four cases: no map, null options, options whose underlying node is not a
        // CircleOptions, or a null result from the SDK. The instanceof check turns a mismatched
        // wrapper into a null result instead of a ClassCastException.
        if (null != mSDKNode && null != circleOptions) {
            Object sourceCircleOptions = circleOptions.getSDKNode();
            if (sourceCircleOptions instanceof CircleOptions) {
                Circle circle = mSDKNode.addCircle((CircleOptions) sourceCircleOptions);
                if (null != circle) {
                    // Each successful call builds a new wrapper around the SDK circle. Callers
                    // hold this wrapper to change or remove the circle later.
                    return new CircleImpl(circle);
                }
            }
        }
        return null;
    }

    @Override
    public IGroundOverlay addGroundOverlay(IGroundOverlayOptions groundOverlayOptions) {
        // Same unwrap, check, call and wrap sequence as addCircle. A null result means the overlay
        // was not added, or the options did not wrap GroundOverlayOptions.
        if (null != mSDKNode && null != groundOverlayOptions) {
            Object sourceGroundOverlayOptions = groundOverlayOptions.getSDKNode();
            if (sourceGroundOverlayOptions instanceof GroundOverlayOptions) {
                GroundOverlay groundOverlay = mSDKNode.addGroundOverlay((GroundOverlayOptions)sourceGroundOverlayOptions);
                if (null != groundOverlay) {
                    return new GroundOverlayImpl(groundOverlay);
                }
            }
        }
        return null;
    }

    @Override
    public IMarker addMarker(IMarkerOptions markerOptions) {
        // Options that wrap anything other than MarkerOptions are ignored with a null result.
        // Nothing is added to the map in that case.
        if (null != mSDKNode && null != markerOptions) {
            Object sourceMarkerOptions = markerOptions.getSDKNode();
            if (sourceMarkerOptions instanceof MarkerOptions) {
                Marker marker = mSDKNode.addMarker((MarkerOptions)sourceMarkerOptions);
                if (null != marker) {
                    return new MarkerImpl(marker);
                }
            }
        }
        return null;
    }

    @Override
    public IPolygon addPolygon(IPolygonOptions polygonOptions) {
        // Same pattern for polygons: null options, a mismatched node type, or a null SDK result
        // all give null.
        if (null != mSDKNode && null != polygonOptions) {
            Object sourcePolygonOptions = polygonOptions.getSDKNode();
            if (sourcePolygonOptions instanceof PolygonOptions) {
                Polygon polygon = mSDKNode.addPolygon((PolygonOptions)sourcePolygonOptions);
                if (null != polygon) {
                    return new PolygonImpl(polygon);
                }
            }
        }
        return null;
    }

    @Override
    public IPolyline addPolyline(IPolylineOptions polylineOptions) {
        // Same pattern for polylines: null options, a mismatched node type, or a null SDK result
        // all give null.
        if (null != mSDKNode && null != polylineOptions) {
            Object sourcePolylineOptions = polylineOptions.getSDKNode();
            if (sourcePolylineOptions instanceof PolylineOptions) {
                Polyline polyline = mSDKNode.addPolyline((PolylineOptions)sourcePolylineOptions);
                if (null != polyline) {
                    return new PolylineImpl(polyline);
                }
            }
        }
        return null;
    }

    @Override
    public ITileOverlay addTileOverlay(ITileOverlayOptions tileOverlayOptions) {
        // Same pattern for tile overlays: null options, a mismatched node type, or a null SDK
        // result all give null.
        if (null != mSDKNode && null != tileOverlayOptions) {
            Object sourceTileOverlayOptions = tileOverlayOptions.getSDKNode();
            if (sourceTileOverlayOptions instanceof TileOverlayOptions) {
                TileOverlay tileOverlay = mSDKNode.addTileOverlay((TileOverlayOptions)sourceTileOverlayOptions);
                if (null != tileOverlay) {
                    return new TileOverlayImpl(tileOverlay);
                }
            }
        }
        return null;
    }

    @Override
    public void animateCamera(ICameraUpdate cameraUpdate) {
        // Moves the camera with the SDK's own animation. A null update, or one that does not wrap
        // a CameraUpdate, is ignored silently.
        if (null != mSDKNode && null != cameraUpdate) {
            Object sourceCameraUpdate = cameraUpdate.getSDKNode();
            if (sourceCameraUpdate instanceof CameraUpdate) {
                mSDKNode.animateCamera((CameraUpdate)sourceCameraUpdate);
            }
        }
    }

    @Override
    public void animateCamera(ICameraUpdate cameraUpdate, long duration, final ICancelableCallback cancelableCallback) {
        if (null != mSDKNode && null != cameraUpdate) {
            Object sourceCameraUpdate = cameraUpdate.getSDKNode();
            if (sourceCameraUpdate instanceof CameraUpdate) {
                // Stays null when no callback is given. The SDK then receives null instead of an
                // adapter that would call methods on a null listener.
                AMap.CancelableCallback realCancelableCallback = null;
                if (null != cancelableCallback) {
                    realCancelableCallback = new AMap.CancelableCallback() {

                        @Override
                        public void onCancel() {
                            cancelableCallback.onCancel();
                        }

                        @Override
                        public void onFinish() {
                            cancelableCallback.onFinish();
                        }
                    };
                }
                // The duration goes to the SDK unchanged, in whatever unit the SDK uses. It is not
                // validated here.
                mSDKNode.animateCamera((CameraUpdate)sourceCameraUpdate, duration, realCancelableCallback);
            }
        }
    }

    @Override
    public void animateCamera(ICameraUpdate cameraUpdate, final ICancelableCallback cancelableCallback) {
        // Same as the overload above but without a duration, so the SDK uses its own default. The
        // callback is adapted in the same way.
        if (null != mSDKNode && null != cameraUpdate) {
            Object sourceCameraUpdate = cameraUpdate.getSDKNode();
            if (sourceCameraUpdate instanceof CameraUpdate) {
                AMap.CancelableCallback realCancelableCallback = null;
                if (null != cancelableCallback) {
                    realCancelableCallback = new AMap.CancelableCallback() {

                        @Override
                        public void onCancel() {
                            cancelableCallback.onCancel();
                        }

                        @Override
                        public void onFinish() {
                            cancelableCallback.onFinish();
                        }
                    };
                }
                mSDKNode.animateCamera((CameraUpdate)sourceCameraUpdate, realCancelableCallback);
            }
        }
    }

    @Override
    public Pair<Float, ILatLng> calculateZoomToSpanLevel(int width, int height, int left, int right, ILatLng southwest, ILatLng northeast) {
        // Both corners must be present and must unwrap to LatLng. Otherwise the result is null and
        // the SDK is not called.
        if (null != mSDKNode && null != southwest && null != northeast) {
            Object sourceSouthwest = southwest.getSDKNode();
            Object sourceNortheast = northeast.getSDKNode();
            if (sourceSouthwest instanceof LatLng && sourceNortheast instanceof LatLng) {
                LatLng aMapSourceSouthwest = (LatLng)sourceSouthwest;
                LatLng aMapSourceNortheast = (LatLng)sourceNortheast;
                Pair<Float, LatLng> result = mSDKNode.calculateZoomToSpanLevel(width, height,
                        left, right, aMapSourceSouthwest, aMapSourceNortheast);
                // A result whose second element is null is dropped as a whole, so a zoom level
                // without a center point never reaches the caller.
                if (null != result && null != result.second) {
                    // A new Pair is built because Pair<Float, LatLng> cannot be cast to
                    // Pair<Float, ILatLng>. For example, an SDK result of (15.0, latLng) becomes
                    // (15.0f, new LatLngImpl(latLng)).
                    return new Pair<Float, ILatLng>(result.first, new LatLngImpl(result.second));
                }
            }
        }
        return null;
    }

    @Override
    public void clear() {
        // No wrappers handed out earlier are tracked here, so nothing else is reset. The cached
        // UiSettings wrapper is kept.
        if (null != mSDKNode) {
            mSDKNode.clear();
        }
    }

    @Override
    public ICameraPosition getCameraPosition() {
        // Wrapped anew on each call, so two calls return distinct wrapper objects.
        if (null != mSDKNode) {
            CameraPosition cameraPosition = mSDKNode.getCameraPosition();
            if (null != cameraPosition) {
                return new CameraPositionImpl(cameraPosition);
            }
        }
        return null;
    }

    @Override
    public List<IMarker> getMapScreenMarkers() {
        // With no map this returns null. With a map it always returns a list, which is empty when
        // the SDK returns null or no markers, so callers must tell these two cases apart.
        if (null != mSDKNode) {
            List<IMarker> markerList = new ArrayList<>();
            List<Marker> sourceMarkerList = mSDKNode.getMapScreenMarkers();
            if (null != sourceMarkerList) {
                for (Marker marker : sourceMarkerList) {
                    // Null entries from the SDK are skipped, so the list can be shorter than the
                    // SDK's list.
                    if (null != marker) {
                        markerList.add(new MarkerImpl(marker));
                    }
                }
            }
            return markerList;
        }
        return null;
    }

    @Override
    public void getMapScreenShot(final IOnMapScreenShotListener onMapScreenShotListener) {
        if (null != mSDKNode) {
            // A null listener is passed to the SDK as null instead of being wrapped.
            if (null == onMapScreenShotListener) {
                mSDKNode.getMapScreenShot(null);
            } else {
                // The adapter passes the bitmap through unchanged. The status-carrying variant
                // below is left empty.
                mSDKNode.getMapScreenShot(new AMap.OnMapScreenShotListener() {

                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        onMapScreenShotListener.onMapScreenShot(bitmap);
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int status) {
                        // Only the single-argument callback is forwarded.
                    }
                });
            }
        }
    }

    @Override
    public int getMapType() {
        // Returns 0 when no map is wrapped. This fallback is not checked against the MAP_TYPE_*
        // constants.
        if (null != mSDKNode) {
            return mSDKNode.getMapType();
        }
        return 0;
    }

    @Override
    public float getMaxZoomLevel() {
        // Returns 20 when no map is wrapped. Together with getMinZoomLevel, a caller still gets a
        // zoom range of 3 to 20.
        if (null != mSDKNode) {
            return mSDKNode.getMaxZoomLevel();
        }
        return 20.f;
    }

    @Override
    public float getMinZoomLevel() {
        // Returns 3 when no map is wrapped, which pairs with the fallback of 20 above.
        if (null != mSDKNode) {
            return mSDKNode.getMinZoomLevel();
        }
        return 3.0f;
    }

    @Override
    public IProjection getProjection() {
        // Returns a new ProjectionImpl per call, or null when there is no map or the SDK returns
        // no projection.
        if (null != mSDKNode) {
            Projection projection = mSDKNode.getProjection();
            if (null != projection) {
                return new ProjectionImpl(projection);
            }
        }
        return null;
    }

    @Override
    public float getScalePerPixel() {
        // Returns 0 when no map is wrapped. A caller that divides by this value must check for
        // zero.
        if (null != mSDKNode) {
            return mSDKNode.getScalePerPixel();
        }
        return 0;
    }

    @Override
    public IUiSettings getUiSettings() {
        // Builds the wrapper only on the first successful call. Later calls return the same
        // instance even if the SDK would hand back a different UiSettings object.
        if (null == mUiSettings && null != mSDKNode) {
            UiSettings uiSettings = mSDKNode.getUiSettings();
            if (null != uiSettings) {
                mUiSettings = new UiSettingsImpl(uiSettings);
            }
        }
        return mUiSettings;
    }

    @Override
    public void moveCamera(ICameraUpdate cameraUpdate) {
        // Jumps the camera with no animation. The unwrap rules match animateCamera: null or
        // mismatched updates are ignored.
        if (null != mSDKNode && null != cameraUpdate) {
            Object sourceCameraUpdate = cameraUpdate.getSDKNode();
            if (sourceCameraUpdate instanceof CameraUpdate) {
                mSDKNode.moveCamera((CameraUpdate)sourceCameraUpdate);
            }
        }
    }

    @Override
    public void setCustomMapStyle(ICustomMapStyleOptions options) {
        // Does not use mSDKNode. It looks up the V7 factory in MapSDKProxyPool, gets its invoker,
        // and passes this wrapper and the options through unwrapped. If the factory or the invoker
        // is absent, the call does nothing.
        IAMap3DSDKFactoryV7 featureFactory = MapSDKProxyPool.INSTANCE.aMap3DSDKFactoryV7.get();
        if (null != featureFactory) {
            IAMapInvokerV7 invoker = featureFactory.getMapInvoker();
            if (null != invoker) {
                invoker.setCustomMapStyle(this, options);
            }
        }
    }

    @Override
    public void setCustomMapStyleID(String styleID) {
        // The style ID goes to the SDK as given, null included.
        if (null != mSDKNode) {
            mSDKNode.setCustomMapStyleID(styleID);
        }
    }

    @Override
    public void setCustomMapStylePath(String customMapStylePath) {
        // The path goes to the SDK as given, with no check that it exists.
        if (null != mSDKNode) {
            mSDKNode.setCustomMapStylePath(customMapStylePath);
        }
    }

    @Override
    public void setCustomRender(final ICustomRender customRender) {
        // A null renderer clears the SDK renderer. Otherwise every SDK render callback is
        // forwarded one to one.
        if (null != mSDKNode) {
            if (null == customRender) {
                mSDKNode.setCustomRenderer(null);
            } else {
                mSDKNode.setCustomRenderer(new CustomRenderer() {

                    @Override
                    public void OnMapReferencechanged() {
                        // The SDK callback is spelled OnMapReferencechanged. It is mapped onto the
                        // interface's onMapReferenceChanged.
                        customRender.onMapReferenceChanged();
                    }

                    @Override
                    public void onDrawFrame(GL10 gl) {
                        // The GL10 object is passed through unchanged, so the caller draws
                        // straight into the SDK's GL context during this callback.
                        customRender.onDrawFrame(gl);
                    }

                    @Override
                    public void onSurfaceChanged(GL10 gl, int width, int height) {
                        // Width and height come from the SDK's surface and are forwarded
                        // unchanged.
                        customRender.onSurfaceChanged(gl, width, height);
                    }

                    @Override
                    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                        // The EGLConfig is passed through as is.
                        customRender.onSurfaceCreated(gl, config);
                    }
                });
            }
        }
    }

    @Override
    public void setCustomTextureResourcePath(String customTextureResourcePath) {
        // The texture path goes to the SDK as given.
        if (null != mSDKNode) {
            mSDKNode.setCustomTextureResourcePath(customTextureResourcePath);
        }
    }

    @Override
    public void setInfoWindowAdapter(final IInfoWindowAdapter infoWindowAdapter) {
        // A null adapter restores the SDK default by passing null. Otherwise both SDK callbacks
        // are adapted.
        if (null != mSDKNode) {
            if (null == infoWindowAdapter) {
                mSDKNode.setInfoWindowAdapter(null);
            } else {
                mSDKNode.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

                    @Override
                    public View getInfoContents(Marker marker) {
                        // A null marker returns a null view without calling the caller's adapter.
                        View view = null;
                        if (null != marker) {
                            // A new MarkerImpl is built for each callback, so it is not the same
                            // object that addMarker returned.
                            view = infoWindowAdapter.getInfoContents(new MarkerImpl(marker));
                        }
                        return view;
                    }

                    @Override
                    public View getInfoWindow(Marker marker) {
                        // A null marker again yields a null view. A non-null marker's view comes
                        // straight from the caller's adapter.
                        View view = null;
                        if (null != marker) {
                            view = infoWindowAdapter.getInfoWindow(new MarkerImpl(marker));
                        }
                        return view;
                    }
                });
            }
        }
    }

    @Override
    public void setLocationSource(final ILocationSource locationSource) {
        // The adapter works in two layers. The SDK calls activate with its own listener, and that
        // listener is wrapped in an IOnLocationChangedListener so the caller can push locations
        // back into the SDK.
        if (null != mSDKNode) {
            if (null == locationSource) {
                mSDKNode.setLocationSource(null);
            } else {
                mSDKNode.setLocationSource(new LocationSource() {

                    @Override
                    public void activate(OnLocationChangedListener onLocationChangedListener) {
                        // If the SDK activates with no listener, the caller receives null and has
                        // nowhere to send locations.
                        if (null == onLocationChangedListener) {
                            locationSource.activate(null);
                        } else {
                            locationSource.activate(new IOnLocationChangedListener() {
                                @Override
                                public void onLocationChanged(Location location) {
                                    // Location objects go to the SDK unchanged, with no filtering
                                    // or conversion.
                                    onLocationChangedListener.onLocationChanged(location);
                                }
                            });
                        }
                    }

                    @Override
                    public void deactivate() {
                        // Forwarded directly so the caller can stop the location updates it
                        // started in activate.
                        locationSource.deactivate();
                    }
                });
            }
        }
    }

    @Override
    public void setMapCustomEnable(boolean enabled) {
        // Forwarded unchanged. The wrapper does not track whether a style is set.
        if (null != mSDKNode) {
            mSDKNode.setMapCustomEnable(enabled);
        }
    }

    @Override
    public void setMapStatusLimits(ILatLngBounds latLngBounds) {
        // A null bounds value clears the limits by passing null. A non-null value whose node is
        // not a LatLngBounds is ignored, so any earlier limits stay in place.
        if (null != mSDKNode) {
            if (null == latLngBounds) {
                mSDKNode.setMapStatusLimits(null);
            } else {
                Object sourceLatLngBounds = latLngBounds.getSDKNode();
                if (sourceLatLngBounds instanceof LatLngBounds) {
                    mSDKNode.setMapStatusLimits((LatLngBounds)sourceLatLngBounds);
                }
            }
        }
    }

    @Override
    public void setMapType(int mapType) {
        // The int goes to the SDK unchanged. Use the MAP_TYPE_* getters above to get valid values.
        if (null != mSDKNode) {
            mSDKNode.setMapType(mapType);
        }
    }

    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {
        // Forwarded unchanged. Nothing here checks the value against the current minimum.
        if (null != mSDKNode) {
            mSDKNode.setMaxZoomLevel(maxZoomLevel);
        }
    }

    @Override
    public void setMinZoomLevel(float minZoomLevel) {
        // Forwarded unchanged. Nothing here checks the value against the current maximum.
        if (null != mSDKNode) {
            mSDKNode.setMinZoomLevel(minZoomLevel);
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        // Forwarded unchanged. It is not coupled to setLocationSource here, so callers set that up
        // themselves.
        if (null != mSDKNode) {
            mSDKNode.setMyLocationEnabled(enabled);
        }
    }

    @Override
    public void setMyLocationStyle(IMyLocationStyle myLocationStyle) {
        // Unlike setMapStatusLimits, a null style is ignored instead of forwarded. A style that
        // does not wrap MyLocationStyle is ignored too.
        if (null != mSDKNode && null != myLocationStyle) {
            Object sourceMyLocationStyle = myLocationStyle.getSDKNode();
            if (sourceMyLocationStyle instanceof MyLocationStyle) {
                mSDKNode.setMyLocationStyle((MyLocationStyle)sourceMyLocationStyle);
            }
        }
    }

    @Override
    public void setMyLocationType(int type) {
        // The type goes to the SDK unchanged. LOCATION_TYPE_LOCATE() is the one constant this
        // class exposes for it.
        if (null != mSDKNode) {
            mSDKNode.setMyLocationType(type);
        }
    }

    @Override
    public void setOnCameraChangeListener(final IOnCameraChangeListener onCameraChangeListener) {
        // A null listener clears the SDK listener. Otherwise both camera callbacks are adapted.
        if (null != mSDKNode) {
            if (null == onCameraChangeListener) {
                mSDKNode.setOnCameraChangeListener(null);
            } else {
                mSDKNode.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        // A null camera position is forwarded as null instead of being dropped.
                        // The click listeners below behave differently.
                        if (null == cameraPosition) {
                            onCameraChangeListener.onCameraChange(null);
                        } else {
                            onCameraChangeListener.onCameraChange(new CameraPositionImpl(cameraPosition));
                        }
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        // Same null handling as onCameraChange, applied to the end of the
                        // movement.
                        if (null == cameraPosition) {
                            onCameraChangeListener.onCameraChangeFinish(null);
                        } else {
                            onCameraChangeListener.onCameraChangeFinish(new CameraPositionImpl(cameraPosition));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setOnInfoWindowClickListener(final IOnInfoWindowClickListener onInfoWindowClickListener) {
        // A null listener clears the SDK listener.
        if (null != mSDKNode) {
            if (null == onInfoWindowClickListener) {
                mSDKNode.setOnInfoWindowClickListener(null);
            } else {
                mSDKNode.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {

                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Clicks with a null marker are dropped, so the caller's listener never
                        // sees null.
                        if (null != marker) {
                            onInfoWindowClickListener.onInfoWindowClick(new MarkerImpl(marker));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setOnMapClickListener(final IOnMapClickListener onMapClickListener) {
        // A null listener clears the SDK listener.
        if (null != mSDKNode) {
            if (null == onMapClickListener) {
                mSDKNode.setOnMapClickListener(null);
            } else {
                mSDKNode.setOnMapClickListener(new AMap.OnMapClickListener() {

                    @Override
                    public void onMapClick(LatLng latLng) {
                        // Clicks without a position are dropped. Valid ones reach the caller as a
                        // new LatLngImpl.
                        if (null != latLng) {
                            onMapClickListener.onMapClick(new LatLngImpl(latLng));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setOnMapLoadedListener(final IOnMapLoadedListener onMapLoadedListener) {
        // A null listener clears the SDK listener. Otherwise the load event is forwarded with no
        // arguments.
        if (null != mSDKNode) {
            if (null == onMapLoadedListener) {
                mSDKNode.setOnMapLoadedListener(null);
            } else {
                mSDKNode.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                    @Override
                    public void onMapLoaded() {
                        onMapLoadedListener.onMapLoaded();
                    }
                });
            }
        }
    }

    @Override
    public void setOnMarkerClickListener(final IOnMarkerClickListener onMarkerClickListener) {
        if (null != mSDKNode) {
            // A null listener clears the SDK listener.
            if (null == onMarkerClickListener) {
                mSDKNode.setOnMarkerClickListener(null);
            } else {
                mSDKNode.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // With a null marker this returns false without asking the caller's
                        // listener. Otherwise the listener's boolean goes back to the SDK
                        // unchanged.
                        boolean result = false;
                        if (null != marker) {
                            result = onMarkerClickListener.onMarkerClick(new MarkerImpl(marker));
                        }
                        return result;
                    }
                });
            }
        }
    }

    @Override
    public void setOnMarkerDragListener(final IOnMarkerDragListener onMarkerDragListener) {
        if (null != mSDKNode) {
            // A null listener clears the SDK listener.
            if (null == onMarkerDragListener) {
                mSDKNode.setOnMarkerDragListener(null);
            } else {
                mSDKNode.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {

                    @Override
                    public void onMarkerDrag(Marker marker) {
                        // Each of the three drag callbacks drops null markers and wraps the rest
                        // in a fresh MarkerImpl. The start, drag and end events of one drag
                        // therefore carry different wrapper objects.
                        if (null != marker) {
                            onMarkerDragListener.onMarkerDrag(new MarkerImpl(marker));
                        }
                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                        // Same null filtering as onMarkerDrag, applied to the end of the drag.
                        if (null != marker) {
                            onMarkerDragListener.onMarkerDragEnd(new MarkerImpl(marker));
                        }
                    }

                    @Override
                    public void onMarkerDragStart(Marker marker) {
                        // Same null filtering as onMarkerDrag, applied to the start of the drag.
                        if (null != marker) {
                            onMarkerDragListener.onMarkerDragStart(new MarkerImpl(marker));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setOnPOIClickListener(final IOnPOIClickListener onPOIClickListener) {
        // A null listener clears the SDK listener.
        if (null != mSDKNode) {
            if (null == onPOIClickListener) {
                mSDKNode.setOnPOIClickListener(null);
            } else {
                mSDKNode.setOnPOIClickListener(new AMap.OnPOIClickListener() {

                    public void onPOIClick(Poi poi) {
                        // A null POI is dropped. Otherwise it is wrapped in a new PoiImpl.
                        if (null != poi) {
                            onPOIClickListener.onPOIClick(new PoiImpl(poi));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setPointToCenter(int x, int y) {
        // Both coordinates go to the SDK unchanged, with no range check.
        if (null != mSDKNode) {
            mSDKNode.setPointToCenter(x, y);
        }
    }

    @Override
    public void setRenderMode(int renderMode) {
        // The mode value goes to the SDK unchanged. No constant for it is exposed here.
        if (null != mSDKNode) {
            mSDKNode.setRenderMode(renderMode);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        // Forwarded unchanged when a map is present, and does nothing otherwise.
        if (null != mSDKNode) {
            mSDKNode.setTrafficEnabled(enabled);
        }
    }

    @Override
    public void showMapText(boolean isShow) {
        // Forwarded unchanged when a map is present, and does nothing otherwise.
        if (null != mSDKNode) {
            mSDKNode.showMapText(isShow);
        }
    }

    @Override
    public void stopAnimation() {
        // Forwarded only when a map is present. Whether the SDK then calls a pending animateCamera
        // callback's onCancel is up to the SDK.
        if (null != mSDKNode) {
            mSDKNode.stopAnimation();
        }
    }
}
