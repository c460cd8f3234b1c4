/*
 * Android Location subclass that carries an error code and an error message as entries in its
 * extras Bundle, so one object can report both a position and a failure. The copy constructor
 * copies a source fix field by field and checks the SDK version before copying fields that later
 * API levels added. The three-argument constructor copies first and then records the error.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;

public class H5MapLocation extends Location {

    /**
     * Code meaning success, and the default passed when reading a code from the extras.
     */
    public static final int ERROR_OK = 0;

    public static final String KEY_ERROR_CODE = "ERROR_CODE";
    public static final String KEY_ERROR_INFO = "ERROR_INFO";

    public H5MapLocation() {
        super("");
    }

    /**
     * A null source yields a location holding only default values.
     */
    public H5MapLocation(Location source) {
        this();
        if (source != null) {
            set(source);

            setAccuracy(source.getAccuracy());
            setAltitude(source.getAltitude());
            setBearing(source.getBearing());
            // Because the error lives in the extras, a source that is itself an H5MapLocation
            // passes its stored error code and message along with the copy.
            setExtras(source.getExtras());
            setLatitude(source.getLatitude());
            setLongitude(source.getLongitude());
            setProvider(source.getProvider());
            setSpeed(source.getSpeed());
            setTime(source.getTime());
            // Each guarded getter and setter exists only from that API level on, so the check
            // keeps older devices from calling a missing method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                setElapsedRealtimeNanos(source.getElapsedRealtimeNanos());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setBearingAccuracyDegrees(source.getBearingAccuracyDegrees());
                setSpeedAccuracyMetersPerSecond(source.getSpeedAccuracyMetersPerSecond());
                setVerticalAccuracyMeters(source.getVerticalAccuracyMeters());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setElapsedRealtimeUncertaintyNanos(source.getElapsedRealtimeUncertaintyNanos());
            }
        }
    }

    public H5MapLocation(Location source, int errorCode, String errorInfo) {
        this(source);
        setErrorCode(errorCode);
        setErrorInfo(errorInfo);
    }

    /**
     * Lets callers holding a plain Location read the error without casting; any other Location
     * subclass counts as ERROR_OK with no message.
     */
    public static int getErrorCode(Location location) {
        int result = H5MapLocation.ERROR_OK;
        if (location instanceof H5MapLocation) {
            result = ((H5MapLocation) location).getErrorCode();
        }
        return result;
    }

    public static String getErrorInfo(Location location) {
        String errorInfo = null;
        if (location instanceof H5MapLocation) {
            errorInfo = ((H5MapLocation) location).getErrorInfo();
        }
        return errorInfo;
    }

    public int getErrorCode() {
        return BundleUtils.getInt(getExtras(), KEY_ERROR_CODE, ERROR_OK);
    }

    public String getErrorInfo() {
        return BundleUtils.getString(getExtras(), KEY_ERROR_INFO, null);
    }

    public Bundle obtainExtras() {
        Bundle extras = getExtras();
        if (extras == null) {
            extras = new Bundle();
            setExtras(extras);
        }
        return extras;
    }

    public void setErrorCode(int errorCode) {
        obtainExtras().putInt(KEY_ERROR_CODE, errorCode);
    }

    public void setErrorInfo(String errorInfo) {
        obtainExtras().putString(KEY_ERROR_INFO, errorInfo);
    }
}
