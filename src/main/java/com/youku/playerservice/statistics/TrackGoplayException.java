/*
 * Holds the details of one playback error: the error code, extra code, HTTP status, messages, link
 * and exception text. errorCode starts at -1, extra at 0, and exceptionString at null.
 */
package com.youku.playerservice.statistics;

/**
 * 统计播放错误信息
 */
public class TrackGoplayException {

    /**
     * Public with a default of -1, so a value that was never assigned can be told apart from a
     * real quality.
     */
    public int newVideoQuality = -1;
    private int errorCode = -1;
    private int extra = 0;
    private int httpStatus;
    private String errorMsg;
    private String errorLink;
    private String codeMsg;
    private String errorInfo;
    private String exceptionString = null;

    public String getCodeMsg() {
        return this.codeMsg;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public String getErrorLink() {
        return this.errorLink;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public String getExceptionString() {
        return this.exceptionString;
    }

    public int getExtra() {
        return this.extra;
    }

    public int getHttpStatus() {
        return this.httpStatus;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    /**
     * Returns this so calls can be chained. setErrorInfo and setExtra do the same, while the other
     * setters return void.
     */
    public TrackGoplayException setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public TrackGoplayException setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
        return this;
    }

    public void setErrorLink(String errorLink) {
        this.errorLink = errorLink;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setExceptionString(String exceptionString) {
        this.exceptionString = exceptionString;
    }

    public TrackGoplayException setExtra(int extra) {
        this.extra = extra;
        return this;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }
}
