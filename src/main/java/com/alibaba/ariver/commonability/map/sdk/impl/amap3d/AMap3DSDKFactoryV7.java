/*
 * Supplies the V7-only features of the 3D map SDK: a map invoker that is created once and reused,
 * and a new custom map style options object on each request.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CustomMapStyleOptionsImpl;

public class AMap3DSDKFactoryV7 implements IAMap3DSDKFactoryV7 {

    private IAMapInvokerV7 mMapInvoker;

    @Override
    public IAMapInvokerV7 getMapInvoker() {
        // The invoker is created on first use and then reused, so every caller of this factory
        // instance shares one AMapInvokerV7.
        if (null == mMapInvoker) {
            mMapInvoker = new AMapInvokerV7();
        }
        return mMapInvoker;
    }

    @Override
    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        // No caching here: each call returns a separate CustomMapStyleOptionsImpl.
        return new CustomMapStyleOptionsImpl();
    }

}
