/*
 * Reads the current process's status file under /proc and returns selected memory and thread
 * counters as a JSONObject of strings. deviceInfo loads the file through getStringFromFile and
 * convertStreamToString, matches each line against a fixed list of field-name prefixes, and keeps
 * the first run of digits on each matching line. Any read or parse failure is swallowed, so
 * callers get whatever entries were collected before it, possibly none.
 */
package com.cytavel.apm.matrix.util;

import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceUtils {
    /**
     * Each key is matched as a line prefix, so lines such as "PPid" or "TracerPid" do not match
     * "Pid".
     */
    private static String KEY_TGID = "Tgid";
    private static String KEY_PID = "Pid";
    private static String KEY_VMPEAK = "VmPeak";
    private static String KEY_VMSIZE = "VmSize";
    private static String KEY_VMLCK = "VmLck";
    private static String KEY_VMPIN = "VmPin";
    private static String KEY_VMHWM = "VmHWM";
    private static String KEY_VMRSS = "VmRSS";
    private static String KEY_VMDATA = "VmData";
    private static String KEY_VMSTK = "VmStk";
    private static String KEY_VMEXE = "VmExe";
    private static String KEY_VMLIB = "VmLib";
    private static String KEY_VMPTE = "VmPTE";
    private static String KEY_VMPMD = "VmPMD";
    private static String KEY_VMSWAP = "VmSwap";
    private static String KEY_THREADS = "Threads";

    /**
     * 获取进程的内存情况
     */
    public static JSONObject deviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        // Process.myPid selects this process, so the status file describes only the app's own
        // process.
        String path = String.format("/proc/%s/status", Process.myPid());
        try {
            String statues = getStringFromFile(path).trim();
            String[] lines = statues.split("\n");
            // Only the first run of digits is kept, so "VmRSS:   12345 kB" becomes "12345". The
            // unit is dropped and the value stays a string.
            Pattern pattern = Pattern.compile("\\d+");//截取数字

            for (String line : lines) {
                String key = "";
                if (line.startsWith(KEY_TGID)) {
                    key = KEY_TGID;
                } else if (line.startsWith(KEY_PID)) {
                    key = KEY_PID;
                } else if (line.startsWith(KEY_VMPEAK)) {
                    key = KEY_VMPEAK;
                } else if (line.startsWith(KEY_VMSIZE)) {
                    key = KEY_VMSIZE;
                } else if (line.startsWith(KEY_VMLCK)) {
                    key = KEY_VMLCK;
                } else if (line.startsWith(KEY_VMPIN)) {
                    key = KEY_VMPIN;
                } else if (line.startsWith(KEY_VMHWM)) {
                    key = KEY_VMHWM;
                } else if (line.startsWith(KEY_VMRSS)) {
                    key = KEY_VMRSS;
                } else if (line.startsWith(KEY_VMDATA)) {
                    key = KEY_VMDATA;
                } else if (line.startsWith(KEY_VMSTK)) {
                    key = KEY_VMSTK;
                } else if (line.startsWith(KEY_VMEXE)) {
                    key = KEY_VMEXE;
                } else if (line.startsWith(KEY_VMLIB)) {
                    key = KEY_VMLIB;
                } else if (line.startsWith(KEY_VMPTE)) {
                    key = KEY_VMPTE;
                } else if (line.startsWith(KEY_VMPMD)) {
                    key = KEY_VMPMD;
                } else if (line.startsWith(KEY_VMSWAP)) {
                    key = KEY_VMSWAP;
                } else if (line.startsWith(KEY_THREADS)) {
                    key = KEY_THREADS;
                } else {
                    // Lines whose field is not in the list are ignored.
                    continue;
                }
                // put replaces an existing key, so if a prefix matched twice, the last line's
                // value would win.
                deviceInfo.put(key, parse(pattern, line));
            }
        } catch (Exception e) {

        }
        return deviceInfo;
    }

    private static String parse(Pattern pattern, String metric) {
        Matcher matcher = pattern.matcher(metric);
        if (matcher.find()) {
            return matcher.group();
        }
        // Returns an empty string when the line has no digits.
        return "";
    }

    protected static String convertStreamToString(InputStream is)
            throws Exception {
        StringBuilder sb = new StringBuilder();
        String line = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so appending '\n' rejoins the lines for
                // deviceInfo to split again. The trailing newline this leaves is removed there by
                // trim.
                sb.append(line);
                sb.append('\n');
            }
        } finally {
            if (reader != null) {
                // Closing the reader also closes the stream it wraps.
                reader.close();
            }
        }
        return sb.toString();
    }

    protected static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fl);
            return convertStreamToString(fin);
        } finally {
            if (fin != null) {
                // Closes the stream again for the case where the reader was never created; closing
                // a stream that is already closed has no further effect.
                fin.close();
            }
        }
    }
}
