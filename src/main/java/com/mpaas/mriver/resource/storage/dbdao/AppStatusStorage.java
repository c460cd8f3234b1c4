/*
 * Keeps per-app install records (installed version, path and package type) in an ORMLite table
 * reached through one lazily created shared Dao. Each app's update time is kept separately in the
 * KV storage proxy under the app id. Writers such as createOrUpdateAppInstalled insert or update
 * one row per app id. Readers look rows up by app id, and optionally by version and package type.
 * getInstalledApp also prunes rows whose lookup yields no path. Every database method catches its
 * exception, logs it through DBUtils and falls back to null or to doing nothing, so callers never
 * see SQL failures.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.alibaba.j256.ormlite.stmt.Where;
import com.mpaas.mriver.resource.storage.dbbean.AppStatusBean;
import com.mpaas.mriver.resource.storage.utils.DBUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理应用的元数据
 */
public class AppStatusStorage {
    /**
     * Singleton created by getInstance; the instance holds no state of its own, since all data
     * lives in the static Dao and the KV store.
     */
    private static AppStatusStorage          instance;
    /**
     * Shared by all callers; set once by getDao3 and reused afterwards.
     */
    private static Dao<AppStatusBean, String> dao;

    /**
     * Synchronized so that concurrent first calls create the Dao only once through the DB helper.
     */
    private static synchronized Dao<AppStatusBean, String> getDao3() {
        if (dao == null) {
            dao = DBUtils.getDBHelper().getDao(AppStatusBean.class);
        }
        return dao;
    }

