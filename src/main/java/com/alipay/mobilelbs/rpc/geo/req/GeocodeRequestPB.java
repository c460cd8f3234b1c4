/*
 * Wraps a single address string under protobuf tag 1 as a Wire message, with value equality, a
 * cached hash and a setter keyed by tag number.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GeocodeRequestPB extends Message {
    public static final String DEFAULT_ADDRESS = "";
    public static final int TAG_ADDRESS = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String address;

    public GeocodeRequestPB() {
    }

    public GeocodeRequestPB(GeocodeRequestPB source) {
        super(source);
        if (source != null) {
            this.address = source.address;
        }
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GeocodeRequestPB)) {
            return false;
        }
        return equals(this.address, ((GeocodeRequestPB) other).address);
    }

    public final int hashCode() {
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        // The hash is just the address's hash, or 0 when the address is null. Because 0 is also
        // the "not cached" marker, a null address has its hash recomputed on every call.
        int result = this.address != null ? this.address.hashCode() : 0;
        this.hashCode = result;
        return result;
    }

    public final GeocodeRequestPB fillTagValue(int tag, Object value) {
        if (tag == 1) {
            this.address = (String) value;
        }
        return this;
    }
}
