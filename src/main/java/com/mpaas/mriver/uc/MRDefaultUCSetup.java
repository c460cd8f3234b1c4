/*
 * Prepares and starts the UC web core for the container, one step after another. init first runs
 * init7zSo, which under a cross-process file lock makes sure an extracted core
 * (lib/libwebviewuc.so and core.jar) exists under h5container/uc/<UC_VERSION>/so. It extracts from
 * the sdcard path, a local update path, or a compressed library located through the class loader
 * or the native library dir. It then runs initCore, which builds a UCCore SetupTask from build
 * type, process type and config values, starts it, and reports the outcome through SetupCallback
 * events. The static flags s7zInited and sUcInited make each step run once per process; they are
 * reset on failure so a later init call retries.
 */
package com.mpaas.mriver.uc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebulauc.impl.NebulaMediaPlayerFactory;
import com.alipay.mobile.nebulaucsdk.UcSdkConstants;
import com.mpaas.mriver.nebula.api.uc.MRUCService;
import com.mpaas.mriver.uc.todo.TODOUtils;
import com.mpaas.mriver.uc.webview.UCWebView;
import com.uc.webview.export.WebView;
import com.uc.webview.export.cyclone.UCCyclone;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.UCSettings;
import com.uc.webview.export.internal.setup.UCSetupException;
import com.uc.webview.export.utility.SetupTask;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;

public class MRDefaultUCSetup implements MRUCSetupProxy {
    private static final String TAG = "MRUCServiceSetup";

    /**
     * Set to true before the setup task starts so further init calls skip initCore; the setup's
     * exception event sets it back to false.
     */
    static boolean sUcInited = false;
    /**
     * Written only in the main process from getMultiProcessMode, which returns 0 as shown, and
     * passed on as webview_multi_process.
     */
    static int sProcessMode = 0;
    /**
     * When non-empty, init7zSo re-extracts on every run even if a core is present, wipes the whole
     * uc dir first and reads the archive from this path; in debug builds it also stops
     * verification from being switched off unless h5_disable_uc_init_verify is set.
     */
    public static String sInitUcFromSdcardPath = "";
    private static String sUnzipLocalUpdatePath = "";
    private static String sUnzipLocalUpdateVersion = "";
    /**
     * Cache for supportWebRtc: null means not read yet. Failures to get a context return false
     * without filling it.
     */
    private static Boolean gSupportWebRtc = null;
    /**
     * Returned by getCoreZipFilePath only when non-empty.
     */
    private static String s7zPath = "";
    private boolean sUpdatedUCVersionAndSdcardPath = false;
    /**
     * Per-process guard for init7zSo, set before the work and cleared again if it throws.
     */
    private static boolean s7zInited = false;

    private void commonSetBeforeInit() {

    }

