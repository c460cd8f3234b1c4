/*
 * Static entry point that switches on the app's monitoring modules and passes recorded data to
 * APMEventRecorder. initialize stores the config and registers AppSessions, then runs initInner at
 * once if privacy was agreed, or asks AppSessions to defer it otherwise. initInner decides the
 * release-upload flag and sets up posting, logging and global info. It then sets up each enabled
 * module, and only after that sets isReady. saveCustomLog, saveCatchException and
 * recordNetDiagnose drop their input while isReady is false, but the page-load methods forward to
 * ActivityAnalyzer without that check.
 */
package com.cytavel.apm.matrix;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.airbnb.lottie.interceptor.LottieFaiureInterceptor;
import com.cytavel.apm.matrix.battery.BatteryMetricManager;
import com.cytavel.apm.matrix.bean.APMGlobalInfoConfig;
import com.cytavel.apm.matrix.bean.LaunchInfo;
import com.cytavel.apm.matrix.config.APMConfig;
import com.cytavel.apm.matrix.crash.APMCrashHandler;
import com.cytavel.apm.matrix.crash.CatchException;
import com.cytavel.apm.matrix.crash.CrashCollector;
import com.cytavel.apm.matrix.hook.WindowSessionHooker;
import com.cytavel.apm.matrix.listener.ApmHttpCallListener;
import com.cytavel.apm.matrix.listener.ProbeEventListener;
import com.cytavel.apm.matrix.record.APMEventRecorder;
import com.cytavel.apm.matrix.session.AppSessions;
import com.cytavel.apm.matrix.upload.APMPostManager;
import com.cytavel.apm.matrix.upload.HLogUploader;
import com.cytavel.apm.matrix.util.APMFunction;
import com.cytavel.apm.nativemonitor.NativeCrashInfo;
import com.cytavel.apm.nativemonitor.NativeCrashMonitor;
import com.cytavel.apm.nativemonitor.NativeCrashMonitorCallback;
import com.cytavel.apm.nativemonitor.NativeCrashMonitorConfig;
import com.cytavel.appicon.AppIcon;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.hlog.HLogger;
import com.cytavel.logger.fetcher.HelloLogFetcher;
import com.cytavel.networking.http.core.FetchProxy;
import com.cytavel.publicbundle.utils.SystemUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import prinotec.ActivityAnalyzer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * APM操作入口
 * init->pageLoadStartTime->pageLoadFinishTime->upload
 */
public class HuskyAPM {
    static final String TAG = "HuskyAPM";
    private static APMConfig apmConfig;
    /**
     * Reset by initialize and set last by initInner; volatile so callers on any thread see the
     * change without locking.
     */
    private static volatile boolean isReady = false;
    /**
     * Decided in initInner before APMPostManager and the global info are built, because both read
     * this value.
     */
    private static boolean allSendRelease = false;
    private static final int DURATION_UPLOAD_LOG_AFTER_APP_CREATE = 5000;
    /**
     * Lets the lifecycle observer in initLogUploader skip the first ON_START, which comes after
     * the ON_CREATE that has already scheduled a delayed upload.
     */
    private static boolean isAppFirstInto = true;
    private static HLogUploader logUploader;


    public static String getAbiInfo() {
        return NativeCrashMonitor.getAbiInfo();
    }

    public static APMConfig getApmConfig() {
        return apmConfig;
    }

    /**
     * global info
     */
    private static void initAPMGlobal(final Application application, final APMConfig apmConfig) {
        APMGlobalInfoConfig apmGlobalInfoConfig = new APMGlobalInfoConfig();

        // The stored ssid is read first, and getAPMSsidString is used only when that value is null
        // or empty.
        String userIdString = APMFunction.getSPString(application, "sp_app_ssid");
        if (TextUtils.isEmpty(userIdString)) {
            userIdString = APMFunction.getAPMSsidString(application, "sp_app_ssid");
        }
        // Session id is the provider fingerprint with the current epoch milliseconds appended as
        // digits, so two initializations get different ids unless they fall in the same
        // millisecond.
        String sessionId = apmConfig.getInfoProvider().fingerprint() + System.currentTimeMillis();
        apmGlobalInfoConfig
            .setSsid(userIdString)
            .setEnvTag(apmConfig.getEnvTag())
            .setInfoProvider(apmConfig.getInfoProvider())
            .setSessionId(sessionId)
            .setNeedAgreePolicy(apmConfig.needAgreePolicy())
            .setAllDataSendRelease(allSendRelease);
        APMEventRecorder.getInstance().init(application, apmGlobalInfoConfig);
    }

