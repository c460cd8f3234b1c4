/*
 * Holds the details of a failed video-info request, keyed to the video info it belongs to, for
 * passing to the player's notifyGetVideoInfoFailed. Callers build it with the video info, fill
 * error fields through setters, and read them back through getters; no value is checked or
 * derived.
 */
package com.youku.playerservice.error;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.data.ConnectStat;

public class VideoRequestError {
    /**
     * Stays null unless setConnectStat is called.
     */
    private ConnectStat mConnectStat;

    private String mErrorInfo;
    /**
     * Starts at -1, so a reader sees -1 until setErrorCode runs.
     */
    private int mErrorCode = -1;
    private String errorLink;
    private String mErrorMsg;
    private String mCodeMsg;
    private String mException;
    /**
     * Defaults to 0 until setHttpStatus is called.
     */
    private int mHttpStatus;
    /**
     * Starts at 0 until setExtra is called.
     */
    private int mExtra = 0;

    private SdkVideoInfo mVideoInfo;

    /**
     * The video info is set only here; no setter replaces it later.
     */
    public VideoRequestError(SdkVideoInfo videoInfo) {
        mVideoInfo = videoInfo;
    }

    public ConnectStat getConnectStat() {
        return mConnectStat;
    }

    public SdkVideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorLink() {
        return errorLink;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getCodeMsg() {
        return mCodeMsg;
    }

    public String getException() {
        return mException;
    }

    public int getHttpStatus() {
        return mHttpStatus;
    }

    public int getExtra() {
        return mExtra;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }

    public void setErrorLink(String errorLink) {
        this.errorLink = errorLink;
    }

    public void setConnectStat(ConnectStat connectStat) {
        this.mConnectStat = connectStat;
    }

    public void setErrorInfo(String errorInfo) {
        this.mErrorInfo = errorInfo;
    }

    public void setCodeMsg(String msg) {
        this.mCodeMsg = msg;
    }

    public void setException(String exception) {
        this.mException = exception;
    }

    public void setHttpStatus(int httpStatus) {
        this.mHttpStatus = httpStatus;
    }

    public void setExtra(int extra) {
        this.mExtra = extra;
    }

}
