/*
 * Keeps the user's chosen local city (city and district codes and names, coordinates, source type)
 * in the private SharedPreferences file "LocalCitySP" and announces each save by local broadcast.
 * getLocalCityInfo returns the stored city when a non-empty cityCode is saved; otherwise it builds
 * one from LocationManager's current location with source type 1. The two save methods write the
 * same seven keys, one from a LocalCityInfo and one from a loosely typed map, then broadcast the
 * saved info under the "localCity" extra. Reads and saves are synchronized on the instance, so a
 * read never sees a save half done through this object.
 */
package com.cytavel.userbundle.remote.service.localcity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.user.service.services.localcity.ILocalCityInfoService;
import com.cytavel.user.service.services.localcity.model.LocalCityInfo;

import java.util.Map;

public class LocalCityInfoServiceImpl implements ILocalCityInfoService {

    private static final String LOCAL_CITY_SP_FILE_NAME = "LocalCitySP";

    private Boolean grayHit = null;

    /**
     * Falls back to the default when sp is null or the stored value cannot be read as an int, such
     * as a key saved as a string; the error is logged, not thrown.
     */
    private Integer getInt(SharedPreferences sp, String key, Integer defaultValue) {
        Integer result = defaultValue;
        if (sp == null) {
            return defaultValue;
        }
        try {
            result = sp.getInt(key, defaultValue);
        } catch (Exception e) {
            HiLogger.error(e.toString());
        }
        return result;
    }

