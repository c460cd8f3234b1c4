/*
 * Measures how long named stages of a scan take and prints them when debug logging is on.
 * beginTrace replaces the static recorder with a fresh one holding a root entry. Each beginSection
 * pushes an entry and appends a "[" mark to the timeline; each endSection pops one, appends a "]"
 * mark and, if the names match, adds its duration to the summary. endTrace stops the recorder and
 * logs the timeline, adding the summary only when every section was closed. Section calls before
 * the first beginTrace or after endTrace are ignored.
 */
package com.alipay.mobile.scansdk.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.bqcscanservice.Logger;

import java.util.Stack;

public class ScanTrace {

    public static final String TAG = "ScanTrace";
    private static TraceRecorder recorder;
    
    private static class TraceRecorder {

        /**
         * 0 before start, 1 while tracing, 2 after finish; only state 1 accepts section begins and
         * ends.
         */
        private int state;
        private StringBuilder timeline, summary;
        private Stack<TraceEntry> entries;
        private StringBuilder extras = new StringBuilder();

        /**
         * Prints the timeline whenever debug logging is on. The summary, which also holds the
         * per-section durations, is printed only when logTotal is set.
         */
        private void logSummary(boolean logTotal) {
            if (Logger.debug) {
                Logger.d(TAG, timeline);
                if (logTotal) {
                    Logger.d(TAG, summary.toString());
                }
            }
        }
        
        void start() {
            this.state = 1;
            long now = SystemClock.elapsedRealtime();
            timeline = new StringBuilder(100);
            timeline.append("start").append("=").append(now).append("###");
            summary = new StringBuilder(100);
            entries = new Stack<ScanTrace.TraceEntry>();
            TraceEntry root = new TraceEntry();
            root.isRoot = true;
            root.startTime = now;
            entries.push(root);
        }

        void beginSection(String bizName, String sectionName) {
            if (this.state != 1 || timeline == null || entries == null) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            timeline.append("[").append(bizName).append("_").append(sectionName).append("=").append(now).append("###");
            TraceEntry entry = new TraceEntry();
            entry.bizName = bizName;
            entry.sectionName = sectionName;
            entry.isRoot = true;
            entry.startTime = now;
            entries.push(entry);
        }

        void finish() {
            this.state = 2;
            if (timeline == null || entries == null || entries.empty() || summary == null) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            timeline.append("end").append("=").append(now);
            boolean logTotal = false;
            // Exactly one entry left means every section was popped; only then is the root removed
            // and its age written as the total. Example: begin A, begin B, end B, end A leaves
            // just the root, but begin A with no end leaves two entries and no total.
            if (entries.size() == 1) {
                TraceEntry root = entries.pop();
                if (root.bizName == null && root.sectionName == null) {
                    summary.append("total").append("=").append(now - root.startTime);
                    logTotal = true;
                }
            }
            logSummary(logTotal);
        }

        void endSection(String bizName, String sectionName) {
            if (this.state != 1 || timeline == null || entries == null || entries.empty() || summary == null) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            timeline.append("]").append(bizName).append("_").append(sectionName).append("=").append(now).append("###");

            // Pops the top entry even when its names differ from the arguments, so ends must come
            // in reverse order of begins. Example: begin A, begin B, end A removes B's entry,
            // records no duration and leaves A open.
            TraceEntry entry = entries.pop();
            // elapsedRealtime counts from boot and includes deep sleep, so a duration still covers
            // time the device spent asleep.
            if (TextUtils.equals(entry.bizName, bizName) && TextUtils.equals(entry.sectionName, sectionName) && now >= entry.startTime) {
                summary.append(bizName).append("_").append(sectionName).append("=").append(now - entry.startTime).append("###");
            }
        }
        
        /**
         * Entries are written as key=value followed by ^; a null key or value is appended as the
         * text null.
         */
        public void addExtra(String key, String value) {
            extras.append(key).append("=").append(value).append("^");
        }

    }

    private static class TraceEntry {

        String bizName, sectionName;
        boolean isRoot;
        long startTime;

    }
    
    public static void beginTrace() {
        recorder = new TraceRecorder();
        recorder.start();
    }
    
    public static void endTrace() {
        if (recorder != null) {
            recorder.finish();
        }
    }
    
    /**
     * 用于追踪二维码扫描过程的耗时
     * @param bizName 业务名称
     * @param sectionName 业务下的子段 
     */
    public static void beginSection(String bizName, String sectionName) {
        if (Logger.debug) {
            Logger.d(TAG, "beginScanTraceSection", ", bizName:", bizName, ", sectionName:", sectionName);
        }
        if (recorder != null) {
            recorder.beginSection(bizName, sectionName);
        }
    }

    /**
     * 结束追踪
     * 
     * @param bizName
     *            业务名称
     * @param sectionName
     *            业务下的子段
     */
    public static void endSection(String bizName, String sectionName) {
        if (Logger.debug) {
            Logger.d(TAG, "endScanTraceSection", ", bizName:", bizName, ", sectionName:", sectionName);
        }
        if (recorder != null) {
            recorder.endSection(bizName, sectionName);
        }
    }

    public static void addExtra(String key, String value) {
        if (recorder != null) {
            recorder.addExtra(key, value);
        }
    }

}
