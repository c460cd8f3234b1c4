/*
 * Holds the result of one HTTP call: parsed headers, status code, reason phrase and the payload
 * bytes, which go into the data field inherited from Response. Start time, end time and a
 * description are set afterwards through setters.
 */
package com.alipay.inside.mobile.common.rpc;

public class HttpUrlResponse extends Response {

    private HttpUrlHeader header;
    private int           statusCode;
    private String        reason;
    private long          startTime;
    private long          endTime;
    private String        description;

    public HttpUrlResponse(HttpUrlHeader header, int statusCode, String reason, byte[] data) {
        this.header = header;
        this.statusCode = statusCode;
        this.reason = reason;
        this.data = data;
    }

    public HttpUrlHeader getHeader() {
        return header;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long time) {
        endTime = time;
    }

}
