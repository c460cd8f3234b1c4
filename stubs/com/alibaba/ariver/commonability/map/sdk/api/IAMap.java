// Stand-in for the Ariver map SDK wrapper type IAMap (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;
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
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import java.util.List;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface IAMap<T> extends IMapSDKNode<T> {
    int LOCATION_TYPE_LOCATE();
    int MAP_TYPE_BUS();
    int MAP_TYPE_NAVI();
    int MAP_TYPE_NIGHT();
    int MAP_TYPE_NORMAL();
    int MAP_TYPE_SATELLITE();
    ICircle addCircle(ICircleOptions options);
    IGroundOverlay addGroundOverlay(IGroundOverlayOptions options);
    IMarker addMarker(IMarkerOptions options);
    IPolygon addPolygon(IPolygonOptions options);
    IPolyline addPolyline(IPolylineOptions options);
    ITileOverlay addTileOverlay(ITileOverlayOptions options);
    void animateCamera(ICameraUpdate update);
    void animateCamera(ICameraUpdate update, long duration, ICancelableCallback callback);
    void animateCamera(ICameraUpdate update, ICancelableCallback callback);
    Pair<Float, ILatLng> calculateZoomToSpanLevel(int width, int height, int southwestlatitude, int southwestlongitude, ILatLng northeastlatitude, ILatLng northeastlongitude);
    void clear();
    ICameraPosition getCameraPosition();
    List<IMarker> getMapScreenMarkers();
    void getMapScreenShot(IOnMapScreenShotListener listener);
    int getMapType();
    float getMaxZoomLevel();
    float getMinZoomLevel();
    IProjection getProjection();
    float getScalePerPixel();
    IUiSettings getUiSettings();
    void moveCamera(ICameraUpdate update);
    void setCustomMapStyle(ICustomMapStyleOptions options);
    void setCustomMapStyleID(String styleId);
    void setCustomMapStylePath(String stylePath);
    void setCustomRender(ICustomRender render);
    void setCustomTextureResourcePath(String path);
    void setInfoWindowAdapter(IInfoWindowAdapter infoWindowAdapter);
    void setLocationSource(ILocationSource locationSource);
    void setMapCustomEnable(boolean enable);
    void setMapStatusLimits(ILatLngBounds bounds);
    void setMapType(int mapType);
    void setMaxZoomLevel(float maxZoomLevel);
    void setMinZoomLevel(float minZoomLevel);
    void setMyLocationEnabled(boolean enabled);
    void setMyLocationStyle(IMyLocationStyle myLocationStyle);
    void setMyLocationType(int type);
    void setOnCameraChangeListener(IOnCameraChangeListener listener);
    void setOnInfoWindowClickListener(IOnInfoWindowClickListener listener);
    void setOnMapClickListener(IOnMapClickListener listener);
    void setOnMapLoadedListener(IOnMapLoadedListener listener);
    void setOnMarkerClickListener(IOnMarkerClickListener listener);
    void setOnMarkerDragListener(IOnMarkerDragListener listener);
    void setOnPOIClickListener(IOnPOIClickListener listener);
    void setPointToCenter(int x, int y);
    void setRenderMode(int renderMode);
    void setTrafficEnabled(boolean enabled);
    void showMapText(boolean visible);
    void stopAnimation();

    interface ICancelableCallback {
        void onCancel();
        void onFinish();
    }

    interface ICustomRender {
        void onDrawFrame(GL10 gl10);
        void onMapReferenceChanged();
        void onSurfaceChanged(GL10 gl10, int width, int height);
        void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig);
    }

    interface IInfoWindowAdapter {
        View getInfoContents(IMarker marker);
        View getInfoWindow(IMarker marker);
    }

    interface ILocationSource {
        void activate(IAMap.IOnLocationChangedListener onLocationChangedListener);
        void deactivate();
    }

    interface IOnCameraChangeListener {
        void onCameraChange(ICameraPosition sdkNode);
        void onCameraChangeFinish(ICameraPosition sdkNode);
    }

    interface IOnInfoWindowClickListener {
        void onInfoWindowClick(IMarker marker);
    }

    interface IOnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    interface IOnMapClickListener {
        void onMapClick(ILatLng sdkNode);
    }

    interface IOnMapLoadedListener {
        void onMapLoaded();
    }

    interface IOnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    interface IOnMarkerClickListener {
        boolean onMarkerClick(IMarker sdkNode);
    }

    interface IOnMarkerDragListener {
        void onMarkerDrag(IMarker sdkNode);
        void onMarkerDragEnd(IMarker sdkNode);
        void onMarkerDragStart(IMarker sdkNode);
    }

    interface IOnPOIClickListener {
        void onPOIClick(IPoi poi);
    }
}
