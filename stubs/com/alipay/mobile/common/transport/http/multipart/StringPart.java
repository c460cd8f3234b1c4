// Stand-in for the mPaaS network SDK (not served): a text field of a multipart/form-data body (UTF-8).
package com.alipay.mobile.common.transport.http.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class StringPart extends Part {
    private final byte[] mValue;

    public StringPart(String name, String value) {
        super(name);
        mValue = value.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected String headers() {
        return "Content-Disposition: form-data; name=\"" + getName() + "\"\r\n";
    }

    @Override
    protected long dataLength() {
        return mValue.length;
    }

    @Override
    protected void writeData(OutputStream out) throws IOException {
        out.write(mValue);
    }
}
