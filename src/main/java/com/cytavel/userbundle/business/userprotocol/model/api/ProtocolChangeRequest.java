/*
 * Request sent under the method name "protocol.change.notice", with public adCode and cityCode
 * fields. getDataClazz tells the base request to parse the reply into ProtocolChangeInfo, and
 * unknown JSON fields are ignored.
 */
package com.cytavel.userbundle.business.userprotocol.model.api;

import com.cytavel.userbundle.business.userprotocol.model.entity.ProtocolChangeInfo;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 协议改变请求
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtocolChangeRequest extends UserMustLoginApiRequest<ProtocolChangeInfo> {
    public String adCode;
    public String cityCode;

    public ProtocolChangeRequest() {
        super("protocol.change.notice");
    }

    @Override
    public Class<ProtocolChangeInfo> getDataClazz() {
        return ProtocolChangeInfo.class;
    }
}
