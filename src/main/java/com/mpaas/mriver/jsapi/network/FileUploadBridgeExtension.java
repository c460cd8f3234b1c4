/*
 * Uploads a local file for a mini-program page as an HTTP multipart POST, reports progress to the
 * page, and returns the server's response through the bridge callback. uploadFile checks and
 * resolves the path, registers an UploadFileTaskHandler in uploadTasks and may show a progress
 * dialog. A config switch then picks one of two uploaders: UploadFile, which sends through
 * H5NetworkManager and counts bytes with ProgressMultipartEntity and CountingOutputStream, or
 * UploadFileHttpConnect, which writes the multipart body by hand over HttpURLConnection and
 * reports through UploadFileTaskListener. operateUploadTask cancels a registered task by id. Both
 * uploaders end by dismissing the dialog and removing the handler from uploadTasks.
 */
package com.mpaas.mriver.jsapi.network;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils;
import com.alibaba.ariver.commonability.file.TinyAppFileUtils;
import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.point.network.WebResourceResponseHandlePoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.utils.Utils;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.common.transport.http.multipart.FilePart;
import com.alipay.mobile.common.transport.http.multipart.MultipartEntity;
import com.alipay.mobile.common.transport.http.multipart.Part;
import com.alipay.mobile.common.transport.http.multipart.StringPart;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.base.view.proxy.JSBridgeResponseProxy;
import com.mpaas.mriver.jsapi.util.FileUtils;
import com.mpaas.mriver.jsapi.util.MRCookieUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;

/**
 * Bridge extension that exposes the uploadFile and operateUploadTask bridge calls; the two share
 * live tasks only through uploadTasks.
 */
public class FileUploadBridgeExtension extends SimpleBridgeExtension {

    /**
     * Live tasks keyed by the decimal string of uploadTaskId. A concurrent map because the bridge
     * thread adds and removes entries while upload threads remove them in onComplete. Registering
     * a second task under the same id replaces the first entry.
     */
    private Map<String, UploadFileTaskHandler> uploadTasks = new ConcurrentHashMap<String, UploadFileTaskHandler>();

    private static String resolveFilePath(String filePath, String localId) {
        if (!TextUtils.isEmpty(localId)) {
            RVFileAbilityProxy proxy = RVProxy.get(RVFileAbilityProxy.class);
            filePath = proxy.queryPathByLocalId(localId);
        } else {
            if (!TextUtils.isEmpty(filePath) && filePath.startsWith("https://resource/")) {
                filePath = AOMPFileTinyAppUtils.transferApPathToLocalPath(filePath);
            }
        }
        return filePath;
    }

    /**
     * Per-task state shared between the bridge thread, the main thread (dialog) and the upload
     * thread. abort and future are volatile so that a cancel from operateUploadTask is seen by the
     * worker.
     */
    private static class UploadFileTaskHandler {
        public volatile boolean abort = false;
        public volatile Future future;
        /**
         * Progress is a whole percentage stored as a float; lastProgress holds the last value sent
         * to the page so repeated equal percentages can be skipped.
         */
        public float progress;
        public float lastProgress;
        /**
         * Byte counters used only by the UploadFile path; the HttpURLConnection path keeps its own
         * local counters in writeBody.
         */
        public long totalBytesWritten;
        public long totalBytesExpectedToWrite;
        private final String taskId;
        /**
         * Set on the main thread only after the dialog is shown, so it stays null when hideLoading
         * is true or the task was aborted first.
         */
        private volatile Dialog dialog;

        public UploadFileTaskHandler(String taskId) {
            this.taskId = taskId;
        }

        /**
         * Sets abort before cancelling the future so that code checking abort sees it at once.
         * Cancelling the future makes a worker blocked in future.get() throw
         * CancellationException. The HttpURLConnection path has no future and stops only by
         * polling abort.
         */
        final void cancel() {
            abort = true;
            if (future != null) {
                future.cancel(true);
            }
        }
    }

