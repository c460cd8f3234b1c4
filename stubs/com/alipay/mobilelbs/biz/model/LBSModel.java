// Stand-in for the LBS bundle's cache answer (not served): a cached fix and, when one was cached for
// it, its reverse-geocode result.
package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

public class LBSModel {
    private LBSLocation mLBSLocation;
    private ReGeocodeResult mReGeocodeResult;

    public LBSLocation getmLBSLocation() { return mLBSLocation; }

    public void setmLBSLocation(LBSLocation location) { this.mLBSLocation = location; }

    public ReGeocodeResult getmReGeocodeResult() { return mReGeocodeResult; }

    public void setmReGeocodeResult(ReGeocodeResult result) { this.mReGeocodeResult = result; }
}
