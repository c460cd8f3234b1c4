// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: one database: its tables' adapters and migrations (filled in by the generated subclass) and
// the open SQLite file "<name>.db", created and upgraded from them.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {
    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();
    protected final Map<Integer, List<Migration>> migrationMap = new HashMap<>();

    private OpenHelper openHelper;
    private AndroidDatabase writable;

    public abstract Class getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    public ModelAdapter getModelAdapterForTable(Class<?> table) {
        return modelAdapters.get(table);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (writable == null) {
            if (openHelper == null) {
                openHelper = new OpenHelper(FlowManager.getContext());
            }
            writable = new AndroidDatabase(openHelper.getWritableDatabase());
        }
        return writable;
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    /** SQLite's quick_check answers "ok". */
    public boolean isDatabaseIntegrityOk() {
        Cursor cursor = null;
        try {
            cursor = getWritableDatabase().rawQuery("PRAGMA quick_check(1)", null);
            return cursor.moveToFirst() && "ok".equalsIgnoreCase(cursor.getString(0));
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        writable = null;
    }

    private void createTables(DatabaseWrapper database) {
        for (Class<?> model : models) {
            ModelAdapter adapter = modelAdapters.get(model);
            if (adapter != null) {
                database.execSQL(adapter.getCreationQuery());
            }
        }
    }

    private void migrate(DatabaseWrapper database, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            List<Migration> migrations = migrationMap.get(version);
            if (migrations == null) {
                continue;
            }
            for (Migration migration : migrations) {
                migration.onPreMigrate();
                migration.migrate(database);
                migration.onPostMigrate();
            }
        }
    }

    private final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, isInMemory() ? null : getDatabaseFileName(), null, getDatabaseVersion());
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(new AndroidDatabase(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AndroidDatabase database = new AndroidDatabase(db);
            createTables(database);
            migrate(database, oldVersion, newVersion);
        }
    }
}
