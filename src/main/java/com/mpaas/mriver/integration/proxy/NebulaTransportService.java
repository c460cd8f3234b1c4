/*
 * Provides the kernel's download and HTTP calls through URLConnection, with 10-second connect and
 * read timeouts. addDownload runs on the caller's thread: it opens the stream and resolves the
 * target path. It then either reports an existing file as finished, or copies the stream into a
 * newly created file and reports onFinish or onFailed. httpRequest returns a response that wraps
 * the open input stream, or null on any failure.
 */
package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class NebulaTransportService implements RVTransportService {
    @Override
    public void addDownload(RVDownloadRequest rvDownloadRequest, RVDownloadCallback rvDownloadCallback) {
        try {
            String url = rvDownloadRequest.getDownloadUrl();
            URL urlConnect = new URL(url);
            // The stream is opened before the existing-file check, so a connection error reports
            // failure even when the file is already on disk.
            URLConnection connection = urlConnect.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream input = connection.getInputStream();
            String fileName = rvDownloadRequest.getDownloadFileName();
            if (fileName == null || "".equals(fileName.trim())) {
                // Without a file name, the last url segment is used with its slash, so
                // ".../pkg/a.zip" gives "/a.zip". A given name "a.zip" also becomes "/a.zip", so
                // both cases begin with a separator before combinePath.
                fileName = rvDownloadRequest.getDownloadUrl().substring(rvDownloadRequest.getDownloadUrl().lastIndexOf("/"));
            } else {
                fileName = "/" + fileName;
            }
            String downloadDir = rvDownloadRequest.getDownloadDir();
            String path = FileUtils.combinePath(downloadDir, fileName);
            RVLogger.d("AriverInt:NebulaTransportService", "path:" + path);

            // An existing file counts as complete and is not downloaded again, whatever its size
            // or content.
            if (FileUtils.exists(new File(path))) {
                IOUtils.closeQuietly(input);
                rvDownloadCallback.onFinish(path);
                return;
            }

            boolean isFileCreated = FileUtils.create(path);
            if (!isFileCreated) {
                IOUtils.closeQuietly(input);
                // Code 2 is used here and in the outer catch. Code 1 is used only for failures
                // while copying.
                rvDownloadCallback.onFailed(path, 2, "create file failed");
                return;
            }
            byte[] buffer = IOUtils.getBuf(1024);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(path);
                int len;
                while ((len = input.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                rvDownloadCallback.onFinish(path);
            } catch (Exception e) {
                RVLogger.e("AriverInt:NebulaTransportService", "input error" + e);
                IOUtils.closeQuietly(fileOutputStream);
                // The partial file is deleted so that a later call cannot pass the exists check
                // above with an incomplete download.
                new File(path).delete();
                rvDownloadCallback.onFailed(path, 1, e.getMessage());
            } finally {
                // The pooled buffer from getBuf goes back to the pool on every path through the
                // copy.
                IOUtils.returnBuf(buffer);
                IOUtils.closeQuietly(fileOutputStream);
                IOUtils.closeQuietly(input);
            }
        } catch (Throwable tr) {
            RVLogger.e("AriverInt:NebulaTransportService", "download app exception." + tr);
            // The path is reported as null because the failure may happen before the path is
            // built.
            rvDownloadCallback.onFailed(null, 2, tr.getMessage());
        }
    }

    @Override
    public RVHttpResponse httpRequest(RVHttpRequest rvHttpRequest) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            String url = rvHttpRequest.getUrl();
            URL urlConnect = new URL(url);
            connection = (HttpURLConnection) urlConnect.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // HttpURLConnection.getInputStream throws for status 400 and above, so those responses
            // give null rather than a response carrying that status.
            inputStream = connection.getInputStream();
            RVHttpResponse response = new RVHttpResponse();
            // The stream stays open inside the response, and the caller must read and close it.
            response.setResStream(inputStream);
            response.setStatusCode(connection.getResponseCode());
            response.setHeaders(connection.getHeaderFields());
            return response;
        } catch (Throwable tr) {
            RVLogger.e("AriverInt:NebulaTransportService", "download app exception." + tr);
        }
        return null;
    }

}
