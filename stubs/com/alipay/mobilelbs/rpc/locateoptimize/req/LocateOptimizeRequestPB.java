// Stand-in for the mPaaS LBS pb message LocateOptimizeRequestPB (not served); fields numbered in the
// order the tree writes them (LBSOnceLocationModule.doNeedOptimizeRequest).
package com.alipay.mobilelbs.rpc.locateoptimize.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class LocateOptimizeRequestPB extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appKey;
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double accuracy;
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String utdid;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String imei;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String os;
    @ProtoField(tag = 8, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> bssids;
}
