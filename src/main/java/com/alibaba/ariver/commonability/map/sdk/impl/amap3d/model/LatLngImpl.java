/*
 * Wraps an AMap LatLng as an ILatLng, either creating one from latitude and longitude or adopting
 * an existing SDK point. The other wrappers in this package use it to hand coordinates back to
 * callers.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;

/**
 * 类LatLngImpl的实现描述：经纬度坐标。
 */
public class LatLngImpl extends AMap3DSDKNode<LatLng> implements ILatLng<LatLng> {
    /**
     * 构造函数
     */
    public LatLngImpl(double latitude, double longitude) {
        super(new LatLng(latitude, longitude));
    }

    public LatLngImpl(LatLng latLng) {
        super(latLng);
    }

    /**
     * 坐标的纬度值。
     * @return 纬度值
     */
    @Override
    public double latitude() {
        // With no node both getters return 0, which cannot be told apart from a real point on the
        // equator or the prime meridian.
        if (mSDKNode != null) {
            return mSDKNode.latitude;
        }
        return 0;
    }

    /**
     * 坐标的经度值。
     * @return 经度值
     */
    @Override
    public double longitude() {
        if (mSDKNode != null) {
            return mSDKNode.longitude;
        }
        return 0;
    }
}
