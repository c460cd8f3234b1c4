// Stand-in for the sync service's downlink handler type (com.alipay.mobile.rome.syncservice.handler,
// not served): handles the body of one downlink packet of its opcode.
package com.alipay.mobile.rome.syncservice.handler;

import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;

public interface RequestHandler {
    void handle(DownstreamDataRequest request);
}
