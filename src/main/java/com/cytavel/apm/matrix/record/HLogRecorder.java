/*
 * Turns each monitoring event into a protobuf message, wraps it in a LoggerModel that carries a
 * timestamp, a random log id and a fixed set of device, app and user base parameters, then hands
 * the serialized bytes to APMLogger. Crash, native crash and OOM records go out at high priority
 * and the rest at medium priority, except network diagnoses, which are posted directly first. Most
 * save methods first consult shouldLimitFlow, a random sampling gate driven by flow rules loaded
 * on a background thread, and notSaveRecorder, a config gate. The constructor caches screen size,
 * preferences and the package environment once, so these stay fixed for the recorder's life.
 */
package com.cytavel.apm.matrix.record;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.Any;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.Timestamp;
import com.cytavel.apm.matrix.bean.APMGlobalInfoConfig;
import com.cytavel.apm.matrix.bean.FlowBean;
import com.cytavel.apm.matrix.bean.HBLayerInfo;
import com.cytavel.apm.matrix.bean.NetMonitorBean;
import com.cytavel.apm.matrix.crash.APMException;
import com.cytavel.apm.matrix.crash.CatchException;
import com.cytavel.apm.matrix.provide.InfoProvider;
import com.cytavel.apm.matrix.upload.APMPostManager;
import com.cytavel.apm.matrix.util.APMFunction;
import com.cytavel.apm.matrix.util.IDGenerator;
import com.cytavel.networking.utils.NetworkUtil;
import com.cytavel.apm.nativemonitor.NativeCrashInfo;
import com.cytavel.apm.proto.Model;
import com.cytavel.apm.proto.RootModel;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.hlog.APMLogger;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.FileUtils;
import com.yanzhenjie.permission.AndPermission;

