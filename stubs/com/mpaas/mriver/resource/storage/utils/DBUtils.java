// Stand-in for the mPaaS container's resource database utilities (not served): the one ORMLite
// database of app infos, plugin infos, install states, tiny-app configs and resource settings (tables made from the bean
// classes on first open and made anew on a version change), the WHERE clause that limits rows to the
// signed-in user (rows are stored under the user id or its encrypted form), and error logging.
package com.mpaas.mriver.resource.storage.utils;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.stmt.StatementBuilder;
import com.alibaba.j256.ormlite.stmt.Where;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.TableUtils;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;

import java.sql.SQLException;

public class DBUtils {
    private static final String TAG = "MRV.AriverRes:Dao";
    static final String DB_NAME = "mriver_resource.db";
    static final int DB_VERSION = 1;
    /** The bean classes with a table, by name (they join the build with the storage classes). */
    static final String[] TABLES = {
            "com.mpaas.mriver.resource.storage.dbbean.AppInfoBean",
            "com.mpaas.mriver.resource.storage.dbbean.AppStatusBean",
            "com.mpaas.mriver.resource.storage.dbbean.PluginInfoBean",
            "com.mpaas.mriver.resource.storage.dbbean.TaConfigBean",
            "com.mpaas.mriver.resource.storage.dbbean.ResourceConfigBean",
    };

    private static OrmLiteSqliteOpenHelper helper;

    private static class ResourceDBHelper extends OrmLiteSqliteOpenHelper {
        ResourceDBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(MPSQLiteDatabase database, ConnectionSource connectionSource) {
            for (String name : TABLES) {
                try {
                    TableUtils.createTableIfNotExists(connectionSource, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    RVLogger.w(TAG, "no table class " + name);
                } catch (SQLException e) {
                    logDbError("createTable " + name, e);
                }
            }
        }

        @Override
        public void onUpgrade(MPSQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            for (String name : TABLES) {
                try {
                    TableUtils.dropTable(connectionSource, Class.forName(name), true);
                } catch (ClassNotFoundException e) {
                    RVLogger.w(TAG, "no table class " + name);
                } catch (SQLException e) {
                    logDbError("dropTable " + name, e);
                }
            }
            onCreate(database, connectionSource);
        }
    }

    public static synchronized OrmLiteSqliteOpenHelper getDBHelper() {
        if (helper == null) {
            helper = new ResourceDBHelper(ProcessUtils.getContext());
        }
        return helper;
    }

    /** The user's rows, followed by AND for the caller's next clause. */
    public static <T, ID> Where<T, ID> buildWhereWithUserId(StatementBuilder<T, ID> builder) {
        return handleQueryUserId(builder).and();
    }

    /** The user's rows. */
    public static <T, ID> Where<T, ID> handleQueryUserId(StatementBuilder<T, ID> builder) {
        return builder.where().in("user_id", MRAccountUtil.getEncryptedUserId(), MRAccountUtil.getUserId());
    }

    public static void logDbError(String action, Throwable e) {
        RVLogger.e(TAG, action + " error", e);
    }
}
