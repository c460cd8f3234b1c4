/*
 * Measures the current process's CPU usage as a percentage. On Android O and later it parses one
 * run of the top command; on older versions it computes the change in /proc/stat and
 * /proc/<pid>/stat between two calls. setup chooses the source and must run before getCurrentData,
 * which refreshes cpuUsage and wraps it in a CpuModel.
 */
package com.alibaba.ariver.tools.biz.apm.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.tools.biz.apm.bean.ApmModel;
import com.alibaba.ariver.tools.biz.apm.bean.CpuModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public final class CpuCollector implements IApmCollect {

    private float cpuUsage;
    private boolean useTopCommand;
    private RandomAccessFile procStatFile;
    private RandomAccessFile procPidStatFile;
    private Long lastTotalTime;
    private Long lastProcessTime;

    /**
     * Returns the position of the first whitespace-separated token containing "CPU", or -1. For
     * example, the header "PID USER PR NI VIRT RES SHR S %CPU %MEM" gives 8.
     */
    private static int indexOfCpuColumn(String line) {
        if (line.contains("CPU")) {
            String[] elems = line.split("\\s+");
            for (int i = 0; i < elems.length; i++) {
                if (elems[i].contains("CPU")) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void updateCpuUsage() {
        if (useTopCommand) {
            cpuUsage = readTopCpuUsage();
        } else {
            cpuUsage = readProcStatCpuUsage();
        }
    }

    private static float readTopCpuUsage() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            float cpuThreadUsage;
            // cpu使用率出现的位置
            int cpuIdleIdx = -1;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                // A header line sets the column; later rows that start with this process's pid
                // read the value from that column.
                int idleIdx = indexOfCpuColumn(line);
                if (idleIdx != -1) {
                    cpuIdleIdx = idleIdx;
                } else if (line.startsWith(String.valueOf(android.os.Process.myPid())) && cpuIdleIdx != -1) {
                    String[] top = line.split("\\s+");
                    if (top.length > cpuIdleIdx) {
                        String value = top[cpuIdleIdx];
                        if (value.endsWith("%")) {
                            value = value.substring(0, value.lastIndexOf("%"));
                        }
                        // The percentage is spread over all cores; for example, "150%" on 4 cores
                        // gives 37.5.
                        cpuThreadUsage = Float.parseFloat(value) / Runtime.getRuntime().availableProcessors();
                        return cpuThreadUsage;
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        // Returned when no matching row was found or reading failed.
        return 0.0f;
    }

    private float readProcStatCpuUsage() {
        float cpuUsage = 0.0f;
        try {
            // Both files are opened once, kept open, and rewound on later calls.
            if (procStatFile != null && procPidStatFile != null) {
                procStatFile.seek(0L);
                procPidStatFile.seek(0L);
            } else {
                procStatFile = new RandomAccessFile("/proc/stat", "r");
                procPidStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            }
            String statLine = procStatFile.readLine();
            String statPidLine = procPidStatFile.readLine();

            // The aggregate line starts with "cpu" followed by two spaces, so splitting on a
            // single space leaves an empty element at index 1 and puts user time at index 2.
            String[] cpuInfos = statLine.split(" ");
            String[] pidInfos = statPidLine.split(" ");

            //cpu总的运行时间 = user + nice + system + idle + iowait + irq + softirq
            long cpuTime = Long.parseLong(cpuInfos[2])
                + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[6])
                + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);

            //app总的运行时间
            long appTime = Long.parseLong(pidInfos[13]) + Long.parseLong(pidInfos[14]);
            // The first call only stores a baseline and returns 0. Later calls compute 100 × Δapp
            // / Δtotal; for example, app ticks going from 500 to 520 while total ticks go from
            // 10000 to 10400 give 100 × 20 / 400 = 5.0.
            if (lastTotalTime != null || lastProcessTime != null) {
                cpuUsage = 100 * ((float)(appTime - lastProcessTime) / (float)(cpuTime - lastTotalTime));
            } else {
                lastTotalTime = cpuTime;
                lastProcessTime = appTime;
                return 0;
            }
            lastTotalTime = cpuTime;
            lastProcessTime = appTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuUsage;
    }

    @Override
    public void setup() {
        // API 26 and above use top instead of the stat files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            useTopCommand = true;
        }
    }

    @Override
    public ApmModel getCurrentData(Context context, int pid) {
        updateCpuUsage();
        return new CpuModel(cpuUsage);
    }

    @Override
    public void tearDown() {
    }
}
