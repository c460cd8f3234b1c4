// Stand-in for the mPaaS location service type (com.alipay.mobile.mpaas, not served): the reverse
// geocode and check-in service the LBS bundle registers (the tree's MPLocationProxyIml).
package com.alipay.mobile.mpaas;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.service.CommonService;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

public abstract class MPLocationProxy extends CommonService {
    public abstract ReGeocodeResult doRequestGeo(MPRequestParams requestParams, MPLocationType locationType);

    public abstract void userCheckIn(LBSLocation location, String bizType);
}
