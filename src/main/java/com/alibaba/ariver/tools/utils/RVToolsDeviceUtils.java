/*
 * Returns the device id from the provider registered with RVProxy, or the literal "unknown" when
 * none is registered.
 */
package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.RVProxy;

public final class RVToolsDeviceUtils {

    public static String getDeviceId() {
        RVToolsDeviceIdProvider provider = RVProxy.get(RVToolsDeviceIdProvider.class);
        if (provider != null) {
            return provider.getDeviceId();
        }
        return "unknown";
    }
}
