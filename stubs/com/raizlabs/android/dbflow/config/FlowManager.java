// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: the global registry: init(FlowConfig) loads the generated holders (the app's default
// "GeneratedDatabaseHolder" by name, plus those the config adds) and answers database and adapter
// lookups; one background thread runs async work.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.util.Log;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FlowManager {
    private static final String DEFAULT_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static final DatabaseHolder HOLDER = new DatabaseHolder() {
    };
    private static Context context;
    private static boolean defaultLoaded;

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DBFlow");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized void init(FlowConfig config) {
        context = config.getContext();
        if (!defaultLoaded) {
            defaultLoaded = true;
            try {
                loadHolder(Class.forName(DEFAULT_HOLDER).asSubclass(DatabaseHolder.class));
            } catch (ClassNotFoundException e) {
                Log.w("DBFlow", "no default database holder");
            }
        }
        for (Class<? extends DatabaseHolder> holder : config.databaseHolders()) {
            loadHolder(holder);
        }
        if (config.openDatabasesOnInit()) {
            for (DatabaseDefinition definition : HOLDER.getDatabaseDefinitions()) {
                definition.getWritableDatabase();
            }
        }
    }

    private static void loadHolder(Class<? extends DatabaseHolder> holderClass) {
        try {
            HOLDER.add(holderClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't load " + holderClass.getName(), e);
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return context;
    }

    public static ExecutorService getBackgroundExecutor() {
        return BACKGROUND;
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = HOLDER.getDatabase(databaseClass);
        if (definition == null) {
            throw new IllegalStateException("database " + databaseClass.getName() + " is not registered");
        }
        return definition;
    }

    public static synchronized DatabaseDefinition getDatabase(String databaseName) {
        DatabaseDefinition definition = HOLDER.getDatabase(databaseName);
        if (definition == null) {
            throw new IllegalStateException("database " + databaseName + " is not registered");
        }
        return definition;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = HOLDER.getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalStateException(table.getName() + " is not a table of a registered database");
        }
        return definition;
    }

    public static ModelAdapter getModelAdapter(Class<?> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static boolean isDatabaseIntegrityOk(String databaseName) {
        return getDatabase(databaseName).isDatabaseIntegrityOk();
    }
}