    private static void initCrashHandler() {
        // Replaces the JVM-wide default handler, which serves every thread that has no handler of
        // its own.
        Thread.setDefaultUncaughtExceptionHandler(new APMCrashHandler());
    }

    private static void initHLog(Application application) {
        HLogger.init(application);
    }

    /**
     * 初始化各监控模块
     *
     * @param application
     */
    public static void initInner(Application application) {
        Log.i(TAG, "initInner");
        APMConfig apmConfig = HuskyAPM.apmConfig;
        AppIcon.log();
        // This match is case-sensitive, unlike the check below: env tag "PRO" sets allSendRelease
        // but does not install the Lottie callback. It also runs before the disable check, so the
        // callback is installed even when everything else is off.
        if ("pro".equals(apmConfig.getEnvTag())) {
            setLottieFailureHandler();
        }

        // Returning here leaves isReady false, so every recording method stays a no-op.
        if (apmConfig.isAllDisable()) {
            return;
        }

        //全量数据，才可上报
        if (!TextUtils.isEmpty(apmConfig.getEnvTag())
            && "pro".equalsIgnoreCase(apmConfig.getEnvTag())) {
            allSendRelease = true;
        } else {
            // Any env tag other than pro takes the flag from the Platform module config. The
            // Boolean can be null, and the next line maps that to false.
            Boolean b = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("apm_all_data_send_release", Boolean.valueOf(false));
            allSendRelease = b == null ? false : b;
        }

        // Must come after the flag decision above, because the flag is passed in here and read
        // again by initAPMGlobal.
        APMPostManager.init(apmConfig.getOkHttpClient(), apmConfig.getEnvTag(), allSendRelease);

        initHLog(application);

        initAPMGlobal(application, apmConfig);

        if (apmConfig.isEnableNetwork()) {
            initNetMonitor();
        }

        if (apmConfig.isEnableCrash()) {
            initCrashHandler();
        }

        if (apmConfig.nativeCrashConfig() != null) {
            initNativeCrashMonitor(application, apmConfig.nativeCrashConfig());
        }

        if (apmConfig.isEnableBattery()) {
            BatteryMetricManager.Companion.getInstance(application).startMatrix();
        }

        // Reports the battery setting as a tracking event whether the setting is true or false.
        CustomUbtEvent eventForDetail = new CustomUbtEvent("battery_enable", "platform");
        eventForDetail.putBusinessInfo("enable", String.valueOf(apmConfig.isEnableBattery()));
        HiUBT.getInstance().trackEvent(eventForDetail);
        
        // 页面加载统计与日志上报
        try {
            if (apmConfig.isEnablePageLoad()) {
                ActivityAnalyzer.install(application);
            }

            initLogUploader(application, apmConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        initWindowInfoCollect(application);
        // Set only after every module above is set up, so recording methods cannot reach
        // APMEventRecorder before initAPMGlobal has initialized it.
        isReady = true;
    }

    private static void initLogUploader(Application application, APMConfig apmConfig) {
        // Kept in a static field because the lifecycle observer reads it on later events.
        logUploader = new HLogUploader(application, apmConfig.getInfoProvider().userId(), apmConfig.getEnvTag(), apmConfig.getInfoProvider().channelId());

        // Adding an observer replays lifecycle events the process has already passed, so ON_CREATE
        // and the first ON_START still arrive when initialization runs late. The first ON_START is
        // skipped because ON_CREATE has already scheduled an upload after 5000 ms; each later
        // return to the foreground uploads at once.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            void onAppCreate() {
                //进程创建后延迟上报日志
                logUploader.uploadDelayed(DURATION_UPLOAD_LOG_AFTER_APP_CREATE, null);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            void onAppStart() {
                if (isAppFirstInto) {
                    isAppFirstInto = false;
                } else {
                    logUploader.upload(null);
                }
            }
        });
    }

