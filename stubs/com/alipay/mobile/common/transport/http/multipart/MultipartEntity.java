// Stand-in for the mPaaS network SDK (not served): a multipart/form-data body made of parts, under a
// boundary of its own.
package com.alipay.mobile.common.transport.http.multipart;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartEntity extends AbstractHttpEntity {
    private final List<Part> mParts;
    private final byte[] mBoundary;

    public MultipartEntity(List<Part> parts) {
        mParts = new ArrayList<>(parts);
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        mBoundary = boundary.getBytes(StandardCharsets.US_ASCII);
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    @Override
    public long getContentLength() {
        long length = 0;
        for (Part part : mParts) {
            length += part.length(mBoundary);
        }
        return length + 2 + mBoundary.length + 4;
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            for (Part part : mParts) {
                part.send(out, mBoundary);
            }
            out.write(new byte[]{'-', '-'});
            out.write(mBoundary);
            out.write(new byte[]{'-', '-', '\r', '\n'});
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public InputStream getContent() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
