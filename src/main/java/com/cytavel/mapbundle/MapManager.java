/*
 * Binds one 2D AMap to the app: it turns on the my-location layer with a custom style, acts as the
 * map's location source by forwarding LocationManager updates under the key "mapmanager", and
 * relays camera changes to an optional OnCameraChangeListener. Construction runs initMap, after
 * which the map calls activate and deactivate to start and stop those updates. onMapLoaded then
 * moves the camera to the user's position unless skipInitialLocate is set. The last finished
 * camera position is kept for refreshCameraFinish, and destroy() detaches listeners and drops the
 * map.
 */
package com.cytavel.mapbundle;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.cytavel.mapbundle.util.UiUtils;

public class MapManager implements
        AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener,
        AMap.OnMapTouchListener,
        AMap.OnMarkerDragListener,
        LocationSource {

    private static final String TAG = "MapManager";

    /**
     * Created by initLocationStyle; setLocationIcon swaps its icon and reapplies it to the map.
     */
    private MyLocationStyle locationStyle;

    private OnCameraChangeListener cameraChangeListener;

    /**
     * The listener the map hands to activate; it is the one registered with LocationManager, and
     * it is removed again in activate, deactivate and destroy.
     */
    private OnLocationChangedListener locationChangedListener;

    private AMap map;

    /**
     * Last non-null position from onCameraChangeFinish, replayed by refreshCameraFinish and
     * cleared by destroy.
     */
    private CameraPosition lastCameraPosition;

    private Context context;

    /**
     * Set by destroy and never reset; initMap and setOnCameraChangeListener check it.
     */
    private boolean destroyed;

    /**
     * 默认不跳过定位
     */
    private boolean skipInitialLocate = false;

    public MapManager(Context context, AMap aMap) {
        this.context = context;
        this.map = aMap;
        initMap();
    }

    public MapManager(Context context, AMap aMap, boolean skipInitialLocate) {
        this.context = context;
        this.map = aMap;
        // With true, onMapLoaded does not move the camera to the current location.
        this.skipInitialLocate = skipInitialLocate;
        initMap();

    }

    private void initMap() {
        // A null map or a destroyed manager gets no listeners and no location style.
        if (map == null || destroyed) {
            return;
        }
        map.getUiSettings().setZoomControlsEnabled(false);
        //设置定位源
        map.setLocationSource(this);
        //设置默认定位按钮是否显示
        map.getUiSettings().setMyLocationButtonEnabled(false);
        //设置为true表示显示定位层并触发定位，false表示隐藏定位图层并不触发定位，默认是false
        map.setMyLocationEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnMapLoadedListener(this);
        map.setOnMapTouchListener(this);
        map.setOnCameraChangeListener(this);
        map.setOnMarkerDragListener(this);
        if (MapConfigManager.getInstance().getConfig() != null) {
            TextUtils.isEmpty(MapConfigManager.getInstance().getConfig().getCity());
        }
        // Applies the style and enables the location layer once more with it.
        initLocationStyle();
    }

    private void initLocationStyle() {
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(com.hello.pet.R.drawable.cur_position));
        locationStyle.myLocationType(6);
        // anchor(0.5, 0.5) centres the icon on the reported position.
        locationStyle.anchor(0.5f, 0.5f);
        locationStyle.strokeColor(Color.argb(15, 11, 130, 241));// 设置圆形的边框颜色
        locationStyle.radiusFillColor(Color.argb(30, 68, 165, 255));// 设置圆形的填充颜色
        locationStyle.strokeWidth(0.5F);
        if (map != null) {
            map.setMyLocationStyle(locationStyle);
            map.setMyLocationEnabled(true);
        }
    }


    public AMap getMap() {
        return map;
    }

    public void setLocationIcon(int resourceId) {
        if (locationStyle != null) {
            locationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(resourceId));
        } else {
            initMap();
        }
        if (map != null) {
            map.setMyLocationStyle(locationStyle);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
        // Re-registers this manager with the map; both camera callbacks test cameraChangeListener
        // for null, so passing null stops the relaying.
        if (map != null && !destroyed) {
            map.setOnCameraChangeListener(this);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Drops any listener from an earlier activate first, so repeated activations leave only
        // one registered with LocationManager.
        if (locationChangedListener != null) {
            LocationManager.getInstance().removeLocationChangedListener(locationChangedListener);
        }
        this.locationChangedListener = onLocationChangedListener;
        LocationManager.getInstance().addLocationChangedListener(locationChangedListener);
        // The key "mapmanager" pairs this start with stopBusinessLocation in deactivate and
        // destroy.
        LocationManager.getInstance().startLocation(context, "mapmanager");
    }

    public CameraPosition getCameraPosition() {
        // Returns null after destroy, since the map reference is cleared there.
        if (map != null) {
            return map.getCameraPosition();
        }
        return null;
    }

    public void moveToCurrentLocation() {
        // With a known location it animates there at once; otherwise a one-shot listener removes
        // itself on the first update and then animates.
        if (LocationManager.getInstance().getCurrentLocation() != null) {
            MapHelper.animateToCoordinateZoom(LocationManager.getInstance().getCurrentLocation().getLatitude(),
                    LocationManager.getInstance().getCurrentLocation().getLongitude(), map);
        } else {
            LocationManager.getInstance().addLocationChangedListener(new OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LocationManager.getInstance().removeLocationChangedListener(this);
                    // Reads the map field when the update arrives, so a manager destroyed
                    // meanwhile has a null map and animateToLatLngZoom does nothing.
                    MapHelper.animateToCoordinateZoom(location.getLatitude(), location.getLongitude(), map);
                }
            });
        }


    }

    public void refreshCameraFinish() {
        // Re-sends the last finished camera position to the listener; nothing happens if none was
        // recorded.
        if (lastCameraPosition != null) {
            onCameraChangeFinish(lastCameraPosition);

        }
    }

    @Override
    public void deactivate() {
        if (locationChangedListener != null) {
            LocationManager.getInstance().removeLocationChangedListener(locationChangedListener);
            locationChangedListener = null;
        }
        // The stop is issued even when no listener was held.
        LocationManager.getInstance().stopBusinessLocation("mapmanager");
    }


    public void onResume() {

    }


    public void onPause() {

    }


    public void destroy() {
        // Set first, so later initMap or setOnCameraChangeListener calls leave the map alone.
        destroyed = true;
        if (map != null) {
            map.setOnCameraChangeListener(null);
            map.setOnMapLoadedListener(null);
            map.setLocationSource(null);
            map.setOnMapTouchListener(null);
            map = null;
        }
        // Location is stopped here only while a listener is still held; after deactivate it has
        // already been stopped.
        if (locationChangedListener != null) {
            LocationManager.getInstance().removeLocationChangedListener(locationChangedListener);
            LocationManager.getInstance().stopBusinessLocation("mapmanager");
        }
        cameraChangeListener = null;
        locationChangedListener = null;
        lastCameraPosition = null;
        context = null;
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(map, cameraPosition);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Null positions are ignored and do not replace lastCameraPosition.
        if (cameraPosition == null) {
            return;
        }
        if (cameraChangeListener != null) {
            // The listener is notified before the position is stored, so a refreshCameraFinish
            // call made inside the callback replays the previous position.
            cameraChangeListener.onCameraChangeFinish(map, cameraPosition);
        }
        lastCameraPosition = cameraPosition;
    }

    @Override
    public void onMapLoaded() {
        // The skip flag decides whether loading the map moves the camera to the user's location.
        if (skipInitialLocate) {
            return;
        }
        moveToCurrentLocation();
    }


    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only ACTION_DOWN is handled: when UiUtils.isFastClick() returns true the map zooms in
        // one level around its target; any other action, or a false result, does nothing.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!UiUtils.isFastClick()) {
                    return;
                }
                MapHelper.zoomIn(map);
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }
}
