/*
 * Adapts an AMap GroundOverlay, an image laid on the map, to IGroundOverlay by forwarding
 * visibility, removal and image changes to the SDK object in mSDKNode. Each call is guarded, so
 * with a null node reads report false and writes do nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GroundOverlay;

/**
 * 类GroundOverlayImpl的实现描述：描述地图上的地面叠加层。
 */
public class GroundOverlayImpl extends AMap3DSDKNode<GroundOverlay>
        implements IGroundOverlay<GroundOverlay> {

    /**
     * 构造函数
     */
    public GroundOverlayImpl(GroundOverlay groundOverlay) {
        super(groundOverlay);
    }

    /**
     * 判断图层是否可见。
     * @return true 可见。
     */
    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    /**
     * 移除图层。
     */
    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * 更新地面叠加层所用的图片。
     * @param descriptor 地面叠加层所用的图片。
     */
    @Override
    public void setImage(IBitmapDescriptor descriptor) {
        if (mSDKNode != null && descriptor != null) {
            // The image is accepted only if the wrapper holds an SDK BitmapDescriptor; a
            // descriptor backed by any other type is dropped silently and the old image stays in
            // place.
            Object sdkNode = descriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.setImage((BitmapDescriptor) sdkNode);
            }
        }
    }

    /**
     * 设置地面叠加层是否可见。
     * @param visible true 可见。
     */
    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }
}
