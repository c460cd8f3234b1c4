// Stand-in for the Youku video info (UPS) SDK (not served): one segment of a stream.
package com.youku.upsplayer.module;

public class Segs {
    public String fileid;
    public long size;
    public long total_milliseconds_video;
    public long total_milliseconds_audio;
    public String cdn_url;
    public String rtmp_url;
    public boolean ad;
    public String[] cdn_backup;
}
