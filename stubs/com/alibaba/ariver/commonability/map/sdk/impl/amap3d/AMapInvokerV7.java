// Stand-in for the Ariver AMap 3D adapter AMapInvokerV7 (not served): applies a custom map style to a 3D map.
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CustomMapStyleOptions;

public class AMapInvokerV7 implements IAMapInvokerV7 {
    @Override
    public void setCustomMapStyle(IAMap map, ICustomMapStyleOptions options) {
        Object sdkMap = map != null ? map.getSDKNode() : null;
        Object sdkOptions = options != null ? options.getSDKNode() : null;
        if (sdkMap instanceof AMap && sdkOptions instanceof CustomMapStyleOptions) {
            ((AMap) sdkMap).setCustomMapStyle((CustomMapStyleOptions) sdkOptions);
        }
    }
}
