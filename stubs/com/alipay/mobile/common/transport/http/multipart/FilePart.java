// Stand-in for the mPaaS network SDK (not served): a file field of a multipart/form-data body; an empty
// content type sends the file as application/octet-stream.
package com.alipay.mobile.common.transport.http.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePart extends Part {
    private final File mFile;
    private final String mContentType;

    public FilePart(String name, File file, String contentType) {
        super(name);
        mFile = file;
        mContentType = contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType;
    }

    @Override
    protected String headers() {
        return "Content-Disposition: form-data; name=\"" + getName() + "\"; filename=\"" + mFile.getName()
                + "\"\r\nContent-Type: " + mContentType + "\r\n";
    }

    @Override
    protected long dataLength() {
        return mFile.length();
    }

    @Override
    protected void writeData(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(mFile);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
