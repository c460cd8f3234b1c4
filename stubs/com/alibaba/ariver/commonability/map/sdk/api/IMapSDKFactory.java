// Stand-in for the Ariver map SDK factory type (not served): builds the wrappers of one map SDK (new* a fresh object,
// static* one shared object per factory), as the tree's AMap 2D/3D and web factories implement it.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;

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
import com.alibaba.ariver.kernel.common.Proxiable;

public interface IMapSDKFactory extends Proxiable {
    IAMapOptions newAMapOptions();

    IAnimationSet newAnimationSet(boolean shareInterpolator);

    ICameraPosition newCameraPosition(ILatLng target, float zoom, float tilt, float bearing);

    ICircleOptions newCircleOptions();

    ICustomMapStyleOptions newCustomMapStyleOptions();

    IGroundOverlayOptions newGroundOverlayOptions();

    ILatLng newLatLng(double latitude, double longitude);

    ILatLngBounds.IBuilder newLatLngBoundsBuilder();

    IMapView newMapView(Context context);

    IMapView newMapView(Context context, AttributeSet attributeSet);

    IMapView newMapView(Context context, AttributeSet attributeSet, int defStyle);

    IMapView newMapView(Context context, IAMapOptions options);

    IMarkerOptions newMarkerOptions();

    IMyLocationStyle newMyLocationStyle();

    IPolygonOptions newPolygonOptions();

    IPolylineOptions newPolylineOptions();

    IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY);

    ISupportMapFragment newSupportMapFragment();

    ISupportMapFragment newSupportMapFragment(IAMapOptions options);

    ITextureMapView newTextureMapView(Context context);

    ITextureMapView newTextureMapView(Context context, AttributeSet attributeSet);

    ITextureMapView newTextureMapView(Context context, AttributeSet attributeSet, int defStyle);

    ITextureMapView newTextureMapView(Context context, IAMapOptions options);

    ITileOverlayOptions newTileOverlayOptions();

    ITranslateAnimation newTranslateAnimation(ILatLng target);

    IAMap staticAMap();

    IAMapOptions staticAMapOptions();

    IAMapUtils staticAMapUtils();

    IBitmapDescriptorFactory staticBitmapDescriptorFactory();

    ICameraUpdateFactory staticCameraUpdateFactory();

    IMapProjection staticMapProjection();

    IMapsInitializer staticMapsInitializer();

    IMyLocationStyle staticMyLocationStyle();
}
