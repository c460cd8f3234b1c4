/*
 * Wraps an AMap Polyline on the map behind IPolyline and converts its vertex list in both
 * directions: getPoints wraps each SDK LatLng in a LatLngImpl, and setPoints unwraps each ILatLng
 * back to its SDK node. Visibility, removal and custom texture calls are forwarded to mSDKNode.
 * Every method returns a default or does nothing when that node is null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * 类PolylineImpl的实现描述：描述地图上的线。
 */
public class PolylineImpl extends AMap3DSDKNode<Polyline> implements IPolyline<Polyline> {

    /**
     * 构造函数
     */
    public PolylineImpl(Polyline polyline) {
        super(polyline);
    }

    /**
     * 返回多段线端点列表。
     * @return 多段线端点列表。
     */
    @Override
    public List<ILatLng> getPoints() {
        // A new list is returned on every call, empty when there is no line or the SDK has no
        // points. Null SDK points are skipped, so five points with one null give four wrappers.
        List<ILatLng> list = new ArrayList<>();
        if (mSDKNode != null) {
            List<LatLng> points = mSDKNode.getPoints();
            if (points != null) {
                for (LatLng latLng : points) {
                    if (latLng != null) {
                        list.add(new LatLngImpl(latLng));
                    }
                }
            }
        }
        return list;
    }

    /**
     * 返回多段线是否可见。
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
     * 从地图上移除此 Polyline。
     */
    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * 设置多段线使用自定义纹理 。
     * @param descriptor 多段线使用自定义纹理 。
     */
    @Override
    public void setCustomTexture(IBitmapDescriptor descriptor) {
        if (mSDKNode != null && descriptor != null) {
            // Only a BitmapDescriptor node is applied as the texture; a null descriptor or any
            // other type leaves the current texture as it is.
            Object sdkNode = descriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.setCustomTexture((BitmapDescriptor) sdkNode);
            }
        }
    }

    /**
     * 设置多段线端点列表。
     * @param list 多段线端点列表。
     */
    @Override
    public void setPoints(List<ILatLng> list) {
        if (mSDKNode != null && list != null) {
            // Unlike PolygonImpl.setPoints, the null list and the null node are tested together
            // here. Elements are unwrapped without a type check and must be non-null.
            List latLngs = new ArrayList<>();
            for (ILatLng latLng : list) {
                latLngs.add(latLng.getSDKNode());
            }
            mSDKNode.setPoints(latLngs);
        }
    }

    /**
     * 设置多段线是否可见。
     * @param visible 是否可见。
     */
    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

}
