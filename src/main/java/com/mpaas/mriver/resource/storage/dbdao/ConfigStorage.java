/*
 * Stores business configuration as key/value rows in an ORMLite table through a lazily created
 * shared Dao. Reads return the caller's default when no row matches. Writes go through
 * createOrUpdate, either one pair at a time or a whole list inside one batch call.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import androidx.core.util.Pair;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.mpaas.mriver.resource.storage.dbbean.ResourceConfigBean;
import com.mpaas.mriver.resource.storage.utils.DBUtils;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 业务层配置数据存储
 */
public class ConfigStorage {
    /**
     * Static and shared by all instances; created once by the synchronized getDao4.
     */
    private static Dao<ResourceConfigBean, String> dao;

    private static synchronized Dao<ResourceConfigBean, String> getDao4() {
        if (dao == null) {
            dao = DBUtils.getDBHelper().getDao(ResourceConfigBean.class);
        }
        return dao;
    }

    public String getConfigValue(String key, String defaultValue) {
        try {
            ResourceConfigBean bean = null;
            QueryBuilder<ResourceConfigBean, String> builder = getDao4().queryBuilder();
            if (builder != null) {
                bean = builder.where().eq("config_key", key).queryForFirst();
                // The where clause set on builder stays on it, so this second query runs the same
                // config_key lookup.
                bean = builder.queryForFirst();
            }
            // A missing row gives defaultValue.
            return bean != null ? bean.getConfigValue() : defaultValue;
        } catch (Throwable e) {
           DBUtils.logDbError("getConfigValue", e);
        }
        // Reached only after a throwable, so errors return null, not defaultValue.
        return null;
    }

    public void saveConfigValue(String key, String value) {
        RVLogger.d("MRV.AriverRes:Dao","saveConfigValue: " + key + " " + value);
        try {
            Dao<ResourceConfigBean, String> dao = getDao4();
            ResourceConfigBean bean = new ResourceConfigBean();
            bean.setConfigKey(key);
            bean.setConfigValue(value);
            // createOrUpdate inserts the bean or updates the row with the same id.
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(bean);
            RVLogger.d("MRV.AriverRes:Dao","saveConfigValue " + key + " affected: " + (status == null ? 0 : status.getNumLinesChanged()));
        } catch (Exception e) {
            DBUtils.logDbError("saveConfigValue", e);
        }
    }

    public void saveConfigValues(final List<Pair<String, String>> configs) {
        try {
            // callBatchTasks runs the loop as one ORMLite batch. Each saveConfigValue catches its
            // own errors, so a failed pair is logged and the remaining pairs still run.
            getDao4().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (Pair<String, String> pair : configs) {
                        saveConfigValue(pair.first, pair.second);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            DBUtils.logDbError("saveConfigValues", e);
        }
    }
}
