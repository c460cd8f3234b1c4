// Stand-in for the Ariver offline resource (not served): a resource served from bytes held on the
// device under its URL, with its MIME type (taken from the URL's extension when not given).
package com.alibaba.ariver.resource.api.content;

import android.webkit.MimeTypeMap;

import com.alibaba.ariver.engine.api.resources.Resource;

public class OfflineResource implements Resource {
    private final String url;
    private final byte[] bytes;
    private final String mimeType;

    public OfflineResource(String url, byte[] bytes) {
        this(url, bytes, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
    }

    public OfflineResource(String url, byte[] bytes, String mimeType) {
        this.url = url;
        this.bytes = bytes;
        this.mimeType = mimeType;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        return url + " (" + mimeType + ", " + (bytes == null ? 0 : bytes.length) + " bytes)";
    }
}
