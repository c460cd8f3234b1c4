/*
 * Holds a check-in reply as a Wire protobuf message: a success flag (tag 1), a message string (tag
 * 2) and an int32 status code (tag 3). Fields start null rather than at the DEFAULT_ values. The
 * copy constructor, equals, hashCode and fillTagValue all cover the same three fields.
 */
package com.alipay.mobilelbs.rpc.checkin.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserCheckInResponsePB extends Message {
    public static final String DEFAULT_MESSAGE = "";
    public static final int TAG_MESSAGE = 2;
    public static final int TAG_STATUSCODE = 3;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    public static final Integer DEFAULT_STATUSCODE = 0;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer statusCode;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public UserCheckInResponsePB() {
    }

    public UserCheckInResponsePB(UserCheckInResponsePB source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.message = source.message;
            this.statusCode = source.statusCode;
        }
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserCheckInResponsePB)) {
            return false;
        }
        UserCheckInResponsePB o = (UserCheckInResponsePB) other;
        if (equals(this.success, o.success) && equals(this.message, o.message) && equals(this.statusCode, o.statusCode)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int hash = this.hashCode;
        // A cached value of 0 means not computed yet. The fold hash * 37 + fieldHash runs over
        // success, message and statusCode, with nulls counting as 0. For success TRUE, no message
        // and statusCode 0, it gives (1231 * 37 + 0) * 37 + 0 = 1685239.
        if (hash == 0) {
            int result = ((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.message != null ? this.message.hashCode() : 0)) * 37) + (this.statusCode != null ? this.statusCode.hashCode() : 0);
            this.hashCode = result;
            return result;
        }
        return hash;
    }

    public final UserCheckInResponsePB fillTagValue(int tag, Object value) {
        // Tags other than 1 to 3 are ignored; a value of the wrong type for its tag throws
        // ClassCastException.
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.message = (String) value;
                break;
            case 3:
                this.statusCode = (Integer) value;
                break;
        }
        return this;
    }
}
