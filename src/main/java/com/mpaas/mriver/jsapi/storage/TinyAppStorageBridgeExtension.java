/*
 * Serves the mini-program local storage bridge calls by keeping each app's key/value pairs in a
 * per-app, per-user SQLite table reached through an ORMLite DAO on an
 * EncryptOrmliteSqliteOpenHelper. A tiny-app storage action first derives a storage app id from
 * the start params and takes the account user id. It then fetches the matching helper from
 * SqliteOpenHelperManager and locks on it, queries or changes rows, and answers through the
 * callback with a success flag and a numeric error code. Writes and removals also adjust a running
 * character count kept by the helper, checked against per-app limits from configuration, and may
 * push a snapshot of the table to a remote debug console. The lifecycle hooks read configuration,
 * decide per started app whether the AntKV path is on and, when it is off, close the last helper
 * used once the extension is finalized.
 */
package com.mpaas.mriver.jsapi.storage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.commonability.file.MD5Util;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alipay.android.phone.mobilesdk.storage.database.tinyapp.EncryptOrmliteSqliteOpenHelper;
import com.alipay.android.phone.mobilesdk.storage.database.tinyapp.SqliteOpenHelperManager;
import com.alipay.android.phone.mobilesdk.storage.database.tinyapp.TinyAppCacheModel;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Acts both as a bridge extension, whose annotated public methods are the JS-callable actions, and
 * as an AppStartPoint whose onAppStart sets useAntKV for the starting app. useAntKV, openHelper
 * and migrating are plain instance fields rather than per-app state, so whatever the latest
 * onAppStart or the latest helper lookup wrote is what every later action sees.
 */
public class TinyAppStorageBridgeExtension extends SimpleBridgeExtension implements AppStartPoint {

    public static final String TAG = "TinyAppStorageBridgeExtension";

    public static final String TA_EXT_PLA = "ta_ext_pla_";
    /**
     * Action names, reused as the method label in log lines so that each logged result can be
     * matched to the bridge call that produced it.
     */
    public static final String SET_TINY_LOCAL_STORAGE = "setTinyLocalStorage";
    public static final String REMOVE_TINY_LOCAL_STORAGE = "removeTinyLocalStorage";
    public static final String GET_TINY_LOCAL_STORAGE = "getTinyLocalStorage";
    public static final String CLEAR_TINY_LOCAL_STORAGE = "clearTinyLocalStorage";
    public static final String GET_TINY_LOCAL_STORAGE_INFO = "getTinyLocalStorageInfo";
    public static final String SET_PLUGIN_STORAGE = "setPluginStorage";
    public static final String REMOVE_PLUGIN_STORAGE = "removePluginStorage";
    public static final String GET_PLUGIN_STORAGE = "getPluginStorage";
    public static final String CLEAR_PLUGIN_STORAGE = "clearPluginStorage";
    public static final String GET_PLUGIN_STORAGE_INFO = "getPluginStorageInfo";
    public static final String SEND_TINY_LOCAL_STORAGE_TO_IDE = "sendTinyLocalStorageToIDE";
    public static final String TINYAPP_DATA_MIGRATION_INTERNAL_ANTKV = "TINYAPP_DATA_MIGRATION_INTERNAL_ANTKV";

    /**
     * remove tinySource from the app start params
     */
    private Boolean removeTinyAppSource = true;
    /**
     * auto close db connection flag
     */
    private Boolean autoCloseDb = false;

    /**
     * last used db helper, closed on finalize
     */
    private volatile EncryptOrmliteSqliteOpenHelper openHelper;

    /**
     * apps seen as mini-service before "tinySource" was removed from their start params
     */
    private final Map<App, Boolean> miniServiceApps = Collections.synchronizedMap(new WeakHashMap<App, Boolean>());

    /**
     * need use antkv data
     */
    private boolean useAntKV;

    /**
     * delay close db flag
     */
    private Boolean delayCloseDb = false;

    /**
     * delay close db time in millis
     */
    private long delayCloseDbTime = 0;

    /**
     * is migrating data to ant kv ?
     *
     */
    private volatile boolean migrating = false;

    /**
     * storage size limits per app
     */
    private JSONObject sizeConfig = null;

    /**
     * enable encrypt string
     */
    private boolean encryptEnabled = false;


    /**
     * Every switch is read from ConfigCenter once, here. sizeConfig is only replaced when the
     * configured JSON parses to a non-null object; otherwise it stays null and getSizeLimits falls
     * back to 200 and 10 for every app.
     */
    @Override
    public void onInitialized() {
        removeTinyAppSource = ConfigCenter.shouldRemoveTinyAppSource();
        autoCloseDb = ConfigCenter.enableAutoCloseDBConnection();
        delayCloseDb = ConfigCenter.enableDelayCloseDBConnection();
        delayCloseDbTime = ConfigCenter.getDelayCloseDBTime();
        encryptEnabled = ConfigCenter.enableEncryptString();
        RVLogger.d(TAG, "AntKV enableEncrypt status = " + encryptEnabled);
        loadSizeConfig();
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Runs on the IO executor. With AntKV on, getAntKVStorageSourceName runs getStorageAppId,
     * which through isMiniService may strip tinySource and record the app. startDataMigration then
     * schedules its background pass unless the migrating flag is already set. The write itself,
     * its limit checks and the single callback response all happen in setStorageItem.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void setTinyLocalStorage(@BindingCallback BridgeCallback callback,
                                    @BindingRequest final JSONObject params,
                                    @BindingNode(Page.class) Page page,
                                    @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "setTinyLocalStorage start");

        if (useAntKV) {
            getAntKVStorageSourceName(app, page, params);
            startDataMigration(app);
        }
        SystemClock.elapsedRealtime();
        setStorageItem(app, page, params, callback);
        SystemClock.elapsedRealtime();
        RVLogger.d(TAG, "setTinyLocalStorage end");
    }

