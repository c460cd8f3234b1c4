// Stand-in for the LBS bundle's cached fix (not served): the parts of an LBSLocation the location
// cache keeps (serializable, for the copy in preferences).
package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.common.lbs.LBSLocation;

import java.io.Serializable;

public class LocationModel implements Serializable, Cloneable {
    public double mLatitude;
    public double mLongitude;
    public float mAccuracy;
    public double mAltitude;
    public float mSpeed;
    public float mBearing;
    public String mProvider;
    /** Time of the fix. */
    public long mLocationTime;
    /** Device time when the fix was taken. */
    public long mLocalTime;

    public LocationModel(LBSLocation location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mAccuracy = location.getAccuracy();
        mAltitude = location.getAltitude();
        mSpeed = location.getSpeed();
        mBearing = location.getBearing();
        mProvider = location.getProvider();
        mLocationTime = location.getLocationtime() != null ? location.getLocationtime() : location.getTime();
        mLocalTime = location.getLocalTime();
    }

    public LBSLocation initLBSLocationFromLocationModel() {
        LBSLocation location = new LBSLocation();
        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);
        location.setAccuracy(mAccuracy);
        location.setAltitude(mAltitude);
        location.setSpeed(mSpeed);
        location.setBearing(mBearing);
        location.setProvider(mProvider);
        location.setTime(mLocationTime);
        location.setLocationtime(mLocationTime);
        location.setLocalTime(mLocalTime);
        location.setCache(true);
        return location;
    }

    @Override
    public LocationModel clone() {
        try {
            return (LocationModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
