// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: runs a statement on the DBFlow background thread.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public class AsyncQuery {
    private final Runnable statement;

    AsyncQuery(Runnable statement) {
        this.statement = statement;
    }

    public void execute() {
        FlowManager.getBackgroundExecutor().execute(statement);
    }
}