    public static AppStatusStorage getInstance() {
        // Double-checked locking: the unlocked check skips the monitor once the instance exists,
        // and the locked check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AppStatusStorage.class) {
                if (instance == null) {
                    instance = new AppStatusStorage();
                }
            }
        }
        return instance;
    }

    public void clearStatus(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        try {
            DeleteBuilder<AppStatusBean, String> deleteBuilder = getDao3().deleteBuilder();
            deleteBuilder.where().eq("appId", appId);
            // Deletes every row whose appId matches, not just the first; the count is only logged.
            int affectedRow = deleteBuilder.delete();
            RVLogger.d("MRV.AriverRes:Dao","clearStatus: " + appId + " affected: " + affectedRow);
        } catch (Exception e) {
            DBUtils.logDbError("deleteAppInstall", e);
        }
        // Runs even when the delete threw, so the stored update time is reset to 0 whatever the
        // database outcome.
        clearUpdateTime(appId);
    }

    public void clearUpdateTime(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // Stores the string "0", so a later getUpdateTime reads back 0 rather than the old time.
        refreshUpdateTime(appId, 0);
    }

    public void createOrUpdateAppInstalled(String appId, String version, String installedPath, int installedPackageType) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version)) {
            return;
        }
        try {
            Dao<AppStatusBean, String> dao = getDao3();
            QueryBuilder<AppStatusBean, String> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("appId", appId);
            // The first row for the app id is reused and updated rather than a second one being
            // added.
            AppStatusBean app = queryBuilder.queryForFirst();
            if (app == null) {
                app = new AppStatusBean();
                app.setAppId(appId);
                app.setInstalledPath(installedPath);
                app.setInstalledVersion(version);
                // The update time column is stamped only when the row is new; updating an existing
                // row leaves it unchanged.
                app.setUpdateAppTime((System.currentTimeMillis()) + "");
            } else {
                app.setInstalledPath(installedPath);
                app.setInstalledVersion(version);
            }
            // Applied in both branches, so a reinstall can change the package type that
            // getInstalledPath filters on.
            app.setInstalledPackageType(installedPackageType);
            // createOrUpdate picks insert or update by the bean's id; a null status is logged as 0
            // lines changed.
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(app);
            RVLogger.d("MRV.AriverRes:Dao","createOrUpdateAppInstalled affected: " + appId + " " + version + " " + (status == null ? 0 : status.getNumLinesChanged()));
        } catch (Exception e) {
            DBUtils.logDbError("createOrUpdateAppInstalled", e);
        }
    }

    public void deleteAppInstall(String appId, String version) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        try {
            Dao<AppStatusBean, String> dao = getDao3();
            Where<AppStatusBean, String> where = dao.queryBuilder().where()
                    .eq("appId", appId);
            // With an empty or null version, the first row for the app is removed whatever its
            // version.
            if (!TextUtils.isEmpty(version)) {
                where.and().eq("version", version);
            }
            // Only the first matching row is deleted, unlike clearStatus, which removes them all.
            AppStatusBean first = where.queryForFirst();
            if (first != null) {
                dao.delete(first);
            }
            RVLogger.d("MRV.AriverRes:Dao","deleteAppInstall: " + appId + " " + version);
        } catch (Exception e) {
            DBUtils.logDbError("deleteAppInstall", e);
        }
    }

    public String findInstallAppVersion(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        try {
            Where<AppStatusBean, String> where = getDao3().queryBuilder().where()
                    .eq("appId", appId);
            AppStatusBean app = where.queryForFirst();
            if (app != null) {
                return app.getInstalledVersion();
            }
        } catch (Exception e) {
            DBUtils.logDbError("findInstallAppVersion", e);
        }
        return null;
    }

    /**
     * 获取已安装的应用列表
     */
    public Map<String, String> getInstalledApp() {
        try {
            // Loads the whole table with no filter.
            List<AppStatusBean> list = getDao3().queryBuilder().query();
            if (list == null) {
                return null;
            }
            Map<String, String> resultList = new HashMap<>();
            for (AppStatusBean bean : list) {
                // Each row is checked again with its own version and package type. A row whose
                // lookup gives a null or empty path is treated as stale and deleted while the
                // result is built, so this read also writes.
                if (!TextUtils.isEmpty(getInstalledPath(bean.getAppId(), bean.getInstalledVersion(), bean.getInstalledPackageType()))) {
                    // If several rows share an app id, the later one in the list wins in the map.
                    resultList.put(bean.getAppId(), bean.getInstalledVersion());
                } else {
                    RVLogger.d("MRV.AriverRes:Dao", bean.getAppId() + " is not install delete form db");
                    deleteAppInstall(bean.getAppId(), bean.getInstalledVersion());
                }
            }
            return resultList;
        } catch (SQLException e) {
            DBUtils.logDbError("getInstalledApp", e);
        }
        return null;
    }

    public String getInstalledPath(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        try {
            Where<AppStatusBean, String> where = getDao3().queryBuilder().where()
                    .eq("appId", appId);
            AppStatusBean app = where.queryForFirst();
            if (app != null) {
                return app.getInstalledPath();
            }
        } catch (Exception e) {
            DBUtils.logDbError("findInstallAppVersion", e);
        }
        return null;
    }

    /**
     * 获取指定版本安装的路径
     */
    public String getInstalledPath(String appId, String version, int installedPackageType) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        try {
            String traceTag = "NXAppStatusStorage_getInstalledPath_" + appId;
            RVTraceUtils.traceBeginSection(traceTag);

            Dao<AppStatusBean, String> dbDao = getDao3();
            QueryBuilder<AppStatusBean, String> queryBuilder = dbDao.queryBuilder();
            Where<AppStatusBean, String> where = queryBuilder.where().eq("appId", appId);
            // ORMLite's and(2) and or(2) fold the last two clauses. For example, appId=a,
            // version=1.0, type=0 builds (appId AND version), then (type=0 OR type IS NULL), then
            // ANDs the two. A version of "*" or empty skips the version clause, so any version
            // matches.
            if (!TextUtils.isEmpty(version) && !"*".equalsIgnoreCase(version)) {
                where.eq("version", version);
                where.and(2);
            }
            // A non-zero type must match exactly, while type 0 also matches rows whose column is
            // null.
            if (installedPackageType != 0) {
                RVLogger.d("MRV.AriverRes:Dao", "solo installpackage installedPackageType!=0");
                where.eq("installedPackageType", installedPackageType);
            } else {
                RVLogger.d("MRV.AriverRes:Dao", "solo installpackage installedPackageType==0");
                where.eq("installedPackageType", installedPackageType);
                where.isNull("installedPackageType");
                where.or(2);
            }
            where.and(2);

            // Null when no row meets every condition; getInstalledApp uses an empty result to pick
            // rows to delete.
            AppStatusBean appStatusBean = where.queryForFirst();
            if (appStatusBean == null) {
                return null;
            }
            return appStatusBean.getInstalledPath();
        } catch (Exception e) {
            DBUtils.logDbError("findInstallAppVersion", e);
        } finally {
            // Closed in finally so every return and exception path ends the section opened above;
            // the tag is rebuilt the same way so that begin and end match.
            String traceTag = "NXAppStatusStorage_getInstalledPath_" + appId;
            RVTraceUtils.traceEndSection(traceTag);
        }
        return null;
    }

    public long getUpdateTime(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return 0;
        }

        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        // Update times live in the KV store, grouped under the app id, not in the database table.
        String kvStorageProxyUpdateTime = kvStorageProxy.getString(appId, "APP_UPDATE_TIME_KEY");
        RVLogger.d("MRV.AriverRes:Dao", "getUpdateTime KVStorageProxy appId: " + appId + ", updateTime:" + (kvStorageProxyUpdateTime==null? "":kvStorageProxyUpdateTime));

        // refreshUpdateTime writes the value with String.valueOf, so it parses back to the same
        // long.
        return TypeUtils.parseLong(kvStorageProxyUpdateTime);
    }

    public void refreshUpdateTime(String appId, long updateTime) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        kvStorageProxy.putString(appId, "APP_UPDATE_TIME_KEY", String.valueOf(updateTime));
        RVLogger.d("MRV.AriverRes:Dao", "refreshUpdateTime appId: " + appId + ", updateTime:" + updateTime);

    }
}
