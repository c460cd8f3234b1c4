/*
 * Plain Serializable holder of an update check result: the download url, app version, description,
 * size, reminder and type codes, a minimum SDK string and an optional grayness result. Beyond
 * getters and setters, isForce and isHasUpdate derive decisions from updateType and
 * graynessResult. Serializing it also serializes the embedded GraynessResult, which is itself
 * Serializable.
 */
package com.cytavel.versionupdate.entity;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private String          url;
    private String          appVersion;
    private String          desc;
    private int             needRemind;
    /**
     * Unset ints default to 0; with updateType 0, isHasUpdate depends on graynessResult alone.
     */
    private int             updateType;
    private String          size;
    private String          androidMinSdkVersion;
    /**
     * A Boolean wrapper, so it is null when never set, and unboxing the getter's result into a
     * boolean would then throw NullPointerException.
     */
    private Boolean         grayInProgress;
    private GraynessResult  graynessResult;

    public String getAndroidMinSdkVersion() {
        return androidMinSdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDesc() {
        return desc;
    }

    public Boolean getGrayInProgress() {
        return grayInProgress;
    }

    public GraynessResult getGraynessResult() {
        return graynessResult;
    }

    public int getNeedRemind() {
        return needRemind;
    }

    public String getSize() {
        return size;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only the value 2 counts as forced; for example, 1 reports an update through isHasUpdate but
     * not a forced one.
     */
    public boolean isForce() {
        return updateType == 2;
    }

    /**
     * True for any positive updateType or whenever a grayness result is present, e.g. updateType 0
     * with a non-null graynessResult still returns true. A negative type with no grayness result
     * returns false.
     */
    public boolean isHasUpdate() {
        return updateType > 0 || graynessResult != null;
    }

    public void setAndroidMinSdkVersion(String androidMinSdkVersion) {
        this.androidMinSdkVersion = androidMinSdkVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGrayInProgress(Boolean grayInProgress) {
        this.grayInProgress = grayInProgress;
    }

    public void setGraynessResult(GraynessResult graynessResult) {
        this.graynessResult = graynessResult;
    }

    public void setNeedRemind(int needRemind) {
        this.needRemind = needRemind;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "url='" + url + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", desc='" + desc + '\'' +
                ", needRemind=" + needRemind +
                ", updateType=" + updateType +
                ", size='" + size + '\'' +
                ", androidMinSdkVersion='" + androidMinSdkVersion + '\'' +
                ", grayInProgress=" + grayInProgress +
                ", graynessResult=" + graynessResult +
                '}';
    }
}
