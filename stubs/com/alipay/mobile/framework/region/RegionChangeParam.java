// Stand-in for the mPaaS framework's region change event data (not served): the region the app
// leaves and the one it enters.
package com.alipay.mobile.framework.region;

public class RegionChangeParam {
    public String fromRegion;
    public String toRegion;

    @Override
    public String toString() {
        return "RegionChangeParam[from=" + fromRegion + ", to=" + toRegion + "]";
    }
}
