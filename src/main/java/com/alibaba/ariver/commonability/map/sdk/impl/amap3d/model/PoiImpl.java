/*
 * Presents an AMap Poi through IPoi, passing through its name, ID and Parcelable content flags and
 * wrapping its coordinate in a LatLngImpl.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

/**
 * 类PoiImpl的实现描述：Poi点，该类包含POI点的名称，POI ID。
 */
public class PoiImpl extends AMap3DSDKNode<Poi> implements IPoi<Poi> {
    /**
     * 构造函数
     */
    public PoiImpl(Poi poi) {
        super(poi);
    }

    /**
     * 描述参数
     */
    @Override
    public int describeContents() {
        if (mSDKNode != null) {
            // describeContents comes from Android's Parcelable contract on the SDK Poi; 0 is
            // returned when there is no Poi, the same value that carries no special flags.
            return mSDKNode.describeContents();
        }
        return 0;
    }

    /**
     * 获取poi点坐标
     * @return POI节点经纬度坐标的封装
     */
    @Override
    public ILatLng getCoordinate() {
        if (mSDKNode != null) {
            // A null coordinate stays null instead of being wrapped, so callers must check the
            // result.
            LatLng latLng = mSDKNode.getCoordinate();
            if (latLng != null) {
                return new LatLngImpl(latLng);
            }
        }
        return null;
    }

    /**
     * 获取poi点名称
     * @return POI节点名称
     */
    @Override
    public String getName() {
        if (mSDKNode != null) {
            return mSDKNode.getName();
        }
        return null;
    }

    /**
     * 获取POI ID：poiid
     * @return POI id
     */
    @Override
    public String getPoiId() {
        if (mSDKNode != null) {
            return mSDKNode.getPoiId();
        }
        return null;
    }
}
