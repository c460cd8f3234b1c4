/*
 * Downloads an APK through the system DownloadManager and reports progress, failure and success to
 * an optional listener. run() enqueues the request, then registers a ContentObserver on the
 * downloads provider whose change events trigger a progress query, and a broadcast receiver that
 * waits for the completion broadcast of this download id. On completion the receiver reads the
 * final status, notifies its listener, hands a successful file to UserUtils for installation and
 * unregisters itself. cancel() reports failure, detaches the observer and, when a receiver exists,
 * unregisters it and removes the queued download. The receiver exists only after run() enqueued
 * successfully.
 */
package com.cytavel.userbundle.business.versionupdate.command;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.util.BroadcastUtils;
import com.cytavel.corebundle.net.command.impl.AbstractIOCommand;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.userbundle.utils.UserUtils;

import java.io.File;

public class DownloadFileCommandImpl extends AbstractIOCommand implements DownloadFileCommand {
    private static final String logTag = "DownloadFileCommandImpl";
    /**
     * Both are set in run(); the id keys each progress query, the completion check and the removal
     * in cancel().
     */
    private DownloadManager downloadManager;
    private long downloadId;

    private String title;

    private String description;

    private String fileName;

    private String url;

    /**
     * Read afresh by queryDownloadProgress, but copied into the completion receiver once when
     * run() builds it, so later set or clear calls don't reach completion callbacks.
     */
    private OnDownloadUpdateListener updateListener;

    private DownloadObserver observer;

    private CompletionReceiver receiver;

    public DownloadFileCommandImpl(final Context context, String title, String desc, String fileName, String url) {
        super(context);
        this.title = title;
        this.description = desc;
        this.fileName = fileName;
        this.url = url;
        // new Handler() binds to the looper of the constructing thread, so onChange and the
        // progress callbacks it triggers run on that thread.
        observer = new DownloadObserver(new Handler());
    }

