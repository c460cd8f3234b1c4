// Stand-in for the LBS bundle's location service (com.alipay.mobilelbs.biz.impl, the SDK part not in
// the tree), registered by android_phone_mobilecommon_lbs_FrameworkMetaInfo. The platform
// LocationManager gives the fixes: a once request is answered from the last fix while it is younger
// than the request's cache interval, else by the next fix of the best enabled provider (failing after
// the request's time-out); a continuous one gets every fix until stopLocation.
package com.alipay.mobilelbs.biz.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;

import java.util.HashMap;
import java.util.Map;

public class LBSLocationManagerServiceImpl extends LBSLocationManagerService {
    /** The LBS error codes (LBSUtil): no kept fix and none from the device, no app permission, no provider. */
    static final int ERROR_NO_FIX = 10046;
    static final int ERROR_NO_APP_AUTH = 10047;
    static final int ERROR_NO_PROVIDER = 10048;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<OnLBSLocationListener, LocationListener> running = new HashMap<>();
    private LBSLocation lastKnown;

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        for (LocationListener listener : running.values()) {
            locationManager().removeUpdates(listener);
        }
        running.clear();
    }

    private Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    private LocationManager locationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean permitted() {
        return context().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private String provider(boolean highAccuracy) {
        LocationManager manager = locationManager();
        String[] order = highAccuracy
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String name : order) {
            if (manager.getAllProviders().contains(name) && manager.isProviderEnabled(name)) {
                return name;
            }
        }
        return null;
    }

    @Override
    public synchronized LBSLocation getLastKnownLocation(LBSLocationRequest request) {
        if (lastKnown == null && permitted()) {
            Location freshest = null;
            for (String name : locationManager().getProviders(true)) {
                Location location = locationManager().getLastKnownLocation(name);
                if (location != null && (freshest == null || location.getTime() > freshest.getTime())) {
                    freshest = location;
                }
            }
            if (freshest != null) {
                lastKnown = new LBSLocation(freshest);
                lastKnown.setLocalTime(freshest.getTime());
            }
        }
        return LBSCommonUtil.filterLastKnownLocation(request, lastKnown);
    }

    @Override
    public void locationWithRequest(final LBSLocationRequest request, final OnLBSLocationListener listener) {
        if (!permitted()) {
            fail(request, listener, ERROR_NO_APP_AUTH);
            return;
        }
        String provider = provider(request.isHighAccuracy());
        if (provider == null) {
            fail(request, listener, ERROR_NO_PROVIDER);
            return;
        }
        if (!request.isOnceLocation()) {
            Object minDistance = request.getExtraInfo() == null ? null : request.getExtraInfo().get("MIN_DISTANCE");
            LocationListener updates = new PlatformListener() {
                @Override
                public void onLocationChanged(Location location) {
                    deliver(request, listener, location);
                }
            };
            synchronized (this) {
                running.put(listener, updates);
            }
            locationManager().requestLocationUpdates(provider, request.getCallbackInterval(),
                    minDistance instanceof Float ? (Float) minDistance : 0f, updates, Looper.getMainLooper());
            return;
        }
        if (request.getCacheTimeInterval() > 0) {
            LBSLocation cached = getLastKnownLocation(request);
            if (cached != null) {
                cached.setCache(true);
                answer(request, listener, cached);
                return;
            }
        }
        final Runnable[] timeOut = new Runnable[1];
        final LocationListener once = new PlatformListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationManager().removeUpdates(this);
                handler.removeCallbacks(timeOut[0]);
                deliver(request, listener, location);
            }
        };
        timeOut[0] = new Runnable() {
            @Override
            public void run() {
                locationManager().removeUpdates(once);
                fail(request, listener, ERROR_NO_FIX);
            }
        };
        locationManager().requestLocationUpdates(provider, 0L, 0f, once, Looper.getMainLooper());
        if (request.getTimeOut() > 0) {
            handler.postDelayed(timeOut[0], request.getTimeOut());
        }
    }

    @Override
    public void stopLocation(OnLBSLocationListener listener) {
        LocationListener updates;
        synchronized (this) {
            updates = running.remove(listener);
        }
        if (updates != null) {
            locationManager().removeUpdates(updates);
        }
    }

    private void deliver(LBSLocationRequest request, OnLBSLocationListener listener, Location location) {
        LBSLocation fix = new LBSLocation(location);
        synchronized (this) {
            lastKnown = fix;
        }
        answer(request, listener, fix);
    }

    private void answer(LBSLocationRequest request, final OnLBSLocationListener listener, final LBSLocation fix) {
        post(request, new Runnable() {
            @Override
            public void run() {
                listener.onLocationUpdate(fix);
            }
        });
    }

    private void fail(LBSLocationRequest request, final OnLBSLocationListener listener, final int errorCode) {
        post(request, new Runnable() {
            @Override
            public void run() {
                listener.onLocationFailed(errorCode);
            }
        });
    }

    private void post(LBSLocationRequest request, Runnable callback) {
        Handler callbackHandler = request.getmCallBackHandler();
        if (callbackHandler != null) {
            callbackHandler.post(callback);
        } else {
            callback.run();
        }
    }

    private abstract static class PlatformListener implements LocationListener {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
