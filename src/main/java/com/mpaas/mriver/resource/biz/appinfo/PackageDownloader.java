/*
 * Runs package downloads through MRResourceNetworkProxy, shares one download per url and caps how
 * many run at once. addDownload either attaches a callback to a url already running, posts
 * startDownload to a background handler thread, or parks a non-urgent request in DownloadQueue
 * when more than 20 futures are tracked. Each started download gets a DownloadJobCallback that
 * fans results out to every callback registered for its url. In finishJob it clears that url's
 * state and releases the next queued request. A connectivity receiver cancels non-urgent downloads
 * once the device is no longer on wifi.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareStatus;
import com.alibaba.ariver.resource.api.prepare.RVPrepareStateProxy;
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy;
import com.mpaas.mriver.resource.api.util.MRAppUtil;
import com.mpaas.mriver.resource.api.util.MRDeviceUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * The package download manager which supports:<br>
 * 1. dispatching url with file path.<br>
 * 2. limiting concurrent downloads, queueing non-urgent ones.<br>
 * 3. cancelling non-urgent downloads when leaving wifi.<br>
 */
class PackageDownloader {

    /**
     * Maps each url to the future of its download. Its size is the concurrency count checked by
     * addDownload, and it also tells whether a url is already running.
     */
    private final Map<String, Future> downloadFutures = new ConcurrentHashMap<>();
    /**
     * Maps each url to every caller waiting on it, so one network download serves them all.
     * Copy-on-write lists let the fan-out iterate while another caller adds to the list.
     */
    private final Map<String, List<PackageDownloadCallback>> callbacksByUrl = new ConcurrentHashMap<>(); // 用于减少重复的下载

    /**
     * The non-urgent urls, the only ones cancelled when wifi is lost.
     */
    private final Set<String> nonUrgentUrls = new HashSet<>();  // 非urgent的下载，离开wifi时取消
    /**
     * Requests deferred by the concurrency cap; dispatchNext releases them one at a time.
     */
    private DownloadQueue pendingQueue = new DownloadQueue();
    /**
     * Created lazily by getHandler. Posted startDownload calls run on its single thread in posting
     * order.
     */
    private Handler handler = null;

    private static PackageDownloader instance;

