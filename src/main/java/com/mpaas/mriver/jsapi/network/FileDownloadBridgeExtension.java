/*
 * Saves the resource a mini app names by URL into its per-app, per-user temp cache and answers
 * with the local path, and lets the app cancel such a download. downloadFile sends strings that
 * start with "http" to downloadFromUrl and every other string to downloadBase64Image.
 * downloadFromUrl first tries tryUseCachedFile and otherwise streams a GET response to disk. While
 * a URL download runs, its DownloadFileHandle sits in downloadHandles under the task id.
 * operateDownloadTask sets that handle's abort flag, and the read loop checks it before every
 * chunk. Progress reaches the render as "downloadTaskStateChange" events.
 */
package com.mpaas.mriver.jsapi.network;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils;
import com.alibaba.ariver.commonability.file.FileCache;
import com.alibaba.ariver.commonability.file.H5ResourceHandlerUtil;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.point.network.WebResourceResponseHandlePoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.jsapi.storage.ConfigCenter;
import com.mpaas.mriver.jsapi.util.MRCookieUtil;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class FileDownloadBridgeExtension extends SimpleBridgeExtension {
    /**
     * Keyed by the string form of the task id. An entry lives only from the put in downloadFromUrl
     * to the remove in its finally block, so operateDownloadTask can cancel a task only inside
     * that window.
     */
    private Map<String/*downloadTaskId*/, DownloadFileHandle> downloadHandles = new ConcurrentHashMap<>();

    private static final String TAG = "FileDownloadBridgeExten";
    /**
     * Does nothing when callback is null. Every failure routed here carries error code 12, and
     * errorMessage is added only for a non-null message.
     */
    private static void sendErrorResponse(BridgeCallback callback, String errorMsg) {
        if(callback != null) {
            JSONObject errorMap = new JSONObject();
            errorMap.put("error", 12);//其余一律给12:其它错误
            if(errorMsg != null) {
                errorMap.put("errorMessage", errorMsg);
            }
            callback.sendJSONResponse(errorMap);
        }
    }

    private static void notifyProgress(
            String downloadTaskId,
            Page page,
            long totalBytesWritten,
            long totalBytesExpectedToWrite) {

        // Events are skipped for an empty id, and page is not touched in that case.
        if(TextUtils.isEmpty(downloadTaskId)) {
            RVLogger.d(TAG, "empty task id, won't notify progress change.");
            return;
        }

        JSONObject param = new JSONObject();
        param.put("downloadTaskId", downloadTaskId);
        // Percent is rounded: 512 of 2048 bytes gives 25. A total of 0 or less means the size is
        // unknown, so 100 is reported instead of dividing by zero.
        param.put("progress", totalBytesExpectedToWrite > 0 ? Math.round((float) totalBytesWritten / totalBytesExpectedToWrite * 100) : 100);
        param.put("totalBytesWritten", totalBytesWritten);
        param.put("totalBytesExpectedToWrite", totalBytesExpectedToWrite);
        MREngineUtils.sendToRender(page.getRender(), "downloadTaskStateChange", param, null);
    }

    /**
     * Answers callback on a cache hit, an error status, a failure or success, but an aborted task
     * returns with no response. A successful image is also passed on after the streams are closed.
     */
    private void downloadFromUrl(
            String downloadTaskId,
            String url, Page page,
            JSONObject requestParams,
            BridgeCallback callback) {
        String extension = null;
        String type = "";
        // A cache hit answers the callback itself, so no handle is registered and no request is
        // made.
        if(tryUseCachedFile(url, callback, page)) {
            return;
        }

        String tempFilePath = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean success = false;
        try {
            DownloadFileHandle handle = new DownloadFileHandle();
            // Only a non-empty id is registered, so only such tasks can be cancelled.
            if(!TextUtils.isEmpty(downloadTaskId)) {
                handle.downloadTaskId = downloadTaskId;
                downloadHandles.put(downloadTaskId, handle);
            }

            URL myUrl = new URL(url);
            HttpURLConnection httpConn = (HttpURLConnection) myUrl.openConnection();
            httpConn.setRequestMethod("GET");
            // Only a 60-second read timeout is set; the connect timeout keeps the connection's
            // default.
            httpConn.setReadTimeout(60000);
            //处理自定义header
            applyRequestHeaders(url, httpConn, requestParams);
            //请求远程url
            httpConn.connect();
            int responseCode = httpConn.getResponseCode();

            // Error statuses count as failure only when this config switch is on; otherwise the
            // error body is saved like any other response.
            if(responseCode >= 400 && ConfigCenter.enableCheckDownloadUrl()) {
                sendErrorResponse(callback, "download failed");
                return;
            }

            boolean isGzip = false;
            String contentType = null;
            long contentLength = 0;
            //处理GZIP
            String contentEncoding = httpConn.getContentEncoding();
            // The gzip flag alone does nothing; the stream is unwrapped below only if
            // ConfigCenter.enableGZIP() also holds.
            if("gzip".equalsIgnoreCase(contentEncoding)) {
                isGzip = true;
            }
            //根据返回数据的类型，生成本地缓存文件名
            contentType = httpConn.getContentType();
            if(!TextUtils.isEmpty(contentType)) {
                // type is the file category later used to build apFilePath. extension comes from
                // MimeTypeMap, so "image/png" gives "png".
                type = AOMPFileTinyAppUtils.getTypeFromMimeType(contentType);
                extension = getExtensionFromMimeType(contentType);
            }
            // getContentLength returns -1 when the header is absent, which selects the available()
            // fallback below.
            contentLength = httpConn.getContentLength();
            //处理Cookie
            Map<String, List<String>> headerFields = httpConn.getHeaderFields();
            // Header names are matched case-insensitively, and each Set-Cookie value is stored for
            // url, so applyRequestHeaders sends them on later requests.
            for(String key : headerFields.keySet()) {
                if("set-cookie".equalsIgnoreCase(key)) {
                    for(String cookie : headerFields.get(key)) {
                        MRCookieUtil.setCookie(url, cookie);
                        RVLogger.d(TAG, "insert cookie:" + cookie + " , for " + url);
                    }

                }
            }

            //Content-Type为空，或者根据Content-Type没拿到后缀名的话，尝试从url推
            if(TextUtils.isEmpty(extension)) {
                extension = FileUtils.getFileExtensionFromUrl(url);
            }
            FileCache fileCache = new FileCache(MRAppUtil.getAppContext(), page.getApp().getAppId(), MRAccountUtil.getUserId());
            // tryUseCachedFile asks getTempPath with the URL's own extension. A later call finds
            // this file only when the extension chosen here is the same one.
            tempFilePath = fileCache.getTempPath(MRAppUtil.getAppContext(), url, extension);
            // The path is recorded before any bytes are written, so the abort cleanup in finally
            // can delete a partial file.
            handle.tempFilePath = tempFilePath;//存放tempFilePath到缓存
            FileUtils.create(tempFilePath);//保证文件已创建
            //writeToFile
            File file = new File(tempFilePath);
            fileOutputStream = new FileOutputStream(file);
            inputStream = httpConn.getInputStream();
            if(isGzip && ConfigCenter.enableGZIP()) {
                inputStream = new GZIPInputStream(inputStream);
            }
            // Without a Content-Length, available() counts only bytes readable without blocking
            // and may be 0. With a total of 0, every chunk sends an event that reports 100.
            long totalSize = contentLength > 0 ? contentLength : inputStream.available();
            byte[] buffer = new byte[1024];
            long writeSize = 0;
            //控制每1%通知一次
            float recordProgress = 0;
            float progress = 0;
            int cnt = -1;
            // abort is read before each read, so after a cancel at most the chunk in hand is
            // written.
            while (!handle.abort && (cnt = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, cnt);
                writeSize += cnt;
                handle.totalBytesWritten = writeSize;
                handle.totalBytesExpectedToWrite = totalSize;

                // Example: with 1,000,000 bytes in 1024-byte chunks, chunk 1 rounds to 0 and is
                // skipped, and chunk 5 (5120 bytes) rounds to 1 and is sent. The equality test
                // forces an event when the written count reaches the expected total.
                if(totalSize > 0) {
                    progress = Math.round((float)writeSize / totalSize * 100);
                    if(progress > recordProgress || handle.totalBytesWritten == handle.totalBytesExpectedToWrite) {
                        //over 1% or reach end of stream, record it.
                        recordProgress = progress;
                    }else{
                        //we don't need this
                        continue;
                    }
                }

                // When the total is unknown, progress stays 0 here while notifyProgress still
                // reports 100.
                handle.progress = progress;
                notifyProgress(downloadTaskId, page, writeSize, totalSize);
            }

            fileOutputStream.flush();

            // The file is deleted by the finally block, since the handle is still registered with
            // abort set.
            if(handle.abort) {
                return;
            }

            String encodedUrl = AOMPFileTinyAppUtils.encodeToLocalId(tempFilePath);
            // When Content-Type gave no category, one is guessed from the MIME type of the URL.
            if(TextUtils.isEmpty(type)) {
                type = AOMPFileTinyAppUtils.getTypeFromMimeType(FileUtils.getMimeType(url));
            }
            String apFilePath = H5ResourceHandlerUtil.localIdToUrl(encodedUrl, type);
            JSONObject output = new JSONObject();
            output.put("tempFilePath", tempFilePath);
            output.put("apFilePath", apFilePath);
            // Set before the response is sent, so an exception thrown afterwards does not delete
            // the finished file.
            success = true;
            callback.sendJSONResponse(output);
            try{
                // Only logs whether the file exists; the result does not change the response.
                boolean notExist = !new File(tempFilePath).exists();
                RVLogger.d(TAG, "tempPath:" + tempFilePath + ";apFilePath:" + apFilePath + ";error:"+notExist);
            }catch (Exception e){
                RVLogger.d(TAG, "tempPath:" + tempFilePath + ";apFilePath:" + apFilePath );
            }
        }catch (Throwable th) {
            // A malformed URL, an I/O error or a gzip failure all end here and get error 12 with
            // the exception text.
            RVLogger.e(TAG, th);
            //下载未完成，删除不完整的文件
            if(!success && !TextUtils.isEmpty(tempFilePath)) {
                new File(tempFilePath).delete();
            }
            //callback error
            sendErrorResponse(callback, th.toString());
        } finally {
            //关闭流
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(fileOutputStream);
            // After this remove, operateDownloadTask no longer finds the task.
            // ConcurrentHashMap.remove needs a non-null key, and downloadFile always passes one.
            DownloadFileHandle handle = downloadHandles.remove(downloadTaskId);
            //如果终止了，需要删除文件
            if(handle != null
                    && handle.abort
                    && !TextUtils.isEmpty(handle.tempFilePath)) {
                try {
                    //删除文件
                    new File(handle.tempFilePath).delete();
                } catch (Throwable ignore) {
                    RVLogger.e(TAG, ignore);
                }
            }
        }

        // Runs after the response was sent and the streams were closed. The whole image is read
        // into memory and given to this page's WebResourceResponseHandlePoint along with the
        // source url.
        if(success && TextUtils.equals(type, "image") && !TextUtils.isEmpty(tempFilePath)) {
            JSONObject extParam = new JSONObject();
            byte[] fileBytes = com.mpaas.mriver.jsapi.util.FileUtils.fileToByte(new File(tempFilePath));
            WebResourceResponseHandlePoint webResourceResponseHandlePoint = ExtensionPoint.as(WebResourceResponseHandlePoint.class).node(page).create();
            webResourceResponseHandlePoint.onHandleResponse(url, false, false, fileBytes, "", extParam);
        }
    }

    /**
     * Has no handle, so it cannot be cancelled. It sends one progress event with equal written and
     * expected counts.
     */
    private static void downloadBase64Image(
            String downloadTaskId,
            String base64Image,
            BridgeCallback callback,
            Page page) {
        RVLogger.d(TAG, "url type is base64");
        JSONObject output = new JSONObject();
        // "png" stays as the extension if getExtensionFromBase64 throws.
        String imageExtension = "png";
        Bitmap bitmap = null;

        try {
            imageExtension = H5ImageUtil.getExtensionFromBase64(base64Image);
            bitmap = H5ImageUtil.base64ToBitmap(base64Image);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

        // Any decode failure, thrown or returned as null, is reported as an invalid parameter.
        if (null == bitmap) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        FileCache fileCache = new FileCache(MRAppUtil.getAppContext(), page.getApp().getAppId(), MRAccountUtil.getUserId());
        // The base64 string itself serves as the key for the temp path.
        String tempPath = fileCache.getTempPath(MRAppUtil.getAppContext(), base64Image, imageExtension);
        try {
            boolean created = FileUtils.create(tempPath, true);
            // If the file is not created, output stays empty and the error branch below answers.
            if(created) {
                H5ImageUtil.writeImage(bitmap, Bitmap.CompressFormat.PNG, tempPath);
                long total = 0;
                if(bitmap != null) {
                    // This is the in-memory bitmap size, not the file size. A 100-row bitmap with
                    // 400 row bytes gives 40000.
                    total = bitmap.getHeight() * bitmap.getRowBytes();
                }
                notifyProgress(downloadTaskId, page, total, total);

                String encodedUrl = AOMPFileTinyAppUtils.encodeToLocalId(tempPath);
                String apFilePath = H5ResourceHandlerUtil.localIdToUrl(encodedUrl, "image");
                output.put("tempFilePath", tempPath);
                output.put("apFilePath", apFilePath);
            }
        } catch (Throwable th) {
            RVLogger.e(TAG, th);
        }

        // Output is filled only after every step succeeded, so an empty object means creation
        // failed or something threw.
        if (output.size() == 0) {
            //errorCode 12，其它错误
            output.put("error", 12);
            output.put("errorMessage", "保存失败");
        }

        callback.sendJSONResponse(output);
    }

    /**
     * Stored cookies for the URL go first. Then each entry of the request's "header" object is
     * added with addRequestProperty, which appends to existing values instead of replacing them.
     */
    private static void applyRequestHeaders(String urlLink,
                                            HttpURLConnection conn,
                                            JSONObject requestParams) {
        String cookie = MRCookieUtil.getCookie(urlLink);
        if(!TextUtils.isEmpty(cookie)) {
            conn.addRequestProperty("Cookie", cookie);
        }

        try {
            // A missing or non-object header, or a null requestParams, throws into the empty
            // catch, and the download goes on with the cookies only.
            JSONObject header = requestParams.getJSONObject("header");
            if (header != null && header.size() > 0) {
                Set<String> keys = header.keySet();
                for (String key : keys) {
                    conn.addRequestProperty(key, header.getString(key));
                }
            }
        }catch (Exception e) {
        }
    }

    private static boolean tryUseCachedFile(String url, BridgeCallback callback, Page page) {
        RVConfigService service = RVProxy.get(RVConfigService.class);
        // Caching stays on unless the config value is exactly "false"; the default "" leaves it
        // on.
        boolean enable = !"false".equals(service.getConfig("enable_download_file_cache", ""));
        if(enable) {
            //后缀名
            String extension = FileUtils.getFileExtensionFromUrl(url);
            FileCache fileCache = new FileCache(MRAppUtil.getAppContext(), page.getApp().getAppId(), MRAccountUtil.getUserId());
            //temp路径
            String tempPath = fileCache.getTempPath(MRAppUtil.getAppContext(), url, !TextUtils.isEmpty(extension) ? extension : "");
            File file = new File(tempPath);
            String tinyType = AOMPFileTinyAppUtils.getTypeFromMimeType(FileUtils.getMimeType(url));
            //cache命中，文件必须存在，必须不为空才算
            if(FileUtils.exists(file) && file.length() > 0) {
                String encodedUrl = AOMPFileTinyAppUtils.encodeToLocalId(tempPath);
                String apFilePath = H5ResourceHandlerUtil.localIdToUrl(encodedUrl, tinyType);
                JSONObject output = new JSONObject();
                output.put("tempFilePath", tempPath);
                output.put("apFilePath", apFilePath);
                callback.sendJSONResponse(output);
                return true;
            }
        }
        return false;
    }

    public static String getExtensionFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }

        // MimeTypeMap returns null for types it does not know.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /**
     * 下载文件到本地临时路径，非http的url按base64图片处理
     * @param url
     * @param callback
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void downloadFile(
               @BindingParam(required = true, value = "url") String url,
               @BindingParam(value = "downloadTaskId") int downloadTaskId,
               @BindingRequest JSONObject requestParams,
               @BindingCallback BridgeCallback callback,
               @BindingNode(Page.class) Page page) {
        String downloadTaskIdStr;
        try{
            downloadTaskIdStr = String.valueOf(downloadTaskId);
        } catch (Throwable th) {
            RVLogger.e(TAG, th);
            downloadTaskIdStr = "";
        }

        RVLogger.d(TAG, "downloadFile, url is " + url);
        RVLogger.d(TAG, "downloadFile, downloadTaskId is " + downloadTaskIdStr);

        //检查required参数
        if(TextUtils.isEmpty(url)) {
             callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // The prefix test also covers "https". Any other string, not only base64 data, goes to the
        // image path.
        if(!url.startsWith("http")) {//base64图片
            downloadBase64Image(downloadTaskIdStr, url, callback, page);
        } else {
            downloadFromUrl(downloadTaskIdStr, url, page, requestParams, callback);
        }

    }

    /**
     * The only operation handled is a cancel. SUCCESS is returned even when no running task has
     * the id, and the id must match the key form, for example "3".
     */
    @ActionFilter
    @AutoCallback
    public BridgeResponse operateDownloadTask(
            @BindingParam(required = true, value = "downloadTaskId") String downloadTaskId
            ) {
        if(downloadHandles.containsKey(downloadTaskId)) {
            DownloadFileHandle handle = downloadHandles.get(downloadTaskId);
            handle.abortTask();
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * Fields are written by the downloading thread. Only abort is volatile, because
     * operateDownloadTask sets it from a different call.
     */
    private static class DownloadFileHandle {
        //保存创建的文件，如果取消，需要删除
        public String tempFilePath = null;
        //下载过程中的信息
        public String downloadTaskId;
        public float progress;
        public long totalBytesWritten;
        public long totalBytesExpectedToWrite;
        //取消标志位
        public volatile boolean abort = false;

        final void abortTask() {
            this.abort = true;
        }
    }


}
