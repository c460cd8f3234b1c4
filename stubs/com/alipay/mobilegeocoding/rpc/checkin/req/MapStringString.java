// Stand-in for the mobilegeocoding check-in pb message MapStringString (not served): a string map as
// its entries (field 1, repeated).
package com.alipay.mobilegeocoding.rpc.checkin.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class MapStringString extends Message {
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<EntryStringString> entries;

    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof MapStringString && equals(entries, ((MapStringString) other).entries));
    }

    @Override
    public int hashCode() {
        return entries != null ? entries.hashCode() : 1;
    }
}
