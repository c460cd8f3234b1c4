// Stand-in for the Ariver AMap 3D adapter CircleImpl (not served): a circle on the AMap map.
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.Circle;

public class CircleImpl extends AMap3DSDKNode<Circle> implements ICircle<Circle> {
    public CircleImpl(Circle sdkNode) {
        super(sdkNode);
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
