// Stand-in for the UC core's download task (outside code, not served): one file download of a core
// update, as its failure callback sees it.
package com.uc.webview.export.utility.download;

public abstract class DownloadTask {
    /** Deletes what the download has written. */
    public abstract void delete();

    /** Why the download failed; null when it gave no exception. */
    public abstract Exception getException();
}
