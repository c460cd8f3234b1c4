/*
 * Adapts a web-map polyline to the IPolyline interface by forwarding calls to the wrapped
 * mSDKNode. Point lists are converted in both directions between the web LatLng type and ILatLng
 * wrappers. Each forwarding method does nothing, or reports false or an empty list, when no node
 * is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class PolylineImpl extends WebMapSDKNode<Polyline> implements IPolyline<Polyline> {
    private static final String TAG = "PolylineImpl";

    public PolylineImpl(Polyline polyline) {
        super(polyline);
    }

    /**
     * Builds a new list on every call and wraps each web LatLng in a LatLngImpl. Null entries are
     * skipped, so the result can be shorter than the node's own list. It is empty rather than null
     * when there is no node or no points.
     */
    @Override
    public List<ILatLng> getPoints() {
        List<ILatLng> points = new ArrayList<>();
        if (mSDKNode != null) {
            List<LatLng> polylinePoints = mSDKNode.getPoints();
            if (polylinePoints != null) {
                for (LatLng latLng : polylinePoints) {
                    if (latLng != null) {
                        points.add(new LatLngImpl(latLng));
                    }
                }
            }
        }
        return points;
    }

    @Override
    public boolean isVisible() {
        return mSDKNode != null && mSDKNode.isVisible();
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setCustomTexture(IBitmapDescriptor bitmapDescriptor) {
        RVLogger.w(TAG, "setCustomTexture is not found");
    }

    @Override
    public void setPoints(List<ILatLng> points) {
        // A null list leaves the current points unchanged. Each ILatLng is unwrapped through
        // getSDKNode, so the web polyline receives its own point objects.
        if (mSDKNode != null && points != null) {
            List polylinePoints = new ArrayList<>();
            for (ILatLng point : points) {
                polylinePoints.add(point.getSDKNode());
            }
            mSDKNode.setPoints(polylinePoints);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

}
