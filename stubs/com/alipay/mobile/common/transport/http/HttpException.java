// Stand-in for the mPaaS network SDK (not served): a failed request with its network error code.
package com.alipay.mobile.common.transport.http;

public class HttpException extends Exception {
    /** The connection failed or broke off. */
    public static final int NETWORK_IO_EXCEPTION = 6;
    /** No answer came within the request's timeout. */
    public static final int NETWORK_TIMEOUT = 7;

    private final int mCode;

    public HttpException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
