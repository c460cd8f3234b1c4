/*
 * Mutable holder for one downstream sync request: a raw byte payload tagged with the channel it
 * came through and a request id, plus public business type and id fields that callers assign
 * directly.
 */
package com.alipay.mobile.rome.syncservice.model;

public final class DownstreamDataRequest {
    public String bizType;
    public String id;
    private byte[] data;
    private DataSource dataSource;
    private String requestId;


    public enum DataSource {
        mmtp,
        push,
        longlink
    }

    public final DataSource getDataSource() {
        return this.dataSource;
    }

    public final void setDataSource(DataSource source) {
        this.dataSource = source;
    }

    public final void setRequestId(String id) {
        this.requestId = id;
    }

    /**
     * The caller's array reference is stored as is, so later changes to that array show through
     * getData.
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final String getRequestId() {
        return this.requestId;
    }
}
