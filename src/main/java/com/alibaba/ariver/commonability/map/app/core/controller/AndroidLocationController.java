/*
 * Feeds device location from Android's LocationManager into LocationController. doActive lazily
 * resolves the manager and a low-power coarse provider, then registers the listener; doDeactivate
 * unregisters it. The listener drops fixes while inactive, converts WGS-84 coordinates to GCJ-02
 * and passes the result to onLocationChange. mActiveState is the flag that both the listener and
 * the activate/deactivate pair rely on.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.WGS;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class AndroidLocationController extends LocationController {
    protected LocationManager mLocationManager;
    protected String mLocationProvider;
    /**
     * True between doActive and doDeactivate; each of them acts only when this flag actually
     * changes, so a repeated call does nothing and returns false.
     */
    protected boolean mActiveState;
    protected LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Updates can still arrive after removeUpdates or before activation, so they are
            // discarded here.
            if (!mActiveState) {
                return;
            }
            RVLogger.d("RVEmbedMapView","AndroidLocationController.onLocationChanged: " + location);
            H5MapLocation mapLocation = null;
            if (location != null) {
                mapLocation = new H5MapLocation(location,0,null);
            }
            if (mapLocation != null) {
                WGS.LatLng latLng = new WGS.LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                // The device reports WGS-84, and the coordinates are rewritten in place to GCJ-02.
                // If the conversion yields null, the raw WGS-84 values are kept. A null fix skips
                // all of this and reaches onLocationChange as null.
                WGS.LatLng gcjLatLng = WGS.wgs84ToGcj02(latLng);
                if (gcjLatLng != null) {
                    RVLogger.d("RVEmbedMapView", "wgs84ToGcj02: " + latLng.latitude + "," + latLng.longitude + " -> " + gcjLatLng.latitude + "," + gcjLatLng.longitude);
                    mapLocation.setLatitude(gcjLatLng.latitude);
                    mapLocation.setLongitude(gcjLatLng.longitude);
                }
            }
            AndroidLocationController.this.onLocationChange(mapLocation);
        }

        @Override
        public void onProviderDisabled(String provider) {
            RVLogger.d("RVEmbedMapView","AndroidLocationController.onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            RVLogger.d("RVEmbedMapView","AndroidLocationController.onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            RVLogger.d("RVEmbedMapView","AndroidLocationController.onStatusChanged: " + provider + " " + status);
        }
    };

    public AndroidLocationController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    protected boolean doActive() {
        if(!mActiveState) {
            mActiveState = true;
            // The manager is looked up only once; later activations reuse it together with the
            // provider chosen at that time.
            if(mLocationManager==null){
                initLocationManager();
            }
            if(mLocationManager!=null && mLocationProvider!=null){
                // Updates at most every 3000 ms and only after moving 3 metres. No updates are
                // requested if no enabled provider matched the criteria.
                mLocationManager.requestLocationUpdates(mLocationProvider,3000,3,mLocationListener);
            }
            // Returns true even when no updates could be requested, because the state still
            // becomes active.
            return true;
        }
        return false;
    }

    @Override
    protected boolean doDeactivate() {
        if(mActiveState){
            mActiveState = false;
            if(mLocationManager!=null){
                mLocationManager.removeUpdates(mLocationListener);
            }
            // Returns true only when this call actually moved the controller from active to
            // inactive.
            return true;
        }
        return false;
    }

    /**
     * Picks a provider for coarse accuracy and low power, allowing cost and needing neither
     * altitude nor bearing. getBestProvider with enabledOnly true returns null when no enabled
     * provider fits, which leaves mLocationProvider null. A null context leaves the manager null,
     * so a later activation tries again; any exception is logged and swallowed.
     */
    protected void initLocationManager(){
        try {
            Context context = mMapContainer.getContext();
            if(context!=null) {
                mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                mLocationProvider = mLocationManager.getBestProvider(criteria, true);
            }
        }catch (Throwable e){
            RVLogger.e("RVEmbedMapView",e);
        }
    }
}
