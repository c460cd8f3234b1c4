// Stand-in for the mPaaS dynamic release model's VM kinds (not served). ALL (any, i.e. none told
// apart) has the lowest value, as the tree's Compat.isSupport reads it.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public enum AndroidVmType {
    ALL(0),
    Dalvik(1),
    ART(2),
    Lemur(3),
    AOC(4);

    private final int value;

    AndroidVmType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
