// Stand-in for the repackaged ORMLite DAO cache (not served): one DAO per connection source and class,
// and the table configs loaded from config files.
package com.alibaba.j256.ormlite.dao;

import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class DaoManager {
    private static final Map<ConnectionSource, Map<Class<?>, Dao<?, ?>>> daos = new IdentityHashMap<>();
    private static final Map<Class<?>, DatabaseTableConfig<?>> configs = new HashMap<>();

    /** The DAO of the class on the source, made on first use; null when the class is not persistable. */
    @SuppressWarnings("unchecked")
    public static synchronized <D extends Dao<T, ?>, T> D createDao(ConnectionSource connectionSource, Class<T> clazz) {
        Map<Class<?>, Dao<?, ?>> bySource = daos.get(connectionSource);
        if (bySource == null) {
            bySource = new HashMap<>();
            daos.put(connectionSource, bySource);
        }
        Dao<?, ?> dao = bySource.get(clazz);
        if (dao == null) {
            try {
                dao = new BaseDaoImpl<T, Object>(connectionSource, clazz);
            } catch (SQLException e) {
                android.util.Log.e("DaoManager", "no DAO for " + clazz.getName(), e);
                return null;
            }
            bySource.put(clazz, dao);
        }
        return (D) dao;
    }

    public static synchronized void addCachedDatabaseConfigs(Collection<DatabaseTableConfig<?>> tableConfigs) {
        for (DatabaseTableConfig<?> config : tableConfigs) {
            configs.put(config.getDataClass(), config);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> DatabaseTableConfig<T> getCachedConfig(Class<T> clazz) {
        return (DatabaseTableConfig<T>) configs.get(clazz);
    }

    public static synchronized void clearCache() {
        daos.clear();
        configs.clear();
    }
}
