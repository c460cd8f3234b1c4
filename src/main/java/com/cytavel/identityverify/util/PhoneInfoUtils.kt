/*
 * Collects device hardware facts: screen size and density from the context's display metrics,
 * build manufacturer and model, and a MAC address. The MAC lookup runs only up to Android 9 and
 * tries WifiManager, then the wlan0 network interface, then the /sys wlan0 address file. It moves
 * on to the next source while the current one yields the sentinel 02:00:00:00:00:00.
 * readStreamToString and closeAll serve the file source.
 */
package com.cytavel.identityverify.util

import android.content.Context
import android.graphics.Point
import android.net.wifi.WifiManager
import android.os.Build

import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.net.NetworkInterface
import java.util.Collections

/**
 * 获取手机硬件信息
 */
object PhoneInfoUtils {

    /**
     * 手机屏宽高
     */
    fun getScreenSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        val size = Point()
        size.x = metrics.widthPixels
        size.y = metrics.heightPixels
        return size
    }

    /*
    * 手机屏幕像素密度
    * */
    fun getDensity(context: Context): Float {
        val metrics = context.resources.displayMetrics
        return metrics.density
    }

    /*
    * 手机厂商
    * */
    fun getManufacturer(): String {
        return android.os.Build.MANUFACTURER
    }

    /*
    * 手机型号
    * */
    fun getModel(): String {
        // Trims control and space characters, then the \s* regex deletes every remaining
        // whitespace, so "Pixel 3 XL" becomes "Pixel3XL"; a null MODEL gives an empty string.
        return android.os.Build.MODEL?.trim { it <= ' ' }?.replace(Regex("\\s*"), "") ?: ""
    }


    /*
    * mac地址，多种策略
    * 安卓10后无法获取
    * */
    fun getMacAddress(context: Context): String {
        // VERSION_CODES.P is API 28, so Android 10 and newer get an empty string without any
        // lookup.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            findMacAddress(context)
        } else {
            ""
        }
    }

    /**
     * 通过WifiManager获取MAC地址
     */
    private fun getMacFromWifiManager(context: Context): String {
        try {
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            val info = wifi?.connectionInfo
            // A missing WifiManager or connection info yields the sentinel, which lets
            // findMacAddress fall through to the next source.
            return info?.macAddress ?: "02:00:00:00:00:00"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 通过NetworkInterface获取MAC地址
     */
    private fun getMacFromNetworkInterfaces(): String {
        try {
            for (nif in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.name == "wlan0") {
                    val macBytes = nif.hardwareAddress
                    if (macBytes != null && macBytes.isNotEmpty()) {
                        val res1 = StringBuilder()
                        for (b in macBytes) {
                            // Each byte becomes two lowercase hex digits plus a colon; a Byte
                            // argument is formatted unsigned, so -1 prints as ff.
                            res1.append(String.format("%02x:", b))
                        }
                        // Drops the trailing colon, e.g. bytes 0x1a,0x2b build "1a:2b:" and return
                        // "1a:2b".
                        return res1.deleteCharAt(res1.length - 1).toString()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Reached when no wlan0 interface has a non-empty hardware address or enumeration throws.
        return "02:00:00:00:00:00"
    }

    /**
     * 获取设备HardwareAddress
     */
    private fun getMacFromSysFile(): String {
        try {
            val file = File("/sys/class/net/wlan0/address")
            val iNstr = FileInputStream(file)
            return readStreamToString(iNstr)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return "02:00:00:00:00:00"
    }

    /*
    * 获取mac地址
    * */
    fun findMacAddress(context: Context): String {
        // Each source returns the sentinel on no result, and the first other value is returned; if
        // all three give the sentinel, the caller gets an empty string.
        var macStr = getMacFromWifiManager(context)
        if (macStr != "02:00:00:00:00:00") {
            return macStr
        }
        macStr = getMacFromNetworkInterfaces()
        if (macStr != "02:00:00:00:00:00") {
            return macStr
        }
        macStr = getMacFromSysFile()
        if (macStr != "02:00:00:00:00:00") {
            return macStr
        }
        return ""
    }

    /**
     * Reads the whole stream as UTF-8 text in 2048-char chunks; a null stream yields the sentinel.
     */
    private fun readStreamToString(iNstr: InputStream?): String {
        if (iNstr == null)
            return "02:00:00:00:00:00"

        var stringWriter = StringWriter()
        var bfr: BufferedReader? = null
        val buffer = CharArray(2048)

        try {
            bfr = BufferedReader(InputStreamReader(iNstr, "UTF-8"))
            var n = bfr!!.read(buffer)
            while (n != -1) {
                stringWriter.write(buffer, 0, n)
                n = bfr!!.read(buffer)
            }
            return stringWriter.toString()
        } finally {
            closeAll(iNstr, bfr!!, stringWriter)
            iNstr.close()
        }
    }

    /**
     * Closes each non-null item, printing and swallowing IOException so one failure does not stop
     * the rest.
     */
    private fun closeAll(vararg closeables: Closeable?) {
        for (closeable in closeables) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