    /**
     * Posts dialog creation to the main thread, so this returns before the dialog exists. The
     * dialog can be cancelled by the back key but not by touching outside it.
     */
    private void showProgressDialog(final boolean hideLoading, final Activity activity, final UploadFileTaskHandler handler) {

        if (hideLoading) {//不需要显示loading 弹框
            return;
        }

        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {

                AUProgressDialog dialog = new AUProgressDialog(activity);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setProgressVisiable(true);
                // Checked on the main thread just before showing, so a task cancelled in the
                // meantime does not leave a dialog behind.
                if (!handler.abort) {
                    dialog.show();
                    handler.dialog = dialog;
                }
            }
        });
    }

    /**
     * Registers the handler before the upload starts, so operateUploadTask can find and cancel it
     * while the request is in flight.
     */
    private UploadFileTaskHandler createTaskHandler(String taskId) {
        UploadFileTaskHandler handler = new UploadFileTaskHandler(taskId);
        uploadTasks.put(taskId, handler);
        return handler;
    }

    /**
     * Only cancels: any call with a known id aborts that task, dismisses its dialog and forgets
     * it. An unknown id is ignored, and the reply is SUCCESS in both cases.
     */
    @ActionFilter
    @AutoCallback
    public BridgeResponse operateUploadTask(@BindingParam(value = {"uploadTaskId"}, required = true) int uploadTaskId) {
        String taskId = String.valueOf(uploadTaskId);
        final UploadFileTaskHandler handler = uploadTasks.get(taskId);
        if (handler != null) {
            handler.cancel();
            // dialog may still be null if the main thread has not yet run showProgressDialog's
            // runnable; that runnable then sees abort and does not show it.
            if (handler.dialog != null) {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.dialog.dismiss();
                        } catch (Throwable e) {
                            RVLogger.e("jsapi:FileUpload", e);
                        }
                    }
                });
            }

            // Removes the entry right away; the worker's later onComplete removes the same key
            // again, which has no effect on a ConcurrentHashMap.
            uploadTasks.remove(handler.taskId);
        }

        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void uploadFile(@BindingParam(value = {"url"}, required = true) String url,
                           @BindingParam(value = {"filePath"}, required = false) String filePath,
                           @BindingParam(value = {"name"}, required = true) String fileFiled,
                           @BindingParam(value = {"localId"}, required = false) String localId,
                           @BindingParam(value = {"type"}, required = false) String fileType,
                           @BindingParam(value = {"uploadTaskId"}, required = true) int uploadTaskId,
                           @BindingParam(value = {"hideLoading"}, required = false) boolean hideLoading,
                           @BindingParam(value = {"header"}, required = false) JSONObject h,
                           @BindingParam(value = {"formData"}, required = false) JSONObject f,
                           @BindingCallback final BridgeCallback callback,
                           @BindingApiContext final ApiContext apiContext,
                           @BindingNode(Page.class) Page page) {
        // Starts as "" so a task is still keyed if conversion of the id fails.
        String taskId = "";
        try {
            taskId = String.valueOf(uploadTaskId);
        } catch (Throwable e) {
            RVLogger.e("jsapi:FileUpload", e);
        }

        // Rejects the call only when both sources are missing; either one alone is enough.
        if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(localId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        if (FileUtils.isLocalPath(filePath)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        if (!TextUtils.isEmpty(filePath)) {
            // Applied only to a non-empty filePath, so a localId-only call reaches the later
            // checks with filePath still empty.
            filePath = AOMPFileTinyAppUtils.getLocalPathFromId(filePath);
        }
        // Rejects any path that still contains a parent-directory reference after id mapping, so a
        // path cannot climb out of its directory.
        if (TinyAppFileUtils.containsRelativeParentPath(filePath)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        //去掉 file:// 前缀
        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file://")) {
            filePath = filePath.replaceAll("file://", "");
        }
        // Blocks uploads from inside the app's data directory (the parent of getFilesDir()) only
        // when config h5_uploadFile_dataPath is "no", in any letter case; with any other value or
        // none the upload proceeds. Any exception thrown by this check is logged and the checks
        // continue.
        try {
            //如果时data路径 不允许上传
            if (MRAppUtil.getAppContext().getFilesDir() != null && filePath.contains(MRAppUtil.getAppContext().getFilesDir().getParent())) {
                //默认可以upload
                String h5_uploadFile_dataPath = RVProxy.get(RVConfigService.class).getConfig("h5_uploadFile_dataPath", null);
                if ("no".equalsIgnoreCase(h5_uploadFile_dataPath)) {
                    callback.sendBridgeResponse(BridgeResponse.newError(11, "can not upload " + filePath));
                    return;
                }
            }
        } catch (Throwable e) {
            RVLogger.e("jsapi:FileUpload", e);
        }
        // Runs after the data-directory check, so a path that comes from localId is not subject to
        // that policy.
        filePath = resolveFilePath(filePath, localId);
        if (TextUtils.isEmpty(filePath)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // Error 11 with a message is used both for the data-directory policy and for a missing
        // file.
        if (!FileUtils.checkFile(filePath)) {
            //上传文件不存在
            callback.sendBridgeResponse(BridgeResponse.newError(11, "文件不存在"));
            return;
        }
        // Registered before the dialog is requested, so showProgressDialog can see abort if a
        // cancel arrives in between.
        UploadFileTaskHandler handler = createTaskHandler(taskId);
        showProgressDialog(hideLoading, apiContext.getActivity(), handler);
        // Config H5_uploadFile_useHttpConnect set to "yes" picks the HttpURLConnection uploader;
        // any other value or none uses H5NetworkManager.
        String useHttpConnect = RVProxy.get(RVConfigService.class).getConfig("H5_uploadFile_useHttpConnect", null);
        if ("yes".equalsIgnoreCase(useHttpConnect)) {
            // run() is called directly, so this path blocks the current network thread until the
            // upload and response reading finish.
            new UploadFileHttpConnect(filePath, fileFiled, url, h, f, fileType, page, new UploadFileTaskListener(handler, apiContext, callback, uploadTasks)).run();
        } else {
            // The H5NetworkManager path is handed to the URGENT executor, so uploadFile returns at
            // once and the callback is answered later from that thread.
            RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
            executorService.getExecutor(ExecutorType.URGENT).execute(new UploadFile(apiContext, callback, handler,
                    filePath, fileFiled, url, h, f, fileType, page));
        }
    }

    /**
     * Uploads through H5NetworkManager. It builds the multipart entity with a byte-counting
     * stream, waits on the returned future, and answers the callback once. The finally block
     * always dismisses the dialog and unregisters the task.
     */
    private class UploadFile implements Runnable {
        ApiContext apiContext;
        BridgeCallback callback;
        UploadFileTaskHandler taskHandler;
        String filePath;
        String fieldName;
        String url;
        JSONObject header;
        JSONObject formData;
        /**
         * Set when a response has been sent, so the finally block does not add the generic error 9
         * after a success or a Throwable failure.
         */
        boolean responded = false;
        String fileType;
        Page page;

        public UploadFile(ApiContext apiContext, BridgeCallback callback, UploadFileTaskHandler taskHandler,
                          String filePath, String fieldName, String url,
                          JSONObject header, JSONObject formData, String fileType, Page page) {
            this.apiContext = apiContext;
            this.callback = callback;
            this.taskHandler = taskHandler;
            this.filePath = filePath;
            this.fieldName = fieldName;
            this.url = url;
            this.header = header;
            this.formData = formData;
            this.fileType = fileType;
            this.page = page;
        }

        /**
         * Error replies carry the JSON field error=12 plus the exception text, unlike
         * onFailure(int), which sends a BridgeResponse error with an empty message.
         */
        private void sendErrorResponse(BridgeCallback callback, final String message) {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("error", 12);
                if (message != null) {
                    data.put("errorMessage", message);
                }
                callback.sendJSONResponse(data);
            }
        }

        /**
         * Called from the finally block of run for every outcome.
         */
        public void onComplete() {
            if (taskHandler.dialog != null) {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            taskHandler.dialog.dismiss();
                        } catch (Throwable e) {
                            RVLogger.e("jsapi:FileUpload", e);
                        }
                    }
                });
            }

            uploadTasks.remove(taskHandler.taskId);
        }

        public void onFailure(int code) {
            callback.sendBridgeResponse(BridgeResponse.newError(code, ""));
        }

        public void onFailure(Throwable e) {
            sendErrorResponse(callback, e.toString());
        }

        /**
         * Order: form fields first, then the file part; Content-Type is taken out of the request
         * headers and used as the file part's type; then the request is enqueued and the thread
         * blocks until the response is read.
         */
        public void run() {
            try {
                File file = new File(filePath);
                RVLogger.d("jsapi:FileUpload", "file " + file.getAbsolutePath());
                List<Part> parts = new ArrayList<Part>();
                // Each form field becomes a text part in the map's iteration order. A null value
                // is sent as "", and a field whose part cannot be built is logged and skipped.
                if (formData != null && !formData.isEmpty()) {
                    Iterator<String> iterator = formData.keySet().iterator();
                    while (iterator.hasNext()) {//非file 字段
                        try {
                            String key = iterator.next();
                            String value = "";
                            if (formData.get(key) != null) {
                                value = formData.get(key).toString();
                            }
                            StringPart stringPart = new StringPart(key, value);
                            parts.add(stringPart);
                        } catch (Throwable e) {
                            RVLogger.e("jsapi:FileUpload", e);
                        }

                    }
                }

                String contentType = null;
                // Unless config h5_uploadFile_type is "no", a Content-Type request header becomes
                // the file part's content type and is removed, so the header loop below does not
                // send it as a request header. If both spellings are present, the lowercase one is
                // read second and wins.
                if (header != null && !"no".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("h5_uploadFile_type", null))) {
                    if (header.containsKey("Content-Type")) {
                        contentType = header.getString("Content-Type");
                        RVLogger.d("jsapi:FileUpload", "type " + contentType);
                        header.remove("Content-Type");
                    }
                    if (header.containsKey("content-type")) {
                        contentType = header.getString("content-type");
                        RVLogger.d("jsapi:FileUpload", "type " + contentType);
                        header.remove("content-type");
                    }
                }

                FilePart part = null;
                // With no Content-Type header the file part gets an empty content type string.
                if (!TextUtils.isEmpty(contentType)) {
                    part = new FilePart(fieldName, file, contentType);
                } else {
                    part = new FilePart(fieldName, file, "");
                }
                parts.add(part);
                ProgressMultipartEntity entity = new ProgressMultipartEntity(parts);
                // The full multipart length (all parts), so percentages cover the form fields as
                // well as the file.
                taskHandler.totalBytesExpectedToWrite = entity.getContentLength();
                final JSONObject progressData = new JSONObject();
                final JSONObject res = new JSONObject();
                // progressData and res are built once and reused, so each event overwrites the
                // same four keys before being sent to the page.
                entity.setProgressListener(new ProgressListener() {
                    @Override
                    public void transferred(long totalBytesWritten) {
                        // Ignores writes once the total has been reached, so bytes written after
                        // that point do not send another 100% event.
                        if (taskHandler.totalBytesWritten == taskHandler.totalBytesExpectedToWrite) {
                            return;
                        }
                        taskHandler.totalBytesWritten = totalBytesWritten;
                        // If the entity length is zero or unknown (not positive), progress stays
                        // at its last value and every write sends an event.
                        if (taskHandler.totalBytesExpectedToWrite > 0) {
                            // Example: of 200000 bytes, after 1024 written 1024/200000*100 =
                            // 0.512, which rounds to 1 and is sent; after 2048 it is 1.024, which
                            // also rounds to 1 and is skipped by the check below.
                            taskHandler.progress = Math.round((taskHandler.totalBytesWritten / (float) taskHandler.totalBytesExpectedToWrite) * 100);

                            // Sends only when the rounded percentage goes up, or on the final
                            // write where written equals expected, so the page gets about one
                            // event per percent.
                            if (taskHandler.progress <= taskHandler.lastProgress && taskHandler.totalBytesWritten != taskHandler.totalBytesExpectedToWrite) {
                                //继续写，不通知
                                return;
                            }
                            taskHandler.lastProgress = taskHandler.progress;
                        }
                        progressData.put("uploadTaskId", taskHandler.taskId);
                        progressData.put("progress", taskHandler.progress);
                        progressData.put("totalBytesWritten", taskHandler.totalBytesWritten);
                        progressData.put("totalBytesExpectedToWrite", taskHandler.totalBytesExpectedToWrite);
                        res.put("data", progressData);
                        MREngineUtils.sendToRender(page.getRender(), "uploadTaskStateChange", res, null);
                    }
                });
                // The two nulls are the request's remaining constructor arguments; method, timeout
                // and headers are set on the request below.
                H5HttpUrlRequest request = new H5HttpUrlRequest(
                        url, entity, null, null);
                request.setRequestMethod("POST");
                // 60 * 1000 milliseconds, i.e. a 60-second timeout.
                request.setTimeout(60 * 1000);
                request.setAsyncMonitorLog(true);
                String bizId = "";
                String version = "";
                if (page != null && page.getApp() != null) {
                    bizId = page.getApp().getAppId();
                    version = page.getApp().getAppVersion();
                }
                // Logged as "appId|version"; both are empty when there is no page or app.
                request.setBizLog(bizId + "|" + version);
                H5HttpCallback h5Callback = new H5HttpCallback(url);

                request.setTransportCallback(h5Callback);
                // Caller headers go first, then accept and connection are added. Each value is
                // turned into text with toString().
                if (header != null && !header.isEmpty()) {
                    for (String key : header.keySet()) {
                        String value = header.get(key).toString();
                        request.addHeader(key, value);
                    }
                }
                // Added after the caller's headers, whatever the caller passed for these names.
                request.addHeader("accept", "*/*");
                request.addHeader("connection", "Keep-Alive");
                if (page != null && page.getRender() != null) {
                    request.addHeader("user-agent", page.getRender().getUserAgent());
                    if (!TextUtils.isEmpty(bizId)) {
                        request.addTags("bizId", bizId);
                    }
                }
                //添加cookie
                String cookie = MRCookieUtil.getCookie(url);
                // Cookies stored for the URL, including those saved from earlier upload responses,
                // go out with the request.
                if (!TextUtils.isEmpty(cookie)) {
                    //add cookie
                    request.addHeader("Cookie", cookie);
                    RVLogger.d("jsapi:FileUpload", "add cookie:" + cookie + " , for h5HttpUrlRequest");
                }
                H5NetworkManager h5NetworkManager = new H5NetworkManager(Utils.getContext());
                Future future = h5NetworkManager.enqueue(request);
                // Stored so cancel() can cancel this future; a cancel that comes before this line
                // only sets abort.
                taskHandler.future = future;
                if (future != null) {
                    // Blocks until the response arrives or the future is cancelled; cancellation
                    // surfaces as CancellationException in the catch below.
                    H5HttpUrlResponse response = (H5HttpUrlResponse) future
                            .get();
                    // A null response, a response without headers or one without a body stream
                    // sends nothing here, so the finally block answers with error 9.
                    if (response != null && response.getHeader() != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("url", url);
                        params.put("path", filePath);
                        Map<String, String> data = new HashMap<>();
                        data.put("code", "" + response.getCode());
                        // Reports the URL, local path and status code to the response proxy before
                        // the body is read.
                        RVProxy.get(JSBridgeResponseProxy.class).postHandle("uploadFile", params, page, data);
                        if (response.getInputStream() != null) {
                            boolean isGzip = false;
                            JSONObject headers = new JSONObject();
                            Header[] allHeaders = response.getHeader().getAllHeaders();
                            // Every named response header is copied into the result JSON, with
                            // later duplicates of a name replacing earlier ones.
                            if (allHeaders != null && allHeaders.length > 0) {
                                for (Header header : allHeaders) {
                                    String headerKey = header.getName();
                                    if (headerKey == null) {
                                        continue;
                                    }
                                    String headerValue = header.getValue();
                                    headers.put(headerKey, headerValue);
                                    // Body is decompressed only when Content-Encoding is exactly
                                    // "gzip" apart from letter case.
                                    if ("Content-Encoding".equalsIgnoreCase(headerKey) && "gzip".equalsIgnoreCase(headerValue)) {
                                        isGzip = true;
                                    }
                                    // Each Set-Cookie value is stored for the URL, so later
                                    // requests to it carry the cookie.
                                    if (headerKey.equalsIgnoreCase("set-cookie")) {
                                        MRCookieUtil.setCookie(url, headerValue);
                                        RVLogger.d("jsapi:FileUpload", "insert cookie:" + headerValue + " , for " + url);
                                    }
                                }
                            }
                            InputStream inputStream = response.getInputStream();
                            InputStream gzipStream = null;
                            if (isGzip) {
                                gzipStream = new GZIPInputStream(inputStream);
                            }
                            if (gzipStream != null) {
                                inputStream = gzipStream;
                            }
                            int len;
                            byte[] buf = new byte[1024];
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            // Reads the whole body into memory in 1 KB chunks before replying.
                            while ((len = inputStream.read(buf)) != -1) {
                                outputStream.write(buf, 0, len);
                            }
                            byte[] data1 = outputStream.toByteArray();
                            // A task aborted while the body was read gets no success reply;
                            // responded stays false, so finally sends error 9.
                            if (data1 != null && !taskHandler.abort) {
                                // Decoded with the platform default charset, whatever the response
                                // declares.
                                String result = new String(data1);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("statusCode", response.getCode());
                                jsonObject.put("data", result);
                                jsonObject.put("header", headers);
                                jsonObject.put("success", true);
                                if (callback != null) {
                                    responded = true;
                                    callback.sendJSONResponse(jsonObject);
                                }
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                onFailure(e);
            } catch (CancellationException e) {
                onFailure(e);
            } catch (Throwable e) {
                // A failure after the success reply was sent is not reported again.
                if (!responded) {
                    responded = true;
                    onFailure(e);
                }
            } finally {
                // Guarantees the caller gets a reply even when no branch above answered it.
                if (!responded) {
                    responded = true;
                    onFailure(9);
                }
                // Runs last for every outcome, so the task is unregistered only after the reply.
                onComplete();
            }
        }
    }

    // 实现上传文件的类
    private class UploadFileHttpConnect implements Runnable {
        /**
         * Uploads with HttpURLConnection and a fixed multipart boundary, writing the body by hand
         * and reporting through an UploadFileTaskListener.
         */
        String filePath;
        String fieldName;
        String url;
        JSONObject header;
        UploadFileTaskListener listener;
        JSONObject formData;
        String fileType;
        Page page;

        public UploadFileHttpConnect(String filePath, String fieldName, String url,
                                     JSONObject header, JSONObject formData, String fileType, Page page, UploadFileTaskListener listener) {

            this.filePath = filePath;
            this.fieldName = fieldName;
            this.url = url;
            this.header = header;
            this.formData = formData;
            this.fileType = fileType;
            this.page = page;
            this.listener = listener;
        }

        //拼接文件数据及POST服务器所用字段的数据
        private String buildFormPart(String fileName) {
            // Builds everything that comes before the file bytes: one text part per non-null form
            // field, then the file part's header. Fields with null values are left out here,
            // whereas the other uploader sends them as "".
            StringBuilder builder = new StringBuilder();
            if (formData != null && !formData.isEmpty()) {
                for (String key : formData.keySet()) {
                    if (formData.get(key) != null) {
                        String value = formData.get(key).toString();
                        // Each part starts with "--" plus the boundary declared in the
                        // Content-Type request header, which is why this line has two more leading
                        // dashes than that header.
                        builder.append("------WebKitFormBoundaryT1HoybnYeFOGFlBR\r\n");
                        builder.append("Content-Disposition: form-data; name=\"" + key
                                + "\"\r\n");
                        builder.append("\r\n");
                        builder.append(value + "\r\n");
                    }
                }
            }
            //添加头部
            builder.append("------WebKitFormBoundaryT1HoybnYeFOGFlBR\r\n");
            // Uses the local file name as the uploaded filename.
            builder.append("Content-Disposition: form-data; name=\"" + this.fieldName
                    + "\"; filename=\"" + fileName + "\"\r\n");
            // Only fileType "video" adds a part Content-Type; all other files are sent with no
            // part content type.
            if (TextUtils.equals(fileType, "video")) {
                builder.append("Content-Type: video/mp4;\r\n");
            }
            builder.append("\r\n");
            return builder.toString();
        }

        //设置请求信息
        private void setRequestHeaders(HttpURLConnection connection) {
            // Caller headers are set after Content-Type and Content-Length in run, so a caller
            // header with the same name replaces those values.
            if (header != null && !header.isEmpty()) {
                for (String key : header.keySet()) {
                    String value = header.get(key).toString();
                    connection.setRequestProperty(key, value);
                }
            }
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            // Always sends an empty user-agent, unlike the other uploader, which uses the render's
            // user agent.
            connection.setRequestProperty("user-agent", "");
        }

        //把文件数据写入到流中
        private void writeBody(HttpURLConnection connection, File file, byte[] fileDataHeader,
                               byte[] fileDataTail) throws IOException {
            // Writes head, file bytes and tail in that order; the byte count must match the
            // Content-Length set in run.
            OutputStream out = connection.getOutputStream();
            InputStream inputStream = new FileInputStream(file);
            out.write(fileDataHeader);

            long transferred = 0;
            // Percentages here count only the file bytes, not the head or tail.
            long totalBytesExpectedToWrite = file.length();
            float progress = 0;
            float lastProgress = 0;
            byte[] buf = new byte[1024];
            int len = 0;
            //如果终止上传，停止写
            while (!listener.canAbort()) {
                // The abort flag is checked before each 1 KB read, so a cancel stops the file copy
                // within one chunk. The tail is still written afterwards, and run then reports
                // error 9.
                len = inputStream.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
                transferred += len;
                if (totalBytesExpectedToWrite > 0) {
                    // Example: a 5000-byte file after 1024 bytes gives 1024/5000*100 = 20.48,
                    // which rounds to 20; later chunks send an event only when the rounded value
                    // goes up, or on the last chunk.
                    progress = Math.round((transferred / (float) totalBytesExpectedToWrite) * 100);

                    if (progress <= lastProgress && transferred != totalBytesExpectedToWrite) {
                        //避免回调过频繁，不通知不显示
                        //小于等于上次progress，继续写，不通知
                        continue;
                    }
                    lastProgress = progress;
                }
                // With an empty file the loop ends on the first read and no progress event is
                // sent.
                listener.onProgressUpdate(progress, transferred, totalBytesExpectedToWrite);
            }
            out.write(fileDataTail);
            out.flush();
            inputStream.close();
            out.close();
        }

        //读取响应头部
        private JSONObject readResponseHeaders(HttpURLConnection connection) {
            // Builds the header JSON and stores any Set-Cookie values for the URL as a side
            // effect.
            Map<String, List<String>> map = connection.getHeaderFields();
            JSONObject headers = new JSONObject();
            if (map != null && !map.isEmpty()) {
                //迭代
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    String key = entry.getKey();
                    // HttpURLConnection lists the status line under a null key; that entry is
                    // skipped.
                    if (entry.getKey() != null) {
                        RVLogger.d("jsapi:FileUpload", "Key : " + key + " ,Value : " + entry.getValue());
                        String value = "";
                        // Several values for one name are joined with ", "; e.g. ["a=1", "b=2"]
                        // becomes "a=1, b=2", and a Set-Cookie joined this way is stored as one
                        // string.
                        for (String item : entry.getValue()) {
                            if (TextUtils.isEmpty(value)) {
                                value = item;
                            } else {
                                value = value + ", " + item;
                            }
                        }
                        headers.put(entry.getKey(), value);
                        if (entry.getKey().equalsIgnoreCase("set-cookie")) {
                            MRCookieUtil.setCookie(url, value);
                            RVLogger.d("jsapi:FileUpload", "in UploadFileHttpConnect, insert cookie:" + value + " , for " + url);
                        }
                    }
                }
            }
            return headers;
        }

        @Override
        public void run() {
            // All outcomes end in the finally block, which disconnects and calls onComplete.
            HttpURLConnection connection = null;
            try {
                File file = new File(filePath);
                RVLogger.d("jsapi:FileUpload", "file " + file.getAbsolutePath());

                String headBoundary = buildFormPart(file.getName());
                // Closing delimiter: a line break, then "--" plus the boundary, then a final "--".
                String tailBoundary = "\r\n------WebKitFormBoundaryT1HoybnYeFOGFlBR--\r\n";

                byte[] headBoundaryBytes = headBoundary.getBytes(Charset.defaultCharset());
                byte[] tailBoundaryBytes = tailBoundary.getBytes(Charset.defaultCharset());

                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.setRequestMethod("POST");
                // The boundary here is the one used in buildFormPart without its two extra leading
                // dashes.
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----WebKitFormBoundaryT1HoybnYeFOGFlBR");
                // Declared length is head + file + tail bytes; e.g. a 180-byte head, a 5000-byte
                // file and the 46-byte tail give 5226. The head and tail are measured in the
                // default charset, the same one used to write them.
                connection.setRequestProperty("Content-Length", String.valueOf(headBoundaryBytes.length + file.length() + tailBoundaryBytes.length));
                setRequestHeaders(connection);
                connection.setConnectTimeout(60 * 1000);
                // Enables the request body; the cookie header below must be set before writeBody
                // opens the output stream.
                connection.setDoOutput(true);
                //添加cookie
                String cookie = MRCookieUtil.getCookie(url);
                if (!TextUtils.isEmpty(cookie)) {
                    //add cookie
                    connection.setRequestProperty("Cookie", cookie);
                    RVLogger.d("jsapi:FileUpload", "in UploadFileHttpConnect, add cookie:" + cookie + " , for conn");
                }
                // Sends the whole body before any response is read.
                writeBody(connection, file, headBoundaryBytes, tailBoundaryBytes);

                //如果终止上传，直接返回
                if (listener.canAbort()) {
                    // An aborted upload gets error 9 and no body is read; finally still
                    // disconnects and unregisters.
                    listener.onFailure(9);
                    return;
                }
                RVLogger.d("jsapi:FileUpload", connection.getResponseCode() + " " + connection.getResponseMessage());

                String body = "";
                // Status 400 and above read the error stream, so client and server errors still
                // produce a normal reply carrying that status code.
                InputStream responseStream = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
                if (responseStream != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
                    String output;
                    // Joins lines without separators, so line breaks in the response body are not
                    // kept.
                    while ((output = reader.readLine()) != null) {
                        body += output;
                    }
                }
                // Reads headers after the body; the status code is passed on whatever its value.
                JSONObject headers = readResponseHeaders(connection);
                listener.onSuccess(connection.getResponseCode(), body, headers);
                //如果是图片，交给WebResourceResponseHandlePoint处理
                if (FileUploadBridgeExtension.isImageFile(filePath) && page.getApp().isTinyApp()) {
                    // For image files in a tiny app, the file bytes are passed to the
                    // WebResourceResponseHandlePoint extension under the upload URL after the
                    // caller has been answered.
                    WebResourceResponseHandlePoint point = ExtensionPoint.as(WebResourceResponseHandlePoint.class).node(page).create();
                    point.onHandleResponse(url, false, false, FileUtils.fileToByte(file), "", null);
                }
            } catch (Throwable e) {
                RVLogger.e("jsapi:FileUpload", "exception detail", e);
                listener.onFailure(e);
            } finally {
                // connection is still null if URL parsing or opening failed.
                if (connection != null) {
                    connection.disconnect();
                }
                listener.onComplete();
            }
        }
    }

    /**
     * Callback target for UploadFileHttpConnect. It is static, so it reaches the task map only
     * through the reference given to its constructor, and it sends progress through the
     * ApiContext's render rather than the page's.
     */
    private static class UploadFileTaskListener {
        private final ApiContext apiContext;
        private final BridgeCallback callback;
        private final UploadFileTaskHandler taskHandler;
        private final Map<String, UploadFileTaskHandler> uploadTasks;

        public UploadFileTaskListener(UploadFileTaskHandler taskHandler, ApiContext apiContext, BridgeCallback callback,
                                      Map<String, UploadFileTaskHandler> uploadTasks) {
            this.taskHandler = taskHandler;
            this.apiContext = apiContext;
            this.callback = callback;
            this.uploadTasks = uploadTasks;
        }

        private static void sendErrorResponse(BridgeCallback callback, final String message) {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("error", 12);
                if (message != null) {
                    data.put("errorMessage", message);
                }
                callback.sendJSONResponse(data);
            }
        }

        /**
         * Polled by writeBody between chunks and by run after the body is written.
         */
        public boolean canAbort() {
            return taskHandler.abort;
        }

        public void onProgressUpdate(float progress, long totalBytesWritten, long totalBytesExpectedToWrite) {
            JSONObject data = new JSONObject();
            data.put("uploadTaskId", taskHandler.taskId);
            data.put("progress", progress);
            data.put("totalBytesWritten", totalBytesWritten);
            data.put("totalBytesExpectedToWrite", totalBytesExpectedToWrite);
            // Same event name and fields as the UploadFile path, so the page handles both
            // uploaders alike.
            MREngineUtils.sendToRender(apiContext.getRender(), "uploadTaskStateChange", data, null);
        }


        /**
         * No reply is sent for an aborted task; unlike UploadFile, nothing then sends error 9, so
         * the caller gets no response.
         */
        public void onSuccess(int statusCode, String result, JSONObject headers) {
            if (!taskHandler.abort) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("statusCode", statusCode);
                jsonObject.put("data", result);
                jsonObject.put("header", headers);
                jsonObject.put("success", true);
                callback.sendJSONResponse(jsonObject);
            }
        }

        /**
         * Called from run's finally block for every outcome, after any reply.
         */
        public void onComplete() {
            if (taskHandler.dialog != null) {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            taskHandler.dialog.dismiss();
                        } catch (Throwable e) {
                            RVLogger.e("jsapi:FileUpload", e);
                        }
                    }
                });
            }

            uploadTasks.remove(taskHandler.taskId);
        }

        /**
         * Used with code 9 for an abort noticed after the body was written.
         */
        public void onFailure(int code) {
            callback.sendBridgeResponse(BridgeResponse.newError(code, ""));
        }

        /**
         * Replies with error 12 and the exception text as errorMessage.
         */
        public void onFailure(Throwable e) {
            sendErrorResponse(callback, e.toString());
        }
    }

    /**
     * Receives the running total of bytes written so far, not the size of each write.
     */
    private interface ProgressListener {
        void transferred(long total);
    }

    /**
     * Multipart entity whose writeTo wraps the output in a CountingOutputStream.
     * setProgressListener must be called before the entity is written, because the counting stream
     * calls the listener on every write without a null check.
     */
    private class ProgressMultipartEntity extends MultipartEntity {

        private ProgressListener progressListener;

        public ProgressMultipartEntity(List<Part> parts) {
            super(parts);
        }

        public void setProgressListener(ProgressListener output) {
            this.progressListener = output;
        }

        @Override
        public void writeTo(OutputStream out) {
            // Every byte the parent writes passes through the counter, so progress covers all
            // parts, including the boundaries.
            super.writeTo(new CountingOutputStream(out, this.progressListener));
        }
    }

    //回调当前写入进度
    private class CountingOutputStream extends FilterOutputStream {
        /**
         * Counts bytes passed to the wrapped stream and reports the running total after each
         * write.
         */
        private final ProgressListener progressListener;
        private long bytesWritten;

        public CountingOutputStream(OutputStream out, ProgressListener progressListener) {
            super(out);
            this.progressListener = progressListener;
            this.bytesWritten = 0;
        }

        @Override
        public void write(int i) throws IOException {
            // Forwards first and counts after, so the reported total includes only bytes the
            // wrapped stream accepted.
            out.write(i);

            bytesWritten++;
            progressListener.transferred(bytesWritten);
        }

        @Override
        public void write(byte[] data, int off, int len) throws IOException {
            // Overridden so a block goes to the wrapped stream in one call instead of
            // FilterOutputStream's one-byte-at-a-time default, and the listener gets one callback
            // per block.
            out.write(data, off, len);

            bytesWritten += len;
            progressListener.transferred(bytesWritten);
        }
    }

    /**
     * Used by UploadFileHttpConnect to decide whether to pass the file to the web resource
     * extension point.
     */
    private static boolean isImageFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Suffix match is case-sensitive, so "photo.jpg" matches but "photo.JPG" does not.
        return filePath.endsWith(".png") || filePath.endsWith(".jpg") || filePath.endsWith(".jpeg")
                || filePath.endsWith(".gif") || filePath.endsWith(".bmp") || filePath.endsWith(".tiff")
                || filePath.endsWith(".pcx") || filePath.endsWith(".tga") || filePath.endsWith(".exif")
                || filePath.endsWith(".fpx") || filePath.endsWith(".svg") || filePath.endsWith(".psd")
                || filePath.endsWith(".cdr") || filePath.endsWith(".pcd") || filePath.endsWith(".dxf")
                || filePath.endsWith(".ufo") || filePath.endsWith(".eps") || filePath.endsWith(".ai")
                || filePath.endsWith(".raw") || filePath.endsWith(".webp");
    }


}
