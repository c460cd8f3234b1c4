// Stand-in for the mPaaS framework's server-time service (not served): the newest time the server
// reported. No implementation is registered here, so callers fall back to the device clock.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class TimeService extends ExternalService {
    /** Milliseconds since the epoch, as last reported by the server. */
    public abstract long getNewestServerTime();
}
