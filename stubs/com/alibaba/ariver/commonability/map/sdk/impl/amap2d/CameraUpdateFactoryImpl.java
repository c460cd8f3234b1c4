// Stand-in for the Ariver AMap 2D adapter CameraUpdateFactoryImpl (not served): makes AMap camera moves from the wrapped points, bounds and positions.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public class CameraUpdateFactoryImpl extends AMap2DSDKNode<CameraUpdateFactory> implements ICameraUpdateFactory<CameraUpdateFactory> {
    public CameraUpdateFactoryImpl(CameraUpdateFactory factory) {
        super(factory);
    }

    private static ICameraUpdate wrap(CameraUpdate update) {
        return update != null ? new CameraUpdateImpl(update) : null;
    }

    private static LatLng latLng(ILatLng latLng) {
        Object node = latLng != null ? latLng.getSDKNode() : null;
        return node instanceof LatLng ? (LatLng) node : null;
    }

    private static LatLngBounds bounds(ILatLngBounds bounds) {
        Object node = bounds != null ? bounds.getSDKNode() : null;
        return node instanceof LatLngBounds ? (LatLngBounds) node : null;
    }

    @Override
    public ICameraUpdate changeBearing(float bearing) {
        RVLogger.w("CameraUpdateFactoryImpl", "changeBearing is not found in the 2D SDK");
        return null;
    }

    @Override
    public ICameraUpdate changeLatLng(ILatLng latLng) {
        LatLng target = latLng(latLng);
        return target != null ? wrap(CameraUpdateFactory.changeLatLng(target)) : null;
    }

    @Override
    public ICameraUpdate changeTilt(float tilt) {
        RVLogger.w("CameraUpdateFactoryImpl", "changeTilt is not found in the 2D SDK");
        return null;
    }

    @Override
    public ICameraUpdate newCameraPosition(ICameraPosition cameraPosition) {
        Object node = cameraPosition != null ? cameraPosition.getSDKNode() : null;
        return node instanceof CameraPosition ? wrap(CameraUpdateFactory.newCameraPosition((CameraPosition) node)) : null;
    }

    @Override
    public ICameraUpdate newLatLng(ILatLng latLng) {
        LatLng target = latLng(latLng);
        return target != null ? wrap(CameraUpdateFactory.newLatLng(target)) : null;
    }

    @Override
    public ICameraUpdate newLatLngBounds(ILatLngBounds bounds, int padding) {
        LatLngBounds target = bounds(bounds);
        return target != null ? wrap(CameraUpdateFactory.newLatLngBounds(target, padding)) : null;
    }

    @Override
    public ICameraUpdate newLatLngBoundsRect(ILatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        LatLngBounds target = bounds(bounds);
        return target != null ? wrap(CameraUpdateFactory.newLatLngBounds(target, Math.max(Math.max(paddingLeft, paddingRight), Math.max(paddingTop, paddingBottom)))) : null;
    }

    @Override
    public ICameraUpdate newLatLngZoom(ILatLng latLng, float zoom) {
        LatLng target = latLng(latLng);
        return target != null ? wrap(CameraUpdateFactory.newLatLngZoom(target, zoom)) : null;
    }

    @Override
    public ICameraUpdate zoomTo(float zoom) {
        return wrap(CameraUpdateFactory.zoomTo(zoom));
    }
}
