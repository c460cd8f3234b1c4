// Stand-in for the mPaaS mini-program download callback (not served): told when a task's file is
// saved (with its path) or when it failed (with a code and message).
package com.mpaas.mriver.resource.biz.download;

public abstract class DownloadCallback {
    public abstract void onFinish(DownloadTask task, String savedPath);

    public abstract void onFailed(DownloadTask task, int code, String message);
}