    /**
     * if deleteDirItSelf is true. it will delete the dir it self.
     * else, just delete the files below this dir.
     */
    private static boolean delete(File file, boolean deleteDirItSelf) {
        boolean bRet = true;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        // Children are always deleted with deleteDirItSelf true, so passing false
                        // keeps only the top directory itself; &= keeps deleting past a failed
                        // child while making the overall result false.
                        bRet &= delete(child, true);
                    }
                }
            }
            String path = file.getAbsolutePath();

            if (deleteDirItSelf && TODOUtils.checkPathValid(path)) {
                bRet &= file.delete();
                RVLogger.d(TAG, "delete file valid " + path + ", bRet=" + bRet);
            }
            else{
                RVLogger.d(TAG, "delete file invalid or !deleteDirItSelf " + path + ", bRet=" + bRet);
            }
        }
        // A path that does not exist yields true.
        return bRet;
    }
    @Override
    public void onCoreInited() {
        UCCore.setGlobalOption("adapter_build_version", RVKernelUtils.getClientVersion());
        UCSettings.setGlobalIntValue("UCCookieType", 1);
        // pages' media elements get their players from the container's factory
        UCCore.setGlobalOption("media_player_factory", new NebulaMediaPlayerFactory());

        // Cache page count is forced to 0 unless h5_ucCloseCachePage is "no" in any case; an empty
        // or missing value also leads to 0.
        if (!"no".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("h5_ucCloseCachePage", ""))) {
            RVLogger.d(TAG, "set cache page number: 0");
            UCSettings.setGlobalIntValue("CachePageNumber", 0);
        }
    }

    @Override
    public void onWebViewCreated(Context context, UCWebView webView) {
    }

    @Override
    public void onWebViewCreateException(Throwable throwable) {

    }

    @Override
    public void onWebViewInit(Context context, UCWebView webview) {

    }

    @Override
    public String getCoreZipFilePath(Context context) {
        //启动路径传入7z的路径地址
        if(!TextUtils.isEmpty(s7zPath)){
            return s7zPath;
        }
        // An empty s7zPath yields null, not an empty string.
        return null;
    }

    @Override
    public boolean init(final boolean supportBackgroundHA, Bundle options, SetupCallback setupCallback) throws IOException {
        // Extraction must come before initCore, because initCore points dexFilePath at the dir
        // that init7zSo fills. An exception from extraction propagates and skips initCore.
        // Otherwise true is returned, and the setup outcome arrives only through setupCallback.
        commonSetBeforeInit();
        //1.init7zSo
        //SDK 内置7z文件
        init7zSo(options);
        //2.init core so
        //解压完毕初始化so
        initCore(supportBackgroundHA, options, setupCallback);
        return true;
    }

    /**
     * Value for the log_conf option. The callback reads logInfo[3] as level letter, [4] as tag
     * suffix, [1], [2], [5] as message prefix and [6] as an optional extra. v, d and i go to
     * debug. With an extra, w and e go to error with [6] cast to Throwable. Without one, w goes to
     * debug and e to error. Other levels are dropped.
     */
    private static Object[] initLogConfig() {
        return new Object[] {
                true,
                false,
                new ValueCallback<Object[]>() {
                    @Override
                    public final void onReceiveValue(Object[] logInfo) {
                        try {
                            // For example [1]="a", [2]="b", [5]="c" give ":a:b:c", logged under
                            // tag "MRUCServiceSetup:" plus logInfo[4].
                            String s = ":" + logInfo[1] + ":" + logInfo[2] + ":" + logInfo[5];

                            if (logInfo[6] != null) {
                                if ("v".equals(logInfo[3])) {
                                    RVLogger.d(TAG + ":" + logInfo[4], s + logInfo[6]);
                                } else if ("d".equals(logInfo[3])) {
                                    RVLogger.d(TAG + ":" + logInfo[4], s + logInfo[6]);
                                } else if ("i".equals(logInfo[3])) {
                                    RVLogger.d(TAG + ":" + logInfo[4], s + logInfo[6]);
                                } else if ("w".equals(logInfo[3])) {
                                    RVLogger.e(TAG + ":" + logInfo[4], s, (Throwable) logInfo[6]);
                                } else if ("e".equals(logInfo[3])) {
                                    RVLogger.e(TAG + ":" + logInfo[4], s, (Throwable) logInfo[6]);
                                }
                            } else {
                                if ("v".equals(logInfo[3])) {
                                    RVLogger.d(TAG + ":" + logInfo[4], s);
                                } else if ("d".equals(logInfo[3])) {
                                    RVLogger.d(TAG + ":" + logInfo[4], s);
                                } else if ("i".equals(logInfo[3])) {
                                    RVLogger.d(TAG + ":" + logInfo[4], s);
                                } else if ("w".equals(logInfo[3])) {
                                    RVLogger.d(TAG + ":" + logInfo[4], s);
                                } else if ("e".equals(logInfo[3])) {
                                    RVLogger.e(TAG + ":" + logInfo[4], s);
                                }
                            }
                        } catch (Throwable tr) {
                            // Any throwable here, such as a short array or a failed cast, is
                            // logged, so the callback never throws back into the core.
                            RVLogger.e(TAG, tr);
                        }
                    }
                },
                "[all]",
                "[all]"
        };
    }

    /**
     * Ignores both arguments, so the main process always passes 0 as webview_multi_process.
     */
    private static int getMultiProcessMode(JSONObject config, Context context) {
        return 0;
    }

    /**
     * 修改解压路径到用户路径下
     */
    private void init7zSo(Bundle options) {
        // The check runs before the lock, so it only prevents repeats within this process.
        if (s7zInited) {
            return;
        }
        s7zInited = true;

        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        RVLogger.d(TAG, "init7zSo");
        // File lock in the cache dir serializes extraction across processes of the app; the
        // finally block releases it on every path.
        ProcessLock lock = new ProcessLock(context.getCacheDir() + "/.init7zSo.lock");
        try {
            lock.lock();
            long begin = System.currentTimeMillis();
            updateUCVersionAndSdcardPath(context);

            // "no" means the whole uc dir is wiped before re-extraction; any other value, empty
            // included, lets the main process prune other versions in the background when the core
            // is already present.
            String deleteOldCore = RVProxy.get(RVConfigService.class).getConfig("h5_ucMainDeleteOldCore", "");
            File rootDir = context.getDir("h5container", 0);
            final File unzipTargetParentDir = new File(rootDir, "uc");
            final File unzipTargetDir = new File(unzipTargetParentDir, UcSdkConstants.UC_VERSION + "/so");
            final File unzipTargetDirLib = new File(unzipTargetDir, "/lib");
            File ucSoFile = new File(unzipTargetDirLib, "libwebviewuc.so");
            File coreJarFile = new File(unzipTargetDir, "core.jar");
            // All three paths must exist for the core to count as extracted; an sdcard path forces
            // re-extraction regardless.
            if (!unzipTargetDir.exists() || !ucSoFile.exists() || !coreJarFile.exists() || !TextUtils.isEmpty(sInitUcFromSdcardPath)) {
                // Only the main process clears the init-success flag here, since the extracted
                // core is about to be replaced.
                if (ProcessUtils.isMainProcess()) {
                    RVLogger.d(TAG, "init on main process, mark uc not init!");
                    H5DevConfig.setBooleanConfig(MRUCConstants.KEY_MAIN_UCODEX_INIT_SUCCESS, false);
                }

                // 如果下发了直接删除线上所有包，那么走到这里一次性清除该目录下所有文件
                if ("no".equalsIgnoreCase(deleteOldCore) || !TextUtils.isEmpty(sInitUcFromSdcardPath)) {
                    //删除内容
                    try {
                        // true removes the uc dir itself, so every version goes; an error is
                        // logged and extraction still goes ahead.
                        delete(unzipTargetParentDir, true);
                    } catch (Throwable t) {
                        RVLogger.e(TAG, "delete unzipTargetParentDir error", t);
                    }
                }
                //重新解压
                unzipTargetDir.mkdirs();

                // Source priority: sdcard path, then the local update path (only when both path
                // and version are non-empty), then getZipPathFromLibDir, which throws if it finds
                // nothing.
                String zipPath = null;
                if (!TextUtils.isEmpty(sInitUcFromSdcardPath)) {
                    RVLogger.d(TAG, "init 7z so from sdcard");
                    zipPath = sInitUcFromSdcardPath;
                } else if (!TextUtils.isEmpty(sUnzipLocalUpdatePath) && !TextUtils.isEmpty(sUnzipLocalUpdateVersion)) {
                    RVLogger.d(TAG, "init 7z so from local update path " + sUnzipLocalUpdatePath);
                    zipPath = sUnzipLocalUpdatePath;
                } else {
                    RVLogger.d(TAG, "init 7z so by default");
                    zipPath = getZipPathFromLibDir(context);
                }

                File temp;
                // Picks a cache dir named alipay_temp_dec_ plus the current millis that does not
                // exist yet, so a partial extraction never sits at the target path;
                // getZipPathFromLibDir removes leftovers on later default-path runs.
                do {
                    temp = new File(context.getCacheDir(), "alipay_temp_dec_" + System.currentTimeMillis());
                } while (temp.exists());
                temp.mkdirs();

                // The final flag is true only for an sdcard source.
                UCCore.extractWebCoreLibraryIfNeeded(context, zipPath, temp.getAbsolutePath(), TextUtils.isEmpty(sInitUcFromSdcardPath) ? false : true);

                // Files left in the target dir are removed first so the rename can move the
                // extracted dir into place; a failed rename throws, and a later init call retries.
                UCCyclone.recursiveDelete(unzipTargetDir, true, null);
                if (!temp.renameTo(unzipTargetDir)) {
                    throw new IllegalStateException("rename core dir failed.");
                }
            } else if (!"no".equalsIgnoreCase(deleteOldCore) && ProcessUtils.isMainProcess()) {
                // 主进程在后台删除旧版本内核，只保留当前版本目录
                ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                    @Override
                    public void run() {
                        long deleteBegin = System.currentTimeMillis();
                        // Runs on the IO executor and rechecks both dirs, because their state can
                        // change before the task runs. The current version dir is passed as the
                        // third argument.
                        if (unzipTargetParentDir.exists() && unzipTargetDir.exists()) {
                            RVLogger.d(TAG, "deleteOldUCCoreFiles on main process, recursiveDelete");
                            UCCyclone.recursiveDelete(unzipTargetParentDir, true, unzipTargetDir);
                        }
                        RVLogger.d(TAG, "deleteOldUCCoreFiles on main process elapse "
                                + (System.currentTimeMillis() - deleteBegin));
                    }
                });
            }

            RVLogger.d(TAG, "init7zSo elapse " + (System.currentTimeMillis() - begin));
        } catch (Exception e) {
            RVLogger.e(TAG, "catch exception ", e);
            // Clearing the flag lets a later init retry. The exception is rethrown to init's
            // caller and skips initCore, while the finally block still releases the lock.
            s7zInited = false;
            throw e;
        }
        finally {
            lock.unlock();
        }
    }

    private static String getZipPathFromLibDir(Context context) {
        //清除无效文件：ALIPAY_TEMP_DEC_
        File tempDir = context.getCacheDir();
        File[] files = tempDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // 如果匹配到alipay_temp_dec_开头的，返回true
                return name.startsWith("alipay_temp_dec_");
            }
        });

        //删除异常残留的临时解密文件夹
        RVLogger.d(TAG, "getZipPathFromLibDir recursiveDelete cache/alipay_temp_dec_ files length "
                + (files == null ? 0 : files.length));
        // Removes temp extraction dirs left in the cache dir by earlier runs that failed before
        // the rename.
        if (files != null && files.length > 0) {
            for (File atempFile : files) {
                UCCyclone.recursiveDelete(atempFile, false, null);
            }
        }
        // 32-bit defaults come from constants. In a 64-bit process both names are rebuilt:
        // UC_VERSION "X_64" gives soName "WebViewCore_X_7z_uc" and zipName
        // "libWebViewCore_X_7z_uc.so".
        String soName = UcSdkConstants.PURE_SO_NAME;
        String zipName = UcSdkConstants.SO_NAME;
        try {
            // Any exception while reading the bitness keeps the 32-bit names.
            int runningBit = LoggerFactory.getLogContext().runningBit();
            if (runningBit == 64) {
                String ucVersion = UcSdkConstants.UC_VERSION;
                if (ucVersion.endsWith("_64")) {
                    ucVersion = ucVersion.substring(0, ucVersion.length() - "_64".length());
                }
                soName = "WebViewCore_" + ucVersion + "_7z_uc";
                zipName = "lib" + soName + ".so";
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "set 64 so path exception ", throwable);
        }

        //类加载器定位so路径
        ClassLoader cl = MRUCServiceSetup.class.getClassLoader();

        String zipPath = null;
        try {
            // Reflective call to ClassLoader.findLibrary with the short name, which returns a full
            // path when the class loader of MRUCServiceSetup knows the library; any failure is
            // logged and the next lookup is tried.
            Method m = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            m.setAccessible(true);
            zipPath = (String) m.invoke(cl, soName);
            RVLogger.d(TAG, "getZipPathFromLibDir from reflect ".concat(String.valueOf(zipPath)));
        } catch (Throwable t) {
            RVLogger.e(TAG, "catch exception", t);
        }

        //normal system so path can get by this api.
        if (TextUtils.isEmpty(zipPath)) {
            // Fallback: the file named zipName directly inside the app's nativeLibraryDir.
            File zipFile = new File(context.getApplicationInfo().nativeLibraryDir, zipName);
            if (zipFile.exists()) {
                RVLogger.d(TAG, "getZipPathFromLibDir from android api ".concat(String.valueOf(zipPath)));
                zipPath = zipFile.getAbsolutePath();
            }
        }

        if (TextUtils.isEmpty(zipPath)) {
            // With neither lookup succeeding, the exception reaches init7zSo, which clears
            // s7zInited and rethrows.
            throw new IllegalStateException("zip path empty.");
        }
        return zipPath;
    }

    private void initCore(boolean supportBackgroundHA, Bundle options, final SetupCallback setupCallback) throws IOException {
        // Guard; the flag is set before the task is built, so a re-entrant call returns at once.
        if (sUcInited) return;

        RVLogger.d(TAG, "initCore " + UcSdkConstants.UC_VERSION + ", enableHA " + supportBackgroundHA);
        sUcInited = true;

        long begin = System.currentTimeMillis();
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();

        int verifyPolicy = 0, deleteCore = 0;
        boolean isTinyProcess = ProcessUtils.isTinyProcess();
        // In debug, verification and core deletion are 0 when no sdcard path is set, or when
        // h5_disable_uc_init_verify is on. Otherwise the policy starts at 31 with optional bits
        // OR-ed in: a tiny process with both async and quick-verify configs gives 31 | 0x80000000
        // | 0x10000000, and deleteCore is 63.
        if (RVKernelUtils.isDebug() &&
                (TextUtils.isEmpty(sInitUcFromSdcardPath) || H5DevConfig.getBooleanConfig("h5_disable_uc_init_verify", false))) {
            verifyPolicy = 0;
            deleteCore = 0;
        } else {
            verifyPolicy = 31;

            if (isTinyProcess && "YES".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("h5_ucSetupVerifyAsync", ""))) {
                // 设置为异步
                verifyPolicy |= 0x80000000;
            }

            if ("YES".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("h5_ucQuickVerify", ""))) {
                RVLogger.d(TAG, "so quick verify");
                verifyPolicy |= 0x10000000;
            }

            deleteCore = 63;
        }
        //tiny use:VERIFY_POLICY_NONE
        if (isTinyProcess
                && TextUtils.equals("YES", RVProxy.get(RVConfigService.class).getConfig("h5_tinyUseVerifyPolicyNone", ""))){
            RVLogger.d(TAG,"in tiny use VERIFY_POLICY_NONE");
            verifyPolicy = 0;
        }
        //解压缩到dir
        File rootDir = context.getDir("h5container", 0);
        // Must match the dir that init7zSo extracts into, or dexFilePath points at nothing.
        File ucSoDex = new File(rootDir, "uc/" + UcSdkConstants.UC_VERSION + "/so");
        final String soPath = ucSoDex.getAbsolutePath();

        RVLogger.d(TAG, "got so unzip dir: " + soPath + " exists: " + ucSoDex.exists());
        RVLogger.d(TAG, "rootDir canonicalPath: " + rootDir.getCanonicalPath());
        RVLogger.d(TAG, "rootDir absolutePath: " + rootDir.getAbsolutePath());
        RVLogger.d(TAG, "OPTION_DEX_FILE_PATH soPath: " + soPath);

        // Returns null as shown, so PRIVATE_DATA_DIRECTORY_SUFFIX is set to null.
        String directoryName = genPrivateDataDirectorySuffix(isTinyProcess);
        RVLogger.d(TAG, "process directory: " + directoryName);

        RVLogger.d("not call preheadInit");

        SetupTask task = UCCore.setup("CONTEXT", context);
        // AC gets a Boolean when supportWebRtc is true and the strings "true" or "false"
        // otherwise, so the value's type depends on the manifest flag.
        task.setup("MULTI_CORE_TYPE", true).
                setup("SYSTEM_WEBVIEW", "false").
                setup("loadPolicy", "SPECIFIED_ONLY").
                setup("PRIVATE_DATA_DIRECTORY_SUFFIX", directoryName).
                setup("AC", supportWebRtc() ? supportBackgroundHA : (supportBackgroundHA ? "true" : "false")).
                setup("VERIFY_POLICY", verifyPolicy).
                setup("delete_core", deleteCore).
                setup("init_setup_thread", true).
                setup("provided_keys", getOptionProviderKey()).
                setup("distinguish_js_error", true).onEvent("exception", new ValueCallback<SetupTask>() {
            @Override
            public void onReceiveValue(SetupTask value) {
                UCSetupException exception = null;
                if (value != null) {
                    exception = value.getException();
                }
                RVLogger.e(TAG, "uc kernel init exception", exception);

                // Failure clears MRUCService.ucReady and sUcInited so a later init reruns
                // initCore; s7zInited stays true, so extraction is not repeated in this process.
                // exception is null when the task arrives as null.
                MRUCService.ucReady = false;
                sUcInited = false;

                setupCallback.onFailed(exception, "init failed");
            }
        }).onEvent("success", new ValueCallback<SetupTask>() {
            @Override
            public void onReceiveValue(SetupTask s) {
                // The message includes WebView.getCoreType() at the time the success event fires.
                setupCallback.onSuccess("uc kernel init success, coreType : " + WebView.getCoreType());
            }
        });
        task.setup("dexFilePath", soPath);

        // ucPlayer is turned off unless h5_ucApolloConfig has useApollo equal to "YES", compared
        // case-sensitively.
        JSONObject apolloConfig = RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_ucApolloConfig");
        boolean useApollo = false;
        if (apolloConfig != null) {
            useApollo = "YES".equals(apolloConfig.getString("useApollo"));
        }

        RVLogger.d(TAG, "useApollo " + useApollo);

        if (!useApollo) {
            task.setup("ucPlayer", Boolean.FALSE);
        }

        task.setup("log_conf", initLogConfig());
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        // startup_policy is 16 when h5_uc_parallel_init is "yes" in any case, else 0;
        // disable_multi_unknown_crash is set unless its config is "no".
        if (null != rvConfigService) {
            if (!"no".equalsIgnoreCase(rvConfigService.getConfig("h5_disable_multi_unknown_crash", ""))) {
                task.setup("disable_multi_unknown_crash", Boolean.TRUE);
            }

            if ("yes".equalsIgnoreCase(rvConfigService.getConfig("h5_uc_parallel_init", ""))) {
                task.setup("startup_policy", 16);
            } else {
                task.setup("startup_policy", 0);
            }
        }
        // Only the main process sets webview_multi_process.
        if (ProcessUtils.isMainProcess()) {
            sProcessMode = getMultiProcessMode(RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_ucCoreMultiProcess"), context);
            RVLogger.d(TAG, "setup multi process mode: " + sProcessMode);
            task.setup("webview_multi_process", sProcessMode);
        }

        // When h5_ucCommonSetupConfig parses to an object, each key is mapped through
        // UcSetupExceptionHelper.setupKeyMap to a setup key, and its value is passed unchanged,
        // after all fixed options.
        JSONObject commonConfig = JSONUtils.parseObject(RVProxy.get(RVConfigService.class).getConfig("h5_ucCommonSetupConfig", ""));
        if (commonConfig != null){
            Set<String> keys = commonConfig.keySet();
            for(String key: keys){
                task.setup(UcSetupExceptionHelper.setupKeyMap.get(key),commonConfig.get(key));
            }
        }
        // Every task option must be set before start; the global UCSettings below are applied
        // after start returns.
        task.start();
        RVLogger.d(TAG, "setUpTask cost:" + (System.currentTimeMillis() - begin));

        // set Custom Error
        UCSettings.setGlobalBoolValue("EnableCustomErrPage", true);
        UCSettings.setGlobalBoolValue("enable_allresponse_callback", true);
        if ("YES".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("h5_openUCCacheLog", ""))) {
            UCSettings.setGlobalBoolValue("OPEN_CACHE_LOG", true);
        }

        UCSettings.setGlobalBoolValue("DISABLE_PREFER_CACHE", true);

        //加速canvas,图层融合,图形加速
        //返回JSONArray对象,异常情况下返回null
        JSONArray ACDisableSet = JSONUtils.parseArray(RVProxy.get(RVConfigService.class).getConfig("h5_ucDisableACCanvas", ""));
        // Each entry is compared exactly with MANUFACTURER#MODEL#SDK_INT, e.g. "Maker#ModelA#29";
        // the first match disables canvas acceleration and ends the loop.
        if (ACDisableSet != null && !ACDisableSet.isEmpty()) {
            String phone = android.os.Build.MANUFACTURER
                    + "#" + android.os.Build.MODEL
                    + "#" + android.os.Build.VERSION.SDK_INT;
            RVLogger.d(TAG, "phoneInfo " + phone);
            for (int i = 0; i < ACDisableSet.size(); i++) {
                if (TextUtils.equals(phone, ACDisableSet.getString(i))) {
                    RVLogger.d(TAG, "DisableACCanvas");
                    UCSettings.setGlobalBoolValue("DisableAccelerateCanvas", true);
                    break;
                }
            }
        }

        // 配置embed-capable surface list
        final String list = "*,video,map";
        // Lists which element kinds may embed native surfaces; "map" alone is also allowed to
        // reattach its hybrid view.
        UCSettings.updateBussinessInfo(1, 1, "crwp_embed_surface_embed_view_enable_list", list);
        // 配置hybrid view white list
        UCSettings.updateBussinessInfo(1, 1, "crwp_embed_view_reattach_list", "map");

        RVLogger.d(TAG, "initCore elapse " + (System.currentTimeMillis() - begin));
    }

    /**
     * @param isTinyProcess true  if  in tiny process.
     * @return always null
     */
    private String genPrivateDataDirectorySuffix(boolean isTinyProcess) {
        // Never assigned, so the log always prints "null" as the pid.
        String processName = null;

        RVLogger.d(TAG, "pid " + (processName == null ? "null" : processName) + ", subprocess " + isTinyProcess);
        return null;
    }


    private void updateUCVersionAndSdcardPath(Context context) {

    }

    private static String[] getOptionProviderKey() {
        H5GetOptionProvidedKeyProxy proxy = RVProxy.get(H5GetOptionProvidedKeyProxy.class);
        // Yields null when no H5GetOptionProvidedKeyProxy is registered.
        return proxy != null ? proxy.getOptionProvidedKey() : null;
    }

    private static final boolean supportWebRtc() {
        // Returns the cached answer; only a readable context leads to caching.
        if (gSupportWebRtc != null) {
            return gSupportWebRtc;
        }

        Context context = null;
        try {
            context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        } catch (Throwable t) {
            RVLogger.w(TAG, "[supportWebRtc] get context exception = " + t.toString());
            return false;
        }

        if (context == null) {
            RVLogger.w(TAG, "[supportWebRtc] context is null. ");
            return false;
        }

        try {
            String key = "supportWebRtc";
            Object value = null;
            String stringValue = null;

            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // When the app has no meta-data, metaData is null and the resulting exception is
            // caught below, so the answer becomes a cached false.
            value = ai.metaData.get(key);
            stringValue = value != null ? value.toString(): "";
            RVLogger.w(TAG, "[supportWebRtc] supportWebRtc = " + stringValue);

            // Only "yes" in any case counts; a missing key gives "" and ends as a cached false.
            if ("yes".equalsIgnoreCase(stringValue)) {
                gSupportWebRtc = Boolean.TRUE;
                return true;
            }
        } catch (Throwable throwable) {
            RVLogger.w("MpaasPropertiesUtil", "supportWebRtc get fail", throwable);
        }

        gSupportWebRtc = Boolean.FALSE;
        return false;
    }

}
