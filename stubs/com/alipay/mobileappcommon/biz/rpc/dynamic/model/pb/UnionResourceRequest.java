// Stand-in for the mPaaS dynamic release RPC message UnionResourceRequest (not served): a release query: who asks, and the resources (id and version) asked for.
// Fields are numbered in the order written, as the gateway stand-in reads them.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class UnionResourceRequest extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String productId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String productVersion;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String forceVersion;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String channelId;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String extraInfo;

    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public Boolean subPackage;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public Integer experienceRequired;

    @ProtoField(tag = 9, label = Message.Label.REPEATED)
    public List<UnionExtraData> resources;

    public UnionResourceRequest() {
    }
}
