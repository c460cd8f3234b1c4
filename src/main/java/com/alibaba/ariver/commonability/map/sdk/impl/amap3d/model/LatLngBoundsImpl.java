/*
 * Exposes an AMap LatLngBounds rectangle through ILatLngBounds by wrapping its two corner points
 * on demand.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 类LatLngBoundsImpl的实现描述：包含一系列经纬度的定义边界。
 */

public class LatLngBoundsImpl extends AMap3DSDKNode<LatLngBounds> implements ILatLngBounds<LatLngBounds> {

    /**
     * 构造函数
     */
    public LatLngBoundsImpl(LatLngBounds latLngBounds) {
        super(latLngBounds);
    }

    /**
     * 矩形区域东北角的经纬度坐标。
     * @return 经纬度坐标节点的封装 ILatLng。
     */
    @Override
    public ILatLng northeast() {
        // Each call wraps the SDK corner in a new LatLngImpl; a missing node or corner yields null
        // rather than a zero coordinate.
        if (mSDKNode != null && mSDKNode.northeast != null) {
            return new LatLngImpl(mSDKNode.northeast);
        }
        return null;
    }

    /**
     * 矩形区域西南角的经纬度坐标。
     * @return 经纬度坐标节点的封装 ILatLng。
     */
    @Override
    public ILatLng southwest() {
        // Southwest follows the same rule, so callers need to test both corners for null before
        // computing a span such as northeast latitude minus southwest latitude.
        if (mSDKNode != null && mSDKNode.southwest != null) {
            return new LatLngImpl(mSDKNode.southwest);
        }
        return null;
    }
}
