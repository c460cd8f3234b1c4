/*
 * Keeps a per-city bus search history in BusSearchHisTable. Reads filter by city code and return
 * the newest entries first. Writes run as asynchronous DBFlow transactions on MainNewDatabase, and
 * the clear method empties the whole table regardless of city. Inserting an entry whose result
 * name and type already exist only refreshes its time, so that entry returns to the top of later
 * queries instead of appearing twice.
 */
package com.cytavel.dbbundle.accessor.impl;

import com.cytavel.dbbundle.MainNewDatabase;
import com.cytavel.dbbundle.accessor.inter.BusSearchHisDBAccessor;
import com.cytavel.dbbundle.table.bus.BusSearchHisTable;
import com.cytavel.dbbundle.table.bus.BusSearchHisTable_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusSearchHisDBAccessorImpl implements BusSearchHisDBAccessor {
    @Override
    public List<BusSearchHisTable> queryHistory(final int count, final String cityCode) {
        // Only rows whose city code equals the argument are returned; a count of 10 gives at most
        // the ten most recent searches for that city.
        return new Select().from(BusSearchHisTable.class)
                .where(BusSearchHisTable_Table.cityCodeColumn.eq(cityCode))
                .orderBy(BusSearchHisTable_Table.timeColumn, false)
                .limit(count)
                .queryList();
    }

    @Override
    public void clearHistory() {
        FlowManager.getDatabase(MainNewDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                // No where clause is used, so history for every city is deleted, and this happens
                // after the method has returned.
                SQLite.delete().from(BusSearchHisTable.class).execute();
            }
        }).build().execute();
    }

    @Override
    public void insertHistory(final BusSearchHisTable newHistory) {
        FlowManager.getDatabase(MainNewDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                // Result name plus result type identify an entry; a repeat search only bumps its time.
                BusSearchHisTable his = SQLite.select()
                        .from(BusSearchHisTable.class)
                        .where(BusSearchHisTable_Table.resultNameColumn.eq(newHistory.resultName))
                        .and(BusSearchHisTable_Table.resultTypeColumn.eq(newHistory.resultType))
                        .querySingle();
                if (his != null) {
                    his.time = System.currentTimeMillis();
                } else {
                    newHistory.time = System.currentTimeMillis();
                    his = newHistory;
                }
                // Both branches end in one asynchronous save, either of the refreshed existing row
                // or of the caller's object with its time set.
                his.async().save();
            }
        }).build().execute();
    }

    @Override
    public void insertHistories(final List<BusSearchHisTable> histories) {
        FlowManager.getDatabase(MainNewDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                for (BusSearchHisTable history : histories) {
                    // Each insertHistory call starts its own asynchronous transaction, so this
                    // loop only schedules the inserts, one per history entry.
                    insertHistory(history);
                }
            }
        }).build().execute();
    }

    // Returns the value under the key only if it has exactly the given type, else the default.
    private <T> T optValue(Class<T> tclass, JSONObject jsonobject, String key, T defaultValue) {
        if (null == jsonobject) {
            return defaultValue;
        }
        try {
            if (!jsonobject.has(key)) {
                return defaultValue;
            }
            T result = (T) jsonobject.get(key);
            if (result.getClass() != tclass) {
                return defaultValue;
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
