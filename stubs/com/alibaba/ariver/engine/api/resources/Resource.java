// Stand-in for the Ariver engine's resource type (not served): one file of a mini-program package,
// found by its URL, with its bytes.
package com.alibaba.ariver.engine.api.resources;

public interface Resource {
    String getUrl();

    byte[] getBytes();

    /** Its bytes as a stream; null when it has none. */
    default java.io.InputStream getStream() {
        byte[] bytes = getBytes();
        return bytes == null ? null : new java.io.ByteArrayInputStream(bytes);
    }
}
