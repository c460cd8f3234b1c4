package com.cytavel.allpay.utils

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

/**
 * The client IP that a confirm-pay request reports.
 */
object IPUtils {

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" when there is none.
     */
    @JvmStatic
    fun getClientIp(context: Context): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
            for (networkInterface in interfaces) {
                if (!networkInterface.isUp || networkInterface.isLoopback) continue
                for (address in networkInterface.inetAddresses) {
                    if (address is Inet4Address && !address.isLoopbackAddress) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: SocketException) {
            AllPayLogger.log("getClientIp failed: ${e.message}")
        }
        return ""
    }
}
