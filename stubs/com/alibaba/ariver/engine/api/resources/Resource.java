// Stand-in for the Ariver engine's resource type (not served): one file of a mini-program package,
// found by its URL, with its bytes.
package com.alibaba.ariver.engine.api.resources;

public interface Resource {
    String getUrl();

    byte[] getBytes();

    /** Its MIME type, told by its URL's extension. */
    default String getMimeType() {
        return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                android.webkit.MimeTypeMap.getFileExtensionFromUrl(getUrl()));
    }

    /** The charset of its text. */
    default String getEncoding() {
        return "UTF-8";
    }

    /** Where it came from: the app's package unless it says otherwise. */
    default ResourceSourceType getSourceType() {
        return ResourceSourceType.PACKAGE;
    }

    /** Its bytes as a stream; null when it has none. */
    default java.io.InputStream getStream() {
        byte[] bytes = getBytes();
        return bytes == null ? null : new java.io.ByteArrayInputStream(bytes);
    }
}
