// Stand-in for the Ariver AMap 2D adapter PolylineImpl (not served): the 3D one of the tree over com.amap.api.maps2d.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class PolylineImpl extends AMap2DSDKNode<Polyline> implements IPolyline<Polyline> {

    public PolylineImpl(Polyline polyline) {
        super(polyline);
    }

    @Override
    public List<ILatLng> getPoints() {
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

    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setCustomTexture(IBitmapDescriptor descriptor) {
        if (mSDKNode != null && descriptor != null) {
            Object sdkNode = descriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                RVLogger.w("PolylineImpl", "setCustomTexture is not found in the 2D SDK");
            }
        }
    }

    @Override
    public void setPoints(List<ILatLng> list) {
        if (mSDKNode != null && list != null) {
            List latLngs = new ArrayList<>();
            for (ILatLng latLng : list) {
                latLngs.add(latLng.getSDKNode());
            }
            mSDKNode.setPoints(latLngs);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

}
