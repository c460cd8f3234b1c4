// Stand-in for the mPaaS sync key map entry: a key ("n_code") and its sync key text
// (com.alipay.mobilesync pb, not served). Fields are numbered in the order written.
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoSyncKeyEntry extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    public ProtoSyncKeyEntry() {
    }
}
