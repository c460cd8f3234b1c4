/*
 * Wire protobuf message holding a required int32 action under tag 1 and an optional nested
 * SyncSelfStatInfo under tag 2, with 0 declared as the action's default.
 */
package com.alipay.mobilesync.core.model.syncself;

import com.alipay.mobilesync.core.model.spcode.pb.PbBase;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SyncSelfPayload extends PbBase {
    @ProtoField(tag = TAG_ACTION, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer action;

    @ProtoField(tag = TAG_STAT_INFO)
    public SyncSelfStatInfo stat_info;

    public static final Integer DEFAULT_ACTION = 0;

    public static final int TAG_ACTION = 1;
    public static final int TAG_STAT_INFO = 2;

    public SyncSelfPayload() {

    }

    /**
     * Passes source to the PbBase constructor; no field is assigned here.
     */
    public SyncSelfPayload(SyncSelfPayload source) {
        super(source);
    }
}
