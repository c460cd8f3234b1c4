/*
 * Stores plugin records per app id in an ORMLite table and reads them back as PluginModel lists
 * sorted ascending by version, so the last entry is the highest. Reads go through
 * getSortedPlugins, which queries the rows for an app id through DBUtils.buildWhereWithUserId,
 * converts them with BeanConverter, sorts them and puts the list in a five-entry LRU cache keyed
 * by app id. getHighestPlugins and getRequiredPlugin pick their answer from that list. Writes go
 * through savePluginModelList, which runs savePluginModel for each model inside one batch,
 * updating the row with the same app id and version or creating one. The DAO and the cache are
 * static and shared by all callers, and the cache is locked on itself.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.mpaas.mriver.resource.storage.dbbean.PluginInfoBean;
import com.mpaas.mriver.resource.storage.utils.DBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Query and store PluginModel
 */
public class PluginStorage {

    /**
     * Orders by RVResourceUtils.compareVersion on getVersion, so a sort puts the lowest version
     * first and the highest last; both getSortedPlugins and addToCache sort with it.
     */
    private static final Comparator<PluginModel> versionComparator = new Comparator<PluginModel>() {
        @Override
        public int compare(PluginModel o1, PluginModel o2) {
            return RVResourceUtils.compareVersion(o1.getVersion(), o2.getVersion());
        }
    };

    /**
     * max 5 entries
     */
    private final static LruCache<String, List<PluginModel>> pluginCache = new LruCache<>(5);
    /**
     * Created on first use by getPluginDao and then reused by every method.
     */
    private static Dao<PluginInfoBean, Integer> pluginDao = null;
    private static PluginStorage instance = null;

    /**
     * Synchronized so that concurrent first calls fetch the DAO from the DB helper only once.
     */
    private static synchronized Dao<PluginInfoBean, Integer> getPluginDao() {
        if (pluginDao == null) {
            pluginDao = DBUtils.getDBHelper().getDao(PluginInfoBean.class);
        }
        return pluginDao;
    }
    
    private static void putCache (String appId, List<PluginModel> models) {
        synchronized (pluginCache) {
            pluginCache.put(appId, models);
        }
    }

    /**
     * Appends only to a list already cached for the model's app id and re-sorts it; with no cached
     * list nothing happens, so a cached list always starts from a getSortedPlugins read.
     */
    private static void addToCache(PluginModel aModel) {
        synchronized (pluginCache) {
            List<PluginModel> cached = pluginCache.get(aModel.getAppId());
            if (cached == null) {
                return;
            }
            cached.add(aModel);
            Collections.sort(cached, versionComparator);
        }
    }

    private static void savePluginModel (PluginModel aModel) {
        // A model missing an app id, version or package URL is skipped without touching the cache
        // or the database.
        if (aModel != null && !TextUtils.isEmpty(aModel.getAppId())
            && !TextUtils.isEmpty(aModel.getVersion())
            && !TextUtils.isEmpty(aModel.getPackageUrl())) {
            //add to cache for speed up
            addToCache(aModel);

            boolean useUpdate = false;
            PluginInfoBean bean = null;

            try {
                Dao<PluginInfoBean, Integer> dao = getPluginDao();
                QueryBuilder<PluginInfoBean, Integer> qb = dao.queryBuilder();
                // App id plus version identifies a row: a match is updated, otherwise a new row is
                // created, so saving the same version again updates rather than adds a row.
                DBUtils.buildWhereWithUserId(qb).eq("app_id", aModel.getAppId()).and().eq("version", aModel.getVersion());
                bean = qb.queryForFirst();
                int affectedRows = 0;
                if (bean != null) {
                    useUpdate = true;
                    affectedRows = dao.update(BeanConverter.pluginToBean(bean, aModel));
                } else {
                    bean = BeanConverter.pluginToBean(null, aModel);
                    affectedRows = dao.create(bean);
                }
                RVLogger.d("MRV.AriverRes:Dao", "savePluginModel " + bean + " affected: " + affectedRows+" useUpdate: " + useUpdate);
            } catch (SQLException e) {
                DBUtils.logDbError("saveAppInfo", e);
            }

        }
    }

