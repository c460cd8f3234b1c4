// Stand-in for the Ariver package download request (not served): which app package to fetch
// (app id, version, URL), where to save it (file name and path), whether it is urgent, and extra
// request params (e.g. the start scene).
package com.alibaba.ariver.resource.api;

import android.os.Bundle;

public class PackageDownloadRequest {
    private String appId;
    private String version;
    private String downloadUrl;
    private String fileName;
    private String filePath;
    private boolean isUrgentResource;
    private final Bundle requestParam = new Bundle();

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public boolean isUrgentResource() { return isUrgentResource; }
    public void setIsUrgentResource(boolean urgent) { this.isUrgentResource = urgent; }
    public Bundle getRequestParam() { return requestParam; }

    @Override
    public String toString() {
        return "PackageDownloadRequest{" + appId + "@" + version + " " + downloadUrl + " -> " + filePath
                + (isUrgentResource ? " urgent" : "") + "}";
    }
}
