/*
 * Collects timestamped labels in three categories and turns them into a text report. A single
 * instance is built lazily through the holder class, whose class initialization the JVM runs only
 * once. The category map is filled only in the constructor and never changed afterwards, so
 * lookups see a fixed map, while each category's ConcurrentLinkedQueue takes concurrent adds.
 * takeReport formats every queue and then empties them all, so each report covers only what was
 * recorded since the last one.
 */
package com.alipay.mobile.antcamera.statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Performance statistics.
 */
public class PerformStatistics {

    /**
     * One recorded point: a wall-clock time from System.currentTimeMillis and its text.
     */
    static final class TimedLabel {
        long timeMillis;
        String label;
    }

    /**
     * The nested holder delays creating the instance until getInstance is first called.
     */
    private static final class InstanceHolder {
        private static final PerformStatistics INSTANCE = new PerformStatistics();
        private InstanceHolder() {
        }
    }

    private static final String CAT_UI = "ui-perform";

    private static final String CAT_CAM = "cam-perform";

    private static final String CAT_FUNC = "func-perform";

    private Map<String, ConcurrentLinkedQueue<TimedLabel>> queuesByCategory = new HashMap<>();

    private PerformStatistics() {
        queuesByCategory.put(CAT_UI, new ConcurrentLinkedQueue<TimedLabel>());
        queuesByCategory.put(CAT_CAM, new ConcurrentLinkedQueue<TimedLabel>());
        queuesByCategory.put(CAT_FUNC, new ConcurrentLinkedQueue<TimedLabel>());
    }

    public static PerformStatistics getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A category that is not in the map is dropped silently. Entries keep insertion order, and the
     * report relies on that order.
     */
    private void record(String category, String text) {
        ConcurrentLinkedQueue<TimedLabel> queue = queuesByCategory.get(category);
        if (queue != null) {
            long time = System.currentTimeMillis();
            TimedLabel label = new TimedLabel();
            label.label = text;
            label.timeMillis = time;
            queue.add(label);
        }
    }

    /**
     * Empty categories are left out. In each section, the first entry sets both firstTime and
     * lastTime, so it shows 0 and 0. For example, entries at 1000, 1250 and 1600 ms show 0/0, then
     * 250/250, then 600/350 for total and since-last.
     */
    private String buildReport() {
        StringBuilder builder = new StringBuilder();
        builder.append("[PerformStatistics Report:]\n");
        ConcurrentLinkedQueue<TimedLabel> uiQueue = queuesByCategory.get(CAT_UI);
        if (uiQueue != null && uiQueue.size() > 0) {
            builder.append("\t[UI Performance:]\n");
            long lastTime = -1;
            long firstTime = -1;
            for (TimedLabel label : uiQueue) {
                if (firstTime < 0) {
                    lastTime = label.timeMillis;
                    firstTime = label.timeMillis;
                }
                builder.append(String.format("\t\t[%s]: total used %d ms, takes %d ms since last operation\n",
                        label.label, label.timeMillis - firstTime, label.timeMillis - lastTime));
                lastTime = label.timeMillis;
            }
            builder.append("\n");
        }
        ConcurrentLinkedQueue<TimedLabel> camQueue = queuesByCategory.get(CAT_CAM);
        if (camQueue != null && camQueue.size() > 0) {
            builder.append("\t[Camera Performance:]\n");
            long lastTime = -1;
            long firstTime = -1;
            for (TimedLabel label : camQueue) {
                if (firstTime < 0) {
                    lastTime = label.timeMillis;
                    firstTime = label.timeMillis;
                }
                builder.append(String.format("\t\t[%s]: total used %d ms, takes %d ms since last operation\n",
                        label.label, label.timeMillis - firstTime, label.timeMillis - lastTime));
                lastTime = label.timeMillis;
            }
            builder.append("\n");
        }
        ConcurrentLinkedQueue<TimedLabel> funcQueue = queuesByCategory.get(CAT_FUNC);
        if (funcQueue != null && funcQueue.size() > 0) {
            builder.append("\t[Camera Performance:]\n");
            long lastTime = -1;
            long firstTime = -1;
            for (TimedLabel label : funcQueue) {
                // A negative firstTime marks the first entry; after that, lastTime follows the
                // previous entry.
                if (firstTime < 0) {
                    firstTime = label.timeMillis;
                    lastTime = label.timeMillis;
                }
                builder.append(String.format("\t\t[%s]: total used %d ms, takes %d ms since last operation\n",
                        label.label, label.timeMillis - firstTime, label.timeMillis - lastTime));
                lastTime = label.timeMillis;
            }
            builder.append("\n");
        }
        return builder.toString();
    }

    public final void recordUi(String label) {
        record(CAT_UI, label);
    }

    /**
     * The report is built before the queues are cleared, so the returned text still holds the
     * entries being discarded.
     */
    public final String takeReport() {
        String report = buildReport();
        queuesByCategory.get(CAT_UI).clear();
        queuesByCategory.get(CAT_CAM).clear();
        queuesByCategory.get(CAT_FUNC).clear();
        return report;
    }

    public final void recordCamera(String label) {
        record(CAT_CAM, label);
    }
}