    private SharedPreferences getSp(Context context) {
        if (context == null) {
            return null;
        } else {
            return context.getSharedPreferences(LOCAL_CITY_SP_FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Same fallback as getInt: a null sp or an unreadable value yields the default, and the error
     * is logged.
     */
    private String getString(SharedPreferences sp, String key, String defaultValue) {
        String result = defaultValue;
        if (sp == null) {
            return defaultValue;
        }
        try {
            result = sp.getString(key, defaultValue);
        } catch (Exception e) {
            HiLogger.error(e.toString());
        }
        return result;
    }

    private String safeString(String data) {
        // Maps both null and "" to "", so every string written to the file is non-null.
        if (TextUtils.isEmpty(data)) return "";
        return data;
    }

    /**
     * Goes through toString, so Integer 2 or "2" gives 2, while null, "", "abc" or a Double 2.0
     * (text "2.0") all fail to parse and give 0.
     */
    private Integer safeToInt(Object sourceType) {
        if (sourceType == null) {
            return 0;
        }
        String sourceTypeStr = sourceType.toString();
        if (TextUtils.isEmpty(sourceTypeStr)) {
            return 0;
        }
        try {
            return Integer.parseInt(sourceTypeStr);
        } catch (Exception e) {
        }
        return 0;
    }

    private String safeToString(Object value) {
        if (value == null) {
            value = "";
        }
        return safeString(value.toString());
    }

    private void sendBroadCast(Context context, LocalCityInfo localCityInfo) {
        sendBroadCast(context, localCityInfo, null);
    }

    private void sendBroadCast(Context context, LocalCityInfo localCityInfo, Bundle bundle) {
        if (context == null) {
            return;
        }
        // Receivers registered with LocalBroadcastManager for this action get the info under
        // "localCity".
        Intent intent = new Intent("com.cytavel.userbundle.local_city");
        intent.putExtra("localCity", localCityInfo);
        if (bundle != null) {
            // Extras from the bundle are added after "localCity", so a bundle key with that same
            // name replaces it.
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private synchronized LocalCityInfo createLocalCity(Context context) {
        LocalCityInfo localCityInfo = new LocalCityInfo();
        // Every returned info is marked true here, whether it comes from storage or from live
        // location.
        localCityInfo.setGrayHit(true);
        if (context != null) {
            SharedPreferences sp = getSp(context);
            if (sp != null) {
                String cityCode = getString(sp, "cityCode", "");
                // A saved empty cityCode, which safeString writes for a null code, counts as
                // nothing saved, so the code falls through to live location.
                if (TextUtils.isEmpty(cityCode)) {
                    cityCode = null;
                }
                if (cityCode != null) {
                    localCityInfo.setCityCode(cityCode);
                    localCityInfo.setAdCode(getString(sp, "adCode", ""));
                    localCityInfo.setCityName(getString(sp, "cityName", ""));
                    localCityInfo.setAdName(getString(sp, "adName", ""));
                    localCityInfo.setLatitude(getString(sp, "latitude", ""));
                    localCityInfo.setLongitude(getString(sp, "longitude", ""));
                    localCityInfo.setSourceType(getInt(sp, "sourceType", 0));
                    return localCityInfo;
                }
            }
        }
        // With no usable stored city, values come from the live location; latitude and longitude
        // stay unset when there is no current location.
        LocationManager locationManager = LocationManager.getInstance();
        localCityInfo.setCityCode(locationManager.getCityCode());
        localCityInfo.setAdCode(locationManager.getAdCode());
        localCityInfo.setCityName(locationManager.getCity());
        localCityInfo.setAdName(locationManager.getDistrict());
        AMapLocation location = locationManager.getCurrentLocation();
        if (location != null) {
            localCityInfo.setLatitude(String.valueOf(location.getLatitude()));
            localCityInfo.setLongitude(String.valueOf(location.getLongitude()));
        }
        localCityInfo.setSourceType(1);
        return localCityInfo;

    }

    @Override
    public LocalCityInfo getLocalCityInfo(Context context) {
        return createLocalCity(context);
    }

    @Override
    public synchronized void saveLocalCity(Context context, LocalCityInfo localCityInfo, Bundle bundle) {
        SharedPreferences sp = getSp(context);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (editor == null) {
            return;
        }
        editor.putString("cityCode", safeString(localCityInfo.getCityCode()));
        editor.putString("adCode", safeString(localCityInfo.getAdCode()));
        editor.putString("cityName", safeString(localCityInfo.getCityName()));
        editor.putString("adName", safeString(localCityInfo.getAdName()));
        editor.putString("latitude", safeString(localCityInfo.getLatitude()));
        editor.putString("longitude", safeString(localCityInfo.getLongitude()));
        editor.putInt("sourceType", localCityInfo.getSourceType());
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // getLocalCityInfo already sees the new values.
        editor.apply();
        sendBroadCast(context, localCityInfo, bundle);
    }

    @Override
    public synchronized void saveLocalCityInfo(Context context, Map<?, ?> map) {

        SharedPreferences sp = getSp(context);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (editor == null) {
            return;
        }

        Object cityCodeObj = map.get("cityCode");
        String cityCode = safeToString(cityCodeObj);

        Object adCodeObj = map.get("adCode");
        String adCode = safeToString(adCodeObj);

        Object cityNameObj = map.get("cityName");
        String cityName = safeToString(cityNameObj);

        Object adNameObj = map.get("adName");
        String adName = safeToString(adNameObj);

        Object latitudeObj = map.get("latitude");
        String latitude = safeToString(latitudeObj);

        Object longitudeObj = map.get("longitude");
        String longitude = safeToString(longitudeObj);

        Object sourceTypeObj = map.get("sourceType");
        int sourceType = safeToInt(sourceTypeObj);

        editor.putString("cityCode", cityCode);
        editor.putString("adCode", adCode);
        editor.putString("cityName", cityName);
        editor.putString("adName", adName);
        editor.putString("latitude", latitude);
        editor.putString("longitude", longitude);
        editor.putInt("sourceType", sourceType);
        editor.apply();
        // Built from the normalized values rather than the raw map, so receivers see exactly what
        // was stored.
        LocalCityInfo localCityInfo = new LocalCityInfo(cityCode, adCode, cityName, adName, latitude, longitude, sourceType, true);
        sendBroadCast(context, localCityInfo);
    }
}
