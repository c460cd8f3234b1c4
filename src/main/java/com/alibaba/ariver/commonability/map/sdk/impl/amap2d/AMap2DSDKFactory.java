/*
 * Builds map objects for the 2D map backend behind the shared map SDK interfaces. Each new* method
 * returns a freshly constructed wrapper on every call. Each static* method fills its own cache
 * field on first use and returns that same object on later calls to this factory instance.
 * Features this backend does not provide (animation sets, scale and translate animations, custom
 * map styles, map projection) log a warning under TAG and return null, so callers must check the
 * result before using it.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.ariver.commonability.map.api.sdk.amap2d.IAMap2DSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimationSet;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IScaleAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.BitmapDescriptorFactoryImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.CircleOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.GroundOverlayOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.LatLngBoundsBuilderImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.MarkerOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.MyLocationStyleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.PolygonOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.PolylineOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.TileOverlayOptionsImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Keeps seven cache fields, one per static* accessor, so the shared objects live per factory
 * instance rather than per process.
 */
public class AMap2DSDKFactory implements IAMap2DSDKFactory {

    /**
     * Log tag for the warnings emitted when a feature is unavailable in this backend.
     */
    private static final String TAG = "AMap2DSDKFactory";

    /**
     * Each of these fields stays null until the matching static* accessor first runs; nothing else
     * in this class writes or clears them.
     */
    private IAMap mGlobalAMap;
    private IAMapOptions mGlobalAMapOptions;
    private IAMapUtils mGlobalAMapUtils;
    private IBitmapDescriptorFactory mGlobalBitmapDescriptorFactory;
    private ICameraUpdateFactory mGlobalCameraUpdateFactory;
    private IMapsInitializer mGlobalMapsInitializer;
    private IMyLocationStyle mGlobalMyLocationStyle;

    /**
     * Returns a new options object on every call; staticAMapOptions instead builds one with a null
     * argument and reuses it.
     */
    @Override
    public IAMapOptions newAMapOptions() {
        return new AMapOptionsImpl();
    }

    /**
     * The flag is ignored; the result is always null after a warning, so any animation code path
     * must handle a missing set.
     */
    @Override
    public IAnimationSet newAnimationSet(boolean useAnimationEffect) {
        RVLogger.w(TAG, "AnimationSet is not found");
        return null;
    }

    /**
     * Values are passed straight to the wrapper without range checks here, so any clamping of
     * zoom, tilt or bearing happens inside CameraPositionImpl or the SDK.
     */
    @Override
    public ICameraPosition newCameraPosition(ILatLng target, float zoom, float tilt, float bearing) {
        return new CameraPositionImpl(target, zoom, tilt, bearing);
    }

    @Override
    public ICircleOptions newCircleOptions() {
        return new CircleOptionsImpl();
    }

