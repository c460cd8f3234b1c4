/*
 * Wire protobuf message with two required string fields, key under tag 1 and version under tag 2;
 * the no-arg constructor leaves both null, and the copy constructor only passes source to the
 * PbBase constructor.
 */
package com.alipay.mobilesync.core.model.syncself;

import com.alipay.mobilesync.core.model.spcode.pb.PbBase;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SyncSelfStatInfo extends PbBase {
    @ProtoField(tag = TAG_KEY, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String key;
    @ProtoField(tag = TAG_VERSION, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String version;

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VERSION = "";

    public static final int TAG_KEY = 1;
    public static final int TAG_VERSION = 2;

    public SyncSelfStatInfo() {

    }

    public SyncSelfStatInfo(SyncSelfStatInfo source) {
        super(source);
    }
}