    private static void initNativeCrashMonitor(final Application application, NativeCrashMonitorConfig config) {
        NativeCrashMonitor.init(application, config);
        NativeCrashMonitor.getInstance().addNativeCrashMonitorCallback(new NativeCrashMonitorCallback() {
            @Override
            public boolean onCrashCatch(NativeCrashInfo crashInfo) {
                // The event is saved and buffered logs are flushed first, before the optional
                // window dump and the patch cleanup.
                APMEventRecorder.getInstance().saveNativeException(crashInfo);
                HelloLogFetcher.flush();
                if (WindowSessionHooker.isAvailableSystem() && WindowSessionHooker.instance.isReady()) {
                    String cmd;
                    // Without DOTALL, '.' stops at a line break, so the match is only the top
                    // frame's line, e.g. '#00 pc 0001 libfoo.so' from a multi-line trace. If no
                    // such line exists, the dump is tagged 'Native Crash'.
                    Pattern pattern = Pattern.compile("#00.*");
                    Matcher matcher = pattern.matcher(crashInfo.getNativeStackTrace());
                    if (matcher.find()) {
                        cmd = matcher.group();
                        Log.d("ApmHook", "native crash = " + cmd);
                    } else {
                        cmd = "Native Crash";
                    }
                    WindowSessionHooker.instance.try2DumpWindowSessionInfo(cmd);
                }

                // When the trace matches isHotfixProtectedException and a Tinker patch is loaded,
                // cleanPatch removes the patch.
                if (isHotfixProtectedException(crashInfo.getNativeStackTrace())) {
                    Tinker tinker = Tinker.with(application);
                    if (tinker.isTinkerLoaded())
                        tinker.cleanPatch();
                }

                return true;
            }
        });
    }

    /**
     * Returns true when a single line has 'art' followed later on that same line by
     * 'CodeGenerator' or by 'verifier', both case-sensitive. For example
     * 'art::verifier::MethodVerifier' matches, while 'art::Verifier' alone does not.
     */
    private static boolean isHotfixProtectedException(String nativeStackTrace) {
        // 匹配 art 编译器/校验器相关的崩溃堆栈
        Pattern pattern = Pattern.compile("art.*CodeGenerator");
        Matcher matcher = pattern.matcher(nativeStackTrace);
        if (matcher.find()) {
            return true;
        }

        pattern = Pattern.compile("art.*verifier");
        matcher = pattern.matcher(nativeStackTrace);
        if (matcher.find()) {
            return true;
        }

        return false;
    }

    private static void initNetMonitor() {
        FetchProxy.INSTANCE.addEventListener(ProbeEventListener.create());
        FetchProxy.INSTANCE.addCallListener(ApmHttpCallListener.create());
    }

    private static void initWindowInfoCollect(Application application) {
        // The grey tweak defaults to false. CrashCollector.ENABLE_COLLECT takes its value even
        // where the hooker is unsupported, but the hooker is initialized only when both conditions
        // hold.
        boolean enable = ConfigCenterManager.getInstanceOrThrow().getGreyTweaks().getBooleanTweak("apm_collect_windowinfo", false).getValue();
        Log.d("ApmHook", "window info collect config : " + enable);
        CrashCollector.ENABLE_COLLECT = enable;
        if (WindowSessionHooker.isAvailableSystem() && enable) {
            WindowSessionHooker.instance.init(application);
        }
    }

    public static void initialize(Application application, APMConfig apmConfig) {
        boolean isAgreePrivacy = SystemUtils.isPrivacyAgreed(application);
        Log.i(TAG, "initialize()被调用了, isAgreePrivacy = " + isAgreePrivacy);

        // Validation comes before any state change, so an empty env tag throws and leaves the
        // previous config and isReady as they were.
        if (TextUtils.isEmpty(apmConfig.getEnvTag())) {
            throw new IllegalArgumentException("APMConfig evnTag cannot been null");
        }

        // Readiness is cleared before the config is swapped, so recording calls stop until
        // initInner finishes again.
        isReady = false;
        HuskyAPM.apmConfig = apmConfig;

        AppSessions.INSTANCE.register(application, HuskyAPM.apmConfig);

        if (isAgreePrivacy) {
            initInner(application);
        } else {
            //尝试初始化延迟任务
            AppSessions.INSTANCE.doDelayInit();
        }
    }

