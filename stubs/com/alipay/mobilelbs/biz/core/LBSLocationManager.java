// Stand-in for the LBS bundle's location scheduler (SDK part, not in the tree): it starts the tree's
// once, GPS-once and continuous locations, answers a once location's listener when it notifies, and
// keeps the last fix (LBS preferences, location broadcast).
// The AMap client these locations start answers nothing on this host (no key, no service), so the
// scheduler also hands each running location the device's fixes from the platform LocationManager,
// as AMap locations, through the location's own listener: GPS for device-sensor (GPS) locations,
// network first for battery-saving ones, GPS first for high-accuracy and continuous ones.
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;
import com.alipay.mobilelbs.biz.core.model.LBSOnceLocationWithGpsParam;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.mobilelbs.biz.util.SecureLBSSpInner;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.HashMap;
import java.util.Map;

public class LBSLocationManager {
    private static final String TAG = "LBSLocationManager";
    private static final int MODE_HIGH_ACCURACY = 0;
    private static final int MODE_DEVICE_SENSORS = 1;
    private static final LBSLocationManager INSTANCE = new LBSLocationManager();

    /** A location start refused because the biz type used up its power budget. */
    public static class LBSRefusedByPowerException extends Exception {
        public LBSRefusedByPowerException() {
            super("location refused by power consume");
        }
    }

    private final Map<Object, LocationListener> mFeeds = new HashMap<>();
    private final Map<LBSLocationInnerListener, LBSContinueLocation> mContinueLocations = new HashMap<>();

    public static LBSLocationManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public void startOnceLocation(LBSLocationInnerListener listener, LBSOnceLocation.LBSOnceLocationParam param) {
        LBSOnceLocation once = new LBSOnceLocation(listener, param);
        try {
            once.onStart();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "startOnceLocation, start failed: " + e);
            LBSLocationResult result = new LBSLocationResult();
            result.errorCode = -1;
            result.locationMode = param.locationMode;
            notifyOnceListener(once, result, false);
            return;
        }
        feed(once, once, providers(param.locationMode), 0L, 0f, true);
    }

    public void notifyOnceListener(LBSOnceLocation source, LBSLocationResult result, boolean isSuccess) {
        stopFeed(source);
        source.notifyLocationListener(result, isSuccess);
    }

    public void startOnceLocationWithGps(LBSLocationInnerListener listener, LBSOnceLocationWithGpsParam param) {
        final LBSOnceLocationWithGps gps = new LBSOnceLocationWithGps(param, listener, false);
        try {
            gps.onStart();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "startOnceLocationWithGps, start failed: " + e);
            if (listener != null) {
                LBSLocationResult result = new LBSLocationResult();
                result.errorCode = -1;
                result.locationMode = MODE_DEVICE_SENSORS;
                listener.onLocationFailed(result);
            }
            return;
        }
        feed(gps, gps, providers(MODE_DEVICE_SENSORS), 0L, 0f, true);
    }

    public void startContinueLocation(LBSLocationInnerListener listener, LBSContinueLocation.LBSContinueLocationParam param) {
        stopContinueLocation(listener);
        LBSContinueLocation location = new LBSContinueLocation(listener, param);
        try {
            location.onStart();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "startContinueLocation, start failed: " + e);
            location.onDestroy();
            LBSLocationResult result = new LBSLocationResult();
            result.errorCode = -1;
            listener.onLocationFailed(result);
            return;
        }
        synchronized (this) {
            mContinueLocations.put(listener, location);
        }
        feed(location, location, providers(MODE_HIGH_ACCURACY), param.interval, param.minDistance, false);
    }

    public void stopContinueLocation(LBSLocationInnerListener listener) {
        LBSContinueLocation location;
        synchronized (this) {
            location = listener == null ? null : mContinueLocations.remove(listener);
        }
        if (location != null) {
            stopFeed(location);
            location.onDestroy();
        }
    }

    public void saveLastKnownLocationWithOnce(LBSLocation location, boolean sendBroadcast, boolean needAddress) {
        saveLastKnownLocation(location, needAddress, "once");
        if (location != null && sendBroadcast && LBSSwitchConfig.isCONFIG_KEY_KEEP_LOCATION_BROADCAST()) {
            LBSUtil.sendLBSBroadcast(context(), location, "once");
        }
    }

    public void saveLastKnownLocationWithContinue(LBSLocation location, boolean needAddress) {
        saveLastKnownLocation(location, needAddress, "continue");
    }

    private void saveLastKnownLocation(LBSLocation location, boolean needAddress, String from) {
        if (location == null) {
            return;
        }
        LBSUtil.saveLocationToSharedPreferences(SecureLBSSpInner.getSp(context()), location, needAddress, from);
    }

    private static String[] providers(int locationMode) {
        if (locationMode == MODE_DEVICE_SENSORS) {
            return new String[]{LocationManager.GPS_PROVIDER};
        }
        if (locationMode == MODE_HIGH_ACCURACY) {
            return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
        return new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
    }

    /** Hands the platform's fixes of the first enabled provider to the location's AMap listener. */
    private void feed(Object key, final AMapLocationListener target, String[] providers, long interval,
                      float minDistance, final boolean once) {
        final LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        String provider = null;
        for (String name : providers) {
            if (manager.getAllProviders().contains(name) && manager.isProviderEnabled(name)) {
                provider = name;
                break;
            }
        }
        if (provider == null) {
            LoggerFactory.getTraceLogger().info(TAG, "feed, no enabled platform provider");
            return;
        }
        final Object feedKey = key;
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (once) {
                    stopFeed(feedKey);
                }
                target.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        synchronized (this) {
            mFeeds.put(key, listener);
        }
        try {
            manager.requestLocationUpdates(provider, interval, minDistance, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            LoggerFactory.getTraceLogger().error(TAG, "feed, no location permission: " + e);
            stopFeed(key);
        }
    }

    private void stopFeed(Object key) {
        LocationListener listener;
        synchronized (this) {
            listener = mFeeds.remove(key);
        }
        if (listener != null) {
            LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(listener);
        }
    }
}
