package com.alipay.mobile.rome.syncservice.model;

/**
 * Outcome of a sync call. The result code is fixed at construction, the message is optional, and
 * extra can be attached later.
 */
public final class SyncResult {
    private String extra;
    private String message;
    private ResultCodeEnum resultCode;

    public SyncResult(ResultCodeEnum resultCodeEnum) {
        this.resultCode = resultCodeEnum;
    }

    public SyncResult(ResultCodeEnum resultCodeEnum, String str) {
        this.resultCode = resultCodeEnum;
        this.message = str;
    }

    public final ResultCodeEnum getResultCode() {
        return this.resultCode;
    }

    /**
     * Returns this so extra can be set in the same expression that builds the result.
     */
    public final SyncResult setExtra(String str) {
        this.extra = str;
        return this;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getExtra() {
        return this.extra;
    }
}
