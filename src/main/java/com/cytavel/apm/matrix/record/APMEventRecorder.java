package com.cytavel.apm.matrix.record;

import android.content.Context;

import com.cytavel.apm.matrix.bean.APMGlobalInfoConfig;
import com.cytavel.apm.matrix.bean.HBLayerInfo;
import com.cytavel.apm.matrix.bean.NetMonitorBean;
import com.cytavel.apm.matrix.crash.APMException;
import com.cytavel.apm.matrix.crash.CatchException;
import com.cytavel.apm.nativemonitor.NativeCrashInfo;
import com.cytavel.apm.proto.Model;

import java.util.Map;

import org.json.JSONObject;

/**
 * 事件处理器
 */
public final class APMEventRecorder {

    /**
     * 事件处理器
     */
    private Recorder recorder;

    /**
     * 单例
     */
    private static final class SINGLETON {
        /**
         * Created by the JVM the first time getInstance() touches this holder class, so
         * construction is lazy and thread-safe without locking.
         */
        private static final APMEventRecorder INSTANCE = new APMEventRecorder();
    }

    /**
     * 私有化
     */
    private APMEventRecorder() {
    }

    /**
     * 获取单例
     **/
    public static  APMEventRecorder getInstance() {
        return SINGLETON.INSTANCE;
    }

    /**
     * 初始化
     * @param app @link{Application}
     * @param config @link{APMGlobalInfoConfig}
     */
    public void init(Context app, APMGlobalInfoConfig config) {
        // Defaults to reporting through HLog.
        init(app, config, true);
    }

    /**
     * 初始化
     * @param app @link{Application}
     * @param config @link{APMGlobalInfoConfig}
     * @param useHLog 是否上报HLog日志
     */
    public void init(Context app, APMGlobalInfoConfig config, boolean useHLog) {
        // Each call replaces the recorder; until the first call, every save method below throws
        // NullPointerException because recorder is still null.
        recorder = new HLogRecorder(app, config, useHLog);
    }


    /**
     * 保存ANR事件
     *
     * @param anrMessage ANR
     */
    public void saveANR(JSONObject anrMessage) {
        // Forwards unchanged; filtering, sampling and null checks, if any, happen in the recorder.
        recorder.saveANR(anrMessage);
    }

    /**
     * 保存CatchException事件
     *
     * @param catchException CatchException Event
     */
    public void saveCatchException(CatchException catchException) {
        recorder.saveCatchException(catchException);
    }

    /**
     * 保存自定义日志
     *
     * @param logInfo Map
     */
    public void saveCustomLog(Map<String, String> logInfo) {
        recorder.saveCustomLog(logInfo);
    }
    /**
     * 保存方法栈
     *
     * @param evilMethodJson 方法耗时
     */
    public void saveEvilMethod(JSONObject evilMethodJson) {
        recorder.saveEvilMethod(evilMethodJson);
    }

    /**
     * 保存崩溃异常
     *
     * @param aPMException aPMException
     */
    public void saveException(APMException aPMException) {
        recorder.saveException(aPMException);
    }

    /**
     * 保存帧率数值
     *
     * @param sceneId    场景
     * @param fpsValue   帧率值
     * @param metricType 指标类型
     */
    public void saveFPS(String sceneId, Double fpsValue, String metricType) {
        recorder.saveFPS(sceneId, fpsValue,metricType);
    }

    /**
     * 保存网络请求
     *
     * @param urlMonitorInfo netWorkMonitorInfo
     */
    public void saveHBNet(NetMonitorBean urlMonitorInfo) {
        recorder.saveHBNet(urlMonitorInfo);
    }

    /**
     * 保存层级信息
     *
     * @param layerInfo 层级信息
     */
    public void saveLayerInfo(HBLayerInfo layerInfo) {
        recorder.saveLayerInfo(layerInfo);
    }

    /**
     * 保存启动速度信息
     */
    public void saveManualLaunchInfo(Model.StartupModel.Builder builder) {
        recorder.saveManualLaunchInfo(builder);
    }

    /**
     * 保存native 是崩溃信息
     *
     * @param nativeCrashInfo (@link{NativeCrashInfo})
     */
    public void saveNativeException(NativeCrashInfo nativeCrashInfo) {
        // The recorder method is named saveNativeCrash while this facade calls it
        // saveNativeException.
        recorder.saveNativeCrash(nativeCrashInfo);
    }

    /**
     * 保存网络诊断
     *
     * @param actionType 动作类型
     * @param action 操作
     * @param description 描述
     */
    public void saveNetDiagnose(String actionType, String action, String description) {
        recorder.saveNetDiagnose(actionType, action, description);
    }

    /**
     * 保存OOM数据
     *
     * @param url string of oom
     */
    public void saveOOM(String url) {
        recorder.saveOOM(url);
    }

    /**
     * 保存启动速度信息
     *
     * @param startupInfo 启动速度信息
     * @param isColdboot  是否冷启动
     */
    public void saveStartup(JSONObject startupInfo, boolean isColdboot) {
        // The cold-boot flag is passed through as given.
        recorder.saveStartup(startupInfo, isColdboot);
    }

}
