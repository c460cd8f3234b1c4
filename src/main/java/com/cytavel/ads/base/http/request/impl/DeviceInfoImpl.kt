package com.cytavel.ads.base.http.request.impl

import com.cytavel.ads.base.http.request.info.DeviceInfo

/**
 * A request body that carries the device, its network and location.
 */
interface DeviceInfoImpl {
    var device: DeviceInfo?
}
