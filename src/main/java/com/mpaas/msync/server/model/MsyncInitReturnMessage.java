/*
 * Holds a five-field protobuf reply on the Wire Message base class: a string code, three 32-bit
 * integers named sequence, flags and count, and a string errorMessage. Fields are set directly or
 * through setTagValue and copied by the copy constructor. They are compared and hashed in tag
 * order, with the hash cached in the base class's hashCode field.
 */
package com.mpaas.msync.server.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MsyncInitReturnMessage extends Message {
    public static final int TAG_CODE = 1;
    public static final int TAG_SEQ = 2;
    public static final int TAG_FLAGS = 3;
    public static final int TAG_COUNT = 4;
    public static final int TAG_MSG = 5;
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_ERROR_MESSAGE = "";
    /**
     * DEFAULT_FLAGS and DEFAULT_COUNT are assigned from DEFAULT_SEQ in turn, so all three refer to
     * the same Integer 0; the fields themselves start null and do not take these values.
     */
    public static final Integer DEFAULT_SEQ = 0;
    public static final Integer DEFAULT_FLAGS = MsyncInitReturnMessage.DEFAULT_SEQ;
    public static final Integer DEFAULT_COUNT = MsyncInitReturnMessage.DEFAULT_FLAGS;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String code = null;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer sequence = null;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer flags = null;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer count = null;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String errorMessage = null;

    public MsyncInitReturnMessage() {
    }

    public MsyncInitReturnMessage(MsyncInitReturnMessage message) {
        super(message);
        if (message == null) {
            return;
        }
        this.code = message.code;
        this.sequence = message.sequence;
        this.flags = message.flags;
        this.count = message.count;
        this.errorMessage = message.errorMessage;
    }

    @Override
    public final Message fillTagValue(int i, Object obj) {
        return setTagValue(i, obj);
    }

    /**
     * Picks the field through nested tests instead of a switch. Tracing i = 4: the test i == 1
     * fails, while i != 2 and i != 3 both hold and send control inward, until i != 4 fails and
     * count is set. Tags outside 1 to 5 change nothing, and a value of the wrong type throws
     * ClassCastException.
     */
    public final MsyncInitReturnMessage setTagValue(int i, Object obj) {
        if (i == 1) {
            this.code = (String) obj;
        } else if (i != 2) {
            if (i != 3) {
                if (i != 4) {
                    if (i == 5) {
                        this.errorMessage = (String) obj;
                    }
                } else {
                    this.count = (Integer) obj;
                }
            } else {
                this.flags = (Integer) obj;
            }
        } else {
            this.sequence = (Integer) obj;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MsyncInitReturnMessage)) {
            return false;
        }
        MsyncInitReturnMessage msyncInitReturnMessage = (MsyncInitReturnMessage) obj;
        if (!equals(this.code, msyncInitReturnMessage.code) || !equals(this.sequence, msyncInitReturnMessage.sequence) || !equals(this.flags, msyncInitReturnMessage.flags) || !equals(this.count, msyncInitReturnMessage.count) || !equals(this.errorMessage, msyncInitReturnMessage.errorMessage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // With only sequence set to 1, the hash goes 0, 1, 37, 1369, 50653 across the five steps,
        // since each null field still multiplies by 37; a result of 0 is not cached and is
        // recomputed on each call.
        int hashCode = this.code != null ? this.code.hashCode() : 0;
        hashCode = hashCode * 37 + (this.sequence != null ? this.sequence.hashCode() : 0);
        hashCode = hashCode * 37 + (this.flags != null ? this.flags.hashCode() : 0);
        hashCode = hashCode * 37 + (this.count != null ? this.count.hashCode() : 0);
        hashCode = hashCode * 37 + (this.errorMessage != null ? this.errorMessage.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
