// Stand-in for the mPaaS sync request (1001, 3001, 3002): the user and app, and the sync keys the client holds
// (com.alipay.mobilesync pb, not served). Fields are numbered in the order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class ProtoSyncOpCode1001 extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String principal_id;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String app_name;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<ProtoSyncKeyEntry> sync_keys;

    public ProtoSyncOpCode1001() {
    }
}
