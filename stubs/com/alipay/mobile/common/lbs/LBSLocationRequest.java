// Stand-in for the mPaaS LBS location request (com.alipay.mobile.common.lbs, not served): what a
// biz asks of one location or reverse-geocode call (cache age, time-out, geocode level, rule,
// extras), the point a reverse geocode is asked for, and the handler its callbacks run on.
package com.alipay.mobile.common.lbs;

import android.os.Handler;

import java.util.Map;

public class LBSLocationRequest {
    private String bizType;
    private long cacheTimeInterval;
    private long timeOut;
    private int reGeoLevel;
    private int requestRule;
    private boolean needAddress;
    private boolean needSpeed;
    private boolean highAccuracy;
    private boolean onceLocation = true;
    private long callbackInterval;
    private Map<String, Object> extraInfo;
    private Handler mCallBackHandler;
    private LBSLocation location;

    public String getBizType() { return bizType; }

    public LBSLocation getLocation() { return location; }

    public void setLocation(LBSLocation location) { this.location = location; }

    public void setBizType(String bizType) { this.bizType = bizType; }

    public long getCacheTimeInterval() { return cacheTimeInterval; }

    public void setCacheTimeInterval(long cacheTimeInterval) { this.cacheTimeInterval = cacheTimeInterval; }

    public long getTimeOut() { return timeOut; }

    public void setTimeOut(long timeOut) { this.timeOut = timeOut; }

    public int getReGeoLevel() { return reGeoLevel; }

    public void setReGeoLevel(int reGeoLevel) { this.reGeoLevel = reGeoLevel; }

    public int getRequestRule() { return requestRule; }

    public void setRequestRule(int requestRule) { this.requestRule = requestRule; }

    public boolean isNeedAddress() { return needAddress; }

    public void setNeedAddress(boolean needAddress) { this.needAddress = needAddress; }

    public boolean isNeedSpeed() { return needSpeed; }

    public void setNeedSpeed(boolean needSpeed) { this.needSpeed = needSpeed; }

    public boolean isHighAccuracy() { return highAccuracy; }

    public void setIsHighAccuracy(boolean highAccuracy) { this.highAccuracy = highAccuracy; }

    public boolean isOnceLocation() { return onceLocation; }

    public void setOnceLocation(boolean onceLocation) { this.onceLocation = onceLocation; }

    public long getCallbackInterval() { return callbackInterval; }

    public void setCallbackInterval(long callbackInterval) { this.callbackInterval = callbackInterval; }

    public Map<String, Object> getExtraInfo() { return extraInfo; }

    public void setExtraInfo(Map<String, Object> extraInfo) { this.extraInfo = extraInfo; }

    public Handler getmCallBackHandler() { return mCallBackHandler; }

    public void setmCallBackHandler(Handler handler) { this.mCallBackHandler = handler; }
}
