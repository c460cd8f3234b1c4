// Stand-in for the mPaaS bundle tool's record enum (not served): what a patch does to an entry.
package com.alipay.mpaas.bundle.record;

import com.squareup.wire.ProtoEnum;

public enum OpType implements ProtoEnum {
    ADD(0),
    REMOVE(1),
    CHANGE(2),
    NOCHANGE(3);

    private final int value;

    OpType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