    // 下载进度
    private void queryDownloadProgress() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        int bytesSoFar = 0, totalBytes = 0;
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if ((cursor != null) && cursor.moveToFirst()) {
                bytesSoFar = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                // No callback is sent when the row is missing or the total size is not yet known,
                // that is, not above zero.
                if (bytesSoFar >= 0 && totalBytes > 0) {
                    // Float math gives a whole percent, e.g. 512 of 2048 bytes gives 512 * 1.0 /
                    // 2048 * 100 = 25.
                    final int progressProcess = (int) (bytesSoFar * 1.0f / totalBytes * 100);
                    if (updateListener != null) {
                        updateListener.onDownloadProgress(bytesSoFar, totalBytes, progressProcess);
                    }

                    // At 100 percent the observer detaches itself, so later provider changes stop
                    // triggering queries.
                    if (progressProcess >= 100) {
                        unregisterDownloadObserver();
                    }
                }
            }
        } catch (Exception e) {
            // Query or column failures are logged and swallowed; the finally block still closes
            // the cursor.
            Logger.warnTaggedWithThrowable(logTag, "queryDownloadProgress error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void registerDownloadObserver() {
        try {
            if (observer != null) {
                // Passing true also delivers changes for descendant URIs, so updates to individual
                // download rows under this path reach the observer.
                context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer);
            }
        } catch (Exception e) {
            Logger.debugWithThrowable("registerDownloadContentObserver error!", e);
        }
    }

    private void unregisterDownloadObserver() {
        try {
            if (observer != null) {
                context.getContentResolver().unregisterContentObserver(observer);
            }
        } catch (Exception e) {
            Logger.debugWithThrowable("unRegisterDownLoadContentObserver error!", e);
        }
    }

    /**
     * Reports failure to the listener even when nothing was enqueued; clearing receiver afterwards
     * makes a second cancel() skip the unregister and removal step.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (updateListener != null) {
            updateListener.onDownloadFailed();
        }

        unregisterDownloadObserver();

        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
                downloadManager.remove(downloadId);
            } catch (Exception e) {
                Logger.debugWithThrowable("cancel download error!", e);
            }
            receiver = null;
        }
    }

    public void setUpdateListener(OnDownloadUpdateListener listener) {
        this.updateListener = listener;
    }

    public void clearUpdateListener() {
        if (this.updateListener != null) {
            this.updateListener = null;
        }
    }

    @Override
    public void run() {
        // An empty or null url makes run() do nothing: no download, no observer, no receiver and
        // no callback.
        if (!TextUtils.isEmpty(url)) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
            req.setMimeType("application/vnd.android.package-archive");
            // The file goes to the public Downloads directory under fileName, and the system
            // notification stays visible after completion.
            req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            req.setTitle(title);
            req.setDescription(description);
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            try {
                // Observer and receiver are registered only after enqueue succeeds; if enqueue
                // throws, the error is logged and neither is set.
                downloadId = downloadManager.enqueue(req);
                registerDownloadObserver();
                receiver = new CompletionReceiver(downloadId, updateListener);
                BroadcastUtils.registerReceiver(context, receiver,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), "android.permission.ACCESS_DOWNLOAD_MANAGER");
            } catch (Exception e) {
                Logger.warnTaggedWithThrowable(logTag, "download file error", e);
            }
        }
    }

    /**
     * Handles the system completion broadcast for one download id and unregisters itself once that
     * id arrives.
     */
    private static class CompletionReceiver extends BroadcastReceiver {
        private long downloadId;
        private OnDownloadUpdateListener listener;

        /**
         * With no listener, a successful download still triggers installation but no callbacks
         * fire.
         */
        public CompletionReceiver(long downloadId) {
            this.downloadId = downloadId;
        }

        public CompletionReceiver(long downloadId, OnDownloadUpdateListener listener) {
            this.downloadId = downloadId;
            this.listener = listener;
        }

        private void handleDownloadStatus(Context context, Long reference) {
            // Broadcasts for other downloads return early and leave the receiver registered, still
            // waiting for its own id.
            if (downloadId != reference) {
                return;
            }

            DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(reference);
            Cursor myDownload = mDownloadManager.query(query);
            if (myDownload != null) {
                if (myDownload.moveToFirst()) {
                    int status = myDownload.getInt(myDownload.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    String fileUri = myDownload.getString(myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                    // Success passes the path from the local file URI to the listener, then starts
                    // installation; FAILED reports failure; any other status sends no callback.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        String filepath = Uri.parse(fileUri).getPath();
                        if (listener != null) {
                            listener.onDownloadSuccess(new File(filepath));
                        }
                        //进行跳转安装
                        installApk(context, filepath);
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        if (listener != null) {
                            listener.onDownloadFailed();
                        }
                    }
                } else {
                    // A missing row, for example after the download was removed, is reported as
                    // failure.
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                }
                myDownload.close();
            }
            // Reached for every matching id whatever its status, so each receiver handles a single
            // completion.
            context.unregisterReceiver(this);
        }

        private void installApk(Context context, String filepath) {
            //进行跳转安装
            UserUtils.requestFileAccess(context, new File(filepath));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the extra is absent; that value then goes through the same id
            // comparison.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                handleDownloadStatus(context, downloadId);
            }
        }
    }

    /**
     * percent is the 0 to 100 value computed in queryDownloadProgress; onDownloadSuccess receives
     * a File built from the download's local URI path.
     */
    public interface OnDownloadUpdateListener {
        // 下载进度
        void onDownloadProgress(int downloadedBytes, int totalBytes, int percent);

        // 下载失败
        void onDownloadFailed();

        //下载成功
        void onDownloadSuccess(File filePath);
    }

    /**
     * Inner (non-static) so onChange can call the enclosing command's progress query; a change to
     * any download under the watched URI triggers a query, which is then filtered by this
     * command's id.
     */
    class DownloadObserver extends ContentObserver {

        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            queryDownloadProgress();
        }
    }

}
