/*
 * Plain Serializable holder of five strings describing a grayness result. UpdateInfo embeds one
 * and counts its presence as an available update. No field has a default or validation, so any
 * getter may return null.
 */
package com.cytavel.versionupdate.entity;

import java.io.Serializable;

public class GraynessResult implements Serializable {

    private String url;
    private String graynessName;
    private String testId;
    private String version;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getGraynessName() {
        return graynessName;
    }

    public String getTestId() {
        return testId;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGraynessName(String graynessName) {
        this.graynessName = graynessName;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Quotes each field, so a missing value prints as url='null' and cannot be told apart from the
     * literal text null.
     */
    @Override
    public String toString() {
        return "GraynessResult{" +
                "url='" + url + '\'' +
                ", graynessName='" + graynessName + '\'' +
                ", testId='" + testId + '\'' +
                ", version='" + version + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
