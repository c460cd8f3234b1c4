/*
 * Drives app startup: it stamps launch timings into UpRecordU, starts startup protection, and runs
 * realCreate once the user has agreed to privacy. That agreement is checked at onCreate or arrives
 * later through onUserPrivacy. realCreate first resolves the environment tag and derives isRelease
 * from it, because chat statistics, the startup task queue and the idle queue all take these
 * values. It then starts those three in that order. The startup queue gets tasks only in the main
 * process, and onCreate calls await on it before the end timestamp is taken. Subclasses supply the
 * default tag through initEnv.
 */
package com.cytavel.atlas.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.cytavel.executor.DispatcherExecutor;

import com.hello.pet.support.config.ViewTraceConfig;
import com.cytavel.atlas.UpRecordU;
import com.cytavel.atlas.application.rx.RxPlugin;
import com.cytavel.atlas.application.task.AbTestTask;
import com.cytavel.atlas.application.task.AdvertTask;
import com.cytavel.atlas.application.task.AnnouncementTask;
import com.cytavel.atlas.application.task.ApmTask;
import com.cytavel.atlas.application.task.AppEnvironmentTask;
import com.cytavel.atlas.application.task.ChatTask;
import com.cytavel.atlas.application.task.DatabaseTask;
import com.cytavel.atlas.application.task.DateTimeInitTask;
import com.cytavel.atlas.application.task.DeepLinkTask;
import com.cytavel.atlas.application.task.DelayActionQueueInitTask;
import com.cytavel.atlas.application.task.DnsCacheTask;
import com.cytavel.atlas.application.task.H5OfflineTask;
import com.cytavel.atlas.application.task.HLRouterNetTask;
import com.cytavel.atlas.application.task.HLRouterTask;
import com.cytavel.atlas.application.task.HelloAllPayTask;
import com.cytavel.atlas.application.task.HelloCacheTask;
import com.cytavel.atlas.application.task.HelloThirdPartyAuthTask;
import com.cytavel.atlas.application.task.LazyModuleTask;
import com.cytavel.atlas.application.task.LogTask;
import com.cytavel.atlas.application.task.MpaasAndFaceTask;
import com.cytavel.atlas.application.task.NetTask;
import com.cytavel.atlas.application.task.SNInitTask;
import com.cytavel.atlas.application.task.TangramInitTask;
import com.cytavel.atlas.application.task.UbtTask;
import com.cytavel.atlas.application.task.UriRouterTask;
import com.cytavel.atlas.application.task.V2TXLiveTask;
import com.cytavel.atlas.application.task.asyn.ActivityLifecycleTask;
import com.cytavel.atlas.application.task.asyn.BundleLibraryTask;
import com.cytavel.atlas.application.task.asyn.ConstrictModuleTask;
import com.cytavel.atlas.application.task.asyn.DeviceInfoTask;
import com.cytavel.atlas.application.task.asyn.MapTask;
import com.cytavel.atlas.application.task.asyn.NotificationTask;
import com.cytavel.atlas.application.task.asyn.PayTask;
import com.cytavel.atlas.application.task.asyn.ResourceTask;
import com.cytavel.atlas.application.task.asyn.UpdateLibTask;
import com.cytavel.atlas.application.task.permission.UMTask;
import com.cytavel.atlas.application.task.taskHub.StartupOptGrayTask;
import com.cytavel.atlas.services.TaskInitService;
import com.cytavel.atlas.utils.ActivityLifecycleListener;
import com.cytavel.atlas.utils.PrivacyUtils;
import com.cytavel.atlas.utils.ProcessUtil;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.deviceinfo.DeviceInfoUtil;
import com.cytavel.doraemonkitnoop.HbDoraemonKitService;
import com.cytavel.h5offline.gray.OfflineUpdateGrayConstant;
import com.cytavel.hotfix.reporter.HelloTinkerReporters;
import com.cytavel.platform.serviceloader.HLPlatformServiceLoader;
import com.cytavel.startup.TaskDispatcher;
import com.cytavel.startupprotect.protection.StartupProtectionManager;
import com.cytavel.startup.util.DelayInitDispatcher;
import com.cytavel.startup.v2.task.TaskManager;

