/*
 * Gives app-performance logging two fixed pools, high and medium priority, stored under the
 * HLogger root directory. Writes go straight to a pool, while retrieval runs on a background
 * executor and gives the consumer one list with every high-priority bundle ahead of any medium
 * one.
 */
package com.cytavel.hlog;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class APMLogger {
    private static final HLogPool highPriorityPool = HLogger.getPool("apm_high");
    private static final HLogPool mediumPriorityPool = HLogger.getPool("apm_medium");

    public static void retrieveLogs(final HLogConsumer consumer) {
        if (consumer != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    List<HLogBundle> bundles = new ArrayList<>();

                    bundles.addAll(highPriorityPool.getBundles());
                    bundles.addAll(mediumPriorityPool.getBundles());

                    consumer.onLogsRetrieved(bundles);
                }
            });
        }
    }

    /**
     * Stores the whole array as one record; a null array throws before the pool is reached.
     */
    public static void writeHighPriority(byte[] data) {
        highPriorityPool.write(data, 0, data.length);
    }

    public static void writeMediumPriority(byte[] data) {
        mediumPriorityPool.write(data, 0, data.length);
    }
}
