/*
 * Downloads a URL to a local file through the supplied OkHttpClient and reports progress, success
 * or failure through a small callback interface. The request is enqueued, so download returns at
 * once and the callbacks run on an OkHttp background thread rather than the caller's.
 */
package com.cytavel.h5offline.utils;

import com.talrelia.cknetworking.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载工具
 */
public class FileDownloader {

    public interface Callback {
        void onSuccess(String url);
        void onProgress(int progress);
        void onFailure(String url, Throwable throwable);
    }

    private final OkHttpClient client;

    public FileDownloader(OkHttpClient client) {
        this.client = client;
    }

    /**
     * 下载url目标到本地文件path
     *
     * @param url      目标url
     * @param path     本地文件
     * @param callback 结果回调
     */
    public void download(String url, final String path, Callback callback) {
        final Callback cb = callback;
        Logger.d("H5Offline","download() url=" + url + " targetPath=" + path);
        Request req = new Request.Builder().url(url).build();
        client.newCall(req).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                File targetFile = new File(path);
                // Parent directories are created before the response status is checked, so they
                // remain even when the download fails.
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
                try {
                    is = response.body().byteStream();
                    // A non-2xx status is turned into an IOException, so it reaches onFailure
                    // through the same catch as read and write errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(targetFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // The percentage of bytes written so far is recomputed after each chunk of
                        // up to 2048 bytes; for example, 1024 of 4096 bytes gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        cb.onProgress(progress);
                    }
                    fos.flush();
                    //下载完成
                    cb.onSuccess(url);
                } catch (Exception e) {
                    // Any exception while reading or writing is reported as a failure with its
                    // original cause.
                    cb.onFailure(url, e);
                } finally {
                    FileUtils.closeQuietly(is);
                    FileUtils.closeQuietly(fos);
                }
            }
        });
    }
}
