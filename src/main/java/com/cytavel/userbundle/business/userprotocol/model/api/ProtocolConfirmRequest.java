/*
 * Request sent under the method name "protocol.change.confirm", carrying protocolGuid and
 * startTime. Unknown JSON fields are ignored.
 */
package com.cytavel.userbundle.business.userprotocol.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 协议更新信息确认请求
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtocolConfirmRequest extends UserEmptyMustLoginApiRequest {
    public String protocolGuid;
    public String startTime;

    public ProtocolConfirmRequest() {
        super("protocol.change.confirm");
    }
}
