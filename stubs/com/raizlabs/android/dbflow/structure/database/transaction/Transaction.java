// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: an ITransaction run on the DBFlow background thread inside BEGIN/COMMIT; a failure rolls it
// back and is logged.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class Transaction {
    private final ITransaction transaction;
    private final DatabaseDefinition database;

    Transaction(Builder builder) {
        this.transaction = builder.transaction;
        this.database = builder.database;
    }

    public void execute() {
        FlowManager.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                executeSync();
            }
        });
    }

    public void executeSync() {
        DatabaseWrapper wrapper = database.getWritableDatabase();
        wrapper.beginTransaction();
        try {
            transaction.execute(wrapper);
            wrapper.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e("DBFlow", "transaction failed", e);
        } finally {
            wrapper.endTransaction();
        }
    }

    public static class Builder {
        final ITransaction transaction;
        final DatabaseDefinition database;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
