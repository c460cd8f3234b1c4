/*
 * Uploads stored tracking logs to one URL, driven by the process lifecycle. Entering the
 * background, and a single delayed run 20 seconds after the first foreground entry, both call
 * uploadPendingChunk. That method flushes storage, encodes chunk -1 with LogChunkUtil and sends it
 * through UploadClient2 as a gzipped protobuf POST. The chunk is deleted only when the server
 * answers with JSON code 200. The uploading flag is checked before a new upload starts. Every
 * foreground entry also records an app start.
 */
package com.cytavel.hiubt.upload;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.HiUbtAgent;
import com.cytavel.hiubt.storage.UbtLogChunk;
import com.cytavel.hiubt.storage.UbtLogStorage;
import com.cytavel.hiubt.support.HiUbtAppStartHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONObject;

public class UBTPostManager {

    private String tag = "UBTPostManager";
    private Context context;
    /**
     * Set true in send() and cleared once the HTTP callback has run; uploadPendingChunk checks it
     * before starting another upload.
     */
    private AtomicBoolean uploading = new AtomicBoolean(false);
    private UploadClient2 uploadClient;
    private UbtLogStorage storage;
    /**
     * Makes sure the cold-start delayed upload is scheduled only on this instance's first
     * foreground entry.
     */
    private boolean firstForeground = true;
    /**
     * Set by upload(): once an upload has gone out, the cold-start delayed upload is skipped.
     */
    private boolean uploadScheduled = false;
    /**
     * Set when the app leaves the foreground and cleared after each foreground report, so the
     * report can tell a return from the background apart from a fresh start.
     */
    private volatile boolean inBackground = false;

