/*
 * Persists app info records through an ORMLite DAO and answers version lookups for them, backed by
 * an in-memory LRU cache of ONLINE-scene models keyed by app id. Reads in getAppInfo try the cache
 * first, then choose an exact, wildcard or highest-version database query, then fall back to
 * preset app infos, which are saved before being returned. Writes in saveAppInfo prune older
 * versions beyond a pool limit, upsert the row keyed by user, app id and version, refresh any
 * existing cache entry, and save the app's plugins and configs. Deletions skip app ids on the
 * protect list and drop the app's cache entry first.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LruCache;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.alibaba.j256.ormlite.stmt.StatementBuilder;
import com.alibaba.j256.ormlite.stmt.UpdateBuilder;
import com.alibaba.j256.ormlite.stmt.Where;
import com.mpaas.mriver.resource.api.config.ResourceConfigs;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.biz.config.TaConfigManager;
import com.mpaas.mriver.resource.storage.dbbean.AppInfoBean;
import com.mpaas.mriver.resource.storage.utils.DBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Process-wide singleton; the DAO and the cache are static, so the instance itself owns only the
 * protect list.
 */
public class AppInfoStorage {
    /**
     * Created lazily by getInstance.
     */
    private static AppInfoStorage instance = null;
    /**
     * Created on first use by getDao and reused for every later query.
     */
    private static Dao<AppInfoBean, Integer> appDao = null;

    /**
     * App ids whose rows deleteAppInfo and deleteAllAppInfo refuse to remove, which also shields
     * them from the version pruning in saveAppInfo; changed only under its own lock through
     * protectApp and unProtectApp.
     */
    private final Set<String> protectedApps = new HashSet<>();

    /**
     * Maps an app id to its cached ONLINE models as sorted by putCache; the capacity of 20 counts
     * app ids, not models, since LruCache sizes each entry as one by default.
     */
    private static final LruCache<String, List<AppModel>> appCache = new LruCache<>(20);


