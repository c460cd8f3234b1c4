// Stand-in for the Ariver tools JS error parse result (not served): whether a worker error was read, and
// what was read (the call's params).
package com.alibaba.ariver.tools.biz.fetchjserror;

public final class JsErrorParseResult {
    public final boolean success;
    public final Object value;

    JsErrorParseResult(boolean success, Object value) {
        this.success = success;
        this.value = value;
    }
}
