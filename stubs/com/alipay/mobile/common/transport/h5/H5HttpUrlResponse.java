// Stand-in for the mPaaS network SDK (not served): an HTTP answer (status, headers, body stream).
package com.alipay.mobile.common.transport.h5;

import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import java.io.InputStream;

public class H5HttpUrlResponse {
    private final int mCode;
    private final HttpUrlHeader mHeader;
    private final InputStream mInputStream;

    public H5HttpUrlResponse(int code, HttpUrlHeader header, InputStream inputStream) {
        mCode = code;
        mHeader = header;
        mInputStream = inputStream;
    }

    public int getCode() {
        return mCode;
    }

    public HttpUrlHeader getHeader() {
        return mHeader;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }
}
