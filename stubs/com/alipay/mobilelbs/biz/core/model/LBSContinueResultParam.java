// Stand-in for the LBS bundle's continuous-location record (SDK part, not in the tree): the counts of a
// run from start to stop and its fixes; initLocationLog writes it as one log line.
package com.alipay.mobilelbs.biz.core.model;

public class LBSContinueResultParam {
    public String mBizType;
    public String isH5;
    public long mStartTime;
    public long mEndTime;
    public long mTotalCount;
    public long mSucCount;
    public long mFailCount;
    public long mErrorAccount;
    public String mLocatingInterval;
    public String mErrorCode;
    public String isLocationSuccess;
    public String mLocationListStr;

    public String initLocationLog() {
        return "lbs_continue,bizType=" + mBizType + ",isH5=" + isH5 + ",start=" + mStartTime + ",end=" + mEndTime
                + ",total=" + mTotalCount + ",success=" + mSucCount + ",fail=" + mFailCount
                + ",zero=" + mErrorAccount + ",interval=" + mLocatingInterval + ",errorCode=" + mErrorCode + ",locationSuccess=" + isLocationSuccess
                + ",locations=" + mLocationListStr;
    }
}
