// Stand-in for the LBS bundle's GPS once-location record (SDK part, not in the tree): the request, the
// source fix it re-checks and the GPS fix; initLocationLog writes it as one log line.
package com.alipay.mobilelbs.biz.core.model;

public class LBSOnceLocationWithGpsParam {
    public String mBizType;
    public String isH5;
    public long mCacheTime;
    public long mOverTime;
    public long mSourceLocateTime;
    public long mSourceLocateConsumeTime;
    public double mSourceLatitude;
    public double mSourceLongitude;
    public String mSourceLocateType;
    public long mNewLocateTime;
    public long mNewLocateConsumeTime;
    public double mNewLatitude;
    public double mNewLongitude;
    public String mNewLocateType;
    public boolean isDiff;

    public String initLocationLog() {
        return "lbs_gps,bizType=" + mBizType + ",isH5=" + isH5 + ",cacheTime=" + mCacheTime + ",timeout=" + mOverTime
                + ",source=" + mSourceLatitude + ',' + mSourceLongitude + ",sourceType=" + mSourceLocateType
                + ",sourceTime=" + mSourceLocateTime + ",sourceCost=" + mSourceLocateConsumeTime
                + ",gps=" + mNewLatitude + ',' + mNewLongitude + ",gpsType=" + mNewLocateType
                + ",gpsTime=" + mNewLocateTime + ",gpsCost=" + mNewLocateConsumeTime + ",diff=" + isDiff;
    }
}
