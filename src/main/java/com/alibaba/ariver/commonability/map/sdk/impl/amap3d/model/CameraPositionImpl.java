/*
 * Wraps an AMap CameraPosition (the map's center, zoom, tilt and bearing at one moment) behind the
 * ICameraPosition interface. It can build a new SDK position from a wrapped target plus three
 * floats, or adopt an existing one. Every getter reads its field from mSDKNode and falls back to
 * 0, false or null when that node is null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 类CameraPositionImpl的实现描述：描述地图状态。
 * 地图状态，描述地图在某个时间点的状态
 */
public class CameraPositionImpl extends AMap3DSDKNode<CameraPosition> implements ICameraPosition<CameraPosition> {
    /**
     * 构造函数
     */
    public CameraPositionImpl(ILatLng<LatLng> target, float zoom, float tilt, float bearing) {
        // target must be non-null; its SDK LatLng is unwrapped and passed straight into the new
        // CameraPosition.
        super(new CameraPosition(target.getSDKNode(), zoom, tilt, bearing));
    }

    public CameraPositionImpl(CameraPosition cameraPosition) {
        super(cameraPosition);
    }


    /**
     * 获取摄像机的方位角。
     * @return 方位角 0~360
     */
    @Override
    public float bearing() {
        if (mSDKNode != null) {
            return mSDKNode.bearing;
        }
        return 0;
    }

    /**
     * 解析经纬度时是否在国外。
     * @return 是否在国外。
     */
    @Override
    public boolean isAbroad() {
        if (mSDKNode != null) {
            return mSDKNode.isAbroad;
        }
        return false;
    }

    /**
     * 获取地图的中心点坐标。
     * @return 地图的中心点坐标。
     */
    @Override
    public ILatLng target() {
        // A fresh LatLngImpl is built on each call, so two calls return equal data but distinct
        // wrappers; the result is null when there is no node or no target.
        if (mSDKNode != null && mSDKNode.target != null) {
            return new LatLngImpl(mSDKNode.target);
        }
        return null;
    }

    /**
     * 获取俯仰角。
     * @return 俯仰角
     */
    @Override
    public float tilt() {
        if (mSDKNode != null) {
            return mSDKNode.tilt;
        }
        return 0;
    }

    /**
     * 获取缩放级别。
     * @return 缩放级别
     */
    @Override
    public float zoom() {
        if (mSDKNode != null) {
            return mSDKNode.zoom;
        }
        return 0;
    }
}
