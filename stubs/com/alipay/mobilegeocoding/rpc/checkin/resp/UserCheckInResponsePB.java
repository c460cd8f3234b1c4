// Stand-in for the mobilegeocoding check-in answer (not served): whether it was taken, with a status
// code and message.
package com.alipay.mobilegeocoding.rpc.checkin.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserCheckInResponsePB extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer statusCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String message;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserCheckInResponsePB)) {
            return false;
        }
        UserCheckInResponsePB o = (UserCheckInResponsePB) other;
        return equals(success, o.success) && equals(statusCode, o.statusCode) && equals(message, o.message);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{success, statusCode, message});
    }
}
