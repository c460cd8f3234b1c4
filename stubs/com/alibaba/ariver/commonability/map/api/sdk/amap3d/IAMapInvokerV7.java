// Stand-in for the Ariver map SDK v7 invoker type (not served): applies the v7-only calls to a 3D map.
package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;

public interface IAMapInvokerV7 {
    void setCustomMapStyle(IAMap map, ICustomMapStyleOptions options);
}
