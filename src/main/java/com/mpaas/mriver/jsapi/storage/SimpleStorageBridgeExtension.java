/*
 * Provides a key-value local storage to mini-app JavaScript through five bridge actions: list keys
 * and size, get, set, remove and clear. The data lives in an ORMLite table that belongs to one app
 * id and one user id. Each public action times a private worker and logs its result. The worker
 * checks parameters, resolves the ids through resolveAppAndUser, gets the helper through
 * getSqliteOpenHelper and records it with ensureSqliteHelper, then queries while synchronized on
 * that helper. Keys and values may be encrypted on write and decrypted on read, and a size counter
 * kept by the helper is checked against per-app limits and moved after inserts, replacements and
 * deletions.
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
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.mpaas.mriver.base.setup.MRSetupComposer;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Per-instance state is the parsed size config, the helper most recently used and the
 * delayed-close settings; the static fields cache the security probe for every instance.
 */
public class SimpleStorageBridgeExtension extends SimpleBridgeExtension {

    public static final String TAG = "SimpleStorageBridgeExtension";

    /**
     * Set once hasWirelessSecurity has probed for the security class, so later calls return the
     * cached wirelessSecurityAvailable instead of loading the class again.
     */
    private static boolean securityChecked;
    /**
     * Result of that probe; when false, encryptKeyAndData, encryptValue and decryptValue hand
     * their input back unchanged.
     */
    private static boolean wirelessSecurityAvailable;
    /**
     * Helper last accepted by ensureSqliteHelper; volatile because bridge actions write it on IO
     * threads and the close task posted by onFinalized reads it.
     */
    private volatile EncryptOrmliteSqliteOpenHelper sqliteHelper;

    //tinyapp 存储大小限制 key-值
    private JSONObject storageSizeConfig = null;
    /**
     * When true, onFinalized waits delayCloseTime milliseconds before closing the helper; as
     * shown, these start as false and 0.
     */
    private Boolean delayCloseEnabled = false;
    private long delayCloseTime = 0;

    public SimpleStorageBridgeExtension() {
    }

