// Stand-in for the Ariver tools device id provider type (not served): a host may register one to name the device.
package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVToolsDeviceIdProvider extends Proxiable {
    String getDeviceId();
}