    /**
     * apm service is available or not
     *
     * @return true-available，false-unavailable
     */
    public static boolean isApmAvailable() {
        return isReady;
    }

    /**
     * 保存自定义日志，主线程调用时转到后台线程执行
     *
     * @param eventName 日志标志
     * @param data      日志数据
     */
    public static void saveCustomLog(final String eventName, final Map<String, String> data) {
        // The call is dropped, not queued, while initialization is incomplete.
        if (!isApmAvailable()) {
            Log.d("apm", "apmConfig is not ready");
            return;
        }

        // Only an empty name together with null data is skipped; a name with no data, or data with
        // no name, still goes through.
        if (TextUtils.isEmpty(eventName) && data == null) {
            return;
        }
        // On the main thread the work moves to AsyncTask's serial executor, so saves keep their
        // calling order. On other threads it runs inline.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    saveCustomLogSync(eventName, data);
                }
            });
        } else {
            saveCustomLogSync(eventName, data);
        }
    }

    /**
     * 保存自定义日志
     *
     * @param data 日志数据
     */
    public static void saveCustomLog(final Map<String, String> data) {
        saveCustomLog(null, data);
    }

    /**
     * 保存自定义日志
     *
     * @param eventName 日志标志
     */
    public static void saveCustomLog(final String eventName) {
        saveCustomLog(eventName, null);
    }

    /**
     * Synchronized on the HuskyAPM class, so background saves don't interleave. The caller's map
     * is changed in place: a non-empty eventName overwrites any existing entry, e.g. {eventName=a}
     * with name 'b' becomes {eventName=b}.
     */
    synchronized static void saveCustomLogSync(String eventName, Map<String, String> data) {
        if (data == null) {
            data = new HashMap<>();

        }

        if (!TextUtils.isEmpty(eventName)) {
            data.put("eventName", eventName);
        }

        APMEventRecorder.getInstance().saveCustomLog(data);
    }

    public static void saveLaunchInfo(LaunchInfo launchInfo) {
    }

    /**
     * 保存异常
     *
     * @param exception
     */
    public static void saveCatchException(CatchException exception) {
        // Like recordNetDiagnose, this ignores the call until isReady is set.
        if (!isApmAvailable()) {
            return;
        }
        APMEventRecorder.getInstance().saveCatchException(exception);
    }

    public static void recordNetDiagnose(String action, String domain, String diagnoseInfo) {
        if (!isApmAvailable()) {
            return;
        }
        APMEventRecorder.getInstance().saveNetDiagnose(action, domain, diagnoseInfo);
    }

    /*
     * 上报窗口管理堆栈
     */
    public static void onUmengApmReady() {
        // Checks only system support, not whether initWindowInfoCollect initialized the hooker.
        if (WindowSessionHooker.isAvailableSystem()) {
            WindowSessionHooker.instance.try2ReportWMStack2UMeng();
        }
    }

    private static void setLottieFailureHandler() {
        try {
            // The callback returns true for every throwable, and the try block keeps an exception
            // from setCallback from stopping initInner.
            LottieFaiureInterceptor.setCallback(new LottieFaiureInterceptor.Callback() {
                @Override
                public boolean onFailureHandler(Throwable throwable) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面加载开始时间
     *
     * @param activity
     */
    public static void pageLoadStartTime(Activity activity) {
        // Unlike the save methods, the page-load calls reach ActivityAnalyzer without checking
        // isReady or isEnablePageLoad.
        ActivityAnalyzer.recordPageStart(activity);
    }

    /**
     * 页面加载开始时间
     *
     * @param fragment
     */
    public static void pageLoadStartTime(Fragment fragment) {
        ActivityAnalyzer.recordPageStart(fragment);
    }

    /**
     * 页面加载结束时间，页面数据展示完成。
     *
     * @param activity
     */
    public static void pageLoadFinishTime(Activity activity) {
        ActivityAnalyzer.recordPageEnd(activity);
    }

    /**
     * 页面加载结束时间，页面数据展示完成。
     *
     * @param fragment
     */
    public static void pageLoadFinishTime(Fragment fragment) {
        ActivityAnalyzer.recordPageEnd(fragment);
    }
}