    /**
     * Loads the size config once at initialization so that getStorageLimits can read it on each
     * request.
     */
    @Override
    public void onInitialized() {
        loadStorageSizeConfig();
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Parses the config text into a map from app id to limit objects; if parsing yields null the
     * field stays null and getStorageLimits uses its defaults.
     */
    private void loadStorageSizeConfig() {
        JSONObject tinyAppStorageSizeConfig = JSON.parseObject(ConfigCenter.getStorageSizeConfig());
        if (tinyAppStorageSizeConfig != null) {
            this.storageSizeConfig = tinyAppStorageSizeConfig;
        }
    }

    /**
     * Action names, used here as prefixes in log lines and as the method argument of
     * logStorageResult and logStorageError.
     */
    public static final String GET_TINY_LOCAL_STORAGE_INFO = "getTinyLocalStorageInfo";

    public static final String GET_TINY_LOCAL_STORAGE = "getTinyLocalStorage";

    public static final String SET_TINY_LOCAL_STORAGE = "setTinyLocalStorage";

    public static final String REMOVE_TINY_LOCAL_STORAGE = "removeTinyLocalStorage";

    public static final String CLEAR_TINY_LOCAL_STORAGE = "clearTinyLocalStorage";

    /**
     * Bridge action run on the IO executor; it measures getStorageInfo with the elapsed-realtime
     * clock and logs the outcome and the cost in milliseconds.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getTinyLocalStorageInfo(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject params, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        RVLogger.d(TAG, GET_TINY_LOCAL_STORAGE_INFO + " start");
        long startTime = SystemClock.elapsedRealtime();
        // The boolean only feeds the log line: it is false for database failures and true both for
        // successes and for handled validation errors.
        boolean success = getStorageInfo(app, callback);
        RVLogger.d(TAG, GET_TINY_LOCAL_STORAGE_INFO + " end, success: " + success + ", cost: " + (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Answers with every stored key except the size-counter row, the current size rounded to two
     * decimals after dividing by 1024, and the total limit times 1024; error 17 on any exception.
     */
    private boolean getStorageInfo(App app, BridgeCallback callback) {
        // A null pair means resolveAppAndUser has already sent an error response, so the request
        // counts as handled.
        Pair<String, String> appInfo = resolveAppAndUser(app, callback, GET_TINY_LOCAL_STORAGE_INFO, "");
        if (appInfo == null) {
            return true;
        }

        // Only the total limit (second) is used here; the per-item limit does not apply to
        // listing.
        Pair<Integer, Integer> storageSizePair = getStorageLimits(appInfo.first);
        EncryptOrmliteSqliteOpenHelper sqliteHelper = getSqliteOpenHelper(appInfo.first, appInfo.second);
        // On a null helper an error 18 response has already gone out; otherwise the helper is now
        // recorded for closing in onFinalized.
        if (!ensureSqliteHelper(sqliteHelper, callback)) {
            return false;
        }
        // Locking on the helper serializes this read with set, remove and clear calls that obtain
        // the same helper instance.
        synchronized (sqliteHelper) {
            try {
                Dao<TinyAppCacheModel, Integer> cacheDao = sqliteHelper.getDao();
                List<TinyAppCacheModel> cacheModels = cacheDao.queryForAll();
                List<String> keys = new ArrayList<>();
                for (int i = 0; i < cacheModels.size(); i++) {
                    TinyAppCacheModel cacheModel = cacheModels.get(i);
                    // The size counter is stored as an ordinary row under getCurrentSizeKey, so it
                    // is filtered out; the comparison uses the stored form of the key, before
                    // decryption.
                    if (!cacheModel.getKey().equals(sqliteHelper.getCurrentSizeKey())) {
                        keys.add(decryptValue(cacheModel.getKey(), sqliteHelper));
                    }
                }
                //转化成String数组
                String[] keysArray = keys.toArray(new String[keys.size()]);
                float currentSize = sqliteHelper.getCurrentSize();
                // Example: a counter of 2560 gives 2560 / 1024 = 2.5, times 100 = 250, rounded to
                // 250, divided by 100 = 2.5.
                float currentSizeKb = (float) (Math.round(currentSize / 1024 * 100)) / 100;
                JSONObject res = new JSONObject();
                res.put("success", true);
                res.put("error", 0);
                res.put("keys", keysArray);
                // A counter of -1 is left out of the response rather than reported as a negative
                // size.
                if (currentSize != -1) {
                    res.put("currentSize", currentSizeKb);
                }
                // Multiplying by 1024 * 1024 and then dividing by 1024 leaves total * 1024: the
                // default 10 becomes 10240.
                res.put("limitSize", storageSizePair.second * 1024 * 1024 / 1024);
                callback.sendJSONResponse(res);
                logStorageResult(appInfo.first, GET_TINY_LOCAL_STORAGE_INFO, "", true, 0,
                        "all keys = " + Arrays.toString(keysArray)
                                + ", current size = " + currentSizeKb + "kb"
                                + ", limit size = " + storageSizePair.second * 1024 * 1024 / 1024 + "kb");
            } catch (Exception e) {
                JSONObject res = new JSONObject();
                res.put("success", false);
                res.put("error", 17);
                res.put("errorMessage", "获取信息失败");
                callback.sendJSONResponse(res);
                logStorageError(appInfo.first, GET_TINY_LOCAL_STORAGE_INFO, "", 17, "exception ", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Bridge action for reading one key; it runs on the IO executor and logs getStorage's result
     * and its cost.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getTinyLocalStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject params, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        RVLogger.d(TAG, GET_TINY_LOCAL_STORAGE + " start");
        long startTime = SystemClock.elapsedRealtime();
        boolean success = getStorage(app, params, callback);
        RVLogger.d(TAG, GET_TINY_LOCAL_STORAGE + " end, success: " + success + ", cost: " + (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Returns the decrypted value of one key as data. Error 2 means a missing or empty key, 11
     * means the key is absent, and 18 covers a null query result or any exception.
     */
    private boolean getStorage(App app, JSONObject params, BridgeCallback callback) {
        // An absent key and an empty key both get error 2; the app id in that log line is empty
        // because it has not been resolved yet.
        if (params.containsKey("key")) {
            String key = JSONUtils.getString(params, "key", "");
            if (TextUtils.isEmpty(key)) {
                JSONObject res = new JSONObject();
                res.put("success", false);
                res.put("error", 2);
                res.put("errorMessage", "必填参数为空");
                callback.sendJSONResponse(res);
                logStorageResult("", GET_TINY_LOCAL_STORAGE, key, false, 2, "invalid param key");
                return true;
            }
            // The ids are resolved only after the key check, so invalid parameters are answered
            // without touching the account or the start parameters.
            Pair<String, String> appInfo = resolveAppAndUser(app, callback, GET_TINY_LOCAL_STORAGE, key);
            if (appInfo == null) {
                return true;
            }
            boolean isAppFirstPage = false;
            if (params.containsKey("isAppFirstPage")) {
                Boolean isAppFirstPageValue = params.getBoolean("isAppFirstPage");
                if (isAppFirstPageValue != null) {
                    isAppFirstPage = isAppFirstPageValue;
                }
            }

            EncryptOrmliteSqliteOpenHelper sqliteHelper = getSqliteOpenHelper(appInfo.first, appInfo.second);
            if (!ensureSqliteHelper(sqliteHelper, callback)) {
                return false;
            }
            synchronized (sqliteHelper) {
                try {
                    // The key goes through the same encryption rule that setStorage applied,
                    // because rows are matched on their stored form; the row is found only when
                    // this returns the same string that was saved.
                    String encryptKey = encryptValue(key, sqliteHelper);
                    Dao<TinyAppCacheModel, Integer> cacheDao = sqliteHelper.getDao();
                    // An ORMLite WHERE key = ? query; more than one row can come back, and the
                    // branches below handle that case.
                    List<TinyAppCacheModel> result = cacheDao.query(cacheDao.queryBuilder().where().eq("key", encryptKey).prepare());
                    if (result != null) {
                        if (result.size() == 0) {
                            JSONObject res = new JSONObject();
                            res.put("success", false);
                            res.put("error", 11);
                            res.put("errorMessage", "查无此key");
                            callback.sendJSONResponse(res);
                            logStorageResult(appInfo.first, GET_TINY_LOCAL_STORAGE, key, false, 11, "there is no key");
                            return true;
                        } else if (result.size() > 1) {
                            // Duplicates are repaired on read. The last row of the result list is
                            // kept and returned, and the others are deleted. Their key and value
                            // lengths come off the size counter: two extra rows of 10 and 15
                            // characters lower it by 25.
                            TinyAppCacheModel correctData = result.remove(result.size() - 1);
                            int sizeOfDeleteData = 0;
                            for (TinyAppCacheModel cacheModel : result) {
                                sizeOfDeleteData += cacheModel.getKey().length() + cacheModel.getValue().length();
                            }
                            cacheDao.delete(result);
                            JSONObject res = new JSONObject();
                            res.put("success", true);
                            res.put("error", 0);
                            res.put("data", decryptValue(correctData.getValue(), sqliteHelper));
                            callback.sendJSONResponse(res);
                            // The delta is negative because it removes the deleted rows' lengths
                            // from the counter; the kept row is still counted.
                            sqliteHelper.updateCurrentSize(-sizeOfDeleteData);
                            logStorageResult(appInfo.first, GET_TINY_LOCAL_STORAGE, key, true, 0, "get data success, duplicate key, return new result, delete others");
                            return true;
                        } else {
                            TinyAppCacheModel cacheModel = result.get(0);
                            JSONObject res = new JSONObject();
                            res.put("success", true);
                            res.put("error", 0);
                            res.put("data", decryptValue(cacheModel.getValue(), sqliteHelper));
                            callback.sendJSONResponse(res);
                            logStorageResult(appInfo.first, GET_TINY_LOCAL_STORAGE, key, true, 0, "get data success");
                            return true;
                        }
                    } else {
                        // A null list from the DAO is treated as a native query failure, error 18,
                        // and reported as false to the action log.
                        JSONObject res = new JSONObject();
                        res.put("success", false);
                        res.put("error", 18);
                        res.put("errorMessage", "查询时native异常");
                        callback.sendJSONResponse(res);
                        logStorageResult(appInfo.first, GET_TINY_LOCAL_STORAGE, key, false, 18, "query result returns null");
                        return false;
                    }
                } catch (Exception e) {
                    // Exceptions from encryption, the query or the delete all map to error 18.
                    JSONObject res = new JSONObject();
                    res.put("success", false);
                    res.put("error", 18);
                    res.put("errorMessage", "查询时native异常");
                    callback.sendJSONResponse(res);
                    logStorageError(appInfo.first, GET_TINY_LOCAL_STORAGE, key, 18, "exception ", e);
                    return false;
                }
            }
        } else {
            JSONObject res = new JSONObject();
            res.put("success", false);
            res.put("error", 2);
            res.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(res);
            logStorageResult("", GET_TINY_LOCAL_STORAGE, "", false, 2, "invalid param key");
            return true;
        }
    }

    /**
     * Bridge action for writing one key; the page is passed through so that a successful write can
     * be mirrored to remote debugging.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void setTinyLocalStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject params, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        RVLogger.d(TAG, SET_TINY_LOCAL_STORAGE + " start");
        long startTime = SystemClock.elapsedRealtime();
        boolean success = setStorage(app, page, params, callback);
        RVLogger.d(TAG, SET_TINY_LOCAL_STORAGE + " end, success: " + success + ", cost: " + (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Stores data under key. It first checks both parameters, then the per-item and total size
     * limits, and then replaces any existing rows for the key. The size counter counts characters
     * of the stored form of the key and value, which may be encrypted.
     */
    private boolean setStorage(App app, Page page, JSONObject params, BridgeCallback callback) {
        if (params.containsKey("key")) {
            String key = JSONUtils.getString(params, "key", "");
            if (TextUtils.isEmpty(key)) {
                JSONObject res = new JSONObject();
                res.put("success", false);
                res.put("error", 2);
                res.put("errorMessage", "必填参数为空");
                callback.sendJSONResponse(res);
                logStorageResult("", SET_TINY_LOCAL_STORAGE, key, false, 2, "invalid param key");
                return true;
            }
            // data must be a non-empty string; both this check and the key check answer error 2.
            if (params.containsKey("data")) {
                String value = JSONUtils.getString(params, "data", "");
                if (TextUtils.isEmpty(value)) {
                    JSONObject res = new JSONObject();
                    res.put("success", false);
                    res.put("error", 2);
                    res.put("errorMessage", "必填参数为空");
                    callback.sendJSONResponse(res);
                    logStorageResult("", SET_TINY_LOCAL_STORAGE, value, false, 2, "invalid param data");
                    return true;
                }
                // If data parses as JSON it must carry a non-empty APDataStorage field, or the
                // request fails with error 2; if parsing throws, the exception is only logged and
                // the write goes on with the raw string.
                try {
                    JSONObject jsonObject = JSONObject.parseObject(value);
                    String innnerData = JSONUtils.getString(jsonObject, "APDataStorage", "");
                    if (TextUtils.isEmpty(innnerData)) {
                        JSONObject res = new JSONObject();
                        res.put("success", false);
                        res.put("error", 2);
                        res.put("errorMessage", "必填参数为空");
                        callback.sendJSONResponse(res);
                        logStorageResult("", SET_TINY_LOCAL_STORAGE, value, false, 2, "invalid param data");
                        return true;
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "get storage data error!! error = " + e.toString());
                }
                // Ids are resolved only after the parameters have passed, so a malformed request
                // never reaches the account lookup.
                Pair<String, String> appInfo = resolveAppAndUser(app, callback, SET_TINY_LOCAL_STORAGE, key);
                if (appInfo == null) {
                    return true;
                }
                // first is the per-item limit and second the total limit, taken from the config or
                // from the defaults 200 and 10.
                Pair<Integer, Integer> storageSizePair = getStorageLimits(appInfo.first);

                EncryptOrmliteSqliteOpenHelper sqliteHelper = getSqliteOpenHelper(appInfo.first, appInfo.second);
                if (!ensureSqliteHelper(sqliteHelper, callback)) {
                    return false;
                }
                synchronized (sqliteHelper) {
                    // The per-item limit applies to the unencrypted data length: with the default
                    // 200 the data may be up to 200 * 1024 = 204800 characters, and longer data
                    // gets error 14 before any database work.
                    if (value.length() <= storageSizePair.first * 1024) {
                        // Encryption happens before sizing, so the counter and the total-limit
                        // checks use the lengths of what is actually stored.
                        Pair<String, String> pair = encryptKeyAndData(key, value, sqliteHelper);
                        String encryptedKey = pair.first;
                        String encryptedValue = pair.second;
                        // Example: with encryption inactive, key "a" and data "xyz" give an entry
                        // size of 1 + 3 = 4.
                        int sizeOfEntry = encryptedKey.length() + encryptedValue.length();
                        try {
                            Dao<TinyAppCacheModel, Integer> cacheDao = sqliteHelper.getDao();
                            List<TinyAppCacheModel> query = cacheDao.query(cacheDao.queryBuilder().where().eq("key", encryptedKey).prepare());
                            if (query != null) {
                                // With exactly one existing row this is a replacement, so that
                                // row's length comes off before the comparison with the total,
                                // which is second * 1024 * 1024 characters (10485760 for the
                                // default 10).
                                if (query.size() == 1) {
                                    TinyAppCacheModel dataCache = query.get(0);
                                    int sizeOfErrorData = dataCache.getKey().length() + dataCache.getValue().length();
                                    // Example: counter 10485700, old row 100, new entry 150 gives
                                    // 10485750, which is not above 10485760, so the update goes
                                    // ahead.
                                    if (sqliteHelper.getCurrentSize() - sizeOfErrorData + sizeOfEntry > storageSizePair.second * 1024 * 1024) {
                                        JSONObject res = new JSONObject();
                                        res.put("success", false);
                                        res.put("error", 12);
                                        res.put("errorMessage", "数据库存储达到上限");
                                        callback.sendJSONResponse(res);
                                        logStorageResult(appInfo.first, SET_TINY_LOCAL_STORAGE, key, false, 12, "database reach max size," +
                                                "do not allow update");
                                        return true;
                                    } else {
                                        // The old row is deleted first so that createOrUpdate
                                        // inserts a fresh one; the negative delta passed on
                                        // offsets the deleted row's length in the counter.
                                        cacheDao.delete(query);
                                        saveStorageEntry(page, app, callback, encryptedKey, encryptedValue, appInfo, sqliteHelper, sizeOfEntry, cacheDao, -sizeOfErrorData);
                                        return true;
                                    }
                                } else {
                                    //在插入之前也要判断一下是否超过上限了
                                    if (query.size() == 0) {
                                        // A new key is inserted only while the counter plus the
                                        // entry stays strictly below the total limit.
                                        if (sqliteHelper.getCurrentSize() + sizeOfEntry < storageSizePair.second * 1024 * 1024) {
                                            saveStorageEntry(page, app, callback, encryptedKey, encryptedValue, appInfo, sqliteHelper, sizeOfEntry, cacheDao, 0);
                                            return true;
                                        } else {
                                            JSONObject res = new JSONObject();
                                            res.put("success", false);
                                            res.put("error", 12);
                                            res.put("errorMessage", "数据库存储达到上限");
                                            callback.sendJSONResponse(res);
                                            logStorageResult(appInfo.first, SET_TINY_LOCAL_STORAGE, key, false, 12, "database reach max size," +
                                                    "do not allow insert");
                                            return true;
                                        }
                                    } else if (query.size() > 1) {
                                        // Several rows for one key are merged into one: their
                                        // combined length comes off in the limit check, and on
                                        // success they are all deleted and replaced by the single
                                        // new row.
                                        JSONObject res = new JSONObject();
                                        int sizeOfErrorData = 0;
                                        for (TinyAppCacheModel cacheModel : query) {
                                            sizeOfErrorData += cacheModel.getKey().length() + cacheModel.getValue().length();
                                        }
                                        if (sqliteHelper.getCurrentSize() - sizeOfErrorData + sizeOfEntry > storageSizePair.second * 1024 * 1024) {
                                            res.put("success", false);
                                            res.put("error", 12);
                                            res.put("errorMessage", "数据库存储达到上限");
                                            callback.sendJSONResponse(res);
                                            logStorageResult(appInfo.first, SET_TINY_LOCAL_STORAGE, key, false, 12, "database reach max size," +
                                                    "do not allow update");
                                        } else {
                                            cacheDao.delete(query);
                                            saveStorageEntry(page, app, callback, encryptedKey, encryptedValue, appInfo, sqliteHelper, sizeOfEntry, cacheDao, -sizeOfErrorData);
                                        }
                                        // Returns handled whether the limit was hit or the write
                                        // went through, since saveStorageEntry sends its own
                                        // response.
                                        return true;
                                    } else {
                                        return true;
                                    }
                                }
                            } else {
                                // A null query result is answered as a native query failure, error
                                // 18.
                                JSONObject res = new JSONObject();
                                res.put("success", false);
                                res.put("error", 18);
                                res.put("errorMessage", "查询时native异常");
                                callback.sendJSONResponse(res);
                                logStorageResult(appInfo.first, SET_TINY_LOCAL_STORAGE, key, false, 18, "query result returns null");
                                return false;
                            }
                        } catch (SQLException e) {
                            // Only SQLException is caught here, including one thrown from
                            // saveStorageEntry; it maps to error 13, the storage failure code.
                            JSONObject res = new JSONObject();
                            res.put("success", false);
                            res.put("error", 13);
                            res.put("errorMessage", "存储时native异常");
                            callback.sendJSONResponse(res);
                            logStorageError(appInfo.first, SET_TINY_LOCAL_STORAGE, key, 13, "exception ", e);
                            return false;
                        }
                    } else {
                        // Data over the per-item limit gets error 14 and counts as a handled
                        // request.
                        JSONObject res = new JSONObject();
                        res.put("success", false);
                        res.put("error", 14);
                        res.put("errorMessage", "data长度超过200k");
                        callback.sendJSONResponse(res);
                        logStorageResult(appInfo.first, SET_TINY_LOCAL_STORAGE, key, false, 14, "param data length over 200k, length = " + value.length());
                        return true;
                    }
                }
            } else {
                JSONObject res = new JSONObject();
                res.put("success", false);
                res.put("error", 2);
                res.put("errorMessage", "必填参数为空");
                callback.sendJSONResponse(res);
                logStorageResult("", SET_TINY_LOCAL_STORAGE, "", false, 2, "invalid param data");
                return true;
            }
        } else {
            JSONObject res = new JSONObject();
            res.put("success", false);
            res.put("error", 2);
            res.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(res);
            logStorageResult("", SET_TINY_LOCAL_STORAGE, "", false, 2, "invalid param key");
            return true;
        }
    }

    /**
     * Inserts the row, answers the caller, then moves the counter by sizeOfEntry plus sizeDelta.
     * sizeDelta is 0 for a new key and minus the removed rows' lengths for a replacement. Example:
     * replacing a 30-character row with a 40-character one adds 40 - 30 = 10.
     */
    private void saveStorageEntry(Page page, App app, BridgeCallback callback,
                                  String key, String value, Pair<String, String> appUserInfo,
                                  EncryptOrmliteSqliteOpenHelper sqliteHelper, int sizeOfEntry,
                                  Dao<TinyAppCacheModel, Integer> cacheDao,
                                  int sizeDelta) throws SQLException {
        // createOrUpdate reports whether a new row was created; any other outcome gets error 13
        // and leaves the counter as it was.
        Dao.CreateOrUpdateStatus status = cacheDao.createOrUpdate(new TinyAppCacheModel(key, value));
        if (!status.isCreated()) {
            JSONObject res = new JSONObject();
            res.put("success", false);
            res.put("error", 13);
            res.put("errorMessage", "存储时native异常");
            callback.sendJSONResponse(res);
            logStorageResult(appUserInfo.first, SET_TINY_LOCAL_STORAGE, key, false, 13, "key = " + key + " , data = " + value + ", isCreate returns false");
            return;
        }

        JSONObject res = new JSONObject();
        res.put("success", true);
        res.put("error", 0);
        callback.sendJSONResponse(res);
        logStorageResult(appUserInfo.first, SET_TINY_LOCAL_STORAGE, key, true, 0, "key = " + key + " , data = " + value);
        // The counter moves only after a successful create, and only after the response has been
        // sent.
        sqliteHelper.updateCurrentSize(sizeOfEntry + sizeDelta);
        // Mirrors the whole table to remote debugging when the app was started for debugging or
        // inspection.
        sendStorageToRemoteDebug(appUserInfo, app, page);
    }

    /**
     * Bridge action for deleting one key; the page is passed through for remote-debug mirroring
     * after a delete.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void removeTinyLocalStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject params, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        RVLogger.d(TAG, REMOVE_TINY_LOCAL_STORAGE + " start");
        long startTime = SystemClock.elapsedRealtime();
        boolean success = removeStorage(app, page, params, callback);
        RVLogger.d(TAG, REMOVE_TINY_LOCAL_STORAGE + " end, success: " + success + ", cost: " + (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Deletes the rows stored under key. A key that is not there still answers success, because
     * the end state is the same.
     */
    private boolean removeStorage(App app, Page page, JSONObject params, BridgeCallback callback) {
        if (params.containsKey("key")) {
            String key = JSONUtils.getString(params, "key", "");
            if (TextUtils.isEmpty(key)) {
                JSONObject res = new JSONObject();
                res.put("success", false);
                res.put("error", 2);
                res.put("errorMessage", "必填参数为空");
                callback.sendJSONResponse(res);
                logStorageResult("", REMOVE_TINY_LOCAL_STORAGE, key, false, 2, "invalid param key");
                return true;
            }

            Pair<String, String> appInfo = resolveAppAndUser(app, callback, REMOVE_TINY_LOCAL_STORAGE, key);
            if (appInfo == null) {
                return true;
            }

            EncryptOrmliteSqliteOpenHelper sqliteHelper = getSqliteOpenHelper(appInfo.first, appInfo.second);
            if (!ensureSqliteHelper(sqliteHelper, callback)) {
                return false;
            }

            synchronized (sqliteHelper) {
                try {
                    // Uses the same encryption rule as setStorage so the lookup matches the stored
                    // key.
                    String encryptKey = encryptValue(key, sqliteHelper);
                    Dao<TinyAppCacheModel, Integer> cacheDao = sqliteHelper.getDao();
                    List<TinyAppCacheModel> query = cacheDao.query(cacheDao.queryBuilder().where().eq("key", encryptKey).prepare());
                    if (query != null) {
                        if (query.size() == 0) {
                            JSONObject res = new JSONObject();
                            res.put("success", true);
                            res.put("error", 0);
                            callback.sendJSONResponse(res);
                            logStorageResult(appInfo.first, REMOVE_TINY_LOCAL_STORAGE, key, true, 0, "remove success");
                            return true;
                        } else if (query.size() > 1) {
                            // Duplicate rows are all deleted, and their combined key and value
                            // lengths come off the counter.
                            int sizeOfErrorData = 0;
                            for (TinyAppCacheModel tinyAppCacheModel : query) {
                                sizeOfErrorData += tinyAppCacheModel.getKey().length() + tinyAppCacheModel.getValue().length();
                            }
                            cacheDao.delete(query);
                            JSONObject res = new JSONObject();
                            res.put("success", true);
                            res.put("error", 0);
                            callback.sendJSONResponse(res);
                            sqliteHelper.updateCurrentSize(-sizeOfErrorData);
                            logStorageResult(appInfo.first, REMOVE_TINY_LOCAL_STORAGE, key, true, 0, "remove success");
                            return true;
                        } else {
                            // A single row is deleted, its length comes off the counter, success
                            // is sent and the table is mirrored for debugging.
                            TinyAppCacheModel errorData = query.get(0);
                            int errorDataSize = errorData.getKey().length() + errorData.getValue().length();
                            cacheDao.delete(errorData);
                            JSONObject res = new JSONObject();
                            res.put("success", true);
                            res.put("error", 0);
                            callback.sendJSONResponse(res);
                            sqliteHelper.updateCurrentSize(-errorDataSize);
                            sendStorageToRemoteDebug(appInfo, app, page);
                            logStorageResult(appInfo.first, REMOVE_TINY_LOCAL_STORAGE, key, true, 0, "remove success");
                            return true;
                        }
                    } else {
                        JSONObject res = new JSONObject();
                        res.put("success", false);
                        res.put("error", 18);
                        res.put("errorMessage", "查询时native异常");
                        callback.sendJSONResponse(res);
                        logStorageResult(appInfo.first, REMOVE_TINY_LOCAL_STORAGE, key, false, 18, "query result returns null");
                        return false;
                    }
                } catch (Exception e) {
                    // Any exception from encryption, the query or the delete maps to error 15.
                    JSONObject res = new JSONObject();
                    res.put("success", false);
                    res.put("error", 15);
                    res.put("errorMessage", "删除时native异常");
                    callback.sendJSONResponse(res);
                    logStorageError(appInfo.first, REMOVE_TINY_LOCAL_STORAGE, key, 15, "exception ", e);
                    return false;
                }
            }
        } else {
            JSONObject res = new JSONObject();
            res.put("success", false);
            res.put("error", 2);
            res.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(res);
            logStorageResult("", REMOVE_TINY_LOCAL_STORAGE, "", false, 2, "invalid param key");
            return true;
        }
    }

    /**
     * Bridge action that empties the storage of the current app and user; request params play no
     * part in the worker.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void clearTinyLocalStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject params,
                                      @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        RVLogger.d(TAG, CLEAR_TINY_LOCAL_STORAGE + " start");
        long startTime = SystemClock.elapsedRealtime();
        boolean success = clearStorage(app, page, callback);
        RVLogger.d(TAG, CLEAR_TINY_LOCAL_STORAGE + " end, success: " + success + ", cost: " + (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Empties the table of this app and user, size row included, answers success and then mirrors
     * the now empty table to remote debugging.
     */
    private boolean clearStorage(App app, Page page, BridgeCallback callback) {
        Pair<String, String> appInfo = resolveAppAndUser(app, callback, CLEAR_TINY_LOCAL_STORAGE, "");
        if (appInfo == null) {
            return true;
        }

        EncryptOrmliteSqliteOpenHelper sqliteHelper = getSqliteOpenHelper(appInfo.first, appInfo.second);
        if (!ensureSqliteHelper(sqliteHelper, callback)) {
            return false;
        }
        synchronized (sqliteHelper) {
            try {
                Dao<TinyAppCacheModel, Integer> dao = sqliteHelper.getDao();

                //会清空当前数据库的所有数据，包括currentSize
                List<TinyAppCacheModel> allCaches = dao.queryForAll();
                dao.delete(allCaches);

                // A second read looks for rows that are still there and deletes them; both
                // branches answer the same success.
                List<TinyAppCacheModel> query = dao.queryForAll();
                if (query != null) {
                    if (query.size() > 0) {//这里基本不会进入到这里
                        dao.delete(query);
                        JSONObject res = new JSONObject();
                        res.put("success", true);
                        res.put("error", 0);
                        callback.sendJSONResponse(res);
                        logStorageResult(appInfo.first, CLEAR_TINY_LOCAL_STORAGE, "", true, 0, "clear success");
                    } else {
                        JSONObject res = new JSONObject();
                        res.put("success", true);
                        res.put("error", 0);
                        callback.sendJSONResponse(res);
                        logStorageResult(appInfo.first, CLEAR_TINY_LOCAL_STORAGE, "", true, 0, "clear success");
                    }
                }
                // Called while still holding the helper lock; the actual reading and sending
                // happen on a separate IO task.
                sendStorageToRemoteDebug(appInfo, app, page);
            } catch (Exception e) {
                // Error 16 on any failure, logged twice: through logStorageError and again
                // directly.
                JSONObject res = new JSONObject();
                res.put("success", false);
                res.put("error", 16);
                res.put("errorMessage", "清除失败");
                callback.sendJSONResponse(res);
                logStorageError(appInfo.first, CLEAR_TINY_LOCAL_STORAGE, "", 16, "exception ", e);
                RVLogger.e(TAG, "clearTinyLocalStorage exception ", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Closes the helper last recorded by ensureSqliteHelper on the IO executor, either right away
     * or after delayCloseTime when delayCloseEnabled is set. The null check covers an extension
     * that never served a storage request.
     */
    @Override
    public void onFinalized() {
        RVLogger.d(TAG, "tinyapp enter onFinalized");
        RVLogger.d(TAG, "tinyapp will close enableAutoCloseDB = " + true);
        if (delayCloseEnabled) {
            // The delay is posted on the current thread's looper, and the close itself is then
            // handed to the IO executor.
            Handler hnadler = new Handler(Looper.myLooper());
            hnadler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                        @Override
                        public void run() {
                            if (sqliteHelper != null) {
                                sqliteHelper.close();
                                RVLogger.d(TAG, "delay tinyapp did close enableDelayCLoseDB = " + delayCloseEnabled + "，delayTime = " + delayCloseTime);
                            }
                        }
                    });
                }
            }, delayCloseTime);
        } else {
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    if (sqliteHelper != null) {
                        sqliteHelper.close();
                        RVLogger.d(TAG, "tinyapp did close enableDelayCLoseDB = " + delayCloseEnabled);
                    }
                }
            });
        }
    }

    /**
     * Debug-level one-line summary of a request, used for successes and handled failures alike.
     */
    private static void logStorageResult(String appId, String method, String key,
                                         boolean success, int error, String errorMessage) {
        RVLogger.d(TAG, "appId = " + appId
                + ", method = " + method
                + ", key = " + key
                + ", success = " + success
                + ", error = " + error
                + ", errorMessage = " + errorMessage);
    }

    /**
     * Error-level form of the same summary; it also logs the exception with its stack trace.
     */
    private static void logStorageError(String appId, String method, String key,
                                        int error, String errorMessage, Exception exception) {
        RVLogger.e(TAG, "appId = " + appId
                + ", method = " + method
                + ", key = " + key
                + ", success = false"
                + ", error = " + error
                + ", errorMessage = " + errorMessage, exception);
    }

    /**
     * Returns key and data in the form to store. Both are encrypted when the security class is
     * present and the helper reports no security of its own; otherwise both come back unchanged.
     * If either encryption throws or yields an empty string, both originals are kept, so the pair
     * is never half encrypted.
     */
    private static Pair<String, String> encryptKeyAndData(String key, String data, EncryptOrmliteSqliteOpenHelper sqliteHelper) {
        long startTime = System.currentTimeMillis();
        if (!hasWirelessSecurity()) {
            RVLogger.d(TAG, "missing wireless security");
        } else if (sqliteHelper.hasSecurity()) {
            // 已经加密过了，避免重复加解密
            RVLogger.d(TAG, "already has security");
        } else {
            String encryptedKey = null;
            String encryptedData = null;
            try {
                encryptedKey = TaobaoSecurityEncryptor.encrypt(MRSetupComposer.current().getApplicationContext(), key);
                encryptedData = TaobaoSecurityEncryptor.encrypt(MRSetupComposer.current().getApplicationContext(), data);
            } catch (Exception e) {
                RVLogger.w(TAG, "encrypt error" + e.toString());
            } finally {
                // The finally block judges both results together, so an exception on the data step
                // also leaves the key unencrypted.
                if (TextUtils.isEmpty(encryptedKey) || TextUtils.isEmpty(encryptedData)) {
                    RVLogger.w(TAG, "encrypt failed");
                } else {
                    key = encryptedKey;
                    data = encryptedData;
                }
                RVLogger.d(TAG, "encrypt coast: " + (System.currentTimeMillis() - startTime));
            }
        }
        return new Pair<>(key, data);
    }

    /**
     * Encrypts a key alone under the same conditions as encryptKeyAndData, so get and remove build
     * their lookup value by the rule that set used; if encryption fails, the plain key is
     * returned.
     */
    private static String encryptValue(String key, EncryptOrmliteSqliteOpenHelper sqliteHelper) {
        long startTime = System.currentTimeMillis();
        if (!hasWirelessSecurity()) {
            RVLogger.d(TAG, "missing wireless security");
        } else if (sqliteHelper.hasSecurity()) {
            // 已经加密过了，避免重复加解密
            RVLogger.d(TAG, "already has security");
        } else {
            String encryptedKey = null;
            try {
                encryptedKey = TaobaoSecurityEncryptor.encrypt(MRSetupComposer.current().getApplicationContext(), key);
            } catch (Exception e) {
                RVLogger.w(TAG, "encrypt error" + e.toString());
            } finally {
                if (TextUtils.isEmpty(encryptedKey)) {
                    RVLogger.w(TAG, "encrypt failed");
                } else {
                    key = encryptedKey;
                }
                RVLogger.d(TAG, "encrypt coast: " + (System.currentTimeMillis() - startTime));
            }
        }
        return key;
    }

    /**
     * Decrypts under the same conditions; an exception or an empty result returns the stored
     * string unchanged.
     */
    private static String decryptValue(String value, EncryptOrmliteSqliteOpenHelper sqliteHelper) {
        long startTime = System.currentTimeMillis();
        if (!hasWirelessSecurity()) {
            RVLogger.d(TAG, "missing wireless security");
        } else if (sqliteHelper.hasSecurity()) {
            // 已经加密过了，避免重复加解密
            RVLogger.d(TAG, "already has security");
        } else {
            String decryptedValue = null;
            try {
                decryptedValue = TaobaoSecurityEncryptor.decrypt(MRSetupComposer.current().getApplicationContext(), value);
            } catch (Exception e) {
                RVLogger.w(TAG, "decrypt error" + e.toString());
            } finally {
                if (TextUtils.isEmpty(decryptedValue)) {
                    RVLogger.w(TAG, "decrypt failed");
                } else {
                    value = decryptedValue;
                }
                RVLogger.d(TAG, "decrypt coast: " + (System.currentTimeMillis() - startTime));
            }
        }
        return value;
    }

    /**
     * Probes once for the security class by name and caches the answer in static fields shared by
     * all instances; a missing class throws, which records false.
     */
    public static boolean hasWirelessSecurity() {
        if (securityChecked) {
            return wirelessSecurityAvailable;
        }
        try {
            // Class.forName either returns a Class or throws, so reaching this comparison means
            // the class was found.
            wirelessSecurityAvailable = null != Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
        } catch (Exception e) {
            wirelessSecurityAvailable = false;
        } finally {
            securityChecked = true;
        }
        return wirelessSecurityAvailable;
    }

    /**
     * Returns (appId, userId) or null. On null, error 2 has already been sent with a message
     * naming the missing id, so callers just stop.
     */
    private static Pair<String, String> resolveAppAndUser(App app,
                                                          BridgeCallback callback,
                                                          String method,
                                                          String key) {
        String appId = getAppId(app);
        if (TextUtils.isEmpty(appId)) {
            JSONObject res = new JSONObject();
            res.put("success", false);
            res.put("error", 2);
            res.put("errorMessage", "tinyapp id is empty");
            callback.sendJSONResponse(res);
            logStorageResult("", method, key, false, 2, "invalid appId");
            return null;
        }
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            JSONObject res = new JSONObject();
            res.put("success", false);
            res.put("error", 2);
            res.put("errorMessage", "user id is empty");
            callback.sendJSONResponse(res);
            logStorageResult(appId, method, key, false, 2, "invalid userId");
            return null;
        }
        RVLogger.d(TAG, "获取到的小程序ID为：" + appId + "，获取到的用户ID为：" + userId);
        return new Pair<>(appId, userId);
    }

    /**
     * Returns (per-item limit, total limit). The config maps an app id to an object with single
     * and total fields. A missing app entry, a missing field or a value of 0 falls back to 200 and
     * 10. Example: {"single": 100} for the app gives (100, 10).
     */
    private Pair<Integer, Integer> getStorageLimits(String appId) {
        int singleItemLimitSize = 200;
        int containerLimitSize = 10;
        //如果有配置，用配置的，没有就用默认的

        if (storageSizeConfig == null) {
            return new Pair<>(singleItemLimitSize, containerLimitSize);
        } else {
            if (storageSizeConfig.get(appId) == null) {
                return new Pair<>(singleItemLimitSize, containerLimitSize);
            } else {
                JSONObject sizeSuggestObj = (JSONObject) storageSizeConfig.get(appId);
                Integer singleLimitSize = sizeSuggestObj.getInteger("single");
                if (singleLimitSize == null || singleLimitSize == 0) {
                    singleLimitSize = singleItemLimitSize;
                }
                Integer limitSize = sizeSuggestObj.getInteger("total");
                if (limitSize == null || limitSize == 0) {
                    limitSize = containerLimitSize;
                }
                return new Pair<>(singleLimitSize, limitSize);
            }
        }
    }

    /**
     * Rejects a null helper with error 18, sending it only when a callback is given, and otherwise
     * records the helper for onFinalized. The remote-debug path passes null because it has no
     * caller to answer.
     */
    private boolean ensureSqliteHelper(EncryptOrmliteSqliteOpenHelper sqliteHelper, BridgeCallback callback) {
        if (sqliteHelper == null) {
            if (callback != null) {
                JSONObject res = new JSONObject();
                res.put("success", false);
                res.put("error", 18);
                res.put("errorMessage", "数据库初始化异常");
                callback.sendJSONResponse(res);
            }
            return false;
        }
        this.sqliteHelper = sqliteHelper;
        return true;
    }

    /**
     * Acts only for apps whose nbsource start parameter is debug or inspect. On the IO executor it
     * reads every row except the size row and sends them keyed by stored key under
     * tinyAppRemoteDebug_storage to the page's remote debugger or console.
     */
    private void sendStorageToRemoteDebug(final Pair<String, String> appInfo, final App app, final Page page) {
        if (app == null) {
            return;
        }
        final String nbSource = BundleUtils.getString(app.getStartParams(), "nbsource");
        if ("debug".equals(nbSource) || "inspect".equals(nbSource)) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    if (app == null) {
                        return;
                    }
                    // Both ids must be present because the helper is looked up by them.
                    if (appInfo == null || TextUtils.isEmpty(appInfo.first) || TextUtils.isEmpty(appInfo.second)) {
                        return;
                    }
                    EncryptOrmliteSqliteOpenHelper sqliteHelper = getSqliteOpenHelper(appInfo.first, appInfo.second);
                    if (!ensureSqliteHelper(sqliteHelper, null)) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject();
                        Dao<TinyAppCacheModel, Integer> cacheDao = sqliteHelper.getDao();
                        List<TinyAppCacheModel> cacheModels = cacheDao.queryForAll();
                        for (int i = 0; i < cacheModels.size(); i++) {
                            TinyAppCacheModel cacheModel = cacheModels.get(i);
                            if (!cacheModel.getKey().equals(sqliteHelper.getCurrentSizeKey())) {
                                // Keys and values go out in their stored form, so when encryption
                                // is active the debugger receives the encrypted strings.
                                jsonObject.put(cacheModel.getKey(), cacheModel.getValue());
                            }
                        }
                        JSONObject argsObj = new JSONObject();
                        argsObj.put("data", jsonObject);

                        String appId = BundleUtils.getString(app.getStartParams(), "appId");
                        if (needSendToRemoteDebugOrVConsole(page)) {
                            RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(page, "tinyAppRemoteDebug_storage", argsObj.toJSONString());
                        }
                    } catch (Exception e) {
                        RVLogger.d(TAG, "sendStorageMsgToRemoteDebug exception " + e);
                    }
                }
            });
        }
    }

    /**
     * True only for a non-null page of a debug or inspect build whose start parameters set
     * isRemoteX.
     */
    private static boolean isRemoteXEnabled(Page page) {
        if (page == null || !(RemoteDebugUtils.isDebugVersion(page) || RemoteDebugUtils.isInspectVersion(page))) {
            RVLogger.d(TAG, "isRemoteDebugX Page is null or app is not debug version.");
            return false;
        }

        Bundle startParam = page.getStartParams();
        return startParam != null ? BundleUtils.getBoolean(startParam, "isRemoteX", false) : false;
    }

    /**
     * A connected remote debugger, an open debug panel or remote X mode is enough to send.
     */
    public static boolean needSendToRemoteDebugOrVConsole(Page page) {
        return RemoteDebugUtils.isRemoteDebugConnected(page) || RemoteDebugUtils.isDebugPanelExists(page) || isRemoteXEnabled(page);
    }

    /**
     * Helpers come from a shared manager keyed by app id and user id; the static form lets
     * getCurrentStorageSize reach them without an extension instance.
     */
    public static EncryptOrmliteSqliteOpenHelper getSqliteOpenHelper(String appId, String userId) {
        return SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext())
                .getSqliteOpenHelper(appId, userId);
    }

    private static String getCurrentUserId() {
        return MRAccountUtil.getUserId();
    }

    /**
     * Picks the id that names the storage. An embedded web view tag comes first and becomes tag +
     * "_embed" (tag abc gives abc_embed), with embed_webview_flag checked before
     * MINI-PROGRAM-WEB-VIEW-TAG. Without a tag the id is parentAppId, or the app's own appId when
     * that is empty. A null app gives an empty id, which resolveAppAndUser rejects.
     */
    private static String getAppId(App app) {
        if (app == null) {
            return "";
        }
        Bundle startParams = app.getStartParams();
        String appId = BundleUtils.getString(startParams, "parentAppId");
        //在tinyapp里作为webview嵌入使用
        String tag = BundleUtils.getString(startParams, "embed_webview_flag");
        if (TextUtils.isEmpty(tag)) {
            tag = BundleUtils.getString(startParams, "MINI-PROGRAM-WEB-VIEW-TAG");
        }
        if (!TextUtils.isEmpty(tag)) {
            appId = tag + "_embed";
        } else {
            if (TextUtils.isEmpty(appId)) {
                appId = BundleUtils.getString(startParams, "appId");
            }
        }
        RVLogger.d(TAG, "appId = " + appId);
        return appId;
    }

    /**
     * Returns the helper's size counter. It returns -1 when either id is empty, and -2 when
     * getting the helper or reading its counter throws, including a null helper.
     */
    public static int getCurrentStorageSize(String appId, String userId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            return -1;
        }
        try {
            return getSqliteOpenHelper(appId, userId).getCurrentSize();
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "getCurrentStorageSize throws exception ", throwable);
        }
        return -2;
    }
}
