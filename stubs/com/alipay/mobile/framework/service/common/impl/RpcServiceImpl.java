// Stand-in for the mPaaS framework's RPC service implementation (not served): the proxies of one
// RpcFactory on the application context. The mobilegeocoding reverse geocode has no server here: its
// facade is answered on the device (GeocoderGeocodeService).
package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;

import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilegeocoding.rpc.geo.GeocodeService;
import com.alipay.mobilegeocoding.rpc.geo.GeocoderGeocodeService;

public class RpcServiceImpl extends RpcService {
    private RpcFactory factory;

    @Override
    public synchronized <T> T getRpcProxy(Class<T> facade) {
        if (facade == GeocodeService.class) {
            return facade.cast(new GeocoderGeocodeService(getMicroApplicationContext().getApplicationContext()));
        }
        return factory().getRpcProxy(facade);
    }

    @Override
    public <T> T getPBRpcProxy(Class<T> facade) {
        return getRpcProxy(facade);
    }

    private synchronized RpcFactory factory() {
        if (factory == null) {
            factory = new RpcFactory(getMicroApplicationContext().getApplicationContext());
        }
        return factory;
    }

    @Override
    protected void onCreate(Bundle params) {
        factory();
    }

    @Override
    protected synchronized void onDestroy(Bundle params) {
        factory = null;
    }
}
