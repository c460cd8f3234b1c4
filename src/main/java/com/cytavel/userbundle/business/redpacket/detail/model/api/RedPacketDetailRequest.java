/*
 * Request for the paged red-packet record list: it passes "user.award.record" to the
 * login-required base request, and getDataClazz makes responses bind to RedPacketRecord.
 */
package com.cytavel.userbundle.business.redpacket.detail.model.api;

import com.cytavel.userbundle.business.redpacket.detail.model.entity.RedPacketRecord;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedPacketDetailRequest extends UserMustLoginApiRequest<RedPacketRecord> {

    private int limit;      // 分页的条数
    private long referenceTime; // 时间戳
    /**
     * Defaults to -1 rather than 0, and nothing in this class changes it.
     */
    private int direction = -1; // 方向

    public RedPacketDetailRequest() {
        super("user.award.record");
    }

    @Override
    public Class<RedPacketRecord> getDataClazz() {
        return RedPacketRecord.class;
    }

}
