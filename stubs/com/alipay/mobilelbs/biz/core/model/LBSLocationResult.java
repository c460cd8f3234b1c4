// Stand-in for the LBS bundle's engine result (SDK part, not in the tree): the fix (or none), the AMap
// answer it came from, the error code (0 on success) and the location mode asked (0 high accuracy,
// 1 device sensors, 2 battery saving).
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.amap.api.location.AMapLocation;

public class LBSLocationResult {
    public LBSLocation location;
    public AMapLocation amapLocation;
    public int errorCode;
    public int locationMode;
}