    /**
     * Singleton
     * @return
     */
    public static PluginStorage getInstance() {
        // Second null check inside the class lock keeps concurrent first callers from each
        // creating an instance.
        if (instance == null) {
            synchronized (PluginStorage.class) {
                if (instance == null) {
                    instance = new PluginStorage();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * delete one plugin in database.
     * @param appId
     * @param version
     */
    public void deletePluginModel(String appId, String version) {
        synchronized (pluginCache) {
            // Drops the whole cached list for the app id, not just the deleted version; the next
            // getSortedPlugins call rebuilds it from the database.
            pluginCache.remove(appId);
        }
        try {
            Dao<PluginInfoBean, Integer> dao = getPluginDao();
            DeleteBuilder<PluginInfoBean, Integer> builder = dao.deleteBuilder();
            // This filter has only app id and version and does not go through
            // DBUtils.buildWhereWithUserId as the queries do; any Exception, not only
            // SQLException, is logged.
            builder.where().eq("app_id", appId).and().eq("version", version);
            RVLogger.d("MRV.AriverRes:Dao", "deleteAppInfo "+appId+" "+version+" count: "+builder.delete());
        } catch (Exception e) {
            DBUtils.logDbError("deleteAppInfo", e);
        }
    }
    
    /**
     * @param appId
     * @return highest stored plugin or NULL
     */
    public PluginModel getHighestPlugins(String appId) {
        List<PluginModel> sortedList = getSortedPlugins(appId);
        PluginModel model = null;
        // The list is ascending, so the last element is the highest: for versions 1.0, 1.2 and 2.0
        // this returns 2.0. Null when the query failed or found no rows.
        if (sortedList != null && sortedList.size() > 0) {
            model = sortedList.get(sortedList.size() - 1);
        }
        return model;
    }
    
    /**
     * if requiredVersion is wildcard (*) or empty,  use highest plugin. <br/>
     * otherwise return the one whose developer version matches, or NULL if none does.
     * @param appId 
     * @param requiredVersion
     * @return
     */
    public PluginModel getRequiredPlugin (String appId, String requiredVersion) {
        // An empty requirement, or any string containing "*" such as "1.*", means highest; it is
        // not matched as a pattern.
        if (TextUtils.isEmpty(requiredVersion) || requiredVersion.contains("*")) {
            return getHighestPlugins(appId);
        }
        
        List<PluginModel> sortedList = getSortedPlugins(appId);
        if (sortedList == null) {
            return null;
        }
        
        // Compares against getDeveloperVersion, not getVersion, and walks in ascending order, so
        // if several rows share that developer version the lowest-versioned one is returned.
        for (PluginModel model : sortedList) {
            if (TextUtils.equals(model.getDeveloperVersion(), requiredVersion)) {
                return model;
            }
        }

        return null;
    }

    /**
     * sorted ascending by version. returns NULL on database error.
     * @param appId
     * @return
     */
    public List<PluginModel> getSortedPlugins(String appId) {
        // Stays null when the query throws, so callers get null for a database error and an empty
        // list for no rows.
        List<PluginInfoBean> beanList = null;
        try {
            Dao<PluginInfoBean, Integer> dao = getPluginDao();
            QueryBuilder<PluginInfoBean, Integer> qb = dao.queryBuilder();
            DBUtils.buildWhereWithUserId(qb).eq("app_id", appId);
            beanList = qb.query();
        } catch (SQLException e) {
            DBUtils.logDbError("getAllApp", e);
        }
        if (beanList == null) {
            return null;
        }
        List<PluginModel> modelList = new ArrayList<>();
        for (PluginInfoBean bean : beanList) {
            PluginModel model = BeanConverter.beanToPlugin(bean);
            modelList.add(model);
        }
        //ascending
        Collections.sort(modelList, versionComparator);
        //for speed up
        putCache(appId, modelList);
        return modelList;
    }

    /**
     * insert into database. one by one because we may have wrong model, which should not block others save.
     * for the same version, replace the new one.  
     * @param plugins
     */
    public void savePluginModelList(final Collection<PluginModel> plugins) {
        // Null or empty input returns before the DAO is fetched or anything is logged.
        if (plugins == null || plugins.isEmpty()) {
            return;
        }        
        RVLogger.d("MRV.AriverRes:Dao", "savePluginModelList size: "+plugins.size());
        try {
            final Dao<PluginInfoBean, Integer> dao = getPluginDao();
            try {
                // All saves run inside one ORMLite batch call; a runtime error from any save ends
                // the loop and is logged by the catch below.
                dao.callBatchTasks(new Callable<Object>() {
                    @Override
                    public Object call() {
                        for (PluginModel aModel : plugins) {
                            savePluginModel(aModel);
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                RVLogger.e("MRV.AriverRes:Dao", "savePluginModelList callBatchTasks error", e);
            }
        } catch (Exception e) {
            // Reached when getting the DAO fails, before the batch starts.
            DBUtils.logDbError("savePluginModelList", e);
        }        
    }
    
}
