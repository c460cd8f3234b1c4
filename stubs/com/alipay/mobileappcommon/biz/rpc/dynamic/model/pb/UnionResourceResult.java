// Stand-in for the mPaaS dynamic release RPC message UnionResourceResult (not served): the answer to a release query.
// Fields are numbered in the order written, as the gateway stand-in reads them.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class UnionResourceResult extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String message;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<UnionResourceInfo> info;

    public UnionResourceResult() {
    }
}
