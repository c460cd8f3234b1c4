// Stand-in for Mp4Composer-android's (com.daasuu.mp4compose) output video codec choice; the
// library is not served.
package com.daasuu.mp4compose;

public enum VideoFormatMimeType {
    AVC("video/avc"),
    HEVC("video/hevc"),
    MPEG4("video/mp4v-es"),
    H263("video/3gpp");

    private final String format;

    VideoFormatMimeType(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
}
