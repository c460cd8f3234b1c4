/*
 * Answers connectivity questions through ConnectivityManager. A network counts as available
 * whenever an active NetworkInfo exists, and metering is only queried when one is available.
 */
package com.cytavel.hotfix.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * 网络工具类
 */
object NetWorkUtil {
    /**
     * 获取网络状态管理类
     * @return ConnectivityManager
     */
    private fun Context.getConnectivityManager(): ConnectivityManager {
        return getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * 获取活跃的网络信息
     * @return NetworkInfo?
     */
    private fun Context.getActiveNetwork(): NetworkInfo? {
        return getConnectivityManager().activeNetworkInfo
    }

    /**
     * 获取网络是否可用
     * @param context Context
     * @return Boolean
     */
    fun isNetworkAvailable(context: Context): Boolean {
        return context.getActiveNetwork() != null
    }

    /**
     * 判断是否为收费网络
     * @param context Context
     * @return Boolean
     */
    fun isNetworkMetered(context: Context): Boolean {
        // With no active network this returns false, so "not metered" also covers "offline"; call
        // isNetworkAvailable first to tell the two apart.
        return if (isNetworkAvailable(context)) {
            context.getConnectivityManager().isActiveNetworkMetered
        } else {
            false
        }
    }

}
