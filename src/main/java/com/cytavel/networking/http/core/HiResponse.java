package com.cytavel.networking.http.core;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Body of every gateway reply: a result code, its message and the typed data.
 * Code 0 is success; 103 (not logged in) and -10003 (login expired, answered locally by
 * CytavelInterceptor) are token errors; any other code is an API failure. {@link #exception} marks a
 * response built on the client after the call itself failed (network, parse or other error).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HiResponse<T> {

    public static final int SUCCESS_CODE = 0;

    private int code;

    private String msg;

    private T data;

    /** Built locally because the call failed, not a server reply. */
    private boolean exception;

    /** Served from the local response cache (header "cacheResponse"). */
    private boolean isCache;

    public HiResponse() {
        this(0, null, null);
    }

    public HiResponse(int code) {
        this(code, null, null);
    }

    public HiResponse(int code, String msg) {
        this(code, msg, null);
    }

    public HiResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean getException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    @JsonIgnore
    public boolean isSuccess() {
        return !exception && code == SUCCESS_CODE;
    }

    @JsonIgnore
    public boolean isTokenError() {
        return !exception && (code == HiResponseCode.ERROR_CODE_103 || code == HiResponseCode.ERROR_CODE_10003);
    }

    @JsonIgnore
    public boolean isApiFailed() {
        return !exception && !isSuccess() && !isTokenError();
    }

    @JsonIgnore
    public boolean isException() {
        return exception;
    }

    @Override
    public String toString() {
        return "HiResponse(code=" + code + ", msg=" + msg + ", data=" + data + ", exception=" + exception
                + ", isCache=" + isCache + ")";
    }
}