    /**
     * Double-checked creation under the class lock, so concurrent first callers share one
     * instance.
     */
    public static AppInfoStorage getInstance() {
        if (instance == null) {
            synchronized (AppInfoStorage.class) {
                if (instance == null) {
                    instance = new AppInfoStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the class so the helper's getDao runs at most once even when several threads
     * make their first query together.
     */
    private static synchronized Dao<AppInfoBean, Integer> getDao() {
        if (appDao == null) {
            appDao = DBUtils.getDBHelper().getDao(AppInfoBean.class);
        }
        return appDao;
    }

    /**
     * build query condition by user id, app id and (unless a specific version is queried) scene
     * @param statementBuilder dao.**Builder
     * @param query query params
     * @return build result
     * @param <U> bean type
     * @param <T> query type
     */
    private static <U, T> Where <U, T> buildWhere(StatementBuilder<U, T> statementBuilder, AppInfoQuery query) {
        // Matches rows stored under either the encrypted or the plain user id, so records written
        // under either form are found.
        Where<U, T> where = statementBuilder.where().
                in("user_id", MRAccountUtil.getEncryptedUserId(), MRAccountUtil.getUserId()).and().
                eq("app_id", query.getAppId());

        // A specific-version query matches every scene; other queries are limited to the query's
        // scene. Callers add their own version filter, and updateAppInfo adds none, so there every
        // version is touched.
        if (!query.forSpecificVersion()) {
            where.and().eq("scene", query.getScene().toString());
        }

        return where;
    }

    /**
     * Looks up one row by the buildWhere filters plus an equal version string; returns null when
     * nothing matches or when the query throws, the error being only logged.
     */
    private static AppModel queryExactAppInfo(AppInfoQuery query) {
        AppInfoBean bean = null;
        AppModel app = null;
        try {
            QueryBuilder<AppInfoBean, Integer> builder = getDao().queryBuilder();
            bean = buildWhere(builder, query).and().
                    eq("version", query.getVersion()).queryForFirst();

            if (bean != null) {
                app = BeanConverter.beanToInfo(bean);
            }
        } catch (Throwable ex) {
            DBUtils.logDbError("getAppInfo", ex);
        }

        return app;
    }

    /**
     * Only ONLINE-scene queries consult presets. A preset for the app is accepted when the query
     * asks for the highest version or its version string equals the preset's, and it is written to
     * the database before return so the next lookup finds it stored.
     */
    private static AppModel loadPresetAppInfo(AppInfoQuery query) {
        if (query != null && query.isOnlineScene()) {
            RVResourcePresetProxy rvRvResourcePresetProxy = RVProxy.get(RVResourcePresetProxy.class);
            Map<String, AppModel> presets = rvRvResourcePresetProxy.getPresetAppInfos();
            if (presets != null) {
                AppModel preset = presets.get(query.getAppId());
                if (preset != null) {
                    if (query.forHighestVersion() ||
                            TextUtils.equals(query.getVersion(), preset.getAppVersion())) {
                        RVLogger.d("MRV.AriverRes:Dao", "onAppInfoMiss hit preset AppModel: " + query.getAppId());
                        // Saving as non-preset runs the pool pruning and cache refresh of
                        // saveAppInfo for this app.
                        getInstance().saveAppInfo(preset, false);
                        return preset;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Loads every row for the app in the query's scene, sorts them ascending with compareVersion
     * and converts the last one; null when the query fails or finds nothing.
     */
    private AppModel queryHighestAppInfo(AppInfoQuery query) {
        List<AppInfoBean> beans = null;
        try {
            QueryBuilder<AppInfoBean, Integer> builder = getDao().queryBuilder();
            beans = buildWhere(builder, query).query();
        } catch (Throwable ex) {
            DBUtils.logDbError("getHighestAppInfo", ex);
        }

        if (beans == null) {
            return null;
        }
        if (RVKernelUtils.isDebug()) {
            for (AppInfoBean item : beans) {
                RVLogger.d("MRV.AriverRes:Dao", "getHighestAppInfo, item: " + item);
            }
        }

        // sort, from lowest -> highest
        Collections.sort(beans, new Comparator<AppInfoBean>() {
            @Override
            public int compare(AppInfoBean app1, AppInfoBean app2) {
                return RVResourceUtils.compareVersion(app1.getVersion(), app2.getVersion());
            }
        });
        // Checked after sorting; an empty list yields null rather than an index error.
        if (beans.size() == 0) {
            return null;
        }

        AppInfoBean bean = beans.get(beans.size() - 1);
        return BeanConverter.beanToInfo(bean);
    }

    /**
     * Handles versions containing an asterisk. Example: for "1.2.*" the asterisk sits at index 4,
     * the exact key is "1.2" and the prefix is "1.2.", so stored "1.2" and "1.2.5" match while
     * "1.3.0" and a literal "1.2.*" do not; the highest match, "1.2.5", is returned.
     */
    private AppModel queryMatchHighestAppInfo(AppInfoQuery query) {
        String version = query.getVersion();
        int matchIndex = version.indexOf("*");
        // A bare "*" is treated as a highest-version query.
        if (version.length() == 1) {
            return queryHighestAppInfo(query);
        }
        // Drops the asterisk and the character before it, normally the separating dot.
        String matchKey = version.substring(0, matchIndex - 1);

        List<AppInfoBean> matchApp = new ArrayList<>();
        List<AppInfoBean> beans = null;
        try {
            QueryBuilder<AppInfoBean, Integer> builder = getDao().queryBuilder();
            beans = buildWhere(builder, query).query();
        } catch (Throwable ex) {
            DBUtils.logDbError("getMatchHighestApp", ex);
        }

        if (beans == null) {
            return null;
        }

        for (AppInfoBean bean : beans) {
            String appVersion = bean.getVersion();
            // Stored versions containing an asterisk are never candidates, and matching is by
            // string prefix, so "1.20" does not match "1.2.*" while "1.2.x" does.
            if (appVersion != null && !appVersion.contains("*")
                    && (appVersion.equals(matchKey) || appVersion.startsWith(version.substring(0, matchIndex)))) {
                matchApp.add(bean);
            }
        }

        // sort, from lowest -> highest
        Collections.sort(matchApp, new Comparator<AppInfoBean>() {
            @Override
            public int compare(AppInfoBean app1, AppInfoBean app2) {
                return RVResourceUtils.compareVersion(app1.getVersion(), app2.getVersion());
            }
        });
        if (matchApp.size() == 0) {
            return null;
        }

        AppInfoBean bean = matchApp.get(matchApp.size() - 1);
        return BeanConverter.beanToInfo(bean);
    }

    /**
     * Same lookup with the preset fallback enabled.
     */
    public AppModel getAppInfo(AppInfoQuery query) {
        return getAppInfo(query, true);
    }

    /**
     * get normal app info
     *
     * @param query app query
     * @param checkPreset check preset or not
     * @return app info model
     */
    public AppModel getAppInfo(AppInfoQuery query, boolean checkPreset) {
        RVLogger.d("MRV.AriverRes:Dao", "getAppInfo for query: " + query);
        AppModel result = null;
        // The cache holds only ONLINE models, so other scenes and queries that disable caching
        // always go to the database.
        boolean queryCache = !query.isDisableCache() && query.isOnlineScene();
        if (queryCache) {
            result = getCache(query);
        }
        if (result == null) {
            RVTraceUtils.traceBeginSection("NXAppInfoStorage_getAppInfo_" + query.getAppId());
            // The query shape picks the strategy: highest version first, then versions with an
            // asterisk, else an exact version match.
            if (query.forHighestVersion()) {
                result = queryHighestAppInfo(query);
            } else if (query.getVersion().contains("*")) {
                result = queryMatchHighestAppInfo(query);
            } else {
                result = queryExactAppInfo(query);
            }
            // A highest-version result, or any result for an app already in the cache, is cached
            // even when this query skipped the cache; putCache ignores null and non-ONLINE results.
            if (query.forHighestVersion() || appCache.get(query.getAppId()) != null) {
                putCache(result);
            }
             // Presets are tried only after the database misses; this method does not pass the
             // preset to putCache itself.
             if (result == null && checkPreset) {
                 result = loadPresetAppInfo(query);
             }
            RVTraceUtils.traceEndSection("NXAppInfoStorage_getAppInfo_" + query.getAppId());
        } else {
            RVLogger.debug("MRV.AriverRes:Dao", query + " getAppInfo hit cache!");
        }
        return result;
    }

    /**
     * get all versions of an app
     * @param appId app id
     */
    public List<AppModel> getAllApp(String appId) {
        // Returns every stored version and scene of the app for the current user, unsorted; null
        // when the query fails, an empty list when nothing matches.
        List<AppInfoBean> beanList = null;
        try {
            QueryBuilder<AppInfoBean, Integer> builder = getDao().queryBuilder();
            DBUtils.buildWhereWithUserId(builder)
                    .eq("app_id", appId);
            beanList = builder.query();
        } catch (Throwable e) {
            DBUtils.logDbError("getAllApp", e);
        }
        if (beanList == null) {
            return null;
        }
        List<AppModel> appList = new ArrayList<>();
        for (AppInfoBean bean: beanList) {
            AppModel app = BeanConverter.beanToInfo(bean);
            appList.add(app);
        }
        return appList;
    }

    /**
     * Versions of the app in one scene, ascending by compareVersion; null on failure and also when
     * none are stored, which lets saveAppInfo skip pruning.
     */
    public List<String> getSortedAppVersions(String appId, AppInfoScene scene) {
        List<AppInfoBean> beanList = null;
        try {
            QueryBuilder<AppInfoBean, Integer> builder = getDao().queryBuilder();
            AppInfoQuery query = AppInfoQuery.make(appId).scene(scene);
            beanList = buildWhere(builder, query).query();
        } catch (Throwable e) {
            DBUtils.logDbError("getSortedAppVersions", e);
        }
        if (beanList == null) {
            return null;
        }
        // sort, from lowest -> highest
        Collections.sort(beanList, new Comparator<AppInfoBean>() {
            @Override
            public int compare(AppInfoBean app1, AppInfoBean app2) {
                return RVResourceUtils.compareVersion(app1.getVersion(), app2.getVersion());
            }
        });
        if (beanList.size() == 0) {
            return null;
        }
        List<String> versions = new ArrayList<>();
        for (AppInfoBean bean: beanList) {
            versions.add(bean.getVersion());
        }
        return versions;
    }

    /**
     * delete specific app from db
     * @param appId app id
     * @param version version
     */
    public void deleteAppInfo(String appId, String version) {
        // Protected apps are left intact and their cache entry is kept.
        if (protectedApps.contains(appId)) {
            RVLogger.d("MRV.AriverRes:Dao", "deleteAppInfo " + appId + " but in protect list!");
            return;
        }
        // The whole app's cache entry is dropped, not only this version, so the next cached read
        // reloads from the database.
        clearCache(appId);
        try {
            DeleteBuilder<AppInfoBean, Integer> builder = getDao().deleteBuilder();
            // Filters on app id and version only, without the user id condition the reads use, so
            // matching rows for every user are removed.
            builder.where().
                    eq("app_id", appId).and().
                    eq("version", version);

            int count = builder.delete();
            RVLogger.d("MRV.AriverRes:Dao", "deleteAppInfo " + appId + " " + version + " count: " + count);
        } catch (Throwable e) {
            DBUtils.logDbError("deleteAppInfo", e);
        }
    }

    /**
     * delete all app-info of specific appId
     * @param appId app id
     */
    public void deleteAllAppInfo(String appId) {
        // Same protect check as deleteAppInfo; this removes every version and scene of the app for
        // all users.
        if (protectedApps.contains(appId)) {
            RVLogger.d("MRV.AriverRes:Dao", "deleteAppInfo " + appId + " but in protect list!");
            return;
        }
        clearCache(appId);
        try {
            DeleteBuilder<AppInfoBean, Integer> builder = getDao().deleteBuilder();
            builder.where().
                    eq("app_id", appId);

            int count = builder.delete();
            RVLogger.d("MRV.AriverRes:Dao", "deleteAllAppInfo " + appId + " deleted: " + count);
        } catch (Throwable e) {
            DBUtils.logDbError("deleteAppInfo", e);
        }
    }

    /**
     * get all app infos (sorted by version: low->high)
     *
     * @param appId app id
     */
    public List<AppModel> getAllAppInfo(String appId) {
        // A null or empty app id returns null without touching the database.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        List<AppInfoBean> beanList = null;
        try {
            QueryBuilder<AppInfoBean, Integer> builder = getDao().queryBuilder();
            DBUtils.buildWhereWithUserId(builder)
                    .eq("app_id", appId);
            beanList = builder.query();
        } catch (SQLException | android.database.SQLException e) {
            DBUtils.logDbError("getAllAppInfo", e);
        }
        if (beanList == null) {
            return null;
        }
        // sort, from lowest -> highest
        Collections.sort(beanList, new Comparator<AppInfoBean>() {
            @Override
            public int compare(AppInfoBean app1, AppInfoBean app2) {
                return RVResourceUtils.compareVersion(app1.getVersion(), app2.getVersion());
            }
        });
        List<AppModel> appList = new ArrayList<>();
        for (AppInfoBean bean: beanList) {
            AppModel app = BeanConverter.beanToInfo(bean);
            appList.add(app);
        }
        return appList;
    }

    /**
     * get all app infos grouped by app id (sorted by version: low->high)
     *
     */
    public Map<String, List<AppModel>> getAllApp() {
        // Loads every row for the current user, sorts the whole list ascending, then groups by app
        // id; grouping keeps list order, so each app's list is ascending too.
        List<AppInfoBean> beanList = null;
        try {
            QueryBuilder<AppInfoBean, Integer> builder = getDao().queryBuilder();
            DBUtils.handleQueryUserId(builder);
            beanList = builder.query();
        } catch (SQLException | android.database.SQLException e) {
            DBUtils.logDbError("getAllAppInfo", e);
        }
        if (beanList == null) {
            return null;
        }
        // sort, from lowest -> highest
        Collections.sort(beanList, new Comparator<AppInfoBean>() {
            @Override
            public int compare(AppInfoBean app1, AppInfoBean app2) {
                return RVResourceUtils.compareVersion(app1.getVersion(), app2.getVersion());
            }
        });
        if (beanList == null) {
            return null;
        }
        Map<String, List<AppModel>> map = new HashMap<>();
        // Example: rows b:2.0, a:1.1, a:1.0 sort to a:1.0, a:1.1, b:2.0 and group into a -> [1.0,
        // 1.1] and b -> [2.0].
        for (AppInfoBean bean: beanList) {
            List<AppModel> appList;
            if (map.get(bean.getApp_id()) != null) {
                appList = map.get(bean.getApp_id());
            } else {
                appList = new ArrayList<>();
            }
            AppModel app = BeanConverter.beanToInfo(bean);
            appList.add(app);
            map.put(bean.getApp_id(), appList);
        }
        return map;
    }

    /**
     * Preset saves skip both the cache refresh and the pruning and go straight to the upsert.
     */
    public void saveAppInfo(AppModel appInfo, boolean isPreset) {
        if (appInfo == null) {
            return;
        }
        if (!isPreset) {
            // The cache is only extended for apps already cached, so this step never creates an
            // entry; putCache itself drops non-ONLINE models.
            if (appCache.get(appInfo.getAppId()) != null) {
                putCache(appInfo);
            }
            //delete old app when save new app
            String scene = JSONUtils.getString(appInfo.getExtendInfos(), "scene", AppInfoScene.ONLINE.name());
            List<String> oldVersions = this.getSortedAppVersions(appInfo.getAppId(), MRResourceUtil.parseScene(scene));
            if (oldVersions != null) {
                String poolLimitStr = ResourceConfigs.get("appPoolLimit", "3");
                int poolLimit = TypeUtils.parseInt(poolLimitStr);
                // Non-ONLINE scenes keep a single version.
                if (!AppInfoScene.ONLINE.name().equalsIgnoreCase(scene)) {
                    poolLimit = 1;
                }
                // The plus one leaves room for the version being saved. Example: with limit 3 and
                // stored [1.0, 1.1, 1.2, 1.3], two must go; the loop walks from the lowest, so if
                // 1.0 is installed it is skipped and 1.1 and 1.2 are deleted.
                int needDeleteCount = oldVersions.size() - poolLimit + 1;
                if (needDeleteCount > 0) {
                    RVLogger.d("MRV.AriverRes:Dao", "needDeleteCount > 0, getSortedAppVersions " + oldVersions + " poolLimit: " + poolLimitStr);
                    // The installed version is never pruned; the loop moves past it, so the
                    // deleted count still reaches needDeleteCount when enough other versions
                    // exist.
                    String installedVersion = AppStatusStorage.getInstance().findInstallAppVersion(appInfo.getAppId());
                    int deletedCount = 0;
                    for (String v : oldVersions) {
                        if (installedVersion != null && TextUtils.equals(v, installedVersion)) {
                            RVLogger.d("MRV.AriverRes:Dao", "not delete installed version for "+ appInfo.getAppId());
                            continue;
                        }
                        deletedCount++;
                        // deleteAppInfo returns early for protected apps while the counter still
                        // advances, so protected apps keep all their versions.
                        deleteAppInfo(appInfo.getAppId(), v);
                        if (deletedCount >= needDeleteCount) {
                            break;
                        }
                    }
                }
            }
        }
        try {
            Dao<AppInfoBean, Integer> myDao = getDao();

            AppInfoBean bean = null;
            boolean checkUpdate = false;
            int count = 0;

            // we should always check update
            QueryBuilder<AppInfoBean, Integer> builder = myDao.queryBuilder();
            // The upsert key is current user, app id and version; the scene is not part of it, so
            // saving the same version under another scene updates the existing row.
            DBUtils.buildWhereWithUserId(builder)
                    .eq("app_id", appInfo.getAppId()).and().
                    eq("version", appInfo.getAppVersion());
            checkUpdate = (bean = builder.queryForFirst()) != null;

            if (checkUpdate) {
                // update first
                count = myDao.update(BeanConverter.infoToBean(bean, appInfo));
                // After an update the row is read back and converted so the cache receives the
                // stored form, again only when the app is already cached.
                if (count > 0) {
                    bean = builder.queryForFirst();
                    AppModel infoModel = BeanConverter.beanToInfo(bean);
                    if (appCache.get(infoModel.getAppId()) != null) {
                        putCache(infoModel);
                    }
                }
            } else {
                // create if not found
                bean = BeanConverter.infoToBean(null, appInfo);
                // New rows are not added to the cache here; only the earlier putCache call may
                // have done so.
                count = myDao.create(bean);
            }
            String msg = "saveAppInfo (preset=" + isPreset + ") " + bean + " affected: " + count + " useUpdate: " + checkUpdate;
            // In debug builds the caller's stack trace is appended to the log line.
            if (RVKernelUtils.isDebug()) {
                msg += " from stack: " + Log.getStackTraceString(new Throwable("Ignore"));
            }
            RVLogger.d("MRV.AriverRes:Dao", msg);
            // Plugins and direct configs are saved only after the app row is written; a database
            // exception above skips them too, and every failure is only logged.
            if (appInfo.getAppInfoModel() != null && appInfo.getAppInfoModel().getPlugins() != null) {
                PluginStorage.getInstance().savePluginModelList(appInfo.getAppInfoModel().getPlugins());
            }

            TaConfigManager.getInstance();
            TaConfigManager.saveDirectConfigs2(appInfo);
        } catch (Throwable ex) {
            DBUtils.logDbError("saveAppInfo", ex);
        }
    }

    /**
     * Runs the saves inside one ORMLite batch task so they share a single database batch; each
     * saveAppInfo swallows its own errors, so one bad model does not stop the rest.
     */
    public void saveAppInfoList(final Collection<AppModel> appInfoList, final boolean isPreset) {
        // Null or empty input does nothing.
        if (appInfoList == null || appInfoList.isEmpty()) {
            return;
        }

        try {
            RVTraceUtils.traceBeginSection("NXAppInfoStorage_saveAppInfoList");
            final Dao<AppInfoBean, Integer> myDao = getDao();
            try {
                myDao.callBatchTasks(new Callable<Object>() {
                    @Override
                    public Object call() {
                        for (final AppModel appInfo : appInfoList) {
                            saveAppInfo(appInfo, isPreset);
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                RVLogger.e("MRV.AriverRes:Dao", "savePluginModelList callBatchTasks error", e);
            }
        } catch (Exception e) {
            DBUtils.logDbError("savePluginModelList", e);
        } finally {
            RVTraceUtils.traceEndSection("NXAppInfoStorage_saveAppInfoList");
        }
    }

    /**
     * Sets one column on every row that buildWhere matches, with no version filter, so all
     * versions of the app in the query's scene change, or in every scene for a specific-version
     * query. The cache entry is dropped only after the update succeeds.
     */
    public void updateAppInfo(AppInfoQuery query, String columnName, Object value) {
        long s = System.currentTimeMillis();
        try {
            Dao<AppInfoBean, Integer> myDao = getDao();
            UpdateBuilder<AppInfoBean, Integer> builder = myDao.updateBuilder();
            builder.updateColumnValue(columnName, value);
            buildWhere(builder, query);
            int count = builder.update();
            RVLogger.d("MRV.AriverRes:Dao", "update column " + columnName + " to value: " + value + " query: " + query + " affected: " + count + " cost: " + (System.currentTimeMillis() - s));
            clearCache(query.getAppId());
        } catch (Throwable t) {
            DBUtils.logDbError("updateAppInfo", t);
        }
    }

    /**
     * Protection lasts until unProtectApp; the set holds each id once, so one unprotect call
     * removes it however often it was protected.
     */
    public void protectApp(String appId) {
        synchronized (protectedApps) {
            protectedApps.add(appId);
        }
    }

    public void unProtectApp(String appId) {
        synchronized (protectedApps) {
            protectedApps.remove(appId);
        }
    }

    /**
     * For each app id among the current user's rows in any scene, keeps the model with the highest
     * version; null on failure.
     */
    public Map<String, AppModel> getAllHighestAppInfo() {
        long s = System.currentTimeMillis();

        List<AppInfoBean> beanList = null;

        try {
            QueryBuilder<AppInfoBean, Integer> builder = getDao().queryBuilder();
            DBUtils.handleQueryUserId(builder);
            beanList = builder.query();
        } catch (Throwable e) {
            DBUtils.logDbError("getAllHighestAppInfo", e);
        }

        if (beanList == null) {
            return null;
        }

        Map<String, AppModel> highestAppMap = new HashMap<>();
        for (AppInfoBean bean: beanList) {
            if (bean.getApp_id() == null) {
                continue;
            }
            if (highestAppMap.containsKey(bean.getApp_id())) {
                AppModel model = highestAppMap.get(bean.getApp_id());
                // A null model stored for an app stops any later row of that app from replacing
                // it.
                if (model == null) {
                    continue;
                }
                // Only a strictly higher version replaces the kept one, so among equal versions
                // the first row read wins.
                if (RVResourceUtils.compareVersion(bean.getVersion(), model.getAppInfoModel().getVersion()) <= 0) {
                    continue;
                }
            }
            AppModel infoModel = BeanConverter.beanToInfo(bean);
            highestAppMap.put(bean.getApp_id(), infoModel);
        }
        RVLogger.d("MRV.AriverRes:Dao", "getAllHighestAppInfo cost:" + (System.currentTimeMillis() - s));
        return highestAppMap;
    }

    /**
     * Returns the app ids of every row built on the template, not only the highest versions; an
     * app stored in several versions appears once per row, and an empty template id gives an empty
     * list.
     */
    public List<String> getAllHighestAppInfoWithTemplateId(String templateId, String packageUrl) {
        if (TextUtils.isEmpty(templateId)) {
            return Collections.emptyList();
        }

        long s = System.currentTimeMillis();

        List<AppInfoBean> beanList = null;

        try {
            QueryBuilder<AppInfoBean, Integer> builder = getDao().queryBuilder();
            String column = "template_app_id";
            beanList = DBUtils.buildWhereWithUserId(builder)
                    .eq(column, templateId).query();
        } catch (Throwable e) {
            DBUtils.logDbError("getAllHighestAppInfo", e);
        }

        if (beanList == null) {
            RVLogger.d("MRV.AriverRes:Dao", "getAllHighestAppInfoWithTemplateId " + templateId + " but got empty! cost:" + (System.currentTimeMillis() - s));
            return Collections.emptyList();
        }

        List<String> expiredTemplateAppIdList = new ArrayList<>();

        for (AppInfoBean item : beanList) {
            // A package URL of "*" or empty matches all rows; otherwise only rows whose package
            // URL equals it ignoring case. Example: with rows for apps a and b on the template and
            // a URL matching only a's package, the result is [a].
            if (!"*".equalsIgnoreCase(packageUrl) && !TextUtils.isEmpty(packageUrl)) {
                if (item.getPackage_url().equalsIgnoreCase(packageUrl)) {
                    RVLogger.d("MRV.AriverRes:Dao", "expiredTemplateAppIdList add appid " + item.getApp_id());
                    expiredTemplateAppIdList.add(item.getApp_id());
                }
            } else {
                RVLogger.d("MRV.AriverRes:Dao", "expiredTemplateAppIdList add appid " + item.getApp_id());
                expiredTemplateAppIdList.add(item.getApp_id());
            }
        }
        RVLogger.d("MRV.AriverRes:Dao", "getAllHighestAppInfoWithTemplateId " + templateId + " size: " + expiredTemplateAppIdList.size() +" cost:" + (System.currentTimeMillis() - s));
        return expiredTemplateAppIdList;
    }

    /**
     * Highest ONLINE version string per app id for the current user, using the same
     * keep-if-strictly-higher rule; null on failure.
     */
    public Map<String, String> getAllHighestAppVersion() {
        long s = System.currentTimeMillis();

        List<AppInfoBean> beanList = null;

        try {
            QueryBuilder<AppInfoBean, Integer> builder = getDao().queryBuilder();
            String column = "scene";
            DBUtils.buildWhereWithUserId(builder)
                    .eq(column, AppInfoScene.ONLINE.name());
            beanList = builder.query();
        } catch (Throwable e) {
            DBUtils.logDbError("getAllHighestAppVersion", e);
        }

        if (beanList == null) {
            return null;
        }

        Map<String, String> highestAppMap = new HashMap<>();
        for (AppInfoBean bean: beanList) {
            if (bean.getApp_id() == null) {
                continue;
            }
            if (highestAppMap.containsKey(bean.getApp_id())) {
                String version = highestAppMap.get(bean.getApp_id());
                if (RVResourceUtils.compareVersion(bean.getVersion(), version) <= 0) {
                    continue;
                }
            }
            highestAppMap.put(bean.getApp_id(), bean.getVersion());
        }
        RVLogger.d("MRV.AriverRes:Dao", "getAllHighestAppVersion cost:" + (System.currentTimeMillis() - s));
        return highestAppMap;
    }

    /**
     * Same as getAllHighestAppVersion but over rows whose local_report column is 1, in any scene.
     */
    public Map<String, String> getAllHighestLocalReportAppVersion() {
        long s = System.currentTimeMillis();

        List<AppInfoBean> beanList = null;

        try {
            QueryBuilder<AppInfoBean, Integer> builder = getDao().queryBuilder();
            String column = "local_report";
            DBUtils.buildWhereWithUserId(builder)
                    .eq(column, 1);
            beanList = builder.query();
        } catch (Throwable e) {
            DBUtils.logDbError("getAllHighestLocalReportAppVersion", e);
        }

        if (beanList == null) {
            return null;
        }

        Map<String, String> highestAppMap = new HashMap<>();
        for (AppInfoBean bean: beanList) {
            if (bean.getApp_id() == null) {
                continue;
            }
            if (highestAppMap.containsKey(bean.getApp_id())) {
                String version = highestAppMap.get(bean.getApp_id());
                if (RVResourceUtils.compareVersion(bean.getVersion(), version) <= 0) {
                    continue;
                }
            }
            highestAppMap.put(bean.getApp_id(), bean.getVersion());
        }
        RVLogger.d("MRV.AriverRes:Dao", "getAllHighestLocalReportAppVersion cost:" + (System.currentTimeMillis() - s));
        return highestAppMap;
    }

    /**
     * Empties the cache for all apps; the database is untouched.
     */
    public void clearCache() {
        appCache.evictAll();
    }

    public void clearCache(String appId) {
        appCache.remove(appId);
    }

    /**
     * Specific-version queries scan the app's list under its lock for an equal version string and
     * return the first match; highest-version queries take the last element of the list as sorted
     * by putCache; any other query, or an app with no entry, gets null.
     */
    public AppModel getCache(AppInfoQuery query) {
        if (query != null) {
            List<AppModel> appModels = appCache.get(query.getAppId());
            if (appModels != null && appModels.size() > 0) {
                if (query.forSpecificVersion()) {
                    synchronized (appModels) {
                        for (AppModel app : appModels) {
                            if (TextUtils.equals(app.getAppVersion(), query.getVersion())) {
                                return app;
                            }
                        }
                    }
                } else if (query.forHighestVersion()) {
                    return appModels.get(appModels.size() - 1);
                }
            }
        }
        return null;
    }

    /**
     * Appends the model to its app's list and re-sorts with AppModel.COMPARATOR; models are not
     * deduplicated, so saving a version again adds a second entry and getCache returns the earlier
     * of the equal ones in sorted order.
     */
    public void putCache(AppModel appInfo) {
        if (appInfo == null) {
            return;
        }
        String scene = JSONUtils.getString(appInfo.getExtendInfos(), "scene");
        // Only ONLINE models are cached.
        if (!scene.equalsIgnoreCase(AppInfoScene.ONLINE.name())) {
            RVLogger.d("MRV.AriverRes:Dao", "AppModel " + appInfo.getAppId() + "_" + appInfo.getAppVersion() + "_" + scene + " not ONLINE version, not cache!");
            return;
        }
        try {
            List<AppModel> appModels = appCache.get(appInfo.getAppId());
            // List creation is double-checked under the cache lock so two threads cannot install
            // separate lists for one app.
            if (appModels == null) {
                synchronized (appCache) {
                    appModels = appCache.get(appInfo.getAppId());
                    if (appModels == null) {
                        appModels = Collections.synchronizedList(new ArrayList<AppModel>());
                        appCache.put(appInfo.getAppId(), appModels);
                    }
                }

            }
            // The add and sort run under the list's own monitor, which getCache also holds while
            // scanning.
            synchronized (appCache.get(appInfo.getAppId())) {
                appModels.add(appInfo);
                if (appModels.size() > 1) {
                    Collections.sort(appModels, AppModel.COMPARATOR);
                }
            }
        } catch (Throwable t) {
            // Any failure is only logged; callers of putCache see no error.
            RVLogger.e("MRV.AriverRes:Dao", "putCache exception (no effect)!", t);
        }
    }

}
