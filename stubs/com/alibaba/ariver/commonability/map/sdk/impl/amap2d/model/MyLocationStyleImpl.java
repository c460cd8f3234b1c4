// Stand-in for the Ariver AMap 2D adapter MyLocationStyleImpl (not served): the style of the AMap "my location" layer and its location types.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.MyLocationStyle;

public class MyLocationStyleImpl extends AMap2DSDKNode<MyLocationStyle> implements IMyLocationStyle<MyLocationStyle> {
    public MyLocationStyleImpl() {
        super(new MyLocationStyle());
    }

    public MyLocationStyleImpl(MyLocationStyle style) {
        super(style);
    }

    @Override
    public int LOCATION_TYPE_FOLLOW() {
        return MyLocationStyle.LOCATION_TYPE_FOLLOW;
    }

    @Override
    public int LOCATION_TYPE_FOLLOW_NO_CENTER() {
        return MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER;
    }

    @Override
    public int LOCATION_TYPE_LOCATE() {
        return MyLocationStyle.LOCATION_TYPE_LOCATE;
    }

    @Override
    public int LOCATION_TYPE_LOCATION_ROTATE() {
        return MyLocationStyle.LOCATION_TYPE_FOLLOW;
    }

    @Override
    public int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER() {
        return MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER;
    }

    @Override
    public int LOCATION_TYPE_MAP_ROTATE() {
        return MyLocationStyle.LOCATION_TYPE_FOLLOW;
    }

    @Override
    public int LOCATION_TYPE_MAP_ROTATE_NO_CENTER() {
        return MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER;
    }

    @Override
    public int LOCATION_TYPE_SHOW() {
        return MyLocationStyle.LOCATION_TYPE_SHOW;
    }

    @Override
    public IMyLocationStyle<MyLocationStyle> myLocationIcon(IBitmapDescriptor icon) {
        if (mSDKNode != null && icon != null && icon.getSDKNode() instanceof BitmapDescriptor) {
            mSDKNode.myLocationIcon((BitmapDescriptor) icon.getSDKNode());
        }
        return this;
    }

    @Override
    public IMyLocationStyle<MyLocationStyle> myLocationType(int type) {
        if (mSDKNode != null) {
            mSDKNode.myLocationType(type);
        }
        return this;
    }

    @Override
    public IMyLocationStyle<MyLocationStyle> radiusFillColor(int argb) {
        if (mSDKNode != null) {
            mSDKNode.radiusFillColor(argb);
        }
        return this;
    }

    @Override
    public IMyLocationStyle<MyLocationStyle> strokeColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.strokeColor(color);
        }
        return this;
    }

    @Override
    public IMyLocationStyle<MyLocationStyle> strokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.strokeWidth(width);
        }
        return this;
    }
}