    /**
     * Same AntKV prelude as setTinyLocalStorage. removeStorageItem validates the key, deletes
     * matching rows, lowers the tracked size and sends the response.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void removeTinyLocalStorage(@BindingCallback BridgeCallback callback,
                                       @BindingRequest final JSONObject params,
                                       @BindingNode(Page.class) Page page,
                                       @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "removeTinyLocalStorage start");

        if (useAntKV) {
            getAntKVStorageSourceName(app, page, params);
            startDataMigration(app);
        }
        SystemClock.elapsedRealtime();
        removeStorageItem(app, page, params, callback);
        SystemClock.elapsedRealtime();
        RVLogger.d(TAG, "removeTinyLocalStorage end");
    }

    /**
     * Same AntKV prelude. getStorageItem does the lookup and also deletes duplicate rows for the
     * key when it finds more than one.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getTinyLocalStorage(@BindingCallback BridgeCallback callback,
                                    @BindingRequest final JSONObject params,
                                    @BindingNode(Page.class) Page page,
                                    @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "getTinyLocalStorage start");

        if (useAntKV) {
            getAntKVStorageSourceName(app, page, params);
            startDataMigration(app);
        }
        SystemClock.elapsedRealtime();
        getStorageItem(app, params, callback);
        SystemClock.elapsedRealtime();
        RVLogger.d(TAG, "getTinyLocalStorage end");
    }

    /**
     * Same AntKV prelude. clearAllStorage deletes every row of the app's table, including the size
     * bookkeeping entry, and answers once.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void clearTinyLocalStorage(@BindingCallback BridgeCallback callback,
                                      @BindingRequest final JSONObject params,
                                      @BindingNode(Page.class) Page page,
                                      @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "clearTinyLocalStorage start");

        if (useAntKV) {
            getAntKVStorageSourceName(app, page, params);
            startDataMigration(app);
        }
        SystemClock.elapsedRealtime();
        clearAllStorage(app, page, callback);
        SystemClock.elapsedRealtime();
        RVLogger.d(TAG, "clearTinyLocalStorage end");
    }

    /**
     * Same AntKV prelude. getStorageInfo reports the stored keys, the tracked size in KB and the
     * total limit in KB.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getTinyLocalStorageInfo(@BindingCallback BridgeCallback callback,
                                        @BindingRequest final JSONObject params,
                                        @BindingNode(Page.class) Page page,
                                        @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "getTinyLocalStorageInfo start");

        if (useAntKV) {
            getAntKVStorageSourceName(app, page, params);
            startDataMigration(app);
        }
        SystemClock.elapsedRealtime();
        getStorageInfo(app, callback);
        SystemClock.elapsedRealtime();
        RVLogger.d(TAG, "getTinyLocalStorageInfo end");
    }

    /**
     * Parameter validation matches setStorageItem: the key must be present and non-empty, then the
     * data must be present and non-empty. Each failure answers error 2 through the callback and
     * stops, so only one response is sent per call.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void setPluginStorage(@BindingCallback BridgeCallback callback,
                                 @BindingRequest final JSONObject params,
                                 @BindingNode(Page.class) Page page,
                                 @BindingNode(App.class) App app) {
        boolean containsKey = params.containsKey("key");
        if (!containsKey) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", "setPluginStorage", "", false, 2, "invalid param key");
            return;
        }

        String key = JSONUtils.getString(params, "key", "");
        if (TextUtils.isEmpty(key)) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", "setPluginStorage", key, false, 2, "invalid param key");
            return;
        }

        boolean containData = params.containsKey("data");
        if (!containData) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", "setPluginStorage", "", false, 2, "invalid param data");
            return;
        }

        String data = JSONUtils.getString(params, "data", "");
        if (TextUtils.isEmpty(data)) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", "setPluginStorage", data, false, 2, "invalid param data");
            return;
        }

        // After validation only the account user id is checked; an empty user id answers error 2.
        rejectMissingUserId(callback, "setPluginStorage", key);
    }

    /**
     * Only the key is validated here, present and non-empty, before the user id check.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void removePluginStorage(@BindingCallback BridgeCallback callback,
                                    @BindingRequest JSONObject params,
                                    @BindingNode(Page.class) Page page,
                                    @BindingNode(App.class) App app) {

        boolean containsKey = params.containsKey("key");
        if (!containsKey) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", "removePluginStorage", "", false, 2, "invalid param key");
            return;
        }

        String key = JSONUtils.getString(params, "key", "");
        if (TextUtils.isEmpty(key)) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", "removePluginStorage", key, false, 2, "invalid param key");
            return;
        }

        rejectMissingUserId(callback, "removePluginStorage", key);
    }

    /**
     * Validates the key the same way as removePluginStorage before the user id check.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getPluginStorage(@BindingCallback BridgeCallback callback,
                                 @BindingRequest JSONObject params,
                                 @BindingNode(Page.class) Page page,
                                 @BindingNode(App.class) App app) {

        boolean containsKey = params.containsKey("key");
        if (!containsKey) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", "getPluginStorage", "", false, 2, "invalid param key");
            return;
        }

        String key = JSONUtils.getString(params, "key", "");
        if (TextUtils.isEmpty(key)) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", "getPluginStorage", key, false, 2, "invalid param key");
            return;
        }

        rejectMissingUserId(callback, "getPluginStorage", key);
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void clearPluginStorage(@BindingCallback BridgeCallback callback,
                                   @BindingRequest JSONObject params,
                                   @BindingNode(Page.class) Page page,
                                   @BindingNode(App.class) App app) {

        // Takes no parameters to validate, so only the user id check applies.
        rejectMissingUserId(callback, "clearPluginStorage", "");
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getPluginStorageInfo(@BindingCallback BridgeCallback callback,
                                     @BindingRequest JSONObject params,
                                     @BindingNode(Page.class) Page page,
                                     @BindingNode(App.class) App app) {

        // Like clearPluginStorage, only the user id check applies.
        rejectMissingUserId(callback, "getPluginStorageInfo", "");
    }

    /**
     * Uses the same AntKV prelude as the other tiny-app actions. If resolveAppAndUserIds fails it
     * has already answered error 2, and the null pair makes the background task in
     * sendStorageToRemoteDebug return before touching the database.
     */
    @ThreadType(ExecutorType.IO)
    @ActionFilter
    public void sendTinyLocalStorageToIDE(@BindingCallback BridgeCallback callback,
                                          @BindingRequest final JSONObject params,
                                          @BindingNode(Page.class) final Page page,
                                          @BindingNode(App.class) final App app) {
        RVLogger.d(TAG, "sendTinyLocalStorageToIDE start");

        if (useAntKV) {
            getAntKVStorageSourceName(app, page, params);
            startDataMigration(app);
        }
        SystemClock.elapsedRealtime();
        sendStorageToRemoteDebug(resolveAppAndUserIds(app, callback, SEND_TINY_LOCAL_STORAGE_TO_IDE, ""), app, page);
        SystemClock.elapsedRealtime();
        RVLogger.d(TAG, "sendTinyLocalStorageToIDE end");
    }

