/*
 * Offers static logging entry points for scan results, metrics, counters, events, timings and
 * plain messages, grouped by name and overloaded on parameter types. Every method body is empty
 * or, in logScanResult, reduces to a check with no effect, so nothing is recorded, forwarded or
 * kept and no state is shared. Calls can come in any order and with any arguments, null included,
 * without changing anything.
 */
package com.alipay.mobile.scansdk.behavior;

import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.scan.record.behavior.BatchBuryRecordCommitRunnable;

import java.util.Map;

public class BehaviorRecorder {
    /**
     * Reads maScanResults only after the argument has passed the null check, so passing null
     * throws nothing. The branch body is empty, so the outcome is the same whether or not the list
     * is set.
     */
    public static void logScanResult(MultiMaScanResult multiMaScanResult) {
        if (multiMaScanResult != null && multiMaScanResult.maScanResults == null) {
        }
    }
    
    /**
     * The logMetric overloads take from zero to four values of int, long, String or boolean. Each
     * has an empty body, so the overload picked only matters for compilation.
     */
    public static void logMetric() {
    }

    public static void logMetric(int p1) {
    }

    public static void logMetric(long p1) {
    }

    public static void logMetric(String type) {
    }

    public static void logMetric(String type, String name) {
    }

    public static void logMetric(String type, String name, String value) {
    }

    public static void logMetric(String p1, String p2, String p3, String p4) {
    }

    public static void logMetric(boolean p1, String p2, String p3) {
    }

    /**
     * Each logCount overload, whatever its number of arguments, returns without reading them.
     */
    public static void logCount(String p1) {
    }

    public static void logCount(String p1, String p2) {
    }

    public static void logCount() {
    }

    public static void logCount(String p1, String p2, String p3) {
    }

    /**
     * Java's static overload rules pick among the many logEvent overloads by argument type.
     * Because each body is empty, a call with a null argument still returns normally.
     */
    public static void logEvent(String p1, String p2) {
    }

    public static void logEvent() {
    }

    public static void logEvent(String p1) {
    }

    public static void logEvent(String p1, String p2, String p3) {
    }

    public static void logEvent(String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8) {
    }

    public static void logEvent(String p1, String p2, String p3, String p4) {
    }

    public static void logEvent(String p1, String p2, long p3, String p4, boolean p5, int p6, String p7, long p8) {
    }

    public static void logEvent(String p1, boolean p2) {
    }

    public static void logEvent(int p1, int p2) {
    }

    public static void logEvent(boolean p1) {
    }
    public static void logEvent(boolean p1, String p2, String p3) {
    }

    public static void logEvent(String p1, long p2, long p3, int p4, String p5) {
    }

    public static void logEvent(int p1) {
    }

    public static void logEvent(boolean p1, boolean p2, String p3) {
    }

    public static void logEvent(String p1, boolean p2, String p3) {
    }

    public static void logEvent(int p1, int p2, int p3, int p4) {
    }

    public static void logEvent(int p1, long p2, String p3, int p4, String p5, int p6) {
    }

    public static void logEvent(int p1, int p2, String p3, int p4, int p5, int p6, int p7, int p8, int p9) {
    }

    public static void logEvent(int p1, int p2, String p3) {
    }

    public static void logEvent(boolean p1, int p2) {
    }
  
    /**
     * The map passed as p7 is neither read nor kept.
     */
    public static void logEvent(boolean p1, int p2, String p3, int p4, int p5, String p6, Map<String, String> p7) {
    }

    public static void logEvent(int p1, String p2) {
    }

    public static void logEvent(float p1, int p2) {
    }

    public static void logEvent(boolean p1, int p2, String p3) {
    }

    public static void logEvent(boolean p1, long p2, boolean p3, int p4, String p5, String p6, long p7, boolean p8, String p9, String p10, String p11, boolean p12, boolean p13, boolean p14, String p15, String p16, boolean p17, String p18, boolean p19) {
    }

    public static void logEvent(long p1) {
    }

    public static void logEvent(int p1, int p2, int p3, int p4, int p5, int p6, int p7) {
    }

    public static void logEvent(String p1, long p2) {
    }

    /**
     * The BatchBuryRecordCommitRunnable argument is neither run nor stored here.
     */
    public static void logEvent(String p1, long p2, boolean p3, BatchBuryRecordCommitRunnable p4) {
    }

    public static void logEvent(int p1, String p2, String p3) {
    }

    public static void logEvent(int p1, int p2, int p3, String p4) {
    }

    public static void logEvent(boolean p1, long p2, String p3, String p4) {
    }

    /**
     * The logTiming overloads, like logWarning, logError, logDebug and logInfo below, discard
     * their input.
     */
    public static void logTiming(String p1, String p2) {
    }

    public static void logTiming() {
    }

    public static void logTiming(String p1) {
    }

    public static void logTiming(String p1, String p2, String p3) {
    }

    public static void logWarning(String msg) {
    }

    public static void logError(String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logInfo(String msg) {
    }

}
