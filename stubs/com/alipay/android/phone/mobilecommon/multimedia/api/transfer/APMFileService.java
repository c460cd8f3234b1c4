// Stand-in for the mPaaS multimedia SDK (not served): its file transfer service. There is no media cloud
// here: a cloud id that is an http(s) address is downloaded with OkHttp (into the request's save path, or
// the service's cache folder), any other id and every upload end with CODE_ERR_SERVICE_UNAVAILABLE.
package com.alipay.android.phone.mobilecommon.multimedia.api.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class APMFileService {

    private final File cacheDir;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Call> running = new ConcurrentHashMap<>();

    public APMFileService(Context context) {
        cacheDir = new File(context.getCacheDir(), "apm_files");
    }

    public APMultimediaTaskModel downLoad(final APFileReq req, final APFileDownCallback callback, String business) {
        final APMultimediaTaskModel task = new APMultimediaTaskModel(UUID.randomUUID().toString());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDownloadStart(task);
                }
                APFileDownloadRsp rsp = download(task, req, callback);
                if (callback != null) {
                    if (rsp.getRetCode() == APFileRsp.CODE_SUCCESS) {
                        callback.onDownloadFinished(task, rsp);
                    } else {
                        callback.onDownloadError(task, rsp);
                    }
                }
            }
        });
        return task;
    }

    public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback, String business) {
        return download(new APMultimediaTaskModel(UUID.randomUUID().toString()), req, callback);
    }

    public APMultimediaTaskModel upLoad(final APFileReq req, final APFileUploadCallback callback, String business) {
        final APMultimediaTaskModel task = new APMultimediaTaskModel(UUID.randomUUID().toString());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUploadStart(task);
                }
                APFileUploadRsp rsp = upload(task, req);
                if (callback != null) {
                    callback.onUploadError(task, rsp);
                }
            }
        });
        return task;
    }

    public APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback, String business) {
        return upload(new APMultimediaTaskModel(UUID.randomUUID().toString()), req);
    }

    public void cancelLoad(String cloudId) {
        Call call = running.remove(cloudId);
        if (call != null) {
            call.cancel();
        }
    }

    public void cancelUp(String identifier) {
        cancelLoad(identifier);
    }

    /** Deletes the cached copy of a downloaded file; false when there was none. */
    public boolean deleteFileCache(String cloudId) {
        return !TextUtils.isEmpty(cloudId) && cacheFile(cloudId).delete();
    }

    protected File cacheFile(String cloudId) {
        return new File(cacheDir, Integer.toHexString(cloudId.hashCode()));
    }

    private APFileUploadRsp upload(APMultimediaTaskModel task, APFileReq req) {
        APFileUploadRsp rsp = new APFileUploadRsp();
        rsp.setFileReq(req);
        rsp.setTraceId(task.getTaskId());
        rsp.setRetCode(APFileRsp.CODE_ERR_SERVICE_UNAVAILABLE);
        rsp.setMsg("no media cloud to upload to");
        task.setStatus(APMultimediaTaskModel.STATUS_FAIL);
        return rsp;
    }

    private APFileDownloadRsp download(APMultimediaTaskModel task, APFileReq req, APFileDownCallback callback) {
        APFileDownloadRsp rsp = new APFileDownloadRsp();
        rsp.setFileReq(req);
        rsp.setTraceId(task.getTaskId());
        String cloudId = req == null ? null : req.getCloudId();
        if (TextUtils.isEmpty(cloudId)) {
            return fail(task, rsp, APFileRsp.CODE_ERR_PARAM_INVALID, "empty cloud id");
        }
        if (!cloudId.startsWith("http://") && !cloudId.startsWith("https://")) {
            return fail(task, rsp, APFileRsp.CODE_ERR_SERVICE_UNAVAILABLE, "no media cloud for id " + cloudId);
        }
        File target = TextUtils.isEmpty(req.getSavePath()) ? cacheFile(cloudId) : new File(req.getSavePath());
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return fail(task, rsp, APFileRsp.CODE_ERR_EXCEPTION, "cannot create " + parent);
        }
        Call call = client.newCall(new Request.Builder().url(cloudId).build());
        running.put(cloudId, call);
        task.setStatus(APMultimediaTaskModel.STATUS_RUNNING);
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return fail(task, rsp, APFileRsp.CODE_ERR_NETWORK, "http " + response.code());
            }
            long total = body.contentLength();
            task.setTotalSize(total);
            long done = 0;
            byte[] buf = new byte[8192];
            // written aside and moved in whole, so the cache never shows a partial file
            File part = new File(target.getPath() + ".part");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    task.setCurrentSize(done);
                    if (callback != null && total > 0) {
                        callback.onDownloadProgress(task, (int) (done * 100 / total), done, total);
                    }
                }
            }
            if (!part.renameTo(target)) {
                part.delete();
                return fail(task, rsp, APFileRsp.CODE_ERR_EXCEPTION, "cannot move into " + target);
            }
            req.setSavePath(target.getAbsolutePath());
            task.setStatus(APMultimediaTaskModel.STATUS_SUCCESS);
            rsp.setRetCode(APFileRsp.CODE_SUCCESS);
            rsp.setMsg("ok");
            return rsp;
        } catch (IOException e) {
            if (call.isCanceled()) {
                task.setStatus(APMultimediaTaskModel.STATUS_CANCEL);
                rsp.setRetCode(APFileRsp.CODE_CANCELED);
                rsp.setMsg("canceled");
                return rsp;
            }
            return fail(task, rsp, APFileRsp.CODE_ERR_NETWORK, e.getMessage());
        } finally {
            running.remove(cloudId);
        }
    }

    private APFileDownloadRsp fail(APMultimediaTaskModel task, APFileDownloadRsp rsp, int code, String msg) {
        task.setStatus(APMultimediaTaskModel.STATUS_FAIL);
        rsp.setRetCode(code);
        rsp.setMsg(msg);
        return rsp;
    }
}
