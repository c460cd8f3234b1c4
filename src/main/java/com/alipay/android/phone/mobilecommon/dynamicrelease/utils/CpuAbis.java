/*
 * Collects the device's CPU ABI strings once, at class load, by running getprop shell commands and
 * storing each command's first non-blank output line. Devices on SDK 21 and above are asked for
 * the ABI list, while older ones are asked for the primary ABI and then the secondary ABI, in that
 * order. Order in the list therefore follows command order.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CpuAbis {

    private static final String       TAG                = "CpuAbis";

    /**
     * The list is filled only by the static block, and getCpuAbis hands out this same list
     * instance. It stays empty if every command fails or prints nothing.
     */
    private static List<String>       sCpuAbis           = new ArrayList<>();

    private static final String       COMMAND_1          = "getprop ro.product.cpu.abi";
    private static final String       COMMAND_2          = "getprop ro.product.cpu.abi2";
    private static final String       COMMAND_3          = "getprop ro.product.cpu.abilist";

    static {
        // On SDK 21 and above, the whole first output line becomes one single entry, with no
        // splitting applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.x 及以上
            getCpuAbis(COMMAND_3, sCpuAbis);
        } else {
            getCpuAbis(COMMAND_1, sCpuAbis);
            getCpuAbis(COMMAND_2, sCpuAbis);
        }
    }

    // 这里认为靠前元素代表越优先，越匹配的 cpuAbi
    public static List<String> getCpuAbis() {
        return sCpuAbis;
    }

    /**
     * Appends at most one entry per command. Failures are logged rather than thrown, so a missing
     * or failing getprop just adds nothing. The finally block closes both readers and destroys the
     * process whether or not reading succeeded.
     */
    private static void getCpuAbis(String command, List<String> cpuAbis) {
        BufferedReader bufferedReader = null;
        InputStreamReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(reader);
            String line = bufferedReader.readLine();
            if (line != null) {
                line = line.trim();
                if (!TextUtils.isEmpty(line)) {
                    cpuAbis.add(line);
                }
            }
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable throwable) {
                    TraceLogger.w(TAG, throwable);
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable throwable) {
                    TraceLogger.w(TAG, throwable);
                }
            }

            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable throwable) {
                    TraceLogger.w(TAG, throwable);
                }
            }
        }
    }
}
