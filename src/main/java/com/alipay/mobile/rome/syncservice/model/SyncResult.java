/*
 * Result of a sync operation whose code, and optionally message, are fixed at construction, while
 * extra can be attached later through setExtra, which returns this so it chains onto the
 * constructor.
 */
package com.alipay.mobile.rome.syncservice.model;

public final class SyncResult {
    private String extra;
    private String message;
    private ResultCodeEnum resultCode;

    public SyncResult(ResultCodeEnum resultCode) {
        this.resultCode = resultCode;
    }

    public SyncResult(ResultCodeEnum resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    public final ResultCodeEnum getResultCode() {
        return this.resultCode;
    }

    public final SyncResult setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getExtra() {
        return this.extra;
    }
}
