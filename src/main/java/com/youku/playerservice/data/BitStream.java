/*
 * Holds one playable stream's description: logo, VR type, quality type, stream and media type,
 * H265 flag, length and file size. The constructor fixes most of these. Audio and subtitle
 * language, the m3u8 URL and the segment list are filled later through setters.
 */
package com.youku.playerservice.data;

import java.util.List;

public class BitStream {
    private String mLogo;
    private int mVrType;
    /**
     * Stays null until setStreamSegList is called; the setter keeps the caller's list reference,
     * so later changes to that list show through getStreamSegList.
     */
    private List<StreamSegItem> mStreamSegList;
    private int mLength;
    private long mFileSize;
    /**
     * Null until setM3u8Url is called, because the constructor does not take a URL.
     */
    private String mM3u8Url;
    private String mAudioLang;
    private String mSubtitleLang;

    private int mQualityType;
    private String mStreamType;
    private String mMediaType;
    private boolean mIsH265;

    public BitStream(String logo,
                     int vrType,
                     int qualityType,
                     String streamType,
                     String mediaType,
                     boolean isH265,
                     int length,
                     long fileSize) {
        mLogo = logo;
        mVrType = vrType;
        mQualityType = qualityType;
        mStreamType = streamType;
        mMediaType = mediaType;
        mIsH265 = isH265;
        mLength = length;
        mFileSize = fileSize;
    }

    public String getAudioLang() {
        return mAudioLang;
    }

    public int getLength() {
        return mLength;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getM3u8Url() {
        return mM3u8Url;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public int getQualityType() {
        return mQualityType;
    }

    /**
     * Returns mFileSize, which is set by the constructor and can be replaced by setSize.
     */
    public long getSize() {
        return mFileSize;
    }

    public List<StreamSegItem> getStreamSegList() {
        return mStreamSegList;
    }

    public String getStreamType() {
        return mStreamType;
    }

    public String getSubtitleLang() {
        return mSubtitleLang;
    }

    /**
     * Returns the VR type passed to the constructor unless setmVrType has replaced it.
     */
    public int getmVrType() {
        return mVrType;
    }

    public boolean isH265() {
        return mIsH265;
    }

    public void setAudioLang(String mAudioLang) {
        this.mAudioLang = mAudioLang;
    }

    public void setM3u8Url(String url) {
        mM3u8Url = url;
    }

    public void setSize(long size) {
        this.mFileSize = size;
    }

    public void setStreamSegList(List<StreamSegItem> streamSegList) {
        mStreamSegList = streamSegList;
    }

    public void setSubtitleLang(String mSubtitleLang) {
        this.mSubtitleLang = mSubtitleLang;
    }

    public void setmVrType(int vrType) {
        this.mVrType = vrType;
    }
}
