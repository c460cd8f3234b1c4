/*
 * Loads images into views and uploads images through the multimedia image service, as one shared
 * instance. Each load builds or takes an MPImageReq and MPImageDisplayOptions, checks the source,
 * and passes either raw bytes or a path to the service. Uploads build a service request from a
 * path or bytes plus MPImageUploadOptions. Caller callbacks are wrapped so that each service task
 * model becomes an MPMediaTask and each response an MPImageRes. Invalid input is logged and
 * answered with null rather than an exception. getInstance must be called first so that initialize
 * runs.
 */
package com.mpaas.multimedia.adapter.api.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.interf.APMultimediaImageServiceProtocol;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.NoAlipayFrameworkUtils;
import com.mpaas.multimedia.adapter.api.MPMediaService;
import com.mpaas.multimedia.adapter.api.MPMediaTask;
import com.mpaas.multimedia.adapter.api.log.MPMediaLogger;

public class MPImageService extends MPMediaService {
    private static final String TAG = "MPImageService";

    private static MPImageService instance;
    private APMultimediaImageServiceProtocol imageProtocol;

    /**
     * Lazy double-checked creation under the class lock. Only the first call uses the context and
     * runs initialize.
     */
    public static MPImageService getInstance(Context cxt) {
        if (instance == null) {
            synchronized (MPImageService.class) {
                if (instance == null) {
                    instance = new MPImageService();
                    MPImageService.initialize(cxt);
                }
            }
        }
        return instance;
    }

    /**
     * Deletes by the request's derived path, so a source or path must have been set. The service's
     * int result is returned unchanged.
     */
    public int deleteCache(MPImageReq req) {
        return this.getImageProtocol().deleteCache(req.getPath());
    }