import io.rong.imlib.common.DeviceUtils;
import io.rong.imlib.statistics.Statistics;

public abstract class CytaVelApp extends App {
    private boolean isMainProcess = false;
    /**
     * Null until env() runs inside realCreate.
     */
    private String envTag;

    public CytaVelApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * True only when the resolved envTag equals "pro"; passed to the dispatcher and to many tasks.
     */
    private boolean isRelease;

    @Override
    protected HelloTinkerReporters getHelloTinkerReporters() {
        return super.getHelloTinkerReporters();
    }

    /**
     * Assigned in onCreate right after super.onCreate, so it stays null before that.
     */
    public static CytaVelApp cytaVelApp;

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // The first milestone; UpRecordU measures every total from it.
        UpRecordU.baseContextMillis = System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        ViewTraceConfig.INSTANCE.recordTimestamp("applicationInitTimestamp");

        // Taken before super.onCreate, so the superclass's onCreate time falls into the
        // Application_End phase that ends at applicationEndMillis.
        UpRecordU.applicationBeginMillis = System.currentTimeMillis();
        super.onCreate();

        cytaVelApp = this;
        // the version check of the crash record reads the package info, which the utils reach once attached
        StartupProtectionManager.INSTANCE.attachApplication(getApplication());
        // Runs whether or not privacy was agreed, unlike everything in realCreate.
        StartupProtectionManager.INSTANCE.init();

