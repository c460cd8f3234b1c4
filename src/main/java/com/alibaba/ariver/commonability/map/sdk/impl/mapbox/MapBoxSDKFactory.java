/*
 * Hands out the three invokers: for map views, for texture map views and for maps initialization.
 * Each one is created lazily on its first request. After that, this factory returns the same
 * instance on every later call.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.mapbox;

import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapViewInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxTextureMapViewInvoker;

public class MapBoxSDKFactory implements IMapBoxSDKFactory {
    /**
     * Each field stays null until its getter first runs and is then reused. One factory therefore
     * holds at most one invoker of each kind, and separate factories hold separate invokers.
     */
    private IMapBoxMapViewInvoker mMapBoxMapViewInvoker;
    private IMapBoxMapsInitializerInvoker mMapBoxMapsInitializerInvoker;
    private IMapBoxTextureMapViewInvoker mMapBoxTextureMapViewInvoker;

    @Override
    public IMapBoxMapViewInvoker getMapViewInvoker() {
        if (mMapBoxMapViewInvoker == null) {
            mMapBoxMapViewInvoker = new MapBoxMapViewInvoker();
        }
        return mMapBoxMapViewInvoker;
    }

    @Override
    public IMapBoxMapsInitializerInvoker getMapsInitializerInvoker() {
        if (mMapBoxMapsInitializerInvoker == null) {
            mMapBoxMapsInitializerInvoker = new MapBoxMapsInitializerInvoker();
        }
        return mMapBoxMapsInitializerInvoker;
    }

    @Override
    public IMapBoxTextureMapViewInvoker getTextureMapViewInvoker() {
        if (mMapBoxTextureMapViewInvoker == null) {
            mMapBoxTextureMapViewInvoker = new MapBoxTextureMapViewInvoker();
        }
        return mMapBoxTextureMapViewInvoker;
    }
}
