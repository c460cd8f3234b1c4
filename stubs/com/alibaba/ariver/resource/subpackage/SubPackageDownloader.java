// Stand-in for the Ariver sub-package downloader (not served): fetches the package that an app's
// sub-package map names for one root (map value = package URL) over HTTP on a background thread,
// into the app's cache under subpackage/<appId>/, and tells the callback the saved file's path, or
// that it failed.
package com.alibaba.ariver.resource.subpackage;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SubPackageDownloader {
    private static final String TAG = "AriverRes:SubPackageDownloader";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface Callback {
        void onSuccess(String packagePath);

        void onFail(String packagePath);
    }

    private final AppModel appModel;
    private final JSONObject subPackages;
    private final String root;
    private final Callback callback;

    public SubPackageDownloader(App app, AppModel appModel, JSONObject subPackages, String root, Callback callback) {
        this.appModel = appModel;
        this.subPackages = subPackages;
        this.root = root;
        this.callback = callback;
    }

    public void prepareSubpackage() {
        final String url = subPackages == null ? null : subPackages.getString(root);
        if (url == null || url.isEmpty() || appModel == null) {
            callback.onFail(url);
            return;
        }
        File dir = new File(new File(ProcessUtils.getContext().getCacheDir(), "subpackage"), appModel.getAppId());
        final File target = new File(dir, FileUtils.getMD5(url));
        if (target.isFile()) {
            callback.onSuccess(target.getAbsolutePath());
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, target);
                } catch (IOException e) {
                    RVLogger.e(TAG, "sub package " + root + " of " + appModel.getAppId(), e);
                    callback.onFail(url);
                    return;
                }
                callback.onSuccess(target.getAbsolutePath());
            }
        });
    }

    private static void download(String url, File target) throws IOException {
        target.getParentFile().mkdirs();
        File tmp = new File(target.getAbsolutePath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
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