        // Boolean.valueOf only boxes the result. Without agreement, nothing past here runs and
        // applicationEndMillis is not stamped until onUserPrivacy(true) is called.
        if (Boolean.valueOf(PrivacyUtils.isPrivacyAgreed(getAppContext()))) {
            realCreate();
        }
    }

    /**
     * Entry point for later consent: false does nothing, and a null Boolean throws on unboxing. A
     * true value calls realCreate directly, with no check on whether it already ran.
     */
    public void onUserPrivacy(Boolean enable) {
        if (enable) {
            realCreate();
        }
    }

    private void realCreate() {
        // Computed first because initUMeng and initNormalTask both read it.
        isMainProcess = ProcessUtil.isMainProcess(getApplication());
        initUMeng(getAppContext());
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        HbDoraemonKitService.init(getApplication());
        // Must come before the isRelease line and every task, since they all read envTag.
        env();

        isRelease = "pro".equals(envTag);
        initChatStatistics();
        initNormalTask();
        initIdleTask();


        // Stamped after initNormalTask's await returns, so the Application_End phase includes the
        // main-process task queue.
        UpRecordU.applicationEndMillis = System.currentTimeMillis();

        ViewTraceConfig.INSTANCE.recordTimestamp("applicationFinishTimestamp");
    }

    /**
     * 设置环境
     */
    private void env() {
        // initEnv gives the subclass default, e.g. "pro" from AppImpl. A non-null result of
        // HbDoraemonKitService.query replaces it, and null keeps the default.
        envTag = initEnv();
        String overrideEnv = HbDoraemonKitService.query(envTag);
        if (null != overrideEnv) {
            envTag = overrideEnv;
        }
    }

    /**
     * 正常task队列
     */
    private void initNormalTask() {
        Application application = getApplication();
        //初始化taskmanager
        initTaskManager(application);
        TaskDispatcher taskDispatcher = TaskDispatcher.init(application, isRelease);
        // Other processes get a dispatcher with no tasks and never call start or await.
        if (isMainProcess) {
            taskDispatcher
                    .addTask(new RxPlugin())
                    .addTask(new DatabaseTask(envTag))
                    .addTask(new AppEnvironmentTask(envTag))
                    .addTask(new ChatTask(envTag, getApplication()))
                    .addTask(new UbtTask(isRelease, envTag))
                    .addTask(new NetTask(isRelease, envTag))
                    .addTask(new MpaasAndFaceTask())
                    .addTask(new V2TXLiveTask())
                    .addTask(new UriRouterTask(isRelease, envTag))
                    .addTask(new SNInitTask(isRelease, envTag))
                    .addTask(new AdvertTask(envTag))
                    .addTask(new HelloAllPayTask(isRelease, envTag))
                    .addTask(new DnsCacheTask())
                    .addTask(new ApmTask(envTag))
                    .addTask(new ConstrictModuleTask(envTag))
                    .addTask(new PayTask())
                    .addTask(new LogTask(isRelease))
                    .addTask(new TangramInitTask(isRelease, envTag))
                    .addTask(new MapTask(isRelease))
                    .addTask(new ResourceTask())
                    .addTask(new NotificationTask())
                    .addTask(new ActivityLifecycleTask())
                    .addTask(new HelloThirdPartyAuthTask())
                    .addTask(new BundleLibraryTask())
                    .addTask(new H5OfflineTask(isRelease, envTag))//h5离线
                    .addTask(new AnnouncementTask(application))// 应用公告
                    .addTask(new UpdateLibTask(isRelease, envTag))
                    .addTask(new DeviceInfoTask())
                    .addTask(new HelloCacheTask())
                    .addTask(new HLRouterTask(application))
                    .addTask(new DateTimeInitTask())//时间校准
                    .addTask(new AbTestTask(application, isRelease, envTag))//ab测试
                    .addTask(new StartupOptGrayTask(application))//启动优化相关
                    .addTask(new DelayActionQueueInitTask());//延迟队列
            // await follows start directly, so onCreate does not reach the idle queue until await
            // returns.
            taskDispatcher.start();
            taskDispatcher.await();
        }
    }

    /**
     * idle队列
     */
    private void initIdleTask() {
        Application application = getApplication();
        // These three tasks go to DelayInitDispatcher instead of the startup queue, and unlike
        // that queue they are added in every process.
        new DelayInitDispatcher(application)
                .addTask(new DeepLinkTask())
                .addTask(new LazyModuleTask(application))
                .addTask(new HLRouterNetTask(envTag))
                .start();
    }

    /**
     * One switch for three gray-release flags; initTaskManager passes true.
     */
    private void configGrayOpt(boolean enable) {
        ConfigCenterManager.setEnabled(enable);
        OfflineUpdateGrayConstant.setEnabled(enable);
        //开启插件初始化优化灰度
        TaskInitService.setGrayEnable(enable);
    }

    /**
     * 初始化聊天统计
     */
    private void initChatStatistics() {
        // isRelease chooses between the release and debug key strings; the device id comes from
        // the io.rong DeviceUtils.
        Statistics.sharedInstance().init(getAppContext(),
                "https://stats.cn.ronghub.com",
                isRelease ? "RONG_APP_KEY_RELEASE" : "RONG_APP_KEY_DEBUG",
                DeviceUtils.getDeviceId(getAppContext()));
    }


    /**
     * 初始化友盟
     */
    private void initUMeng(Context context) {
        // Besides the main-process check, agreement is read again here. So a realCreate reached
        // through onUserPrivacy skips UMTask unless the stored agreement already reads true.
        // UMTask runs on DispatcherExecutor, not on the calling thread.
        if (isMainProcess && PrivacyUtils.isPrivacyAgreed(context)) {
            DispatcherExecutor.getExecutor().execute(new UMTask(context));
        }
    }

    /**
     * 初始化taskmanager
     */
    private void initTaskManager(Context context) {
        // Runs before any task is added; it turns on the three gray flags through
        // configGrayOpt(true) and enables device info caching.
        TaskManager.initialize(context, true);
        HLPlatformServiceLoader.initialize(context, true);
        configGrayOpt(true);
        DeviceInfoUtil.INSTANCE.setCacheEnabled(true);
    }

    /**
     * 初始化环境
     */
    protected abstract String initEnv();

    private void markLaunchStart() {
    }

}
