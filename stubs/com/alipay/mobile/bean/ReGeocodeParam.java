// Stand-in for the mPaaS reverse-geocode parameters (com.alipay.mobile.bean, not served): who asks,
// the point, the search radius and the detail level.
package com.alipay.mobile.bean;

import com.alipay.mobile.map.model.LatLonPoint;

public class ReGeocodeParam {
    public String mBizType;
    public LatLonPoint mPoint;
    public float mRadius;
    public int mAreaLevel;
}
