// Stand-in for the Ariver mDNS ability's answers (not served): the errors of a discovery started twice
// or stopped without being started.
package com.alibaba.ariver.commonability.mdns.jsapi;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;

public class DiscoveryResponses {
    public static final BridgeResponse ALREADY_STARTED = BridgeResponse.newError(12, "local service discovery is already started");
    public static final BridgeResponse NOT_STARTED = BridgeResponse.newError(13, "local service discovery is not started");
}
