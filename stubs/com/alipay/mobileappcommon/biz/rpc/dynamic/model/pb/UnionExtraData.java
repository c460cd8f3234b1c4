// Stand-in for the mPaaS dynamic release RPC message UnionExtraData (not served): one key and value of a resource's extra data.
// Fields are numbered in the order written, as the gateway stand-in reads them.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UnionExtraData extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    public UnionExtraData() {
    }
}
