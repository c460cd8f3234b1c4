/*
 * Implements the resource-manager contract for mini-app packages. It checks whether a package
 * version is installed or downloaded, resolves its install directory, queues package downloads,
 * installs packages, and deletes installed files and download archives. Install path lookup asks
 * the install-status store first and falls back to the path derived from the app info. After
 * installApp reports its result, subpackages are pre-fetched when the config switch reads "yes".
 * Each subpackage path has at most one in-flight task in pendingTasks, and later requests for the
 * same path wait on it. Parsed subpackages are merged into the app's main package resources, and
 * their roots are recorded in loadedSubPackages so they are not fetched again.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareStatus;
import com.alibaba.ariver.resource.api.prepare.RVPrepareStateProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceDownloadProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.ariver.resource.subpackage.SubPackageDownloader;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.biz.util.InternalUtils;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;
import com.mpaas.mriver.resource.storage.dbdao.AppStatusStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ResourceManagerImpl implements RVResourceManager {

    private static final String TAG = "AriverRes:ResourceManagerImpl";

    /**
     * Keyed by the subpackage path value from the subpackage map, not by the root key. Holds the
     * result future of the download currently running for that path. Each entry is removed when
     * the downloader callback reports success or failure.
     */
    private final Map<String, Future<Boolean>> pendingTasks = new ConcurrentHashMap<>();
    /**
     * Root keys whose subpackage was parsed successfully. The shown code only adds to this set, so
     * a root stays marked for the lifetime of this instance.
     */
    private Set<String> loadedSubPackages = new HashSet<>();


    @Override
    public boolean isAvailable(AppModel model) {
        // A null model gives a null path from getInstallPath, and installPathValid decides the
        // result from that path alone.
        String installPath = getInstallPath(model);
        boolean installed = InternalUtils.installPathValid(installPath);
        if (RVKernelUtils.isDebug() && model != null) {
            RVLogger.d(TAG, "isInstalled appId: " + model.getAppId() +
                    " version: " + model.getAppVersion() +
                    " isInstalled: " + installed);
        }
        return installed;
    }

    @Override
    public boolean isDownloaded(AppModel model) {
        return InternalUtils.isDownloaded(model);
    }

    @Override
    public String getInstalledAppVersion(String appId) {
        return InternalUtils.findInstalledVersion(appId, true);
    }
    /**
     * Resolves the install directory. The status store is queried with flag 1 for an AppX-NG solo
     * package and 0 otherwise. Its answer is used only when it is non-empty and contains
     * "MriverInstallApps"; otherwise the path computed from the app info is returned.
     */
    @Override
    public String getInstallPath(AppModel model) {
        if (model == null) {
            return null;
        }

        boolean soloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(model);

        String intallPath = AppStatusStorage.getInstance().getInstalledPath(model.getAppId(), model.getAppVersion(), soloPackage ? 1 : 0);

        RVLogger.d(TAG,  "intallPath " + intallPath + " soloPackage:" + soloPackage);
        // Example: a stored path without the "MriverInstallApps" segment is ignored even though it
        // is non-empty, and the app-info path is returned instead.
        if (TextUtils.isEmpty(intallPath) || !intallPath.contains("MriverInstallApps")) {
            String appInfoPath = InternalUtils.getInstalledPath(model);
            if (RVKernelUtils.isDebug()) {
                RVLogger.d(TAG, "getInstalledPath from appInfo md5: " + model.getAppId() + " " + model.getAppVersion()
                        + " " + appInfoPath);
            }
            return appInfoPath;
        } else {
            if (RVKernelUtils.isDebug()) {
                RVLogger.d(TAG, "getInstalledPath from install DB: " + model.getAppId() + " " + model.getAppVersion()
                        + " " + intallPath);
            }
        }
        return intallPath;
    }
    @Override
    public void downloadApp(AppModel appModel, boolean urgent, PackageDownloadCallback callback) {
        // A package that is already downloaded completes at once with a null url in onFinish, so
        // callers cannot rely on that argument.
        if (InternalUtils.isDownloaded(appModel)) {
            if (callback != null) {
                callback.onFinish(null);
            }
        } else {
            startDownload(appModel, urgent, callback, null);
        }
    }

    @Override
    public void downloadApp(AppModel appModel, boolean urgent, PackageDownloadCallback callback, Bundle params) {
        // Same as the overload above, but forwards params, which startDownload uses for url
        // rewriting and the "scene" value.
        if (InternalUtils.isDownloaded(appModel)) {
            if (callback != null) {
                callback.onFinish(null);
            }
        } else {
            startDownload(appModel, urgent, callback, params);
        }
    }
    /**
     * Builds the download request. The url is the new package url for AppX-NG solo packages and
     * the regular package url otherwise. A registered download proxy may replace it, but only with
     * a non-empty url. File name and path come from the model's download file. A null model is
     * ignored, and the callback is then never called.
     */
    private static void startDownload(AppModel appModel, boolean urgent, final PackageDownloadCallback callback, Bundle params) {
        if (appModel != null) {
            PackageDownloadRequest request = new PackageDownloadRequest();
            request.setAppId(appModel.getAppId());
            request.setVersion(appModel.getAppVersion());
            boolean requreAppxNg = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
            String downloadUrl = requreAppxNg ? appModel.getAppInfoModel().getNewPackageUrl() : appModel.getAppInfoModel().getPackageUrl();
            RVResourceDownloadProxy resourceDownloadProxy = RVProxy.get(RVResourceDownloadProxy.class);
            if (resourceDownloadProxy != null) {
                String resDownloadUrl = resourceDownloadProxy.checkDownloadUrl(params, downloadUrl, true);
                if (!TextUtils.isEmpty(resDownloadUrl)) {
                    downloadUrl = resDownloadUrl;
                }
            }
            request.setDownloadUrl(downloadUrl);
            request.setIsUrgentResource(urgent);
            String scene = BundleUtils.getString(params, "scene");
            // Only a non-empty scene is copied into the request parameters.
            if (!TextUtils.isEmpty(scene)) {
                request.getRequestParam().putString("scene", scene);
            }
            File downloadFile = InternalUtils.getDownloadFile(appModel);
            request.setFileName(downloadFile.getName());
            request.setFilePath(downloadFile.getAbsolutePath());
            PackageDownloader.getInstance().addDownload(request, callback);
        }
    }
    @Override
    public void installApp(final AppModel appModel, final PackageInstallCallback callback) {
        // A null model, or one whose install path is not valid, goes through
        // InternalUtils.installApp. The install is bracketed by prepare-status notifications 4 and
        // 5; status 5 carries "0" on success and "6" otherwise.
        if (appModel == null || !isAvailable(appModel)) {
            RVProxy.get(RVPrepareStateProxy.class).notifyStatus(appModel, new PrepareStatus(4, "0"));
            boolean success = InternalUtils.installApp(appModel, null);
            RVProxy.get(RVPrepareStateProxy.class).notifyStatus(appModel, new PrepareStatus(5, success ? "0" : "6"));
            if (callback != null) {
                // The reported path comes from InternalUtils.getInstalledPath, not getInstallPath,
                // so the status store is not consulted here.
                callback.onResult(success, appModel != null ? InternalUtils.getInstalledPath(appModel) : null);
            }
            autoDownloadSubpackage(appModel);
        } else {
            // An already-installed package reports success without reinstalling; both branches
            // then try the subpackage pre-fetch.
            if (callback != null) {
                    callback.onResult(true, InternalUtils.getInstalledPath(appModel));
            }
            autoDownloadSubpackage(appModel);
        }
    }

    @Override
    public void deleteInstallStatus(String appId) {
        // Delete the installed files of every stored version of the app
        List<AppModel> appInfoList = AppInfoStorage.getInstance().getAllAppInfo(appId);
        // Paths are resolved before the install records are deleted below, because getInstallPath
        // reads those records. Deleting the records first would leave only the app-info fallback
        // paths.
        if (appInfoList != null) {
            for (AppModel appModel : appInfoList) {
                String path = getInstallPath(appModel);
                if (!TextUtils.isEmpty(path)) {
                    FileUtils.delete(path);
                }
            }
        }

        // Clear the stored install status
        AppStatusStorage.getInstance().deleteAppInstall(appId, null);
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        File downloadFile = InternalUtils.getDownloadFile(appModel);
        // The result of File.delete is only logged; a missing file just logs false.
        RVLogger.d(TAG, "deleteDownloadPackage " + downloadFile + " success: " + downloadFile.delete());
    }

    /**
     * Reads the switch on every call, so a config change takes effect at the next install.
     */
    private void autoDownloadSubpackage(AppModel appModel) {
        //本次有效，配置切换的时候，相应变化
        String config = RVProxy.get(RVConfigService.class).getConfig("enable_predownload_subpackage", "");

        if ("yes".equalsIgnoreCase(config)) {
            downloadSubpackage(appModel);
        }
    }

    /**
     * Collects the root keys whose path value is non-empty and that are not yet in
     * loadedSubPackages, then hands them to loadSubPackages. A missing model, app info or
     * subpackage map is logged, and the method returns.
     */
    public void downloadSubpackage(AppModel appModel) {
        if (appModel == null) {
            RVLogger.w(TAG, "downloadSubpackage...non appModel");
            return;
        }
        if (appModel.getAppInfoModel() == null) {
            RVLogger.w(TAG, "downloadSubpackage...non getAppInfoModel" + appModel);
            return;
        }

        JSONObject subPackage = getSubPackages(appModel);
        if (subPackage == null) {
            RVLogger.w(TAG, "downloadSubpackage...non getSubPackages" + appModel);
            return;
        }
        Set<String> rootPaths = subPackage.keySet();
        List<String> rootNeedLoad = new ArrayList<>();
        boolean allLoaded = true;
        for (String rootPath : rootPaths) {
            if (!TextUtils.isEmpty(rootPath)) {
                String rootValue = subPackage.getString(rootPath);
                // Tolerates a trailing-slash mismatch. Example: key "sub/" has an empty value but
                // "sub" maps to a package path, so rootPath becomes "sub". A root with no value in
                // either form is skipped.
                if (TextUtils.isEmpty(rootValue)) {
                    // 为了兼容处理，尝试补齐"/",反向查询
                    String correctRootPath;
                    if (rootPath.endsWith("/")) {
                        correctRootPath = rootPath.substring(0, rootPath.length() - 1);
                    } else {
                        correctRootPath = rootPath + "/";
                    }

                    String correctValue = subPackage.getString(correctRootPath);
                    if (!TextUtils.isEmpty(correctValue)) {
                        RVLogger.d(TAG, "downloadSubpackage, root path non-match, adapted here, " +
                                "rootAttrib: " + correctRootPath + " correct rootPath: " + correctRootPath);
                        rootPath = correctRootPath;
                    } else {
                        continue;
                    }
                }
                // Both "sub" and "sub/" can resolve to "sub", so the same root may be added twice.
                // The second copy then finds the first task in pendingTasks and only waits on it.
                if (!loadedSubPackages.contains(rootPath)) {
                    allLoaded = false; // have one packages need to be loaded
                    rootNeedLoad.add(rootPath);
                }
            }
        }

        // allLoaded also stays true when every root was skipped, so a map without usable values
        // returns here.
        if (allLoaded) {
            RVLogger.d(TAG, "downloadSubpackage... all packages has loaded.");
            return;
        }

        loadSubPackages(appModel, subPackage, rootNeedLoad);
    }
    /**
     * AppX-NG solo packages read the new subpackage map, and all others read the regular one.
     */
    private static JSONObject getSubPackages(AppModel appModel) {
        boolean requreAppxNg = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        RVLogger.d(TAG,"requreAppxNgSoloPackage getSubPackage " + requreAppxNg + " appId:" + appModel.getAppId());

        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        return requreAppxNg ? appInfoModel.getNewSubPackages() : appInfoModel.getSubPackages();
    }

    /**
     * dispatch task, or reuse existing task
     */
    private synchronized void loadSubPackages(final AppModel appModel, final JSONObject subPackage,
                                              final List<String> rootNeedLoad) {
        if (rootNeedLoad.isEmpty()) {
            RVLogger.w(TAG, "loadSubPackage...no valid root need load: " + appModel.getAppId());
            return;
        }

        // The path value of each root is the task key. If a task already exists for that key, it
        // is awaited on an IO thread, which only logs its result, instead of starting a second
        // download.
        for (int i = 0; i < rootNeedLoad.size(); i++) {
            final String rootPath = rootNeedLoad.get(i);
            final String path = subPackage.getString(rootPath);
            Future firstTask = pendingTasks.get(path);
            if (firstTask != null) {
                RVLogger.d(TAG, "prepareSubPackage reuse task " + path);
                // 对于后续单个 解包任务，对其第一个任务进行监听通知。来通知自身解包线程等待。
                ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // get() waits at most 30 seconds and then returns whatever result is
                            // set, which is false if the task has not finished.
                            boolean result = (boolean)firstTask.get();
                            RVLogger.d(TAG, "prepareSubPackage " + path + " got first task result " + result);
                        } catch (Throwable e) {
                            RVLogger.e(TAG, "await first task error!", e);
                        }
                    }
                });
                continue;
            }

            // The future is registered before prepareSubpackage starts. Because this method is
            // synchronized, a concurrent call for the same path finds the entry.
            ResultDispatchFuture dispatchFuture = new ResultDispatchFuture();
            pendingTasks.put(path, dispatchFuture);
            RVLogger.d(TAG, "prepareSubPackage begin task for " + path);
            SubPackageDownloader.Callback callback = new SubPackageDownloader.Callback() {
                @Override
                public void onSuccess(String packagePath) {
                    // downloadSuccess stays false if parsing throws. Waiters then see false, and
                    // the root is not marked loaded, so a later call retries it.
                    boolean downloadSuccess = false;
                    try {
                        RVLogger.d(TAG, "prepareSubPackage end task onSuccess " + path);
                        parseIntoResourceContext(appModel, packagePath);
                        RVLogger.d(TAG, "prepareSubPackage end task parse success " + path);
                        downloadSuccess = true;
                        loadedSubPackages.add(rootPath);
                    } catch (Throwable e) {
                        RVLogger.e(TAG, "prepareSubPackage error ", e);
                    } finally {
                        // Running in finally guarantees that waiters are released and the key is
                        // cleared even when parsing fails.
                        dispatchFuture.setResult(downloadSuccess);
                        //任务结束清楚缓存
                        pendingTasks.remove(path);
                    }
                }

                @Override
                public void onFail(String packagePath) {
                    RVLogger.d(TAG, "prepareSubPackage end task failed " + path);
                    dispatchFuture.setResult(false);
                    //任务结束清楚缓存
                    pendingTasks.remove(path);
                }
            };
            SubPackageDownloader downloader = new SubPackageDownloader(null, appModel, subPackage, rootPath, callback);
            downloader.prepareSubpackage();
        }
    }

    /**
     * parse the downloaded package file and add its resources to the app's resource context.
     */
    private static void parseIntoResourceContext(AppModel appModel, String downloadUrl) {
        // The second argument is the package path reported by the downloader. An empty app id or
        // path skips the parse entirely.
        if (TextUtils.isEmpty(appModel.getAppId()) || TextUtils.isEmpty(downloadUrl)) {
            RVLogger.w(TAG, "parseIntoResourceContext callback...appId downloadUrl is null");
            return;
        }
        ParseContext parseContext = new ParseContext();
        parseContext.appId = appModel.getAppId();
        parseContext.onlineHost = appModel.getAppInfoModel().getVhost();
        parseContext.packagePath = downloadUrl;
        // Package entries matching "api_permission" are excluded from the parsed resources.
        parseContext.ignorePatterns = Collections.singletonList(PatternUtils.compile("api_permission"));
        Map<String, Resource> resourceMap = PackageParseUtils.parsePackage(parseContext);
        ResourceContextManager resourceContextManager = ResourceContextManager.getInstance();
        ResourceContext resourceContext = resourceContextManager.get(appModel.getAppId());

        // Parsed resources are added only when the app already has a resource context with a main
        // package. Otherwise they are dropped, while the caller still marks the root as loaded.
        if (resourceContext != null && resourceContext.getMainPackage() != null) {
            for (Resource resource : resourceMap.values()) {
                RVLogger.d(TAG, "add subPackage resource: " + resource);
                resourceContext.getMainPackage().add(resource);
            }
        }
    }

    /**
     * One-shot future backed by a latch of count 1, released by setResult. Cancellation is not
     * supported. get waits up to 30 seconds and the timed get waits the given time; both return
     * the result field whether or not the latch opened, so a timeout yields false.
     */
    private final class ResultDispatchFuture implements Future {

        private CountDownLatch latch;
        /**
         * Written before countDown, so a thread released by the latch's await sees the value set
         * here.
         */
        private boolean result;

        private ResultDispatchFuture() {
            this.latch = new CountDownLatch(1);
        }


        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return latch.getCount() == 0; // dispatched.
        }

        @Override
        public Object get() throws InterruptedException {
            return awaitResult();
        }

        @Override
        public Object get(long timeout, TimeUnit unit) throws InterruptedException {
            return awaitResultTimeout(timeout, unit);
        }

        private Boolean awaitResult() throws InterruptedException {
            long start0 = SystemClock.elapsedRealtime();
            latch.await(30, TimeUnit.SECONDS);
            long dur = SystemClock.elapsedRealtime() - start0;
            RVLogger.d(TAG, "ResultDispatchFuture wait task dispatch for " + dur);
            return result;
        }

        private Boolean awaitResultTimeout(long timeout, TimeUnit unit) throws InterruptedException {
            long start0 = SystemClock.elapsedRealtime();
            latch.await(timeout, unit);
            long dur = SystemClock.elapsedRealtime() - start0;
            RVLogger.d(TAG, "ResultDispatchFuture wait task dispatch for " + dur);
            return result;
        }

        public synchronized void setResult(boolean downloadSuccess) {
            RVLogger.d(TAG, "ResultDispatchFuture set result " + downloadSuccess);
            this.result = downloadSuccess;
            latch.countDown(); // dispatch signal.
        }
    }

}
