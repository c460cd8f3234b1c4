package com.dalbelio.hybrid.control;

/**
 * Result codes of a hybrid (JS bridge) call that H5 receives in its callback.
 */
public enum HybridCode implements HyProto {
    OK(0, "success"),
    FAIL(-1, "fail"),
    /** the service has no such method */
    NOTEXIST(404, "method not exist"),
    /** no service is registered under the class map */
    NOTEXIST_CLASSMAP(405, "service not exist");

    private final int code;
    private final String msg;

    HybridCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
