// Stand-in for the mPaaS network SDK (not served): an HTTP answer (status, headers, body stream).
package com.alipay.mobile.common.transport.h5;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import org.apache.http.StatusLine;

import java.io.InputStream;

public class H5HttpUrlResponse extends Response {
    private final int mCode;
    private final HttpUrlHeader mHeader;
    private final InputStream mInputStream;
    private StatusLine mStatusLine;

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

    public void setStatusLine(StatusLine statusLine) {
        mStatusLine = statusLine;
    }

    public StatusLine getStatusLine() {
        return mStatusLine;
    }
}
