// Stand-in for the mPaaS framework's local receiver description (not served): receiver class and the
// framework messages it listens to.
package com.alipay.mobile.framework.msg;

import com.alipay.mobile.framework.MicroDescription;

public class BroadcastReceiverDescription extends MicroDescription<BroadcastReceiverDescription> {
    private String[] msgCode;

    public String[] getMsgCode() {
        return msgCode;
    }

    public BroadcastReceiverDescription setMsgCode(String[] msgCode) {
        this.msgCode = msgCode;
        return this;
    }
}
