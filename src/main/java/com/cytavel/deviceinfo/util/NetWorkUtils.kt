package com.cytavel.deviceinfo.util

import android.content.Context
import android.telephony.TelephonyManager
import com.cytavel.networking.utils.NetworkUtil
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The network facts the device meta reports: connection type, mobile carrier and the device's
 * own IPv4 address.
 */
object NetWorkUtils {

    const val CARRIER_UNKNOWN = 0
    const val CARRIER_MOBILE = 1
    const val CARRIER_UNICOM = 2
    const val CARRIER_TELECOM = 3

    /** One of the NetworkUtil.NETWORK_ constants. */
    fun getNetworkType(context: Context?): Int = NetworkUtil.getNetworkType(context)

    /** The SIM's carrier, by its operator code (MCC+MNC); CARRIER_UNKNOWN without a SIM. */
    fun getNetworkState(context: Context?): Int {
        val manager = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return when (manager?.simOperator) {
            "46000", "46002", "46004", "46007", "46008" -> CARRIER_MOBILE
            "46001", "46006", "46009" -> CARRIER_UNICOM
            "46003", "46005", "46011" -> CARRIER_TELECOM
            else -> CARRIER_UNKNOWN
        }
    }

    /** The first non-loopback IPv4 address of an interface that is up; "" when there is none. */
    fun getNetworkAddress(): String {
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { it is Inet4Address }
                ?.hostAddress ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
