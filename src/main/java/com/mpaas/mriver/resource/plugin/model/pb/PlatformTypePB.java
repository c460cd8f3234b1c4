/*
 * Wire enum giving each platform its protobuf number, android 0 and ios 1, read through getValue.
 */
package com.mpaas.mriver.resource.plugin.model.pb;

import com.squareup.wire.ProtoEnum;

public enum PlatformTypePB implements ProtoEnum {
    android(0),
    ios(1);

    private final int value;

    private PlatformTypePB(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