    /**
     * Custom map styles are unavailable in this backend; callers receive null after a warning.
     */
    @Override
    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        RVLogger.w(TAG, "CustomMapStyleOptions is not found");
        return null;
    }

    @Override
    public IGroundOverlayOptions newGroundOverlayOptions() {
        return new GroundOverlayOptionsImpl();
    }

    /**
     * No validation happens here; latitude and longitude go unchanged into LatLngImpl.
     */
    @Override
    public ILatLng newLatLng(double latitude, double longitude) {
        return new LatLngImpl(latitude, longitude);
    }

    @Override
    public ILatLngBounds.IBuilder newLatLngBoundsBuilder() {
        return new LatLngBoundsBuilderImpl();
    }

    /**
     * The four newMapView overloads mirror the Android view constructor forms plus an options
     * form, each delegating to the MapViewImpl constructor with the same arguments and never
     * caching the view.
     */
    @Override
    public IMapView newMapView(Context context) {
        return new MapViewImpl(context);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attrs) {
        return new MapViewImpl(context, attrs);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attrs, int defStyle) {
        return new MapViewImpl(context, attrs, defStyle);
    }

    @Override
    public IMapView newMapView(Context context, IAMapOptions options) {
        return new MapViewImpl(context, options);
    }

    @Override
    public IMarkerOptions newMarkerOptions() {
        return new MarkerOptionsImpl();
    }

    /**
     * Unlike staticMyLocationStyle, this yields a separate style object per call, so changes to it
     * do not reach the shared instance.
     */
    @Override
    public IMyLocationStyle newMyLocationStyle() {
        return new MyLocationStyleImpl();
    }

    @Override
    public IPolygonOptions newPolygonOptions() {
        return new PolygonOptionsImpl();
    }

    @Override
    public IPolylineOptions newPolylineOptions() {
        return new PolylineOptionsImpl();
    }

    /**
     * All four scale values are ignored; the method only logs and returns null.
     */
    @Override
    public IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY) {
        RVLogger.w(TAG, "ScaleAnimation is not found");
        return null;
    }

    @Override
    public ISupportMapFragment newSupportMapFragment() {
        return new SupportMapFragmentImpl();
    }

    /**
     * A null options argument falls back to the no-argument overload, so
     * newSupportMapFragment(null) gives the same kind of fragment as newSupportMapFragment().
     */
    @Override
    public ISupportMapFragment newSupportMapFragment(IAMapOptions options) {
        if (options != null) {
            return new SupportMapFragmentImpl(options);
        } else {
            return newSupportMapFragment();
        }
    }

    /**
     * These overloads follow the same pattern as newMapView but produce texture-backed views,
     * again with a new instance per call.
     */
    @Override
    public ITextureMapView newTextureMapView(Context context) {
        return new TextureMapViewImpl(context);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attrs) {
        return new TextureMapViewImpl(context, attrs);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attrs, int defStyle) {
        return new TextureMapViewImpl(context, attrs, defStyle);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, IAMapOptions options) {
        return new TextureMapViewImpl(context, options);
    }

    @Override
    public ITileOverlayOptions newTileOverlayOptions() {
        return new TileOverlayOptionsImpl();
    }

    /**
     * The target is ignored; translate animations are unavailable here, so the result is null.
     */
    @Override
    public ITranslateAnimation newTranslateAnimation(ILatLng target) {
        RVLogger.w(TAG, "TranslateAnimation is not found");
        return null;
    }

    /**
     * Lazy creation: the first call builds AMapImpl with a null argument and stores it, so two
     * calls on the same factory return the identical reference.
     */
    @Override
    public IAMap staticAMap() {
        if (mGlobalAMap == null) {
            mGlobalAMap = new AMapImpl(null);
        }
        return mGlobalAMap;
    }

    /**
     * Same lazy pattern as staticAMap; this shared options object is separate from those returned
     * by newAMapOptions.
     */
    @Override
    public IAMapOptions staticAMapOptions() {
        if (mGlobalAMapOptions == null) {
            mGlobalAMapOptions = new AMapOptionsImpl(null);
        }
        return mGlobalAMapOptions;
    }

    /**
     * First call creates and stores the utilities wrapper; later calls reuse it.
     */
    @Override
    public IAMapUtils staticAMapUtils() {
        if (mGlobalAMapUtils == null) {
            mGlobalAMapUtils = new AMapUtilsImpl(null);
        }
        return mGlobalAMapUtils;
    }

    /**
     * Cached after the first call, so every caller of this factory shares one descriptor factory.
     */
    @Override
    public IBitmapDescriptorFactory staticBitmapDescriptorFactory() {
        if (mGlobalBitmapDescriptorFactory == null) {
            mGlobalBitmapDescriptorFactory = new BitmapDescriptorFactoryImpl(null);
        }
        return mGlobalBitmapDescriptorFactory;
    }

    /**
     * Cached after the first call; later calls return the same camera update factory.
     */
    @Override
    public ICameraUpdateFactory staticCameraUpdateFactory() {
        if (mGlobalCameraUpdateFactory == null) {
            mGlobalCameraUpdateFactory = new CameraUpdateFactoryImpl(null);
        }
        return mGlobalCameraUpdateFactory;
    }

    /**
     * Projection is unavailable: nothing is cached, so each call logs another warning and returns
     * null.
     */
    @Override
    public IMapProjection staticMapProjection() {
        RVLogger.w(TAG, "MapProjection is not found");
        return null;
    }

    /**
     * Unlike the other static accessors, this one uses the no-argument constructor of its wrapper
     * before caching it.
     */
    @Override
    public IMapsInitializer staticMapsInitializer() {
        if (mGlobalMapsInitializer == null) {
            mGlobalMapsInitializer = new MapsInitializerImpl();
        }
        return mGlobalMapsInitializer;
    }

    /**
     * Returns the shared style, so a change made through it is seen by every later caller of this
     * accessor on the same factory.
     */
    @Override
    public IMyLocationStyle staticMyLocationStyle() {
        if (mGlobalMyLocationStyle == null) {
            mGlobalMyLocationStyle = new MyLocationStyleImpl(null);
        }
        return mGlobalMyLocationStyle;
    }
}
