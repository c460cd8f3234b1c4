/*
 * Reports device and process memory figures as strings and decides whether free RAM is plentiful.
 * The storage and RAM checks catch their own failures and fall back to a zero, null or false
 * answer instead of throwing.
 */
package com.alipay.mobile.scansdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import com.alipay.mobile.bqcscanservice.Logger;

import java.io.File;
import java.math.BigDecimal;

/**
 * 内存相关
 * 
 */
public class MemoryUtil {
    private final static String TAG = "MemoryUtil";

    private static long scaleBytes(long bytes) {
        // 1e9 and above are scaled down by 1e6, 1e6 and above by 1e3
        if (bytes >= 1000 * 1000 * 1000) {
            return bytes / (1000 * 1000);
        } else if (bytes >= 1000 * 1000) {
            return bytes / 1000;
        } else {
            return bytes;
        }
    }
    
    /**
     * Multiplies the block size by the data partition's available blocks to get free bytes. On any
     * failure the count stays 0 and "0.00" is returned. The ctx argument is not read.
     */
    public static String getAvailableInternalMemorySize(Context ctx) { 
        long availableBlocks = 0;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath()); 
            long blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
            availableBlocks = blockSize * availableBlocks;
        } catch (Throwable e) {
            Logger.e(TAG, new Object[]{"getAvailableInternalMemorySize: "}, e);
        } 
        return formatMegabytes(new BigDecimal(availableBlocks)); 
    } 
    
    /**
     * Divides by 1,000,000, not 1,048,576, and prints two decimals in the default locale, so
     * 1,234,567,890 bytes gives 1234.57, with a comma separator in some locales. Division by a
     * power of ten always terminates, so divide without a scale does not throw. A null argument
     * prints 0.00.
     */
    public static String formatMegabytes(BigDecimal bytes) {
        return String.format("%.2f", bytes == null ? BigDecimal.ZERO : bytes.divide(new BigDecimal("1000000")));
    }
    
    public static String getProcPssMemory(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] mis = am.getProcessMemoryInfo(new int[] {android.os.Process.myPid()});
            if (mis != null && mis.length > 0) {
                // getTotalPss is in kilobytes, so dividing by 1024 gives whole mebibytes,
                // truncated: 153600 becomes "150".
                return String.valueOf(mis[0].getTotalPss()/1024);
            }
        } catch (Exception e) {
            Logger.e(TAG, new Object[]{"getProcPssMemory error="}, e);
        }
        return null;
    }
    
    /**
     * Returns true only when the system does not flag low memory and free RAM, in millions of
     * bytes, is both above 20% of the total and above 800. Example: 1000 free of 4000 passes,
     * since 1000 exceeds both 800 and 800. 1000 free of 6000 fails the 20% test at 1200. A null
     * context, or any other exception, gives false.
     */
    public static boolean isMemoryRich(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            // Both values are converted to millions of bytes, so the 20% comparison stays
            // consistent.
            long availableMemorySize = memoryInfo.availMem / (1000 * 1000);
            long totalMemorySize = memoryInfo.totalMem / (1000 * 1000);

            // if the phone reports it has low memory
            if (memoryInfo.lowMemory) {
                return false;
            }
            if (availableMemorySize < 0) {
                return false;
            }

            // if there is less than 20% available out of total only
            if (availableMemorySize <= (totalMemorySize * 0.20)) {
                return false;
            }

            // The unit is millions of bytes, so 800 means roughly
            // 800 MB.
            if (availableMemorySize <= 800) {
                return false;
            }
            Logger.d(TAG, "isMemoryRich availableMemory=", availableMemorySize);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
