// Stand-in for the mPaaS network SDK (not served): one field of a multipart/form-data body, written with its
// own headers between the entity's boundaries.
package com.alipay.mobile.common.transport.http.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class Part {
    private final String mName;

    protected Part(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** The part's header lines (Content-Disposition, Content-Type), each ended by CRLF. */
    protected abstract String headers();

    protected abstract long dataLength();

    protected abstract void writeData(OutputStream out) throws IOException;

    long length(byte[] boundary) {
        return 2 + boundary.length + 2 + headerBytes().length + 2 + dataLength() + 2;
    }

    void send(OutputStream out, byte[] boundary) throws IOException {
        out.write(new byte[]{'-', '-'});
        out.write(boundary);
        out.write(new byte[]{'\r', '\n'});
        out.write(headerBytes());
        out.write(new byte[]{'\r', '\n'});
        writeData(out);
        out.write(new byte[]{'\r', '\n'});
    }

    private byte[] headerBytes() {
        return headers().getBytes(StandardCharsets.UTF_8);
    }
}
