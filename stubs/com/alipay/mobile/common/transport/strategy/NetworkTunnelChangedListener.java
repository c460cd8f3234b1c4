// Stand-in for the mPaaS transport's tunnel listener (not served): told of a tunnel change as an
// Observer (the event is a TunnelChangeEventModel).
package com.alipay.mobile.common.transport.strategy;

import java.util.Observer;

public interface NetworkTunnelChangedListener extends Observer {
}