    public UBTPostManager(Context context, String url, UbtLogStorage storage) {
        this.context = context;
        uploadClient = new UploadClient2(url);
        this.storage = storage;
        // A failed registration is swallowed; the manager then uploads only through direct
        // upload() calls.
        try {
            registerLifecycleObserver();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void registerLifecycleObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener() {
            @Override
            void onEnterBackground() {
                super.onEnterBackground();
                // Set before the upload, so the next onEnterForeground passes true to
                // trackAppStart.
                inBackground = true;
                uploadPendingChunk();
            }

            @Override
            void onEnterForeground() {
                super.onEnterForeground();
                if (firstForeground) {
                    firstForeground = false;
                    //冷启动20秒后上传日志
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!uploadScheduled) {
                                uploadPendingChunk();
                            }
                        }
                    }, 20000);
                }
                // isFirstStartToday also stores today's date. On the first foreground entry
                // inBackground is still false, so false is passed.
                HiUbtAgent.trackAppStart(context,
                        HiUbtAppStartHelper.isFirstStartToday(context), inBackground);
                inBackground = false;
            }
        });
    }

    private void uploadPendingChunk() {
        // When tracking is disabled nothing is flushed or sent, and records stay in storage.
        if (!HiUBT.getInstance().isEnabled()) {
            return;
        }

        //将日志flush进日志文件
        storage.flush();
        // Flushing first means records buffered so far are included in the chunk read here.
        UbtLogChunk chunk = storage.getChunk(-1);
        final int chunkCount = chunk.getCount();
        // If an upload is in flight or the chunk is empty, nothing is sent and the records wait
        // for the next trigger.
        if (!isUploading() && chunkCount > 0) {
            byte[] layererChunkBytes = LogChunkUtil.encodeChunk(chunk);
            if (HiUBT.getInstance().isDebug()) {
                HiLogger.debug("UBTLog", "开始上传:日志数量" + chunkCount);
            }
            upload(layererChunkBytes, new UploadCallback() {
                @Override
                public void onSuccess() {
                    if (HiUBT.getInstance().isDebug()) {
                        HiLogger.debug("zxw", "上传成功，删除chunk");
                    }
                    // The chunk is deleted only on success; on failure it stays stored and is
                    // retried on a later trigger.
                    chunk.delete();
                }

                @Override
                public void onFailure3(int code) {
                    if (HiUBT.getInstance().isDebug()) {
                        HiLogger.debug("zxw", "上传失败");
                    }
                }
            });
        }
    }

    public void upload(byte[] data, UploadCallback callback) {
        // Marks that an upload has gone out, which cancels the pending cold-start upload.
        uploadScheduled = true;
        uploadClient.send(data, callback);
    }

    public boolean isUploading() {
        return uploading.get();
    }

    public interface UploadCallback {

        void onSuccess();

        void onFailure3(int statusCode);
    }

    private class UploadClient2 {
        private OkHttpClient httpClient;
        private String url;
        private final MediaType protobufType = MediaType.parse("application/protobuf");

        public UploadClient2(String url) {
            this.url = url;
        }

        /**
         * Builds one shared client lazily, with the gzip interceptor and 10 s read, write and
         * connect timeouts. The method is synchronized so that concurrent first calls create only
         * one client.
         */
        private synchronized Call.Factory getCallFactory() {
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .addInterceptor(new GzipRequestInterceptor())
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .build();
            }
            return httpClient;
        }


        public void send(byte[] data, final UploadCallback callback) {
            uploading.set(true);
            // An empty payload counts as success with no request made. For example, a chunk whose
            // records all failed to parse is then deleted.
            if (data == null || data.length == 0) {
                callback.onSuccess();
                uploading.set(false);
                return;
            }

            // The Content-Encoding header matches the body because GzipRequestInterceptor
            // compresses it on the way out.
            final Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(protobufType, data))
                    .header("connection", "keep-alive")
                    .header("Content-Type", "application/protobuf")
                    .header("Accept-Charset", "utf-8")
                    .header("Content-Encoding", "gzip")
                    .header("Is-Content-Encoded", "true").build();

            // enqueue returns at once; the callbacks run later on an OkHttp thread, where the
            // uploading flag is cleared.
            getCallFactory().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // -1001 marks a transport failure, as distinct from any code returned by the
                    // server.
                    int errorCode = -1001;
                    callback.onFailure3(errorCode);
                    if (HiUBT.getInstance().isDebug()) {
                        HiLogger.warn("UBTLog", "数据上传失败");
                        e.printStackTrace();
                    }
                    uploading.set(false);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int statusCode = 0;
                    boolean uploadSuccess = false;
                    // Success needs both an HTTP 2xx status and a JSON code of 200. For example,
                    // HTTP 200 with {"code":500} reports onFailure3(500), while a body that is not
                    // JSON or has no code reports 0.
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            String json = response.body().string();
                            JSONObject jsonObject = new JSONObject(json);
                            statusCode = jsonObject.optInt("code");
                            uploadSuccess = statusCode == 200;
                        } catch (Exception e) {
                            if (HiUBT.getInstance().isDebug()) {
                                HiLogger.error("UBTLog", "ubt日志上传失败");
                                e.printStackTrace();
                            }
                        }
                    }
                    if (uploadSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure3(statusCode);
                    }
                    // Cleared only after the callback has run, so a delete on success finishes
                    // before another upload can start.
                    uploading.set(false);
                }
            });
        }
    }

    /**
     * Compresses each request body with gzip while it is streamed; requests without a body pass
     * through unchanged.
     */
    static class GzipRequestInterceptor implements Interceptor {

        private RequestBody gzipBody(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // A length of -1 makes OkHttp send the body with chunked transfer encoding.
                    return -1; // We don't know the compressed length in advance!
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink writes the gzip trailer; without this the server would
                    // receive a truncated stream.
                    gzipSink.close();
                }
            };
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            if (originalRequest.body() == null) {
                return chain.proceed(originalRequest);
            }
            Request compressedRequest = originalRequest.newBuilder()
                    .method(originalRequest.method(), gzipBody(originalRequest.body()))
                    .build();
            return chain.proceed(compressedRequest);
        }
    }

}