    /**
     * fastjson's parseObject gives null for null or empty text, so the null check keeps an absent
     * config from overwriting sizeConfig.
     */
    private void loadSizeConfig() {
        JSONObject object = JSON.parseObject(ConfigCenter.getStorageSizeConfig());
        if (object != null) {
            this.sizeConfig = object;
        }
    }

    /**
     * This has a side effect: when removeTinyAppSource is set, it deletes "tinySource" from the
     * start params; a detected mini-service is remembered so later calls still return true.
     */
    private boolean isMiniService(App app) {
        if (app == null) {
            return false;
        }
        Bundle startParams = app.getStartParams();
        String tinySource = BundleUtils.getString(startParams, "tinySource");
        // tinySource is read into a local before removal, so this call still sees it. A second
        // call on the same app finds no tinySource in the start params and relies on
        // miniServiceApps instead.
        if (removeTinyAppSource && startParams != null) {
            startParams.remove("tinySource");
        }

        if ("miniservice".equals(tinySource)) {
            // miniServiceApps holds apps through a WeakHashMap, so the entry goes away once the
            // App is no longer referenced elsewhere. The synchronized wrapper lets IO-thread
            // actions and onAppStart touch it concurrently.
            miniServiceApps.put(app, Boolean.TRUE);
            return true;
        }
        return miniServiceApps.containsKey(app);
    }

