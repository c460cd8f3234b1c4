/*
 * Collects stored log bundles, repacks each bundle's records into one protobuf request and posts
 * it through APMPostManager, deleting a bundle once the server answers with code 200. upload first
 * checks connectivity and network type, then uses an atomic flag so it does not start while a run
 * is in progress. APMLogger delivers the bundles to a consumer, which enqueues one request per
 * bundle. A latch sized to the bundle count then blocks the consumer's thread until the requests
 * finish, after which the flag is cleared and onSuccess runs. uploadDelayed schedules the same
 * work on the main thread's handler.
 */
package com.cytavel.apm.matrix.upload;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cytavel.networking.utils.NetworkUtil;
import com.cytavel.apm.proto.RootModel;
import com.cytavel.hlog.APMLogger;
import com.cytavel.hlog.HLogBundle;
import com.cytavel.hlog.HLogConsumer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HLogUploader {

    private final static String TAG = "HLogUploader";
    private String channelId;
    private String envTag;
    private String userGuid;

    private Application app;
    /**
     * Bound to the main looper, so delayed uploads start on the main thread.
     */
    private Handler handler;

    /**
     * Guards against overlapping runs. Only the consumer below clears it.
     */
    private AtomicBoolean isUploading = new AtomicBoolean(false);

    public HLogUploader(Application app, String userGuid, String tag, String channelId) {
        this.app = app;
        handler = new Handler(Looper.getMainLooper());
        this.envTag = tag;
        this.channelId = channelId;
        this.userGuid = userGuid;
    }

    public interface Callback {
        void onSuccess();

        void onError(Throwable throwable);
    }

    /**
     * After delayMillis, the network checks and log retrieval in upload run on the main thread.
     */
    public void uploadDelayed(long delayMillis, Callback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                upload(callback);
            }
        }, delayMillis);
    }

    public void upload(final Callback callback) {
        // 判断网络
        if (!NetworkUtil.isNetworkConnected(app)) {
            if (callback != null) {
                callback.onError(new Throwable("network is disconnected"));
            }
            return;
        }
        String curNetType = NetworkUtil.getNetWorkTypeString(app);
        // The comparison ignores case, so "2g" also stops the upload, and the callback gets
        // onError.
        if (curNetType.equalsIgnoreCase("wap") || curNetType.equalsIgnoreCase("2G")) {
            if (callback != null) {
                callback.onError(new Throwable("slow mobile network do not upload log files"));
            }
            return;
        }

        // A call made while a run is in flight returns silently without invoking its callback.
        if (isUploading.get()) {
            return;
        }
        isUploading.getAndSet(true);
        APMLogger.retrieveLogs(new HLogConsumer() {
            @Override
            public void onLogsRetrieved(List<HLogBundle> logBundles) {
                int logSize = logBundles.size();
                // No bundles counts as success. The flag must be cleared here because the latch
                // path below is skipped.
                if (logSize == 0) {
                    isUploading.getAndSet(false);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }
                // One count per bundle: each skipped bundle and each finished request counts down
                // once, and await returns when the count reaches zero.
                final CountDownLatch latch = new CountDownLatch(logSize);
                for (int position = 0; position < logSize; position++) {
                    final HLogBundle hLogBundle = logBundles.get(position);
                    final List<byte[]> hLogs = hLogBundle.readRecords();
                    if (hLogs == null || hLogs.size() == 0) {
                        // Bundles with no records are deleted without uploading anything.
                        latch.countDown();
                        hLogBundle.delete();
                        continue;
                    }
                    final RootModel.DataRequest.Builder builder = RootModel.DataRequest.newBuilder();
                    for (byte[] logBytes : hLogs) {
                        try {
                            // Records that fail to parse are left out of the request, but they are
                            // still removed when the whole bundle is deleted after a successful
                            // upload.
                            builder.addData(RootModel.LoggerModel.parseFrom(logBytes));
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                    final RootModel.DataRequest req = builder.build();
                    APMPostManager.uploadHlog(req.toByteArray(), new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            latch.countDown();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // This counts down before the body is read, so await can return before
                            // this bundle's deletion has happened.
                            latch.countDown();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                String string = response.body().string();
                                int code;
                                try {
                                    // A successful HTTP status is not enough: the JSON body must
                                    // also carry code 200. An unparseable body is treated as 500,
                                    // so the bundle is kept for a later run.
                                    code = new JSONObject(string).getInt("code");
                                } catch (JSONException e) {
                                    code = 500;
                                    e.printStackTrace();
                                }
                                if (code == 200) {
                                    for (RootModel.LoggerModel model : req.getDataList()) {
                                    }
                                    hLogBundle.delete();
                                }
                            }
                        }
                    });
                }
                try {
                    // Blocks the thread that delivered the bundles until the count reaches zero.
                    // If interrupted, it falls through and still reports success.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isUploading.getAndSet(false);
                if (callback != null) {
                    // onSuccess here means the run ended, not that every bundle was accepted by
                    // the server.
                    callback.onSuccess();
                }
            }
        });
    }

}
