// Stand-in for the mobile gateway's content type enum (com.alipay.mobilegw.server.model), not served
// here: the one type the tree names, JSON, the body type's default and so the proto default, 0.
package com.alipay.mobilegw.server.model;

import com.squareup.wire.ProtoEnum;

public enum ContentTypePB implements ProtoEnum {
    JSON(0);

    private final int value;

    ContentTypePB(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
