/*
 * A static entry point for the mini program runtime. init stores the context on every process but
 * only continues on the main process, skipping the work when MRSetupComposer reports setup done or
 * in progress. The setters write options to MriverConfig, proxies to RVProxy, and the user id to
 * the logging context. startApp finds a usable Context before handing off to RVMain, and
 * startMixApp picks between a Cube launch and a mini program launch based on the appId.
 */
package com.mpaas.mriver.api.integration;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.mriver.api.cube.MriverCube;
import com.mpaas.mriver.api.init.MriverInitParam;
import com.mpaas.mriver.base.MRConstants;
import com.mpaas.mriver.base.setup.MRSetupComposer;
import com.mpaas.mriver.integration.config.MriverConfig;

import java.util.List;

/**
 * 小程序的相关接口。
 */
public final class Mriver {

    private Mriver() {}
    
    /**
     * 开启小程序相关SDK的APM功能
     */
    public static void enableAPM() {
        MriverConfig.setConfig("h5_dslCloseCheckConfig", "YES");
        MriverConfig.setConfig("enable_apm", "YES");
    }
    
    /**
     * 开启强制权限校验
     */
    public static void forcePermissionCheck() {
        MriverConfig.setConfig(MRConstants.APP_FORCE_PERMISSION_CHECK, "YES");
    }
    
    /**
     * 获取登录用户id
     */
    public static String getUserId() {
        // Reads from the same logging context that setUserId writes, so it returns whatever id was
        // last stored there.
        return LoggerFactory.getLogContext().getUserId();
    }
    
    /**
     * 判断初始化是否完成。
     */
    public static synchronized boolean hasInit () {
        // Only reads the flag owned by MRSetupComposer. It is synchronized on the Mriver class, as
        // isInitializing is.
        return MRSetupComposer.initialized;
    }

    /**
     * 初始化小程序。
     * 执行此方法使用默认初始化配置。
     * @param application
     */
    public static void init(Application application) {
        init(application, MriverInitParam.getDefault());
    }
    
    /**
     * 初始化小程序，仅在主进程中执行。
     * @param application
     * @param param 初始化参数
     */
    public static void init(Application application, MriverInitParam param) {
        // The context is stored before the process check, so non-main processes keep it even
        // though init returns early for them.
        ProcessUtils.setAppContext(application);
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        //已初始化或正在初始化时不重复初始化
        if (hasInit() || isInitializing()) return;
        
        // A null param falls back to the same defaults as the one-argument init.
        if (param == null) {
            param = MriverInitParam.getDefault();
        }
        // The application and logging flag must be set on the composer before init() runs.
        // isEnableLog is the only value this method reads from param.
        MRSetupComposer.current()
                       .setApplication(application)
                       .enableLogging(param.isEnableLog())
                       .init();
    }
    
    /**
     * 判断初始化是否正在进行中
     */
    public static synchronized boolean isInitializing() {
        return MRSetupComposer.isInitializing;
    }
    
    /**
     * 注册扩展点。
     * @param bizType
     * @param event
     * @param triggerPoints
     */
    public static void registerPoint(String bizType, String event, List<String> triggerPoints) {
        // Wraps the three arguments in one ExtensionMetaInfo and registers it with the registry
        // behind the RVExtensionService proxy.
        RVProxy.get(RVExtensionService.class).getExtensionManager().getExtensionRegistry()
            .register(new ExtensionMetaInfo(bizType, event, triggerPoints));
    }
    
    /**
     * 注册扩展点，bizType为空。
     * @param event
     * @param triggerPoints
     */
    public static void registerPoint(String event, List<String> triggerPoints) {
        // Passes an empty string, not null, as bizType.
        registerPoint("", event, triggerPoints);
    }
    
    /**
     * 配置一些小程序内部的可选配置。
     * @param key
     * @param value
     */
    public static void setConfig(String key, String value) {
        MriverConfig.setConfig(key, value);
    }

    /**
     * 设置容器接口的延迟代理实现
     * @param tClass
     * @param lazyProxy
     * @param <T>
     */
    public static <T> void setProxy(Class<T> tClass, RVProxy.LazyGetter<T> lazyProxy) {
        // Registers a getter rather than an instance, unlike the overload below that takes a ready
        // implementation.
        RVProxy.setLazy(tClass, lazyProxy);
    }
    
    /**
     * 设置容器接口的代理实现
     * @param tClass
     * @param implProxy
     * @param <T>
     */
    public static <T> void setProxy(Class<T> tClass, T implProxy) {
        RVProxy.set(tClass, implProxy);
    }
    
    /**
     * 设置登录用户id
     * @param userId
     */
    public static void setUserId(String userId) {
        LoggerFactory.getLogContext().setUserId(userId);
    }
    
    /**
     * 启动小程序。
     * @param activity
     * @param appId
     */
    public static void startApp(Activity activity, String appId) {
        // Passes a new empty Bundle, so the longer overloads never receive null params from this
        // path.
        startApp(activity, appId, new Bundle());
    }
    
    /**
     * 启动小程序。
     * @param activity
     * @param appId
     * @param params 小程序参数
     */
    public static void startApp(Activity activity, String appId, Bundle params) {
        startApp(activity, appId, params, null);
    }
    
    /**
     * 启动小程序。activity为空时使用当前顶部Activity，仍为空时使用ApplicationContext。
     * @param activity
     * @param appId
     * @param params 小程序参数
     * @param extraParams 小程序之外的参数
     */
    public static void startApp(Activity activity, String appId, Bundle params, Bundle extraParams) {
        // Activity extends ContextWrapper, so this local can hold the activity, the top activity,
        // or the application context from the fallbacks below.
        ContextWrapper context = activity;
        if (context == null) {
            context = MRSetupComposer.current().getTopActivity();
        }
        // Example: startApp("x") gives a null activity, so the top activity is tried; if that is
        // also null, the miss is logged and the application context is used.
        if (context == null) {
            RVLogger.d("Mriver", "startApp error, activity is null");
            context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        }
        RVMain.startApp(context, appId, params, extraParams);
    }
    
    /**
     * 启动小程序，使用当前顶部Activity。
     * @param appId
     */
    public static void startApp(String appId) {
        startApp(null, appId, new Bundle());
    }

    /**
     * 启动混合小程序，appId以"0000"开头时作为Cube应用启动，否则作为小程序启动。
     * @param activity
     * @param appId
     * @param params 小程序参数
     * @param extraParams 小程序之外的参数
     */
    public static void startMixApp(Activity activity, String appId, Bundle params, Bundle extraParams) {
        // Example: "00001234" goes to MriverCube. "10001234", "" and null all fall through to
        // startApp.
        if (!TextUtils.isEmpty(appId) && appId.startsWith("0000")) {
            MriverCube.startCubeApp(activity, appId, params, extraParams);
        } else {
            startApp(activity, appId, params, extraParams);
        }
    }


}
