// Stand-in for the Ariver AMap 2D adapter MapViewImpl (not served): the 3D one of the tree over com.amap.api.maps2d.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapViewInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.MapView;

public class MapViewImpl extends AMap2DSDKNode<MapView> implements IMapView<MapView> {

    protected IAMap mMap;

    public MapViewImpl(Context context) {
        super(new MapView(context));
    }

    public MapViewImpl(Context context, AttributeSet attributeSet) {
        super(new MapView(context, attributeSet));
    }

    public MapViewImpl(Context context, AttributeSet attributeSet, int defStyle) {
        super(new MapView(context, attributeSet, defStyle));
    }

    public MapViewImpl(Context context, IAMapOptions<AMapOptions> options) {
        super(new MapView(context, options.getSDKNode()));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        mSDKNode.addView(child, params);
    }

    @Override
    public View getChildAt(int index) {
        return mSDKNode.getChildAt(index);
    }

    @Override
    public int getChildCount() {
        return mSDKNode.getChildCount();
    }

    @Override
    public IAMap getMap() {
        if (mMap == null) {
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }

    @Override
    public View getMapView() {
        return mSDKNode;
    }

    @Override
    public void loadWorldVectorMap(boolean enabled) {
        IMapBoxSDKFactory sdkFactory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (sdkFactory != null) {
            IMapBoxMapViewInvoker mapViewInvoker = sdkFactory.getMapViewInvoker();
            if (mapViewInvoker != null) {
                mapViewInvoker.loadWorldVectorMap(this, enabled);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        mSDKNode.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        mSDKNode.onDestroy();
    }

    @Override
    public void onPause() {
        mSDKNode.onPause();
    }

    @Override
    public void onResume() {
        mSDKNode.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        mSDKNode.onSaveInstanceState(bundle);
    }

    @Override
    public void removeView(View view) {
        mSDKNode.removeView(view);
    }
}