import prinotec.ActivityAnalyzer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HLogRecorder implements Recorder {
    /**
     * getTypeUrl appends the message's full descriptor name to this prefix with no separator, so
     * the Any wrapper's type URL is this prefix immediately followed by that full name.
     */
    private static final String PREFIX_TYPE_URL = "type.googleapis.com/JY";


    /**
     * Construction does file I/O on the calling thread through getPackageEnv, and starts the
     * thread that loads flow rules, so sampling limits are not in effect right after construction.
     */
    public HLogRecorder(Context app, APMGlobalInfoConfig config, boolean useHLog) {
        // The application context is cast to Application; a context whose application context is
        // not an Application makes this throw ClassCastException.
        this.app = (Application) app.getApplicationContext();
        this.config = config;

        // Screen size is read once here, so the screenHeight and screenWidth base params keep the
        // values from construction time even if the display changes later.
        this.screenHeight = this.app.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = this.app.getResources().getDisplayMetrics().widthPixels;
        // Only read in buildLoggerModel, for the privacy-consent flag that gates carrier and
        // device id collection.
        this.sharedPreferences = this.app.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE);
        // Must run after config is assigned, since getPackageEnv reads the env tag and build code
        // from it.
        packageEnv = getPackageEnv(config);
        initPlatFromConfig();
    }

    private Application app;
    private APMGlobalInfoConfig config;
    private SharedPreferences sharedPreferences;
    private static final String TAG = "HLogRecorder";
    private int screenHeight;
    private int screenWidth;
    private String packageEnv;
    private static final String CRASH_SCENE = "crashScene";

    private static final long DURATION_INVALID_STARTUP_THRESHOLD = 10 * 1000L;

    /**
     * A flow rule with this metric type applies to every event type, and its sampling roll alone
     * decides the result once the scan reaches it.
     */
    public static final String EVENT_TYPE_ALL = "ALL";


    private static final String PAGE_NAME = "pageName";
    private static final String PAGE_RECORD = "pageRecord";

    /**
     * Null and empty both become "unknown", so every base parameter that passes through here is
     * non-empty.
     */
    private static String assertStringNotNull(String s) {
        return TextUtils.isEmpty(s) ? "unknown" : s;
    }

    /**
     * 将消息包装为带公共参数的日志模型
     */
    private RootModel.LoggerModel buildLoggerModel(String loggerType, Message message) {
        RootModel.LoggerModel.Builder builder = RootModel.LoggerModel.newBuilder();

        // Milliseconds are split into whole seconds and a nanosecond remainder; for example
        // 1234567 ms gives seconds 1234 and nanos 567 × 1,000,000 = 567,000,000.
        long timestamp = System.currentTimeMillis();
        Timestamp protoTimestamp = Timestamp
                .newBuilder()
                .setSeconds(timestamp / 1000)
                .setNanos((int) (timestamp % 1000) * 1000000)
                .build();
        // Packs the serialized inner message with its type URL so a reader can tell which model
        // the info bytes hold.
        Any info = Any.newBuilder()
                .setTypeUrl(getTypeUrl(PREFIX_TYPE_URL, message.getDescriptorForType()))
                .setValue(message.toByteString()).build();

        builder.setLogerType(loggerType)
                .setTimestamp(protoTimestamp)
                .setLogid(UUID.randomUUID().toString())
                .setInfo(info);

        // Carrier and device id stay empty, and so become "unknown" below, unless the consent
        // check passes.
        String phoneNumber = "";
        String deviceId = "";

        boolean hasPhonePermission = AndPermission.hasPermissions(app, Manifest.permission.READ_PHONE_STATE);
        boolean hasIgnore = sharedPreferences.getBoolean("sp_is_user_agree_privacy", false);
        // They are collected when the config does not require policy agreement, or when the
        // phone-state permission is granted and the stored agreement flag is true.
        if (!config.getNeedAgreePolicy() || (hasPhonePermission && hasIgnore)) {
            phoneNumber = NetworkUtil.getProvidersName(app);
            deviceId = APMFunction.getImei(app);
        }
        // The info provider is used without a null check, so config and its InfoProvider must both
        // be present whenever a log is built.
        InfoProvider infoProvider = this.config.getInfoProvider();
        builder.putBaseparams("appName", APMFunction.getApplicationName(app))
                .putBaseparams("appVersion", APMFunction.getAppVersion(app))
                .putBaseparams("appBuild", assertStringNotNull(infoProvider.buildCode()))
                .putBaseparams("runtimeEnv", assertStringNotNull(getRunTimeEnv(config)))
                .putBaseparams("packageEnv", assertStringNotNull(packageEnv))
                .putBaseparams("carrier", assertStringNotNull(phoneNumber))
                .putBaseparams("deviceModel", Build.MODEL)
                .putBaseparams("deviceId", assertStringNotNull(deviceId))
                .putBaseparams("ip", "unknown")
                .putBaseparams("manufacturer", Build.BRAND)
                .putBaseparams("network", NetworkUtil.getNetWorkTypeString(app))
                .putBaseparams("os", "Android")
                .putBaseparams("osVersion", Build.VERSION.RELEASE)
                .putBaseparams("platform", "Android")
                .putBaseparams("ssid", assertStringNotNull(config.getSsid()))
                .putBaseparams("screenHeight", String.valueOf(screenHeight))
                .putBaseparams("screenWidth", String.valueOf(screenWidth))
                .putBaseparams("sdkVersion", "1.0")
                .putBaseparams("userGuid", assertStringNotNull(infoProvider.userId()))
                .putBaseparams("userNewId", assertStringNotNull(infoProvider.userNewId()))
                .putBaseparams("fingerPrint", assertStringNotNull(infoProvider.fingerprint()))
                .putBaseparams("adCode", assertStringNotNull(infoProvider.adCode()))
                .putBaseparams("cityCode", assertStringNotNull(infoProvider.cityCode()))
                .putBaseparams("cityName", assertStringNotNull(infoProvider.cityName()))
                .putBaseparams("latitude", String.valueOf(infoProvider.latitude()))
                .putBaseparams("longtitude", String.valueOf(infoProvider.longtitude()))
                .putBaseparams("channelId", assertStringNotNull(infoProvider.channelId()))
                .putBaseparams("alipayVersion", "unknown")
                .putBaseparams("wechatVersion", "unknown")
                .putBaseparams("browser", "unknown")
                .putBaseparams("browserVersion", "unknown")
                .putBaseparams("browserType", "unknown")
                .putBaseparams("userAgent", "unknown")
                .putBaseparams("appKey", assertStringNotNull(infoProvider.appKey()))
                .putBaseparams("sessionId", assertStringNotNull(config.getSessionId()));
        return builder.build();
    }

    /**
     * Falls back to an empty string when the config, its provider or the build code is null.
     */
    private String getBuildCode(APMGlobalInfoConfig config) {
        if (config != null && config.getInfoProvider() != null && config.getInfoProvider().buildCode() != null) {
            return config.getInfoProvider().buildCode();
        }
        return "";
    }

    /**
     * Only a non-empty env tag other than "pro" or "release", together with a non-empty build
     * code, produces a value; everything else returns "". The file stores "envTag&buildCode":
     * first run with tag "test" and build "105" writes "test&105" and returns "test"; a later run
     * with tag "dev" and the same build finds "105" in the file and still returns "test"; build
     * "106" returns "dev" and overwrites the file.
     */
    private String getPackageEnv(APMGlobalInfoConfig config) {
        String packageEnv = "";
        if (config != null && config.getEnvTag() != null) {
            String envTag = config.getEnvTag();
            if (!TextUtils.isEmpty(envTag) && !envTag.equals("pro") && !envTag.equals("release")) {
                String buildCode = getBuildCode(config);
                if (TextUtils.isEmpty(buildCode)) {
                    return packageEnv;
                }
                // If createFile reports failure, packageEnv stays empty.
                File file = new File(FileUtils.getBaseDir(), "apm_package_env.text");
                if (FileUtils.createFile(file)) {
                    String writeTag = envTag + "&" + buildCode;

                    String readTag = readFromFile(file);
                    if (!TextUtils.isEmpty(readTag) && readTag.contains(buildCode)) {
                        String[] split = readTag.split("&");
                        if (split.length > 0) {
                            // The part before the first "&" is the env tag saved for this build.
                            packageEnv = split[0];
                        }
                    } else {
                        packageEnv = envTag;
                        writeToFile(writeTag, file);
                    }
                }
            }
        }
        return packageEnv;
    }


    /**
     * Maps "pro" to "release", passes any other tag through, and returns "" when there is no tag;
     * buildLoggerModel then turns "" into "unknown".
     */
    private String getRunTimeEnv(APMGlobalInfoConfig config) {
        if (config != null && config.getEnvTag() != null) {
            if (config.getEnvTag().equals("pro")) {
                return "release";
            }
            return config.getEnvTag();
        }
        return "";
    }

    static String getTypeUrl(String prefixTypeURL, Descriptors.Descriptor descriptorForType) {
        return prefixTypeURL + descriptorForType.getFullName();
    }


    @Override
    public void saveANR(JSONObject anrMessage) {

    }

    @Override
    public void saveCatchException(CatchException catchException) {
        if (notSaveRecorder()) {
            return;
        }
        if (catchException == null) {
            return;
        }

        // The ekey and emodule values go to protobuf setters, which reject null, so the
        // CatchException must supply both.
        Model.ExceptionModel.Builder builder = Model.ExceptionModel.newBuilder();
        builder.setEkey(catchException.getEkey()).setEmodule(catchException.getEmodule()).setExceptioType("exception");
        // The current page is attached only when ActivityAnalyzer reports one.
        String activityName = ActivityAnalyzer.getCurrentScene();
        if (activityName != null) {
            builder.putExtraParams(PAGE_NAME, activityName);
        }

        try {
            // Exception content is set only when non-empty, so a blank message leaves the field at
            // its protobuf default.
            if (!TextUtils.isEmpty(catchException.getExceptionContent())) {
                new JSONObject().put("message", catchException.getExceptionContent());
                builder.setExceptionContent(catchException.getExceptionContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RootModel.LoggerModel l = buildLoggerModel("customException", builder.build());

        APMLogger.writeMediumPriority(l.toByteArray());
    }

    /**
     * 自定义数据上报
     */
    @Override
    public void saveCustomLog(Map<String, String> logInfo) {

        // The sampling check runs first and receives the map, so a customLog rule can match on its
        // "eventName" entry.
        if (shouldLimitFlow("customLog", logInfo)) {
            return;
        }
        if (notSaveRecorder()) {
            return;
        }
        if (logInfo == null) {
            return;
        }

        Model.CommonModel.Builder builder = Model.CommonModel.newBuilder();
        // All entries of the map are copied into the common string info field unchanged.
        builder.putAllCommonStringInfo(logInfo);

        RootModel.LoggerModel l = buildLoggerModel("customLog", builder.build());


        APMLogger.writeMediumPriority(l.toByteArray());
    }

    @Override
    public void saveEvilMethod(JSONObject evilMethodJson) {

    }

    @Override
    public void saveException(APMException aPMException) {
        // The exception is dereferenced without a null check, and its id, stack trace and crash
        // type go to protobuf setters that reject null, so all must be present.
        if (notSaveRecorder()) {
            return;
        }
        String traceString = aPMException.getStackTrace();
        String exceptionType = aPMException.getCrashType();
        String exceptionId = aPMException.getIdentification();
        String deviceInfo = aPMException.getDeviceInfo();
        // Device info is defaulted to "" because a protobuf map put rejects a null value.
        if (deviceInfo == null) {
            deviceInfo = "";
        }
        Model.CrashModel.Builder builder = Model.CrashModel.newBuilder();
        builder.setCrashId(exceptionId)
                .setStackTrace(traceString)
                .setCrashType(exceptionType)
                .setCrashCategory("crash")
                .putCrashMetric("deviceInfo", deviceInfo);
        // Adds crash scene, current page and trimmed page history as extra params when each is
        // available.
        putCrashScene(builder);
        putPageName(builder);
        putPageRecords(builder);
        RootModel.LoggerModel l = buildLoggerModel("crash", builder.build());
        // Crash-type events use APMLogger.writeHighPriority, while ordinary events use writeMediumPriority.
        APMLogger.writeHighPriority(l.toByteArray());

    }

    @Override
    public void saveFPS(String scene, Double fpsMean, String category) {
    }

    @Override
    public void saveHBNet(NetMonitorBean urlMonitorInfo) {
        // The bean must be non-null; its url, action, signature and state are passed straight to
        // setters, while null error message and error code are replaced with "".
        if (shouldLimitFlow("network")) {
            return;
        }
        if (notSaveRecorder()) {
            return;
        }

        Model.NetworkModel.Builder builder = Model.NetworkModel.newBuilder();
        // Numeric HTTP and business response codes are stored as their decimal strings.
        builder.setNetworkAction(urlMonitorInfo.action)
                .setHttpResponseCode(String.valueOf(urlMonitorInfo.httpResponseCode))
                .setNetworkUrl(urlMonitorInfo.url)
                .setBusinessCode(String.valueOf(urlMonitorInfo.responseCode))
                .setRequestId(urlMonitorInfo.signature)
                .setNetworkState(urlMonitorInfo.state)
                .setErrorMessage(urlMonitorInfo.errorMessage == null ? "" : urlMonitorInfo.errorMessage)
                .setErrorCode(urlMonitorInfo.errorCode == null ? "" : urlMonitorInfo.errorCode);

        // The six timing values are stored under fixed metric names for the network phases.
        builder.putTimeMetric("networkTotalTime", urlMonitorInfo.responseTime);
        builder.putTimeMetric("networkDNSTime", urlMonitorInfo.networkDNSTime);
        builder.putTimeMetric("networkCNNTime", urlMonitorInfo.networkCNNTime);
        builder.putTimeMetric("networkSSLTime", urlMonitorInfo.networkSSLTime);
        builder.putTimeMetric("networkWRRTime", urlMonitorInfo.networkWRRTime);
        builder.putTimeMetric("networkResponseTime", urlMonitorInfo.networkResponseTime);
        if (!TextUtils.isEmpty(urlMonitorInfo.tlsVersion)) {
            builder.putExtraParams("tlsVersion", urlMonitorInfo.tlsVersion);
        }

        // Launch-stage marking is added only when the bean's flag is exactly "1".
        if (!TextUtils.isEmpty(urlMonitorInfo.isLaunchStage) && urlMonitorInfo.isLaunchStage.equals("1")) {
            builder.putExtraParams("launchStage", "1");
        }

        String activityName = ActivityAnalyzer.getCurrentScene();
        if (activityName != null) {
            builder.putExtraParams(PAGE_NAME, activityName);
        }
        RootModel.LoggerModel l = buildLoggerModel("network", builder.build());

        APMLogger.writeMediumPriority(l.toByteArray());

    }

    @Override
    public void saveLayerInfo(HBLayerInfo hbLayerInfo) {
        if (shouldLimitFlow("pageload")) {
            return;
        }
        if (notSaveRecorder()) {
            return;
        }
        // The flag makes each HBLayerInfo instance produce at most one pageload record; it is set
        // before the model is built, so the bean counts as recorded from this point on.
        if (hbLayerInfo.alreadyUploadRecord) {
            return;
        }
        hbLayerInfo.alreadyUploadRecord = true;
        Model.PageModel.Builder builder = Model.PageModel.newBuilder();
        // layerTime is unboxed, so it must be non-null, and the scene must be non-null for the
        // setter.
        builder.setPageName(hbLayerInfo.scene)
                .putTimeMetric("pageLoadTime", hbLayerInfo.layerTime.longValue());
        RootModel.LoggerModel l = buildLoggerModel("pageload", builder.build());
        APMLogger.writeMediumPriority(l.toByteArray());
    }


    @Override
    public void saveManualLaunchInfo(Model.StartupModel.Builder builder) {
        if (notSaveRecorder()) {
            return;
        }
        // The caller fills the startup builder; a null builder is silently ignored and the whole
        // model is also written to the debug log.
        if (null != builder) {
            RootModel.LoggerModel l = buildLoggerModel("startup", builder.build());
            Logger.debugTagged("APM-HLogRecorder", "manualLaunchInfo:" + l.toString());
            APMLogger.writeMediumPriority(l.toByteArray());
        }

    }

    @Override
    public void saveNativeCrash(NativeCrashInfo nativeCrashInfo) {
        if (notSaveRecorder()) {
            return;
        }
        // The native crash object must be non-null; its log string is stored as the "log" extra,
        // while the crash id comes from IDGenerator.
        String nativeStackTrace = nativeCrashInfo.getNativeStackTrace();
        String javaStackTrace = nativeCrashInfo.getJavaStackTrace();
        String exceptionId = nativeCrashInfo.getLog();
        Model.CrashModel.Builder builder = Model.CrashModel.newBuilder();
        // The native stack trace goes to a setter that rejects null, so native crash info must
        // carry one.
        builder.setCrashId(IDGenerator.getNextId()).setStackTrace(nativeStackTrace).setCrashCategory("crash");
        builder.setCrashType("nativeCrash");
        putPageName(builder);

        // Signal code and signal number are added only when positive, so zero or negative values
        // leave the extras out.
        if (nativeCrashInfo.getSigCode() > 0) {
            builder.putExtraParams("sigCode", String.valueOf(nativeCrashInfo.getSigCode()));
        }
        if (nativeCrashInfo.getSigno() > 0) {
            builder.putExtraParams("signo", String.valueOf(nativeCrashInfo.getSigno()));
        }
        // Unlike the Java crash path, only the page name is attached here, with no crash scene or
        // page history.
        if (exceptionId != null && exceptionId.length() > 0) {
            builder.putExtraParams("log", exceptionId);
        }
        if (javaStackTrace != null && javaStackTrace.length() > 0) {
            builder.putExtraParams("javaStackTrace", javaStackTrace);
        }
        RootModel.LoggerModel l = buildLoggerModel("crash", builder.build());
        APMLogger.writeHighPriority(l.toByteArray());
    }

    @Override
    public void saveNetDiagnose(String actionType, String action, String description) {
        if (shouldLimitFlow("networkdiagnose")) {
            return;
        }
        if (notSaveRecorder()) {
            return;
        }

        Model.NetworkDiagnoseModel.Builder builder = Model.NetworkDiagnoseModel.newBuilder();
        builder.setDiagOperationId(actionType)
                .setDiagAction(action)
                .setDiagResult(description);
        String activityName = ActivityAnalyzer.getCurrentScene();
        if (activityName != null) {
            builder.putExtraParams(PAGE_NAME, activityName);
        }
        RootModel.LoggerModel l = buildLoggerModel("networkdiagnose", builder.build());
        // Kept in a final array so both callback paths can write exactly the same payload to the
        // local logger.
        final byte[] logMessage = l.toByteArray();
        // Sends directly first and falls back to APMLogger.writeMediumPriority on network failure, on a non-2xx
        // response, an empty body, or a JSON code other than 200. A body that cannot be parsed
        // keeps code at 500 and so also falls back.
        APMPostManager.uploadHlog(logMessage, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                APMLogger.writeMediumPriority(logMessage);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful() && response.body() != null) {
                    String responseStr = response.body().string();
                    // Starts at 500 so a body that is not JSON or lacks an integer "code" counts
                    // as a rejection.
                    int code = 500;
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        code = jsonObject.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (code != 200) {
                        APMLogger.writeMediumPriority(logMessage);
                    }
                } else {
                    APMLogger.writeMediumPriority(logMessage);
                }
            }
        });

    }

    @Override
    public void saveOOM(String hprofUrl) {

        if (notSaveRecorder()) {
            return;
        }
        Model.CrashModel.Builder builder = Model.CrashModel.newBuilder();
        // The heap dump URL is stored in the stack trace field; the crash id is a fresh random
        // UUID and the crash type is left unset.
        builder.setCrashId(UUID.randomUUID().toString()).setCrashCategory("oom").setStackTrace(hprofUrl);

        RootModel.LoggerModel l = buildLoggerModel("oom", builder.build());
        APMLogger.writeHighPriority(l.toByteArray());
    }

    @Override
    public void saveStartup(JSONObject startupInfo, boolean isColdboot) {
        if (null == startupInfo) {
            return;
        }
        if (notSaveRecorder()) {
            return;
        }
    }

    /**
     * Written by the background thread in initPlatFromConfig and read by both shouldLimitFlow
     * overloads; while null or empty, nothing is sampled out.
     */
    ArrayList<FlowBean> mFlowConfigs;


    /**
     * Reads the "ClientAPMLimitFlow1" string from the "Platform" module config and parses it with
     * Gson into FlowBean rules. Any exception, including getInstanceOrThrow failing, is swallowed
     * and leaves mFlowConfigs as it was; an empty string parses to null.
     */
    private void initPlatFromConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsonContent = ConfigCenterManager.getInstanceOrThrow()
                            .getModuleConfigAccessor("Platform")
                            .getString("ClientAPMLimitFlow1", "");
                    Type t = new TypeToken<List<FlowBean>>() {
                    }.getType();
                    mFlowConfigs = new Gson().fromJson(jsonContent, t);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Rules are scanned in order: an "ALL" rule ends the scan with its own roll, a rule for this
     * type returns true only if its roll hits, and misses keep scanning. With rules [network 30,
     * ALL 10], a network event is dropped with about 30% chance at the first rule, otherwise 10%
     * at the second, about 37% in all.
     */
    public boolean shouldLimitFlow(String metricType) {
        try {
            if (null != mFlowConfigs && mFlowConfigs.size() > 0) {
                for (FlowBean flowBean : mFlowConfigs) {
                    if (null == flowBean.metricType) {
                        // A null rule type is normalized to "" in place, so later scans see the
                        // stored rule already updated.
                        flowBean.metricType = "";
                    }
                    if (EVENT_TYPE_ALL.equals(flowBean.metricType)) {
                        return shouldLimitRandomNum(flowBean.limitPercent);
                    }
                    if (flowBean.metricType.equals(metricType)) {
                        if (shouldLimitRandomNum(flowBean.limitPercent)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Apart from "ALL", a rule limits only when the type is "customLog", the rule names an event,
     * and that event equals the map's "eventName"; same-type rules without an event never limit
     * here. Any exception falls through to false.
     */
    public boolean shouldLimitFlow(String metricType, Map<String, String> extras) {
        try {
            if (null != mFlowConfigs && mFlowConfigs.size() > 0) {
                for (FlowBean flowBean : mFlowConfigs) {
                    if (null == flowBean.metricType) {
                        flowBean.metricType = "";
                    }
                    if (EVENT_TYPE_ALL.equals(flowBean.metricType)) {
                        return shouldLimitRandomNum(flowBean.limitPercent);
                    }
                    if (flowBean.metricType.equals(metricType)) {
                        if ("customLog".equals(metricType) && null != flowBean.event) {
                            String event = extras.get("eventName");
                            if (!TextUtils.isEmpty(event) && flowBean.event.equals(event)) {
                                if (shouldLimitRandomNum(flowBean.limitPercent)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;

    }

    private boolean shouldLimitRandomNum(int limitPercent) {
        Random rand = new Random();
        // Draws uniformly from 1 to 100 inclusive, so a value of N rejects exactly N of 100
        // outcomes: 30 limits about 30% of events, 100 or more always limits, and 0 or below never
        // does.
        int randomNum = rand.nextInt(100) + 1;
        if (limitPercent == 0) {
            return false;
        }
        if (randomNum <= limitPercent) {
            return true;
        }
        return false;
    }

    /**
     * 写文件
     *
     * @param text 要写入文件的内容
     * @param file 要写入的文件
     */
    private void writeToFile(String text, File file) {
        try {
            // Overwrites the whole file with the UTF-8 bytes of the text; failures are printed and
            // otherwise ignored.
            FileOutputStream out = new FileOutputStream(file);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件
     *
     * @param file 要读取的文件
     * @return 读取内容
     */
    private String readFromFile(File file) {
        // The buffer is sized from file.length(), so a missing or empty file yields an empty
        // string.
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream fis = new FileInputStream(file);
            fis.read(bytes);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(bytes);
    }


    private boolean notSaveRecorder() {
        // Recording is skipped only when the config is present, getAllDataSendRelease is true and
        // the build code is empty; with the flag on and build code "105", events are still
        // recorded.
        return config != null && config.getAllDataSendRelease() && TextUtils.isEmpty(getBuildCode(config));
    }

    private void putCrashScene(Model.CrashModel.Builder builder) {
        String crashScene = APMFunction.getCrashScene();
        if (crashScene != null) {
            builder.putExtraParams(CRASH_SCENE, crashScene);
        }
    }

    private void putPageName(Model.CrashModel.Builder builder) {
        String pageName = ActivityAnalyzer.getCurrentScene();
        if (pageName != null) {
            builder.putExtraParams(PAGE_NAME, pageName);
        }
    }

    private void putPageRecords(Model.CrashModel.Builder builder) {
        // The page history list must be non-null; an empty list adds no record.
        List<String> list = ActivityAnalyzer.getPageHistory();
        if (list.isEmpty()) {
            return;
        }
        List<String> records = new ArrayList<>();
        // Over 20 entries, keeps the first page plus the last 19: with 25 entries, index 0
        // followed by indices 6 through 24 gives 20 in all. A "crash,<millis>" marker is appended
        // and everything is joined with ";".
        if (list.size() > 20) {
            records.addAll(list.subList(list.size() - 19, list.size()));
            records.add(0, list.get(0));
        } else {
            records.addAll(list);
        }
        records.add("crash," + System.currentTimeMillis());
        builder.putExtraParams(PAGE_RECORD, TextUtils.join(";", records));
    }

}
