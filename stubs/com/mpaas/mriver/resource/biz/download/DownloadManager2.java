// Stand-in for the mPaaS mini-program download manager (not served): downloads each task's URL
// over HTTP on one background thread into the resource download directory (MRResourcePathProxy)
// under the task's file name, through a ".tmp" file renamed when complete. A URL already being
// downloaded isn't fetched twice: the second task fails with code 1.
package com.mpaas.mriver.resource.biz.download;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.resource.api.MRResourcePathProxy;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager2 {
    private static final String TAG = "MRV.DownloadManager2";
    public static final int ERROR_DOWNLOADING = 1;
    public static final int ERROR_IO = 2;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void addDownload(final DownloadTask task, final DownloadCallback callback) {
        final String url = task.getDownloadUrl();
        if (!DownloadTracker.start(url)) {
            callback.onFailed(task, ERROR_DOWNLOADING, "already downloading " + url);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(RVProxy.get(MRResourcePathProxy.class)
                        .getDownloadRootPath(MRAppUtil.getAppContext()), task.getFileName());
                try {
                    download(url, target);
                } catch (IOException e) {
                    RVLogger.e(TAG, "download " + task.getAppId() + " " + task.getVersion() + " " + url, e);
                    DownloadTracker.end(url);
                    callback.onFailed(task, ERROR_IO, e.getMessage());
                    return;
                }
                DownloadTracker.end(url);
                callback.onFinish(task, target.getAbsolutePath());
            }
        });
    }

    private static void download(String url, File target) throws IOException {
        File tmp = new File(target.getAbsolutePath() + ".tmp");
        target.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("can't save " + target);
        }
    }
}
