/*
 * Supplies the web-backed implementations of the map SDK abstraction: shared helper objects, fresh
 * option and model wrappers, and map views. The five static helper getters build their object on
 * the first call and keep it in a field of this factory, so repeated calls on one factory return
 * the same instance. Each map view and texture map view overload calls
 * RVWebMapsInitializer.doMapsInitialize() before it constructs the view. Several requests only log
 * a warning under TAG and return null, so callers must check results for null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.ariver.commonability.map.api.sdk.web.IWebMapSDKFactory;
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
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.BitmapDescriptorFactoryImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.CircleOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.GroundOverlayOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.LatLngBoundsBuilderImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.MarkerOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.PolygonOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.PolylineOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.TileOverlayOptionsImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class WebMapSDKFactory implements IWebMapSDKFactory {
    private static final String TAG = "WebMapSDKFactory";
    /**
     * Cached shared instances: each stays null until its static getter first runs, then holds that
     * object for the life of this factory.
     */
    private IAMap mGlobalAMap;
    private IAMapUtils mGlobalAMapUtils;
    private IBitmapDescriptorFactory mGlobalBitmapDescriptorFactory;
    private ICameraUpdateFactory mGlobalCameraUpdateFactory;
    private IMapsInitializer mGlobalMapsInitializer;

    @Override
    public IAMap staticAMap() {
        // First call builds the shared map wrapper with a null argument; every later call on this
        // factory returns the same cached object.
        if (mGlobalAMap == null) {
            mGlobalAMap = new AMapImpl(null);
        }
        return mGlobalAMap;
    }

    @Override
    public IAMapOptions staticAMapOptions() {
        RVLogger.w(TAG, "AMapOptions is not found");
        return null;
    }

    @Override
    public IAMapUtils staticAMapUtils() {
        // Same lazy pattern as staticAMap: built once with a null argument, then reused.
        if (mGlobalAMapUtils == null) {
            mGlobalAMapUtils = new AMapUtilsImpl(null);
        }

        return mGlobalAMapUtils;
    }

    @Override
    public IBitmapDescriptorFactory staticBitmapDescriptorFactory() {
        // The shared descriptor factory is created on demand and cached, so descriptors requested
        // through it all come from one instance per factory.
        if (mGlobalBitmapDescriptorFactory == null) {
            mGlobalBitmapDescriptorFactory = new BitmapDescriptorFactoryImpl(null);
        }
        return mGlobalBitmapDescriptorFactory;
    }

    @Override
    public ICameraUpdateFactory staticCameraUpdateFactory() {
        // Lazily built and cached like the other shared helpers.
        if (mGlobalCameraUpdateFactory == null) {
            mGlobalCameraUpdateFactory = new CameraUpdateFactoryImpl(null);
        }

        return mGlobalCameraUpdateFactory;
    }

    @Override
    public IMapProjection staticMapProjection() {
        // No projection object is available here; callers get null after the warning.
        RVLogger.w(TAG, "MapProjection is not found");
        return null;
    }

    @Override
    public IMapsInitializer staticMapsInitializer() {
        // Unlike the other cached helpers, this one is built with the no-argument constructor.
        if (mGlobalMapsInitializer == null) {
            mGlobalMapsInitializer = new MapsInitializerImpl();
        }
        return mGlobalMapsInitializer;
    }

    @Override
    public IMyLocationStyle staticMyLocationStyle() {
        // Both staticMyLocationStyle and newMyLocationStyle give null, so location styling cannot
        // be obtained from this factory.
        RVLogger.w(TAG, "MyLocationStyle is not found");
        return null;
    }

    @Override
    public IAMapOptions newAMapOptions() {
        RVLogger.w(TAG, "AMapOptions is not found");
        return null;
    }

    @Override
    public IAnimationSet newAnimationSet(boolean shareInterpolator) {
        // The shareInterpolator flag is ignored; the method only warns and returns null.
        RVLogger.w(TAG, "AnimationSet is not found");
        return null;
    }

    @Override
    public ICameraPosition newCameraPosition(ILatLng target, float zoom, float tilt, float bearing) {
        return new CameraPositionImpl(target, zoom, tilt, bearing);
    }

    @Override
    public ICircleOptions newCircleOptions() {
        // Unlike the static getters, every new* call that returns an object builds a fresh,
        // independent instance.
        return new CircleOptionsImpl();
    }

    @Override
    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        RVLogger.w(TAG, "CustomMapStyleOptions is not found");
        return null;
    }

    @Override
    public IGroundOverlayOptions newGroundOverlayOptions() {
        return new GroundOverlayOptionsImpl();
    }

    @Override
    public ILatLng newLatLng(double lat, double lng) {
        // Arguments are handed to LatLngImpl in latitude, longitude order.
        return new LatLngImpl(lat, lng);
    }

    @Override
    public ILatLngBounds.IBuilder newLatLngBoundsBuilder() {
        return new LatLngBoundsBuilderImpl();
    }

    @Override
    public IMapView newMapView(Context context) {
        // Initialization runs first so the view is only built after web map setup; the four
        // overloads differ only in which MapViewImpl constructor they reach.
        RVWebMapsInitializer.doMapsInitialize();
        return new MapViewImpl(context);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attributeSet) {
        RVWebMapsInitializer.doMapsInitialize();
        return new MapViewImpl(context, attributeSet);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attributeSet, int defStyle) {
        RVWebMapsInitializer.doMapsInitialize();
        return new MapViewImpl(context, attributeSet, defStyle);
    }

    @Override
    public IMapView newMapView(Context context, IAMapOptions options) {
        RVWebMapsInitializer.doMapsInitialize();
        return new MapViewImpl(context, options);
    }

    @Override
    public IMarkerOptions newMarkerOptions() {
        return new MarkerOptionsImpl();
    }

    @Override
    public IMyLocationStyle newMyLocationStyle() {
        RVLogger.w(TAG, "MyLocationStyle is not found");
        return null;
    }

    @Override
    public IPolygonOptions newPolygonOptions() {
        return new PolygonOptionsImpl();
    }

    @Override
    public IPolylineOptions newPolylineOptions() {
        return new PolylineOptionsImpl();
    }

    @Override
    public IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY) {
        // All four scale values are ignored; the result is always null.
        RVLogger.w(TAG, "ScaleAnimation is not found");
        return null;
    }

    @Override
    public ISupportMapFragment newSupportMapFragment() {
        // Both fragment overloads return null; only this one logs a warning, the options overload
        // returns silently.
        RVLogger.w(TAG, "SupportMapFragment is not found");
        return null;
    }

    @Override
    public ISupportMapFragment newSupportMapFragment(IAMapOptions options) {
        return null;
    }

    @Override
    public ITextureMapView newTextureMapView(Context context) {
        // Texture map views follow the same order as newMapView: initialize first, then construct.
        RVWebMapsInitializer.doMapsInitialize();
        return new TextureMapViewImpl(context);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attributeSet) {
        RVWebMapsInitializer.doMapsInitialize();
        return new TextureMapViewImpl(context, attributeSet);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attributeSet, int defStyle) {
        RVWebMapsInitializer.doMapsInitialize();
        return new TextureMapViewImpl(context, attributeSet, defStyle);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, IAMapOptions options) {
        RVWebMapsInitializer.doMapsInitialize();
        return new TextureMapViewImpl(context, options);
    }

    @Override
    public ITileOverlayOptions newTileOverlayOptions() {
        return new TileOverlayOptionsImpl();
    }

    @Override
    public ITranslateAnimation newTranslateAnimation(ILatLng latLng) {
        // The coordinate argument is ignored and null is returned after the warning.
        RVLogger.w(TAG, "TranslateAnimation is not found");
        return null;
    }
}