    /**
     * Registers the connectivity receiver on the application context. A failure is only logged,
     * and in that case non-urgent downloads are not cancelled when leaving wifi.
     */
    PackageDownloader () {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            MRAppUtil.getAppContext().registerReceiver(new NetworkChangeReceiver(), intentFilter);
        } catch (Throwable t) {
            RVLogger.w("MRV.AriverRes:PackageDownloader", "registerReceiver exception", t);
        }
    }

    public static PackageDownloader getInstance() {
        if (instance == null) {
            synchronized (PackageDownloader.class) {
                if (instance == null) {
                    instance = new PackageDownloader();
                }
            }
        }
        return instance;
    }

    private Handler getHandler() {
        if (handler == null) {
            HandlerThread ht = new HandlerThread("PackageDownloader");
            ht.start();
            handler = new Handler(ht.getLooper());
        }
        return handler;
    }

    /**
     * Add a Downloading request to Downloading queue.<br>
     */
    public final void addDownload(final PackageDownloadRequest request, final PackageDownloadCallback callback) {
        // A request without a url is logged and dropped, and no callback is called.
        if (TextUtils.isEmpty(request.getDownloadUrl())) {
            RVLogger.w("MRV.AriverRes:PackageDownloader", "invalid DownloadRequest!!!" + request);
            return;
        }
        final String url = request.getDownloadUrl();

        RVLogger.d("MRV.AriverRes:PackageDownloader","addDownload-appId:" + request.getAppId() + " urgent:" + request.isUrgentResource()
                + " downloadUrl:" + url + " downloadPath:" + request.getFilePath()
                + " appVersion:" + request.getVersion());

        final boolean urgent = request.isUrgentResource();
        boolean bNeedDownload = false;

        Future future = downloadFutures.get(url);
        // When the same url is already downloading, the caller just joins it, so no second network
        // download starts.
        if (future != null && !future.isCancelled() && !future.isDone()) {
            addCallback(url, callback);
        } else if (urgent || downloadFutures.size() <= 20) {
            bNeedDownload = true;
        } else {
            // Queued requests get no preparing status, either here or later, since dispatchNext
            // calls startDownload directly.
            pendingQueue.enqueue(request, callback);
        }

        if (bNeedDownload) {
            // Sent on the caller's thread, before the handler runs the download.
            notifyPreparing(request);
            // 在handler线程中开始下载
            getHandler().post(new Runnable() {
                public void run() {
                    startDownload(request, callback, urgent);
                }
            });
        }

    }

    private void startDownload(final PackageDownloadRequest request,
                               final PackageDownloadCallback callback, boolean urgent) {
        final String url = request.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            // 理论上不会走到这里
            if (callback != null) {
                notifyDownloadFailed(request);
                callback.onFailed(url, 0, "downloadUrl can not be null!");
            }
            return;
        }

        // Checks again because a job posted earlier for the same url may have started since
        // addDownload looked.
        Future running = downloadFutures.get(url);
        if (running != null && !running.isCancelled() && !running.isDone()) {
            addCallback(url, callback);
            return;
        }

        // Stored on the request so the network layer sees the urgency this method was called with.
        // Entries released from the queue always arrive with false.
        request.setIsUrgentResource(urgent);
        addCallback(url, callback);
        // Only non-urgent urls are recorded, which limits the cancel on wifi loss to them.
        if (!urgent) {
            synchronized (nonUrgentUrls) {
                nonUrgentUrls.add(url);
            }
        }

        // onFailed fans out and finishes the job before the failed status is sent, while onFinish
        // sends the finished status before the fan-out.
        DownloadJobCallback jobCallback = new DownloadJobCallback(request) {
            @Override
            public void onFailed(String url, int errorCode, String errorMsg) {
                super.onFailed(url, errorCode, errorMsg);
                notifyDownloadFailed(request);
            }

            @Override
            public void onFinish(String filePath) {
                notifyDownloadFinished(request);
                super.onFinish(filePath);
            }
        };

        MRResourceNetworkProxy networkProxy = RVProxy.get(MRResourceNetworkProxy.class);
        Future f = null;
        if (networkProxy != null) {
            f = networkProxy.addDownload(request, jobCallback);
        }
        // If no proxy is registered or it returns no future, nothing is tracked for this url, so
        // it does not count toward the cap.
        if (f != null) {
            downloadFutures.put(request.getDownloadUrl(), f);
        }
    }

    /**
     * Calls onPrepare on the new callback at once, then appends it to the url's list, creating the
     * list on first use. A null callback is neither prepared nor stored.
     */
    private void addCallback(String url, PackageDownloadCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onPrepare(url);
        List<PackageDownloadCallback> callbacks = callbacksByUrl.get(url);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
            callbacks.add(callback);
            callbacksByUrl.put(url, callbacks);
        } else {
            // multiple callback relates to same url
            callbacks.add(callback);
        }
    }

    private void dispatchNext() {
        // Releases at most one queued request for each finished or cancelled job. It runs through
        // the handler like any other start.
        final Pair<PackageDownloadRequest, PackageDownloadCallback> pair = pendingQueue.poll();
        if (pair != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    startDownload(pair.first, pair.second, false);
                }
            });
        }
    }

    /**
     * 发送准备下载的状态
     */
    private static void notifyPreparing(PackageDownloadRequest request) {
        // Each notify method sends a minimal AppModel carrying only the request's appId and
        // version.
        AppModel appModel = new AppModel();
        AppInfoModel infoModel = new AppInfoModel();
        infoModel.setAppId(request.getAppId());
        infoModel.setVersion(request.getVersion());
        appModel.setAppInfoModel(infoModel);

        PrepareStatus status2 = new PrepareStatus(2, "0");
        RVProxy.get(RVPrepareStateProxy.class).notifyStatus(appModel, status2);
    }

    /**
     * 发送下载失败的状态
     */
    static void notifyDownloadFailed(PackageDownloadRequest request) {
        AppModel appModel = new AppModel();
        AppInfoModel infoModel = new AppInfoModel();
        infoModel.setAppId(request.getAppId());
        infoModel.setVersion(request.getVersion());
        appModel.setAppInfoModel(infoModel);

        PrepareStatus status = new PrepareStatus(3, "5");
        RVProxy.get(RVPrepareStateProxy.class).notifyStatus(appModel, status);
    }

    /**
     * 发送下载成功的状态
     */
    static void notifyDownloadFinished(PackageDownloadRequest request) {
        AppModel appModel = new AppModel();
        AppInfoModel infoModel = new AppInfoModel();
        infoModel.setAppId(request.getAppId());
        infoModel.setVersion(request.getVersion());
        appModel.setAppInfoModel(infoModel);

        PrepareStatus status = new PrepareStatus(3, "0");
        RVProxy.get(RVPrepareStateProxy.class).notifyStatus(appModel, status);
    }

    /**
     * 当下载完成、失败、取消的时候，放出下一个任务
     */
    class DownloadJobCallback implements PackageDownloadCallback {

        private String url;
        private String filePath;

        private DownloadJobCallback(PackageDownloadRequest request) {
            // Captured from the request so fan-out and cleanup key on the request url, not on the
            // url argument the network layer passes in.
            this.url = request.getDownloadUrl();
            this.filePath = request.getFilePath();
        }

        @Override
        public void onProgress(String url, int percent) {
            // not support
        }

        @Override
        public void onPrepare(String url) {
            RVLogger.d("MRV.AriverRes:PackageDownloader", "onPrepare: " + url);
            // Relays onPrepare with the request url to every waiting callback.
            List<PackageDownloadCallback> callbacks = callbacksByUrl.get(this.url);
            if (callbacks != null) {
                for (PackageDownloadCallback callback : callbacks) {
                    callback.onPrepare(this.url);
                }
            }
        }

        @Override
        public void onCancel(String url) {
            RVLogger.d("MRV.AriverRes:PackageDownloader", "onCancel: " + url);
            // Without a file path the method returns here, so waiting callbacks hear nothing and
            // finishJob does not run.
            if (filePath == null) {
                return;
            }
            // A partial file at the request path is deleted before the callers are told.
            File file = new File(filePath);
            if (file.exists()) {
                FileUtils.delete(file);
            }
            List<PackageDownloadCallback> callbacks = callbacksByUrl.get(this.url);
            if (callbacks != null) {
                for (PackageDownloadCallback callback : callbacks) {
                    callback.onCancel(url);
                }
            }
            finishJob();
        }

        @Override
        public void onFailed(String url, int errorCode, String errorMsg) {
            RVLogger.d("MRV.AriverRes:PackageDownloader", "onFailed: " + url);
            List<PackageDownloadCallback> callbacks = callbacksByUrl.get(this.url);
            if (callbacks != null) {
                for (PackageDownloadCallback callback : callbacks) {
                    callback.onFailed(url, errorCode, errorMsg);
                }
            }
            finishJob();
        }

        @Override
        public void onFinish(String filePath) {
            List<PackageDownloadCallback> callbacks = callbacksByUrl.get(this.url);
            if (callbacks != null) {
                for (PackageDownloadCallback callback : callbacks) {
                    callback.onFinish(filePath);
                }
            }
            finishJob();
        }

        /**
         * Clears every record of this url, so a later addDownload for it starts fresh, then hands
         * one queued request to the handler.
         */
        private void finishJob() {
            RVLogger.d("MRV.AriverRes:PackageDownloader", "onJobDone: " + url);
            downloadFutures.remove(url);
            pendingQueue.removeByUrl(url);
            callbacksByUrl.remove(this.url);
            synchronized (nonUrgentUrls) {
                nonUrgentUrls.remove(this.url);
            }
            dispatchNext();
        }
    }

    private final class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any connectivity broadcast while not on wifi cancels every started non-urgent
            // download. Urgent downloads keep running, and requests still in the queue stay
            // queued.
            if (!MRDeviceUtil.isInWifi()) {
                synchronized (nonUrgentUrls) {
                    for (String url : nonUrgentUrls) {
                        cancelDownload(url);
                    }
                    // Jobs that dispatchNext starts during the loop run on the handler thread and
                    // wait on this lock. Their urls are therefore added only after the clear, and
                    // they are kept.
                    nonUrgentUrls.clear();
                }
            }
        }

        private void cancelDownload(String url) {
            if (url == null) {
                return;
            }
            Future future = downloadFutures.get(url);
            // cancel(false) asks the future to stop without interrupting a thread that is already
            // running it.
            if (future != null && !future.isDone()) {
                try {
                    // Callbacks are notified of the cancel, and the next queued job is released.
                    future.cancel(false);
                } catch (Throwable e) {
                    RVLogger.e("MRV.AriverRes:PackageDownloader", e);
                }

                // Callbacks are taken out of the map before being notified, so a later onCancel
                // from the job callback finds no list and does not repeat the notice.
                List<PackageDownloadCallback> callbacks = callbacksByUrl.remove(url);
                if (callbacks != null) {
                    for (PackageDownloadCallback callback : callbacks) {
                        callback.onCancel(url);
                    }
                }
                // dispatchNext runs only if this call removed the future. If finishJob removed it
                // first, the next job was already released there.
                boolean tracked = downloadFutures.remove(url) != null;
                pendingQueue.removeByUrl(url);
                if (tracked) {
                    dispatchNext();
                }

            }
        }
    }
}
