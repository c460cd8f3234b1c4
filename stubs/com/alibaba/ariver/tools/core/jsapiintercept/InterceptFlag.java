// Stand-in for the Ariver tools intercept flags (not served): which tool handled a JS API answer, one bit each.
package com.alibaba.ariver.tools.core.jsapiintercept;

public enum InterceptFlag {
    NOTHING(0),
    HANDLE_BY_JS_ERROR(1),
    HANDLE_BY_INJECT_TEST(1 << 1),
    HANDLE_BY_JSAPI_MOCK(1 << 2),
    HANDLE_BY_JSAPI_DELAY(1 << 3);

    private final int value;

    InterceptFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