    /**
     * Schedules one background pass over the app's table on the IO executor. migrating is set
     * before scheduling and cleared only when the query throws. After a successful pass, later
     * calls return at once; after a failed pass, the next action schedules another try. The user
     * id and storage app id are captured on the calling thread, so the task uses the ids current
     * at the time of the call.
     */
    private void startDataMigration(App app) {
        if (migrating) {
            return;
        }
        migrating = true;
        final String userId = getUserId();
        final String appId = getStorageAppId(app);
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                SystemClock.elapsedRealtime();
                EncryptOrmliteSqliteOpenHelper temp = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(appId, userId);
                // A null helper ends the task early and leaves migrating set.
                if (temp == null) {
                    RVLogger.d(TAG, "doing data migration ，helper is null");
                    return;
                }
                RVLogger.d(TAG, "doing data migration start");
                try {
                    // Locks on the helper as the storage actions do, so this full-table query does
                    // not overlap their synchronized blocks on the same helper.
                    synchronized (temp) {
                        Dao<TinyAppCacheModel, Integer> dao = temp.getDao();
                        dao.queryForAll();
                    }
                } catch (Exception e1) {
                    migrating = false;
                    // A SQLException returns before the end log; any other exception is logged and
                    // then falls through to it.
                    if (e1 instanceof SQLException) {
                        RVLogger.d(TAG, "data migration，query all data failed, e = " + e1.getMessage());
                        return;
                    }
                    RVLogger.d(TAG, "data migration，AntKV operation falied，e = " + e1.getMessage());
                }
                RVLogger.d(TAG, "doing data migration end");
            }
        });
    }

    @Override
    public void onAppStart(App app) {
        // useAntKV is one field shared by all apps this instance serves, so it holds the result
        // for the app that started last. getStorageAppId also runs isMiniService here, which
        // records mini-service status while tinySource is still in the start params.
        useAntKV = ConfigCenter.useAntKVConfig(getStorageAppId(app));
        RVLogger.d(TAG, "AntKV status = " + useAntKV);
    }

    /**
     * Closes the helper recorded by the latest successful checkOpenHelper call, and only when
     * useAntKV is off. With delayCloseDb the close is posted to a Handler on the calling thread's
     * Looper after delayCloseDbTime milliseconds and then handed to the IO executor. Otherwise it
     * goes straight to the IO executor. If no action ever passed checkOpenHelper, openHelper is
     * null and nothing is closed.
     */
    @Override
    public void onFinalized() {
        RVLogger.d(TAG, "tinyapp enter onFinalized");
        if (!useAntKV) {
            RVLogger.d(TAG, "tinyapp will close enableAutoCloseDB = true");
            if (delayCloseDb) {
                Looper looper = Looper.myLooper();
                final Handler handler = new Handler(looper);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                            @Override
                            public void run() {
                                // openHelper is read when the task runs, not when it was
                                // scheduled, because the field is volatile and read inside the
                                // runnable.
                                if (openHelper != null) {
                                    openHelper.close();
                                    RVLogger.d(TAG, "delay tinyapp did close enableDelayCLoseDB = true，delayTime = " + delayCloseDbTime);
                                }
                            }
                        });
                    }
                }
                        , delayCloseDbTime);
            } else {
                ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                    @Override
                    public void run() {
                        if (openHelper != null) {
                            openHelper.close();
                            RVLogger.d(TAG, "tinyapp did close enableDelayCLoseDB = false");
                        }
                    }
                });
            }
        }
    }


    /**
     * 是否需要往 IDE 发送消息的检查， true ： IDE 上面有 远程调试 web 控制台， false : IDE 上未打开远程调试 web 控制台
     */
    private static boolean isRemoteDebugActive(Page page) {
        // Either an active remote debug connection or an existing debug panel is enough to send.
        return RemoteDebugUtils.isRemoteDebugConnected(page) || RemoteDebugUtils.isDebugPanelExists(page);
    }

    /**
     * Only apps started with nbsource "debug" or "inspect" get a snapshot; for all others this
     * returns at once, so normal writes pay for no extra query. The snapshot is built on the IO
     * executor without locking the helper. Every row except the size bookkeeping entry goes into
     * an object keyed by storage key, wrapped under "data", and sent as tinyAppRemoteDebug_storage
     * only while a debug connection or panel exists.
     */
    private void sendStorageToRemoteDebug(final Pair<String, String> pair, final App app, final Page page) {
        if (app == null) {
            return;
        }
        Bundle startParams = app.getStartParams();
        String nbSource = BundleUtils.getString(startParams, "nbsource");
        if ("debug".equals(nbSource) || "inspect".equals(nbSource)) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    if (app == null) {
                        return;
                    }
                    // A null pair arrives when resolveAppAndUserIds failed in
                    // sendTinyLocalStorageToIDE; empty ids would not identify a database.
                    if (pair == null || TextUtils.isEmpty(pair.first) || TextUtils.isEmpty(pair.second)) {
                        return;
                    }
                    EncryptOrmliteSqliteOpenHelper temp = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(pair.first, pair.second);
                    // A null callback keeps checkOpenHelper from answering on the bridge, since
                    // this background path has no request of its own to answer. It still records
                    // the helper in openHelper on success.
                    if (!checkOpenHelper(temp, null)) {
                        return;
                    }
                    if (autoCloseDb && useAntKV) {
                    }
                    try {
                        JSONObject responseMap = new JSONObject();
                        Dao<TinyAppCacheModel, Integer> dao = temp.getDao();

                        // queryForAll also returns the row stored under getCurrentSizeKey(), which
                        // holds the size count rather than app data, hence the skip below.
                        List<TinyAppCacheModel> result = dao.queryForAll();
                        for (int i = 0; i < result.size(); i++) {
                            TinyAppCacheModel kv = result.get(i);
                            // Skip the current size entry
                            if (!kv.getKey().equals(temp.getCurrentSizeKey())) {
                                responseMap.put(kv.getKey(), kv.getValue());
                            }
                        }
                        JSONObject response = new JSONObject();
                        response.put("data", responseMap);
                        BundleUtils.getString(app.getStartParams(), "appId");
                        if (isRemoteDebugActive(page)) {
                            RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(page, "tinyAppRemoteDebug_storage", response.toJSONString());
                        }
                    } catch (Exception exception) {
                        RVLogger.d(TAG, "sendStorageMsgToRemoteDebug exception " + exception);
                    }

                }
            });
        }
    }

    /**
     * Writes one row and accounts for it; runs inside the caller's lock on temp. varLenth is the
     * new key length plus value length, and plusSize is minus the length of the rows the caller
     * deleted, so the tracked size moves by their difference. For example, replacing "a" with
     * "hello" (6 chars) by "a" with "xyz" (4) gives updateCurrentSize(4 - 6) = -2. Success, the
     * size update and the debug snapshot happen only when createOrUpdate reports a created row.
     * Any other status answers error 13 and leaves the size unchanged.
     */
    private void saveStorageItem(Page page, App app, BridgeCallback callback, String key, String value, Pair<String, String> pair, EncryptOrmliteSqliteOpenHelper temp, int varLenth, Dao<TinyAppCacheModel, Integer> dao, int plusSize) throws SQLException {

        Dao.CreateOrUpdateStatus status = dao.createOrUpdate(new TinyAppCacheModel(key, value));
        if (status.isCreated()) {
            JSONObject obj = new JSONObject();
            obj.put("success", true);
            obj.put("error", 0);
            callback.sendJSONResponse(obj);
            logStorageResult(pair.first, SET_TINY_LOCAL_STORAGE, key, true, 0, "key = " + key + " , data = " + value);
            temp.updateCurrentSize(varLenth + plusSize);
            sendStorageToRemoteDebug(pair, app, page);
        } else {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 13);
            obj.put("errorMessage", "存储时native异常");
            callback.sendJSONResponse(obj);
            logStorageResult(pair.first, SET_TINY_LOCAL_STORAGE, key, false, 13, "key = " + key + " , data = " + value + ", isCreate returns false");
        }
    }

    /**
     * Resolves ids, checks the helper, then deletes every row under the helper lock. The returned
     * boolean is true when ids failed (a response was already sent) or the clear completed, and
     * false when the helper was missing or an exception was answered with error 16.
     */
    private boolean clearAllStorage(App app, Page page, BridgeCallback callback) {
        Pair<String, String> pair = resolveAppAndUserIds(app, callback, CLEAR_TINY_LOCAL_STORAGE, "");
        if (pair == null) {
            return true;
        }

        EncryptOrmliteSqliteOpenHelper temp = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(pair.first, pair.second);

        if (!checkOpenHelper(temp, callback)) {
            return false;
        }

        synchronized (temp) {
            if (autoCloseDb && useAntKV) {
            }

            try {
                Dao<TinyAppCacheModel, Integer> dao = temp.getDao();
                // queryForAll is not filtered here, unlike in getStorageInfo, so the size
                // bookkeeping row is deleted along with the data rows.
                dao.delete(dao.queryForAll());
                // delete whatever is still left after the first pass
                List<TinyAppCacheModel> result = dao.queryForAll();
                if (result != null) {
                    if (result.size() > 0) {
                        dao.delete(result);
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("success", true);
                    obj.put("error", 0);
                    callback.sendJSONResponse(obj);
                    logStorageResult(pair.first, CLEAR_TINY_LOCAL_STORAGE, "", true, 0, "clear success");
                }
                // Called after the success response; the snapshot itself is taken later on the IO
                // executor.
                sendStorageToRemoteDebug(pair, app, page);
                return true;
            } catch (Exception e) {
                JSONObject obj = new JSONObject();
                obj.put("success", false);
                obj.put("error", 16);
                obj.put("errorMessage", "清除失败");
                callback.sendJSONResponse(obj);
                logStorageErrorResult(pair.first, CLEAR_TINY_LOCAL_STORAGE, "", 16, "exception ", e);
                RVLogger.e(TAG, "clearTinyLocalStorage exception ", e);
                return false;
            }
        }
    }

    /**
     * Validates the key, then the data; each missing or empty value answers error 2. It then
     * resolves ids and enforces two limits from getSizeLimits. A single value may hold at most
     * single*1024 characters, and the tracked total may not pass total*1024*1024. With the
     * defaults 200 and 10 that is 204800 characters per value and 10485760 in total. Returns true
     * after any answered rejection or a save, and false on a missing helper, a null query result
     * or a SQLException.
     */
    private boolean setStorageItem(App app, Page page, JSONObject params, BridgeCallback callback) {
        boolean containsKey = params.containsKey("key");
        if (!containsKey) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", SET_TINY_LOCAL_STORAGE, "", false, 2, "invalid param key");
            return true;
        }

        String key = JSONUtils.getString(params, "key", "");
        if (TextUtils.isEmpty(key)) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", SET_TINY_LOCAL_STORAGE, key, false, 2, "invalid param key");
            return true;
        }

        boolean containData = params.containsKey("data");
        if (!containData) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", SET_TINY_LOCAL_STORAGE, "", false, 2, "invalid param data");
            return true;
        }

        String data = JSONUtils.getString(params, "data", "");
        if (TextUtils.isEmpty(data)) {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", SET_TINY_LOCAL_STORAGE, data, false, 2, "invalid param data");
            return true;
        }

        Pair<String, String> pair = resolveAppAndUserIds(app, callback, SET_TINY_LOCAL_STORAGE, key);
        if (pair == null) {
            return true;
        }

        // Limits are looked up by the storage app id, so per-app entries in sizeConfig must use
        // that id, e.g. "P_C" for a mini-service.
        Pair<Integer, Integer> limitSizes = getSizeLimits(pair.first);
        int singleLimit = limitSizes.first.intValue() * 1024;
        int totalLimit = (limitSizes.second.intValue() * 1024) * 1024;
        EncryptOrmliteSqliteOpenHelper temp = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(pair.first, pair.second);

        if (!checkOpenHelper(temp, callback)) {
            return false;
        }

        // All checks and writes for this key happen under the helper's lock, so concurrent
        // IO-thread calls on the same helper cannot interleave a size check with another write.
        synchronized (temp) {
            if (autoCloseDb && useAntKV) {
            }

            if (data.length() > singleLimit) {
                //Java standard API，String length () returns the number of characters rather than bytes
                JSONObject obj = new JSONObject();
                obj.put("success", false);
                obj.put("error", 14);
                obj.put("errorMessage", "data长度超过200k");
                callback.sendJSONResponse(obj);
                logStorageResult(pair.first, SET_TINY_LOCAL_STORAGE, key, false, 14, "param data length over 200k, length = " + data.length());

                return true;
            }
            // Size is counted in characters of key plus value, the same measure removals subtract:
            // key "ab" with data "xyz" counts 5.
            int varLenth = key.length() + data.length();
            try {
                Dao<TinyAppCacheModel, Integer> dao = temp.getDao();
                // Matches on the key column; the result can hold more than one row, which the
                // branches below handle.
                List<TinyAppCacheModel> result = dao.query(dao.queryBuilder().where().eq("key", key).prepare());
                if (result != null) {
                    // With one existing row the check uses the net change. Example: the tracked
                    // size is 10485758, the old row is 6 chars and the new one 4. The check
                    // becomes 10485758 - 2 <= 10485760 and passes, so a shrinking update is
                    // allowed even at the limit. The old row is deleted before saving so that
                    // createOrUpdate creates a fresh row.
                    if (result.size() == 1) {
                        TinyAppCacheModel kv = result.get(0);
                        int plusSize = varLenth - (kv.getKey().length() + kv.getValue().length());
                        if ((temp.getCurrentSize() + plusSize) <= totalLimit) {
                            dao.delete(result);
                            saveStorageItem(page, app, callback, key, data, pair, temp, varLenth, dao, -(kv.getKey().length() + kv.getValue().length()));
                        } else {
                            JSONObject obj = new JSONObject();
                            obj.put("success", false);
                            obj.put("error", 12);
                            obj.put("errorMessage", "数据库存储达到上限");
                            callback.sendJSONResponse(obj);
                            logStorageResult(pair.first, SET_TINY_LOCAL_STORAGE, key, false, 12, "database reach max size,do not allow update");
                        }
                    } else if (result.size() == 0) {
                        //无 key，可以保存
                        if ((temp.getCurrentSize() + varLenth) < totalLimit) {
                            // A new key must keep the sum strictly below totalLimit, while the
                            // update branches allow reaching it exactly; plusSize is 0 because
                            // nothing was deleted.
                            saveStorageItem(page, app, callback, key, data, pair, temp, varLenth, dao, 0);
                        } else {
                            JSONObject obj = new JSONObject();
                            obj.put("success", false);
                            obj.put("error", 12);
                            obj.put("errorMessage", "数据库存储达到上限");
                            callback.sendJSONResponse(obj);
                            logStorageResult(pair.first, SET_TINY_LOCAL_STORAGE, key, false, 12, "database reach max size,do not allow insert");
                        }
                    } else {
                        //理论上，此 key 不可能不唯一
                        //有多个key，可以“更新”

                        JSONObject obj;
                        // With several rows for one key, all of them count toward removeTotal, all
                        // are deleted and one row is written. Example: old rows of 6 and 8 chars
                        // and a new 4-char pair change the size by 4 - 14 = -10.
                        int removeTotal = 0;
                        for (TinyAppCacheModel kv : result) {
                            removeTotal += kv.getKey().length() + kv.getValue().length();
                        }
                        if ((temp.getCurrentSize() + varLenth - removeTotal) <= totalLimit) {
                            dao.delete(result);
                            saveStorageItem(page, app, callback, key, data, pair, temp, varLenth, dao, -removeTotal);
                        } else {
                            obj = new JSONObject();
                            obj.put("success", false);
                            obj.put("error", 12);
                            obj.put("errorMessage", "数据库存储达到上限");
                            callback.sendJSONResponse(obj);
                            logStorageResult(pair.first, SET_TINY_LOCAL_STORAGE, key, false, 12, "database reach max size,do not allow update");
                        }
                    }
                } else {
                    // 查询结果为空
                    JSONObject obj = new JSONObject();
                    // A null query result is answered as error 18 and returns false without
                    // writing.
                    obj.put("success", false);
                    obj.put("error", 18);
                    obj.put("errorMessage", "查询时native异常");
                    callback.sendJSONResponse(obj);
                    logStorageResult(pair.first, SET_TINY_LOCAL_STORAGE, key, false, 18, "query result returns null");
                    return false;
                }
            } catch (SQLException e) {
                // Only SQLException is caught here; it is answered as error 13 after logging the
                // stack trace.
                JSONObject obj = new JSONObject();
                obj.put("success", false);
                obj.put("error", 13);
                obj.put("errorMessage", "存储时native异常");
                callback.sendJSONResponse(obj);
                logStorageErrorResult(pair.first, SET_TINY_LOCAL_STORAGE, key, 13, "exception ", e);
                return false;
            }
        }

        return true;
    }

    /**
     * Lists every key except the size bookkeeping entry and reports the tracked size in KB rounded
     * to two decimals. limitSize is derived from the total limit only; the single-value limit is
     * not part of the response.
     */
    private boolean getStorageInfo(App app, BridgeCallback callback) {
        Pair<String, String> pair = resolveAppAndUserIds(app, callback, GET_TINY_LOCAL_STORAGE_INFO, "");
        if (pair == null) {
            return true;
        }

        Pair<Integer, Integer> limitSizes = getSizeLimits(pair.first);
        EncryptOrmliteSqliteOpenHelper temp = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(pair.first, pair.second);

        if (!checkOpenHelper(temp, callback)) {
            return false;
        }

        synchronized (temp) {
            if (autoCloseDb && useAntKV) {
            }

            try {
                Dao<TinyAppCacheModel, Integer> dao = temp.getDao();
                List<TinyAppCacheModel> result = dao.queryForAll();
                List<String> keys = new ArrayList<>();

                for (int i = 0; i < result.size(); i++) {
                    TinyAppCacheModel kv = result.get(i);
                    // Skip the current size entry
                    if (!kv.getKey().equals(temp.getCurrentSizeKey())) {
                        keys.add(kv.getKey());
                    }
                }
                String[] temps = new String[keys.size()];
                // all keys
                String[] keysArray = keys.toArray(temps);

                // The count is in characters but divided by 1024 as if bytes to give KB. Example:
                // 1000 gives 0.9765625, times 100 is 97.65625, rounded to 98, then 0.98.
                int currentSize = temp.getCurrentSize();
                // KB 单位
                float currentSizeKB = currentSize / 1024.0F;
                currentSizeKB = Math.round(currentSizeKB * 100.0F) / 100.0F;
                JSONObject obj = new JSONObject();
                obj.put("success", true);
                obj.put("error", 0);
                obj.put("keys", keysArray);
                // A tracked size of -1 leaves currentSize out of the response while keys and
                // limitSize are still sent.
                if (currentSize != -1) {
                    obj.put("currentSize", currentSizeKB);
                }
                // limitChars holds characters (MB * 1024 * 1024); dividing by 1024 gives KB, e.g.
                // a total of 10 reports limitSize 10240.
                int limitChars = (limitSizes.second.intValue() * 1024) * 1024;
                obj.put("limitSize", Integer.valueOf((int) (((float) limitChars) / 1024.0f)));
                callback.sendJSONResponse(obj);
                logStorageResult(pair.first, GET_TINY_LOCAL_STORAGE_INFO, "", true, 0, "all keys = " + Arrays.toString(keysArray) + ", current size = " + currentSizeKB + "kb, limit size = " + limitChars / 1024 + "kb");
            } catch (Exception e) {
                JSONObject obj = new JSONObject();
                obj.put("success", false);
                obj.put("error", 17);
                obj.put("errorMessage", "获取信息失败");
                callback.sendJSONResponse(obj);
                logStorageErrorResult(pair.first, GET_TINY_LOCAL_STORAGE_INFO, "", 17, "exception ", e);
                return false;
            }
        }
        return true;
    }

    /**
     * An absent key is answered in the else branch and an empty key here, both as error 2. A
     * lookup with exactly one row returns its value, no row answers error 11, and several rows
     * keep the last one the query returned. The others are deleted and their lengths subtracted
     * from the tracked size, so a read also removes duplicates.
     */
    private boolean getStorageItem(App app, JSONObject params, BridgeCallback callback) {
        boolean containsKey = params.containsKey("key");
        if (containsKey) {
            String key = JSONUtils.getString(params, "key", "");
            if (TextUtils.isEmpty(key)) {
                JSONObject obj = new JSONObject();
                obj.put("success", false);
                obj.put("error", 2);
                obj.put("errorMessage", "必填参数为空");
                callback.sendJSONResponse(obj);
                logStorageResult("", GET_TINY_LOCAL_STORAGE, key, false, 2, "invalid param key");
                return true;
            }

            Pair<String, String> pair = resolveAppAndUserIds(app, callback, GET_TINY_LOCAL_STORAGE, key);
            if (pair == null) {
                return true;
            }

            boolean hasFirst = params.containsKey("isAppFirstPage");
            if (hasFirst && params.getBoolean("isAppFirstPage") != null) {
                params.getBoolean("isAppFirstPage").booleanValue();
            }

            // The helper is fetched only after both ids are known, because the manager keys
            // helpers by app id and user id.
            EncryptOrmliteSqliteOpenHelper temp = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(pair.first, pair.second);

            if (!checkOpenHelper(temp, callback)) {
                return false;
            }

            synchronized (temp) {
                if (autoCloseDb && useAntKV) {
                }

                try {
                    Dao<TinyAppCacheModel, Integer> dao = temp.getDao();
                    List<TinyAppCacheModel> result = dao.query(dao.queryBuilder().where().eq("key", key).prepare());
                    if (result != null) {
                        if (result.size() != 1) {
                            if (result.size() == 0) {
                                //无 key，直接返回当前的key不存在
                                JSONObject obj = new JSONObject();
                                obj.put("success", false);
                                obj.put("error", 11);
                                obj.put("errorMessage", "查无此key");
                                callback.sendJSONResponse(obj);
                                logStorageResult(pair.first, GET_TINY_LOCAL_STORAGE, key, false, 11, "there is no key");
                            } else {
                                JSONObject obj;
                                // remove takes the last row out of result before summing, so only
                                // the others are deleted and subtracted. For rows of 6, 7 and 9
                                // chars, 13 is subtracted and the 9-char row's value is returned.
                                TinyAppCacheModel lastKV = result.remove(result.size() - 1);
                                int removeTotal = 0;
                                Iterator<TinyAppCacheModel> it = result.iterator();
                                while (it.hasNext()) {
                                    TinyAppCacheModel kv = it.next();
                                    removeTotal += kv.getKey().length() + kv.getValue().length();
                                }
                                dao.delete(result);
                                obj = new JSONObject();
                                obj.put("success", true);
                                obj.put("error", 0);
                                obj.put("data", lastKV.getValue());
                                callback.sendJSONResponse(obj);
                                // The size is adjusted after the response is sent; a failure in
                                // delete throws before this, reaching the catch with error 18.
                                temp.updateCurrentSize(-removeTotal);
                                logStorageResult(pair.first, GET_TINY_LOCAL_STORAGE, key, true, 0, "get data success, duplicate key, return new result, delete others");
                            }
                        } else {
                            TinyAppCacheModel kv = result.get(0);
                            JSONObject obj = new JSONObject();
                            obj.put("success", true);
                            obj.put("error", 0);
                            obj.put("data", kv.getValue());
                            callback.sendJSONResponse(obj);
                            logStorageResult(pair.first, GET_TINY_LOCAL_STORAGE, key, true, 0, "get data success");
                        }
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("success", false);
                        obj.put("error", 18);
                        obj.put("errorMessage", "查询时native异常");
                        callback.sendJSONResponse(obj);
                        logStorageResult(pair.first, GET_TINY_LOCAL_STORAGE, key, false, 18, "query result returns null");
                        return false;
                    }
                } catch (Exception e) {
                    JSONObject obj = new JSONObject();
                    obj.put("success", false);
                    obj.put("error", 18);
                    obj.put("errorMessage", "查询时native异常");
                    callback.sendJSONResponse(obj);
                    logStorageErrorResult(pair.first, GET_TINY_LOCAL_STORAGE, key, 18, "exception ", e);
                    return false;
                }
            }
            return true;
        } else {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", GET_TINY_LOCAL_STORAGE, "", false, 2, "invalid param key");
            return true;
        }

    }

    /**
     * Removing an absent key still answers success without touching the size. With one row, it
     * deletes the row, subtracts its key plus value length and pushes a debug snapshot. With
     * several rows, it deletes all of them and subtracts their sum.
     */
    private boolean removeStorageItem(App app, Page page, JSONObject params, BridgeCallback callback) {
        boolean containsKey = params.containsKey("key");
        if (containsKey) {
            String key = JSONUtils.getString(params, "key", "");
            if (TextUtils.isEmpty(key)) {
                JSONObject obj = new JSONObject();
                obj.put("success", false);
                obj.put("error", 2);
                obj.put("errorMessage", "必填参数为空");
                callback.sendJSONResponse(obj);
                logStorageResult("", REMOVE_TINY_LOCAL_STORAGE, key, false, 2, "invalid param key");
                return true;
            }

            Pair<String, String> pair = resolveAppAndUserIds(app, callback, REMOVE_TINY_LOCAL_STORAGE, key);
            if (pair == null) {
                return true;
            }

            EncryptOrmliteSqliteOpenHelper temp = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(pair.first, pair.second);

            if (!checkOpenHelper(temp, callback)) {
                return false;
            }

            synchronized (temp) {
                if (autoCloseDb && useAntKV) {
                }
                try {
                    Dao<TinyAppCacheModel, Integer> dao = temp.getDao();
                    List<TinyAppCacheModel> result = dao.query(dao.queryBuilder().where().eq("key", key).prepare());
                    if (result != null) {
                        if (result.size() == 1) {
                            TinyAppCacheModel kv = result.get(0);
                            // Counted the same way setStorageItem added it, so the tracked size
                            // returns to its value before the write.
                            int removeTotal = kv.getKey().length() + kv.getValue().length();
                            dao.delete(kv);
                            JSONObject obj = new JSONObject();
                            obj.put("success", true);
                            obj.put("error", 0);
                            callback.sendJSONResponse(obj);
                            temp.updateCurrentSize(-removeTotal);
                            sendStorageToRemoteDebug(pair, app, page);
                            logStorageResult(pair.first, REMOVE_TINY_LOCAL_STORAGE, key, true, 0, "remove success");
                        } else if (result.size() == 0) {
                            //无 key，直接返回成功
                            JSONObject obj = new JSONObject();
                            obj.put("success", true);
                            obj.put("error", 0);
                            callback.sendJSONResponse(obj);
                            logStorageResult(pair.first, REMOVE_TINY_LOCAL_STORAGE, key, true, 0, "remove success");
                        } else {
                            JSONObject obj;
                            int removeTotal = 0;
                            for (TinyAppCacheModel kv : result) {
                                removeTotal += kv.getKey().length() + kv.getValue().length();
                            }
                            dao.delete(result);
                            obj = new JSONObject();
                            obj.put("success", true);
                            obj.put("error", 0);
                            callback.sendJSONResponse(obj);
                            temp.updateCurrentSize(-removeTotal);
                            logStorageResult(pair.first, REMOVE_TINY_LOCAL_STORAGE, key, true, 0, "remove success");
                        }
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("success", false);
                        obj.put("error", 18);
                        obj.put("errorMessage", "查询时native异常");
                        callback.sendJSONResponse(obj);
                        logStorageResult(pair.first, REMOVE_TINY_LOCAL_STORAGE, key, false, 18, "query result returns null");
                        return false;
                    }
                } catch (Exception e) {
                    JSONObject obj = new JSONObject();
                    obj.put("success", false);
                    // Exceptions during query or delete are answered as error 15, unlike a null
                    // query result, which is error 18.
                    obj.put("error", 15);
                    obj.put("errorMessage", "删除时native异常");
                    callback.sendJSONResponse(obj);
                    logStorageErrorResult(pair.first, REMOVE_TINY_LOCAL_STORAGE, key, 15, "exception ", e);
                    return false;
                }
            }
            return true;
        } else {
            JSONObject obj = new JSONObject();
            obj.put("success", false);
            obj.put("error", 2);
            obj.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(obj);
            logStorageResult("", REMOVE_TINY_LOCAL_STORAGE, "", false, 2, "invalid param key");
            return true;
        }
    }


    /**
     * Writes at debug level; errorMessage also carries success details such as the stored key and
     * data.
     */
    private static void logStorageResult(String appId, String method, String key, boolean success, int error, String errorMessage) {
        RVLogger.d(TAG, "appId = " + appId + ", method = " + method +
                ", key = " + key + ", success = " + success
                + ", error = " + error + ", errorMessage = " + errorMessage);
    }

    /**
     * Writes at error level with the exception attached; success is always false in the message.
     */
    private static void logStorageErrorResult(String appId, String method, String key, int errorCode, String errorMessage, Exception e) {
        RVLogger.e(TAG, "appId = " + appId + ", method = " + method +
                ", key = " + key + ", success = false"
                + ", error = " + errorCode + ", errorMessage = " + errorMessage, e);
    }

    /**
     * Besides the null check, records the helper in the volatile openHelper field that onFinalized
     * closes, so the last helper to pass here is the one closed. A null callback suppresses the
     * error 18 response for callers that have no request to answer.
     */
    private boolean checkOpenHelper(EncryptOrmliteSqliteOpenHelper temp, BridgeCallback callback) {
        if (temp == null) {
            if (callback != null) {
                JSONObject obj = new JSONObject();
                obj.put("success", false);
                obj.put("error", 18);
                obj.put("errorMessage", "数据库初始化异常");
                callback.sendJSONResponse(obj);
            }
            return false;
        }
        openHelper = temp;
        return true;
    }

    /**
     * Answers error 2 through the callback when the account has no user id.
     */
    private static Pair<String, String> rejectMissingUserId(BridgeCallback callback, String method, String key) {
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            JSONObject object = new JSONObject();
            object.put("success", false);
            object.put("error", 2);
            object.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(object);
            logStorageResult(userId, method, key, false, 2, "invalid userId");
            return null;
        }
        return null;
    }

    private static String getUserId() {
        return MRAccountUtil.getUserId();
    }

    /**
     * Checks the app id before the user id. The first failure answers error 2 and returns null,
     * and callers then return without responding again. On success, first is the storage app id
     * and second the user id, passed in that order to getSqliteOpenHelper.
     */
    private Pair<String, String> resolveAppAndUserIds(App app, BridgeCallback callback, String method, String key) {
        String appId = getStorageAppId(app);
        if (TextUtils.isEmpty(appId)) {
            JSONObject object = new JSONObject();
            object.put("success", false);
            object.put("error", 2);
            object.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(object);
            logStorageResult("", method, key, false, 2, "invalid appId");
            return null;
        }
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            JSONObject object = new JSONObject();
            object.put("success", false);
            object.put("error", 2);
            object.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(object);
            logStorageResult(appId, method, key, false, 2, "invalid userId");
            return null;
        }
        RVLogger.d(TAG, "获取到的小程序ID为：" + appId + "，获取到的用户ID为：" + userId);
        return new Pair<>(appId, userId);
    }

    /**
     * Reads sizeConfig[appId] as an object with integer "single" and "total"; setStorageItem
     * multiplies them by 1024 and by 1024*1024. Each missing or zero entry falls back to 200 or 10
     * independently, so {"single":100} for the app gives (100, 10). The entry is cast to
     * JSONObject, so a non-object value there throws ClassCastException.
     */
    private Pair<Integer, Integer> getSizeLimits(String appId) {
        if (this.sizeConfig == null) {
            return new Pair<>(200, 10);
        }
        if (this.sizeConfig.get(appId) == null) {
            return new Pair<>(200, 10);
        }
        JSONObject object = (JSONObject) this.sizeConfig.get(appId);
        Integer single = object.getInteger("single");
        if (single == null || single.intValue() == 0) {
            single = 200;
        }
        Integer total = object.getInteger("total");
        if (total == null || total.intValue() == 0) {
            total = 10;
        }
        return new Pair<>(single, total);
    }

    /**
     * Picks the id the database is keyed by. Mini-service apps use parentAppId + "_" + appId, e.g.
     * "P" and "C" give "P_C", or parentAppId alone when appId is empty. Embedded web views use the
     * tag plus "_embed". All other apps use parentAppId, falling back to appId. A null app yields
     * "", which resolveAppAndUserIds rejects.
     */
    private String getStorageAppId(App app) {
        if (app == null) {
            return "";
        }

        String appId;
        String logPrefix;
        Bundle startParams = app.getStartParams();

        String currentAppId = BundleUtils.getString(startParams, "parentAppId");
        String embedWebViewTag = BundleUtils.getString(startParams, "embed_webview_flag");
        // embed_webview_flag takes precedence; MINI-PROGRAM-WEB-VIEW-TAG is read only when it is
        // empty.
        if (TextUtils.isEmpty(embedWebViewTag)) {
            embedWebViewTag = BundleUtils.getString(
                    startParams, "MINI-PROGRAM-WEB-VIEW-TAG");
        }

        // isMiniService can strip "tinySource" but remembers the result, so the same app keeps
        // its storage id on later calls; onAppStart calls this first.
        if (isMiniService(app)) {

            String appId2 = BundleUtils.getString(startParams, "appId");
            if (TextUtils.isEmpty(appId2)) {
                appId = currentAppId;
                logPrefix = "currentAppId is null, ";
            } else {
                appId = currentAppId + "_" + appId2;
                logPrefix = "appId = ";
            }
        } else if (!TextUtils.isEmpty(embedWebViewTag)) {
            appId = embedWebViewTag + "_embed";
            logPrefix = "appId = ";
        } else {
            // A plain app without parentAppId stores under its own appId; with one, a child app
            // shares its parent's storage.
            if (TextUtils.isEmpty(currentAppId)) {
                currentAppId = BundleUtils.getString(
                        startParams, "appId");
            }
            appId = currentAppId;
            logPrefix = "appId = ";
        }

        RVLogger.d(TAG, logPrefix + appId);
        return appId;
    }

    /**
     * Returns -1 when either id is empty and -2 when the helper cannot be reached or
     * getCurrentSize throws. A null helper also lands in the catch through the resulting
     * exception. Any other value is the helper's own count. It is static and does not lock on the
     * helper.
     */
    public static int getCurrentStorageSize(String appId, String userId) {

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            return -1;
        }
        int currentSize = -2;
        try {
            EncryptOrmliteSqliteOpenHelper temp = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(appId, userId);
            currentSize = temp.getCurrentSize();
        } catch (Throwable t) {
            RVLogger.e(TAG, "getCurrentStorageSize throws exception ", t);
        }
        return currentSize;
    }


    public String getAntKVStorageSourceName(App app, Page page, JSONObject params) {
        // Concatenates storage app id and user id without a separator before hashing, e.g. ids "A"
        // and "U" hash the string "AU". Calling it runs getStorageAppId and therefore the
        // isMiniService side effect.
        return MD5Util.getMD5String(getStorageAppId(app) + getUserId());
    }
}
