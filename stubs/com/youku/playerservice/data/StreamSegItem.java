// Stand-in for the Youku player SDK (not served): one segment of a stream, with its addresses.
package com.youku.playerservice.data;

public class StreamSegItem {
    private final String fileId;
    private final long size;
    private final long videoLength;
    private final long audioLength;
    private final String cdnUrl;
    private final String rtmpUrl;
    private final boolean ad;
    private String[] backupUrlList;

    public StreamSegItem(String fileId, long size, long videoLength, long audioLength, String cdnUrl,
                         String rtmpUrl, boolean ad) {
        this.fileId = fileId;
        this.size = size;
        this.videoLength = videoLength;
        this.audioLength = audioLength;
        this.cdnUrl = cdnUrl;
        this.rtmpUrl = rtmpUrl;
        this.ad = ad;
    }

    public String getFileId() {
        return fileId;
    }

    public long getSize() {
        return size;
    }

    /** Milliseconds of video in the segment. */
    public long getVideoLength() {
        return videoLength;
    }

    public long getAudioLength() {
        return audioLength;
    }

    public String getCDNUrl() {
        return cdnUrl;
    }

    public String getRTMPUrl() {
        return rtmpUrl;
    }

    public boolean isAd() {
        return ad;
    }

    public String[] getBackupUrlList() {
        return backupUrlList;
    }

    public void setCDNBackup(String[] backupUrls) {
        backupUrlList = backupUrls;
    }
}
