// Stand-in for the mPaaS multimedia SDK (not served): its image service outside the framework. Loads go to
// the framework's MultimediaImageService (path) or are decoded here (bytes); there is no media cloud, so
// every upload ends with SERVICE_UNAVAILABLE.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.interf.APMultimediaImageServiceProtocol;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.utils.Utils;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageServiceProtocolImpl implements APMultimediaImageServiceProtocol {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int deleteCache(String path) {
        MultimediaImageService service = Utils.getService(MultimediaImageService.class);
        return service == null ? 0 : service.deleteCache(path);
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, ImageView view, DisplayImageOptions options,
                                           final APImageDownLoadCallback callback, String business) {
        final APMultimediaTaskModel task = newTask();
        MultimediaImageService service = Utils.getService(MultimediaImageService.class);
        if (service == null) {
            task.setStatus(APMultimediaTaskModel.STATUS_FAIL);
            return task;
        }
        service.loadImage(path, view, options, new APImageDownLoadCallback() {
            @Override
            public void onProcess(String url, int progress) {
                if (callback != null) {
                    callback.onProcess(url, progress);
                }
            }

            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                task.setStatus(APMultimediaTaskModel.STATUS_SUCCESS);
                rsp.taskModel = task;
                if (callback != null) {
                    callback.onSucc(rsp);
                }
            }

            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                task.setStatus(APMultimediaTaskModel.STATUS_FAIL);
                rsp.taskModel = task;
                if (callback != null) {
                    callback.onError(rsp, e);
                }
            }
        }, business);
        return task;
    }

    @Override
    public APMultimediaTaskModel loadImage(final byte[] data, final ImageView view, Drawable loading,
                                           final int width, final int height, final APImageDownLoadCallback callback,
                                           final ImageWorkerPlugin plugin, String business) {
        final APMultimediaTaskModel task = newTask();
        if (view != null && loading != null) {
            view.setImageDrawable(loading);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null && width > 0 && height > 0) {
                    float scale = Math.min(1f, Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight()));
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                }
                if (bitmap != null && plugin != null) {
                    bitmap = plugin.process(task, bitmap);
                }
                final Bitmap shown = bitmap;
                final APImageDownloadRsp rsp = shown != null ? new APImageDownloadRsp()
                        : new APImageDownloadRsp(new APImageRetMsg(APImageRetMsg.RETCODE.PARAM_ERROR, "not an image"));
                rsp.taskModel = task;
                rsp.imageData = data;
                task.setStatus(shown != null ? APMultimediaTaskModel.STATUS_SUCCESS : APMultimediaTaskModel.STATUS_FAIL);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shown != null && view != null) {
                            view.setImageBitmap(shown);
                        }
                        if (callback == null) {
                            return;
                        }
                        if (shown != null) {
                            callback.onSucc(rsp);
                        } else {
                            callback.onError(rsp, null);
                        }
                    }
                });
            }
        });
        return task;
    }

    @Override
    public APMultimediaTaskModel uploadImage(final APImageUpRequest request, String business) {
        final APMultimediaTaskModel task = newTask();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.callback != null) {
                    request.callback.onStartUpload(task);
                }
                task.setStatus(APMultimediaTaskModel.STATUS_FAIL);
                APImageUploadRsp rsp = new APImageUploadRsp(new APImageRetMsg(
                        APImageRetMsg.RETCODE.SERVICE_UNAVAILABLE, "no media cloud to upload to"), task);
                if (request.callback != null) {
                    request.callback.onError(rsp, null);
                }
            }
        });
        return task;
    }

    private static APMultimediaTaskModel newTask() {
        APMultimediaTaskModel task = new APMultimediaTaskModel(UUID.randomUUID().toString());
        task.setStatus(APMultimediaTaskModel.STATUS_RUNNING);
        return task;
    }
}