    /**
     * Returns null when the source is missing or refused, or when the service returns no task.
     * Otherwise it wraps the service's task.
     */
    public MPMediaTask load(MPImageReq req, ImageView view, MPImageDownloadCallback callback, MPImageDisplayOptions options) {
        APImageDownLoadCallback downloadCallback = null;
        if (callback != null) {
            downloadCallback = new APImageDownLoadCallback() {
                @Override
                public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                    callback.onError(MPMediaTask.fromModel(apImageDownloadRsp.taskModel), MPImageRes.fromDownloadRsp(apImageDownloadRsp));
                }

                @Override
                public void onProcess(String s, int i) {
                    callback.onProgress(i);
                }

                @Override
                public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
                    callback.onSuccess(MPMediaTask.fromModel(apImageDownloadRsp.taskModel), MPImageRes.fromDownloadRsp(apImageDownloadRsp));
                }
            };
        }
        // A null options object becomes the builder defaults: sizes -1 and nothing else set.
        if (options == null) {
            options = new MPImageDisplayOptions.Builder().build();
        }
        MPImageReq.LoadType loadType = req.getLoadType();
        APMultimediaTaskModel taskModel = null;
        String errMsg = null;
        // Bytes use a separate service overload that takes the drawable and sizes directly. On
        // this branch, downloadCallback and the other display options (scale type, processor,
        // memory cache) are not passed.
        if (loadType == MPImageReq.LoadType.BYTES) {
            byte[] data = req.getBytes();
            if (data == null || data.length == 0) {
                errMsg = "load type is bytes but byte data is empty.";
                MPMediaLogger.c(TAG, errMsg);
                return null;
            }
            taskModel = this.getImageProtocol().loadImage(data, view, options.getLoadingDrawable(), options.getWidth(), options.getHeight(), null, null, null);
        } else {
            String path = req.getPath();
            if (TextUtils.isEmpty(path)) {
                errMsg = "load type is " + loadType + ", but image path is empty.";
                MPMediaLogger.c(TAG, errMsg);
                return null;
            }
            if (loadType == MPImageReq.LoadType.RES_ID) {
                errMsg = "load type is RES_ID, should not call loadImage(), try loadDrawable() please.";
                MPMediaLogger.c(TAG, errMsg);
                return null;
            }
            // The options are converted with a null context, so no context is set on the service
            // builder.
            taskModel = this.getImageProtocol().loadImage(path, view, options.toDisplayImageOptions(null), downloadCallback, null);
        }
        if (taskModel == null) {
            return null;
        }
        return MPMediaTask.fromModel(taskModel);
    }

    /**
     * Only path is set, so the load type stays null and the request takes the path branch. An
     * empty url returns null.
     */
    public MPMediaTask load(String url, ImageView imageView, MPImageDownloadCallback callback, MPImageDisplayOptions options) {
        MPImageReq req = new MPImageReq();
        req.setPath(url);
        return load(req, imageView, callback, options);
    }

    /**
     * A null or empty array is rejected by load with a logged message and a null result.
     */
    public MPMediaTask load(byte[] bytes, ImageView imageView, MPImageDownloadCallback callback, MPImageDisplayOptions options) {
        MPImageReq req = new MPImageReq();
        req.setBytes(bytes);
        return load(req, imageView, callback, options);
    }

    public MPMediaTask upload(String url, MPImageUploadCallback callback, MPImageUploadOptions options) {
        return upload(url, null, callback, options);
    }

    public MPMediaTask upload(byte[] bytes, MPImageUploadCallback callback, MPImageUploadOptions options) {
        return upload(null, bytes, callback, options);
    }

    /**
     * Non-empty bytes take priority over the path, so when both are given the path is ignored.
     * Example: a zero-length array with a url set uploads the url. When neither is usable, a
     * message is logged and null is returned.
     */
    private MPMediaTask upload(String url, byte[] bytes, MPImageUploadCallback callback, MPImageUploadOptions options) {
        APImageUpRequest request = new APImageUpRequest();
        if (bytes!=null && bytes.length>0) {
            request.fileData = bytes;
        } else if (!TextUtils.isEmpty(url)) {
            request.path = url;
        } else {
            String errMsg = "try to upload image, but both image path and image data are empty.";
            MPMediaLogger.c(TAG, errMsg);
            return null;
        }
        if (callback != null) {
            request.callback = new APImageUploadCallback() {
                @Override
                public void onCompressSucc(Drawable drawable) {
                    callback.onCompressSuccess(drawable);
                }

                @Override
                public void onError(APImageUploadRsp apImageUploadRsp, Exception e) {
                    callback.onError(MPMediaTask.fromModel(apImageUploadRsp.getTaskStatus()), MPImageRes.fromUploadRsp(apImageUploadRsp));
                }

                @Override
                public void onProcess(APMultimediaTaskModel apMultimediaTaskModel, int i) {
                    callback.onProgress(MPMediaTask.fromModel(apMultimediaTaskModel), i);
                }

                @Override
                public void onStartUpload(APMultimediaTaskModel apMultimediaTaskModel) {
                    callback.onStart(MPMediaTask.fromModel(apMultimediaTaskModel));
                }

                @Override
                public void onSuccess(APImageUploadRsp apImageUploadRsp) {
                    callback.onSuccess(MPMediaTask.fromModel(apImageUploadRsp.getTaskStatus()), MPImageRes.fromUploadRsp(apImageUploadRsp));
                }
            };
        }
        // Without options the request keeps its own defaults. A timeout of 0 or less is not
        // applied.
        if (options!=null) {
            request.option = options.toUploadOption();
            int timeout = options.getTimeout();
            if (timeout>0) {
                request.setTimeout(timeout);
            }
        }
        // Wraps the task the service returns for the started upload.
        return MPMediaTask.fromModel(this.getImageProtocol().uploadImage(request, null));
    }

    private MPImageService() {}

    /**
     * Fetches the image protocol from NoAlipayFrameworkUtils on first use and keeps it, using the
     * same class lock as getInstance.
     */
    private APMultimediaImageServiceProtocol getImageProtocol() {
        if (this.imageProtocol == null) {
            synchronized (MPImageService.class) {
                if (this.imageProtocol == null) {
                    this.imageProtocol = NoAlipayFrameworkUtils.getMediaService(APMultimediaImageServiceProtocol.class);
                }
            }
        }
        return this.imageProtocol;
    }
}
