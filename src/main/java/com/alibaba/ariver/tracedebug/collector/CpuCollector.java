/*
 * Measures this process's CPU usage as a whole-number percentage of total system CPU time between
 * two successive getCpuUsage calls. Each call reads the aggregate "cpu " line of /proc/stat into
 * systemSnapshot and /proc/<pid>/stat into processSnapshot. It compares them with the prev
 * snapshots saved by the previous call, then copies the current values over the prev ones. The
 * first call only primes the prev snapshots and returns null, so a value needs at least two calls.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class CpuCollector {

    public static final String TAG = "AriverTraceDebug:" + CpuCollector.class.getSimpleName();

    /**
     * The prev pair holds the counters saved by the last getCpuUsage call and the other pair the
     * counters just read; all four are mutated in place, only from within getCpuUsage.
     */
    private CpuSnapshot prevSystemSnapshot;

    private CpuSnapshot prevProcessSnapshot;

    private CpuSnapshot systemSnapshot;

    private CpuSnapshot processSnapshot;

    /**
     * Lazily created by isEnableCpu; null means the check has not run yet, and afterwards the
     * stored answer is returned without rechecking.
     */
    private AtomicBoolean enabled;

    /**
     * While true, the next getCpuUsage call only primes the prev snapshots and returns null;
     * setting it back to true restarts the baseline.
     */
    public boolean mIsFirst = true;

    public CpuCollector() {
        prevSystemSnapshot = new CpuSnapshot();
        prevProcessSnapshot = new CpuSnapshot();
        systemSnapshot = new CpuSnapshot();
        processSnapshot = new CpuSnapshot();
    }

    /**
     * On API 26 and above readSystemCpuStatus reads nothing, so both system snapshots stay zero
     * and the result is "0". A failed process read leaves processSnapshot equal to prev, so that
     * interval also reports "0".
     */
    public synchronized String getCpuUsage() {
        try {

            int currentPid = android.os.Process.myPid();
            // The /proc counters are cumulative since boot, so a single sample gives no rate; this
            // pass only stores a baseline.
            if (mIsFirst) {
                long currentTimeMillis = System.currentTimeMillis();
                readSystemCpuStatus(currentTimeMillis);
                readProcessCpuStatus(currentPid, currentTimeMillis);

                // Values are copied field by field; making prev reference the current object would
                // alias them and make every later delta zero.
                prevProcessSnapshot.userTime = processSnapshot.userTime;
                prevProcessSnapshot.systemTime = processSnapshot.systemTime;
                prevProcessSnapshot.niceTime = processSnapshot.niceTime;
                prevProcessSnapshot.idleTime = processSnapshot.idleTime;
                prevProcessSnapshot.iowaitTime = processSnapshot.iowaitTime;
                prevProcessSnapshot.irqTime = processSnapshot.irqTime;
                prevProcessSnapshot.softirqTime = processSnapshot.softirqTime;
                prevProcessSnapshot.stealstolenTime = processSnapshot.stealstolenTime;
                prevProcessSnapshot.guestTime = processSnapshot.guestTime;
                prevProcessSnapshot.guestNiceTime = processSnapshot.guestNiceTime;
                prevProcessSnapshot.childrenUserTime = processSnapshot.childrenUserTime;
                prevProcessSnapshot.childrenSystemTime = processSnapshot.childrenSystemTime;
                prevProcessSnapshot.deviceUptimeMillis = processSnapshot.deviceUptimeMillis;

                prevSystemSnapshot.userTime = systemSnapshot.userTime;
                prevSystemSnapshot.systemTime = systemSnapshot.systemTime;
                prevSystemSnapshot.niceTime = systemSnapshot.niceTime;
                prevSystemSnapshot.idleTime = systemSnapshot.idleTime;
                prevSystemSnapshot.iowaitTime = systemSnapshot.iowaitTime;
                prevSystemSnapshot.irqTime = systemSnapshot.irqTime;
                prevSystemSnapshot.softirqTime = systemSnapshot.softirqTime;
                prevSystemSnapshot.stealstolenTime = systemSnapshot.stealstolenTime;
                prevSystemSnapshot.guestTime = systemSnapshot.guestTime;
                prevSystemSnapshot.guestNiceTime = systemSnapshot.guestNiceTime;
                prevSystemSnapshot.childrenUserTime = systemSnapshot.childrenUserTime;
                prevSystemSnapshot.childrenSystemTime = systemSnapshot.childrenSystemTime;
                prevSystemSnapshot.deviceUptimeMillis = systemSnapshot.deviceUptimeMillis;
                mIsFirst = false;
                return null;
            }

            long currentTimeMillis = System.currentTimeMillis();
            readSystemCpuStatus(currentTimeMillis);
            readProcessCpuStatus(currentPid, currentTimeMillis);

            // total system cpu time elapsed since the previous sample
            long totalCpuTime = (systemSnapshot.userTime +
                    systemSnapshot.niceTime +
                    systemSnapshot.systemTime +
                    systemSnapshot.idleTime +
                    systemSnapshot.iowaitTime +
                    systemSnapshot.irqTime +
                    systemSnapshot.softirqTime +
                    systemSnapshot.stealstolenTime +
                    systemSnapshot.guestTime +
            systemSnapshot.guestNiceTime) -
                    (prevSystemSnapshot.userTime +
                    prevSystemSnapshot.niceTime +
                    prevSystemSnapshot.systemTime +
                    prevSystemSnapshot.idleTime +
                    prevSystemSnapshot.iowaitTime +
                    prevSystemSnapshot.irqTime +
                    prevSystemSnapshot.softirqTime +
                    prevSystemSnapshot.stealstolenTime +
                    prevSystemSnapshot.guestTime +
                    prevSystemSnapshot.guestNiceTime);

            // Process ticks are divided by system ticks from the same interval; a zero
            // totalCpuTime yields 0.
            long cpuUsage = calculateUsagePercent(prevProcessSnapshot, processSnapshot, totalCpuTime);
            //更新prev
            prevProcessSnapshot.userTime = processSnapshot.userTime;
            prevProcessSnapshot.systemTime = processSnapshot.systemTime;
            prevProcessSnapshot.niceTime = processSnapshot.niceTime;
            prevProcessSnapshot.idleTime = processSnapshot.idleTime;
            prevProcessSnapshot.iowaitTime = processSnapshot.iowaitTime;
            prevProcessSnapshot.irqTime = processSnapshot.irqTime;
            prevProcessSnapshot.softirqTime = processSnapshot.softirqTime;
            prevProcessSnapshot.stealstolenTime = processSnapshot.stealstolenTime;
            prevProcessSnapshot.guestTime = processSnapshot.guestTime;
            prevProcessSnapshot.guestNiceTime = processSnapshot.guestNiceTime;
            prevProcessSnapshot.childrenUserTime = processSnapshot.childrenUserTime;
            prevProcessSnapshot.childrenSystemTime = processSnapshot.childrenSystemTime;
            prevProcessSnapshot.deviceUptimeMillis = processSnapshot.deviceUptimeMillis;

            // The system counters roll forward too, so the next totalCpuTime covers only the
            // interval after this call.
            prevSystemSnapshot.userTime = systemSnapshot.userTime;
            prevSystemSnapshot.systemTime = systemSnapshot.systemTime;
            prevSystemSnapshot.niceTime = systemSnapshot.niceTime;
            prevSystemSnapshot.idleTime = systemSnapshot.idleTime;
            prevSystemSnapshot.iowaitTime = systemSnapshot.iowaitTime;
            prevSystemSnapshot.irqTime = systemSnapshot.irqTime;
            prevSystemSnapshot.softirqTime = systemSnapshot.softirqTime;
            prevSystemSnapshot.stealstolenTime = systemSnapshot.stealstolenTime;
            prevSystemSnapshot.guestTime = systemSnapshot.guestTime;
            prevSystemSnapshot.guestNiceTime = systemSnapshot.guestNiceTime;
            prevSystemSnapshot.childrenUserTime = systemSnapshot.childrenUserTime;
            prevSystemSnapshot.childrenSystemTime = systemSnapshot.childrenSystemTime;
            prevSystemSnapshot.deviceUptimeMillis = systemSnapshot.deviceUptimeMillis;
            return String.valueOf(cpuUsage);
        } catch (Throwable e) {
            // Exceptions, such as the StringIndexOutOfBoundsException splitProcessStat throws on
            // text without parentheses, end here with null; they arise before the copy steps, so
            // prev snapshots and mIsFirst keep their earlier state.
            RVLogger.e(TAG, e);
        }

        return null;
    }

    /**
     * Sums the deltas of the process's own and reaped children's user and system ticks, then
     * returns 100 * processDelta / totalCpuDelta with integer division: 30 ticks against 400 gives
     * 3000 / 400 = 7. A non-positive total or negative process delta returns 0.
     */
    private static long calculateUsagePercent(CpuSnapshot prevSnapshot, CpuSnapshot processSnapshot, long totalCpuDelta) {

        long processDelta = processSnapshot.userTime - prevSnapshot.userTime
                + processSnapshot.systemTime - prevSnapshot.systemTime
                + processSnapshot.childrenUserTime - prevSnapshot.childrenUserTime
                + processSnapshot.childrenSystemTime - prevSnapshot.childrenSystemTime;

        long cpuUsage =0;
        if (totalCpuDelta > 0 && processDelta >= 0) {
            cpuUsage = 100 * processDelta / totalCpuDelta;
        }
        return cpuUsage;
    }

    /**
     * Appends "\n" after each line so callers can split on newlines; returns null for an empty
     * path or any read error, and the file is closed in every case.
     */
    private static String readFileToString(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(filePath, "r");
            StringBuilder builder = new StringBuilder();

            builder.setLength(0);
            String line;
            while ((line = raf.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
            return builder.toString();
        } catch (Throwable e) {
            RVLogger.e(TAG, "file2String, can't read file, path: " + filePath, e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    RVLogger.e(TAG, e);
                }
            }
        }

        return null;
    }

    /**
     * Parses utime, stime, cutime and cstime, zero-based fields 13 to 16 of the stat line. On an
     * unreadable file or fewer than 17 fields it returns and keeps the previous values; a
     * NumberFormatException can leave earlier fields updated and later ones stale.
     */
    private void readProcessCpuStatus(int currentPid, long currentTimeMillis) {

        String procPath = "/proc/" + currentPid + "/stat";
        String procCpuStatus = readFileToString(procPath);
        if (TextUtils.isEmpty(procCpuStatus)) {
            RVLogger.e(TAG, "readCpuStatus, empty alipay cpu usage mStatus");
            return;
        }

        String[] parts = splitProcessStat(procCpuStatus);
        if (parts == null || parts.length < 17) {
            RVLogger.e(TAG, "cpu data length exception");
            return;
        }

        try {
            processSnapshot.userTime = Long.parseLong(parts[13]);
            processSnapshot.systemTime = Long.parseLong(parts[14]);
            processSnapshot.childrenUserTime = Long.parseLong(parts[15]);
            processSnapshot.childrenSystemTime = Long.parseLong(parts[16]);
            processSnapshot.deviceUptimeMillis = currentTimeMillis;
        } catch (NumberFormatException e) {
            RVLogger.e(TAG, "cpu data format exception");
        }
    }

    /**
     * Fills user, nice, system, idle, iowait, irq, softirq, steal and guest ticks from parts 1 to
     * 9, parts[0] being the "cpu" label. It does nothing on API 26 and above, consistent with
     * isEnableCpu, and keeps the previous values on a missing, short or malformed line.
     */
    private void readSystemCpuStatus(long currentTimeMillis) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }

        String procCpuStatus = readFileToString("/proc/stat");
        if (TextUtils.isEmpty(procCpuStatus)) {
            RVLogger.e(TAG, "readCpuStatus, empty system cpu usage mStatus");
            return;
        }

        String[] parts = findCpuLine(procCpuStatus);
        if (parts == null) {
            RVLogger.e(TAG, "readCpuStatus, can't find system cpu usage mStatus");
            return;
        }
        if (parts.length < 10) {
            RVLogger.e(TAG, "cpu data length exception");
            return;
        }

        try {
            systemSnapshot.userTime = Long.parseLong(parts[1]);
            systemSnapshot.niceTime = Long.parseLong(parts[2]);
            systemSnapshot.systemTime = Long.parseLong(parts[3]);
            systemSnapshot.idleTime = Long.parseLong(parts[4]);
            systemSnapshot.iowaitTime = Long.parseLong(parts[5]);
            systemSnapshot.irqTime = Long.parseLong(parts[6]);
            systemSnapshot.softirqTime = Long.parseLong(parts[7]);
            systemSnapshot.stealstolenTime = Long.parseLong(parts[8]);
            systemSnapshot.guestTime = Long.parseLong(parts[9]);
            systemSnapshot.deviceUptimeMillis = currentTimeMillis;
        } catch (NumberFormatException e) {
            RVLogger.e(TAG, "cpu data format exception");
        }
    }

    /**
     * The command-name field may contain spaces or ')', so the text between the first '(' and the
     * last ')' becomes "X", the rest is split on single whitespace characters, and the name is
     * restored at index 1: "123 (my app) S 1" gives ["123", "my app", "S", "1"]. Returns null for
     * fewer than two parts.
     */
    private static String[] splitProcessStat(String procStat) {
        String[] parts;
        int openBracePos = procStat.indexOf('(');
        int closeBracePos = procStat.lastIndexOf(')');
        String partsBeforeStatus = procStat.substring(0, openBracePos);
        String processStatus = procStat.substring(openBracePos + 1, closeBracePos);
        String partsAfterStatus = procStat.substring(closeBracePos + 1);
        String substitutionStatus = partsBeforeStatus + "X" + partsAfterStatus;

        parts = substitutionStatus.split("\\s");
        if (parts.length > 1) {
            parts[1] = processStatus;
        } else {
            parts = null;
        }
        return parts;
    }

    /**
     * The trailing space in "cpu " selects the aggregate line over per-core lines such as "cpu0";
     * splitting on runs of whitespace keeps the double space after the label from producing an
     * empty token.
     */
    private static String[] findCpuLine(String procCpuStatus) {
        String[] lines = procCpuStatus.split("\\n");
        for (String line : lines) {
            if (line.startsWith("cpu ")) {
                return line.split("\\s+");
            }
        }
        return null;
    }

    /**
     * Cumulative counters in clock ticks as read from /proc; each reader fills only the fields its
     * source provides, and the rest stay 0.
     */
    private static class CpuSnapshot {
        public long userTime = 0;
        public long systemTime = 0;
        public long niceTime = 0;
        public long idleTime = 0;
        public long iowaitTime = 0;
        public long irqTime = 0;
        public long softirqTime = 0;
        public long stealstolenTime = 0;
        public long guestTime = 0;
        public long guestNiceTime = 0;
        public long childrenUserTime = 0;
        public long childrenSystemTime = 0;
        public long deviceUptimeMillis = 0;

        public CpuSnapshot() {
        }
    }

    /**
     * True only when /proc/stat exists, is readable and the API level is below 26; the first call
     * stores the answer in enabled.
     */
    public boolean isEnableCpu() {
        try {
            if (enabled != null) {
                return enabled.get();
            }
            enabled = new AtomicBoolean();

            File file = new File("/proc/stat");
            if (file.exists() && file.canRead() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                enabled.set(true);
                return true;
            }

            enabled.set(false);
            return false;
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }

        return false;
    }
}
