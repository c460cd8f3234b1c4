/*
 * Holds the JSON-mapped version-check response together with the constant codes its int fields are
 * compared against. Unknown JSON properties are ignored, so extra server fields don't break
 * parsing.
 */
package com.cytavel.userbundle.business.versionupdate.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionCheckResult {

    //没有版本更新
    public final static int CHECK_VERSION_NO_UPDATE      = 0;
    //建议更新
    public final static int CHECK_VERSION_SUGGEST_UPDATE = 1;
    //版本强制更新
    public final static int CHECK_VERSION_FORCE_UPDATE   = 2;
    //灰度更新
    public final static int GRAYNESS_UPDATE = 1;
    //不需要提示
    public final static int NO_NEED_REMIND = 0;
    //需要提示
    public final static int YES_NEED_REMIND = 1;

    /**
     * Compared with Build.VERSION.SDK_INT before downloading; a device below it gets a low-version
     * message instead of a download.
     */
    private int androidMinSdkVersion;
    private String desc;
    /**
     * Any value other than NO_NEED_REMIND counts as needing a reminder.
     */
    private int needRemind;
    private int size;
    private int updateSpecifier;
    /**
     * Compared against the CHECK_VERSION_* codes: 0 no update, 1 suggested, 2 forced.
     */
    private int updateType;
    /**
     * Passed unchanged to DownloadFileCommandImpl as the download source.
     */
    private String url;
    /**
     * Also forms the suffix of the per-version shown flag key and part of the downloaded APK file
     * name.
     */
    private String version;

    public int getAndroidMinSdkVersion() {
        return androidMinSdkVersion;
    }

    public String getDesc() {
        return desc;
    }

    public int getNeedRemind() {
        return needRemind;
    }

    public int getSize() {
        return size;
    }

    public int getUpdateSpecifier() {
        return updateSpecifier;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setAndroidMinSdkVersion(int androidMinSdkVersion) {
        this.androidMinSdkVersion = androidMinSdkVersion;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNeedRemind(int needRemind) {
        this.needRemind = needRemind;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUpdateSpecifier(int updateSpecifier) {
        this.updateSpecifier = updateSpecifier;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
