// Stand-in for the Ariver AMap 2D adapter MarkerOptionsImpl (not served): the options of a new AMap marker.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

public class MarkerOptionsImpl extends AMap2DSDKNode<MarkerOptions> implements IMarkerOptions<MarkerOptions> {
    public MarkerOptionsImpl() {
        super(new MarkerOptions());
    }

    @Override
    public IMarkerOptions<MarkerOptions> anchor(float u, float v) {
        mSDKNode.anchor(u, v);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> draggable(boolean draggable) {
        mSDKNode.draggable(draggable);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> icon(IBitmapDescriptor icon) {
        if (icon != null && icon.getSDKNode() instanceof BitmapDescriptor) {
            mSDKNode.icon((BitmapDescriptor) icon.getSDKNode());
        }
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> position(ILatLng position) {
        if (position != null && position.getSDKNode() instanceof LatLng) {
            mSDKNode.position((LatLng) position.getSDKNode());
        }
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> setFlat(boolean flat) {
        RVLogger.w("MarkerOptionsImpl", "setFlat is not found in the 2D SDK");
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> snippet(String snippet) {
        mSDKNode.snippet(snippet);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> title(String title) {
        mSDKNode.title(title);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> visible(boolean visible) {
        mSDKNode.visible(visible);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }
}
