// Stand-in for the mPaaS Nebula core (not served): the container's H5 service as the framework holds it.
package com.alipay.mobile.nebulacore;

import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.framework.adapter.api.MPFramework;

public class Nebula {
    /** The H5 service; null when the framework runs none. */
    public static H5Service getService() {
        return MPFramework.getExternalService(H5Service.class.getName());
    }
}
