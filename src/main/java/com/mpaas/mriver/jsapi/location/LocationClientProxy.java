/*
 * Wraps the AMap location client for single fixes. Callers set the request type, accuracy and
 * listener, then call startLocation, which builds the options from those values and forwards each
 * fix to the listener. stopLocation halts the client and removes its listener.
 */
package com.mpaas.mriver.jsapi.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;

@SuppressWarnings("unused")
public class LocationClientProxy {

    private AMapLocationClient client;
    /**
     * These two values are read only in startLocation, so changing them after it has run has no
     * effect until the next start.
     */
    private int requestType;
    private boolean highAccuracy;
    private OnLocationChangeListener locationChangeListener;

    /**
     * Creating the underlying client may throw, and the exception reaches the caller.
     */
    public LocationClientProxy(Context context) throws Exception {
        client = new AMapLocationClient(context);
    }

    public void setHighAccuracy(boolean highAccuracy) {
        this.highAccuracy = highAccuracy;
    }

    public void setLocationChangeListener(OnLocationChangeListener locationChangeListener) {
        this.locationChangeListener = locationChangeListener;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void startLocation() {
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setLocationCacheEnable(true);
        clientOption.setOnceLocation(true);
        // Address lookup is requested only when the caller wants more than coordinates, which
        // matches requestType 1 and up in getCurrentLocation.
        clientOption.setNeedAddress(requestType > 0);
        clientOption.setLocationMode(highAccuracy ? AMapLocationClientOption.AMapLocationMode.Hight_Accuracy : AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        client.setLocationOption(clientOption);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // With no listener set the fix is dropped; an AMapException from the listener is
                // logged as a warning and not rethrown.
                if (LocationClientProxy.this.locationChangeListener != null) {
                    try {
                        LocationClientProxy.this.locationChangeListener.onLocationChange(aMapLocation);
                    } catch (AMapException e) {
                        android.util.Log.w("LocationClientProxy", "location listener failed", e);
                    }
                }
            }
        });
        client.startLocation();
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
            // Clearing the listener detaches the forwarding listener set in startLocation.
            client.setLocationListener(null);
        }
    }

    public interface OnLocationChangeListener {
        void onLocationChange(AMapLocation aMapLocation) throws AMapException;
    }
}
