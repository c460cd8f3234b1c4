// Stand-in for the mPaaS sync online message (com.alipay.mobilesync pb, not served): one operation
// pushed to a business while the client is online. Fields are numbered in the order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoOnlineMsg extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer biz_type;

    @ProtoField(tag = 2)
    public ProtoOplog oplog;

    public ProtoOnlineMsg() {
    }
}
