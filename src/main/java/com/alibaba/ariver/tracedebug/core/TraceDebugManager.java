/*
 * Runs one trace-debug session for an app. It owns the reporter, the native performance monitor,
 * the WebSocket channel and, when no address was forced, a debug panel. The constructor seeds both
 * startup base times with the construction time and calls TraceDebugPoint.onInit. init requires a
 * channelId start parameter; it settles the tiny-app base time, starts the monitor in TRACE_DEBUG
 * mode, builds DeviceInfo and connects asynchronously. Channel callbacks then drive the rest:
 * connect hands the channel to the reporter and sends device info, IDE messages are dispatched as
 * commands, and close tears the session down.
 */
package com.alibaba.ariver.tracedebug.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.NetworkUtil;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.tracedebug.bean.DeviceInfo;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class TraceDebugManager implements TraceDebugWSChannelCallback {

    /**
     * These strings are matched against the "type" field of messages received from the channel.
     */
    private interface IdeCommand {
        String REFRESH = "refresh";
        String DISCONNECT = "disconnect";
        String GETDEVICEINFO = "getDeviceInfo";
    }

    private static final String logTag = "AriverTraceDebug:" + TraceDebugManager.class.getSimpleName();

    private App app;

    private TraceDebugWSChannel channel;

    private DeviceInfo deviceInfo;

    /**
     * Created only when init runs without a forced address; the callbacks toggle it only under
     * that same condition.
     */
    private TraceDebugViewManager viewManager;

    private TraceDebugNativePerfMonitor perfMonitor;

    private TraceDataReporter reporter;

    private TraceDebugMode mode;

    private String webSocketAddr;

    public TraceDebugManager(App app, TraceDebugMode debugMode){
        this(app, null, debugMode);
    }

    /**
     * Both base times start at construction time; init may replace the tiny-app base and
     * initialTraceDebug the appx base. onInit is called only when a TraceDebugPoint extension
     * exists for the app.
     */
    public TraceDebugManager(App app, String webSocketAddr, TraceDebugMode debugMode) {
        this.app = app;
        this.webSocketAddr = webSocketAddr;
        this.mode = debugMode;
        this.reporter = new TraceDataReporter(app);
        this.perfMonitor = new TraceDebugNativePerfMonitor(this.app, this.reporter);
        long startupTime = System.currentTimeMillis();
        this.reporter.setAppxStartupBaseTime(startupTime);
        this.reporter.setTinyAppStartupBaseTime(startupTime);
        TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(this.app).create();
        if (traceDebugPoint != null) {
            traceDebugPoint.onInit(reporter, this.mode);
        }
    }

    private void startPerfMonitor() {
        if (perfMonitor != null) {
            RVLogger.d(logTag, "startNativePerfMonitor...");
            perfMonitor.start();
        }
    }

    /**
     * Messages without "type" and unknown types are ignored. A null "type" value makes the string
     * switch throw NullPointerException, which onMessage reports as a parse error.
     */
    private void dispatchCommand(JSONObject msgJson) {
        if (msgJson.containsKey("type")) {
            switch (msgJson.getString("type")) {
                case IdeCommand.REFRESH:
                    sendRefresh();
                    break;
                case IdeCommand.DISCONNECT:
                    channel.close();
                    break;
                case IdeCommand.GETDEVICEINFO:
                    sendDeviceInfo();
                    break;
                default:
                    break;
            }
        }
    }

    private void stopPerfMonitor() {
        if (perfMonitor != null) {
            RVLogger.d(logTag, "stopNativePerfMonitor...");
            perfMonitor.stop();
        }
    }

    /**
     * The app's AppModel is taken from RVAppInfoManager by app id, falling back to the one stored
     * on the app. The device fields, timing, page count, network type, appx version and host app
     * label and version are then added where available.
     */
    private void fillDeviceInfo() {
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(this.app.getAppId()));
        if (appModel == null) {
            appModel = this.app.getData(AppModel.class);
        }
        deviceInfo = DeviceInfo.getDeviceInfo();
        if (appModel != null) {
            // The app's fields are filled only when an AppModel is found; the device's are always.
            deviceInfo.setAppId(appModel.getAppId());
            deviceInfo.setAppName(appModel.getAppInfoModel().getName());
            deviceInfo.setAppVersion(appModel.getAppVersion());
            deviceInfo.setAppHome(appModel.getAppInfoModel().getMainUrl());
            deviceInfo.setPackageSize(appModel.getAppInfoModel().getPackageSize());
        }
        // The base times are copied as values now, so later changes through the reporter's setters
        // are not reflected in this DeviceInfo.
        deviceInfo.setStartTime(this.reporter.getAppxStartupBaseTime());
        deviceInfo.setBaseTime(this.reporter.getTinyAppStartupBaseTime());
        AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
        if (appConfigModel != null) {
            // Page count is the number of pages in the app's config model, and is left unset when
            // there is no config.
            deviceInfo.setConfigPageNum(appConfigModel.getPages().size());
        }
        AppContext appContext = this.app.getAppContext();
        if (appContext != null) {
            try {
                Context context = appContext.getContext().getApplicationContext();
                deviceInfo.setDevNetworkType(NetworkUtil.getDetailNetworkType(context));
                // This AppModel is queried with a fixed id; appxVersion is set only when its
                // extend infos contain that key.
                appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make("66666692"));
                if (appModel != null && appModel.getExtendInfos().containsKey("appxVersion")) {
                    deviceInfo.setAppxVersion(appModel.getExtendInfos().getString("appxVersion"));
                }
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(packageName, 0);
                String appName = null;
                // A non-zero labelRes is resolved from resources, otherwise nonLocalizedLabel is
                // used. With neither, or an empty label, the client name is left unset.
                if (packageInfo.applicationInfo.labelRes != 0) {
                    appName = context.getResources().getString(packageInfo.applicationInfo.labelRes);
                } else if (packageInfo.applicationInfo.nonLocalizedLabel != null) {
                    appName = packageInfo.applicationInfo.nonLocalizedLabel.toString();
                }
                if (!TextUtils.isEmpty(appName)) {
                    deviceInfo.setClientName(appName);
                }
                deviceInfo.setClientVersion(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

        }
        RVLogger.d(logTag, "mDeviceInfo: " + deviceInfo.toString());
    }

    /**
     * Like every refresh message, it goes out only if the reporter's channel is connected and is
     * otherwise dropped; exceptions are only printed.
     */
    private void sendRefresh() {
        try {
            this.reporter.sendTraceMessage(TraceProtocolType.refresh, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the DeviceInfo built during init; the reporter sends it only on a connected channel.
     */
    private void sendDeviceInfo() {
        try {
            this.reporter.sendTraceMessage(TraceProtocolType.getDeviceInfo, this.deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every step is either null-guarded or an assignment, so calling this twice, from uninstall
     * and from onConnectClosed, is harmless. Clearing channel lets a later init build a new one.
     * Clearing webSocketAddr makes that init use the default address and panel.
     */
    protected void exitTraceDebug() {
        RVLogger.d(logTag, "exitTraceDebug...");
        stopPerfMonitor();
        if (channel != null) {
            RVLogger.d(logTag, "close channel...");
            channel.close();
            channel = null;
        }
        perfMonitor = null;
        viewManager = null;
        this.webSocketAddr = null;
    }

    /**
     * Only a later init reads the address; an already opened channel is unaffected.
     */
    public void forceSetWebSocketAddr(String wsUrl){
        RVLogger.d(logTag, "force set ws addr: " + wsUrl);
        this.webSocketAddr = wsUrl;
    }

    public TraceDataReporter getReporter(){
        return this.reporter;
    }

    protected void init(App app, final String userAgent) {
        // A non-null channel means setup already ran, so this method does its work at most once
        // per channel.
        if (channel != null) {
            return;
        }
        Bundle startParams = app.getStartParams();
        String channelId = BundleUtils.getString(startParams, "channelId");
        // Without a channelId, nothing is created and no monitor is started.
        if (TextUtils.isEmpty(channelId)) {
            RVLogger.d(logTag, "init ws...channelId is null, return");
            return;
        }
       RVLogger.d(logTag, "init...");
        TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        long tinyAppStartupBaseTime =traceDebugPoint.getTinyAppStartupBaseTime();
        // A base time of 0 or less from the extension falls back to the appx base. For example, a
        // point returning 0 with appx base 5000 gives a tiny-app base of 5000.
        if(tinyAppStartupBaseTime <= 0 ){
            this.reporter.setTinyAppStartupBaseTime(this.reporter.getAppxStartupBaseTime());
        } else {
            this.reporter.setTinyAppStartupBaseTime(tinyAppStartupBaseTime);
        }
        RVLogger.d(logTag, "setTinyAppStartupBaseTime: "+ this.reporter.getTinyAppStartupBaseTime());
        // The native performance monitor runs only in TRACE_DEBUG; EXPERIENCE_DEBUG sessions send
        // no CPU, FPS or memory samples from it.
        if(this.mode == TraceDebugMode.TRACE_DEBUG){
            startPerfMonitor();
        }
        fillDeviceInfo();
        // The channel is assigned before the asynchronous connect, so isWSConnected and a repeated
        // init see it at once.
        channel = new TraceDebugWSChannel(app.getAppId(), this);
        String url = this.webSocketAddr;
        // With no forced address, the panel is shown and the default URL is built from channelId
        // and the app id.
        if(url == null){
            viewManager = new TraceDebugViewManager(app, this.mode);
            viewManager.showTraceDebugPanel();
            url = String.format("wss://openchannel.alipay.com/group/connect/%s?scene=tinyAppDebug&roleType=TINYAPP&roleId=%s",
                    channelId, app.getAppId());
        }
        RVLogger.d(logTag, "start open channel connect, mWebSocketUrl: " + url);
        final String wsUrl = url;
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", userAgent);
        // Connecting runs on an URGENT executor thread so the caller is not blocked. A failure is
        // only logged, and since channel stays assigned, init will not retry until exitTraceDebug
        // clears it.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.d(logTag, "connect: " + wsUrl);
                    channel.connect(wsUrl, headers);
                } catch (Exception e) {
                    RVLogger.e(logTag, "trace debug connect error!", e);
                }
            }
        });
    }

    protected void initialTraceDebug(long timestamp) {
        // Only the appx base changes; the tiny-app base set in init stays as it was.
        this.reporter.setAppxStartupBaseTime(timestamp);
        RVLogger.d(logTag, "on initialTraceDebug, appx: " + this.reporter.getAppxStartupBaseTime()
                + ", client: " + this.reporter.getTinyAppStartupBaseTime());
    }

    public boolean isWSConnected() {
        return channel != null && channel.isConnected();
    }

    @Override
    public void onChannelConnected(String id) {
        RVLogger.d(logTag, "onChannelConnected id: " + id);
        // The reporter receives the channel only here, so trace data sent before this point is
        // queued in the reporter and flushed with its next traceData send.
        this.reporter.setChannel(this.channel);
        // viewManager exists only when no address was forced, which is exactly when webSocketAddr
        // is null here.
        if(this.webSocketAddr == null){
            viewManager.toggleTraceDebugPanelStatus();
        }
        sendDeviceInfo();
        TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (traceDebugPoint != null) {
            traceDebugPoint.onStart(reporter, this.mode);
        }

    }

    @Override
    public void onConnectClosed(String id) {
        RVLogger.d(logTag, "onConnectClosed id:" + id);
        // This check must run before exitTraceDebug, which nulls webSocketAddr and viewManager.
        // The panel is not toggled once the app has exited.
        if(this.webSocketAddr == null && !app.isExited()){
            viewManager.toggleTraceDebugPanelStatus();
        }
        exitTraceDebug();
        TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (traceDebugPoint != null) {
            traceDebugPoint.onStop();
        }
    }

    @Override
    public void onConnectError(String id, int error, String errorMessage) {
        RVLogger.e(logTag, "onConnectError id:" + id + " ,error:" + error
                + " ,errorMessage:" + errorMessage);
    }

    @Override
    public void onMessage(String msg) {
        // Any failure parsing or dispatching is passed to onConnectError with code 1, which only
        // logs it; the connection stays open.
        RVLogger.e(logTag, "onMessage message:" + msg);
        try {
            JSONObject msgJson = JSONObject.parseObject(msg);
            RVLogger.d(logTag, msgJson.toJSONString());
            dispatchCommand(msgJson);
        } catch (Exception e) {
            onConnectError("", 1,
                    String.format("data parse error, message=%s", msg));
        }
    }

    @Override
    public void onMessage(byte[] bytes) {
        // Bytes are decoded with the platform default charset.
        onMessage(new String(bytes));
    }
}
