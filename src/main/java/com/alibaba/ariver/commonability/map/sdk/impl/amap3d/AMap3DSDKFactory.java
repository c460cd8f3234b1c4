/*
 * Creates the 3D map SDK's wrapper objects behind the IAMap3DSDKFactory interface. Most new*
 * methods build a fresh wrapper on every call, and the view and fragment overloads pass their
 * arguments straight through. The static* methods instead create one shared wrapper per factory
 * instance on first use and return it again afterwards. Custom map style options are not built
 * here but requested from the V7 factory held in MapSDKProxyPool.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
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
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation.AnimationSetImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation.ScaleAnimationImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation.TranslateAnimationImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.mapcore.MapProjectionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.BitmapDescriptorFactoryImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CircleOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.GroundOverlayOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngBoundsBuilderImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.MarkerOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.MyLocationStyleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolygonOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolylineOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.TileOverlayOptionsImpl;

public class AMap3DSDKFactory implements IAMap3DSDKFactory {

    /**
     * These eight fields cache the objects returned by the static* methods. Each stays null until
     * its getter is first called. The cache belongs to this factory instance, not the class, so
     * two factories hand out different objects.
     */
    private IAMapOptions mGlobalAMapOptions;
    private ICameraUpdateFactory mGlobalCameraUpdateFactory;
    private IMapsInitializer mGlobalMapsInitializer;
    private IBitmapDescriptorFactory mGlobalBitmapDescriptorFactory;
    private IAMapUtils mGlobalAMapUtils;
    private IMapProjection mGlobalMapProjection;
    private IAMap mGlobalAMap;
    private IMyLocationStyle mGlobalMyLocationStyle;

    @Override
    public IAMapOptions newAMapOptions() {
        // Uses the no-argument constructor, unlike staticAMapOptions, which passes null. So this
        // returns a new, separate options object on each call, never the shared one.
        return new AMapOptionsImpl();
    }

    @Override
    public IAnimationSet newAnimationSet(boolean shareInterpolator) {
        return new AnimationSetImpl(shareInterpolator);
    }

    @Override
    public ICameraPosition newCameraPosition(ILatLng target, float zoom, float tilt, float bearing) {
        return new CameraPositionImpl(target, zoom, tilt, bearing);
    }

    @Override
    public ICircleOptions newCircleOptions() {
        return new CircleOptionsImpl();
    }

    @Override
    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        // Looks up the V7 factory in the proxy pool on every call rather than caching it. If no V7
        // factory is registered, this returns null, so callers must check the result before using
        // it.
        IAMap3DSDKFactoryV7 factoryV7 = MapSDKProxyPool.INSTANCE.aMap3DSDKFactoryV7.get();
        if (factoryV7 != null) {
            return factoryV7.newCustomMapStyleOptions();
        }
        return null;
    }

    @Override
    public IGroundOverlayOptions newGroundOverlayOptions() {
        return new GroundOverlayOptionsImpl();
    }

    @Override
    public ILatLng newLatLng(double latitude, double longitude) {
        return new LatLngImpl(latitude, longitude);
    }

    @Override
    public ILatLngBounds.IBuilder newLatLngBoundsBuilder() {
        return new LatLngBoundsBuilderImpl();
    }

    @Override
    public IMapView newMapView(Context context) {
        return new MapViewImpl(context);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attributeSet) {
        return new MapViewImpl(context, attributeSet);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attributeSet, int defStyle) {
        return new MapViewImpl(context, attributeSet, defStyle);
    }

    @Override
    public IMapView newMapView(Context context, IAMapOptions iAMapOptions) {
        return new MapViewImpl(context, iAMapOptions);
    }

    @Override
    public IMarkerOptions newMarkerOptions() {
        return new MarkerOptionsImpl();
    }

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

    @Override
    public IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY) {
        return new ScaleAnimationImpl(fromX, toX, fromY, toY);
    }

    @Override
    public ISupportMapFragment newSupportMapFragment() {
        return new SupportMapFragmentImpl();
    }

    @Override
    public ISupportMapFragment newSupportMapFragment(IAMapOptions iaMapOptions) {
        // A null options argument falls back to the no-argument overload instead of passing null
        // into SupportMapFragmentImpl.
        return iaMapOptions != null ? 
            new SupportMapFragmentImpl(iaMapOptions) : newSupportMapFragment();
    }

    @Override
    public ITextureMapView newTextureMapView(Context context) {
        return new TextureMapViewImpl(context);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attributeSet) {
        return new TextureMapViewImpl(context, attributeSet);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attributeSet, int defStyle) {
        return new TextureMapViewImpl(context, attributeSet, defStyle);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, IAMapOptions iAMapOptions) {
        return new TextureMapViewImpl(context, iAMapOptions);
    }

    @Override
    public ITileOverlayOptions newTileOverlayOptions() {
        return new TileOverlayOptionsImpl();
    }

    @Override
    public ITranslateAnimation newTranslateAnimation(ILatLng iLatLng) {
        return new TranslateAnimationImpl(iLatLng);
    }

    @Override
    public IAMap staticAMap() {
        if (null == mGlobalAMap) {
            mGlobalAMap = new AMapImpl(null);
        }
        return mGlobalAMap;
    }

    @Override
    public IAMapOptions staticAMapOptions() {
        if (null == mGlobalAMapOptions) {
            mGlobalAMapOptions = new AMapOptionsImpl(null);
        }
        return mGlobalAMapOptions;
    }

    @Override
    public IAMapUtils staticAMapUtils() {
        if (null == mGlobalAMapUtils) {
            mGlobalAMapUtils = new AMapUtilsImpl(null);
        }
        return mGlobalAMapUtils;
    }

    @Override
    public IBitmapDescriptorFactory staticBitmapDescriptorFactory() {
        if (null == mGlobalBitmapDescriptorFactory) {
            mGlobalBitmapDescriptorFactory = new BitmapDescriptorFactoryImpl(null);
        }
        return mGlobalBitmapDescriptorFactory;
    }

    @Override
    public ICameraUpdateFactory staticCameraUpdateFactory() {
        if (null == mGlobalCameraUpdateFactory) {
            mGlobalCameraUpdateFactory = new CameraUpdateFactoryImpl(null);
        }
        return mGlobalCameraUpdateFactory;
    }

    @Override
    public IMapProjection staticMapProjection() {
        if (null == mGlobalMapProjection) {
            mGlobalMapProjection = new MapProjectionImpl(null);
        }
        return mGlobalMapProjection;
    }

    @Override
    public IMapsInitializer staticMapsInitializer() {
        if (null == mGlobalMapsInitializer) {
            // Unlike the other static* getters, this one builds its object with the no-argument
            // constructor.
            mGlobalMapsInitializer = new MapsInitializerImpl();
        }
        return mGlobalMapsInitializer;
    }

    @Override
    public IMyLocationStyle staticMyLocationStyle() {
        if (null == mGlobalMyLocationStyle) {
            // Caches a MyLocationStyleImpl built with null, kept separate from the fresh instances
            // newMyLocationStyle creates.
            mGlobalMyLocationStyle = new MyLocationStyleImpl(null);
        }
        return mGlobalMyLocationStyle;
    }

}
