// Stand-in for the LBS bundle's resident-place record (SDK part, not in the tree): who asked, how long
// the RPC took, whether a place came back and its city/country codes; initLocationLog writes one line.
package com.alipay.mobilelbs.biz.core.model;

public class LBSResidentParam {
    public String mBizType;
    public String mUsage;
    public String mFlag;
    public String mCityAdcode;
    public String mCountryAdCode;

    public String initLocationLog() {
        return "lbs_resident,bizType=" + mBizType + ",usage=" + mUsage + ",success=" + mFlag
                + ",cityAdcode=" + mCityAdcode + ",countryAdcode=" + mCountryAdCode;
    }
}
