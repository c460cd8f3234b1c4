// Stand-in for the mPaaS mini-program download task (not served): what to download (URL) and
// the file name to save it as, for an app id and version.
package com.mpaas.mriver.resource.biz.download;

public abstract class DownloadTask {
    public abstract String getFileName();

    public abstract String getDownloadUrl();

    public abstract String getAppId();

    public abstract String getVersion();
}
