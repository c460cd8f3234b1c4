// Stand-in for the mPaaS dynamic release RPC message UnionResourceItem (not served): one released resource (an app package).
// Fields are numbered in the order written, as the gateway stand-in reads them.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class UnionResourceItem extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String resId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resVersion;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String fileUrl;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String diffUrl;

    @ProtoField(tag = 5, label = Message.Label.REPEATED)
    public List<UnionExtraData> resExtraData;

    public UnionResourceItem() {
    }
}
