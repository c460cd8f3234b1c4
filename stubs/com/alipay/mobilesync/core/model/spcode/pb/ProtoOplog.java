// Stand-in for the mPaaS sync operation log record (com.alipay.mobilesync pb, not served; the
// com.mpaas.msync ProtoOplog is another message): the payload one sync operation delivers. Fields
// are numbered in the order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoOplog extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String payload;

    public ProtoOplog() {
    }
}
