/*
 * Reads battery capacity, temperature and current, plus this app's received network traffic, as
 * plain integers for battery metrics. Values come from BatteryManager, TrafficStats, or sysfs
 * files read by running cat through execByRuntime, which every sysfs-based reader here depends on.
 * Each battery reader catches its own failures and reports them through the shared APM battery
 * tracking event. It then falls back to 0, so callers get a number rather than an exception.
 */
package com.cytavel.apm.matrix.battery

import android.content.Context
import android.content.pm.PackageManager
import android.net.TrafficStats
import android.os.BatteryManager
import com.cytavel.hiubt.HiUBT
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.math.abs

// ***************************电池信息******************************


/**
 * @param mBatteryManager
 * @return 获取电池电量
 */
fun getBatteryLeft(mBatteryManager: BatteryManager): Int {
    var batteryLeft = 0
    try {
        val capacity = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        // Int.MIN_VALUE and 0 both count as no reading, so the sysfs file is tried instead; a null
        // result or output that is not a whole number also ends as 0.
        if (capacity == Int.MIN_VALUE || capacity == 0)
            batteryLeft =
                execByRuntime("cat /sys/class/power_supply/battery/capacity")?.trim()
                    ?.toIntOrNull() ?: 0
        else
            batteryLeft = capacity
    } catch (e: Exception) {
        HiUBT.getInstance().trackEvent(
            BatteryMetricManager.APM_BATTERY_EVENT.apply {
                putBusinessInfo("method", "cat /sys/class/power_supply/battery/capacity")
                putBusinessInfo("error", e.toString())
            }
        )
        e.printStackTrace()
    }
    return batteryLeft
}


/**
 * @return 获取电池温度
 */
fun getBatteryTemp(): Int {
    var batteryTemp = 0
    try {
        batteryTemp =
            execByRuntime("cat /sys/class/power_supply/battery/temp")?.trim()
                ?.toIntOrNull() ?: 0
        // Values above 100 are taken as tenths of a degree, e.g. 352 becomes 35, with integer
        // division dropping the remainder.
        if (batteryTemp > 100) {
            //调整温度值
            batteryTemp = batteryTemp / 10
        }
    } catch (e: Exception) {
        HiUBT.getInstance().trackEvent(
            BatteryMetricManager.APM_BATTERY_EVENT.apply {
                putBusinessInfo("method", "cat /sys/class/power_supply/battery/temp")
                putBusinessInfo("error", e.toString())
            }
        )
        e.printStackTrace()
    }
    return batteryTemp
}


/**
 * @return 电流
 */
fun getElectricityNow(): Int {
    var batteryElectricity = 0
    try {
        // The minus sign is stripped before parsing so only the magnitude is kept, then the value
        // is divided by 1000, e.g. "-245000" gives 245; unparsable output gives 0.
        batteryElectricity =
            ((execByRuntime("cat /sys/class/power_supply/battery/current_now")?.trim()?.replace(
                "-",
                ""
            ) ?: "0")
                .toIntOrNull() ?: 0) / 1000
    } catch (e: Exception) {
        HiUBT.getInstance().trackEvent(
            BatteryMetricManager.APM_BATTERY_EVENT.apply {
                putBusinessInfo("method", "cat /sys/class/power_supply/battery/current_now")
                putBusinessInfo("error", e.toString())
            }
        )
        e.printStackTrace()
        return 0
    }
    // Scaled readings above 500 are treated as invalid and reported as 0.
    if (abs(batteryElectricity) > 500) return 0
    return abs(batteryElectricity)
}

//*********************************网络信息****************************


fun getNetFlow(mContext: Context): Long {
    // TrafficStats counts received bytes for the UID from getUid; dividing by 1024 gives
    // kilobytes, e.g. 204800 bytes becomes 200.
    return TrafficStats.getUidRxBytes(getUid(mContext)) / 1024 //已接收字节
}

/**
 * Looks up the UID assigned to this app's package; -1 is returned if the lookup throws.
 */
fun getUid(mContext: Context): Int {
    try {
        val packageManager = mContext.packageManager
        val applicationInfo = packageManager.getApplicationInfo(
            mContext.packageName,
            PackageManager.GET_META_DATA
        )
        return applicationInfo.uid
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return -1
}

// ***************************通用******************************

fun execByRuntime(cmd: String): String? {
    var process: Process? = null
    var inputStreamReader: InputStreamReader? = null
    var bufferedReader: BufferedReader? = null
    try {
        // Runs without a shell, so the command string is split into program and arguments on
        // whitespace only.
        process = Runtime.getRuntime().exec(cmd)
        inputStreamReader = InputStreamReader(process!!.inputStream)
        bufferedReader = BufferedReader(inputStreamReader)
        val chars = CharArray(4096)
        val stringBuilder = StringBuilder()
        // Reads stdout in 4096-char chunks until read returns -1 at end of stream; the collected
        // output is then trimmed.
        while (true) {
            val read = bufferedReader.read(chars)
            if (read <= 0) {
                break
            }
            stringBuilder.append(chars, 0, read)
        }
        return stringBuilder.toString().trim()
    } catch (e: Exception) {
        HiUBT.getInstance().trackEvent(
            BatteryMetricManager.APM_BATTERY_EVENT.apply {
                putBusinessInfo("method", "execByRuntime $cmd")
                putBusinessInfo("error", e.toString())
            }
        )
        e.printStackTrace()
    } finally {
        runCatching { inputStreamReader?.close() }
        runCatching { bufferedReader?.close() }
        runCatching { process?.destroy() }
    }

    // Reached only after an exception, so null means the command failed, not that it printed
    // nothing.
    return null
}
