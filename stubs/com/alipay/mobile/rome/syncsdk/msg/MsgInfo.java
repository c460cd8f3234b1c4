// Stand-in for the sync SDK's received-message info (com.alipay.mobile.rome.syncsdk.msg), not served
// here: the id a message record keeps.
package com.alipay.mobile.rome.syncsdk.msg;

public class MsgInfo {
    private final String perMsgId;

    public MsgInfo(String perMsgId) {
        this.perMsgId = perMsgId;
    }

    public String getPerMsgId() {
        return perMsgId;
    }
}
